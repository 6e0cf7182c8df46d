/*
 * Checks each export on pathway 21: single interactions and contexts rendered as DOT strings,
 * files written by Pathway, Network and ExportHelper into a JUnit temporary folder, and SBML and
 * RNEF output. Written files are read back through the two helpers, either as UTF-8 text for
 * substring checks or as a DOM for XPath queries. One test writes the same XGMML files twice to
 * check that node labels stay the same from one export to the next.
 */
package edu.iastate.metnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * The exports, on the sample pathway 'Glucose activation' (21): contexts 1-7, interaction 11
 * (two reactants, two products, modifier 6), 12 (the enzyme's reaction, no products), 13, 14.
 */
public class ExportTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Parses the file into a DOM and evaluates the expression to a string, so a count() of seven
	 * reads as "7".
	 */
	private static String xpath(File f, String expr) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
		return XPathFactory.newInstance().newXPath().evaluate(expr, doc);
	}

	private static String text(File f) throws Exception {
		// Reads the whole file as UTF-8 so that a test can look for exact lines in it.
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void drawsADirectEdgeOrAnInteractionNode() {
		// One reactant and one product give an edge; the enzyme's reaction points at what it
		// catalyses; two reactants and two products make a node.
		assertEquals("2->1 [color=\"orange\"];", new Interaction(13).toDot());
		assertEquals("6->11 [color=\"blue\"];", new Interaction(12).toDot());
		// Interaction 11 becomes a circle node with an empty label, with an edge from reactant 4
		// into it and an edge from it to product 5, each on its own line.
		String node = new Interaction(11).toDot();
		assertTrue(node.startsWith("11 [label=\"\",shape=circle"));
		assertTrue(node.contains("\n4->11 [color=\"black\"];"));
		assertTrue(node.contains("\n11->5 [color=\"black\"];"));
		assertEquals("6[label=\"HXK1\", color=\"green\", shape=\"diamond\"];", new Context(6).toDot());
	}

	@Test
	public void writesPathwayAndNetworkFiles() throws Exception {
		File dir = tmp.getRoot();
		Pathway pw = new Pathway(21);
		assertTrue(pw.toDot(new File(dir, "p.dot").getPath()));
		// The surrounding newlines make this match a whole line rather than part of one.
		assertTrue(text(new File(dir, "p.dot")).contains("\n2->1 [color=\"orange\"];\n"));
		assertTrue(pw.toXgmml(new File(dir, "p.xgmml").getPath()));
		// Seven nodes carry a synonyms attribute, as many as the pathway's contexts 1-7.
		assertEquals("7", xpath(new File(dir, "p.xgmml"), "count(/graph/node[att/@name='synonyms'])"));

		Network nw = new Network(pw);
		assertTrue(nw.toDot(new File(dir, "n.dot").getPath()));
		assertTrue(text(new File(dir, "n.dot")).contains("\n7->6 [color=\"purple\"];\n"));
		assertTrue(nw.toXgmml(new File(dir, "n.xgmml").getPath()));
		// Exactly one edge runs from 2 to 1, and no edge lacks a graphics child.
		assertEquals("1", xpath(new File(dir, "n.xgmml"), "count(//edge[@source='2' and @target='1'])"));
		assertEquals("0", xpath(new File(dir, "n.xgmml"), "count(//edge[not(graphics)])"));
		assertTrue(nw.toSbml(new File(dir, "n.sbml").getPath()));
		// Three compartments, as many as the pathway's three cell locations.
		assertEquals("3", xpath(new File(dir, "n.sbml"), "count(//listOfCompartments/compartment)"));

		ExportHelper.toGraphVizDot(nw, new File(dir, "h.dot").getPath());
		String dot = text(new File(dir, "h.dot"));
		// ExportHelper's DOT differs from the classes' own: interaction 11 is a point node, and
		// edges are written as 'a -> b' with unquoted colours.
		assertTrue(dot.contains("\n11 [shape=\"point\"] ;\n"));
		assertTrue(dot.contains("\n6 -> 11 [color=blue];\n"));
		ExportHelper.toCytoscape(nw, new File(dir, "h.xgmml").getPath());
		// Eight nodes, one more than the seven contexts.
		assertEquals("8", xpath(new File(dir, "h.xgmml"), "count(/graph/node)"));
	}

	@Test
	public void labelsXgmmlNodesAlikeFromOneExportToTheNext() throws Exception {
		Pathway pw = new Pathway(21);
		Network nw = new Network(pw);
		File n = new File(tmp.getRoot(), "n.xgmml"), p = new File(tmp.getRoot(), "p.xgmml"), h = new File(tmp.getRoot(), "h.xgmml");
		// The second pass rewrites the same files, so a label that changes from one export to the
		// next fails here.
		for (int i = 0; i < 2; i++) {
			assertTrue(nw.toXgmml(n.getPath()));
			assertTrue(pw.toXgmml(p.getPath()));
			ExportHelper.toCytoscape(nw, h.getPath());
			assertEquals("glucose phosphorylation", xpath(n, "//node[@id='11']/@label"));
			assertEquals("glucose phosphorylation", xpath(p, "//node[@id='11']/@label"));
			assertEquals("glucose", xpath(h, "//node[@id='4']/@label"));
		}
	}

	@Test
	public void exportsNetworkAsSbmlAndPathwayStudio() throws Exception {
		Network nw = new Network(new Pathway(21));
		File sbml = new File(tmp.getRoot(), "n.sbml");
		File rnef = new File(tmp.getRoot(), "n.rnef");
		ExportHelper.toSBML(nw, sbml.getPath());
		ExportHelper.toAriadnePathwayStudio(nw, rnef.getPath());

		assertEquals("7", xpath(sbml, "count(//listOfSpecies/species)"));
		assertEquals("3", xpath(sbml, "count(//listOfReactions/reaction)"));
		// Modifier 6 shows up in reaction 11 under prefixed ids, CONTEXT_6 and INTERACTION_11.
		assertEquals("CONTEXT_6", xpath(sbml, "//reaction[@id='INTERACTION_11']//modifierSpeciesReference/@species"));

		// In RNEF, nodes take N plus the context id and controls take L plus the interaction id.
		assertEquals("7", xpath(rnef, "count(/batch/resnet/nodes/node)"));
		assertEquals("SmallMol", xpath(rnef, "//node[@local_id='N1']/attr[@name='NodeType']/@value"));
		assertEquals("Protein", xpath(rnef, "//node[@local_id='N7']/attr[@name='NodeType']/@value"));
		assertEquals("nucleus", xpath(rnef, "//node[@local_id='N7']/attr[@name='CellLocalization']/@value"));
		assertEquals("3", xpath(rnef, "count(/batch/resnet/controls/control)"));
		// Interaction 12, the enzyme's reaction, gets no control of its own, which leaves three of
		// the four interactions.
		assertEquals("0", xpath(rnef, "count(//control[@local_id='L12'])"));
		assertEquals("2", xpath(rnef, "count(//control[@local_id='L11']/link[@type='in'])"));
		assertEquals("2", xpath(rnef, "count(//control[@local_id='L11']/link[@type='out'])"));
		// The modifier is linked as in-out, while reactants are in links and products are out
		// links.
		assertEquals("N6", xpath(rnef, "//control[@local_id='L11']/link[@type='in-out']/@ref"));
		assertEquals("N2", xpath(rnef, "//control[@local_id='L13']/link[@type='in']/@ref"));
	}
}

package edu.iastate.metnet;

import static org.junit.Assert.assertEquals;

import java.io.File;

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

	private static String xpath(File f, String expr) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
		return XPathFactory.newInstance().newXPath().evaluate(expr, doc);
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
		assertEquals("CONTEXT_6", xpath(sbml, "//reaction[@id='INTERACTION_11']//modifierSpeciesReference/@species"));

		assertEquals("7", xpath(rnef, "count(/batch/resnet/nodes/node)"));
		assertEquals("SmallMol", xpath(rnef, "//node[@local_id='N1']/attr[@name='NodeType']/@value"));
		assertEquals("Protein", xpath(rnef, "//node[@local_id='N7']/attr[@name='NodeType']/@value"));
		assertEquals("nucleus", xpath(rnef, "//node[@local_id='N7']/attr[@name='CellLocalization']/@value"));
		assertEquals("3", xpath(rnef, "count(/batch/resnet/controls/control)"));
		assertEquals("0", xpath(rnef, "count(//control[@local_id='L12'])"));
		assertEquals("2", xpath(rnef, "count(//control[@local_id='L11']/link[@type='in'])"));
		assertEquals("2", xpath(rnef, "count(//control[@local_id='L11']/link[@type='out'])"));
		assertEquals("N6", xpath(rnef, "//control[@local_id='L11']/link[@type='in-out']/@ref"));
		assertEquals("N2", xpath(rnef, "//control[@local_id='L13']/link[@type='in']/@ref"));
	}
}

/*
 * Checks the read classes against the sample database: sign-in, entity, context, interaction and
 * pathway lookups, the look-up lists, layout schemas and networks. It also checks how a lost or
 * unreachable database connection surfaces to callers. Expected ids are compared as toIntString
 * output, which is sorted. Results read as object strings are sorted first through the sorted
 * helper.
 */
package edu.iastate.metnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.iastate.metnet.util.ContextVector;
import edu.iastate.metnet.util.EntityVector;
import edu.iastate.metnet.util.InteractionVector;

import java.awt.Rectangle;
import java.util.Arrays;

import org.junit.Test;

/**
 * The read side, against the sample data that sql/server.sh loads: the pathway 'Glucose
 * activation' (21) with contexts 1-7 and interactions 11-14, and 'Mitochondrial ATP supply' (22).
 */
public class ReadTest {
	/** The objects' strings, sorted, so that the order of the rows does not matter. */
	private static String sorted(Object[] os) {
		// Sorting the strings rather than the objects makes the result independent of row order,
		// for example "[cytosol, mitochondrion]".
		String[] ss = new String[os.length];
		for (int i = 0; i < os.length; i++) ss[i] = os[i].toString();
		Arrays.sort(ss);
		return Arrays.toString(ss);
	}

	@Test
	public void signsInWithTheRightPasswordOnly() {
		// The curator's password does not sign in the reader. After each successful sign-in, the
		// static Auth state reports the user who signed in last.
		assertFalse(Auth.Authenticate("reader", "curator-pass"));
		assertTrue(Auth.Authenticate("reader", "reader-pass"));
		assertTrue(Auth.isAuthenticated());
		assertEquals("reader", Auth.getCurrentUsername());
		assertFalse(Auth.isAdministrator());
		assertTrue(Auth.Authenticate("curator", "curator-pass"));
		assertTrue(Auth.isAdministrator());
	}

	@Test
	public void readsTheSamplePathwayBack() {
		Pathway pw = Pathway.identify("Glucose activation");
		assertEquals(21, pw.id);
		assertEquals("1,2,3,4,5,6", pw.getEntities().toIntString());
		// Seven contexts over six entities, because ATP has two contexts: 1 in the cytosol and 2
		// in the mitochondrion.
		assertEquals("1,2,3,4,5,6,7", pw.getContexts().toIntString());
		assertEquals("11,12,13,14", pw.getInteractions().toIntString());
		Interaction phosphorylation = new Interaction(11);
		assertEquals("1,4", phosphorylation.getReactants().toIntString());
		assertEquals("3,5", phosphorylation.getProducts().toIntString());
		assertEquals("6", phosphorylation.getModifiers().toIntString());
	}

	@Test
	public void searchesEntitiesByName() {
		assertEquals("1", Entity.search("ATP").toIntString());
		// Passing false matches parts of names, so 'AT' finds ATP (1) and another entity (4).
		assertEquals("1,4", Entity.search("AT", false).toIntString());
		assertEquals("7", Entity.search("3',5'-cyclic AMP", true).toIntString());
		// Apostrophes and commas in the search string are matched literally.
		assertEquals("7", Entity.search("',5'", false).toIntString());
		// '%' matches nothing, so it is not taken as a wildcard.
		assertEquals(0, Entity.search("%", false).size());
		// An unknown name gives an empty vector, not null.
		assertEquals(0, Entity.search("no such entity").size());
	}

	@Test
	public void searchesAndCountsEntities() {
		assertEquals(Entity.search().size(), Entity.count());
		assertEquals("7", Entity.search(Organism.identify("Zea mays")).toIntString());
		// The order of the given ids does not matter, since the result prints as 2,5.
		assertEquals("2,5", Entity.search(new int[] { 5, 2 }).toIntString());
		// Interaction 11's contexts 1, 3, 4 and 5 map to entities 1, 2, 3 and 4.
		assertEquals("1,2,3,4", Entity.search(new Interaction(11).getContexts()).toIntString());
		InteractionVector iv = Interaction.search(new int[] { 14 });
		assertEquals("5,6", Entity.search(iv).toIntString());
		assertEquals("5", Entity.search(Pathway.search("Glucose activation"), EntityType.identify("polypeptide")).toIntString());
	}

	@Test
	public void identifiesEntitiesByNameThenSynonym() {
		// D-glucose is entity 3's synonym rather than its name, so identify also falls back to
		// synonyms.
		assertEquals(3, Entity.identify("D-glucose").id);
		assertEquals(6, Entity.identify("HXK1", EntityType.identify("gene")).id);
		assertNull(Entity.identify("no such entity"));
		assertTrue(Entity.exists("hexokinase 1"));
		assertTrue(Entity.exists("ATP", EntityType.identify("metabolite")));
		// The type filter turns a name that exists into a miss, and so does the organism filter on
		// the next line.
		assertFalse(Entity.exists("ATP", EntityType.identify("gene")));
		assertFalse(Entity.exists("ATP", Organism.identify("Zea mays")));
	}

	@Test
	public void readsAnEntitysParts() {
		Entity glucose = new Entity(3);
		assertEquals("glucose", glucose.name);
		assertEquals("[D-glucose]", Arrays.toString(glucose.getSynonyms()));
		assertEquals("[Glc]", Arrays.toString(glucose.getAbbreviations()));
		Entity atp = new Entity(1);
		assertEquals("The cell's energy currency.", atp.getComments()[0].text);
		// Contexts print as name[location]. They are sorted because their row order is not fixed.
		assertEquals("[ATP[cytosol], ATP[mitochondrion]]", sorted(atp.getContexts().toArray()));
		assertEquals("11,13", atp.getInteractions().toIntString());
		assertEquals("21,22", atp.getPathways().toIntString());
		// The organism filter narrows ATP's two pathways down to 22.
		assertEquals("22", atp.getPathways(Organism.identify("Zea mays")).toIntString());
		assertEquals("6", new Entity(5).getAmbiguities().toIntString());
	}

	@Test
	public void readsContexts() {
		Context ctx = new Context(2);
		assertEquals("ATP[mitochondrion]", ctx.toString());
		assertEquals(1, ctx.getEntity().id);
		assertEquals(2, Context.identify("ATP", "mitochondrion").id);
		// exists checks the names it is given, not ctx itself: ctx is context 2 in the
		// mitochondrion, yet the cytosol pair is found.
		assertTrue(ctx.exists("ATP", "cytosol"));
		assertFalse(ctx.exists("ATP", "nucleus"));
		Context cytosolic = new Context(1);
		assertEquals("11,13", cytosolic.getInteractions().toIntString());
		// FROM keeps only the interactions in which the context is on the from side: 11, where ATP
		// is a reactant, but not 13, where it is the target.
		assertEquals("11", cytosolic.getInteractions(InteractionPartRole.FROM).toIntString());
		assertEquals("21,22", cytosolic.getPathways().toIntString());
		assertEquals("Cytosolic ATP pool.", cytosolic.getComments()[0].text);
		assertEquals("1,2", Context.search(Entity.search("ATP")).toIntString());
	}

	@Test
	public void readsInteractions() {
		Interaction in = new Interaction(11);
		assertEquals("glucose phosphorylation", in.name);
		assertEquals("Biochemical reaction", in.type);
		assertEquals("high", in.confidence);
		assertEquals("1,3,4,5", in.getContexts().toIntString());
		assertEquals("1,2,3,4", in.getEntities().toIntString());
		// From 11 this lookup reaches 12, and on the next line the reverse lookup from 12 reaches
		// 11.
		assertEquals("12", in.getCatalyzedInteractions().toIntString());
		assertEquals("11", new Interaction(12).getCatalyzableInteractions().toIntString());
		assertEquals("[cytosol, mitochondrion]", sorted(new Interaction(13).getCellLocations()));
		assertEquals("21,22", new Interaction(13).getPathways().toIntString());
		assertEquals("13", Interaction.search(InteractionType.identify("Transport")).toIntString());
		assertEquals("11,13", Interaction.search(Entity.search("ATP")).toIntString());
		assertEquals("11,12,13,14", Interaction.search(Pathway.search("Glucose activation")).toIntString());
		// The check is at least four because edit tests may add interactions to the same database.
		assertTrue(Interaction.count() >= 4);
		// An interaction is found for its own direction only.
		assertTrue(Interaction.exists(new Context(2), new Context(1)));
		assertFalse(Interaction.exists(new Context(1), new Context(2)));
	}

	@Test
	public void readsPathways() {
		Pathway pw = new Pathway(21);
		assertEquals("Glucose activation", pw.name);
		// The string is matched against pathway names: 22's name contains ATP, while 21, which
		// also holds ATP, is not returned.
		assertEquals("22", Pathway.search("ATP").toIntString());
		assertEquals("22", Pathway.search(Organism.identify("Zea mays")).toIntString());
		assertTrue(Pathway.search().contains(21));
		assertEquals("21,22", Pathway.search(new Interaction(13).getContexts()).toIntString());
		assertEquals(1, Pathway.count("Zea mays"));
		assertEquals(22, Pathway.choose("Zea mays"));
		assertNull(Pathway.identify("no such pathway"));
		assertEquals("[cytosol, mitochondrion, nucleus]", sorted(pw.getCellLocations()));
		assertEquals("Glucose activation layout", pw.getLayoutSchemas()[0].name);
		assertEquals("Carbohydrate metabolism", pw.getPathwayClasses()[0].name);
		assertEquals("2,4,7", pw.getSources().toIntString());
		assertEquals("3,5", pw.getSinks().toIntString());
		assertEquals("1G4M1P", pw.signature());
		assertEquals(1.75f, pw.fingerprint(), 1e-6);
		// A zero count is left out of the ratios.
		assertEquals(1f / 3, MathHelper.Fingerprint(new int[] { 2, 0, 2 }), 1e-6);
	}

	@Test
	public void handsAFailedQueryToTheCallersErrorHandling() throws Exception {
		// A lost connection, then a server that cannot be reached.
		SQL.GetResultSet("select 1");
		// Closing the open connection makes the next read fail. The Pathway then comes back with
		// id -1 instead of throwing.
		SQL.CurrentConnection.close();
		String server = SQL.server;
		try {
			assertEquals(-1, new Pathway(21).id);
			// With no connection and an unreachable server, identify returns null.
			SQL.CurrentConnection = null;
			SQL.server = "127.0.0.1:1";
			assertNull(Organism.identify("Zea mays"));
		} finally {
			// The finally block restores the server and clears the connection, and the last
			// assertion shows that the next read opens a new connection.
			SQL.server = server;
			SQL.CurrentConnection = null;
		}
		assertEquals("Glucose activation", new Pathway(21).name);
	}

	@Test
	public void readsPathwayClasses() {
		PathwayClass[] roots = PathwayClass.search();
		assertEquals(1, roots.length);
		assertEquals("Metabolism", roots[0].name);
		PathwayClass metabolism = PathwayClass.identify("Metabolism");
		assertEquals("Carbohydrate metabolism", metabolism.getChildren()[0].name);
		// Metabolism holds no pathway directly, only through its descendants.
		assertEquals(0, metabolism.getPathways().size());
		// Reaches the pathway of the grandchild class.
		assertEquals("21", new PathwayClass(1).getPathways(true).toIntString());
		assertEquals(0, new PathwayClass(3).getPathways(Organism.identify("Zea mays")).size());
	}

	@Test
	public void readsLookUpLists() {
		assertEquals("gene", EntityType.identify("GENE").name);
		assertFalse(EntityType.exists("Cis-element"));
		assertEquals(3, EntityType.search().length);
		assertEquals("21", EntityType.identify("gene").getPathways().toIntString());
		assertEquals("diamond", EntityType.determineShape("polypeptide"));
		// search(true) gives three locations while search() gives four.
		assertEquals("[cytosol, mitochondrion, nucleus]", sorted(CellLocation.search(true)));
		assertEquals(4, CellLocation.search().length);
		assertEquals("lightblue", CellLocation.Identify("nucleus").color);
		assertEquals("red", CellLocation.determineColor("mitochondrion"));
		// A null location gets gray.
		assertEquals("gray", CellLocation.determineColor((String) null));
		assertEquals("21,22", CellLocation.Identify("mitochondrion").getPathways().toIntString());
		Organism[] orgs = Organism.search();
		// This test relies on Arabidopsis thaliana being returned first.
		assertEquals("Arabidopsis thaliana", orgs[0].name);
		assertEquals(2, orgs.length);
		assertEquals("22", Organism.identify("Zea mays").getPathways().toIntString());
		assertTrue(InteractionType.exists("transport"));
		assertEquals("blue", InteractionType.determineColor("Enzymatic reaction"));
		assertEquals("21,22", InteractionType.identify("Transport").getPathways().toIntString());
	}

	@Test
	public void readsLayoutSchemas() {
		LayoutSchema ls = new LayoutSchema(1);
		assertEquals(21, ls.getPathway().id);
		// The stored rectangle comes back for context 4. getContexts lists only the four contexts
		// the schema holds.
		assertEquals(new Rectangle(10, 10, 80, 30), ls.getRectangle(new Context(4)));
		assertEquals("1,3,4,5", ls.getContexts().toIntString());
	}

	@Test
	public void buildsNetworks() {
		Network nw = new Network(new Pathway(21));
		assertEquals("1,2,3,4,5,6,7", nw.getContexts().toIntString());
		assertEquals("1,2,3,4,5,6", nw.getEntities().toIntString());
		assertEquals("[cytosol, mitochondrion, nucleus]", sorted(nw.getCellLocations()));
		assertEquals("2,4,7", nw.getSources().toIntString());
		assertEquals("3,5", nw.getSinks().toIntString());
		// A network built from an entity or a context holds only the interactions in which that
		// entity or context takes part.
		assertEquals("11,13", new Network(new Entity(1)).getInteractions().toIntString());
		assertEquals("13", new Network(new Context(2)).getInteractions().toIntString());

		// Building the same four interactions one by one gives the same checksum as the pathway's
		// network, as long as the contents match.
		Network built = new Network(new Interaction(11));
		built.attachInteractions(new Interaction[] { new Interaction(12), new Interaction(13) });
		built.attachInteraction(14);
		assertEquals(nw.checksum(), built.checksum());
		nw.attachPathway(new Pathway(22));
		assertEquals(4, nw.size());
	}
}

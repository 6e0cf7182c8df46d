/*
 * Exercises the edit classes while signed in as the administrator 'curator', who is signed in
 * again before each test. Each test creates records with its own name prefix, checks them through
 * the read classes, and in most cases removes them. Some tests switch to other sample users to
 * check that removals and edits on records they did not create are refused. Tests that switch
 * users switch back before cleaning up.
 */
package edu.iastate.metnet.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.iastate.metnet.Auth;
import edu.iastate.metnet.Context;
import edu.iastate.metnet.Entity;
import edu.iastate.metnet.ExportHelper;
import edu.iastate.metnet.Interaction;
import edu.iastate.metnet.LayoutSchema;
import edu.iastate.metnet.Network;
import edu.iastate.metnet.Organism;
import edu.iastate.metnet.Pathway;
import edu.iastate.metnet.PathwayClass;
import edu.iastate.metnet.util.ContextVector;

import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * The edit side, signed in as the sample administrator 'curator'. Each test works on entities,
 * contexts and pathways of its own, so the sample pathway stays as the read tests expect it.
 */
public class EditTest {
	@Before
	public void signIn() {
		// Auth keeps the signed-in user in static state, so this resets it after any test that
		// switched users.
		assertTrue(Auth.Authenticate("curator", "curator-pass"));
	}

	/** A new metabolite in the cytosol. */
	private static Context_E newContext(String name) {
		// Returns the new cytosol context, not the entity.
		return Entity_E.create(name, "metabolite").attachContext("cytosol");
	}

	/**
	 * Puts the contexts into a ContextVector so the expected text is sorted like the toIntString
	 * output it is compared with.
	 */
	private static String ids(Context... cs) {
		ContextVector cv = new ContextVector();
		for (int i = 0; i < cs.length; i++) cv.add(cs[i]);
		return cv.toIntString();
	}

	private static Interaction_E newReaction(String name, Context react, Context prod) {
		return Interaction_E.Create(name, "Biochemical reaction", react, prod);
	}

	@Test
	public void createsAndRemovesAnEntity() {
		Entity_E ent = Entity_E.create("t1 entity", "metabolite");
		ent.attachSynonym("t1 synonym");
		assertEquals(ent.id, Entity.identify("t1 synonym").id);
		Context_E ctx = ent.attachContext("nucleus");
		assertEquals(ent.id, new Context(ctx.id).getEntity().id);
		// Removing the entity also removes its context, whose name then reads back as null.
		assertTrue(Entity_E.remove(ent.id));
		assertFalse(Entity.exists("t1 entity"));
		assertNull(new Context(ctx.id).name);

		// Another user's context keeps the entity.
		Entity_E kept = Entity_E.create("t1 kept", "metabolite");
		// The editor creates the context, so the curator cannot remove the entity: remove returns
		// false and the context still points at it.
		assertTrue(Auth.Authenticate("editor", "editor-pass"));
		Context_E other = kept.attachContext("cytosol");
		assertTrue(Auth.Authenticate("curator", "curator-pass"));
		assertFalse(Entity_E.remove(kept.id));
		assertEquals(kept.id, new Context(other.id).getEntity().id);
	}

	@Test
	public void createsAndRemovesAContext() {
		Entity_E ent = Entity_E.create("t2 entity", "metabolite");
		Context_E ctx = Context_E.create(ent, "cytosol");
		assertEquals(ctx.id, Context.identify(ent, "cytosol").id);
		// A second context for the same entity and location is refused with null.
		assertNull(Context_E.create(ent, "cytosol"));
		assertTrue(Context_E.Remove(ctx.id));
		assertNull(Context.identify(ent, "cytosol"));
	}

	@Test
	public void createsAndRemovesAnInteraction() {
		Context_E a = newContext("t3 a"), b = newContext("t3 b"), c = newContext("t3 c");
		Interaction_E in = newReaction("t3 reaction", a, b);
		// A second product turns a into a reactant of c as well, so the pair is found until the
		// interaction is removed.
		assertTrue(in.AttachProduct(c));
		Interaction read = new Interaction(in.id);
		assertEquals(ids(a), read.getReactants().toIntString());
		assertEquals(ids(b, c), read.getProducts().toIntString());
		assertTrue(Interaction.exists(a, c));
		assertTrue(Interaction_E.Remove(in.id));
		assertFalse(Interaction.exists(a, c));
	}

	@Test
	public void attachesAModifierToAnInteractionLoadedById() {
		Interaction_E in = newReaction("t4 reaction", newContext("t4 in"), newContext("t4 out"));
		Context_E enzyme = newContext("t4 enzyme");
		// Works on an Interaction_E built from an id alone.
		assertTrue(new Interaction_E(in.id).AttachModifier(enzyme));
		assertEquals(ids(enzyme), new Interaction(in.id).getModifiers().toIntString());
	}

	@Test
	public void attachesAReactantToACopiedInteraction() {
		Context_E a = newContext("t11 in"), extra = newContext("t11 extra");
		Interaction_E in = newReaction("t11 reaction", a, newContext("t11 out"));
		// Works on an Interaction_E built from a read Interaction.
		assertTrue(new Interaction_E(new Interaction(in.id)).AttachReactant(extra));
		assertEquals(ids(a, extra), new Interaction(in.id).getReactants().toIntString());
	}

	@Test
	public void exportsAnUntypedInteractionToGraphViz() throws Exception {
		Context_E a = newContext("t12 in"), b = newContext("t12 out");
		// No type is given here, and the GraphViz export still draws a plain black edge.
		Interaction_E in = Interaction_E.Create("t12 step", a, b);
		File f = File.createTempFile("t12-network", ".dot");
		f.deleteOnExit();
		ExportHelper.toGraphVizDot(new Network(new Interaction(in.id)), f.getPath());
		assertTrue(new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("\n" + a.id + " -> " + b.id + " [color=black];\n"));
	}

	@Test
	public void drawsAnEnzymeReactionWithTwoTargets() throws Exception {
		Interaction_E first = newReaction("t13 first", newContext("t13 a"), newContext("t13 b"));
		Interaction_E second = newReaction("t13 second", newContext("t13 c"), newContext("t13 d"));
		// The enzyme's reaction has the two interactions as its 'to' parts.
		Interaction_E rxn = newReaction("t13 enzyme", newContext("t13 enzyme"), new Context(first.id, "t13 first", "metabolite", "cytosol"));
		rxn.AttachProduct(new Context(second.id, "t13 second", "metabolite", "cytosol"));
		assertTrue(new Interaction(rxn.id).toDot().contains("\n" + rxn.id + "->" + second.id + " ["));
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		// Four DOM elements for a reaction with one reactant and two targets.
		assertEquals(4, new Interaction(rxn.id).toXgmml(doc).length);
	}

	@Test
	public void exportsAnInteractionWithoutLocationAsXgmml() throws Exception {
		Interaction_E in = newReaction("t5 reaction", newContext("t5 in"), newContext("t5 out"));
		assertTrue(in.AttachModifier(newContext("t5 enzyme")));
		File f = File.createTempFile("t5-network", ".xgmml");
		f.deleteOnExit();
		// The network export must succeed with a modifier attached.
		assertTrue(new Network(new Interaction(in.id)).toXgmml(f.getPath()));
	}

	@Test
	public void buildsClonesAndDeletesAPathway() {
		Interaction_E in = newReaction("t6 reaction", newContext("t6 in"), newContext("t6 out"));
		in.AttachModifier(newContext("t6 enzyme"));
		Pathway_E pw = Pathway_E.create("t6 pathway", Organism.identify("Arabidopsis thaliana"));
		assertTrue(pw.attachInteraction(in));
		// The enzyme's reaction comes along with the interaction it catalyses.
		String parts = new Pathway(pw.id).getInteractions().toIntString();
		assertEquals(2, parts.split(",").length);
		// The clone's name gets the prefix 'Clone of ' and it has the same interactions.
		Pathway_E copy = pw.Clone();
		assertEquals("Clone of t6 pathway", copy.name);
		assertEquals(parts, copy.getInteractions().toIntString());

		PathwayClass pc = PathwayClass.identify("Metabolism");
		assertTrue(pw.attachPathwayClass(pc));
		assertEquals("Metabolism", new Pathway(pw.id).getPathwayClasses()[0].name);
		assertTrue(pw.detachPathwayClass(pc));
		assertEquals(0, new Pathway(pw.id).getPathwayClasses().length);

		assertTrue(pw.delete());
		assertTrue(Pathway_E.remove(copy.id));
		// The name search would also match 'Clone of t6 pathway', so zero here shows that both
		// pathways are gone.
		assertEquals(0, Pathway.search("t6 pathway").size());
	}

	@Test
	public void deepDeleteKeepsWhatAnotherPathwayUses() {
		Context_E a = newContext("t7 a"), b = newContext("t7 b"), c = newContext("t7 c");
		Interaction_E first = newReaction("t7 first", a, b);
		Interaction_E shared = newReaction("t7 shared", b, c);
		Organism org = Organism.identify("Arabidopsis thaliana");
		Pathway_E pw = Pathway_E.create("t7 pathway", org);
		Pathway_E other = Pathway_E.create("t7 other", org);
		pw.attachInteraction(first);
		pw.attachInteraction(shared);
		other.attachInteraction(shared);
		int[] ents = { a.getEntity().id, b.getEntity().id, c.getEntity().id };

		// Deep delete removes first, which only this pathway uses, and a's entity. It keeps
		// shared, used by the other pathway, and its entities b and c.
		assertTrue(pw.delete(true));
		assertEquals(Integer.toString(shared.id), Interaction.search(new int[] { first.id, shared.id }).toIntString());
		assertEquals(ents[1] + "," + ents[2], Entity.search(ents).toIntString());
		// Removes the other pathway, which still holds shared.
		assertTrue(other.delete());
	}

	@Test
	public void refusesEditsToUsersWhoAreNotTheAdministratorWhoCreatedThem() {
		Context_E ctx = newContext("t8 in");
		Interaction_E in = newReaction("t8 reaction", ctx, newContext("t8 out"));
		Pathway_E pw = Pathway_E.create("t8 pathway", Organism.identify("Arabidopsis thaliana"));
		PathwayClass metabolism = PathwayClass.identify("Metabolism");
		assertTrue(pw.attachPathwayClass(metabolism));
		String[] users = { "reader", "editor" };
		// Neither the reader nor the editor may remove the curator's context, interaction or
		// pathway.
		for (int i = 0; i < users.length; i++) {
			assertTrue(Auth.Authenticate(users[i], users[i] + "-pass"));
			assertFalse(Context_E.Remove(ctx.id));
			assertFalse(Interaction_E.Remove(in.id));
			assertFalse(Pathway_E.remove(pw.id));
		}
		assertTrue(Auth.Authenticate("reader", "reader-pass"));
		// The reader cannot create an entity either, and gets null.
		assertNull(Entity_E.create("t8 refused"));
		assertEquals("t8 in", new Context(ctx.id).name);
		assertFalse(pw.attachInteraction(in));
		assertNull(pw.attachLayoutSchema("t8 layout"));
		assertFalse(pw.attachPathwayClass(PathwayClass.identify("Carbohydrate metabolism")));
		assertFalse(pw.detachPathwayClass(metabolism));
		// Reading back shows that none of the reader's refused edits reached the pathway.
		Pathway read = new Pathway(pw.id);
		assertEquals(0, read.getInteractions().size());
		assertEquals(0, read.getLayoutSchemas().length);
		assertEquals(1, read.getPathwayClasses().length);
		assertEquals("Metabolism", read.getPathwayClasses()[0].name);
		assertTrue(Auth.Authenticate("curator", "curator-pass"));
		// The class link is detached before the pathway is removed.
		assertTrue(pw.detachPathwayClass(metabolism));
		assertTrue(Pathway_E.remove(pw.id));
	}

	@Test
	public void addsAndAttachesPathwayClasses() {
		PathwayClass_E parent = new PathwayClass_E();
		parent.name = "t9 parent";
		// add() stores the class and gives it the id used when reading it back.
		assertTrue(parent.add());
		PathwayClass_E child = new PathwayClass_E();
		child.name = "t9 child";
		assertTrue(child.add());
		assertTrue(parent.attachChild(child));
		assertEquals("t9 child", new PathwayClass(parent.id).getChildren()[0].name);
		assertTrue(parent.detachChild(child));
		assertEquals(0, new PathwayClass(parent.id).getChildren().length);
	}

	@Test
	public void attachesLayoutCoordinates() {
		Pathway_E pw = Pathway_E.create("t10 pathway", Organism.identify("Arabidopsis thaliana"));
		Context_E ctx = newContext("t10 entity");
		LayoutSchema_E ls = pw.attachLayoutSchema("t10 layout");
		ls.attachCoord(ctx, new Rectangle(1, 2, 3, 4));
		LayoutSchema read = new LayoutSchema(ls.id);
		assertEquals(pw.id, read.getPathway().id);
		assertEquals(new Rectangle(1, 2, 3, 4), read.getRectangle(ctx));
		// A Pathway_E that was never stored gets no layout schema.
		assertNull(new Pathway_E().attachLayoutSchema("unsaved"));
		assertTrue(pw.delete());
	}
}

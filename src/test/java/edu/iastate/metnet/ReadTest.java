package edu.iastate.metnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The read side, against the sample data that sql/server.sh loads: the pathway 'Glucose
 * activation' (21) with contexts 1-7 and interactions 11-14.
 */
public class ReadTest {
	@Test
	public void signsInWithTheRightPasswordOnly() {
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
		assertEquals("1,4", Entity.search("AT", false).toIntString());
		assertEquals("7", Entity.search("3',5'-cyclic AMP", true).toIntString());
		assertEquals("7", Entity.search("',5'", false).toIntString());
		assertEquals(0, Entity.search("%", false).size());
		assertEquals(0, Entity.search("no such entity").size());
	}
}

package edu.iastate.metnet.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.iastate.metnet.my.edit.EntityList_E;

import org.junit.Test;

/** Personal entity lists in metnet2_my, kept by the sample user 'reader'. */
public class ListsTest {
	@Test
	public void keepsAPersonalEntityList() {
		assertFalse(My.Authenticate("reader", "wrong"));
		assertTrue(My.Authenticate("reader", "reader-pass"));
		EntityList_E list = EntityList_E.Create("favourites", "for the tests");
		assertTrue(list.id > 0);
		list.AttachPart("ATP");
		list.AttachPart("no such entity");
		list.AttachPart("  ");

		// A known name is linked to its entity, an unknown one is kept unlinked, a blank one
		// is refused.
		EntityListPart[] parts = list.getParts();
		assertEquals(2, parts.length);
		assertEquals(1, parts[0].getEntity().id);
		assertNull(parts[1].getEntity());
		assertEquals("ATP", list.getEntities()[0].name);
		assertEquals("1", list.toEntityVector().toIntString());

		EntityList found = EntityList.identify("favourites");
		assertEquals(list.id, found.id);
		assertEquals("for the tests", new EntityList(list.id).notes);
		assertEquals(2, found.size());
		assertTrue(EntityList.search().length >= 1);

		list.ClearParts();
		assertEquals(0, new EntityList(list.id).size());
		EntityList_E.Remove(list.id);
		assertNull(EntityList.identify("favourites"));
	}
}

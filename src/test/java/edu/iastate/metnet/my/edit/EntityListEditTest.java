/*
 * Closes the edit side's current connection to metnet2_my between creating a list and attaching to
 * it. Reading the size back shows that the attach still reached the database.
 */
package edu.iastate.metnet.my.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.iastate.metnet.my.EntityList;
import edu.iastate.metnet.my.My;

import org.junit.Test;

/** The edit side's own connection to metnet2_my. */
public class EntityListEditTest {
	@Test
	public void opensANewConnectionAfterTheCurrentOneIsClosed() {
		assertTrue(My.Authenticate("reader", "reader-pass"));
		EntityList_E list = EntityList_E.Create("t15 list");
		SQL.CloseCurrentConnection();
		list.AttachPart("ATP");
		assertEquals(1, new EntityList(list.id).size());
		EntityList_E.Remove(list.id);
	}
}

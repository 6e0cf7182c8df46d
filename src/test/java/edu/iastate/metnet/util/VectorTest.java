/*
 * Checks the vector operations and the bounded priority queue on objects built in memory. None of
 * these tests reads from the database.
 */
package edu.iastate.metnet.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import edu.iastate.metnet.Context;
import edu.iastate.metnet.Entity;
import edu.iastate.metnet.Interaction;
import edu.iastate.metnet.Pathway;

import org.junit.Test;

/** The vectors and the priority queue; these need no database. */
public class VectorTest {
	private static EntityVector entities(int... ids) {
		EntityVector ev = new EntityVector();
		// Each entity gets the name e plus its id and the type metabolite, with no location.
		for (int i = 0; i < ids.length; i++) ev.add(new Entity(ids[i], "e" + ids[i], "metabolite", null));
		return ev;
	}

	private static String order(EntityVector ev) {
		String s = "";
		// Lists ids in their stored order, unlike toIntString, which sorts them (see the check on
		// entities 9, 5, 2).
		for (int i = 0; i < ev.size(); i++) s += (i > 0 ? "," : "") + ev.get(i).id;
		return s;
	}

	@Test
	public void combinesVectors() {
		// union: the second vector first, then what only the first has; intersect keeps the
		// first vector's order.
		assertEquals("2,3,1", order(EntityVector.union(entities(1, 2), entities(2, 3))));
		assertEquals("3,7", order(EntityVector.intersect(entities(3, 5, 7), entities(7, 3))));
		EntityVector ev = entities(5, 2, 9);
		// diff removes in place.
		ev.diff(entities(2));
		assertEquals("5,9", order(ev));
		// subtract returns how many it removed: 9 is present and 4 is not, which gives 1.
		assertEquals(1, ev.subtract(entities(9, 4)));
		assertEquals("5", ev.toIntString());
		assertEquals("2,5,9", entities(9, 5, 2).toIntString());
		// The checksum ignores order.
		assertEquals(entities(3, 1).checksum(), entities(1, 3).checksum());
		EntityVector two = entities(1, 2, 3).choose(2);
		assertEquals(2, two.size());
		assertFalse(two.get(0).id == two.get(1).id);
	}

	@Test
	public void comparesVectorsByTheirIds() {
		assertFalse(entities(1).equals(entities(1, 2)));
	}

	/**
	 * The timeout fails the test if choose does not return within ten seconds.
	 */
	@Test(timeout = 10000)
	public void choosesNoMoreThanTheDistinctElements() {
		// Entities 1, 1 and 2 hold two distinct ids, so asking for three gives two.
		assertEquals(2, entities(1, 1, 2).choose(3).size());
		Context ctx = new Context(1, "ATP", "metabolite", "cytosol");
		ContextVector cv = new ContextVector();
		cv.add(ctx);
		cv.add(ctx);
		assertEquals(1, cv.choose(2).size());
		// The same Interaction object is added twice, and choose counts it once.
		Interaction in = new Interaction();
		in.name = "export";
		in.type = "Transport";
		InteractionVector iv = new InteractionVector();
		iv.add(in);
		iv.add(in);
		assertEquals(1, iv.choose(2).size());
		Pathway pw = new Pathway(21, "Glucose activation", "Arabidopsis thaliana");
		PathwayVector pv = new PathwayVector();
		pv.add(pw);
		pv.add(pw);
		assertEquals(1, pv.choose(2).size());
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesToSubtractAnotherKindOfVector() {
		ContextVector cv = new ContextVector();
		cv.add(new Context(1, "ATP", "metabolite", "cytosol"));
		// Subtracting a ContextVector from an EntityVector throws IllegalArgumentException.
		entities(1).subtract(cv);
	}

	@Test
	public void dropsTheLowestPriorityWhenFull() {
		// With room for two, the lower priorities are dropped as higher ones arrive, leaving 9 and
		// 7. dequeue gives the highest first and null once the queue is empty.
		PriorityQueue pq = new PriorityQueue(2);
		pq.queue(5, "five");
		pq.queue(9, "nine");
		pq.queue(1, "one");
		pq.queue(7, "seven");
		assertEquals(2, pq.size());
		assertEquals("nine", pq.dequeue());
		assertEquals("seven", pq.dequeue());
		assertNull(pq.dequeue());

		// With room for one, priority 5 replaces priority 1.
		PriorityQueue one = new PriorityQueue(1);
		one.queue(1, "one");
		one.queue(5, "five");
		assertEquals("five", one.dequeue());
	}
}

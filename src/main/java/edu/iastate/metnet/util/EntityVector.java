/*
 * Keeps Entity objects in the inherited list v with their ids in the parallel list vID, updating
 * both on each insert, removal or replacement. Entities can be loaded from an array or fetched by
 * id through Entity.search. Counting methods tally entities by type name or by pathway membership.
 * Intersection, union and difference work on ids: static forms build a new vector, and instance
 * forms adopt the result's lists. Pathway, interaction and context arguments are reduced to their
 * entities first.
 */
package edu.iastate.metnet.util;

import edu.iastate.metnet.Entity;
import edu.iastate.metnet.EntityType;
import edu.iastate.metnet.Interaction;
import edu.iastate.metnet.Pathway;

import java.util.HashSet;
import java.util.Vector;

public class EntityVector extends BlockunitVector {
	public EntityVector() {
		super();
	}

	public EntityVector(int capacity) {
		super(capacity);
	}
	
	public EntityVector(Entity[] ents) {
		// Each entity goes through add(Entity), so vID receives the ids in the same order.
		for (int i = 0; i < ents.length; i++)
			this.add(ents[i]);
	}

	/**
	 * Search by id array
	 * @param ids
	 */
	public EntityVector(int[] ids) {
		// Adopts the lists of the search result instead of copying them, so order and contents are
		// whatever Entity.search returns for these ids.
		EntityVector temp = Entity.search(ids);
		this.v = temp.v;
		this.vID = temp.vID;
	}

	public void add(int index, Entity e) {
		v.add(index, e);
		vID.add(index, new Integer(e.id));
	}

	public boolean add(Entity e) {
		// Both Vector.add calls return true, so this always appends to both lists and returns
		// true.
		if (vID.add(new Integer(e.id)) && v.add(e))
			return true;
		return false;
	}

	public Entity choose() {
		return (size() < 1) ? null : get(chooseIndex());
	}
	
	public EntityVector choose(int num) {
		EntityVector c= new EntityVector();
		// Caps the request at the number of distinct ids so the redraw loop still has unpicked
		// entities left; ids [2,2,9] allow at most 2 picks.
		int distinct= new HashSet(vID).size();
		for (int i= 0; i < Math.min(num, distinct); i++) {
			Entity ent= choose();
			while (c.contains(ent))
				ent= choose();
			c.add(ent);
		}
		return c;
	}
	
	public boolean contains(Entity e) {
		for (int i = 0; i < v.size(); i++)
			if (e.equals(v.get(i)))
				return true;
		return false;
	}
	
	public Object clone() {
		EntityVector v= new EntityVector();
		v.v = (Vector) this.v.clone();
		v.vID = (Vector) vID.clone();
		return v;
	}
	
	public int count() {
		return v.size();
	}
		
	public int count(EntityType et) {
		int c= 0;
		// Compares the entity's type string with the type's name ignoring case, so "Gene" and
		// "gene" match.
		for (int i= 0; i < size(); i++)
			if (get(i).type.toLowerCase().equals(et.name.toLowerCase()))
				c++;
		return c;
	}
	
	public int count(Pathway pw) {
		int c= 0;
		// Counts each entity whose own pathway list contains pw, calling getPathways() once per
		// entity.
		for (int i= 0; i < size(); i++)
			if (get(i).getPathways().contains(pw))
				c++;
		return c;
	}
	
	public Entity get(int index) {
		return (Entity) v.get(index);
	}
	
	public InteractionVector getInteractions() {
		return Interaction.search(this);
	}
	
	public PathwayVector getPathways() {
		return Pathway.search(this);
	}

	public int indexOf(Entity e) {
		return v.indexOf(e);
	}
	
	public void intersect(PathwayVector pv) {
		intersect(pv.getEntities());
	}
	
	public void intersect(InteractionVector iv) {
		intersect(iv.getEntities());
	}
	
	public void intersect(ContextVector cv) {
		// Maps the contexts to their entities, then keeps only the entities here whose id is among
		// them.
		intersect(cv.getEntities());
	}
	
	public void intersect(EntityVector ev) {
		EntityVector res = intersect(this, ev);
		// Adopting the result's lists replaces this vector's content in place; the old lists are
		// dropped.
		this.v = res.v;
		this.vID = res.vID;
	}
	
	/**
	 * Union with pathway's entities.
	 * @param pv PathwayVector
	 */
	public void union(PathwayVector pv) {
		union(pv.getEntities());
	}
	
	/**
	 * Union with interaction's entities.
	 * @param iv InteractionVector
	 */
	public void union(InteractionVector iv) {
		union(iv.getEntities());
	}
	
	/**
	 * Union with context's entities.
	 * @param cv ContextVector
	 */
	public void union(ContextVector cv) {
		union(cv.getEntities());
	}
	
	/**
	 * Union with entity vector.
	 * @param ev EntityVector
	 */
	public void union(EntityVector ev) {
		EntityVector res = union(this, ev);
		this.v = res.v;
		this.vID = res.vID;
	}
	
	/**
	 * Set difference with entities.
	 * @param ev EntityVector
	 */
	public void diff(EntityVector ev) {
		// For each entity of ev whose id is present here, removes the first matching id and first
		// equal entity; entities of ev not present here are skipped.
		for (int i= 0; i < ev.size(); i++) {
			if (contains(ev.get(i).id)) remove(ev.get(i));
		}
	}

	public int lastIndexOf(Entity e) {
		return v.lastIndexOf(e);
	}
	
	public boolean remove(Entity e) {
		if (vID.remove(new Integer(e.id)) && v.remove(e)) return true;
		return false;
	}

	public Entity remove(int index) {
		// vID is shortened first at the same index so both lists stay aligned.
		vID.remove(index);
		return (Entity) v.remove(index);
	}

	public Entity set(int index, Entity e) {
		vID.set(index, new Integer(e.id));
		return (Entity) v.set(index, e);
	}

	static Entity[] vector2Array(Vector v) {
		Entity[] ents = new Entity[v.size()];
		for (int i = 0; i < v.size(); i++)
			ents[i] = (Entity) v.get(i);
		return ents;
	}

	public Entity[] toArray() {
		return vector2Array(v);
	}
	
	public static EntityVector intersect(EntityVector ev, PathwayVector pv) {
		return intersect(ev, pv.getEntities());
	}
	
	public static EntityVector intersect(EntityVector ev, InteractionVector iv) {
		return intersect(ev, iv.getEntities());
	}
	
	public static EntityVector intersect(EntityVector ev, ContextVector cv) {
		return intersect(ev, cv.getEntities());
	}
	
	public static EntityVector intersect(EntityVector v1, EntityVector v2) {
		EntityVector v= new EntityVector();
		// Keeps v1's order, testing ids in v2 with the inherited contains(int); ids [7,4,2]
		// against [2,7] give [7,2].
		for (int i= 0; i < v1.size(); i++)
			if (v2.contains(v1.get(i).id)) v.add(v1.get(i));
		return v;
	}
	
	public static EntityVector union(EntityVector ev, PathwayVector pv) {
		return union(ev, pv.getEntities());
	}
	
	public static EntityVector union(EntityVector ev, InteractionVector iv) {
		return union(ev, iv.getEntities());
	}
	
	public static EntityVector union(EntityVector ev, ContextVector cv) {
		return union(ev, cv.getEntities());
	}
	
	public static EntityVector union(EntityVector v1, EntityVector v2) {
		// Result is a copy of v2 followed by v1's entities whose id v2 lacks: ids [5,6] and [6,8]
		// give [6,8,5].
		EntityVector v= (EntityVector) v2.clone();
		for (int i= 0; i < v1.size(); i++)
			if (!v2.contains(v1.get(i).id)) v.add(v1.get(i));
		return v;
	}
}

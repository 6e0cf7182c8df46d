/*
 * Holds Context objects in the inherited list v and keeps their ids in the parallel list vID at
 * matching positions, so every add, remove and set here updates both lists. Set operations come in
 * two forms: static ones build a new ContextVector, and instance ones call them and then adopt the
 * result's lists. Pathway and interaction arguments are first turned into their contexts through
 * getContexts(). Mixed operations with entities map this vector to its entities and let
 * EntityVector do the work.
 */
package edu.iastate.metnet.util;

import edu.iastate.metnet.Context;
import edu.iastate.metnet.Entity;
import edu.iastate.metnet.Interaction;
import edu.iastate.metnet.Pathway;

import java.util.HashSet;
import java.util.Vector;

public class ContextVector extends BlockunitVector {
	public ContextVector() {
		super();
	}

	public ContextVector(int capacity) {
		super(capacity);
	}

	public void add(int index, Context c) {
		v.add(index, c);
		// Inserting the id at the same index keeps vID[k] equal to the id of v[k] for every k.
		vID.add(index, new Integer(c.id));
	}

	public boolean add(Context c) {
		// Vector.add always returns true, so this appends to both lists and returns true; the id
		// goes in first.
		if (vID.add(new Integer(c.id)) && v.add(c)) return true;
		return false;
	}
	
	public Context choose() {
		// Returns null on an empty vector instead of asking chooseIndex for a position.
		return (size() < 1) ? null : get(chooseIndex());
	}
	
	public ContextVector choose(int num) {
		ContextVector c= new ContextVector();
		// The count is capped at the number of distinct ids so the retry loop below still has
		// unpicked contexts to draw; asking for 5 when only 3 distinct ids exist yields at most 3
		// contexts.
		int distinct= new HashSet(vID).size();
		for (int i= 0; i < Math.min(num, distinct); i++) {
			Context ctx= choose();
			// Redraws until the pick is not already in the result, compared with equals.
			while (c.contains(ctx))
				ctx= choose();
			c.add(ctx);
		}
		return c;
	}

	public boolean contains(Context c) {
		for (int i = 0; i < v.size(); i++)
			if (c.equals(v.get(i))) return true;
		return false;
	}

	public Object clone() {
		ContextVector v = new ContextVector();
		// Vector.clone copies the list but not the Context objects, so both vectors share the same
		// elements while later adds and removes stay separate.
		v.v = (Vector) this.v.clone();
		v.vID = (Vector) vID.clone();
		return v;
	}

	public int count() {
		return this.size();
	}
	
	public int count(Entity e) {
		int c = 0;
		// Matches by entity id rather than by object, counting each context whose entity has e's
		// id.
		for (int i = 0; i < size(); i++)
			if (e.id == get(i).getEntity().id)
				c++;
		return c;
	}

	/**
	 * @param index
	 * @return Context corresponding to index
	 */
	public Context get(int index) {
		return (Context) v.get(index);
	}

	/**
	 * @return Duplicate-free list of all Entities with current Contexts
	 */
	public EntityVector getEntities() {
		return Entity.search(this);
	}

	/**
	 * @return Duplicate-free list of all Interactions with current Contexts
	 */
	public InteractionVector getInteractions() {
		return Interaction.search(this);
	}
	
	/**
	 * @return Duplicate-free list of all Pathways with current Contexts
	 */
	public PathwayVector getPathways() {
		return Pathway.search(this);
	}

	public int indexOf(Context c) {
		return v.indexOf(c);
	}
	
	public void intersect(PathwayVector pv) {
		intersect(pv.getContexts());
	}
	
	public void intersect(InteractionVector iv) {
		intersect(iv.getContexts());
	}
	
	public void intersect(ContextVector cv) {
		ContextVector res = intersect(this, cv);
		// The current lists are replaced by fresh ones, so a reference still holding the old v or
		// vID no longer reflects this vector.
		this.v = res.v;
		this.vID = res.vID;
	}
	
	/**
	 * Union with pathway's contexts.
	 * @param pv PathwayVector
	 */
	public void union(PathwayVector pv) {
		union(pv.getContexts());
	}
	
	/**
	 * Union with interaction's contexts.
	 * @param iv InteractionVector
	 */
	public void union(InteractionVector iv) {
		union(iv.getContexts());
	}
	
	/**
	 * Union with context vector.
	 * @param cv ContextVector
	 */
	public void union(ContextVector cv) {
		ContextVector res = union(this, cv);
		this.v = res.v;
		this.vID = res.vID;
	}

	public int lastIndexOf(Context c) {
		return v.lastIndexOf(c);
	}
	
	public boolean remove(Context c) {
		// Removes the first matching id and the first equal Context; v is left untouched when the
		// id is absent, and true needs both removals.
		if (vID.remove(new Integer(c.id)) && v.remove(c)) return true;
		return false;
	}

	public Context remove(int index) {
		// vID is shortened first at the same index so both lists stay aligned; an out-of-range
		// index throws before v changes.
		vID.remove(index);
		return (Context) v.remove(index);
	}

	public Context set(int index, Context c) {
		vID.set(index, new Integer(c.id));
		return (Context) v.set(index, c);
	}
	
	static Context[] vector2Array(Vector v) {
		Context[] ctxs = new Context[v.size()];
		for (int i = 0; i < v.size(); i++)
			ctxs[i] = (Context) v.get(i);
		return ctxs;
	}

	public Context[] toArray() {
		return vector2Array(v);
	}
	
		
	public static ContextVector intersect(ContextVector cv, PathwayVector pv) {
		return intersect(cv, pv.getContexts());
	}
	
	public static ContextVector intersect(ContextVector cv, InteractionVector iv) {
		return intersect(cv, iv.getContexts());
	}
	
	/**
	 * Keeps v1's order and those elements whose id appears anywhere in v2, tested through the
	 * inherited contains(int); ids [3,1,5] against [5,3] give [3,5].
	 */
	public static ContextVector intersect(ContextVector v1, ContextVector v2) {
		ContextVector v = new ContextVector();
		for (int i = 0; i < v1.size(); i++)
			if (v2.contains(v1.get(i).id)) v.add(v1.get(i));
		return v;
	}
	
	public static EntityVector intersect(ContextVector cv, EntityVector ev) {
		// The result follows ev's order, since ev is the first argument to EntityVector.intersect.
		return EntityVector.intersect(ev, cv.getEntities());
	}
	
	public static ContextVector union(ContextVector cv, PathwayVector pv) {
		return union(cv, pv.getContexts());
	}
	
	public static ContextVector union(ContextVector cv, InteractionVector iv) {
		return union(cv, iv.getContexts());
	}
	
	public static ContextVector union(ContextVector v1, ContextVector v2) {
		// Starts from a copy of v2, then appends v1's elements whose id v2 lacks, so ids [1,2] and
		// [2,3] give [2,3,1].
		ContextVector v = (ContextVector) v2.clone();
		for (int i = 0; i < v1.size(); i++)
			if (!v2.contains(v1.get(i).id)) v.add(v1.get(i));
		return v;
	}
	
	public static EntityVector union(ContextVector cv, EntityVector ev) {
		return EntityVector.union(ev, cv.getEntities());
	}

}

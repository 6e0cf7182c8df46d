/*
 * Holds Pathway objects in the inherited list v with their ids kept in vID at matching positions.
 * Besides list upkeep, it asks its pathways about contexts, entities and interactions: contains
 * reports whether any pathway holds the item, and count reports how many do. It collects the
 * contexts, entities (optionally of one type) and interactions of all its pathways through the
 * static searches. Intersection, union and difference with other pathways stay PathwayVectors;
 * with other element types they convert this vector and return the other class.
 */
package edu.iastate.metnet.util;

import edu.iastate.metnet.Context;
import edu.iastate.metnet.Entity;
import edu.iastate.metnet.EntityType;
import edu.iastate.metnet.Interaction;
import edu.iastate.metnet.Pathway;

import java.util.HashSet;
import java.util.Vector;

public class PathwayVector extends BlockunitVector {
	public PathwayVector() {
		super();
	}

	public PathwayVector(int capacity) {
		super(capacity);
	}
	
	public void add(int index, Pathway pw) {
		v.add(index, pw);
		vID.add(index, new Integer(pw.id));
	}

	public boolean add(Pathway pw) {
		// Both Vector.add calls return true, so the id and the pathway are always appended
		// together.
		if (vID.add(new Integer(pw.id)) && v.add(pw)) return true;
		return false;
	}
	
	public Pathway choose() {
		return (size() < 1) ? null : get(chooseIndex());
	}
	
	public PathwayVector choose(int num) {
		PathwayVector c= new PathwayVector();
		// Caps the picks at the distinct id count so the redraw loop still has unpicked pathways;
		// 6 requested from 2 distinct ids gives at most 2.
		int distinct= new HashSet(vID).size();
		for (int i= 0; i < Math.min(num, distinct); i++) {
			Pathway pw= choose();
			while (c.contains(pw))
				pw= choose();
			c.add(pw);
		}
		return c;
	}
	
	public Object clone() {
		PathwayVector v = new PathwayVector();
		v.v = (Vector) this.v.clone();
		v.vID = (Vector) vID.clone();
		return v;
	}
	
	public boolean contains(Context ctx) {
		// Stops at the first pathway whose own contains accepts ctx, so the answer is true if any
		// pathway holds it.
		for (int i= 0; i < size(); i++) {
			if (get(i).contains(ctx)) return true;
		}
		return false;
	}
	
	public boolean contains(Entity e) {
		for (int i= 0; i < size(); i++) {
			if (get(i).contains(e)) return true;
		}
		return false;
	}
	
	public boolean contains(Interaction inter) {
		for (int i= 0; i < size(); i++) {
			if (get(i).contains(inter)) return true;
		}
		return false;
	}
	
	public boolean contains(Pathway pw) {
		// Unlike the overloads above, this looks for pw itself in the list, matched by equals.
		for (int i = 0; i < v.size(); i++)
			if (pw.equals(v.get(i))) return true;
		return false;
	}
	
	public int count(Context ctx) {
		int c= 0;
		// Counts pathways, not occurrences: two pathways containing ctx give 2, since each pathway
		// adds at most one.
		for (int i= 0; i < size(); i++) {
			Pathway pw= get(i);
			if (pw.contains(ctx)) c++;
		}
		return c;
	}
	
	public int count(Entity e) {
		int c= 0;
		for (int i= 0; i < size(); i++) {
			Pathway pw= get(i);
			if (pw.contains(e)) c++;
		}
		return c;
	}
	
	public int count(Interaction inter) {
		int c= 0;
		for (int i= 0; i < size(); i++) {
			Pathway pw= get(i);
			if (pw.contains(inter)) c++;
		}
		return c;
	}

	public Pathway get(int index) {
		return (Pathway) v.get(index);
	}
	
	public ContextVector getContexts() {
		return Context.search(this);
	}
	
	public EntityVector getEntities() {
		return Entity.search(this);
	}
	
	public EntityVector getEntities(EntityType et) {
		return Entity.search(this, et);
	}
	
	public InteractionVector getInteractions() {
		return Interaction.search(this);
	}

	public int indexOf(Pathway pw) {
		return v.indexOf(pw);
	}
	
	public void intersect(PathwayVector pv) {
		PathwayVector res = intersect(this, pv);
		// Adopts the result's lists, replacing this vector's content in place.
		this.v = res.v;
		this.vID = res.vID;
	}
	
	/**
	 * Union with pathway.
	 * @param pv PathwayVector
	 */
	public void union(PathwayVector pv) {
		PathwayVector res = union(this, pv);
		this.v = res.v;
		this.vID = res.vID;
	}
	
	/**
	 * Set difference with pathways.
	 * @param pv PathwayVector
	 */
	public void diff(PathwayVector pv) {
		for (int i= 0; i < pv.size(); i++) {
			// Only the inherited contains(int) decides whether the removal runs; each matching
			// pathway of pv removes its first id and first equal pathway here.
			if (contains(pv.get(i).id)) remove(pv.get(i));
		}
	}

	public int lastIndexOf(Pathway pw) {
		return v.lastIndexOf(pw);
	}
	
	public boolean remove(Pathway pw) {
		if (vID.remove(new Integer(pw.id)) && v.remove(pw)) return true;
		return false;
	}

	public Pathway remove(int index) {
		// vID is shortened first at the same index so both lists stay aligned.
		vID.remove(index);
		return (Pathway) v.remove(index);
	}

	public Pathway set(int index, Pathway pw) {
		vID.set(index, new Integer(pw.id));
		return (Pathway) v.set(index, pw);
	}
	
	public Pathway[] toArray() {
		return vector2Array(v);
	}
	
	static Pathway[] vector2Array(Vector v) {
		Pathway[] pws = new Pathway[v.size()];
		for (int i = 0; i < v.size(); i++)
			pws[i] = (Pathway) v.get(i);
		return pws;
	}
	
	public static PathwayVector intersect(PathwayVector v1, PathwayVector v2) {
		PathwayVector v = new PathwayVector();
		// Keeps v1's order: ids [10,20,30] against [30,10] give [10,30].
		for (int i = 0; i < v1.size(); i++)
			if (v2.contains(v1.get(i).id)) v.add(v1.get(i));
		return v;
	}
	
	public static InteractionVector intersect(PathwayVector pv, InteractionVector iv) {
		// iv comes first, so the result follows iv's order, filtered by the interactions of these
		// pathways.
		return InteractionVector.intersect(iv, pv.getInteractions());
	}
	
	public static ContextVector intersect(PathwayVector pv, ContextVector cv) {
		return ContextVector.intersect(cv, pv.getContexts());
	}
	
	public static EntityVector intersect(PathwayVector pv, EntityVector ev) {
		return EntityVector.intersect(ev, pv.getEntities());
	}
	
	public static PathwayVector union(PathwayVector v1, PathwayVector v2) {
		// Copies v2, then appends v1's pathways whose id v2 lacks: ids [1,2] and [2,3] give
		// [2,3,1].
		PathwayVector v= (PathwayVector) v2.clone();
		for (int i= 0; i < v1.size(); i++)
			if (!v2.contains(v1.get(i).id)) v.add(v1.get(i));
		return v;
	}
	
	public static InteractionVector union(PathwayVector pv, InteractionVector iv) {
		return InteractionVector.union(iv, pv.getInteractions());
	}
	
	public static ContextVector union(PathwayVector pv, ContextVector cv) {
		return ContextVector.union(cv, pv.getContexts());
	}
	
	public static EntityVector union(PathwayVector pv, EntityVector ev) {
		return EntityVector.union(ev, pv.getEntities());
	}
	
}

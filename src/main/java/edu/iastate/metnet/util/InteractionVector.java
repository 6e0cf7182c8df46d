/*
 * Stores Interaction objects in the inherited list v and mirrors their ids in vID position by
 * position. Beyond the shared add, remove, set and clone operations, it maps a set of interactions
 * to their contexts, entities, reactants, products and pathways through the static searches of
 * Context, Entity, Interaction and Pathway. Intersections and unions with interactions or pathways
 * yield InteractionVectors. Those with contexts or entities delegate to ContextVector or
 * EntityVector and return that type.
 */
package edu.iastate.metnet.util;

import edu.iastate.metnet.Context;
import edu.iastate.metnet.Entity;
import edu.iastate.metnet.Interaction;
import edu.iastate.metnet.Pathway;

import java.util.HashSet;
import java.util.Vector;

public class InteractionVector extends BlockunitVector {
	public InteractionVector() {
		super();
	}
	
	public InteractionVector(int capacity) {
		super(capacity);
	}
	
	public void add(int index, Interaction i) {
		v.add(index, i);
		// Using the same index in vID keeps ids aligned with v.
		vID.add(index, new Integer(i.id));
	}

	public boolean add(Interaction i) {
		if (vID.add(new Integer(i.id)) && v.add(i))
			return true;
		return false;
	}
	
	public Interaction choose() {
		return (size() < 1) ? null : get(chooseIndex());
	}
	
	public InteractionVector choose(int num) {
		InteractionVector c= new InteractionVector();
		// Limiting picks to the distinct id count leaves the redraw loop unpicked interactions to
		// find; asking for 10 from 4 distinct ids returns at most 4.
		int distinct= new HashSet(vID).size();
		for (int i= 0; i < Math.min(num, distinct); i++) {
			Interaction inter= choose();
			while (c.contains(inter))
				inter= choose();
			c.add(inter);
		}
		return c;
	}
	
	public boolean contains(Interaction i) {
		for (int j = 0; j < v.size(); j++)
			if (i.equals(v.get(j))) return true;
		return false;
	}
	
	public Object clone() {
		InteractionVector v= new InteractionVector();
		v.v = (Vector) this.v.clone();
		v.vID = (Vector) vID.clone();
		return v;
	}
	
	/**
	 * @param index
	 * @return the interaction at index, or null if index is out of range
	 */
	public Interaction get(int index) {
		// An index outside 0..size()-1 yields null instead of an exception, so get(size()) returns
		// null.
		if (index < size() && index >= 0)
			return (Interaction) v.get(index);
		else return null;
	}
	
	public ContextVector getContexts() {
		return Context.search(this);
	}
	
	public EntityVector getEntities() {
		return Entity.search(this);
	}
	
	public ContextVector getReactants() {
		// Reactants come back as a ContextVector, built by Interaction.getReactants from the whole
		// set.
		return Interaction.getReactants(this);
	}
	
	public ContextVector getProducts() {
		return Interaction.getProducts(this);
	}
	
	public PathwayVector getPathways() {
		return Pathway.search(this);
	}

	public int indexOf(Interaction i) {
		return v.indexOf(i);
	}
	
	public void intersect(PathwayVector pv) {
		intersect(pv.getInteractions());
	}
	
	public void intersect(InteractionVector iv) {
		// Adopts the result's lists, so the old v and vID are no longer this vector's content.
		InteractionVector res = InteractionVector.intersect(this, iv);
		this.v = res.v;
		this.vID = res.vID;
	}
	
	/**
	 * Union with pathway's interactions.
	 * @param pv PathwayVector
	 */
	public void union(PathwayVector pv) {
		union(pv.getInteractions());
	}
	
	/**
	 * Union with interaction vector.
	 * @param iv InteractionVector
	 */
	public void union(InteractionVector iv) {
		InteractionVector res = InteractionVector.union(this, iv);
		this.v = res.v;
		this.vID = res.vID;
	}

	public int lastIndexOf(Interaction i) {
		return v.lastIndexOf(i);
	}
	
	public boolean remove(Interaction i) {
		if (vID.remove(new Integer(i.id)) && v.remove(i)) return true;
		return false;
	}

	public Interaction remove(int index) {
		// vID is shortened first at the same index so both lists stay aligned.
		vID.remove(index);
		return (Interaction) v.remove(index);
	}

	public Interaction set(int index, Interaction i) {
		vID.set(index, new Integer(i.id));
		return (Interaction) v.set(index, i);
	}
	
	public Interaction[] toArray() {
		return vector2Array(v);
	}
	
	static Interaction[] vector2Array(Vector v) {
		Interaction[] ints = new Interaction[v.size()];
		for (int i = 0; i < v.size(); i++)
			ints[i] = (Interaction) v.get(i);
		return ints;
	}
	
	public static InteractionVector intersect(InteractionVector iv, PathwayVector pv) {
		return intersect(iv, pv.getInteractions());
	}
	
	public static InteractionVector intersect(InteractionVector iv1, InteractionVector iv2) {
		InteractionVector v = new InteractionVector();
		// Keeps iv1's order and only interactions whose id is in iv2: ids [8,3,6] against [6,8]
		// give [8,6].
		for (int i = 0; i < iv1.size(); i++)
			if (iv2.contains(iv1.get(i).id)) v.add(iv1.get(i));
		return v;
	}
	
	public static ContextVector intersect(InteractionVector iv, ContextVector cv) {
		// Returns contexts in cv's order, keeping only those whose id also occurs among the
		// contexts of these interactions.
		return ContextVector.intersect(cv, iv.getContexts());
	}
	
	public static EntityVector intersect(InteractionVector iv, EntityVector ev) {
		return EntityVector.intersect(ev, iv.getEntities());
	}
	
	public static InteractionVector union(InteractionVector iv, PathwayVector pv) {
		return union(iv, pv.getInteractions());
	}
	
	public static InteractionVector union(InteractionVector v1, InteractionVector v2) {
		// Copies iv2, then appends iv1's interactions whose id iv2 lacks; ids [1,4] and [4] give
		// [4,1].
		InteractionVector v= (InteractionVector) v2.clone();
		for (int i= 0; i < v1.size(); i++)
			if (!v2.contains(v1.get(i).id)) v.add(v1.get(i));
		return v;
	}
	
	public static ContextVector union(InteractionVector iv, ContextVector cv) {
		return ContextVector.union(cv, iv.getContexts());
	}
	
	public static EntityVector union(InteractionVector iv, EntityVector ev) {
		return EntityVector.union(ev, iv.getEntities());
	}
}

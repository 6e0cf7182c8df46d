/*
 * Holds a pubmed number and user string; vector2Array copies a Vector of these into an array,
 * casting each element.
 */
package edu.iastate.metnet;

import java.util.Vector;

public class LiteratureReference {
	public int pubmed;
	public String user;
	
	static LiteratureReference[] vector2Array(Vector v) {
		LiteratureReference[] ents = new LiteratureReference[v.size()];
		for (int i = 0; i < v.size(); i++) { ents[i] = (LiteratureReference)v.get(i); }
		return ents;
	}
}

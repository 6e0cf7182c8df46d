package edu.iastate.metnet;

import java.util.Vector;

/**
Set of helper functions for dealing with strings and array/string/Vector stuff.
*/
class StringHelper {
	/**
	Converts a Vector to an array of Strings.
	*/
	static String[] Vector2Array(Vector v) {
		String[] ents = new String[v.size()];
		for (int i = 0; i < v.size(); i++) {
			// Every element must be a String, or the cast throws ClassCastException.
			ents[i] = (String)v.get(i);
		}
		return ents;
	}

	/**
	Creates a comma-delimited string from the contents of an array
		
	If an empty or null array is given, the empty string is returned.
	*/
	static String Array2String(String[] ss) {
		if (ss == null || ss.length < 1) {
			return "";
		}
		// The first element goes in without a comma, so {"a","b"} gives "a,b".
		String res = ss[0];
		for (int i = 1; i < ss.length; i++) {
			res += ("," + ss[i]);
		}
		return res;
	}
}

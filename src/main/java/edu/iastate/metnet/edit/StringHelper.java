/*
 * Joins each row's first column with commas, e.g. 3 and 5 give "3,5"; on error returns what was
 * gathered.
 */
package edu.iastate.metnet.edit;

import java.sql.ResultSet;

class StringHelper {

	static String ResultSet2String(ResultSet rst) {
		if (rst == null) return "";
		String res ="";
		try {
		if (rst.next()) {
			res = rst.getString(1);
		}
		while (rst.next()) {
			res = res + "," + rst.getString(1);
		}
		return res;
		} catch (Exception e) {
			return res;
		}
	}
	
}

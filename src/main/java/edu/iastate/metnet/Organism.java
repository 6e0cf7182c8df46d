/*
 * Represents an organism from the codeorganism table, with listing and lookup by name, plus the
 * pathways recorded for it in blockunit. Names are placed into query text with backslashes doubled
 * and single quotes prefixed by a backslash. Pathways are fetched once and cached per instance.
 */
package edu.iastate.metnet;

import edu.iastate.metnet.util.PathwayVector;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class Organism {
	public int id;
	public String name;
	private PathwayVector _pathways = null;

	public Organism() { }
	
	public Organism(int id) {
		this.id = id;
	}
	
	public Organism(int id, String name) {
		this.id = id;
		this.name = name;
	}	
	/**
	 * Converts the organism name into an abbreviation of at most 3 letters
	 * @return abbreviation of at most 3 letters
	 */
	public String abbreviate() {
		// Dots become spaces, then all spaces are removed, so "A. thaliana" gives "Athaliana" and
		// then "Ath". Names shorter than three letters are returned whole, and a null name throws.
		String n = name.replace('.', ' ').replace(" ", "");
		return n.substring(0, Math.min(n.length(), 3));
	}
	
	public PathwayVector getPathways() {
		// Cached after the first call, so a later change to name does not change the result.
		if (_pathways != null) { return _pathways; }
		String qry = "select blockid, name, organism, Username from blockunit" 
			+ " where type = 'pathway' "
			+ " and organism = '" + name.replace("\\", "\\\\").replace("'", "\\'") + "'" 
			+ " order by name";
		return _pathways = Pathway.listSQL(qry);		
	}

	public String ToString() { return name; }

	public String toString() { return ToString(); }

	static Organism[] Vector2Array(Vector v) {
		Organism[] orgs = new Organism[v.size()];
		for (int i = 0; i < v.size(); i++) { orgs[i] = (Organism)v.get(i); }
		return orgs;
	}
	
	public static int count() {
		String qry = "select count(*) from codeorganism";
		ResultSet rst = SQL.GetResultSet(qry);
		try {
			// A return of -1 means the query returned no row; Integer.MIN_VALUE means the query
			// failed.
			return (rst.next())? rst.getInt(1) : -1;
		} catch (Exception ex) { return Integer.MIN_VALUE; }
	}
	
	public static final String Unknown = "n/a";
	
	public static Organism[] search() {
		Vector v = new Vector();
		// The placeholder "n/a" is left out of the list.
		String qry = "select code, organism from codeorganism where organism <> '" + Unknown + "' order by organism ";
		ResultSet rst = SQL.GetResultSet(qry);
		try {
			while (rst.next()) {
				v.add(new Organism(rst.getInt("code"), rst.getString("organism")));
			}		
		} catch (SQLException ex) {
			System.out.println("Error processing an organism record: " + ex.getMessage());
		}
		return Vector2Array(v);
	}
	
	public static Organism identify(String name) {
		// The parameter now holds the escaped form, which is also what the error message prints.
		name = name.replace("\\", "\\\\").replace("'", "\\'");
		String qry = "select code, organism from codeorganism where organism = '" + name + "'";
		ResultSet rst = SQL.GetResultSet(qry);
		try {
			// If no organism matches, the cursor is not on a row, reading the columns throws
			// SQLException, and null is returned.
			rst.next();
			return new Organism(rst.getInt("code"), rst.getString("organism"));
		} catch (SQLException ex) {
			System.out.println("Couldn't identify organism [" + name + "]");
			return null;
		}
	}
}

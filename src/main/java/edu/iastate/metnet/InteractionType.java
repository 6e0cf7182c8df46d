/*
 * Represents interaction types read from the codeinteractiontype table. It keeps three class-wide
 * views of them: an array, a Vector and a lowercase-name map, all filled together by loadData on
 * first use. exists, identify and search trigger that load. A separate color map is queried once,
 * when the class is initialized, and is keyed by both code and name; the determineColor methods
 * fall back to black when no color is found.
 */
package edu.iastate.metnet;

import edu.iastate.metnet.util.PathwayVector;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

public class InteractionType {
	public int id;
	public String name;
	/**
	 * Cache for getPathways; it stays null until the first call and is then reused, with no
	 * refresh from the database.
	 */
	private PathwayVector _pathways = null;
	
	/**
	 * Filled by a query when the class is initialized, before any other static use. Each type with
	 * a non-null color appears twice: under its code as a string and under its exact name.
	 */
	public static final Hashtable colors = colors();
	private static Hashtable htypes = null; 
	private static Vector vtypes = null;
	private static InteractionType[] atypes = null;
	
	private static final String defaultColor = "black";
	
	public InteractionType(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public PathwayVector getPathways() {
		if (_pathways != null) { return _pathways; }
		// Selects the pathways that contain a block with an interaction of this type. Backslashes
		// in the name are doubled and single quotes get a backslash before the name goes inside
		// the quoted literal.
		String qry = "select distinct bup.blockid, bup.name, bup.organism, bup.Username "
			+ " from interaction i "
			+ " inner join blockunit bur on (i.blockid = bur.blockid) "
			+ " inner join pathwayparts pp on (bur.blockid = pp.part) "
			+ " inner join blockunit bup on (bup.blockid = pp.blockid) "
			+ " where i.type = '" + name.replace("\\", "\\\\").replace("'", "\\'") + "'"
			+ " order by bup.name";
		return _pathways = Pathway.listSQL(qry);		
	}

	static InteractionType[] vector2Array(Vector v) {
		InteractionType[] os = new InteractionType[v.size()];
		for (int i = 0; i < v.size(); i++) {
			os[i] = (InteractionType)v.get(i);
		}
		return os;
	}
	
	private static void loadData() {
		// atypes doubles as the loaded flag. A failed query still yields an empty array rather
		// than null, so loading is attempted only once.
		if (atypes != null) { return; }
		String qry = "select code, name from codeinteractiontype order by name";
		atypes = listSQL(qry);
		vtypes = new Vector(atypes.length);
		htypes = new Hashtable();
		for (int i = 0; i < atypes.length; i++) {
			vtypes.add(atypes[i]);
			// Keys are lowercased so exists and identify ignore case. If two names differ only in
			// case, only the one later in name order is kept.
			htypes.put(atypes[i].name.toLowerCase(), atypes[i]);
		}
	}
	
	public static boolean exists(InteractionType it) {
		return exists(it.name);
	}
	
	public static boolean exists(String name) {
		if (name == null) { return false; }
		loadData();
		return (htypes.containsKey(name.toLowerCase()));
	}
	
	public static InteractionType identify(String name) {
		if (name == null) { return null; }
		loadData();
		return (htypes.containsKey(name.toLowerCase()))? (InteractionType)htypes.get(name.toLowerCase()) : null;
	}
	
	public static InteractionType[] search() {
		loadData();
		// Returns the cached array itself, so changes made by a caller are seen by every later
		// caller.
		return atypes;
	}
	
	private static InteractionType[] listSQL(String qry) {
		Vector v = new Vector();
		try {
			ResultSet rst = SQL.GetResultSet(qry);
			while (rst.next()) {
				InteractionType it = new InteractionType(rst.getInt("code"), rst.getString("name"));
				v.add(it);
			}
		} catch (Exception ex) { System.out.println("Can't retrieve interaction types"); }
		return vector2Array(v);		
	}
	
	public static InteractionType[] search(boolean root_only) {
		String qry = "";
		// Root-only searches run a fresh query each time and bypass the cache.
		if (root_only) {
			qry = "select code, name from codeinteractiontype"
				+ " where parentcode is null order by name";
			return listSQL(qry);
		} else {
			return search();
		}
	}
	
	static String determineColor(int id) {
		// Codes are stored as strings in colors, so id 5 is looked up as "5".
		String key = Integer.toString(id);
		return (colors.containsKey(key))? (String)colors.get(key) : defaultColor;
	}
	static String determineColor(String it) {
		if (it == null) { return defaultColor; }
		// The name match is exact and case-sensitive, unlike identify.
		return (colors.containsKey(it))? (String)colors.get(it) : defaultColor;
	}
	static String determineColor(InteractionType it) {
		if (it == null) { return defaultColor; }
		return determineColor(it.name);		
	}
	static int determineWidth(String it) {
		return 1;
	}
	static int determineWidth(InteractionType it) {
		// A null argument throws here, unlike in determineColor.
		return determineWidth(it.name);		
	}
	
	public static Hashtable colors() {
		String qry = "select code, name, color from codeinteractiontype";
		Hashtable h = new Hashtable();
		ResultSet rst = SQL.GetResultSet(qry);
		try {
			while (rst.next()) {
				if (rst.getString(3) != null) {
					h.put(rst.getString(1), rst.getString(3));
					h.put(rst.getString(2), rst.getString(3));
				}
			}
		} catch (SQLException ex) {
			System.out.println(ex.getMessage());
			System.out.println(ex.getLocalizedMessage());
			System.out.println("Can't retrieve colors");
		}
		return h;
	}
}

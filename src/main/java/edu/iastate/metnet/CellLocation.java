/*
 * Models a cell compartment, with a numeric code, a name and a display color read from the
 * codelocation table, and supplies colors and SBML compartment elements to other classes. The
 * static colors table is filled once when the class is initialized. It is keyed by both location
 * name and code as text, and the determineColor overloads read it, falling back to gray. listSQL,
 * search and Identify turn query rows into instances, while getPathways lazily finds the pathways
 * that touch this location.
 */
package edu.iastate.metnet;

import edu.iastate.metnet.util.PathwayVector;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CellLocation 
{
	public int id;
	public String name;
	public String color;
	/**
	 * Built by colors() at class initialization, so rows added to codelocation later are not seen
	 * through this field; calling colors() again builds a fresh table.
	 */
	public static final Hashtable colors = CellLocation.colors();
	public static final String Unknown = "not assigned";
	private PathwayVector _pathways = null;
	private static final String defaultColor = "gray";

	public CellLocation(int id, String name, String color)
	{
		this.id = id;
		this.name = name;
		this.color = color;
	}
	public CellLocation()
	{
		
	}
	/**
	 * Finds pathways that hold an interaction with a part located at this name; a non-null result
	 * is kept in _pathways and returned on every later call.
	 */
	public PathwayVector getPathways () {
		if (_pathways != null) return _pathways;
		String qry = new StringBuffer("select distinct bup.blockid, bup.name, bup.organism, bup.Username  from blockunit bup ")
											.append(" inner join pathwayparts pp on (pp.blockid = bup.blockid) ")
											.append(" inner join interactionparts ip on (pp.part = ip.blockid) ")
											.append(" inner join blockunit buc on (buc.blockid = ip.part) ")
											.append(" where bup.type='pathway' and buc.location='")
											.append(name.replace("\\", "\\\\").replace("'", "\\'"))
											.append("'")
											.toString();
		_pathways = Pathway.listSQL(qry);
		return _pathways;
	}
	public Element toSbml (Document doc) {
		Element el;
		el = doc.createElement("compartment");
		// Spaces become underscores so the id matches the compartment attribute that
		// Context.toSbml writes; for example "plasma membrane" becomes plasma_membrane.
		el.setAttribute("id", name.replace(" ", "_"));
		return el;
	}
	public String toString()
	{
		return name;
	}
	/**
	 * CellLocation elements are kept as they are, and String elements become name-only locations
	 * with id 0 and null color; an element of any other type leaves a null slot.
	 */
	static CellLocation[] vector2Array(Vector v)
	{
		CellLocation[] locs = new CellLocation[v.size()];
		for(int i = 0; i < v.size(); i++)
		{
			Object o = v.get(i);
			if(o instanceof CellLocation)
				locs[i]=(CellLocation)o;
			else if(o instanceof String)
			{
				CellLocation l = new CellLocation();
				l.name = (String)o;
				locs[i]=l;
			}
		}
		return locs;
	}
	static CellLocation[] listSQL(String qry)
	{
		Vector v = new Vector();
		java.sql.ResultSet rst = SQL.GetResultSet(qry);
		try
		{
			while(rst.next()) {
				// Queries passed here must expose code, location and color columns, which is why
				// search aliases name as location.
				v.add(new CellLocation(
								rst.getInt("code"),
								rst.getString("location"),
								rst.getString("color")
								));
			}
		}catch(Exception ex)
		{
			System.out.println(new StringBuffer("Can't retrieve locations. requested query was [").append(qry).append("]").toString());
		}
		return CellLocation.vector2Array(v);
	}
	public static Hashtable colors()
	{
		String qry = "select code, name, color from codelocation";
		Hashtable h = new Hashtable();
		java.sql.ResultSet rst = SQL.GetResultSet(qry);
		try
		{
			while(rst.next())
			{
				// Rows with a null color are skipped, so those locations get the default color
				// from determineColor.
				if(rst.getString(3)!=null) {
					// Each color is stored twice, under the name and under the code read as text,
					// so determineColor(5) finds the row whose code is 5 through the key "5".
					h.put(rst.getString(2), rst.getString(3)); // name
					h.put(rst.getString(1), rst.getString(3)); // code
				}
			}
		}
		catch(java.sql.SQLException ex)
		{
			System.out.println(ex.getMessage());
			System.out.println(ex.getLocalizedMessage());
			System.out.println("Can't retrieve colors");
		}
		return h;
	}
	static String determineColor(int id)
	{
		String key = Integer.toString(id);
		return colors.containsKey(key) ? (String)CellLocation.colors.get(key) : CellLocation.defaultColor;
	}
	static String determineColor(String loc)
	{
		// A null or unknown name yields gray.
		if (loc == null) return CellLocation.defaultColor;
		return CellLocation.colors.containsKey(loc) ? (String)CellLocation.colors.get(loc) : CellLocation.defaultColor;
	}
	static String determineColor(CellLocation loc) {
		if (loc == null) return CellLocation.defaultColor;
		return determineColor(loc.name);
	}
	public static CellLocation Identify(String cloc) {
		CellLocation l = null;
		String qry = new StringBuffer("select code, name as location, color from codelocation where name = '").append(cloc.replace("\\", "\\\\").replace("'", "\\'")).append("'").toString();
		java.sql.ResultSet rst = SQL.GetResultSet(qry);
		try{
			// Only the first matching row is used; no match returns null.
			if (rst.next()) l = new CellLocation(rst.getInt(1), rst.getString(2), rst.getString(3));
		}catch (Exception ex) {
			System.out.println(new StringBuffer("Error while trying to identify Entity [").append(cloc).append("]").toString());
		}
		return l;
	}
	public static CellLocation[] search(){
		return CellLocation.search(false);
	}
	public static CellLocation[] search(boolean rootonly)
	{
		String qry = "";
		// Root locations are those with no parentcode.
		if (rootonly) qry = "select code, name as location, color from codelocation where parentcode is null order by name";
		else qry = "select code, name as location, color from codelocation order by name";
		return CellLocation.listSQL(qry);
	}
	static Element toSbml (Document doc, String name) {
		Element el;
		el = doc.createElement("compartment");
		el.setAttribute("id", name.replace(" ", "_"));
		return el;
	}
}

package edu.iastate.metnet;

import edu.iastate.metnet.util.PathwayVector;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An Entity Type, derived from the distinct <em>type</em> values of the
 * entity table.
 * 
 * The actual type identifier can be derived from the <em>name</em> of the Type.
 */
public class EntityType {
	public int id;
	public String name;

	/**
	 * Several constants share a value: DNA equals GENE and PROTEIN equals POLYPEPTIDE, so each
	 * pair names the same stored type. Spellings differ in case, but lookups through htypes ignore
	 * case.
	 */
	public static final String CIS_ELEMENT = "Cis-element";
	public static final String ENVIRONMENT = "environment";
	public static final String GENE = "gene";
	public static final String DNA = "gene";
	public static final String POLYPEPTIDE = "polypeptide";
	public static final String PROTEIN = "polypeptide";
	public static final String PROTEIN_COMPLEX = "protein complex";
	public static final String RNA = "RNA";

	private PathwayVector _pathways = null;

	public EntityType() {
	}

	public EntityType(int id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * Determines the list of pathways that make use of this entity type.
	 * 
	 * @return a PathwayVector that contains Pathway instances with participants
	 *         involving an Entity whose type matches this type
	 */
	public PathwayVector getPathways() {
		// Cached after the first call. The query joins interaction parts directly to entity
		// contexts, so pathways are listed when any participant has this type.
		if (this._pathways != null)
			return this._pathways;

		String qry = (new StringBuffer(
				"select distinct bup.blockid, bup.name, bup.organism, ").append(
				"bup.Username from blockunit bup inner join ").append(
				"pathwayparts pp on (bup.blockid = pp.blockid) ").append(
				"inner join interactionparts ip on (pp.part = ip.blockid) ")
				.append(
						"inner join entitywithcontext ec on (ip.part = ")
				.append("ec.blockid) ").append(
						"inner join entity e on (ec.entityid = e.entityid) ")
				.append("where bup.type = 'pathway' and e.type = '").append(
						quote(this.name)).append("'")).toString();
		return this._pathways = Pathway.listSQL(qry);
	}

	private static String quote(String s) {
		return s.replace("\\", "\\\\").replace("'", "''");
	}
	
	private static EntityType[] Vector2Array(Vector v) {
		EntityType[] ets = new EntityType[v.size()];
		for (int i = 0; i < v.size(); i++)
			ets[i] = (EntityType) v.get(i);
		return ets;
	}

	/**
	 * Only the type column is read, so id stays 0 on every instance. On error, the types read so
	 * far are returned.
	 */
	static EntityType[] listSQL(String qry) {
		Vector v = new Vector();
		ResultSet rst = SQL.GetResultSet(qry);
		try {
			while (rst.next()) {
				EntityType et = new EntityType();
				et.name = rst.getString("type");
				v.add(et);
			}
		} catch (SQLException ex) {
			System.out
					.println("Something went wrong trying to get EntityType objects");
		}

		return Vector2Array(v);
	}

	// utility methods
	private static final String defaultShape = "ellipse";

	static String determineShape(EntityType et) {
		// A null type gets the default shape.
		if (et == null)
			return EntityType.defaultShape;

		return EntityType.determineShape(et.name);
	}

	/**
	 * Matching ignores case and surrounding spaces. Null and unrecognised names map to "PROTEIN".
	 */
	static String determineCellDesignerClass(String name) {
		if (name == null)
			return "PROTEIN";

		name = name.trim().toLowerCase();

		if (name.equals("gene"))
			return "GENE";
		if (name.equals("environment"))
			return "PHENOTYPE";
		if (name.equals("metabolite"))
			return "SIMPLE_MOLECULE";
		if (name.equals("polypeptide"))
			return "PROTEIN";
		if (name.equals("protein complex"))
			return "PROTEIN";
		if (name.equals("rna"))
			return "RNA";

		return "PROTEIN";
	}

	/**
	 * Uses the same matching rules. "environment" has no entry, so it and any unknown or null name
	 * get the default ellipse.
	 */
	static String determineShape(String name) {
		if (name == null)
			return EntityType.defaultShape;

		name = name.trim().toLowerCase();

		if (name.equals("gene"))
			return "ellipse";
		if (name.equals("metabolite"))
			return "ellipse";
		if (name.equals("polypeptide"))
			return "diamond";
		if (name.equals("protein complex"))
			return "diamond";
		if (name.equals("rna"))
			return "rectangle";

		return EntityType.defaultShape;
	}

	// entity type methods
	private static Hashtable htypes = null;
	private static Vector vtypes = null;
	private static EntityType[] atypes = null;

	private static void loadData() {
		// Loads once per class and is never refreshed, so types added to the entity table later
		// stay unseen. Blank types are skipped. Keys in htypes are lower-cased; if two types
		// differ only by case, both stay in atypes but the one read last owns the key.
		if (EntityType.atypes != null)
			return;

		String qry = "select distinct type from entity where type <> '' order by type";
		EntityType.atypes = listSQL(qry);
		vtypes = new Vector(atypes.length);
		htypes = new Hashtable();
		for (int i = 0; i < atypes.length; i++) {
			vtypes.add(atypes[i]);
			htypes.put(atypes[i].name.toLowerCase(), atypes[i]);
		}
	}

	/**
	 * Searches the current list of entity types and returns true if a
	 * corresponding entity type is found, false otherwise
	 * 
	 * @param et
	 *            the entity type to look for
	 * @return true if a corresponding entity type is found
	 */
	public static boolean exists(EntityType et) {
		// Throws NullPointerException if et or its name is null.
		return exists(et.name.toLowerCase());
	}

	/**
	 * Searches the current list of entity types and returns true if a
	 * corresponding entity type is found, false otherwise
	 * 
	 * @param name
	 *            the name of the entity type to look for
	 * @return true if a corresponding entity type is found
	 */
	public static boolean exists(String name) {
		loadData();
		return EntityType.htypes.containsKey(name.toLowerCase());
	}

	/**
	 * Returns a complete list of all entity types currently existing in all
	 * Metnet Web records
	 * 
	 * @return an array containing all EntityType instances derived from Metnet
	 *         Web
	 */
	public static EntityType[] search() {
		loadData();
		// Returns the shared cached array, so changing its elements changes what every later
		// caller sees.
		return EntityType.atypes;
	}

	/**
	 * Identifies a particular EntityType by name, if it currently exists in all
	 * Metnet Web data records
	 * 
	 * @param name
	 *            the name of the entity type to search for
	 * @return an EntityType instance corresponding to the name given, if found
	 */
	public static EntityType identify(String name) {
		// Lookup ignores case. Unknown names give null.
		if (name == null)
			return null;

		loadData();
		if (EntityType.htypes.containsKey(name.toLowerCase()))
			return (EntityType) EntityType.htypes.get(name.toLowerCase());
		else
			return null;
	}
}

package edu.iastate.metnet;

import edu.iastate.metnet.util.ContextVector;
import edu.iastate.metnet.util.EntityVector;
import edu.iastate.metnet.util.InteractionVector;
import edu.iastate.metnet.util.PathwayVector;

import java.sql.Date;
import java.sql.ResultSet;
import java.util.Vector;

/**
 * A description of an Entity, backed by the <em>entity</em> table together
 * with its abbreviations, synonyms, comments and contexts.
 */

public class Entity implements IEntity {
	public int id;
	public String name;
	public String type;
	public String organism;
	public String source;
	public Date created;
	public String creator;

	/**
	 * The underscore fields cache lazily loaded lists. Each stays null until its getter first
	 * runs, and later calls reuse it without querying again.
	 */
	private ContextVector _contexts = null;
	private String[] _synonyms = null;
	private EntityVector _ambiguities = null;
	private String[] _abbreviations = null;
	private Comment[] _comments = null;
	private String[] _references = null;
	private InteractionVector _interactions = null;
	private PathwayVector _pathways = null;

	public Entity() {
	}

	/**
	 * Loads name, type, organism, creator and source by id. When no row matches or the query
	 * fails, those fields stay null. Organism is not normalised to "n/a" here.
	 */
	public Entity(int id) {
		this.id = id;

		String qry = (new StringBuffer(
				"select e.name as nm, e.type as tp, e.organism as org, ")
				.append("e.Username as usr, e.source as src from entity e ")
				.append("where entityID = ").append(this.id)).toString();
		ResultSet rst = SQL.GetResultSet(qry);
		try {
			if (rst.next()) {
				name = rst.getString("nm");
				type = rst.getString("tp");
				organism = rst.getString("org");
				creator = rst.getString("usr");
				source = rst.getString("src");
			}
		} catch (Exception ex) {
			System.out.println("Unable to retrieve context");
		}
	}

	public Entity(int id, String name, String type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	/**
	 * org is trimmed, and a null or blank value becomes "n/a". Example: " Zea mays " is stored as
	 * "Zea mays".
	 */
	public Entity(int id, String name, String type, String org) {
		this(id, name, type);
		this.organism = (org != null && org.trim().length() >= 1) ? org.trim()
				: "n/a";
	}

	public Entity(int id, String name, String type, String org, String usr) {
		// Normalising before delegating gives the same value the four-argument constructor would
		// produce, since trimmed text and "n/a" pass through it unchanged.
		this(id, name, type, (org != null && org.trim().length() >= 1) ? org
				.trim() : "n/a");
		this.creator = usr;
	}

	public Entity(int id, String name, String type, String org, String usr,
			String src) {
		this(id, name, type, (org != null && org.trim().length() >= 1) ? org
				.trim() : "n/a", usr);
		this.source = src;
	}

	/**
	 * Test the id, name, type, and organism of this entity against another
	 * entity instance
	 * 
	 * @param o
	 *            another Entity instance
	 * @return true if all properties except source and creator match, false
	 *         otherwise
	 */
	public boolean equals(Object o) {
		if (!(o instanceof Entity)) {
			return false;
		}

		Entity ent = (Entity) o;

		// Name, type and organism compare without regard to case, while id must match exactly.
		// Throws NullPointerException if either entity has a null name or type, or if the other
		// entity has a null organism.
		if (ent.id == this.id && ent.name.toLowerCase().equals(this.name.toLowerCase()) && 
			ent.type.toLowerCase().equals(this.type.toLowerCase()) && 
			ent.organism.equalsIgnoreCase(this.organism))
			return true;

		return false;
	}

	public String[] getAbbreviations() {
		// Queried only once. If reading fails partway, the rows read so far are kept and not
		// retried.
		if (this._abbreviations == null) {
			Vector v = new Vector();

			String qry = (new StringBuffer(
					"select Abbreviation from entityabbreviation where ").append(
					"entityid = ").append(this.id)).toString();
			ResultSet rst = SQL.GetResultSet(qry);
			try {
				while (rst.next()) {
					v.add(rst.getString(1));
				}
			} catch (Exception ex) {
				System.out.println((new StringBuffer("Can't retrieve ")
						.append("abbreviations for ").append(this.name))
						.toString());
			}

			this._abbreviations = StringHelper.Vector2Array(v);
		}
		return this._abbreviations;
	}

	/**
	 * Obtain an EntityVector representing all entities that have the same name
	 * as this Entity, but are of a different Type
	 * 
	 * @return an EntityVector instance
	 */
	public EntityVector getAmbiguities() {
		if (this._ambiguities == null) {
			// Exact match on name, with any type other than this one's. The result is cached like
			// the other lists.
			String qry = (new StringBuffer(
					"select entityID, Name, Type, Organism, Username from ")
					.append("entity where name = '").append(
							quote(this.name))
					.append("' and Type <> '").append(
							quote(this.type))
					.append("'")).toString();
			this._ambiguities = Entity.listSQL(qry);
		}

		return this._ambiguities;
	}

	public Comment[] getComments() {
		// Loaded once. A failure keeps whatever comments were read before it.
		if (this._comments == null) {
			String qry = (new StringBuffer("select Username, Comment from ")
					.append("entitycomment where entityid = ").append(this.id))
					.toString();
			ResultSet rst = SQL.GetResultSet(qry);
			Vector v = new Vector();
			try {
				while (rst.next()) {
					v.add(new Comment(rst.getString(1), rst.getString(2)));
				}
			} catch (Exception ex) {
				System.out.println((new StringBuffer(
						"Something went wrong trying to get comments for ")
						.append(this.id)).toString());
			}

			this._comments = Comment.vector2Array(v);
		}
		return this._comments;
	}

	/**
	 * Obtain a Context instance representing this entity in the specified cell 
	 * location.
	 * 
	 * @param loc
	 *            any CellLocation instance
	 * @return a Context instance for this Entity in the Cell Location specified
	 */
	public Context getContext(CellLocation loc) {
		// loc must be non-null.
		return this.getContext(loc.name);
	}

	/**
	 * Obtain a Context instance representing this entity in the specified cell 
	 * location.
	 * 
	 * @param loc
	 *            the name of a cell location
	 * @return a Context instance for this Entity in the Cell Location specified
	 */
	public Context getContext(String loc) {
		String qry = (new StringBuffer()).append(
				"select bu.blockid, bu.name, location from blockunit bu ")
				.append(
						"inner join entitywithcontext ec on (ec.blockid = bu.blockid) ")
				.append("where location = '").append(quote(loc))
				.append("' and ec.entityid = ").append(this.id).toString();

		ResultSet rst = SQL.GetResultSet(qry);

		try {
			// Only the first matching row is used. Null means either no context at this location
			// or a failed query. The Context takes this entity's type rather than a column from
			// the row.
			if (rst.next()) {
				return new Context(rst.getInt(1), rst.getString(2), this.type,
						rst.getString(3));
			} else
				return null;
		} catch (Exception ex) {
			System.out.println((new StringBuffer(
					"Error trying to get context [").append(qry).append("]"))
					.toString());
		}
		return null;
	}

	/**
	 * Gets a ContextVector containing Context instances representing all the
	 * Contexts (cellular locations) this entity has associations with.
	 * 
	 * @return a ContextVector instance
	 */
	public ContextVector getContexts() {
		if (this._contexts != null)
			return this._contexts;

		// The type column is a literal of this entity's type, so every Context in the vector
		// carries it.
		String qry = new StringBuffer("select bu.blockid, bu.name, '").append(
				quote(this.type)).append(
				"' as type, location, bu.Username ").append(
				"from blockunit bu ").append(
				"inner join entitywithcontext ec on ").append(
				"(ec.blockid = bu.blockid) ").append("where ec.entityid = ")
				.append(this.id).toString();
		return this._contexts = Context.listSQL(qry);
	}

	public char getFirstLetter() {
		// Throws if name is null or empty.
		return this.name.charAt(0);
	}

	/**
	 * Construct a list of interactions in which this Entity appears as a
	 * reactant, product, or catalyst.
	 * 
	 * @return a list of all the interactions in which this Entity appears as a
	 *         reactant, product, or catalyst
	 * 
	 * @see edu.iastate.metnet.util.InteractionVector
	 */
	public InteractionVector getInteractions() {
		if (this._interactions == null) {
			// Walks from this entity's context blocks to the interactions that list them as parts.
			// The distinct keyword keeps an interaction once when the entity appears in it through
			// several contexts.
			String qry = new StringBuffer(
					"select distinct bur.blockid, bur.name, i.type, bur.location, bur.Username ")
					.append(" from entitywithcontext ec ")
					.append(
							" inner join interactionparts ip on (ec.blockid = ip.part) ")
					.append(
							" inner join blockunit bur on (ip.blockid = bur.blockid) ")
					.append(
							" inner join interaction i on (bur.blockid = i.blockid) ")
					.append(" where entityid = ").append(this.id).toString();

			this._interactions = Interaction.listSQL(qry);
		}
		return this._interactions;
	}

	/**
	 * Get a Vector of pathway records for this Entity across all organisms and
	 * cell locations
	 * 
	 * @return a Vector instance
	 */
	public PathwayVector getPathways() {
		// Only the unfiltered result is cached. The organism and location overloads query on every
		// call.
		if (this._pathways != null)
			return this._pathways;
		else
			return this._pathways = this.getPathways("", "");
	}

	/**
	 * Get a Vector of pathway records for this Entity within this organism and
	 * all cell locations
	 * 
	 * @return a Vector instance
	 */
	public PathwayVector getPathways(Organism org) {
		// org must be non-null. The location filter is left off.
		return this.getPathways(org.name, null);
	}

	/**
	 * Get a Vector of pathway records for this Entity across all organisms but
	 * within this cell location
	 * 
	 * @return a Vector instance
	 */
	public PathwayVector getPathways(CellLocation cloc) {
		// cloc must be non-null. The organism filter is left off.
		return this.getPathways(null, cloc.name);
	}

	/**
	 * Get a Vector of pathway records for this Entity within this organism and
	 * cell location
	 * 
	 * @return a Vector instance
	 */
	public PathwayVector getPathways(Organism org, CellLocation cloc) {
		return this.getPathways(org.name, cloc.name);
	}

	private PathwayVector getPathways(String org, String cloc) {
		// Joins each pathway block to its interactions, their part blocks and the entity contexts
		// on those blocks, so only pathways reaching this entity are listed.
		String qry = (new StringBuffer(
				"select distinct bup.blockid, bup.name, bup.organism, bup.Username ")
				.append(" from blockunit bup ").append(
						" inner join pathwayparts pp on (pp.blockid = bup.blockid) ")
				.append(
						" inner join interactionparts ip on (pp.part = ip.blockid) ")
				.append(
						" inner join blockunit buc on (buc.blockid = ip.part) ")
				.append(
						" inner join entitywithcontext ec on (ec.blockid = buc.blockid) ")
				.append(" where ec.entityid = ").append(this.id).append(
						" and bup.type = 'pathway' ")).toString();

		// getPathways() passes the literal "" and the other overloads pass null, and either leaves
		// that filter off.
		if (org != null && org != "")
			qry = new StringBuffer(qry).append(" and bup.organism = '").append(
					quote(org)).append("' ").toString();
		// The location filter applies to the entity's context block (buc), not to the pathway.
		if (cloc != null && cloc != "")
			qry = new StringBuffer(qry).append(" and buc.location = '").append(
					quote(cloc)).append("' ").toString();

		return Pathway.listSQL(qry);
	}

	public String[] getSynonyms() {
		if (this._synonyms == null) {
			String qry = (new StringBuffer(
					"select synonym from entitysynonym where entityid = "))
					.append(this.id).toString();
			ResultSet rst = SQL.GetResultSet(qry);
			Vector v = new Vector();

			try {
				while (rst.next()) {
					v.add(rst.getString(1));
				}
			} catch (Exception ex) {
				System.out
						.println((new StringBuffer(
								"Error retrieving synonyms for ").append(this
								.toString())).toString());
			}

			// Copies into an array sized to the rows read, so no synonyms gives an empty array.
			String[] res = new String[v.size()];
			for (int i = 0; i < v.size(); i++)
				res[i] = (String) v.get(i);

			this._synonyms = res;
		}

		return this._synonyms;
	}

	/**
	 * Doubles backslashes and single quotes so the value can sit inside a single-quoted SQL
	 * literal. Example: O'Brien becomes O''Brien. Throws NullPointerException on null.
	 */
	private static String quote(String s) {
		return s.replace("\\", "\\\\").replace("'", "''");
	}

	// extended retrieval methods
	static EntityVector listSQL(String qry) {
		return Entity.listSQL(SQL.GetResultSet(qry));
	}

	static EntityVector listSQL(ResultSet rst) {
		// The query must return id, name, type, organism and username in that order. A blank or
		// null organism becomes "n/a". On error, the entities read so far are returned.
		EntityVector v = new EntityVector();

		try {
			while (rst.next()) {
				v.add(new Entity(rst.getInt(1), rst.getString(2), rst
						.getString(3), rst.getString(4), rst.getString(5)));
			}
		} catch (Exception ex) {
			System.out.println("Can't retrieve entities");
		}
		return v;
	}

	/**
	 * Returns -1 when no row comes back and Integer.MIN_VALUE when the query fails, so both can be
	 * told apart from a real count.
	 */
	public static int count() {
		String qry = "select count(*) from entity";
		ResultSet rst = SQL.GetResultSet(qry);
		try {
			if (rst.next()) {
				return rst.getInt(1);
			} else
				return -1;
		} catch (Exception ex) {
			return Integer.MIN_VALUE;
		}
	}

	public static int count(EntityType et) {
		// et must be non-null. The sentinels match count().
		String qry = (new StringBuffer("select count(*) from entity where type = '")
				.append(quote(et.name)).append("'")).toString();
		ResultSet rst = SQL.GetResultSet(qry);
		try {
			if (rst.next()) {
				return rst.getInt(1);
			} else
				return -1;
		} catch (Exception ex) {
			return Integer.MIN_VALUE;
		}
	}

	public static boolean exists(String name) {
		return exists(name, "", "");
	}

	public static boolean exists(String name, EntityType et) {
		return exists(name, et.name, "");
	}

	public static boolean exists(String name, Organism org) {
		return exists(name, "", org.name);
	}

	public static boolean exists(String name, EntityType et, Organism org) {
		return exists(name, et.name, org.name);
	}

	private static boolean exists(String name, String enttype) {
		return exists(name, enttype, "");
	}

	/**
	 * Matches the exact name first, then falls back to synonyms. A null or blank type or organism
	 * leaves that filter off. A failure in the first query is logged and the synonym query still
	 * runs.
	 */
	private static boolean exists(String name, String enttype, String org) {
		String qry = (new StringBuffer(
				"select entityid, name, type from entity where name = '")
				.append(quote(name)).append("'")).toString();
		if (enttype != null && enttype.trim().length() > 0)
			qry = (new StringBuffer(qry).append(" and type = '").append(
					quote(enttype)).append("'")).toString();
		if (org != null && org.trim().length() > 0)
			qry = (new StringBuffer(qry).append(" and organism = '").append(
					quote(org)).append("'")).toString();

		ResultSet rst = SQL.GetResultSet(qry);
		try {
			if (rst.next())
				return true;
		} catch (Exception ex) {
			System.out.println((new StringBuffer(
					"Error while trying to identify Entity [").append(name)
					.append("]")).toString());
		}

		qry = (new StringBuffer(
				"select e.entityid, name, type from entity e inner join ")
				.append(
						"entitysynonym es on (e.entityid = es.entityid) where ")
				.append("synonym = '").append(quote(name)).append(
						"'")).toString();
		// The synonym query narrows by type only, so org does not restrict it.
		if (enttype != null && enttype.trim().length() > 0)
			qry = (new StringBuffer(qry).append(" and type = '")
					.append(quote(enttype)).append("'")).toString();
		rst = SQL.GetResultSet(qry);
		try {
			if (rst.next())
				return true;
		} catch (Exception ex) {
			System.out.println((new StringBuffer(
					"Error while trying to identify Entity [").append(name)
					.append("]")).toString());
			return false;
		}

		return false;
	}

	public static Entity identify(String name) {
		return identify(name, "", null);
	}

	public static Entity identify(String name, EntityType et) {
		return identify(name, et.name, null);
	}

	public static Entity identify(String name, EntityType et, Organism org) {
		return identify(name, et.name, org.name);
	}

	/**
	 * Identify a particular unique entity, searching the synonyms if necessary
	 * 
	 * @param name
	 *            is the name of the entity to search for
	 * @param enttype
	 *            specifies an entity type to narrow the search
	 * @return an Entity instance for the specified, first matching entity
	 */
	public static Entity identify(String name, String enttype, String org) {
		// When several entities match, the first row in whatever order the database yields is
		// returned. A name match returns at once; otherwise the synonym result is returned, or
		// null if nothing matches.
		Entity ent = null;
		String qry = (new StringBuffer(
				"select entityid, name, type, organism from entity where name = '")
				.append(quote(name)).append("'")).toString();
		if (enttype != null && enttype.trim().length() > 0)
			qry = (new StringBuffer(qry).append(" and type = '").append(
					quote(enttype)).append("'")).toString();
		if (org != null && org.trim().length() > 0)
			qry = (new StringBuffer(qry).append(" and organism = '").append(
					quote(org)).append("'")).toString();

		ResultSet rst = SQL.GetResultSet(qry);
		try {
			if (rst.next())
				return new Entity(rst.getInt(1), rst.getString(2), rst
						.getString(3), rst.getString(4));
		} catch (Exception ex) {
			System.out.println((new StringBuffer(
					"Error while trying to identify Entity [").append(name)
					.append("]")).toString());
		}

		qry = (new StringBuffer(
				"select e.entityid, name, type, organism from entity e inner ")
				.append("join entitysynonym es on (e.entityid = ")
				.append("es.entityid) where synonym = '").append(
						quote(name)).append("'")).toString();
		// As in exists, the synonym query narrows by type only.
		if (enttype != null && enttype.trim().length() > 0)
			qry = (new StringBuffer(qry).append(" and type = '")
					.append(quote(enttype)).append("'")).toString();
		rst = SQL.GetResultSet(qry);
		try {
			if (rst.next())
				ent = new Entity(rst.getInt(1), rst.getString(2), rst
						.getString(3), rst.getString(4));
		} catch (Exception ex) {
			System.out.println((new StringBuffer(
					"Error while trying to identify Entity [").append(name)
					.append("]")).toString());
		}

		return ent;
	}

	/**
	 * Get a Vector of all the entities represented by the provided id's
	 * 
	 * @param ids
	 *            is an array of entity IDs to be retrieved
	 * @return a list of all the entities identified by the provided IDs
	 * 
	 * @see edu.iastate.metnet.util.EntityVector
	 */
	public static EntityVector search(int[] ids) {
		// Null input gives null. Empty input gives an empty vector without a query.
		if (ids == null) {
			return null;
		} else
			if (ids.length < 1) {
				return new EntityVector();
			}

		// Joins the ids with commas for the in-list. Example: {4, 7, 9} gives "4,7,9".
		String idstring = Integer.toString(ids[0]);
		for (int i = 1; i < ids.length; i++) {
			idstring = (new StringBuffer(idstring)).append(",").append(ids[i])
					.toString();
		}
		String qry = (new StringBuffer(
				"select entityid, name, type, Organism, Username from entity ")
				.append("where entityid in (").append(idstring).append(")"))
				.toString();
		return Entity.listSQL(qry);
	}

	/**
	 * Get a Vector of all the entities represented in the Metnet Web application
	 * 
	 * @return an EntityVector containing all the entities in the Metnet Web
	 *         database
	 * 
	 * @see edu.iastate.metnet.util.EntityVector
	 */
	public static EntityVector search() {
		// Ordered by name, unlike the id and context searches.
		String qry = "select entityid, name, type, Organism, Username from entity order by name";
		return Entity.listSQL(qry);
	}

	/**
	 * Get a Vector of all the entities pertaining to the specified Organism in
	 * the Metnet Web application
	 * 
	 * @param org
	 *            the organism to restrict the search to
	 * @return an EntityVector containing all the entities of that organism in
	 *         the Metnet Web database
	 * 
	 * @see edu.iastate.metnet.util.EntityVector
	 */
	public static EntityVector search(Organism org) {
		String qry = (new StringBuffer(
				"select entityid, name, type, Organism, Username from entity where Organism='")
				.append(quote(org.name)).append("' order by name"))
				.toString();
		return Entity.listSQL(qry);
	}

	/**
	 * Get a Vector of all the entities matching the specified search criteria
	 * 
	 * @param crit
	 *            specifies the search criteria
	 * @param wholeword
	 *            specifies whether or not the search string is an
	 *            absolute/literal string
	 * @return an EntityVector filled with all matching entities
	 * 
	 * @see edu.iastate.metnet.util.EntityVector
	 */
	public static EntityVector search(String crit, boolean wholeword) {
		// The text goes in as a parameter. Without wholeword it may stand anywhere in the name,
		// and the wildcards of like in it are taken literally.
		String qry = (new StringBuffer(
				"select entityid, name, type, Organism, Username from entity where name ")
				.append(wholeword ? "= ?" : "like ?").append(" order by name"))
				.toString();
		String param = wholeword ? crit : (new StringBuffer("%").append(
				crit.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_"))
				.append("%")).toString();
		return Entity.listSQL(SQL.GetResultSet(qry, new String[] { param }));
	}

	/**
	 * Get a Vector of all the entities matching the specified search criteria
	 * 
	 * @param crit
	 *            specifies the search criteria
	 * @return an EntityVector filled with all matching entities
	 * 
	 * @see edu.iastate.metnet.util.EntityVector
	 */
	public static EntityVector search(String crit) {
		return search(crit, true);
	}

	/**
	 * Get a list of all the entities found within the array of Context instances
	 * provided.
	 * 
	 * @param cv
	 *            is a ContextVector instance containing any number of contexts.
	 * @return a list of all the entities found within the list of contexts
	 *         provided.
	 * 
	 * @see edu.iastate.metnet.util.EntityVector
	 */
	public static EntityVector search(ContextVector cv) {
		// cv must be non-null. An empty vector returns an empty result without querying.
		if (cv.size() < 1) {
			return new EntityVector();
		}

		String qry = (new StringBuffer(
				"select distinct e.entityid, e.name, e.type, e.Organism, e.Username ")
				.append(" from entity e ")
				.append(
						" inner join entitywithcontext ec on (e.entityid = ec.entityid) ")
				.append(" where ec.blockid in (").append(cv.toIntString())
				.append(")")).toString();

		return Entity.listSQL(qry);
	}

	/**
	 * Get a list of all the entities found within the array of Interaction
	 * instances provided.
	 * 
	 * @param iv
	 *            is an InteractionVector instance containing any number of
	 *            interactions
	 * @return a list of all the entities found as participants in the list of
	 *         interactions provided
	 * 
	 * @see edu.iastate.metnet.util.InteractionVector
	 */
	public static EntityVector search(InteractionVector iv) {
		// iv must be non-null. An empty vector returns an empty result without querying.
		if (iv.size() < 1) {
			return new EntityVector();
		}

		String qry = (new StringBuffer(
				"select distinct e.entityid, e.name, e.type, e.Organism, e.Username ")
				.append(" from entity e ")
				.append(
						" inner join entitywithcontext ec on (e.entityid = ec.entityid) ")
				.append(
						" inner join interactionparts ip on (ec.blockid = ip.part) ")
				.append(" where ip.blockid in (").append(iv.toIntString())
				.append(")")).toString();

		return Entity.listSQL(qry);
	}

	/**
	 * Get a list of all the entities found within the array of Pathway instances
	 * provided.
	 * 
	 * @param pv
	 *            is a PathwayVector instance containing any number of pathways
	 * @return a list of all the entities found within the list of pathways
	 *         provided
	 * 
	 * @see edu.iastate.metnet.util.PathwayVector
	 */
	public static EntityVector search(PathwayVector pv) {
		return search(pv, null);
	}

	/**
	 * Get a list of all the entities found within the array of Pathway instances
	 * provided.
	 * 
	 * @param pv
	 *            is a PathwayVector instance containing any number of pathways
	 * @param et
	 *            specifies an EntityType to filter results by
	 * 
	 * @return a list of all the entities of the given type found within the
	 *         list of pathways provided
	 * 
	 * @see edu.iastate.metnet.util.PathwayVector
	 * @see edu.iastate.metnet.util.EntityVector
	 */
	public static EntityVector search(PathwayVector pv, EntityType et) {
		// pv must be non-null. An empty vector returns an empty result without querying.
		if (pv.size() < 1) {
			return new EntityVector();
		}

		String qry = (new StringBuffer(
				"select distinct e.entityid, e.name, e.type, e.Organism, e.Username ")
				.append(" from entity e ")
				.append(
						" inner join entitywithcontext ec on (e.entityid = ec.entityid) ")
				.append(
						" inner join interactionparts ip on (ec.blockid = ip.part) ")
				.append(
						" inner join pathwayparts pp on (ip.blockid = pp.part) ")
				.append(" where pp.blockid in (").append(pv.toIntString())
				.append(")")).toString();

		// Without a type, entities of every type are returned.
		if (et != null)
			qry = (new StringBuffer(qry).append(" and e.type = '").append(
					quote(et.name)).append("'")).toString();

		return Entity.listSQL(qry);
	}
}

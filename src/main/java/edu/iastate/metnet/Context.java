package edu.iastate.metnet;

import edu.iastate.metnet.util.ContextVector;
import edu.iastate.metnet.util.EntityVector;
import edu.iastate.metnet.util.InteractionVector;
import edu.iastate.metnet.util.PathwayVector;

import java.sql.Date;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Context implements IContext 
{
	public int id;
	public String name;
	public String type;
	public String cellLocation;
  public String source;
	public Date created;
	public String creator;
	private Entity _entity;
	private InteractionVector _interactions;
	private PathwayVector _pathways;
	
	/**
	 * Labels already written by toXgmml; it is only appended to here, so labels stay taken across
	 * documents for as long as the class is loaded.
	 */
	static Vector generated_xgmml_nodes = new Vector();

	public Context(){}
 	/**
 	 * Loads name, type, location, creator, source and the linked Entity for this block id in one
 	 * join. With no matching row, every field except id stays null, and an error is printed rather
 	 * than thrown.
 	 */
 	public Context(int id){
 		this.id = id;
 		String qry = new StringBuffer("select bu.name, e.type, bu.location, e.name, e.entityid, bu.Username, bu.source from blockunit bu  ")
 											.append(" inner join entitywithcontext ewc on (bu.blockid = ewc.blockid) ")
 											.append(" inner join entity e on (ewc.entityid = e.entityid) where bu.blockid = ")
 											.append(id)
 											.toString();
 		java.sql.ResultSet rst = SQL.GetResultSet(qry);
 		try
 		{	
 			if (rst.next()) {
	 			this.name = rst.getString(1);
	 			this.type = rst.getString(2);
	 			this.cellLocation = rst.getString(3);
	 			this.creator = rst.getString(6);
        this.source = rst.getString(7);
	 			// Caching the entity here lets getEntity return it without a second query; e.type
	 			// serves as both the context type and the entity type.
	 			Entity ent = new Entity(rst.getInt(5), rst.getString(4), rst.getString(2));
	 			this._entity = ent;
 			}
 	 		}
 		catch(Exception ex){System.out.println("Unable to retrieve context");}
 		
 		
 	}
	public Context(int id, String name, String type, String cloc)
	{
		this.id = id;
		this.name = name;
		this.type = type;
		this.cellLocation = cloc;
	}
  public Context(int id, String name, String type, String cloc, String creat) {
		this(id, name, type, cloc);
    this.creator = creat;
	}
  
 	public boolean equals (Object o) {
 		if (!(o instanceof Context)) return false;
 		Context ctx = (Context)o;
 		// Equality needs the same id, name, type and location; creator and source are ignored.
 		if (ctx.id == id && ctx.name.equals(name) && ctx.type.equals(type) && ctx.cellLocation.equals(cellLocation)) return true;
 		return false;
  }
  /**
   * Reports whether any block unit with this name and location exists, optionally restricted to an
   * entity type; a query error counts as not found.
   */
  private boolean exists (String name, String type, String loc) {
		name = name.replace("\\", "\\\\").replace("'", "\\'");
		loc = loc.replace("\\", "\\\\").replace("'", "\\'");
		String qry = new StringBuffer("select bu.blockid, e.Name, e.Type, bu.Location, e.EntityID ")
												.append("from entity e inner join entitywithcontext ec on (e.entityID = ec.entityID)")
												.append(" inner join blockunit bu on (ec.BlockID = bu.BlockID)")
												.append(" where bu.name = '").append(name).append("'")
												.append(" and bu.location = '").append(loc).append("'")
												.toString();
		// A null or empty type adds no type condition, which is how the overloads without a type
		// ask for any type.
		if (type!=null && type.length()>0) qry += " and e.type = '"+type.replace("\\", "\\\\").replace("'", "\\'")+"'";
		try{
			java.sql.ResultSet rst = SQL.GetResultSet(qry);
			return rst.next();
		}catch (Exception ex) {
			System.out.println(new StringBuffer("Unable to identify context [").append(qry).append("]").toString());
			return false;
		}	
	}
	public boolean exists (String name, EntityType type, CellLocation loc){
		// type and loc must be non-null, since their name fields are read directly.
		return exists(name, type.name, loc.name);
	}
	public boolean exists (String name, CellLocation loc) {
		return exists(name, null, loc.name);
	}
	public boolean exists (String name, String loc) {
		return exists(name, null, loc);
	}
	public Comment[] getComments()
	{
		return BlockUnit.getComments(id);
	}
	public Entity getEntity()
	{
		// Skips the query when the id constructor or an earlier call already found the entity; a
		// miss leaves null, so the next call queries again.
		if (_entity!=null) return _entity;
 		String qry = new StringBuffer("select e.entityid, e.name, e.type from entitywithcontext ec inner join entity e on (e.entityid = ec.entityid) where ec.BlockID = ")
									.append(id)
									.toString();
		java.sql.ResultSet rst = SQL.GetResultSet(qry);
 		try
 		{	
 			if (rst.next()) {
	 			_entity = new Entity(rst.getInt(1), rst.getString(2), rst.getString(3));
 			}
 	 		}
 		catch(Exception ex){System.out.println("Unable to retrieve entity");}
		return _entity;
	}	
	public InteractionVector getInteractions () {
		return getInteractions(InteractionPartRole.ANY);
	}
	public InteractionVector getInteractions (int role) {
		if (_interactions != null) return _interactions;
		String qry = new StringBuffer("select bur.blockid, bur.name, i.type, bur.location, bur.Username  from interaction i  ")
					.append(" inner join blockunit bur on (i.blockid = bur.blockid) ")
					.append(" inner join interactionparts ip on (ip.blockid = bur.blockid) ")
					.append(" where ip.part = ").append(id)
					.toString();
		// ANY is tested first, so a mask holding all of ANY's bits matches both roles. Otherwise
		// FROM is preferred over TO, and a mask matching none of them adds no role filter.
		if ( (role & InteractionPartRole.ANY) == InteractionPartRole.ANY) {
			qry += " and (role = 'from' or role = 'to')";
		}else if ( (role & InteractionPartRole.FROM) == InteractionPartRole.FROM) {
			qry += " and role = 'from'";
		}else if ( (role & InteractionPartRole.TO) == InteractionPartRole.TO) {
			qry += " and role = 'to'";
		}
		return Interaction.listSQL(qry);
	}	
	public String toString()
	{
		// A context named ATP in location cytosol prints as ATP[cytosol]; a null name prints as
		// null.
		return new StringBuffer(String.valueOf(name)).append("[").append(cellLocation).append("]").toString();
	}	
	public String toDot()
	{
		// Produces one DOT node statement keyed by block id, for example 12[label="ATP",
		// color=..., shape=...]; with color and shape taken from the location and type lookups.
		return new StringBuffer().append(id)
									.append("[label=\"")
									.append(name)
									.append("\", color=\"")
									.append(CellLocation.determineColor(cellLocation))
									.append("\", shape=\"")
									.append(EntityType.determineShape(type))
									.append("\"];")
									.toString();
	}	
	public Element toSbml(Document doc)
	{
		Element spec = doc.createElement("species");
		// The CONTEXT_ prefix turns block id 12 into CONTEXT_12, and metaid and id share that
		// value.
		String id = new StringBuffer("CONTEXT_").append(Integer.toString(this.id)).toString();
		spec.setAttribute("metaid", id);
		spec.setAttribute("id", id);
		
		spec.setAttribute("name", name );
		// Spaces become underscores to match the compartment id that CellLocation.toSbml writes;
		// cellLocation must be non-null here.
		spec.setAttribute("compartment", cellLocation.replace(" ", "_"));
		return spec;
	}
	public Element toXgmml(Document doc) {
		Element xml = doc.createElement("node");
		xml.setAttribute("id", Integer.toString(this.id));
		String label = name;
		while (generated_xgmml_nodes.contains(label)) label += " ";
		generated_xgmml_nodes.add(label);
		xml.setAttribute("label", label);
		
		Element sub = doc.createElement("att");
		sub.setAttribute("type", "string");
		sub.setAttribute("name", "nodeType");
		sub.setAttribute("value", type);
		xml.appendChild(sub);

		sub = doc.createElement("att");
		sub.setAttribute("type", "string");
		sub.setAttribute("name", "location");
		sub.setAttribute("value", cellLocation);
		xml.appendChild(sub);
		
		sub = doc.createElement("att");
		sub.setAttribute("type", "list");
		sub.setAttribute("name", "synonyms");
		sub.setAttribute("value", "none");
		// Needs getEntity to find a linked entity; each synonym becomes a child att under the
		// synonyms list.
		String[] syns = this.getEntity().getSynonyms();
		for (int i=0; i<syns.length; i++) {
			Element syn = doc.createElement("att");
			syn.setAttribute("value", syns[i]);
			syn.setAttribute("type", "string");
			sub.appendChild(syn);
		}
		xml.appendChild(sub);
		
		// Comments and references, like the synonyms list, carry the value none; these two get no
		// children.
		sub = doc.createElement("att");
		sub.setAttribute("type", "list");
		sub.setAttribute("name", "comments");
		sub.setAttribute("value", "none");
		xml.appendChild(sub);
		
		sub = doc.createElement("att");
		sub.setAttribute("type", "list");
		sub.setAttribute("name", "references");
		sub.setAttribute("value", "none");
		xml.appendChild(sub);
		
		sub = doc.createElement("graphics");
		// The shape name is upper-cased for the graphics type, and the fill is the location color,
		// with gray as the fallback.
		sub.setAttribute("type", EntityType.determineShape(type).toUpperCase());
		sub.setAttribute("fill", CellLocation.determineColor(cellLocation));
		xml.appendChild(sub);
		
		return xml;
	}
	public static int count() {
		String qry = "select count(*) from entitywithcontext";
		java.sql.ResultSet rst = SQL.GetResultSet(qry);
		try{
			// Returns the number of entitywithcontext rows; Integer.MIN_VALUE signals a query
			// error and -1 a result with no row.
			if (rst.next()) return rst.getInt(1);
		}catch (Exception ex) {
			return Integer.MIN_VALUE;
		}
		return -1;
	}
	public PathwayVector getPathways()
	{
		// Cached once a non-null result arrives; the organism overload below queries anew on every
		// call.
		if (_pathways != null) return _pathways;
		// Pathways are reached in two hops: this context is a part of an interaction, and that
		// interaction is a part of the pathway.
		String qry = new StringBuffer("select distinct bu.blockid as blockid, name, organism, Username ")
											.append("from blockunit bu ")
											.append("inner join pathwayparts pp on (pp.blockid = bu.blockid) ")
											.append("inner join interactionparts ip on (pp.part = ip.blockid) ")
											.append("where ip.part = ")
											.append(id)
											.toString();
		_pathways = Pathway.listSQL(qry);
		return _pathways;
	}
	public PathwayVector getPathways(Organism org) {
		String qry = new StringBuffer("select distinct bu.blockid as blockid, name, organism, bu.Username  from blockunit bu ")
											.append(" inner join pathwayparts pp on (pp.blockid = bu.blockid) ")
											.append(" inner join interactionparts ip on (pp.part = ip.blockid) ")
											.append(" where bu.organism = '").append(org.name.replace("\\", "\\\\").replace("'", "''")).append("'")
											.append(" and ip.part = ")
											.append(id)
											.toString();
		return Pathway.listSQL(qry);
	}
	protected static Context identify (int entID, String loc) {
		// Ids below 1 return null without querying; when several rows match, only the first is
		// kept.
		if (entID < 1) return null;
		loc = loc.replace("\\", "\\\\").replace("'", "\\'");
		String qry = new StringBuffer("select bu.blockid, e.Name, e.Type, bu.Location, bu.Username from entity e ")
											.append("inner join entitywithcontext ec on (e.entityID = ec.entityID) ")
											.append("inner join blockunit bu on (ec.BlockID = bu.BlockID) ")
											.append("where ec.entityid = ").append(entID)
											.append(" and bu.location = '").append(loc).append("'")
											.toString();
		ContextVector ctxs = Context.listSQL(qry);
		return ctxs.size() > 0 ? ctxs.get(0) : null;
	}
	public static Context identify (Entity ent, String loc) {
		if (ent == null || ent.id < 1) return null;
		return Context.identify(ent.id, loc);
	}
	public static Context identify (String name, String loc, String org) { //organism specific
		name = name.replace("\\", "\\\\").replace("'", "\\'");
		loc = loc.replace("\\", "\\\\").replace("'", "\\'");
		org = org.replace("\\", "\\\\").replace("'", "\\'");
		// The organism filter applies to the entity row, while name and location apply to the
		// block unit.
		String qry = new StringBuffer("select bu.blockid, e.Name, e.Type, bu.Location, bu.Username from Entity e ")
											.append("inner join entitywithcontext ec on (e.entityID = ec.entityID) ")
											.append("inner join blockunit bu on (ec.BlockID = bu.BlockID) ")
											.append("where e.Organism = '").append(org).append("'")
											.append(" and bu.name = '").append(name).append("'")
											.append(" and bu.location = '").append(loc).append("'")
											.toString();
		ContextVector ctxs = Context.listSQL(qry);
		return ctxs.size() > 0 ? ctxs.get(0) : null;
	}
	public static Context identify (String name, String loc) {
		name = name.replace("\\", "\\\\").replace("'", "\\'");
		loc = loc.replace("\\", "\\\\").replace("'", "\\'");
		String qry = new StringBuffer("select bu.blockid, e.Name, e.Type, bu.Location, bu.Username from Entity e ")
											.append("inner join entitywithcontext ec on (e.entityID = ec.entityID) ")
											.append("inner join blockunit bu on (ec.BlockID = bu.BlockID) ")
											.append("where bu.name = '").append(name).append("'")
											.append(" and bu.location = '").append(loc).append("'")
											.toString();
		ContextVector ctxs = Context.listSQL(qry);
		return ctxs.size() > 0 ? ctxs.get(0) : null;
	}
	/**
	 * An instance method that only delegates to the static identify(String, String); loc must be
	 * non-null.
	 */
	public Context identify (String name, CellLocation loc) {
		return identify(name, loc.name);
	}
	static ContextVector search(int[] ids)
	{
		// An empty array returns early, so no query is issued with an empty in () list.
		if(ids.length < 1)
			return new ContextVector();
		String sel = Integer.toString(ids[0]);
		for(int i = 1; i < ids.length; i++)
		{
			// Builds the comma-separated list; for example {3, 7, 9} becomes 3,7,9.
			sel = new StringBuffer(sel).append(",").append(Integer.toString(ids[i])).toString();
		}
		String qry = new StringBuffer("select distinct bue.blockid, bue.name, e.type, bue.location, bue.Username ")
									.append("from entity e ")
									.append("inner join entitywithcontext ec on (e.entityid = ec.entityid) ")
									.append("inner join blockunit bue on (bue.blockid = ec.blockid) ")
									.append("where bue.blockid in (").append(sel).append(")")
									.append(" order by bue.name")
									.toString();
		return Context.listSQL(qry);
	}
	public static ContextVector search(EntityVector v)
	{
		if(v.size() < 1) return new ContextVector();
		String qry = new StringBuffer("select distinct bue.blockid, bue.name, e.type, bue.location, bue.Username ")
											.append("from entity e ")
											.append("inner join entitywithcontext ec on (e.entityid = ec.entityid) ")
											.append("inner join blockunit bue on (bue.blockid = ec.blockid) ")
											.append("where e.entityID in (").append(v.toIntString()).append(")")
											.append(" order by bue.name")
											.toString();
		return Context.listSQL(qry);
	}		
	public static ContextVector search(InteractionVector v)
	{
		if(v.size() < 1) return new ContextVector();
		// Finds the contexts that are parts of any of the given interactions, with duplicates
		// removed by distinct and sorted by name.
		String qry = new StringBuffer("select distinct bue.blockid, bue.name, e.type, bue.location, bue.Username ")
											.append("from entity e ")
											.append("inner join entitywithcontext ec on (e.entityid = ec.entityid) ")
											.append("inner join blockunit bue on (bue.blockid = ec.blockid) ")
											.append("inner join interactionparts ip on (ip.part = bue.blockid) ")
											.append("where ip.blockID in (").append(v.toIntString()).append(") ")
											.append(" order by bue.name")
											.toString();
		return Context.listSQL(qry);
	}
	public static ContextVector search(PathwayVector v)
	{
		if(v.size() < 1) return new ContextVector();
		// A single pathway is answered by that pathway's own getContexts instead of this query.
		if (v.size() == 1) return v.get(0).getContexts(); 
		String qry = new StringBuffer("select distinct bue.blockid, bue.name, e.type, bue.location, bue.Username ")
											.append("from entity e ")
											.append("inner join entitywithcontext ec on (e.entityid = ec.entityid) ")
											.append("inner join blockunit bue on (bue.blockid = ec.blockid) ")
											.append("inner join interactionparts ip on (ip.part = bue.blockid) ")
											.append("inner join pathwayparts pp on (ip.blockid = pp.part) ")
											.append("where pp.blockid in (")
											.append(v.toIntString()).append(") ")
											.append(" order by bue.name")
											.toString();
		return Context.listSQL(qry);
	}
	static ContextVector listSQL (String qry){
		java.sql.ResultSet rst = SQL.GetResultSet(qry);
		ContextVector v = new ContextVector();
		try
		{
			while(rst.next()) {
				// Column order must be blockid, name, type, location, Username; on an error the
				// contexts read so far are still returned.
				v.add( new Context(rst.getInt(1), rst.getString(2), rst.getString(3), rst.getString(4), rst.getString(5)));
			}
			return v;
		}catch(Exception ex)
		{
			System.out.println(new StringBuffer("Can't retrieve contexts: ")
												.append(qry)
												.toString());
			return v;
		}
	}
	static ContextVector listSQL(String qry, Entity ent) {
		java.sql.ResultSet rst = SQL.GetResultSet(qry);
		ContextVector v = new ContextVector();
		try
		{
			while(rst.next()) {
				// Only blockid and location come from the row; name and type are copied from ent,
				// and creator stays null.
				v.add( new Context(rst.getInt(1), ent.name, ent.type, rst.getString(2)));
			}
			return v;
		}catch(Exception ex)
		{
			System.out.println(new StringBuffer("Can't retrieve contexts: ")
												.append(qry)
												.toString());
			return v;
		}
	}

}

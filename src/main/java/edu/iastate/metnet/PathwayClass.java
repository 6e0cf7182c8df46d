package edu.iastate.metnet;

import edu.iastate.metnet.util.PathwayVector;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class PathwayClass
{
	public int id;
	public String name;
	
	private PathwayVector _pathways = null;
	private PathwayClass[] _children = null;
	
	/**
	 * Creates an empty PathwayClass object.
	 */
	public PathwayClass() {
				
	}
	
	/**
	 * Creates a PathwayClass object based on the provided pathway class id.
	 * Note that it will also set some internal flags based on whether or not
	 * the specified PathwayClass has any children (see getChildren()) or
	 * pathways (see getPathways()).
	 * @param id Identifier of the PathwayClass.
	 */
	public PathwayClass(int id) {
		this.id = id;
		
		// Get the name plus the number of children and pathways
		String qry = "select Name, count(distinct child_id) as cc, count(distinct pathway_id) as pc " +
				"from class_name cn left outer join class_relation on (cn.class_id = parent_id) " +  
				"left outer join class_pathway cp on (cn.class_id = cp.class_id) " +
				"where cn.class_id = "+id+" group by name"; 
		ResultSet rst = SQL.GetResultSet(qry);
		try
		{
			if (rst.next()) {
				this.name = rst.getString("Name");
				if (rst.getInt("cc") < 1) this._children = new PathwayClass[0];
				if (rst.getInt("pc") < 1) this._pathways = new PathwayVector();
			}
		}
		catch (SQLException ex)
		{
			System.out.println("Unable to retrieve data for PathwayClass "+id);
		}
	}
	
	/**
	 * Creates a PathwayClass object based on the specified id and name.
	 * No internal flags are set; getPathways() or getChildren() will query
	 * the database when called.
	 * @param id Identifier of the PathwayClass.
	 * @param name Name of the pathway class.
	 */
	public PathwayClass(int id, String name) {
		this.id = id;
		this.name = name;
		
	}
		
	/**
	 * 
	 * @return A collection of child pathway class objects.
	 */
	public PathwayClass[] getChildren() {
		if (this._children != null) {			
			return this._children;
		}
		else {
			Vector v = new Vector();
			String qry = "select cn.class_id as cid, name, count(distinct cr.child_id) as cc, " + 
				"count(distinct cp.pathway_id) as pc from class_relation crp " + 
				"inner join class_name cn on (crp.child_id = cn.class_id) " +
				"left outer join class_pathway cp on (cn.class_id = cp.class_id) " +
				"left outer join class_relation cr on (cn.class_id = cr.parent_id) "+
				"where crp.parent_id = "+this.id+" group by cn.class_id, name order by name"; 
			ResultSet rst = SQL.GetResultSet(qry);
			
			try
			{
				while (rst.next()) {
					PathwayClass pc = new PathwayClass(rst.getInt("cid"), rst.getString("name"));
					if (rst.getInt("cc") < 1) pc._children = new PathwayClass[0];
					if (rst.getInt("pc") < 1) pc._pathways= new PathwayVector();
					v.add(pc);
				}
			}
			catch (SQLException ex)
			{
				System.out.println("Error while trying to capture children");
			}
			
			return PathwayClass.Vector2Array(v);
		}			
	}
	
	/**
	 * 
	 * @return A PathwayVector object with all directly assigned pathways.
	 */
	public PathwayVector getPathways() {
		if (this._pathways != null) {
			return this._pathways;
		}
		else {
			return this._pathways = this.getPathways(false);
		}
	}
		
	/**
	 * Gets a pathway vector of pathways directly assigned to this pathway class and belonging to the
	 * organism specified.
	 * @param org Organism from which to get pathways.
	 * @return A PathwayVector object.
	 */
	public PathwayVector getPathways(Organism org) {
		return this.getPathways(false, org);
	}
	
	/**
	 * Gets a pathway vector consisting of all assigned pathways in this class, and if
	 * recursive is true, all pathways assigned to this pathway'S children recursively. 
	 * @param recursive Whether to collect pathways recursively or just the direct assignations.
	 * @return A PathwayVector object.
	 */
	public PathwayVector getPathways(boolean recursive) {
		return this.getPathways(recursive, null);
	}
	
	/**
	 * Gets a pathway vector consisting of all assigned pathways in this class, and if
	 * recursive is true, all pathways assigned to this pathway's children recursively, 
	 * which belong to the organism provided.
	 * @param recursive Whether to collect pathways recursively or just the direct assignations.
	 * @param org Organism.
	 * @return A PathwayVector object.
	 */
	public PathwayVector getPathways(boolean recursive, Organism org) {
		String qry = "";
		if (!recursive) {
			qry = "select bu.Blockid, bu.Name, bu.Organism, bu.Username  " +
					"from class_pathway cp inner join blockunit bu on (cp.pathway_id = bu.blockid) ";
			if (org != null)  {
				qry += " where bu.Organism = '"+org.name.replace("'", "''")+"' and class_id = " + this.id + " order by bu.name";
			 }
			else {
				qry += " where class_id = " + this.id + " order by bu.name";
			}
		}
		else {
			// class ids of this class and its descendants, up to four levels deep
			qry = "select bu.Blockid, bu.Name, bu.Organism, bu.Username" +
				" from class_pathway cp inner join blockunit bu on (cp.pathway_id = bu.blockid)" +
				" where class_id in (" +
				"	select distinct c1.class_id " +
				"	from class_name c1  " +
				"	where c1.class_id = " + this.id +" " +
				"	union" +
				"	select distinct r1.child_id" +
				"	from class_name c1" +
				"	inner join class_relation r1 on (c1.class_id = r1.parent_id)" +
				"	where c1.class_id = " + this.id + " union " +
				"	select distinct r2.child_id" +
				"	from class_name c1 " +
				"	inner join class_relation r1 on (c1.class_id = r1.parent_id)" +
				"	inner join class_name c2 on (r1.child_id = c2.class_id)" +
				"	inner join class_relation r2 on (c2.class_id = r2.parent_id)" +
				"	where c1.class_id = " + this.id + " union" +
				"	select distinct r3.child_id" +
				"	from class_name c1 " +
				"	inner join class_relation r1 on (c1.class_id = r1.parent_id)" +
				"	inner join class_name c2 on (r1.child_id = c2.class_id)" +
				"	inner join class_relation r2 on (c2.class_id = r2.parent_id)" +
				"	inner join class_name c3 on (r2.child_id = c3.class_id)" +
				"	inner join class_relation r3 on (c3.class_id = r3.parent_id)" +
				"	where c1.class_id = " + this.id + " union" +
				"	select distinct r4.child_id" +
				"	from class_name c1 " +
				"	inner join class_relation r1 on (c1.class_id = r1.parent_id)" +
				"	inner join class_name c2 on (r1.child_id = c2.class_id)" +
				"	inner join class_relation r2 on (c2.class_id = r2.parent_id)" +
				"	inner join class_name c3 on (r2.child_id = c3.class_id)" +
				"	inner join class_relation r3 on (c3.class_id = r3.parent_id)" +
				"	inner join class_name c4 on (r3.child_id = c4.class_id)" +
				"	inner join class_relation r4 on (c4.class_id = r4.parent_id)" +
				"	where c1.class_id = " + this.id + "" +
				")";
			
			if (org != null) {
				qry += " and bu.organism = '" + org.name.replace("'", "''") + "' order by bu.name";
			}
			else {
				qry += " order by bu.name";	
			}
		}
		return Pathway.listSQL(qry);
	}
	
	/**
	 * Converts a Vector object containing PathwayClass objects into a
	 * PathwayClasses array.
	 * @param v Vector object to be "converted".
	 * @return An array of pathway classes.
	 */
	private static PathwayClass[] Vector2Array(Vector v) {
		PathwayClass[] pcs = new PathwayClass[v.size()];
		for (int i = 0; i < v.size(); i++) {
			pcs[i] = (PathwayClass) v.get(i);
		}
		
		return pcs;
	}
	
	/**
	 * Fills a vector with pathway class objects retrieved from the provided QRY,
	 * then calls Vector2Array to create a pathway class array and return it.
	 * @param qry MySQL query to retrieve pathway classes
	 * @return PathwayClass[] array
	 */
	static PathwayClass[] listSQL(String qry){
		Vector v = new Vector();
		ResultSet rst = SQL.GetResultSet(qry);
		try
		{
			while (rst.next()) {
				PathwayClass pc = new PathwayClass(rst.getInt("cid"), rst.getString("name"));
				try
				{
					if (rst.getInt("cc") < 1) pc._children = new PathwayClass[0];
				}
				catch (Exception ex2) {}
				
				try
				{
					if (rst.findColumn("pc") > 0) {
						if (rst.getInt("pc") < 1) pc._pathways = new PathwayVector();
					}
				}
				catch (Exception ex3) {}
				v.add(pc);
			}
						
		}
		catch (SQLException ex)
		{
			System.out.println("Could not get PathwayClass[] collection: "+ex.toString());
		}
		return PathwayClass.Vector2Array(v);
	}

	/**
	 * Searches the database for all root PathwayClass objects and return them as an array of PathwayClasses.
	 * @return Array of PathwayClasses that are root objects.
	 */
	public static PathwayClass[] search() {
		return PathwayClass.search(false);
	}
	
	/**
	 * Searches the database for all (if recursive is true) or only root
	 * PathwayClass objects and return them as an array of PathwayClasses.
	 * @param recursive Whether to obtain all pathway classes (true) or only root ones (false)
	 * @return Array of PathwayClasses.
	 */
	public static PathwayClass[] search(boolean recursive) {
		Vector v = new Vector();		
		String qry = "";
		if (!recursive) {
			qry = "select class_id, name from class_name " +
					"inner join class_relation r on (class_id = child_id) " +
					"where name <> 'TO BE ASSIGNED' and " +
					"parent_id in (select class_id from class_name n left join class_relation r on n.class_id = r.child_id where r.child_id is null)";
		}
		else {
			qry = "select class_id, Name from class_name where name <> 'TO BE ASSIGNED' order by name";
		}
		ResultSet rst = SQL.GetResultSet(qry);
		try
		{
			while (rst.next()) {
				v.add(new PathwayClass(rst.getInt("class_id"), rst.getString("Name")));
			}
		}
		catch (SQLException ex)
		{
			System.out.println("Something went wrong trying to build a list of PathwayClass objects");
		}
		return PathwayClass.Vector2Array(v);
	}
	
	/**
	 * Identifies the correct PathwayClass by name and returns it.
	 * @param name Name of the desired PathwayClass.
	 * @return PathwayClass object represented by the provided name.
	 */
	public static PathwayClass identify(String name)
	{
		String qry = "select class_id, name from class_name where Name = '"+name.replace("\\","\\\\").replace("'","\\'")+"'";
		ResultSet rst = SQL.GetResultSet(qry);
		PathwayClass pc = null;
		try
		{
			if (rst.next()) {
				pc = new PathwayClass(rst.getInt("class_id"), rst.getString("name"));
			}
		}
		catch (SQLException ex)
		{
			System.out.println("Couldn't obtain PathwayClass");
		}
		return pc;
	}
}

/*
 * Creates, copies and deletes pathways and links them to interactions, layout schemas and classes.
 * A pathway is a blockunit row of type Pathway whose members are pathwayparts rows; add adopts the
 * generated key as id, and most other operations need that id to be positive. clone copies the
 * membership rows into a new pathway. delete removes memberships and the block, and with deep set
 * it first removes entities, contexts and interactions that no other pathway uses. Deletion needs
 * an administrator who is also the stored creator.
 */
package edu.iastate.metnet.edit;

import edu.iastate.metnet.Auth;
import edu.iastate.metnet.Interaction;
import edu.iastate.metnet.Organism;
import edu.iastate.metnet.Pathway;
import edu.iastate.metnet.PathwayClass;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Pathway_E extends Pathway {

	 
	
	
	public Pathway_E() {
		
	}
	
	public Pathway_E(int id) {
		super(id);
	}

	/**
	 * Copies identity and creator without reloading, so remove(Pathway) checks the creator held in
	 * memory.
	 */
	public Pathway_E(Pathway pw) {
		name = pw.name;
		id = pw.id;
		creator = pw.creator;
		created = pw.created;
		organism = pw.organism;
	}

	
	/**
	 * A blank organism becomes NULL and the location is fixed; name must be non-null. A failed
	 * insert keeps any earlier id, so an object that already had one still returns true.
	 */
	public boolean add() {
		if (!Auth.isAdministrator()) {
			System.out.println("You don't have administrator rights for this operation");
			return false;
		}
		String o = (organism == null || (organism.trim().length() < 1))?null:organism.trim();
		String user = Auth.getCurrentUsername();
		String qry = "insert into blockunit (name, type, organism, location, username, date, source) values (" +
						 "?,'Pathway', ?, 'not assigned', ?, now(), ?)";
		String n = name.trim();
		creator = Auth.getCurrentUsername();
		int id = executeUpdate(qry, n, o, user, SQL.EditSource);
		if (id > 0) this.id = id;
		if (this.id > 0) return true;
		return false;
	}

	/**
	 * Binds the parameters in order and returns the generated key, 0 without one, or -1 after
	 * logging an SQLException.
	 */
	private static int executeUpdate(String sql, String... params) {
		if (SQL.CurrentConnection == null) SQL.establishCurrentConnection();
		System.out.println("Executing update query: " + sql);
		try (PreparedStatement stmt = SQL.CurrentConnection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < params.length; i++) stmt.setString(i + 1, params[i]);
			stmt.executeUpdate();
			ResultSet rs = stmt.getGeneratedKeys();
			if (rs.next()) return rs.getInt(1);
		} catch (SQLException ex) {
			System.out.println("SQLException: " + ex.getMessage());
			System.out.println("SQLState: " + ex.getSQLState());
			System.out.println("VendorError: " + ex.getErrorCode());
			return -1;
		}
		return 0;
	}

	/**
	 * For a pathway named "Glycolysis" the copy is named "Clone of Glycolysis".
	 */
	public Pathway_E Clone() {
		return clone("Clone of " + name);
	}
	public Pathway_E clone(String name) {
		if (!Auth.isAdministrator()) {
			System.out.println("You don't have administrator rights for this operation");
		}
		Pathway_E np = new Pathway_E();
		np.name = name;
		np.organism = this.organism;
		np.creator = this.creator;
		// add sets creator to the current user, replacing the value copied from this pathway.
		np.add();
		if (np.id < 1) return null;
		// One insert-select copies every member, e.g. parts 7 and 9 of this pathway become rows
		// (np.id,7) and (np.id,9); the result is then reloaded by its new id.
		String qry = "insert into pathwayparts(blockid, part) "+
					 " select "+np.id+", part from pathwayparts where blockid = " + id;
		SQL.executeUpdate(qry);
		
		return new Pathway_E(np.id);
	}
	
	
	/**
	 * The administrator and creator checks run here as well as in delete(), so the deep steps
	 * remove nothing for a caller who could not delete the pathway itself.
	 */
	public boolean delete(boolean deep) {
		if (!Auth.isAdministrator()) return false;
		if (creator == null || creator.equals(Auth.getCurrentUsername()) == false) return false;
		if (id < 1) return false;
		String sql;
		if (deep) {
			/*we have to remove entities / contexts / interactions from pathway only
			 if any of them are used solely within this pathway - which is going to be
			 asked to delete.
			 Note that this only takes care of leftover contexts and entities. Any other 
			 constraints are still in place!  
			 */
			   String entitiesInPathway = getEntities().toIntString();
			   // All three id lists are taken before any row is deleted, and an empty list skips
			   // its step.
			   String contextsInPathway = getContexts().toIntString();
			   String interactionsInPathway = getInteractions().toIntString();
			   if (entitiesInPathway.length() > 0) {
				   // Selects entities whose contexts appear in interactions belonging to fewer
				   // than two pathways; e.g. an entity found only in this pathway counts 1 and is
				   // deleted, one also used in another pathway counts 2 and stays.
				   String sqlEntities =  "select distinct ec.EntityID "+
				   		               " from EntityWithContext ec "+
				   		               "inner join InteractionParts ip on (ip.part = ec.blockid) "+
				   		               " inner join pathwayparts pp on (ip.blockid = pp.part) "+
				   		               " where ec.EntityID in ("+entitiesInPathway+") "+
				   		               " group by ec.entityid having count(distinct pp.blockid) < 2";
				   		sql = "delete from entity where entityid in ("+sqlEntities+")";
				   		SQL.executeUpdate(sql);
			   }
			   if (contextsInPathway.length() > 0) {
				   // Contexts of this pathway that appear as parts of interactions in only one
				   // pathway have their blockunit rows removed.
				   String sqlContexts = "select distinct ip.part "+
				   				" from interactionparts ip inner join pathwayparts pp on (ip.blockid = pp.part) "+
				   				" where ip.part in ("+contextsInPathway+") "+
				   				" group by ip.part having count(distinct pp.blockid) < 2";
				    sql = "delete from blockunit where blockid in ("+sqlContexts+")";
				   	SQL.executeUpdate(sql);
			   }
			   if (interactionsInPathway.length() > 0) {
				   // The subquery is evaluated for each delete, and the interaction row goes
				   // before its blockunit row.
				   String sqlInteractions = "select distinct part "+
				   						" from pathwayparts where part in ("+interactionsInPathway+") "+
				   						" group by part having count(distinct blockid) < 2";
				   sql = "delete from interaction where blockid in ("+sqlInteractions+")";
				   SQL.executeUpdate(sql);
				   sql = "delete from blockunit where blockid in ("+sqlInteractions+")";
				   SQL.executeUpdate(sql);
			   }
		}
		// This pathway's own pathwayparts rows are removed only here, after the deep steps, so the
		// counts above still include it.
		return delete();
	}
	
	/**
	 * Membership rows go first, then the block itself, limited to type Pathway.
	 */
	public boolean delete() {
		if (!Auth.isAdministrator()) return false;
		if (id < 1) return false;
		if (creator == null || creator.equals(Auth.getCurrentUsername()) == false) return false;
		String qry = "delete from pathwayparts where blockid = " + id;
		SQL.executeUpdate(qry);
		qry = "delete from blockunit where blockid = " + id + " and type = 'Pathway'";
		SQL.executeUpdate(qry);
		return true;		
	}

	/**
	 * Adds the interaction and also each interaction that lists it as a part, such as the
	 * companion reactions Interaction_E creates for modifiers, so they join the pathway together.
	 */
	public boolean attachInteraction(Interaction in) {
		if (!Auth.isAdministrator()) {
			System.out.println("You don't have administrator rights for this operation");
			return false;
		}
		if (id < 1 || in.id < 1) return false;
		String qry = "insert into pathwayparts (blockid, part) values (" + id + "," + in.id + ")"; 
		SQL.executeUpdate(qry);
		qry = "select distinct blockid from interactionparts ip where ip.part = " + in.id;
		ResultSet rst = SQL.getResultSet(qry);
		try {
			while (rst.next()) {
				int blockID = rst.getInt(1);
				qry = "insert into pathwayparts (blockid, part) values (" + id + "," + blockID + ")";
				SQL.executeUpdate(qry);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	
	
	/**
	 * Returns null for non-administrators, for an unsaved pathway or when the insert yields no
	 * key; otherwise the schema carries the new key and this pathway's id.
	 */
	public LayoutSchema_E attachLayoutSchema(String name) {
		if (!Auth.isAdministrator()) {
			System.out.println("You don't have administrator rights for this operation");
			return null;
		}
		if (id < 1) {
			System.out.println("Sorry, you can't add a LayoutSchema to this pathway at present; it's not yet defined in the database");
			return null;
		}
		LayoutSchema_E ls = new LayoutSchema_E();
		String qry = "insert into layoutschema (blockID, layName) values (" + id + ", ?)";
		// This local id shadows the field, which is why the schema is given this.id as its
		// pathway.
		int id = executeUpdate(qry, name.toString());
		if (id > 0) {
			ls.id = id;
			ls.name = name;
			ls.setPathway(this.id);
			return ls;
		}
		return null;
	}
	
	
	/**
	 * Both ids must be at least 1; true means the statement was issued, not that a row changed,
	 * and the same holds for detachPathwayClass.
	 */
	public boolean attachPathwayClass(PathwayClass pc) {
		if (!Auth.isAdministrator()) {
			System.out.println("You don't have administrator rights for this operation");
			return false;
		}
		if (id >= 1 && pc.id >= 1) {
			String qry = "insert into class_pathway (class_id, pathway_id) values ("+pc.id+","+id+")";
			SQL.executeUpdate(qry);
			return true;
		}
		return false;
		
	}
	public boolean detachPathwayClass(PathwayClass pc) {
		if (!Auth.isAdministrator()) {
			System.out.println("You don't have administrator rights for this operation");
			return false;
		}
		if (id >= 1 && pc.id >= 1) {
			String qry = "delete from class_pathway where class_id = "+pc.id+" and pathway_id = " + id;
			SQL.executeUpdate(qry);
			return true;
		}
		return false;
		
	}
	
	
	
	/**
	 * org must be non-null; returns null when add assigns no positive id.
	 */
	public static Pathway_E create(String name, Organism org) {
		Pathway_E pw = new Pathway_E();
		pw.name = name;
		pw.organism = org.name;
		pw.add();
		return (pw.id < 1)?null:pw;
	}

	/**
	 * The result comes from delete's checks on the pathway built for id.
	 */
	public static boolean remove(int id) {
		Pathway_E pw = new Pathway_E(id);
		return pw.delete();
		
	}
	public static boolean remove(Pathway pw) {
		Pathway_E pw2 = new Pathway_E(pw);
		return pw2.delete();
	}
	
}

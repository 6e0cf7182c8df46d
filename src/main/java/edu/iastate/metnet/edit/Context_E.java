package edu.iastate.metnet.edit;

import edu.iastate.metnet.Auth;
import edu.iastate.metnet.CellLocation;
import edu.iastate.metnet.Context;
import edu.iastate.metnet.Entity;

/**
 * A Context_E object is an extension of a Context object which allows adding and
 * removing entity context elements.
 * Note: Only administrators can add or delete contexts. 
 *
 */
public class Context_E extends Context {

	private int entityid = -1;
	
	public Context_E() {}
	
	/**
	 * Creates a context object based on the provided contextID
	 * @param id Context identifier
	 */
	public Context_E(int id) {
		super(id);
	}

	/**
	 * Creates a Context_E object with the attributes of the Context object provided.
	 * @param ctx Context object to copy attributes from.
	 */
	public Context_E(Context ctx) {
		this.id = ctx.id;
		this.name = ctx.name;
		this.created = ctx.created;
		this.creator = ctx.creator;
		this.type = ctx.type;
		this.cellLocation = ctx.cellLocation;
		this.entityid = ctx.getEntity().id;
	}
	
	/**
	 * Adds a Context object to the database, if user has administrator privileges,
	 * an entity and a cell location are set and the context does not exist yet;
	 * returns true if successful.
	 * @return Boolean indicating whether or not the Context was added to the database.
	 */
	public boolean add() {
		if (!Auth.isAdministrator()) return false;
		if (this.entityid < 1) return false;
		if (this.cellLocation == null || this.cellLocation.trim().length() < 1) return false;
		if (Context.identify(this.entityid, this.cellLocation) != null) return false; // context already exists for this entity		
		// BlockUnit type is always EntityWithContext
		String src = (this.source!=null)? this.source.replace("'","''") : SQL.EditSource;
		String qry = "insert into blockunit (name, type, organism, location, username, date, source) values ('"+this.name.trim().replace("'", "''")+"'," +
				"'EntityWithContext', 'n/a', '" +
				this.cellLocation.trim().replace("'", "''")+"', '"+Auth.getCurrentUsername()+"', now(), '"+src+"')";
		int id = SQL.executeUpdate(qry);
		
		if (id > 0) {
			// Create Entity-BlockUnit mapping
			qry = "insert into entitywithcontext (EntityID, BlockID) values ("+this.entityid+","+id+");";
			SQL.executeUpdate(qry);
			this.id = id;
			this.creator = Auth.getCurrentUsername(); // ensure creator is correct
			return true;
		}
		
		return false;
	}
	
	/**
	 * Deletes a context object from the database, if user has administrator privileges and
	 * Context has been added previously (id > 0); returns true if deletion is successful. 
	 * Note that a Context can only be deleted by the user who added it in the first place.
	 * @return Boolean indicating whether or not the deletion was successful.
	 */
	public boolean delete() {
		if (!Auth.isAdministrator()) return false;
		if (this.id < 1) return false;
		System.out.println("created by: "+this.creator);
		if ((this.creator == null) || (!this.creator.equals(Auth.getCurrentUsername()))) return false;
		String qry = "delete from entitywithcontext where blockid = " + this.id;
		SQL.executeUpdate(qry);
		qry = "delete from blockunit where blockid = " + this.id + " and type = 'EntityWithContext'";
		SQL.executeUpdate(qry);
		return true;
	}
	
	public void setEntity(Entity ent) {
		this.entityid = ent.id;
		this.type = ent.type;
		if (this.name == null || this.name.trim().length() < 1) this.name = ent.name;
	}
	
	/**
	 * Instantiates a Context object from the provided entity and cell location
	 * and calls the two-parameter version of this method (see below)
	 * @param ent Entity object with entity attributes.
	 * @param loc CellLocation object with cell location attributes.
	 * @return A Context object representing a context added to the database.
	 */
	public static Context_E create(Entity ent, CellLocation loc) {
		return Context_E.create(ent, loc.name);
	}
	
	/**
	 * Instantiates a Context object from the provided entity and cell location,
	 * adds it to the database and returns it.
	 * @param ent Entity object with entity attributes.
	 * @param loc String representing a valid location (from the locations list)
	 * @return A Context object representing a context added to the database.
	 */
	public static Context_E create(Entity ent, String loc) {
		Context_E ctx = new Context_E();
		ctx.setEntity(ent);
		ctx.source = ent.source;
		ctx.cellLocation = loc; 
		ctx.creator = Auth.getCurrentUsername();
		ctx.add();
		
		return (ctx.id > 0)? ctx : null;
	}
	
	/**
	 * Deletes the context provided and returns true, if user
	 * has administrator privileges.
	 * @param id Identifier of the context object
	 * @return Boolean indicating whether or not the context was successfully deleted.
	 */
	public static boolean Remove(int id) {
		Context_E ctx = new Context_E(id);
		return ctx.delete();
	}
	
	/**
	 * Deletes the context provided and returns true, if user
	 * has administrator privileges.
	 * @param ctx Context that will be deleted.
	 * @return Boolean indicating whether or not the context was successfully deleted.
	 */
	public static boolean Remove(Context ctx) {
		Context_E ctx2 = new Context_E(ctx);
		return ctx2.delete();
	}
	
}

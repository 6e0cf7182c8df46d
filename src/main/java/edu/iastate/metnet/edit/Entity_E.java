package edu.iastate.metnet.edit;

import edu.iastate.metnet.Auth;
import edu.iastate.metnet.Entity;
import edu.iastate.metnet.EntityType;

import java.sql.ResultSet;

/**
 * An Entity_E object is an extension of an Entity object which allows adding and
 * removing unused entities. 
 *
 */
public class Entity_E extends Entity {
	
	public Entity_E() {}
	
	/**
	 * Creates an entity object based on the provided entityID
	 * @param id Entity identifier
	 */
	public Entity_E(int id) {
		super(id);
	}
	
	public Entity_E(Entity ent) {
		this.id = ent.id;
		this.name = ent.name;
		this.organism = ent.organism;
		this.type = ent.type;
		this.source = ent.source;
		this.creator = ent.creator;
		this.created = ent.created;
	}
		
	public boolean add() {
		if (!Auth.isAdministrator()) return false;
		if (this.organism == null || this.organism.trim().length() < 1) this.organism = "n/a"; // default, so no null organisms
		EntityType et = EntityType.identify(this.type);
		String tp = (et!=null)? "'"+et.name.replace("'", "''")+"'" : "NULL";
		String src = (this.source!=null)? "'"+this.source.replace("'","''")+"'" : "'"+SQL.EditSource+"'";
		String qry = "insert into entity (Name, Type, Organism, Username, Date, Source) values ('"+this.name.replace("'", "''")+"',"+tp+",'"+this.organism.replace("'", "''")+"','"+Auth.getCurrentUsername()+"',now(),"+src+")";
		int id = SQL.executeUpdate(qry);
		
		if (id < 1) return false;
		
		this.id = id;		
		this.creator = Auth.getCurrentUsername(); // ensure creator is correct
		return true;
		
	}
	
	/**
	 * Attaches an entity context to the specified entity, if user has administrator privileges;
	 * returns the Context object as it would appear in the database.
	 * @param loc CellLocation where the object will be attached; object should be from Locations list.
	 * @return The Context object attached to the entity.
	 */
	public Context_E attachContext(String loc) {
		return Context_E.create(this, loc);
	}
	
	public void attachSynonym(String syn) {
		
		if (this.id < 1) {
			System.out.println("I don't know which entity to attach the synonym to? Is this entity ["+this.name+"]in the database yet?");
			return;
		}
		
		syn = syn.replace("'", "''");
		String qry = "insert into entitysynonym (entityid, synonym) values ("+this.id+", '"+syn+"')";
		SQL.executeUpdate(qry);		
	}
	
	/**
	 * Deletes an entity if it was created by the present user; block units of
	 * this user that use the entity are removed first. Returns true if deleted.  
	 * @return Boolean indicating whether or not the Entity was deleted from the database.
	 */
	public boolean delete() {
		if (!Auth.isAdministrator()) return false;
		if (this.id < 1) return false;
		System.out.println("created by: "+this.creator);
		if ((this.creator == null) || (!this.creator.equals(Auth.getCurrentUsername()))) {
			System.out.println("You can't delete entities that you don't own!");
			return false;
		}
		
		// Remove the units of this user that use the entity
		String qry = "delete from blockunit where Username = '"+creator.replace("'", "''")+"' and blockid in " +
				"(select distinct blockid from entitywithcontext where entityid = "+this.id+")";
		SQL.executeUpdate(qry);
		
		// Any units still remaining, of other users, prevent deletion of the entity
		qry = "select * from blockunit where blockid in " +
				"(select distinct blockid from entitywithcontext where entityid = "+this.id+")";
		
		
		try {
			ResultSet rst = SQL.getResultSet(qry);
			if (rst.next()) {
				return false;
			}
			rst = null;
		}
		catch(Exception ex) {
			System.out.println("Something unexpected happened ["+ex.toString()+"]. Contact Marek when this does :-S");
		}
		
		qry = "delete from entity where EntityID = "+this.id;
		SQL.executeUpdate(qry);
		
		return true;
	}
		
	/**
	 * Creates and adds a new entity to the database with the name provided
	 * and returns it. Note that there is no checking for duplicates here. 
	 * @param name Name of the entity.
	 *@return Entity that was created and added to the database.
	 */
	public static Entity_E create(String name) {
		return create(name, null, null);
	}
	
	/**
	 * Creates and adds a new entity to the database with the name and type provided
	 * and returns it. Note that there is no checking for duplicates here. Provided type
	 * should be a valid EntityType name.
	 * @param name Name of the entity.
	 * @param type Entity type, EntityType name.
	 * @return Entity that was created and added to the database.
	 */
	public static Entity_E create(String name, String type) {
		return create(name, type, null);
	}
	
	/**
	 * Creates and adds a new entity to the database with the name, type and organism
	 * provided and returns it. Note that there is no checking for duplicates here. 
	 * Provided type should be a valid EntityType name.
	 * @param name Name of the entity.
	 * @param type Entity type, EntityType name.
	 * @param organism Entity's organism
	 * @return Entity that was created and added to the database.
	 */
	public static Entity_E create(String name, String type, String organism) {
		Entity_E ent = new Entity_E();
		ent.name = name;
		if (type != null) ent.type = type;
		if (organism != null) ent.organism = organism;
		
		ent.add();
		return (ent.id < 1)?null : ent;
	}
	
	public static Entity_E create(Entity ent) {
		Entity_E e =new Entity_E(ent);
		e.add();
		return e;
	}
	
	public static boolean remove(int id) {
		Entity_E ent = new Entity_E(id);
		return ent.delete();
	}
	
	public static boolean remove(Entity ent) {
		Entity_E ent2 = new Entity_E(ent);
		return ent2.delete();
	}
}

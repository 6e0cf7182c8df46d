/*
 * Models one named list of entries owned by a user, loaded from the list table. The entries are
 * fetched through EntityListPart.list the first time they are asked for, and then kept in the
 * parts cache. Every other accessor builds on getParts. identify and search look lists up by owner
 * through the private getResultSet helper, which binds its parameters. The by-ID constructor and
 * search do nothing unless My reports an authenticated user.
 */
package edu.iastate.metnet.my;

import edu.iastate.metnet.Entity;
import edu.iastate.metnet.util.EntityVector;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class EntityList{
	/** Entity List ID */
	public int id;	
	/** Entity List name */
	public String name;		
	/** Entity List notes */
	public String notes;		
	
	/**
	 * Stays null until getParts first runs. EntityList_E sets it to an empty array after Add and
	 * ClearParts, and back to null after AttachPart so that the next read reloads from the
	 * database.
	 */
	protected EntityListPart[] parts = null; //cache
	
	public EntityList(){		
	}
	
	/** EntityList instantiation/loading by ID */
	public EntityList(int id){
		// When no one is authenticated the object is left with id 0 and a null name and notes.
		if (!My.IsAuthenticated()) return;
		String qry = "select lstName, lstNotes from list where lstID = " + id;
		ResultSet rst = SQL.GetResultSet(qry);
		// id is assigned before the row is read, so it is kept even when reading name and notes
		// throws.
		this.id = id;
		try {
			// Only the first row returned for this lstID is read.
			rst.next();
			name = rst.getString("lstName");
			notes = rst.getString("lstNotes");
		} catch (SQLException ex) {        			
        	System.out.println("While trying to execute " + qry);
            System.out.println("SQL Error occured: " + ex.getErrorCode());
            System.out.println("SQLException: " + ex.getMessage());
            System.out.println("SQLState: " + ex.getSQLState());
            System.out.println("VendorError: " + ex.getErrorCode());
        }				
	}
	
	public EntityList(int id, String name, String notes){
		this.id = id;
		this.name = name;
		this.notes = notes;
	}
	
	/** EntityListPart[] elements for this EntityList */
	public EntityListPart[] getParts(){
		// Once loaded, the array is returned without another query until a subclass resets parts.
		if (parts != null) return parts;
		parts = EntityListPart.list(this);
		return parts;
	}
	
	/** Get all entity IDs for parts */
	public int[] getEntityIDs(){
		// Goes through getParts so the cache is filled if it is still empty.
		parts = getParts();
		int[] ints = new int[parts.length];
		int hits = 0;
		// Parts without a linked entity keep entityID -1 and are skipped. For entityIDs 5, -1, 9
		// this gives ints {5, 9, 0} and hits 2.
		for (int i = 0; i < parts.length; i++){
			if (parts[i].entityID > 0) ints[hits++] = parts[i].entityID;			
		}
		// Copies only the first hits slots, so the example above returns {5, 9}.
		int[] res = new int[hits];
		for (int i = 0; i < hits; i++) res[i] = ints[i];		
		return res;
	}
	
	/** Get all Entity objects for parts */
	public Entity[] getEntities(){
		// Only the positive IDs from getEntityIDs are passed to the search.
		return Entity.search(this.getEntityIDs()).toArray();		
	}
	
	/** returns number of EntityListParts represented by this instance */
	public int size(){
		return getParts().length;
	}
	
	/** returns an EntityVector representation of this instance. */
	public EntityVector toEntityVector(){
		return new EntityVector(getEntityIDs());
	}
	
	/** Converts Vector to EntityList[]. */
	static EntityList[] vector2Array(Vector v){
		// A Vector holding anything other than EntityList causes a ClassCastException when it is
		// cast.
		EntityList[] els = new EntityList[v.size()];
		for (int i = 0; i < v.size(); i++){
			els[i] = (EntityList) v.get(i);
		}
		return els;
	}
			
	/** Returns an EntityList instance representing the current user's EntityList with the given name. */
	public static EntityList identify(String name){
		// The owner is My.CurrentUsername, which My.Authenticate sets after a successful login.
		String qry = "select lstID, lstName, lstNotes from list where " +
						"UserName = ? and lstName = ?";
		ResultSet rst = getResultSet(qry, new String[]{My.CurrentUsername, name});
		try {
			// When several lists share the name, the first row wins. No match, or any exception,
			// gives null.
			if (rst.next()){
				return new EntityList(rst.getInt(1), rst.getString(2), rst.getString(3));
			}else{
				return null;
			}
		}catch(Exception ex){
			System.out.println("Something went wrong trying to retrieve entitylist for " + My.CurrentUsername);
			return null;
		}		
	}
	
	/** Returns an EntityList[] of the current user's EntityList information.
	 */
	public static EntityList[] search(){ return search(My.CurrentUsername);}
	
	/** Returns an EntityList[] of the given user's EntityList information. */
	static EntityList[] search(String username){
		// Returns null when unauthenticated; otherwise it returns an array, which may be empty.
		if (!My.IsAuthenticated()) return null;
		Vector v = new Vector();
		String qry = "select lstID, lstName, lstNotes from list where " +
						"UserName = ?";
		ResultSet rst = getResultSet(qry, new String[]{username});
		try {
			// Rows are kept in result order. If an exception is thrown, the rows read before it
			// are still returned.
			while (rst.next()){
				EntityList el = new EntityList(rst.getInt(1), rst.getString(2), rst.getString(3));
				v.add(el);
			}
		}catch(Exception ex){
			System.out.println("Something went wrong trying to retrieve entitylist[] for " + username);
		}			
		return vector2Array(v);		
	} 
	
	/**
	 * Opens the shared SQL connection if needed and binds params in order to placeholders 1
	 * through n as strings. The statement is left open because closing it would also close the
	 * returned ResultSet. On SQLException it returns null.
	 */
	private static ResultSet getResultSet(String sql, String[] params){
		if (SQL.CurrentConnection == null) SQL.EstablishCurrentConnection();
		try {
			PreparedStatement stmt = SQL.CurrentConnection.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) stmt.setString(i + 1, params[i]);
			return stmt.executeQuery();
		}catch(SQLException ex){
			System.out.println("SQLException: " + ex.getMessage());
			System.out.println("SQLState: " + ex.getSQLState());
			System.out.println("VendorError: " + ex.getErrorCode());
		}
		return null;
	}
	
	/**
	 * For example, id 7 and name "Kinases" give "7|Kinases".
	 */
	public String toString(){
		return id + "|" + name;
	}

}

/*
 * Adds write operations to EntityList for the List and ListParts tables. It uses the edit
 * package's SQL class and its own prepared-statement executeUpdate. Add stores the generated key
 * as id. A list whose id is below 1 has not been saved, so every other write skips it. AttachPart
 * and ClearParts keep the inherited parts cache consistent with what they write. Create and Remove
 * are static wrappers around Add and Delete.
 */
package edu.iastate.metnet.my.edit;

import edu.iastate.metnet.Entity;
import edu.iastate.metnet.my.EntityList;
import edu.iastate.metnet.my.EntityListPart;
import edu.iastate.metnet.my.My;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

public class EntityList_E extends EntityList{
	
	public EntityList_E(){	}
	
	public EntityList_E(int id){ super(id); }
	
	public void Add(){
		if (!My.IsAuthenticated()) return;
		String qry = "insert into List(lstName, lstNotes, UserName) values (?, ?, ?)";
		// id becomes the generated key, 0 if no key came back, or -1 on an SQL error. In the last
		// two cases later writes do nothing.
		this.id = executeUpdate(qry, new Object[]{this.name, this.notes, My.CurrentUsername});
		// A new list has no parts, so the cache is set to empty instead of running a query.
		parts = new EntityListPart[0];
		return;
	}
	
	public void Delete(){
		if (!My.IsAuthenticated() || id < 1)return;
		// Parts are deleted first so that no ListParts rows are left pointing at the removed
		// lstID.
		this.ClearParts();
		String qry = "delete from List where lstID = " + Integer.toString(id);
		SQL.ExecuteUpdate(qry);
		return;
	}
	
	public void AttachPart(String name, String notes, String color){
		if (!My.IsAuthenticated() || id < 1 || name.trim().length() == 0) return;
		// Names that match no entity are stored with a null entityID, which EntityListPart.list
		// then reads back as -1.
		Entity ent = Entity.identify(name);
		Integer entityID = ent == null? null : Integer.valueOf(ent.id);
		// Empty notes and color are stored as SQL NULL. The name is stored as given; only its
		// trimmed length is checked, so "  " is rejected.
		String notesValue = notes.length() > 0? notes : null;
		String colorValue = color.length() > 0? color : null;
		String qry = "insert into listparts (lstID, lptName, lptColor, lptNotes, entityID) values (?, ?, ?, ?, ?)";
		executeUpdate(qry, new Object[]{Integer.valueOf(id), name, colorValue, notesValue, entityID});
		// Cleared so that the next getParts reloads the list and includes the new row.
		parts = null;
	}
	
	private static int executeUpdate(String sql, Object[] params){
		if (SQL.CurrentConnection == null) SQL.EstablishCurrentConnection();
		try (PreparedStatement stmt = SQL.CurrentConnection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < params.length; i++){
				// Null values are bound as SQL NULL. Integer and String values go through
				// setObject.
				if (params[i] == null) stmt.setNull(i + 1, Types.NULL);
				else stmt.setObject(i + 1, params[i]);
			}
			stmt.executeUpdate();
			ResultSet rs = stmt.getGeneratedKeys();
			// Returns the first generated key, 0 if there is none, or -1 on an SQLException.
			return rs.next() ? rs.getInt(1) : 0;
		}catch (SQLException ex){
			System.out.println("SQLException: " + ex.getMessage());
			System.out.println("SQLState: " + ex.getSQLState());
			System.out.println("VendorError: " + ex.getErrorCode());
			return -1;
		}
	}
	
	public void AttachPart(String name){
		AttachPart(name, "", "");
	}
	
	public void ClearParts(){
		if (!My.IsAuthenticated() || id < 1) return;
		String qry = "delete from ListParts where lstID = " + Integer.toString(id);
		// The cache is emptied before the delete runs, so it reads as empty even if the delete
		// fails.
		parts = new EntityListPart[0];
		SQL.ExecuteUpdate(qry);
		return;
	}
	
	public static EntityList_E Create(String name, String notes){
		// If Add does nothing because no one is authenticated, the list is still returned, with id
		// 0.
		EntityList_E l = new EntityList_E();
		l.name = name;
		l.notes = notes;
		l.Add();
		return l;
	}
	
	public static EntityList_E Create(String name){
		return EntityList_E.Create(name, "");
	}
	
	public static void Remove(int id){
		if (!My.IsAuthenticated() || id < 1) return;
		// Setting only id on a bare instance avoids the loading query of the id constructor.
		// Delete then removes the parts and the list row.
		EntityList_E l = new EntityList_E();
		l.id = id;
		l.Delete();
	}

}

/*
 * Holds one row of the ListParts table, a named entry in a list that may be linked to an Entity
 * through entityID. list loads every part of a list, cleaning each name first, and getEntity
 * builds the linked Entity only when it is first needed.
 */
package edu.iastate.metnet.my;

import edu.iastate.metnet.Entity;

import java.sql.ResultSet;
import java.util.Vector;

public class EntityListPart{
	public int id;
	public String name;
	/**
	 * -1 means no linked entity. The field is package-private so that list can set it and
	 * EntityList.getEntityIDs can read it.
	 */
	int entityID = -1;
	private Entity entity = null;
	
	public EntityListPart(int id, String name){
		this.id = id;
		this.name = name;
	}
	
	public EntityListPart(int id, String name, Entity ent){
		this(id, name);
		// ent must be non-null, because its id is read directly.
		this.entityID = ent.id;
	}
	
	public Entity getEntity(){
		// The Entity is built at most once, and only for IDs of 1 or more. Otherwise the method
		// returns null.
		if (entityID >= 1 && entity == null) {entity = new Entity(entityID);}
		return entity;
	}
	
	/** Converts Vector to EntityListPart[]. */
	static EntityListPart[] vector2Array(Vector v){
		EntityListPart[] els = new EntityListPart[v.size()];
		for (int i = 0; i < v.size(); i++){
			els[i] = (EntityListPart) v.get(i);
		}
		return els;
	}
	
	/** Returns an EntityListPart[] of the given EntityList.
	 */
	static EntityListPart[] list(EntityList l){ return list(l.id);}
	
	/** Returns an EntityListPart[] of the EntityList with the given ID. */
	static EntityListPart[] list(int id){
		String qry = "select lptID, lptName, EntityID from ListParts where lstID = " + id;
		ResultSet rst = SQL.GetResultSet(qry);
		Vector v = new Vector();
		try {
			while (rst.next()){
				String name = rst.getString(2);
				// For example, the stored name   "ATP"   is trimmed to "ATP" with its quotes, and
				// then the quotes are removed to give ATP.
				name = name.trim();
//				strip surrounding double quotes
				if (name.startsWith("\"") && name.endsWith("\"")){ 
					name = name.substring(1, name.length()-1);
				}
				EntityListPart lp = new EntityListPart(rst.getInt(1), name);
				// JDBC getInt returns 0 for SQL NULL, so unlinked rows keep -1. The inner catch
				// keeps the row even if that column cannot be read.
				try {if (rst.getInt(3) > 0) lp.entityID = rst.getInt(3);
				}catch (Exception ex){}
				v.add(lp);
			}					
		}catch(Exception ex){
		}			
		// Any exception ends the loop, and the parts read so far are returned.
		return vector2Array(v);		
	}

}

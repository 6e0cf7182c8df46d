/*
 * Creates pathway classes and links them into a parent-child hierarchy. add inserts a class_name
 * row stamped with the current user and the edit source and adopts the generated key as id;
 * attachChild and detachChild edit the class_relation rows in which this class is the parent.
 */
package edu.iastate.metnet.edit;

import edu.iastate.metnet.Auth;
import edu.iastate.metnet.PathwayClass;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class PathwayClass_E extends PathwayClass {

	public String creator;
	
	public PathwayClass_E() {
	
	}
	
	public PathwayClass_E(int id) {
		super(id);
	}
	
	
	
	/**
	 * name must be non-null because it is trimmed. If the insert fails the earlier id is kept, so
	 * an object that already had a positive id still returns true.
	 */
	public boolean add() {
		if (!Auth.isAdministrator()) {
			System.out.println("You don't have administrator rights for this operation");
			return false;
		}
		String user = Auth.getCurrentUsername();
		String qry = "insert into class_name (name, username, date, source) values (?, ?, now(), ?)";
		String n = name.trim();
		creator = Auth.getCurrentUsername();
		int id = executeUpdate(qry, n, user, SQL.EditSource);
		if (id > 0) this.id = id;
		if (this.id > 0) return true;
		return false;
	}

	
	/**
	 * Binds the parameters in order and returns the generated key, 0 when none comes back, or -1
	 * after logging an SQLException.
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
	 * For administrators it returns true whether or not a link row existed.
	 */
	public boolean detachChild(PathwayClass pc) {
		if (!Auth.isAdministrator()) {
			System.out.println("You don't have administrator rights for this operation");
			return false;
		}
		String qry = "delete from class_relation where parent_id = " + id + " and child_id = " + pc.id;
		SQL.executeUpdate(qry);
		return true;
	}
	
	public boolean attachChild(PathwayClass pc) {
		// Deleting first means repeated attach calls leave a single link row, and the
		// administrator check inside detachChild also guards the insert.
		if (detachChild(pc)) {
			String qry = "insert into class_relation(parent_id, child_id) values ("+id+","+pc.id+")";
			SQL.executeUpdate(qry);
			return true;
		}
		return false;
	}
	
	
}

/*
 * Gives the my package its database access: connection settings read from system properties, one
 * static connection shared by all callers, and query helpers that run plain Statements. The
 * connection is opened lazily on the first query. The overloads that take a parameter insert it
 * into the SQL text by replacing {0}. Errors are printed, and a null connection or ResultSet is
 * returned.
 */
package edu.iastate.metnet.my;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

class SQL{
	
	/**
	 * Each setting is read once, when the class loads, falling back to the given default. Later
	 * changes to the property have no effect unless the field is reassigned.
	 */
	public static String server = System.getProperty("metnet.my.server", "db.example");
	public static String database = System.getProperty("metnet.my.database", "metnet2_my");
	public static String username = System.getProperty("metnet.my.username", "example_user");
	public static String password = System.getProperty("metnet.my.password", "CHANGE_ME");	

	/**
	 * Also used directly by EntityList.getResultSet. It is null before first use, after
	 * CloseCurrentConnection, or when NewConnection has failed.
	 */
	public static Connection CurrentConnection = null;
	
	public static void EstablishCurrentConnection(){CurrentConnection = NewConnection();}
	/**
	 * Errors from close are ignored, and the field is cleared anyway so that the next query opens
	 * a fresh connection.
	 */
	public static void CloseCurrentConnection(){
		try {
			if (CurrentConnection != null) CurrentConnection.close();
		}catch(SQLException ex){
			
		}
		CurrentConnection = null;
	}
	
	public static Connection NewConnection(){
		try {		
			// Loads the JDBC driver class by name so that DriverManager can find it. If that
			// fails, the method returns null.
			Class.forName("com.mysql.jdbc.Driver").newInstance();
		}catch (Exception ex){
			System.out.println("Exception: " + ex.getMessage());
			return null;
		}
		try {
			Connection conn = DriverManager.getConnection("jdbc:mysql://" + server +"/"+ database +"?" +
							"user="+ username +"&password=" + password + "&dontTrackOpenResources=true");
			return conn;
		} catch (SQLException ex){
			System.out.println("SQLException: " + ex.getMessage());
			System.out.println("SQLState: " + ex.getSQLState());
			System.out.println("VendorError: " + ex.getErrorCode());
			return null;
		}
	}
	
	/**
	 * The Statement is not closed because that would close the ResultSet it returns.
	 */
	public static ResultSet GetResultSet(Connection conn, String sql){
		try {
			Statement stmt = conn.createStatement();
			return stmt.executeQuery(sql);
		}catch(SQLException ex){
			System.out.println("SQLException: " + ex.getMessage());
			System.out.println("SQLState: " + ex.getSQLState());
			System.out.println("VendorError: " + ex.getErrorCode());
		}
		return null;
	}
	
	public static ResultSet GetResultSet(Connection conn, String sql, int param){
		// Every occurrence of {0} is replaced. For example, "select * from list where lstID = {0}"
		// with 42 becomes "... lstID = 42".
		sql = sql.replace("{0}", String.valueOf(param));
		return GetResultSet(conn, sql);
	}
	
	public static ResultSet GetResultSet(String sql){
		if (CurrentConnection == null) EstablishCurrentConnection();
		return GetResultSet(CurrentConnection, sql);
	} 
	
	public static ResultSet GetResultSet(String sql, int param){
		if (CurrentConnection == null) EstablishCurrentConnection();
		sql = sql.replace("{0}", String.valueOf(param));
		return GetResultSet(CurrentConnection, sql);
	} 
			
	public static ResultSet GetResultSet(String sql, String param){
		if (CurrentConnection == null) EstablishCurrentConnection();
		// The string is inserted as is, so the caller's SQL must supply any quotes around {0}.
		sql = sql.replace("{0}", param);
		return GetResultSet(CurrentConnection, sql);
	} 
	
}

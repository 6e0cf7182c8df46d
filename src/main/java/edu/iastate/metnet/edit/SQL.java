/*
 * Holds the database settings and one shared connection used by the edit classes. Settings come
 * from the metnet.* system properties with fallbacks; the connection opens lazily on the first
 * query or update and stays open until closeCurrentConnection, which clears it so the next call
 * reopens it. Query helpers return a ResultSet or null, and executeUpdate returns a generated key,
 * 0 or -1.
 */
package edu.iastate.metnet.edit;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * defines connection / disconnection etc
 */

class SQL {
	/**
	 * Written to the source column by the inserts in the edit classes.
	 */
	static String EditSource = "MetNetAPI";
	
    public static String server = System.getProperty("metnet.server", "db.pathways.example");
    public static String database = System.getProperty("metnet.database", "metnet2");
    public static String username = System.getProperty("metnet.username", "DB_USERNAME");
    public static String password = System.getProperty("metnet.password", "DB_PASSWORD");
	
    public static Connection CurrentConnection = null;
    
    /**
     * If newConnection fails the field becomes null, and the next helper call tries again.
     */
    public static void establishCurrentConnection() {
    	CurrentConnection = newConnection();
    }

    public static void closeCurrentConnection() {
    	// Errors while closing are ignored; the field is cleared either way.
    	try {
    		if (CurrentConnection != null) CurrentConnection.close();
    	} catch (SQLException e) {
    		
    	}
    	CurrentConnection = null;
    }
    /**
     * Loads the MySQL driver by class name, then builds a JDBC URL from server, database and
     * credentials; returns null after logging the cause if either step fails.
     */
    public static Connection newConnection()
    {
        try {
            Class.forName("com.mysql.jdbc.Driver").newInstance();
        } catch (Exception ex) {
            System.out.println("Exception: " + ex.getMessage());
            return null;
        }

        try {
            Connection conn = DriverManager.getConnection("jdbc:mysql://"+ server + "/" + database + "?user=" + username + "&password=" + password + "&dontTrackOpenResources=true");
            return conn;
        } catch (SQLException ex) {
            System.out.println("SQLException: " + ex.getMessage());
            System.out.println("SQLState: " + ex.getSQLState());
            System.out.println("VendorError: " + ex.getErrorCode());
        }
       return null; 
    }
    
    /**
     * The Statement is left open because the returned ResultSet is read through it; null means the
     * query failed.
     */
    public static ResultSet getResultSet(Connection conn,String sql) {
    	try {
    		Statement stmt = conn.createStatement();
    		return stmt.executeQuery(sql);
    	} catch (SQLException ex) {
             System.out.println("SQLException: " + ex.getMessage());
             System.out.println("SQLState: " + ex.getSQLState());
             System.out.println("VendorError: " + ex.getErrorCode());
    	} 
    	return null;
    }
   
    /**
     * Every {0} in sql is replaced by the number, e.g. "select * from t where id = {0}" with 12
     * becomes "select * from t where id = 12".
     */
    public static ResultSet getResultSet(Connection conn,String sql, int param) {
    	sql = sql.replace("{0}",String.valueOf(param));
    	return getResultSet(conn,sql);
    }

    public static ResultSet getResultSet(String sql) {
    	if (CurrentConnection == null) establishCurrentConnection();
    	return getResultSet(CurrentConnection,sql);
    }

    public static ResultSet getResultSet(String sql, int param) {
    	if (CurrentConnection == null) establishCurrentConnection();
    	sql = sql.replace("{0}",String.valueOf(param));
    	return getResultSet(CurrentConnection,sql);
    }

    /**
     * The String is inserted as given, with no quoting added.
     */
    public static ResultSet getResultSet(String sql, String param) {
    	if (CurrentConnection == null) establishCurrentConnection();
    	sql = sql.replace("{0}",param);
    	return getResultSet(CurrentConnection,sql);
    }
    
    /**
     * Runs one statement on the shared connection and returns the first generated key, 0 when none
     * is produced, or -1 after logging an SQLException.
     */
    public static int executeUpdate(String sql) {
    	if (CurrentConnection == null) establishCurrentConnection();
    	System.out.println("Executing update query: " + sql);
    	try (Statement stmt = CurrentConnection.createStatement()) {
    		stmt.executeUpdate(sql,Statement.RETURN_GENERATED_KEYS);
    		java.sql.ResultSet rs = stmt.getGeneratedKeys();
    		if (rs.next()) return rs.getInt(1);
    		
    	} catch (SQLException ex) {
             System.out.println("SQLException: " + ex.getMessage());
             System.out.println("SQLState: " + ex.getSQLState());
             System.out.println("VendorError: " + ex.getErrorCode());
    		 return -1;
    	}
    	return 0;
    }
	
}

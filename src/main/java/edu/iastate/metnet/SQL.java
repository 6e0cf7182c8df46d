package edu.iastate.metnet;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The SQL class handles database connection functionality. It creates and opens
 * the current connection if SQL.CurrentConnection is null when a query is run.
 * To make sure that this class's behavior is as expected, you must specify its
 * Server, Database, Username and Password properties.
 */
class SQL {
	public static String server = System.getProperty("metnet.server", "db.pathways.example"); public static String database = System.getProperty("metnet.database", "metnet2"); public static String
			username = System.getProperty("metnet.username", ""); // username required to login to database
	public static String password = System.getProperty("metnet.password", "");// password required to login to database

	public static Connection CurrentConnection = null;

	/**
	 * Establishes the shared connection with the database.
	 */
	public static void EstablishCurrentConnection() {
		CurrentConnection = SQL.NewConnection();
	}

	public static void CloseCurrentConnection() {
		try {
			if (CurrentConnection != null) CurrentConnection.close();
		} catch (SQLException ex) {
		} // failures on close are ignored
		CurrentConnection = null; // the next query opens a new one
	}

	/**
	 * Establish a new connection with the database.
	 * 
	 * @return The new connection object.
	 */
	public static Connection NewConnection() {
		// create a MYSQL driver object in memory
		try {
			Class.forName("com.mysql.jdbc.Driver").newInstance(); // mysql
		} catch (Exception ex) {
			System.out.println("Exception: " + ex.getMessage());
			return null;
		}
		try {
			// The driver keeps no list of open statements, so those that callers drop are freed.
			Connection conn = DriverManager.getConnection("jdbc:mysql://" + server + "/" + database + "?" + "user="
					+ username + "&password=" + password + "&dontTrackOpenResources=true");

			return conn;
		} catch (SQLException ex) {
			// handle any errors
			System.out.println("SQLException: " + ex.getMessage());
			System.out.println("SQLState: " + ex.getSQLState());
			System.out.println("VendorError: " + ex.getErrorCode());
		}

		return null;
	}

	/**
	 * Stands for the result of a query that could not run: every call on it throws the query's
	 * error, so the caller's own error handling runs.
	 */
	static ResultSet Failed(final SQLException ex) {
		return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class[] { ResultSet.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws SQLException {
						throw ex;
					}
				});
	}

	/**
	 * Statement and ResultSet objects created by this method use (or act like)
	 * forward-read only, read only cursors.
	 * 
	 * @param conn
	 *          An open Connection object.
	 * @param sql
	 *          The SQL query as a string.
	 * @return The result set corresponding to the SQL query; if the query fails, one that throws
	 *         its error.
	 */
	public static ResultSet GetResultSet(Connection conn, String sql) {
		try {
			if (conn == null) throw new SQLException("No connection to the database");
			Statement stmt = conn.createStatement();// default statement: forward only, read only

			return stmt.executeQuery(sql);
		}

		catch (SQLException ex) {
			// handle any errors
			System.out.println("SQLException: " + ex.getMessage());
			System.out.println("SQLState: " + ex.getSQLState());
			System.out.println("VendorError: " + ex.getErrorCode());
			return SQL.Failed(ex);
		}
	}

	public static ResultSet GetResultSet(Connection conn, String sql, int param) {
		sql = sql.replace("{0}", String.valueOf(param));
		return GetResultSet(conn, sql);
	}

	/**
	 * Statement and ResultSet objects created by this method use (or act like)
	 * forward-read only, read only cursors.
	 * 
	 * @param sql
	 *          The SQL query as a string.
	 * @return The result set corresponding to the SQL query.
	 */
	public static ResultSet GetResultSet(String sql) {
		if (CurrentConnection == null) {
			SQL.EstablishCurrentConnection();
		}
		return SQL.GetResultSet(CurrentConnection, sql);
	}

	/**
	 * Statement and ResultSet objects created by this method use (or act like)
	 * forward-read only, read only cursors.
	 * 
	 * @param sql
	 *          The SQL query as a string (placeholders should use {0}).
	 * @param param
	 *          An integer. It will replace the placeholder {0} in the statement.
	 * @return The result set corresponding to the SQL query.
	 */
	public static ResultSet GetResultSet(String sql, int param) {
		if (CurrentConnection == null) {
			SQL.EstablishCurrentConnection();
		}
		sql = sql.replace("{0}", String.valueOf(param));
		return SQL.GetResultSet(CurrentConnection, sql);
	}

	public static ResultSet GetResultSet(String sql, String param) {
		if (CurrentConnection == null) {
			SQL.EstablishCurrentConnection();
		}
		sql = sql.replace("{0}", param);
		return SQL.GetResultSet(CurrentConnection, sql);
	}

	/**
	 * Runs the query as a prepared statement.
	 * 
	 * @param sql
	 *          The SQL query as a string (placeholders are ?).
	 * @param params
	 *          The values of the placeholders, in order.
	 * @return The result set corresponding to the SQL query.
	 */
	public static ResultSet GetResultSet(String sql, String[] params) {
		if (CurrentConnection == null) {
			SQL.EstablishCurrentConnection();
		}
		try {
			if (CurrentConnection == null) throw new SQLException("No connection to the database");
			PreparedStatement stmt = CurrentConnection.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				stmt.setString(i + 1, params[i]);
			}
			return stmt.executeQuery();
		} catch (SQLException ex) {
			System.out.println("SQLException: " + ex.getMessage());
			System.out.println("SQLState: " + ex.getSQLState());
			System.out.println("VendorError: " + ex.getErrorCode());
			return SQL.Failed(ex);
		}
	}
}

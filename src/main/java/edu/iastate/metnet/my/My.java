package edu.iastate.metnet.my;

import edu.iastate.metnet.Auth;

public class My {
	/** Username of currently logged in user. */
	public static String CurrentUsername = "";
	
	/**
	 * Calls Auth.Authenticate() method and saves name of current user into
	 * CurrentUsername property.
	 */
	public static boolean Authenticate(String username, String password){
		boolean res = Auth.Authenticate(username, password);
		if (res) My.CurrentUsername = username;
		return res;
	}
	
	/**
	 * Returns value from Auth.isAuthenticated();
	 */
	public static boolean IsAuthenticated(){
		return Auth.isAuthenticated();
	}
	
	/**
	 * Returns value from Auth.getCurrentUsername();
	 */
	public static String getCurrentUsername(){
		return Auth.getCurrentUsername();
	}

}

/*
 * Keeps a single process-wide login. Authenticate checks a username and password against the user
 * table and, on a match, stores the name and an access level in static fields that the other
 * methods read. A failed or erroring attempt returns false and leaves whatever login was stored
 * before.
 */
package edu.iastate.metnet;

public class Auth 
{
	private static String CurrentUsername = "";
	/**
	 * 0 until a login succeeds; 1 for ordinary users, 2 for expert users and administrators.
	 */
	private static int AuthLevel = 0;
	private Auth(){}
	
	public static boolean Authenticate(String username, String password)
	{
		boolean res = false;
		String qry = new StringBuffer("select * from user where username = '")
										.append(username.replace("\\", "\\\\").replace("'", "''"))
										.append("' and password = ").append("old_password('")
										.append(password.replace("\\", "\\\\").replace("'", "''"))
										.append("')")
										.toString();
		try
		{
			java.sql.ResultSet rst = SQL.GetResultSet(qry);
			if(rst.next())
			{
				CurrentUsername = username;
				String cl = rst.getString("Classification");
				if (cl == null) {
					AuthLevel = 1;
				} else {
					// A null or any other classification gives level 1; the match ignores case, so
					// "Administrator" also gives 2.
					AuthLevel = (cl.equalsIgnoreCase("expert user") || cl.equalsIgnoreCase("administrator") ? 2 : 1);
				}
				res = true;
			}
		}catch(Exception ex)
		{
			System.out.println(new StringBuffer("Something went wrong trying to authenticate ")
												.append(username)
												.toString());
			System.out.println(ex.toString());
		}
		return res;
	}
	public static String getCurrentUsername()
	{
		return CurrentUsername;
	}
    public static boolean isAuthenticated()
    {
        if (CurrentUsername!="") return true;
        return false;
    }
    public static boolean isAdministrator () {
    	if (AuthLevel >= 2) return true; 
    	return false;
    }
}

/*
 * Holds one user's comment text, with a helper that casts each Vector element into a Comment
 * array.
 */
package edu.iastate.metnet;

import java.util.Vector;

public class Comment 
{
	public Comment(){}
	public Comment(String user, String text)
	{
		this.text = text;
		this.user = user;
	}	
	public String text;
	public String user;
	static Comment[] vector2Array(Vector v){ 
		Comment[] ents = new Comment[v.size()];
		for(int i = 0; i < v.size(); i++)
			ents[i] = (Comment)v.get(i);
		return ents;
	}
	
}

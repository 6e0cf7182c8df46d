/*
 * Looks up the comment and synonym rows stored against a block unit's numeric id and turns each
 * result into an array; Context.getComments calls getComments. A read error is printed, and the
 * rows read before it are still returned, so callers may get an empty or partial array.
 */
package edu.iastate.metnet;

import java.util.Vector;

class BlockUnit
{
	static Comment[] getComments(int id)	
	{
		String qry = new StringBuffer("select Username, Comment from blockunitcomment where blockid = ")
											.append(id).toString();
		java.sql.ResultSet rst = SQL.GetResultSet(qry);
		Vector v = new Vector();
		try
		{
			while(rst.next())
			{
				// Column 1 is the username and column 2 the text, matching the Comment(user, text)
				// parameter order.
				v.add(new Comment(rst.getString(1), rst.getString(2)));
			}
		}catch(Exception ex)
		{
			System.out.println(new StringBuffer("Something went wrong trying to get comments for ").append(id).toString());
		}
		return Comment.vector2Array(v);
	}
	static String[] getSynonyms(int id)
	{
		String qry = new StringBuffer("select Synonym from blockunitsynonym where blockid = ").append(id).toString();
		java.sql.ResultSet rst = SQL.GetResultSet(qry);
		Vector v = new Vector();
		try
		{
			while(rst.next())
				v.add(rst.getString(1));
		}catch(Exception ex)
		{
			System.out.println(new StringBuffer("Could not retrieve synonyms for ").append(id).toString());
		}			
		return StringHelper.Vector2Array(v);
	}
	static LiteratureReference[] getReferences(int id)
	{
		Vector v = new Vector();
		String qry = new StringBuffer("select * from blockunitref where blockid = ").append(id).toString();
		return LiteratureReference.vector2Array(v);
	}
}

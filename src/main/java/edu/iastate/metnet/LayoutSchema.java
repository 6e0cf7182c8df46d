/*
 * Loads a saved layout: a name and pathway id from layoutschema, then one rectangle per block from
 * layoutcontent, keyed by block id. Later calls only read that map: the block ids feed
 * Context.search, and a context's id picks its rectangle. The no-argument constructor leaves the
 * map empty and pathway at -1.
 */
package edu.iastate.metnet;

import edu.iastate.metnet.util.ContextVector;

import java.awt.Rectangle;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;

public class LayoutSchema {
	public int id;
	public String name;
	/**
	 * Stays -1 until a layoutschema row is read; getPathway passes it unchanged to Pathway.
	 */
	protected int pathway = -1;
	protected Hashtable coords = new Hashtable();
	
	public LayoutSchema() { }
	public LayoutSchema(int id) {
		// initialize metadata
		String qry = "select * from layoutschema where layID = " + id;
		ResultSet rst = SQL.GetResultSet(qry);
		try {
			if (rst.next()) {
				this.id = id;
				// Columns are read by position: column 2 holds the pathway id and column 3 the
				// name.
				this.pathway = rst.getInt(2);
				this.name = rst.getString(3);
			} else {
				// With no matching row, id stays 0, but the coordinates are still loaded below.
				System.out.println("Something went wrong: could not retrieve layoutschema [ID=" + id + "]");
			}
		} catch (Exception ex) {
			System.out.println("Something went wrong: could not retrieve layoutschema [ID=" + id + "]");
		}
		
		// initialize coordinates
		qry = "select * from layoutcontent where layID = " + id;
		rst = SQL.GetResultSet(qry);
		try {
			while (rst.next()) {
				// Columns 3 to 6 are x, y, width and height, and column 2 is the block id. A
				// repeated block id replaces the earlier rectangle.
				Rectangle rect = new Rectangle(rst.getInt(3), rst.getInt(4), rst.getInt(5), rst.getInt(6));
				coords.put(new Integer(rst.getInt(2)), rect);
			}
		} catch (Exception ex) {
			System.out.println("Unable to process the coordinates of layoutschema [ID=" + id + "]");
		}
	}
	
	private int[] getBlockIDs() {
		int[] ids = new int[coords.size()];
		// The order follows Hashtable enumeration, not the database order.
		Enumeration e = coords.keys();
		int c = 0;
		while (e.hasMoreElements()) {
			int el = ((Integer)e.nextElement()).intValue();
			ids[c] = el;
			c++;
		}
		return ids;
	}
	
	public Pathway getPathway() {
		return new Pathway(pathway);
	}
	
	private Rectangle getRectangle(int blockID) {
		Integer id = new Integer(blockID);
		if (coords.containsKey(id)) {
			return (Rectangle)coords.get(id);
		} else {
			// Callers of the public overload get null for a context that is not in this layout.
			System.out.println(blockID + " not found!");
			return null;
		}
	}
	public Rectangle getRectangle(Context ctx) {
		return getRectangle(ctx.id);
	}
	
	public ContextVector getContexts() {
		return Context.search(getBlockIDs());
	}
}

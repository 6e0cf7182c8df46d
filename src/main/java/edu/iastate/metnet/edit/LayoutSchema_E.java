/*
 * Records where contexts sit in a layout schema: each attached context gets one layoutcontent row
 * holding this schema's id, the context's block id and its rectangle.
 */
package edu.iastate.metnet.edit;

import edu.iastate.metnet.Auth;
import edu.iastate.metnet.Context;
import edu.iastate.metnet.LayoutSchema;
import edu.iastate.metnet.Pathway;

import java.awt.Rectangle;

public class LayoutSchema_E extends LayoutSchema {

	public LayoutSchema_E() {
		
	}
	
	public LayoutSchema_E(int id) {
		super(id);
	}
	public LayoutSchema_E(LayoutSchema ls) {
		id = ls.id;
		name = ls.name;
	}
	/**
	 * sets this.pathway to be the specified pathway
	 * @param pw
	 */
	void setPathway(Pathway pw) {
		setPathway(pw.id);
	}

	/**
	 * sets this.pathway to be the pathway with the given id
	 * @param id
	 */
	void setPathway(int id) {
		this.pathway = id;
	}

	/**
	 * Non-administrators get a printed message and no row; otherwise position and size are stored
	 * as given, e.g. Rectangle(10,20,30,40) stores x=10, y=20, w=30, h=40.
	 */
	private void attachCoord(int id, int x, int y, int w, int h) {
		if (!Auth.isAdministrator()) {
			System.out.println("You don't have administrator rights to attach coordinates to a layout schema");
			return;
		}
		String qry = "insert into layoutcontent (layID, blockID, x, y, w, h) values (" + this.id + "," + id + "," + x + "," + y + "," + w + "," + h + ")";
		SQL.executeUpdate(qry);
	}
	
	public void attachCoord(Context ctx, Rectangle rect) {
		attachCoord(ctx.id,rect.x,rect.y,rect.width,rect.height);
	}

}

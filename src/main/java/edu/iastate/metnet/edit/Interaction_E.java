/*
 * Persists metabolic interactions and their parts through the shared SQL connection. Add inserts a
 * blockunit row, adopts its generated key as id, inserts the matching interaction row, and then
 * replays each reactant, product and modifier queued in memory. The Attach methods reject contexts
 * with an id below 1, keep the in-memory lists free of repeats, and write database rows only once
 * this id is positive, so parts can be attached before or after Add. Each modifier becomes a
 * separate enzymatic reaction that takes the modifier as reactant and points at this interaction
 * as its target. Delete and the Remove helpers need an administrator who is also the stored
 * creator.
 */
package edu.iastate.metnet.edit;

import edu.iastate.metnet.Auth;
import edu.iastate.metnet.Context;
import edu.iastate.metnet.Interaction;
import edu.iastate.metnet.InteractionType;
import edu.iastate.metnet.util.ContextVector;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Interaction_E extends Interaction {
	
	/**
	 * Starts with empty part lists and with placeholder location and organism values that Add
	 * later stores as NULL.
	 */
	public Interaction_E() {
        _contexts = new ContextVector();
        _products = new ContextVector();
        _reactants = new ContextVector();
        _modifiers = new ContextVector();
		cellLocation = "not assigned";
		organism = "n/a";
	}
	 
	public Interaction_E(int id) {
		super(id);
		super.getInteractionContexts();	
		super.getModifiers();
	}
	/**
	 * Copies the fields one by one instead of reloading by id, so Remove(Interaction) checks the
	 * creator that inter already holds in memory.
	 */
	public Interaction_E(Interaction inter) {
		id = inter.id;
		name = inter.name;
		creator = inter.creator;
		created = inter.created;
		cellLocation = inter.cellLocation;
		type = inter.type; 
		confidence = inter.confidence; 
        ec = inter.ec;
        organism = inter.organism;
        proreversal = inter.proreversal;
        strength = inter.strength;
        timescale = inter.timescale;
		super.getInteractionContexts();
		super.getModifiers();
	}

	
	
	
	/**
	 * Returns false for non-administrators or when the blockunit insert yields no key; in that
	 * case this.id is left unchanged and no part rows are written.
	 */
	public boolean Add() {
		if (!Auth.isAdministrator()) return false;
		// A null name becomes an empty string, while a null or placeholder organism or location is
		// bound as NULL; e.g. organism "n/a" binds null and " Zea mays " binds "Zea mays".
		String n = (name == null)?"":name.trim();
		String o = (organism == null || organism.equals("n/a"))?null:organism.trim();
		String l = (cellLocation == null || cellLocation.equals("not assigned"))?null:cellLocation.trim();
		System.out.println("Setting username to " + Auth.getCurrentUsername());
		String user = Auth.getCurrentUsername();
		String qry = "insert into blockunit (name, type, organism, location, username, date, source) "+
		 				"values (?,'Interaction', ?,?, ?, now(), ?)"; 
		System.out.println(qry);
		// The helper returns the generated key, 0 when none comes back and -1 on SQLException, so
		// any value below 1 means the insert failed.
		int id = executeUpdate(qry, n, o, l, user, SQL.EditSource);
		if (id < 1) return false;
		this.id = id;
		creator = Auth.getCurrentUsername();
		// Maps the free-form type to a known InteractionType; a type it does not recognise is
		// stored as NULL.
		InteractionType it = InteractionType.identify(type);
		String tp = (it == null)?null:it.name.trim();
    	// A blank or whitespace-only EC number is stored as NULL rather than as text.
    	String ec = (this.ec != null && this.ec.trim().length() >= 1)? this.ec.trim(): null;
        // The interaction row reuses the blockunit key as BlockID; the numeric fields are written
        // into the SQL text while type and EC are bound as parameters.
        qry = "insert into interaction(BlockID, Type, EC, Confidence, Timescale, ProReversal, Strength)"+
                " values (" + this.id+",?,?,"+confidence+","+timescale+","+proreversal+","+strength+")";
        // The value Add returns depends only on the blockunit insert; the result of this insert is
        // not examined.
        executeUpdate(qry, tp, ec);
		// With id now positive, re-attaching each queued context writes its row; every context is
		// already in its list, so the contains checks keep the loops from growing the lists they
		// walk, and each modifier gets its companion reaction here.
		for (int i=0;i<_reactants.size();i++) AttachReactant(_reactants.get(i));
		for (int i=0;i<_products.size();i++) AttachProduct(_products.get(i));
		for (int i=0;i<_modifiers.size();i++) AttachModifier(_modifiers.get(i));
		return true;
	}
	/**
	 * Opens the shared connection on first use and binds the parameters in order, so the first ?
	 * gets params[0]; returns the first generated key, 0 if the statement produced none, or -1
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
	 * Rows that refer to the block are removed before the blockunit row itself: parts, then the
	 * interaction row, then the block, limited to type Interaction so a block of another type is
	 * not deleted.
	 */
	public boolean Delete() {
		if (!Auth.isAdministrator()) return false;
		if (id < 1) return false;
		System.out.println("Created by " + creator);
		// Only the recorded creator may delete, so an object whose creator was never set, such as
		// one built with the no-argument constructor and never added, is refused.
		if (creator == null || creator.equals(Auth.getCurrentUsername()) == false) return false;
		String qry = "delete from interactionparts where blockid = " + id;
		SQL.executeUpdate(qry);
		qry = "delete from interaction where blockid = " + id;
		SQL.executeUpdate(qry);
		qry = "delete from blockunit where blockid = " + id + " and type = 'Interaction'";
		SQL.executeUpdate(qry);
		return true;		
	}
	
	/**
	 * For a saved interaction this creates a companion enzymatic reaction named after the context,
	 * e.g. "HXK" gives "HXK_RXN", and returns true whatever that creation yields.
	 */
	public boolean AttachModifier(Context ctx) {
		if (ctx.id < 1) return false;
		if (!_modifiers.contains(ctx)) _modifiers.add(ctx);
		if (!_contexts.contains(ctx)) _contexts.add(ctx);
		if (id > 0) Create(ctx.name + "_RXN",ctx,this);
		return true;
	}

	public boolean AttachProduct(Context ctx) {
		return AttachProduct(1,ctx);
	}


	/**
	 * Records ctx as an output with role 'to' and the given coefficient; the overload without a
	 * coefficient passes 1. A repeat call on a saved interaction adds no list entry but inserts
	 * another row.
	 */
	public boolean AttachProduct(int coeff,Context ctx) {
		if (ctx.id < 1) return false;
		if (!_products.contains(ctx)) _products.add(ctx);
		if (!_contexts.contains(ctx)) _contexts.add(ctx);
		if (id > 0) {
			String qry = "insert into interactionparts (blockid, part, role, coefficient) values (" +
		              id+","+ctx.id+", 'to', "+coeff+")";
			SQL.executeUpdate(qry);
		}
		return true;
	}
	

	public boolean AttachReactant(Context ctx) {
		return AttachReactant(1,ctx);
	}


	/**
	 * Mirror of AttachProduct for inputs, using role 'from'; before Add assigns an id the context
	 * is only queued.
	 */
	public boolean AttachReactant(int coeff,Context ctx) {
		if (ctx.id < 1) return false;
		if (!_reactants.contains(ctx)) _reactants.add(ctx);
		if (!_contexts.contains(ctx)) _contexts.add(ctx);
		if (id > 0) {
			String qry = "insert into interactionparts (blockid, part, role, coefficient) values (" +
		              id+","+ctx.id+", 'from', "+coeff+")";
			SQL.executeUpdate(qry);
		}
		return true;
	}
    /**
     * Links this interaction to another one as its 'to' part with coefficient 1; both must already
     * be saved, and Pathway_E.attachInteraction later finds such links by part id.
     */
    private boolean AttachTargetInteraction(Interaction in) {
          if (in.id < 1 || id < 1) return false;
          String qry = "insert into interactionparts (blockid, part, role, coefficient) values (" +
                      id+","+in.id+", 'to', 1)";          
          SQL.executeUpdate(qry);
          return true;
    }


	/**
	 * Each Create overload builds an unsaved object, runs Add and returns null unless Add produced
	 * an id of at least 1.
	 */
	public static Interaction_E Create(String name, String organism, String type) {
		Interaction_E in = new Interaction_E();
		in.name = name;
		in.type = type;
		in.organism = organism;
		in.Add();
		return (in.id < 1)?null:in;
	}
	/**
	 * The organism keeps the constructor's placeholder, so Add stores it as NULL.
	 */
	public static Interaction_E Create(String name, String type) {
		Interaction_E in = new Interaction_E();
		in.name = name;
		in.type = type;
		in.Add();
		return (in.id < 1)?null:in;
	}
	public static Interaction_E Create(String name) {
		Interaction_E in = new Interaction_E();
		in.name = name;
		in.Add();
		return (in.id < 1)?null:in;
	}



	/**
	 * The parts are attached after Add has succeeded, so each one writes its row at once; their
	 * boolean results are discarded.
	 */
	public static Interaction_E Create(String name,String organism,String type, Context react, Context prod) {
		Interaction_E in = Create(name,organism,type);
		if (in != null) {
			in.AttachReactant(react);
			in.AttachProduct(prod);
		}
		return in;
	}
	public static Interaction_E Create(String name, String type, Context react, Context prod) {
		Interaction_E in = Create(name,type);
		if (in != null) {
			in.AttachReactant(react);
			in.AttachProduct(prod);
		}
		return in;
	}
	public static Interaction_E Create(String name, Context react, Context prod) {
		Interaction_E in = Create(name);
		if (in != null) {
			in.AttachReactant(react);
			in.AttachProduct(prod);
		}
		return in;
	}
	/**
	 * Builds the companion reaction for a modifier: it inherits the target's EC and the modifier's
	 * location, takes the modifier as reactant and points at the target. Unlike the public
	 * overloads it returns the object even when Add failed.
	 */
	private static Interaction_E Create(String name, Context react, Interaction target) {
		Interaction_E in = new Interaction_E();
		in.name = name;
		in.type = "Enzymatic reaction";
		in.ec = target.ec;
		in.cellLocation = react.cellLocation;
		if (in.Add()) {
			in.AttachReactant(react);
            in.AttachTargetInteraction(target);
		}
		return in;
		
	}
	
	/**
	 * The result comes entirely from Delete's administrator, id and creator checks on the instance
	 * built for id.
	 */
	public static boolean Remove(int id) {
		Interaction_E in = new Interaction_E(id);
		return in.Delete();
	}
	public static boolean Remove(Interaction inter) {
		Interaction_E in = new Interaction_E(inter);
		return in.Delete();
	}
	
}

package edu.iastate.metnet;

import edu.iastate.metnet.util.ContextVector;
import edu.iastate.metnet.util.EntityVector;
import edu.iastate.metnet.util.InteractionVector;
import edu.iastate.metnet.util.PathwayVector;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *  A general class to represent an interaction/reaction in the
 *  database.  XgmmlInteractions are comprised of more than one
 *  interaction, however the individual sub-interactions sould be
 *  instances of a single Interaction class.
 */
public class Interaction implements IInteraction
{
    /*
     * Static members
     */

    // Holds nodes already generated for the reactions graph
    static Vector generated_xgmml_nodes = new Vector();

    /*
     * Instance members
     */

    /** Interaction's id **/
    public int id;

    /** Interaction's common (english) name **/
    public String name;
    /** Interaction's cell location in the whole cell **/
    public String cellLocation;

    /** Interaction's type */
    public String type;
    /** Interaction's organism (if applicable) */
    public String organism;
    /** Interaction's timescale */
    public int timescale;
    
    /*
     * holds information about the interaction.
     */
    public String ec;
    /**
     * Only the Interaction(int) constructor fills these fields and the ones above them. Objects
     * built by listSQL keep null or 0 here.
     */
    public String confidence;
    public int proreversal;
    public int strength;
    public Date created;

    /** Interaction's user who entered the information */
    public String creator;

    /*
     * Private structures than hold actual data about the interaction.
     */

    /** Vector of {@link Context}s (products and reactants) */
    protected ContextVector _contexts = null;
    /** Vector of Product {@link Context}s */
    protected ContextVector _products = null;
    /** Vector of Reactants {@link Context}s */
    protected ContextVector _reactants = null;
    /**
     * This field is filled by getModifiers.
     */
    protected ContextVector _modifiers = null;
    /** Vector of {@link Pathway}s where this interaction belong */
    private PathwayVector _pathways = null;
    /** Vector of unique {@link Entity}s implicit on the interaction *
     * i.e. Entity.find(this.contexts)
     **/
    private EntityVector _entities = null;
    /** Vector of unique {@link CellLocation}s this interaction takes *
     * place (according to its composing parts)
     **/
    private CellLocation[] _locations = null;
    /** Interactions that have this interaction as one of their parts */
    private InteractionVector _catalyzedInteractions = null;
    /** Interactions that are parts of this interaction */
    private InteractionVector _catalyzableInteractions = null;

    /** Constructs a simple Interaction object
     **/
    public Interaction() {}
    
    /**
     * Loads a single interaction by blockid, and only the first row is read. On SQLException the
     * error is printed, fields set before the failure keep their values, and the rest keep their
     * defaults.
     */
    public Interaction(int id) {
        this.id = id;
    	String qry = 
        	(new StringBuffer())
                .append("select bu.Name, ic.Type, bu.Organism, ic.Timescale, bu.Username as usr, ic.EC as EC, cc.Description as Confidence, ic.Proreversal, ic.Strength, bu.Location")
                .append(" from blockunit bu")
                .append(" inner join interaction ic on (ic.blockid = bu.blockid)")                
                .append(" left outer join codeconfidence cc on (cc.value = ic.Confidence)")
                .append(" where bu.blockid = ").append(id)
                .toString();
    	ResultSet rst = SQL.GetResultSet(qry);

        try {
        	rst.next();
        	// Every occurrence of these substrings is removed, not only a trailing one. For
        	// example, "abc-translation" becomes "abc".
        	name = rst.getString("Name").replace("-translation", "").replace("-transcription", "");
        	type = rst.getString("Type");
        	organism = rst.getString("Organism");
        	timescale = rst.getInt("Timescale");
        	creator = rst.getString("usr");
        	ec = rst.getString("EC");
        	confidence = rst.getString("Confidence");
        	proreversal = rst.getInt("Proreversal");
        	strength = rst.getInt("Strength");
        	cellLocation = rst.getString("Location");
        }
        catch (SQLException ex) {
           	System.out.println("While trying to execute "+qry);
           	System.out.println("SQL Error occured: " + ex.getErrorCode());
           	System.out.println("SQLException: " + ex.getMessage());
           	System.out.println("SQLState: " + ex.getSQLState());
           	System.out.println("VendorError: " + ex.getErrorCode());
        }

    }

    /** Constructs a simple Interaction object given its relevant
     * attributes
     * @param id Integer ID for the given interaction
     * @param name Interaction's name
     * @param type Interaction's type
     * @param loc Interaction's cell location
     **/
    public Interaction(int id,String name,String type, String loc)
    {
        this.id = id;
        this.name = name;
        this.type = type;
        this.cellLocation = loc;
    }

    /** Constructs a simple interaction object given its id, name,
     * type, and cell location. It also initializes the 'creator'
     * field.
     * @see #Interaction(int, String, String, String)
     * @param creat Interaction/Reaction's user who created this reaction
     **/
    public Interaction(int id,String name,String type,String loc,String creat)
    {
        this(id,name,type,loc);
        this.creator = creat;
    }

    
    
    /** Determines if the interaction contains the given context
     * (reactants or products). {@link #getContexts()} will be
     * used to find the membeship.
     **/
    public boolean contains(Context ctx)
    {
        // Compares by context id. The first call loads the contexts from the database.
        return this.getContexts().contains(ctx.id);
    }

    /** Determines if the interaction contains the given entity
     * (either as a product or reactant
     * among one of its contexts). {@link #getEntities()}
     * will be used to find the membeship.
     **/
    public boolean contains(Entity ent)
    {
        return this.getEntities().contains(ent.id);
    }

    /** Compares two interactions. Two interactions are equal if
     * their ids, names, and types are the same.
     * @param o The Interaction to compare
     * @return True if o is an Interaction with the same id, name and type,
     * false otherwise
     **/
    public boolean equals(Object o)
    {
        // A null argument fails the instanceof test and gives false.
        if(!(o instanceof Interaction)){
        	return false;
        }

        Interaction inter = (Interaction)o;
        if(id == inter.id
           && this.name.equals(inter.name)
           && this.type.equals(inter.type)
           )
        {
            return true;
        }

        return false;
    }


    // Getters for internal structures

    /** Retreives an interaction vector (i.e. a vector of type {@link
     * Interaction}) of all interactions that have this interaction
     * as one of their parts (empty if there are no such interactions).
     **/
    public InteractionVector getCatalyzedInteractions()
    {
        // An empty vector is cached as well, including one left empty by a failed query, so the
        // query is not run again until reset().
        if (_catalyzedInteractions != null)
            return _catalyzedInteractions;

        // These are interactions that list this interaction as one of their parts.
        String qry =
            (new StringBuffer())
                .append("select bu.blockid, bu.name, i.type, bu.location, bu.Username")
                .append(" from interactionparts ip")
                .append(" inner join blockunit bu  on (ip.blockid = bu.blockid)")
                .append(" inner join interaction i on (bu.blockid = i.blockid)")
                .append(" where ip.part = ").append(this.id)
                .append(" and bu.type = 'interaction'")
                .toString();

        return (_catalyzedInteractions = Interaction.listSQL(qry));
    }

    /** Retreives an interaction vector (i.e. a vector of type {@link Interaction}) 
     * of all interactions that are parts of this interaction
     * (empty if there are no such interactions).
     **/
    public InteractionVector getCatalyzableInteractions()
    {
        if (_catalyzableInteractions != null)
            return _catalyzableInteractions;

        // This is the reverse of getCatalyzedInteractions: interactions listed as parts of this
        // one.
        String qry =
            (new StringBuffer())
                .append("select bu.blockid, bu.name, i.type, bu.location, bu.Username")
                .append(" from interactionparts ip")
                .append(" inner join blockunit bu  on (ip.part = bu.blockid)")
                .append(" inner join interaction i on (bu.blockid = i.blockid)")
                .append(" where ip.blockid = ").append(this.id)
                .append(" and bu.type = 'interaction'")
                .toString();

        return (_catalyzableInteractions = Interaction.listSQL(qry));
    }

    public CellLocation[] getCellLocations()
    {
    	if (_locations != null) return _locations;
    	
    	String qry =
    		(new StringBuffer())
    			.append("select distinct code, location, color ")
    			.append(" from codelocation c")
    			.append(" inner join blockunit bu on (c.name = bu.location)")
    			.append(" inner join interactionparts ip on (bu.blockid = ip.part)")
    			.append(" where ip.blockid = ")
    			.append(this.id)
    			.toString();
    	
    	return (_locations = CellLocation.listSQL(qry));
    }
    

   

    /** Obtains the contexts ({@link ContextVector}) where this interaction
     * takes place. If they are not cached yet, they are retreived through
     * {@link #getInteractionContexts()}, which also classifies them as
     * reactants or products.
     **/
    public ContextVector getContexts()
    {
    	
        if (_contexts == null)
        	getInteractionContexts();

        return _contexts;
    }

    /** Retreives an entity vector from this interaction. The entities
     * are retrieved directly from the database through the contexts
     * that are parts of this interaction.
     * @return Entity vector
     **/
    public EntityVector getEntities()
    {
    	if (_entities != null)
    		return _entities;

        // Entities are distinct and sorted by name.
        String qry =
            	  "select distinct e.EntityID, e.name, e.type, e.Organism, e.Username "
            	+ " from entity e "
            	+ " inner join entitywithcontext ec on (e.entityid = ec.entityid) "
            	+ " inner join blockunit bue on (bue.blockid = ec.blockid) "
            	+ " inner join interactionparts ip on (ip.part = bue.blockid) "
                + " where ip.blockID = "
                + this.id
                + " order by e.name";

        return (_entities = Entity.listSQL(qry));
    }

    /** Internal function at getting the interaction
     * contexts (through the interactionparts). Also it is looking for entity contexts.
     * */
    protected void getInteractionContexts(){
    	
    	// Rebuilds _contexts, _products, _reactants and _locations on every call, even when they
    	// are cached, so each export method that calls this one queries the database again. The
    	// vectors are created before the query, so after a failure they stay empty but non-null,
    	// and the lazy getters do not retry.
    	String qry;
     	ResultSet rst;
    
    		
		Vector v_loc = new Vector();
		
		_products 	= new ContextVector();
		_reactants	= new ContextVector();
		_contexts 	= new ContextVector();
		
		// Column order: 1 role, 2 part blockid, 3 name, 4 location, 5 category, 6 entity type. The
		// Context below is built from columns 2, 3, 6 and 4.
		qry =
		    "select ip.Role as role, bu.blockid, bu.name, bu.location, bu.type as cat, e.type "
		    +"from interactionparts ip " 
		    +"inner join blockunit bu on (ip.part = bu.blockid) "
		    +"inner join entitywithcontext ec on (bu.blockid = ec.blockid) "
		    +"inner join entity e on (ec.entityid = e.entityid) "
		    +"where bu.type = 'entitywithcontext' "
			+"and ip.blockid = "+id;

		rst = SQL.GetResultSet(qry);
		
		
		try{
		    while (rst.next())
		    {
		        // Keeps distinct location strings in order of first appearance.
		        if (!v_loc.contains(rst.getString(4)))
		            v_loc.add(rst.getString(4));
		
		        Context ctx = new Context(rst.getInt(2),
					      rst.getString(3),
					      rst.getString(6),
					      rst.getString(4));	      
		
		        // Every matched part is added to the contexts, whatever its role.
		        _contexts.add(ctx);
		        // The role is trimmed and lower-cased before the prefix test, so "To" and " from"
		        // count as well. Rows whose role starts with neither "to" nor "fr" appear only in
		        // _contexts.
		        if ((rst.getString("role").trim()).toLowerCase().startsWith("to"))
		        {
		            // Every row matched by the where clause has category 'entitywithcontext',
		            // which starts with "entity", so this test passes for those rows.
		            if ((rst.getString(5)).toLowerCase().startsWith("entity"))
		                _products.add(ctx);
		        }
		        else if ((rst.getString("role").trim()).toLowerCase().startsWith("fr"))
		        {
		            if ((rst.getString(5)).toLowerCase().startsWith("entity"))
		                _reactants.add(ctx);
		        }
		    }
		}
		catch(Exception ex)
		{
			// Any exception, including one from a null role, ends the loop here. Contexts read
			// before the failure stay in the vectors, and the locations collected so far are still
			// stored below.
			System.out.println("Couldn't obtain interaction parts for "+id);
		}
		
		// This overwrites the cache used by getCellLocations, so whichever of the two methods runs
		// last decides the stored locations. This one builds them from context location strings,
		// while getCellLocations builds them from the codelocation table.
		_locations = CellLocation.vector2Array(v_loc);	
    }//  end of function getInteractionContexts() 
    
    
    
    /**
     * Modifiers are entity contexts that are 'from' parts of another interaction whose 'to' part
     * is this interaction. For example, if interaction 5 has context 9 as 'from' and this
     * interaction as 'to', context 9 is a modifier. An empty result is cached as well.
     */
    public ContextVector getModifiers(){
    	
    	if (_modifiers != null){
            return _modifiers;
    	}

	
		String qry =
		    "select bu.blockid, bu.name, e.type, bu.location, bu.Username "+
		    "from  entity e "+
		    "inner join entitywithcontext ec on (e.entityid = ec.entityid) "+
		    "inner join  blockunit bu on (ec.blockid = bu.blockid)  "+
		    "inner join interactionparts ip on (bu.blockid = ip.part) "+
		    "inner join interactionparts ips on (ip.blockid = ips.blockid)  "+
		    "where ips.role ='to' "+
		    "and ips.part = "+id+" "+
		    "and ip.role = 'from'";
		if (id == 372527) System.out.println(qry);
		return (_modifiers = Context.listSQL(qry));
    }

    /** Retreives a vector of {@link Pathway}s this interaction belongs.
     * It do not calculate (leave to the database to) the relation in the
     * deep-parent blocking model.
     **/
    public PathwayVector getPathways()
    {
        if (_pathways != null)
            return _pathways;

        // Only pathways that list this interaction directly as a part are returned, with no walk
        // through nested pathways.
        String qry = "select distinct bup.blockid, bup.name, bup.organism, bup.Username "
		+ " from pathwayparts pp "	
		+ " inner join blockunit bup on (pp.blockid = bup.blockid) "
		+ " where pp.part = "+id;	

        return (_pathways = Pathway.listSQL(qry));
    }

    /** Returns the interaction products vector of
     * {@link Context}s. If it is not cached yet, the
     * task is relegated to the {@link #getInteractionContexts} method.
     **/
    public ContextVector getProducts()
    {
        if (_products == null)
        	getInteractionContexts();        

        return _products;
    }

    /** Returns the interaction reactants vector of
     * {@link Context}s. If it is not cached yet, the
     * task is relegated to the {@link #getInteractionContexts} method.
     **/
    public ContextVector getReactants()
    {
        if (_reactants == null)
        	getInteractionContexts();                

        return _reactants;
    }

    /** Resets the cached vectors information. Each of the cached
     * vectors will be nullified. The structures will be refilled
     * either on demand or on the next call to any of the <code>get*</code> 
     * methods (e.g. {@link #getReactants()}).
     **/
    public void reset()
    {
        _catalyzableInteractions = null;
        _catalyzedInteractions = null;
        _contexts = null;        
        _entities = null;
        _locations = null;
        _modifiers = null;
        _pathways = null;
        _products = null;
        _reactants = null;
    }
    
    /** Internal routine to return the Interaction as a Node (in a
     * Document-XML context)
     * @param doc Owner document for the inmerging node
     * @return A {@link Element} with the interaction node data
     **/
    private Element XgmmlInteractionNode(Document doc)
    {
    	Element sub;

        // Be sure that interaction names be unique.
        String label = name;
        // Labels must be unique within one XGMML document; each export clears the list before it
        // draws. A repeated name gets one more trailing space each time, so a second "ATP" becomes
        // "ATP " and a third "ATP  ".
        while(generated_xgmml_nodes.contains(label))
        {
            label=label+" ";
        }
        generated_xgmml_nodes.add(label);
        
        Element xml = doc.createElement("node");
        xml.setAttribute("id",Integer.toString(id));
        xml.setAttribute("label",label);

        sub = doc.createElement("att");
        sub.setAttribute("type","string");
        sub.setAttribute("name","nodeType");
        sub.setAttribute("value",type);
        xml.appendChild(sub);

        sub = doc.createElement("att");
        sub.setAttribute("type","string");
        sub.setAttribute("name","location");
        sub.setAttribute("value",cellLocation);
        xml.appendChild(sub);

        sub = doc.createElement("att");
        sub.setAttribute("type","list");
        sub.setAttribute("name","comments");
        sub.setAttribute("value","none");
        xml.appendChild(sub);

        sub = doc.createElement("att");
        sub.setAttribute("type","list");
        sub.setAttribute("name","references");
        sub.setAttribute("value","none");
        xml.appendChild(sub);

        sub = doc.createElement("graphics");
        sub.setAttribute("type","ELLIPSE");
        sub.setAttribute("fill",CellLocation.determineColor(cellLocation));
        sub.setAttribute("w","10.0");
        sub.setAttribute("h","10.0");

        xml.appendChild(sub);

        return xml;
    }

    /** Returns a string in "dot" format */
    public String toDot(){    		

        int src;
        int trg;
        String res;		
		// Refreshes the contexts and fills both sub-interaction caches, because the fields are
		// read directly below.
		this.getInteractionContexts();
		this.getCatalyzableInteractions();
		this.getCatalyzedInteractions();
				
		// There are three shapes. One reactant and one product with no sub-interactions give a
		// single direct edge. One reactant, no product and exactly one catalyzable part give an
		// edge to that part. Any other case gives a small node for this interaction plus its
		// edges.
		if(_reactants.size() == 1
		   && _products.size() == 1
		   && _catalyzableInteractions.size() < 1
		   && _catalyzedInteractions.size() < 1)
		{ 
		    src = _reactants.get(0).id;
		    trg = _products.get(0).id;
		    return new StringBuffer()
				.append(src)
				.append("->")
				.append(trg)
				.append(" [color=\"")
				.append(InteractionType.determineColor(this.type)) 
				.append("\"];")
				.toString();
		} 
		else if (_reactants.size() == 1
			 && _products.size() < 1
			 && _catalyzableInteractions.size() == 1
			 && _catalyzedInteractions.size() < 1)
		{
		    src = _reactants.get(0).id;
		    trg = _catalyzableInteractions.get(0).id;		    
		    return new StringBuffer()
			.append(src)
			.append("->")
			.append(trg)
			.append(" [color=\"")
			.append(InteractionType.determineColor(this.type)) 
			.append("\"];")
			.toString();
			
		}
		else
		{
		    // The interaction is left out with an empty string when it would have at most one
		    // incoming and one outgoing link. For example, 0 reactants, 1 product and 0 catalyzed
		    // interactions give "". Catalyzed interactions count as incoming links in this test
		    // but get no edges in dot output.
		    if ((_reactants.size() + _catalyzedInteractions.size()) <= 1
			&& (_products.size() + _catalyzableInteractions.size()) <= 1)
			return "";

		    res = new StringBuffer()
		    	.append(this.id)
		    	.append(" [label=\"\",shape=circle,height=0.12,width=0.12,fontsize=1,color=\"")
		    	.append(CellLocation.determineColor(this.cellLocation)) 
		    	.append("\"];")
		    	.toString();

		    // Reactants point into this interaction's node. From here on, products and catalyzable
		    // parts are targets of edges leaving it.
		    trg = this.id;
		    for(int i=0; i<_reactants.size();i++)
		    {
		        src = _reactants.get(i).id;
		        res = new StringBuffer()
		        		.append(res)
		        		.append("\n")
		        		.append(src)
		        		.append("->")
		        		.append(trg)
		        		.append(" [color=\"")
		        		.append(InteractionType.determineColor(this.type)) 
		        		.append("\"];")
		        		.toString();
		    }

		    src = this.id;
		    for(int i=0; i<_products.size();i++)
		    {
		        trg = _products.get(i).id;
		        res = new StringBuffer()
		    			.append(res)
		    			.append("\n")
		    			.append(src)
		    			.append("->")
		    			.append(trg)
		    			.append(" [color=\"")
		    			.append(InteractionType.determineColor(this.type)) 
		    			.append("\"];")
		    			.toString();
		    }

		    for(int i=0; i<_catalyzableInteractions.size();i++)
		    {
		        trg = _catalyzableInteractions.get(i).id;
		        res = new StringBuffer()
		    			.append(res)
		    			.append("\n")
		    			.append(src)
		    			.append("->")
		    			.append(trg)
		    			.append(" [color=\"")
		    			.append(InteractionType.determineColor(this.type)) 
		    			.append("\"];")
		    			.toString();
		    }
		}
		return res;
    }

    /**
     * Convert interactions into SBML reactions.
     * 1) Contexts are mapped to species.
     * 2) Modifiers(Enzymes) are mapped to modifier species reference.
     * @param doc XML document
     * @return SBML Element
     * */
    
    public Element toSbml(Document doc)
    {
    	// A null pathway filter means every modifier is listed.
    	return toSbml(doc, null);
    }

    
    /**
     * Convert interactions into SBML reactions.
     * An optional PathwayVector is used to limit the modifiers included
     * to those within it.
     * 
     * 1) Contexts are mapped to species.
     * 2) Modifiers(Enzymes) are mapped to modifier species reference.
     * @param pathwaycontext A Vector of Pathways
     * @param doc XML document
     * @return Element SBML reaction element, with children for SBML mapped Context's and Modifiers,
     * or null if the interaction has no products
     * */
    Element toSbml(Document doc, PathwayVector pathwaycontext)
    {
    	this.getInteractionContexts();

    	// Reactions without products return null, so callers of either toSbml overload must handle
    	// null.
    	if (_products.size() < 1)//reactions without products are skipped
    		return null;

    	// Fills _modifiers, which is read directly below.
    	this.getModifiers();

    	Element inter, reacts, ref, prods, mods; 
    	String id;

    	inter = doc.createElement("reaction");
    	// The same string serves as id and metaid, for example "INTERACTION_17". Species
    	// references use "CONTEXT_" plus the context id, for example "CONTEXT_42".
    	id = "INTERACTION_"+Integer.toString(this.id);
    	inter.setAttribute("id",id);
    	inter.setAttribute("metaid", id);
    	inter.setAttribute("name",this.name);

    	if (_reactants.size() > 0){
    		reacts = doc.createElement("listOfReactants");
    		for (int i = 0; i < _reactants.size(); i++){
    			ref = doc.createElement("speciesReference");
    			ref.setAttribute("species","CONTEXT_"+_reactants.get(i).id);
    			reacts.appendChild(ref);
    		}//end of for loop
    		inter.appendChild(reacts);  
    	}

    	// This is always true here, since the method has already returned when there were no
    	// products.
    	if (_products.size() > 0){
    		prods = doc.createElement("listOfProducts");
    		for (int i = 0; i < _products.size(); i++){
    			ref = doc.createElement("speciesReference");
    			ref.setAttribute("species","CONTEXT_"+_products.get(i).id);
    			prods.appendChild(ref);
    		}//end of for loop
    		inter.appendChild(prods);
    	}

    	// The list element is appended whenever modifiers exist, even if the pathway filter lets
    	// none of them through.
    	if (_modifiers.size() > 0){
    		mods = doc.createElement("listOfModifiers");
    		for (int i = 0; i < _modifiers.size(); i++){

    			if (pathwaycontext == null){
    				// print this modifier without having to check it within a Pathway
    				ref = doc.createElement("modifierSpeciesReference");
    				ref.setAttribute("species","CONTEXT_"+_modifiers.get(i).id);
    				mods.appendChild(ref);
    			}
    			else if (pathwaycontext.contains(_modifiers.get(i))){
    				// print species element
    				ref = doc.createElement("modifierSpeciesReference");
    				ref.setAttribute("species","CONTEXT_"+_modifiers.get(i).id);
    				mods.appendChild(ref);
    			}
    		}//end of for loop
    		inter.appendChild(mods);
    	}
    	return inter;
    } //end of toSbml

    /** Converts an interaction into a XGMML element.
     * @param doc XML document
     * @return Array of XGMML elements
     **/
    public Element[] toXgmml(Document doc)
    {

        Element edge, graphics;
        int src, trg;

        this.getInteractionContexts();
	this.getCatalyzableInteractions();
	this.getCatalyzedInteractions();
	
	// Default graphics for edges
	graphics = doc.createElement("graphics");
	// Width comes from the interaction type. One graphics element is created, and each edge of this
	// interaction gets it or a copy of it.
	graphics.setAttribute("width",Integer.toString(InteractionType.determineWidth(this.type)));
	graphics.setAttribute("cy:sourceArrow","0");
	graphics.setAttribute("cy:targetArrow","3");
	
        if(_reactants.size() == 1
           && _products.size() == 1
	   && _catalyzableInteractions.size() < 1
	   && _catalyzedInteractions.size() < 1)
        {
            edge = doc.createElement("edge");

            src = _reactants.get(0).id;
            trg = _products.get(0).id;
            edge.setAttribute("label",
                              Integer.toString(src)
                              +"_"
                              +Integer.toString(trg));

            edge.setAttribute("source",Integer.toString(src));
            edge.setAttribute("target",Integer.toString(trg));
                        
            edge.appendChild(graphics);
           
            return new Element[]{edge};

        } else if (_reactants.size() == 1
		   && _products.size() < 1
		   && _catalyzableInteractions.size() == 1
		   && _catalyzedInteractions.size() < 1)
        {
            edge = doc.createElement("edge");
            
            src = _reactants.get(0).id;
            trg = _catalyzableInteractions.get(0).id;
            
            edge.setAttribute("label",
                              Integer.toString(src)
                              +"_"
                              +Integer.toString(trg));
            
            edge.setAttribute("source",Integer.toString(src));
            edge.setAttribute("target",Integer.toString(trg));
            
            edge.appendChild(graphics);

            return new Element[]{edge};
        }
	else
	{
	    Vector v = new Vector();
	    
            if ((_reactants.size() + _catalyzedInteractions.size()) <= 1
		&& (_products.size() + _catalyzableInteractions.size()) <= 1)
		return null;
	    
	    // Array order is the interaction node first, then reactant, catalyzed, product and
	    // catalyzable edges. Each edge label is "source_target", for example "12_34".
	    v.add(this.XgmmlInteractionNode(doc));
	    
	    trg = this.id;
	    for(int i=0; i<_reactants.size();i++)
	    {
		edge = doc.createElement("edge");
		
		src = _reactants.get(i).id;
                edge.setAttribute("label",
                                  Integer.toString(src)
                                  +"_"
                                  +Integer.toString(trg));
		
                edge.setAttribute("source",Integer.toString(src));
                edge.setAttribute("target",Integer.toString(trg));
		
		edge.appendChild(graphics.cloneNode(true));
		
		v.add(edge);
	    }

            for(int i=0; i<_catalyzedInteractions.size();i++)
            {
                edge = doc.createElement("edge");
		
                src = _catalyzedInteractions.get(i).id;
                edge.setAttribute("label",
                                  Integer.toString(src)
                                  +"_"
                                  +Integer.toString(trg));
		
                edge.setAttribute("source",Integer.toString(src));
                edge.setAttribute("target",Integer.toString(trg));
		
		edge.appendChild(graphics.cloneNode(true));
		
		v.add(edge);
            }

	    src = this.id;
	    for(int i=0; i<_products.size();i++)
	    {
		edge = doc.createElement("edge");

		trg = _products.get(i).id;
                edge.setAttribute("label",
                                  Integer.toString(src)
                                  +"_"
                                  +Integer.toString(trg));
		
                edge.setAttribute("source",Integer.toString(src));
                edge.setAttribute("target",Integer.toString(trg));
		
		edge.appendChild(graphics.cloneNode(true));
		
		v.add(edge);
	    }

	    for(int i=0; i<this._catalyzableInteractions.size();i++)
	    {
		edge = doc.createElement("edge");
		
		trg = this._catalyzableInteractions.get(i).id;
                edge.setAttribute("label",
                                  Integer.toString(src)
                                  +"_"
                                  +Integer.toString(trg));
		
                edge.setAttribute("source",Integer.toString(src));
                edge.setAttribute("target",Integer.toString(trg));
		
		edge.appendChild(graphics.cloneNode(true));
		
		v.add(edge);
	    }

	    Element [] els = new Element[v.size()];
	    for(int i=0; i<v.size();i++)
		els[i] = (Element)v.get(i);
	    
	    return (els);
	}
    }

    /** Returns an {@link InteractionVector} of interations obtained throuugh a given (SQL)
     * query. The general query form is:
     * <pre><code>
     * select blockid, name, type, location, username from blockunit ...
     * </code></pre>
     *
     * @param qry An SQL query
     * @return A vector of interactions.
     **/
    static InteractionVector listSQL(String qry)
    {
        // Columns are read by position: blockid, name, type, location and username. The extra
        // columns selected by some search queries are ignored, and fields such as ec and
        // confidence keep their defaults.
        ResultSet rst = SQL.GetResultSet(qry);

        InteractionVector v = new InteractionVector();
        try
        {
            while(rst.next())
            {
                Interaction inter =
                    new Interaction(rst.getInt(1),
                                    rst.getString(2),
                                    rst.getString(3),
                                    rst.getString(4),
                                    rst.getString(5));

                v.add(inter);
            }//end-for
        }
        catch (Exception ex)
        {
            // This message is printed for any query and any exception. Interactions read before
            // the failure are still returned.
            System.out.println("Can't retrieve interactions in the pathway");
        }

        return v;
    }//end-listSQL

    /** Counts the number of interactions in the database. If an error occurs
     * this method will return a null number (i.e. Integer.MIN_VALUE).
     * @return The number of interactions in the database.
     **/

    public static int count()
    {
        // Returns -1 when no row comes back and Integer.MIN_VALUE on an exception.
        String qry = "select count(*) from blockunit where type = 'Interaction'";

        ResultSet rst = SQL.GetResultSet(qry);

        try
        {
            if(rst.next())
                return rst.getInt(1);
            else
                return -1;
        }
        catch (Exception ex)
        {
            return Integer.MIN_VALUE;
        }        
    }

    /** Tells if the interaction represented by the two given contexts exists in the
     * database. Two locations will be determined to be the same interaction if they
     * share the following characteristics: (i) they have the same two interaction
     * parts as an entity; role is 'to' or 'from', and part ID is the same as one of
     * the given contexts.
     **/

    public static boolean exists(Context inCtx, Context outCtx)
    {
        // Groups the matching parts by interaction. An interaction with 'from' = inCtx and 'to' =
        // outCtx gives c = 2 and passes the having clause.
        String qry = 
            (new StringBuffer())
            	.append("select blockid, count(*) as c")
                .append(" from interactionparts")
                .append(" where (role = 'from' and part = ").append(inCtx.id).append(")")
                .append(" or (role= 'to' and part = ").append(outCtx.id).append(")")
                .append(" group by blockid")
                .append(" having c > 1")
                .toString();

        ResultSet rst = SQL.GetResultSet(qry);

        try
        {
            return rst.next();
        } catch (Exception ex) {
            return false;
        }        
    }

    /**
     * Gives the distinct 'from' entity contexts across every interaction in v.
     */
    public static ContextVector getReactants(InteractionVector v)
    {  
        String qry =
            (new StringBuffer())
		.append("select distinct bu.BlockID, bu.name, e.Type, bu.Location, bu.Username")
		.append(" from  entity e ")
		.append(" inner join entitywithcontext ec on (e.entityID = ec.entityID)")
		.append(" inner join blockunit bu on (ec.blockid = bu.blockid)")
		.append(" inner join interactionparts ip on (bu.blockid = ip.part)")
		.append(" where role = 'from' and ip.blockid in (")
		.append(v.toIntString())
		.append(")")
		.toString();

	return Context.listSQL(qry);
    }

    /**
     * Gives the distinct 'to' entity contexts across every interaction in v.
     */
    public static ContextVector getProducts(InteractionVector v)
    {
        String qry =
            (new StringBuffer())
		.append("select distinct bu.BlockID, bu.name, e.Type, bu.Location, bu.Username")
		.append(" from  entity e ")
	    .append(" inner join entitywithcontext ec on (e.entityID = ec.entityID)")
	    .append(" inner join blockunit bu on (ec.blockid = bu.blockid)")
	    .append(" inner join interactionparts ip on (bu.blockid = ip.part)")
	    .append(" where role = 'to' and ip.blockid in (")
		.append(v.toIntString())
		.append(")")
		.toString();

	return Context.listSQL(qry);
    }  //end of getProducts

    //search through the database for an InteractionType
    public static InteractionVector search(InteractionType it){
        // A null type gives null, not an empty vector. Single quotes in the name are doubled, so
        // a'b becomes a''b.
        if(it == null)
            return null;
        
        String qry =
            (new StringBuffer())
        	.append("select b.blockid, b.name, i.type, b.location, b.Username")
        	.append(" from blockunit b")
        	.append(" inner join interaction i on (i.blockid = b.blockid)")
        	.append(" where i.type = '")
        	.append(it.name.replace("'", "''"))
        	.append("'")
        	.toString();	

        return Interaction.listSQL(qry);
    }

    public static InteractionVector search(int [] ids)
    {
        if(ids==null)
            return null;

        if(ids.length<1)
            return new InteractionVector();

        // Joins the ids with commas, so {3,5,9} becomes "3,5,9". A null array gives null and an
        // empty one gives an empty vector.
        String idstring = Integer.toString(ids[0]);
        for (int i = 1; i < ids.length; i++){
                idstring = idstring + "," + ids[i];
        }

        String qry =
            (new StringBuffer())
	            .append("select b.blockid, b.name, i.type, b.location, b.Username")
	            .append(" from blockunit b")
	            .append(" inner join interaction i on (i.blockid = b.blockid)")
	            .append(" where b.blockid in (")
	            .append(idstring)
	            .append(")")
	            .toString();

        return Interaction.listSQL(qry);
    }

    public static InteractionVector search(ContextVector cv){
        // An empty vector returns at once with no query. A match is any interaction that has one
        // of the given contexts as a part.
        if (cv.size() < 1) return new InteractionVector();

    	String qry =
	        (new StringBuffer())
			        .append("select distinct ip.blockid, bu.name, i.type, bu.location, bu.Username, i.ec, i.confidence, i.timescale, i.proreversal, i.strength")
			        .append(" from interactionparts ip")
			        .append(" inner join blockunit bu on (bu.blockid = ip.blockid)")
			        .append(" inner join interaction i on (bu.blockid = i.blockid)")
			        .append(" where ip.part in (")
			        .append(cv.toIntString())
			        .append(")")
			        .toString();

    	
    	return Interaction.listSQL(qry);    	
    }
    
    public static InteractionVector search(EntityVector ev){
        // A match is any interaction whose parts carry one of the given entities.
        if (ev.size() < 1) return new InteractionVector();

        String qry = 
        	(new StringBuffer())
	        	.append("select distinct ip.blockid, bu.name, i.type, bu.location, bu.Username, i.ec, i.confidence, i.timescale, i.proreversal, i.strength")
	        	.append(" from entitywithcontext ec")
	        	.append(" inner join interactionparts ip on (ip.part = ec.blockid)")
	        	.append(" inner join blockunit bu on (bu.blockid = ip.blockid)")
	        	.append(" inner join interaction i on (bu.blockid = i.blockid)")
	        	.append(" where ec.entityid in (")
	        	.append(ev.toIntString())
	        	.append(")")
	        	.toString();

        System.out.println(qry);
			
        return Interaction.listSQL(qry);
	}
    
    public static InteractionVector search(PathwayVector pv)
    {
        // Only interactions that are direct parts of the given pathways are returned.
        if(pv.size() < 1)
            return new InteractionVector();

    	String qry  = 
	        (new StringBuffer())
	        	.append("select distinct bu.blockid, bu.name, i.type, bu.location, bu.Username, i.ec, i.confidence, i.timescale, i.proreversal, i.strength")
	        	.append(" from pathwayparts pp")
	        	.append(" inner join blockunit bu on (bu.blockid = pp.part)")
	        	.append(" inner join interaction i on (bu.blockid = i.blockid)")
	        	.append(" where pp.blockid in (")
	        	.append(pv.toIntString())
	        	.append(")")
	        	.toString();

			
    	return Interaction.listSQL(qry);
    }

}

package edu.iastate.metnet;

import edu.iastate.metnet.util.ContextVector;
import edu.iastate.metnet.util.EntityVector;
import edu.iastate.metnet.util.InteractionVector;
import edu.iastate.metnet.util.PathwayVector;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A collection of interactions and their components: contexts and pathways
 */
public class Network {
	private PathwayVector _pathways = new PathwayVector();
	private InteractionVector _interactions = new InteractionVector();
	
	/**
	 * Default-like constructor used only to indicate that this does NOT 
	 * create a full network
	 */
	public Network() { }
	/**
	 * Base constructor used to create a full network according to the
	 * context specified
	 * @param ctx Context for which to create a network
	 */
	public Network(Context ctx) {
		attachInteractions(ctx.getInteractions());
	}
	/**
	 * Base constructor used to create a full network according to the
	 * entity specified
	 * @param ent Entity for which to create a network
	 */
	public Network(Entity ent) {
		attachInteractions(ent.getInteractions());
	}
	/**
	 * Base constructor used to create a full network according to the
	 * interaction specified
	 * @param i Interaction for which to create a network
	 */
	public Network(Interaction i) {
		attachInteraction(i);
	}
	/**
	 * Base constructor used to create a full network according to the
	 * pathway specified
	 * @param pw Pathway for which to create a network
	 */
	public Network(Pathway pw) {
		attachPathway(pw);
	}
	
	public void attachInteraction(int i) {
		Interaction in = new Interaction(i);
		if (in.id != i) { return; }
		attachInteraction(in);
	}
	public void attachInteraction(Interaction i) {
		if (!_interactions.contains(i.id)) {
			_interactions.add(i);
		}
	}
	public void attachInteractions(InteractionVector iv) {
		for(int i = 0; i < iv.size(); i++) {
			attachInteraction(iv.get(i));			
		}
	}
	public void attachInteractions(Interaction[] is) {
		for(int i = 0; i < is.length; i++) {
			attachInteraction(is[i]);
		}
	}
	public void attachPathway(Pathway p) {
		if (!_pathways.contains(p.id)) {
			_pathways.add(p);
			// attaching the pathway does not attach the interactions in the pathway.
			// this call attaches all interactions of the pathway to the network
			this._interactions.union(p.getInteractions());
		}
	}
	public void attachPathways(PathwayVector pv) {
		for(int i = 0; i < pv.size(); i++) {
			attachPathway(pv.get(i));			
		}
	}
	public void attachPathways(Pathway[] ps) {
		for(int i = 0; i < ps.length; i++) {
			attachPathway(ps[i]);
		}
	}
	
	
	public long checksum() {
		return _interactions.checksum();
	}

	/**
	 * Obtain the distinct contexts that are members of the network
	 * @return Distinct contexts that are members of the network
	 */
	public ContextVector getContexts() {
		return _interactions.getContexts();
	}
	/**
	 * Obtain the distinct entities that are members of the network (contexts without location information)
	 * @return Distinct entities that are members of the network
	 */
	public EntityVector getEntities() {
		return _interactions.getEntities();
	}
	/**
	 * Returns the identifier of the single pathway attached to this 
	 * network or the checksum of the network if it involves multiple pathways
	 * @return the identifier of the single pathway attached to this 
	 * network or the checksum of the network if it involves multiple pathways
	 */
	private long getID() {
		if (_pathways.size() != 1) {
			return checksum();
		} else {
			return _pathways.get(0).id;
		}
	}
	/**
	 * Retrieve all the interactions that are part of the network
	 * @return All the interactions that are part of the network
	 */
	public InteractionVector getInteractions() {
		return _interactions;
	}
	private String getLabel() {
		if (_pathways.size() != 1) {
			 return "Custom network [checksum " + checksum() + "]";
		} else {
			Pathway pw = _pathways.get(0);
			return pw.name + " [" + pw.organism + "]";
		}
	}
	public CellLocation[] getCellLocations() {
		String qry = "select distinct code, cl.name as location, color "
			+ "from codelocation cl "
			+ "inner join blockunit buc on (cl.name = buc.location) "
			+ "inner join interactionparts ip on (buc.blockid = ip.part) "
			+ "where ip.blockid in (" + _interactions.toIntString() + ") "
			+ "order by cl.name";
		return CellLocation.listSQL(qry);
	}
	public PathwayVector getPathways() {
		return _pathways;
	}
	public ContextVector getSinks() {
		ContextVector sinks = getContexts();
		InteractionVector ints = getInteractions();
		for (int i = 0; i < ints.size(); i++) {
			Interaction in = ints.get(i);
			ContextVector reas = in.getReactants();
			sinks.subtract(reas);
		}
		return sinks;
	}
	public ContextVector getSources() {
		ContextVector sources = getContexts();
		InteractionVector ints = getInteractions();
		for (int i = 0; i < ints.size(); i++) {
			Interaction in = ints.get(i);
			ContextVector prods = in.getProducts();
			sources.subtract(prods);
		}
		return sources;
	}
	public int size() {
		return _interactions.size();
	}
	
	public boolean toDot(String fn) {		
		ContextVector _contexts = _interactions.getContexts();

		try (Writer output = new BufferedWriter(new FileWriter(new File(fn)))) {
			// write file
			output.write("digraph g {\n");
			
			if (_pathways.size() != 1) {
				output.write("graph " + "[label=\"" + getLabel() +  "\"" + "];\n");
			} else {
				output.write("graph " + "[label=\"" + getLabel() +  "\"" + "];\n");	
			}
			output.write("node [style=filled];\n");
			for(int i=0;i<_contexts.size();i++)
			{				
				output.write(_contexts.get(i).toDot() + "\n");
			}
			for(int i=0;i<_interactions.size();i++)
			{
				output.write(_interactions.get(i).toDot() + "\n");
			}
			output.write("}\n");
			output.close();
			return true;
		} catch (Exception ex) {
			System.out.println("Could not generate .dot file [" + fn + "]");
			return false;
		}
	}
	public Element toSbml(Document doc) {
		ContextVector _contexts = _interactions.getContexts();
		CellLocation[] locs = getCellLocations();

        Element sbml_root = doc.createElement("sbml");
        sbml_root.setAttribute("xmlns", "http://www.sbml.org/sbml/level2");
        sbml_root.setAttribute("metaid", "METNET_" + Long.toString(getID()));
        sbml_root.setAttribute("level", "2");
        sbml_root.setAttribute("version", "1");
        
        Element model = doc.createElement("model");
        Element comps = doc.createElement("listOfCompartments");
        for (int i = 0; i < locs.length; i++) {
        	comps.appendChild(locs[i].toSbml(doc));
        }
        model.appendChild(comps);
        
        Element species = doc.createElement("listOfSpecies");
        for (int i = 0; i < _contexts.size(); i++) {
        	species.appendChild(_contexts.get(i).toSbml(doc));
        }
        model.appendChild(species);
        
        Element reactions = doc.createElement("listOfReactions");
        for (int i = 0; i < _interactions.size(); i++) {
        	Element r = _interactions.get(i).toSbml(doc, _pathways);
        	if (r != null) {
        		reactions.appendChild(r);
        	}
        }
        model.appendChild(reactions);
        
        sbml_root.appendChild(model);
        
        return sbml_root;
	}
	public boolean toSbml(String fn) {
		
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(); 
			DocumentBuilder parser = factory.newDocumentBuilder();
			Document sbml_doc = parser.newDocument();

			sbml_doc.appendChild(toSbml(sbml_doc));
			
	        TransformerFactory tFactory = TransformerFactory.newInstance();
	        Transformer transformer = tFactory.newTransformer();
	        DOMSource source = new DOMSource(sbml_doc);
	        File f = new File(fn);
	        StreamResult result = new StreamResult(f);
	        transformer.transform(source, result);
			return true;
		} catch  (Exception ex) {
			System.out.println("Something went wrong: " + ex.getMessage());
			return false;
		}
	}

	public Element toXgmml(Document doc) {
		
        Element cyto_root = doc.createElement("graph");
        if (_pathways.size() != 1) {
			cyto_root.setAttribute("label", "Custom network [checksum " + checksum() + "]");
		} else {
			Pathway pw = _pathways.get(0);
			cyto_root.setAttribute("label", pw.name + "[" + pw.organism + "]");
		}
        cyto_root.setAttribute("xmlns", "http://www.cs.rpi.edu/XGMML");
        cyto_root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        cyto_root.setAttribute("xmlns:ns1", "http://www.w3.org/1999/xlink");
        cyto_root.setAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
        cyto_root.setAttribute("xmlns:rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
        cyto_root.setAttribute("xmlns:cy", "http://www.cytoscape.org");
        cyto_root.setAttribute("id", Long.toString(getID()));
        
        Element att = doc.createElement("att");
        att.setAttribute("name", "networkMetadata");
        Element rdf = doc.createElement("rdf:RDF");
        Element rdfDesc = doc.createElement("rdf:Description");
        rdfDesc.setAttribute("rdf:about", "http://metnet.example");
        rdf.appendChild(rdfDesc);
        att.appendChild(rdf);
        cyto_root.appendChild(att);

        Context.generated_xgmml_nodes.clear();
        Interaction.generated_xgmml_nodes.clear();
        
		ContextVector _contexts = getContexts();
        for (int i = 0; i < _contexts.size(); i++) {
        	cyto_root.appendChild(_contexts.get(i).toXgmml(doc));
        }
        InteractionVector _interactions = getInteractions();
        for (int i = 0; i < _interactions.size(); i++) {
        	Element[] edges = _interactions.get(i).toXgmml(doc);
        	if (edges != null) {
	        	for (int j = 0; j < edges.length; j++) {
	        		cyto_root.appendChild(edges[j]);
	        	}
        	}
        }
		return cyto_root;
	}
	public boolean toXgmml(String fn) {
		
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(); 
			DocumentBuilder parser = factory.newDocumentBuilder();
			Document cyto_doc = parser.newDocument();

			cyto_doc.appendChild(toXgmml(cyto_doc));
			
	        TransformerFactory tFactory = TransformerFactory.newInstance();
	        Transformer transformer = tFactory.newTransformer();
	        DOMSource source = new DOMSource(cyto_doc);
	        File f = new File(fn);
	        StreamResult result = new StreamResult(f);
	        transformer.transform(source, result);
			return true;
		} catch  (Exception ex) {
			System.out.println("Something went wrong: " + ex.getMessage());
			return false;
		}
	}


}

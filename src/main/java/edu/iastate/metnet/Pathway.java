package edu.iastate.metnet;

import edu.iastate.metnet.util.ContextVector;
import edu.iastate.metnet.util.EntityVector;
import edu.iastate.metnet.util.InteractionVector;
import edu.iastate.metnet.util.PathwayVector;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds the public row fields read from blockunit, plus lazily filled caches of the pathway's
 * parts.
 */
public class Pathway implements IPathway {
	public int id;
	public String name;
	public Date created;
	public String creator;
	public String organism;
	/**
	 * A null cache field means not loaded yet; the matching getter runs its query and stores the
	 * result here.
	 */
	private CellLocation[] _celllocations = null;
	private ContextVector _contexts = null;
	private EntityVector _entities = null;
	private InteractionVector _interactions = null;
	private PathwayClass[] _pathwayclasses = null;

	public Pathway() {

	}

	/**
	 * Reads the first row for this block id; if reading the row throws an SQLException, the object
	 * keeps the given id replaced by -1 and its other fields stay null.
	 */
	public Pathway(int id) {
		String qry = new StringBuffer("select Name, Organism, Date, Username from blockunit where blockid = ").append(id).toString();
		ResultSet rst = SQL.GetResultSet(qry);

		this.id = id;

		try {
			rst.next();
			this.name = rst.getString("Name");
			this.organism = rst.getString("Organism");
			this.created = rst.getDate("Date");
			this.creator = rst.getString("Username");
		} catch(SQLException ex) {
			// -1 marks a pathway whose row could not be loaded, so callers can tell it apart from
			// a real block id.
			this.id = -1;
			System.out.println(new StringBuffer("While trying to execute ").append(qry).toString());
			System.out.println(new StringBuffer("SQL Error occured: ").append(ex.getErrorCode()).toString());
			System.out.println(new StringBuffer("SQLException: ").append(ex.getMessage()).toString());
			System.out.println(new StringBuffer("SQLState: ").append(ex.getSQLState()).toString());
			System.out.println(new StringBuffer("VendorError: ").append(ex.getErrorCode()).toString());
		}
	}

	public Pathway(int id, String name, String organism) {
		this.id = id;
		this.name = name;
		this.organism = organism;
	}

	public Pathway(int id, String name, String organism, String usr) {
		this(id, name, organism);
		this.creator = usr;
	}

	/**
	 * Membership is tested by id against the cached context list, so the first call pays for the
	 * context queries.
	 */
	public boolean contains(Context ctx) {
		return getContexts().contains(ctx.id);
	}

	public boolean contains(Entity ent) {
		return getEntities().contains(ent.id);
	}

	public boolean contains(Interaction i) {
		return getInteractions().contains(i.id);
	}

	public int count(EntityType et) {
		return getEntities().count(et);
	}

	/**
	 * Two pathways are equal when id, name and organism all match; hashCode uses id alone, which
	 * stays consistent because equal pathways share an id.
	 */
	public boolean equals(Object o) {
		if(! (o instanceof Pathway)) {
			return false;
		}
		Pathway pw = (Pathway) o;
		if(this.id == pw.id && this.name.equals(pw.name) && this.organism.equals(pw.organism)) {
			return true;
		}
		return false;
	}

	public int hashCode() {
		return id;
	}

	/**
	 * Calling getEntities first fills _entities, which the loop reads directly; the counts follow
	 * the type order of getEntityTypes, which is sorted by type name.
	 */
	public float fingerprint() {
		getEntities();
		EntityType ets[] = getEntityTypes();
		int cs[] = new int[ets.length];
		for(int i = 0; i < ets.length; i++) {
			cs[i] = _entities.count(ets[i]);
		}
		return MathHelper.Fingerprint(cs);
	}

	/**
	 * Not cached; it walks only the direct path pathway to interaction to context to entity, so
	 * fingerprint and signature count only the types this query returns.
	 */
	public EntityType[] getEntityTypes() {
	      String qry = new StringBuffer(
	              "select distinct e.type from pathwayparts pw ")
	              .append("inner join blockunit bu1 on (bu1.blockid = pw.part) ")
	              .append("inner join interactionparts ip on (bu1.BlockID = ip.BlockID) ")
	              .append("inner join blockunit bu2 on (ip.part = bu2.blockid) ")
	              .append("inner join entitywithcontext ec on (bu2.BlockID = ec.BlockID) ")
	              .append("inner join entity e on (e.entityID = ec.entityID) ")
	              .append("where pw.BlockID = ").append(this.id).append(" ")
	              .append("order by e.type").toString();

	      // return the list of entity types within this pathway
	      return EntityType.listSQL(qry);
	}

	/**
	 * Locations come from the blocks that are parts of the pathway's interactions, matched to
	 * codelocation by name; distinct rows remove repeats.
	 */
	public CellLocation[] getCellLocations() {
		if(_celllocations != null) {
			return _celllocations;
		}

		String qry = new StringBuffer("select distinct c.code, buc.location, c.color ")
				.append("from pathwayparts pp ")
				.append("inner join interactionparts ip on (pp.part = ip.blockid) ")
				.append("inner join blockunit buc on (ip.part = buc.blockid) ")
				.append("inner join codelocation c on (buc.location = c.name) ")
				.append("where pp.blockid = ").append(this.id).toString();

		return _celllocations = CellLocation.listSQL(qry);
	}

	public Comment[] getComments() {
		return BlockUnit.getComments(this.id);
	}

	public ContextVector getContexts() {
		if(_contexts != null) {
			return _contexts;
		}

		// First pass: contexts that are direct parts of the pathway's interactions, restricted to
		// blockunit rows of type EntityWithContext.
		String qry = new StringBuffer("select distinct bue.blockid, bue.name, e.type, bue.location, bue.Username ")
			.append(" from entity e ")
			.append(" inner join entitywithcontext ec on (e.entityid = ec.entityid) ")
			.append(" inner join blockunit bue on (bue.blockid = ec.blockid) ")
			.append(" inner join interactionparts ip on (ip.part = bue.blockid) ")
			.append(" inner join pathwayparts pp on (pp.part = ip.blockid) ")
			.append(" where bue.type = 'EntityWithContext' and pp.blockid = ").append(this.id).toString();

	  	_contexts = Context.listSQL(qry);

	  	// Second pass: contexts one level deeper, that is, parts of interactions that are
	  	// themselves parts of the pathway's interactions; this query has no type filter.
	  	qry = new StringBuffer("select distinct bue.blockid, bue.name, e.type, bue.location, bue.Username ")
	  		.append(" from entity e ")
			.append(" inner join entitywithcontext ec on (e.entityid = ec.entityid) ")
			.append(" inner join blockunit bue on (bue.blockid = ec.blockid) ")
			.append(" inner join interactionparts ip2 on (ip2.part = bue.blockid) ")
			.append(" inner join interactionparts ip on (ip.part = ip2.blockid) ")
			.append(" inner join pathwayparts pp on (pp.part = ip.blockid) ")
			.append(" where pp.blockid = ").append(this.id).toString();

		ContextVector cv = Context.listSQL(qry);
		// Merges by id so a context reached both ways appears once; direct contexts come first,
		// then nested ones in query order.
		for(int i = 0; i < cv.size(); i++) {
	  		if(!_contexts.contains(cv.get(i).id)) {
	  			_contexts.add(cv.get(i));
	  		}
	  	}
	  	return _contexts;
	}

	public EntityVector getEntities() {
		if(_entities != null) {
			return _entities;
		}

		// Direct entities of the pathway, ordered by the name of the context block that carries
		// them.
		String qry = new StringBuffer("select distinct e.EntityID, e.Name, e.type, e.Organism, e.Username ")
			.append("from pathwayparts pw ")
			.append("inner join blockunit bu1 on (bu1.blockid = pw.part) ")
			.append("inner join interactionparts ip on (bu1.BlockID = ip.BlockID) ")
			.append("inner join blockunit bu2 on (ip.part = bu2.blockid) ")
			.append("inner join entitywithcontext ec on (bu2.BlockID = ec.BlockID) ")
			.append("inner join entity e on (e.entityID = ec.entityID) ")
			.append("where pw.BlockID = ").append(this.id).append(" ")
			.append("order by bu2.Name").toString();
		_entities = Entity.listSQL(qry);

		//entities acting as sources ('from') in interactions that share a parent with the pathway's parts
		qry = new StringBuffer("select distinct e.entityID, e.Name, e.Type, e.Organism, e.Username ")
			.append("from pathwayparts pp ")
			.append("inner join interactionparts ip on (ip.part = pp.part) ")
			.append("inner join interactionparts ip2 on (ip.blockid = ip2.blockid) ")
			.append("inner join blockunit bu on (ip2.part = bu.blockid) ")
			.append("inner join entitywithcontext ec on (bu.blockid = ec.blockid) ")
			.append("inner join entity e on (ec.entityid = e.entityid) ")
			.append("where pp.blockid = ").append(this.id).append(" and ip2.role='from'").toString();

		// Rows here can repeat entities already found by the first query; the loop below filters
		// those out by id.
		EntityVector ev = Entity.listSQL(qry);

		//add entities to the collection that are not already on the collection
		for(int i = 0; i < ev.count(); i++) {
			if(!_entities.contains(ev.get(i).id)) {
				_entities.add(ev.get(i));
			}
		}

		return _entities;
	}

	public EntityVector getEntities(EntityType et) {
		return getEntities(et.name);
	}

	/**
	 * Not cached and not merged with the source entities added by getEntities(); backslashes are
	 * doubled before quotes are escaped, so O'Neil becomes O\'Neil and the added backslash is not
	 * doubled again.
	 */
	public EntityVector getEntities(String enttype) {
		String qry = new StringBuffer("select distinct e.EntityID, e.Name, e.type, e.Organism, e.Username ")
			.append("from pathwayparts pw ")
			.append("inner join blockunit bu1 on (bu1.blockid = pw.part) ")
			.append("inner join interactionparts ip on (bu1.BlockID = ip.BlockID) ")
			.append("inner join blockunit bu2 on (ip.part = bu2.blockid) ")
			.append("inner join entitywithcontext ec on (bu2.BlockID = ec.BlockID) ")
			.append("inner join entity e on (e.entityID = ec.entityID) ")
			.append("where pw.BlockID = ").append(this.id).append(" ")
			.append("and e.type = '").append(enttype.replace("\\", "\\\\").replace("'", "\\'")).append("' ")
			.append("order by bu2.Name").toString();
		return Entity.listSQL(qry);
	}

	public InteractionVector getInteractions() {
		if(_interactions != null) {
			return _interactions;
		}

		// Union of the interactions listed directly in pathwayparts and the interactions nested as
		// parts of those; the subquery drops nested ones that are also listed directly, and union
		// removes duplicate rows.
		String qry = new StringBuffer("select i.blockid, bu.name, i.type, bu.Location, bu.Username ")
			.append("from interaction i ")
			.append("inner join blockunit bu on (i.blockid = bu.blockid) ")
			.append("inner join pathwayparts pp on (pp.part = bu.blockid) ")
			.append("where pp.blockid = ").append(this.id).append(" ")
			.append("union ")
			.append("select distinct ip.part, buc.name, i.type, buc.location, buc.Username ")
			.append("from pathwayparts pp ")
			.append("inner join blockunit bui on (pp.part = bui.blockid) ")
			.append("inner join interactionparts ip on (ip.blockid = pp.part) ")
			.append("inner join blockunit buc on (ip.part = buc.blockid) ")
			.append("inner join interaction i on (i.blockid = buc.blockid) ")
			.append("where pp.blockid = ").append(this.id).append(" ")
			.append("and bui.type = 'Interaction' ")
			.append("and buc.type = 'Interaction' ")
			.append("and not (ip.part in ( ")
			.append("select distinct part from pathwayparts pp inner join blockunit bui on (pp.part = bui.blockid) where pp.blockid = ").append(this.id).append(" and type = 'Interaction')) ").toString();

		return _interactions = Interaction.listSQL(qry);
	}

	/**
	 * Not cached; each layID builds its own LayoutSchema, and if an exception stops the loop the
	 * schemas collected so far are still returned.
	 */
	public LayoutSchema[] getLayoutSchemas() {
		Vector v = new Vector();

		String qry = new StringBuffer("select layID from layoutschema where blockid = ").append(this.id).toString();
		try {
			ResultSet rst = SQL.GetResultSet(qry);
			while(rst.next()) {
				v.add(new LayoutSchema(rst.getInt(1)));
			}
		} catch(Exception ex) {
			System.out.println(new StringBuffer("Could not retrieve LayoutSchema objects for [").append(this.name).append("]").toString());
		}

		// Copies the untyped Vector into a typed array of exactly the collected size, which is
		// zero when nothing was found.
		LayoutSchema[] res = new LayoutSchema[v.size()];
		for(int i = 0; i < res.length; i++) {
			res[i] = (LayoutSchema) v.get(i);
		}

		return res;
	}

	/**
	 * Classes are linked through class_pathway and only match when the block id is of type
	 * pathway; the result is cached like the other getters.
	 */
	public PathwayClass[] getPathwayClasses() {
		if(_pathwayclasses != null) {
			return _pathwayclasses;
		}

		String qry = new StringBuffer("select cn.class_id as cid, cn.name as name ")
		.append("from blockunit bu ")
		.append("inner join class_pathway cp on (cp.pathway_id = bu.blockid) ")
		.append("inner join class_name cn on (cp.class_id = cn.class_id) ")
		.append("where bu.type = 'pathway' and bu.blockid = ").append(this.id).toString();

		return _pathwayclasses = PathwayClass.listSQL(qry);
	}

	/**
	 * A new Network is built from this pathway on each call, so sinks and sources are recomputed
	 * every time.
	 */
	public ContextVector getSinks() {
		Network nw = new Network(this);
		return nw.getSinks();
	}

	public ContextVector getSources() {
		Network nw = new Network(this);
		return nw.getSources();
	}

	/**
	 * Clears every cache so the next getter call queries the database again, for use after the
	 * underlying rows change.
	 */
	public void reset() {
		_celllocations = null;
		_contexts = null;
		_entities = null;
		_interactions = null;
		_pathwayclasses = null;
	}

	/**
	 * Appends each type's count followed by the upper-cased first letter of its name; for example
	 * 4 entities of type enzyme and 1 of type gene give 4E1G.
	 */
	public String signature() {
		getEntities();
		EntityType[] ets = getEntityTypes();
		String s = "";
		for(int i = 0; i < ets.length; i++) {
			s = new StringBuffer(s).append(Integer.toString(_entities.count(ets[i]))).append(ets[i].name.substring(0, 1).toUpperCase()).toString();
		}
		return s;
	}

	/**
	 * Fills the context and interaction caches, then writes a Graphviz digraph whose label holds
	 * name, organism and the current time; returns false after printing a message if any write
	 * fails.
	 */
	public boolean toDot(String fn) {
		getContexts();
		getInteractions();

		try (Writer output = new BufferedWriter(new FileWriter(new File(fn)))) {

			output.write("digraph g {\n");
			output.write(new StringBuffer("graph [label=\"").append(this.name).append(" (").append(this.organism).append(")\\ngenerated on ").append(new java.util.Date().toString()).append("\"];\n").toString());
			output.write("node [style=filled];\n");

			for(int i = 0; i < _contexts.size(); i++) {
				output.write(new StringBuffer(_contexts.get(i).toDot()).append("\n").toString());
			}

			for(int i = 0; i < _interactions.size(); i++) {
				output.write(new StringBuffer(_interactions.get(i).toDot()).append("\n").toString());
			}

			output.write("}\n");
			output.close();
			return true;
		} catch(Exception ex) {
			System.out.println(new StringBuffer("Could not generate .dot file [").append(fn).append("]").toString());
		}

		return false;
	}

	public String toString() {
		return new StringBuffer(Integer.toString(this.id)).append("|").append(this.name).toString();
	}

	/**
	 * Builds an XGMML graph element with Cytoscape namespace declarations and a networkMetadata
	 * attribute; the element is returned detached, and the caller must append it to the document.
	 */
	public Element toXgmml(Document doc) {
		//create <graph id="..." label="...">
		Element cyto_root = doc.createElement("graph");
		cyto_root.setAttribute("label", new StringBuffer(String.valueOf(this.name)).append("[").append(this.organism).append("]").toString());
		cyto_root.setAttribute("xmlns", "http://www.cs.rpi.edu/XGMML");
		cyto_root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		cyto_root.setAttribute("xmlns:ns1", "http://www.w3.org/1999/xlink");
		cyto_root.setAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
		cyto_root.setAttribute("xmlns:rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
		cyto_root.setAttribute("xmlns:cy", "http://www.cytoscape.org");
		cyto_root.setAttribute("id", Integer.toString(this.id));

		//every xgmml we generate will have the attribute networkMetadata
		Element att = doc.createElement("att");
		att.setAttribute("name", "networkMetadata");
		Element rdf = doc.createElement("rdf:RDF");
		Element rdfDesc = doc.createElement("rdf:description");
		rdfDesc.setAttribute("rdf:about", "http://metnet.example");
		rdf.appendChild(rdfDesc);
		att.appendChild(rdf);
		cyto_root.appendChild(att);

		// These static sets are shared by all exports; clearing them first keeps state from an
		// earlier export from carrying into this one, so the order matters: clear, then contexts,
		// then interactions.
		Context.generated_xgmml_nodes.clear();
		Interaction.generated_xgmml_nodes.clear();
		getContexts();
		for(int i = 0; i < _contexts.size(); i++) {
			cyto_root.appendChild(_contexts.get(i).toXgmml(doc));
		}

		getInteractions();
		for(int i = 0; i < _interactions.size(); i++) {
			// An interaction may yield several edge elements or null; null adds nothing to the
			// graph.
			Element[] edges = _interactions.get(i).toXgmml(doc);
			if(edges != null) {
				for(int j = 0; j < edges.length; j++) {
					cyto_root.appendChild(edges[j]);
				}
			}
		}

		return cyto_root;
	}

	/**
	 * Creates a fresh DOM document, attaches this pathway's graph as its root and writes it to the
	 * file through an identity transform; returns false on any exception.
	 */
	public boolean toXgmml(String fn) {
		try {
			//create a DocumentBuilderFactory
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			//create a DocumentBuilder
			DocumentBuilder parser = factory.newDocumentBuilder();
			//create an instance of DOM
			Document cyto_doc = parser.newDocument();

			//append the root element and the nodes to this element
			cyto_doc.appendChild(this.toXgmml(cyto_doc));

			//construct a TransformerFactory
			TransformerFactory tFactory = TransformerFactory.newInstance();
			//use the factory to create a transformer
			Transformer transformer = tFactory.newTransformer();

			//create a source for the transformation
			DOMSource source = new DOMSource(cyto_doc);
			//create a result for transformation
			File f = new File(fn);
			StreamResult result = new StreamResult(f);
			//apply transformation to source to create result
			transformer.transform(source, result);

			return true;
		} catch (Exception ex) {
			System.out.println(new StringBuffer("Something went wrong: ").append(ex.getMessage()).toString());
		}
		return false;
	}

	public static int choose() {
		return choose(null);
	}

	/**
	 * Returns the id of one random pathway, optionally restricted to an organism; a null or blank
	 * organism means any. Quotes are escaped here by doubling, so O'Neil becomes O''Neil.
	 */
	public static int choose(String org) {
		String qry = null;
		if(org == null || org.trim().equals("")) {
			qry = "select blockid from blockunit where type = 'pathway' order by rand() limit 1";
		} else {
			qry = new StringBuffer("select blockid from blockunit where Organism = '").append(org.replace("\\", "\\\\").replace("'", "''")).append("' and type = 'pathway' order by rand() limit 1").toString();
		}

		ResultSet rst = SQL.GetResultSet(qry);
		try {
			if(rst.next()) {
				return rst.getInt(1);
			} else {
				// -1 means the query returned no pathway; Integer.MIN_VALUE below means reading
				// the result failed.
				return -1;
			}
		} catch(Exception ex) {
			return Integer.MIN_VALUE;
		}
	}

	/**
	 * Same sentinels as choose: -1 for no row and Integer.MIN_VALUE when reading throws.
	 */
	public static int count() {
		String qry = "select count(*) from blockunit where type = 'Pathway'";
		ResultSet rst = SQL.GetResultSet(qry);

		try {
			if(rst.next()) {
				return rst.getInt(1);
			} else {
				return -1;
			}
		} catch(Exception ex) {
			return Integer.MIN_VALUE;
		}
	}

	public static int count(Organism org) {
		return count(org.name);
	}

	/**
	 * Counts pathways of one organism, escaping the name by doubling quotes as in choose.
	 */
	public static int count(String org) {
		String qry = new StringBuffer("select count(*) from blockunit where type = 'Pathway' and Organism='").append(org.replace("\\", "\\\\").replace("'", "''")).append("'").toString();
		ResultSet rst = SQL.GetResultSet(qry);

		try {
			if(rst.next()) {
				return rst.getInt(1);
			} else {
				return -1;
			}
		} catch(Exception ex) {
			return Integer.MIN_VALUE;
		}
	}

	public static Pathway identify(String name) {
		return identify(name, null);
	}

	/**
	 * Looks up a pathway by exact name, skipping rows whose organism is n/a, and optionally by
	 * organism; takes the first matching row.
	 */
	public static Pathway identify(String name, Organism org) {
		String qry = new StringBuffer("select blockid, name, organism from blockunit where type = 'pathway' and organism <> 'n/a' and name = '").append(name.replace("\\", "\\\\").replace("'", "\\'")).append("'").toString();
		if(org != null) {
			qry = new StringBuffer(qry).append(" and organism = '").append(org.name.replace("\\", "\\\\").replace("'", "\\'")).append("' ").toString();
		}

		ResultSet rst = SQL.GetResultSet(qry);
		Pathway pw = null;
		try {
			rst.next();
			pw = new Pathway(rst.getInt("blockid"), rst.getString("name"), rst.getString("organism") );
		} catch(Exception ex) {
			System.out.println(new StringBuffer("Error trying to identify pathway [").append(qry).append("]").toString());
		}

		// Stays null when reading the row throws, so callers must check for null.
		return pw;
	}

	/**
	 * Lists every pathway whose organism is not n/a, ordered by name.
	 */
	public static PathwayVector search() {
		String qry = new StringBuffer("select blockid, name, organism, Username ")
			.append("from blockunit ")
			.append(" where type = 'pathway' and organism <> 'n/a' ")
			.append(" order by name").toString();

		return listSQL(qry);
	}

	public static PathwayVector search(String crit) {
		return search(crit, null);
	}

	/**
	 * A null organism leaves the filter off, giving the same result as search().
	 */
	public static PathwayVector search(Organism org) {
		String qry = new StringBuffer("select blockid, name, organism, Username ")
			.append("from blockunit where type = 'pathway' and organism <> 'n/a' ").toString();
		if(org != null) {
			qry = new StringBuffer(qry).append(" and organism = '").append(org.name.replace("\\", "\\\\").replace("'", "\\'")).append("' ").toString();
		}
		qry = new StringBuffer(qry).append(" order by name").toString();
		return listSQL(qry);
	}

	/**
	 * Matches crit anywhere in the name through LIKE; percent and underscore characters inside
	 * crit still act as wildcards.
	 */
	public static PathwayVector search(String crit, Organism org) {
		String qry = new StringBuffer("select blockid, name, organism, Username ")
			.append("from blockunit where name like '%").append(crit.replace("\\", "\\\\").replace("'", "\\'")).append("%' and type = 'pathway' and organism <> 'n/a' ").toString();

		if(org != null) {
			qry = new StringBuffer(qry).append(" and organism = '").append(org.name.replace("\\", "\\\\").replace("'", "\\'")).append("' ").toString();
		}
		qry = new StringBuffer(qry).append(" order by name").toString();
		return listSQL(qry);
	}

	/**
	 * No contexts give an empty result and one context delegates to its own getPathways; otherwise
	 * a pathway matches when at least one listed context is part of one of its interactions.
	 */
	public static PathwayVector search(ContextVector cv) {
		if(cv.size() < 1) {
			return new PathwayVector();
		} else if(cv.size() == 1){
			return cv.get(0).getPathways();
		}

		String qry = new StringBuffer("select distinct bup.blockid as blockid, bup.name as name, bup.organism as organism, bup.Username as Username ")
			.append(" from blockunit bue ")
			.append(" inner join interactionparts ip on (bue.blockid = ip.part) ")
			.append(" inner join pathwayparts pp on (ip.blockid = pp.part) ")
			.append(" inner join blockunit bup on (pp.blockid = bup.blockid) ")
			.append(" where bue.blockid in (").append(cv.toIntString()).append(") order by bup.name").toString();

		return listSQL(qry);
	}

	/**
	 * Same size rules as the context search; a pathway matches when at least one listed entity
	 * appears in a context that is part of one of its interactions.
	 */
	public static PathwayVector search(EntityVector ev) {
		if(ev.size() < 1) {
			return new PathwayVector();
		} else if(ev.size() == 1){
			return ev.get(0).getPathways();
		}

		String qry = new StringBuffer("select distinct bu.blockid as blockid, bu.name as name, bu.organism as organism, bu.Username as Username ")
			.append("from entitywithcontext ec ")
			.append("inner join interactionparts ip on (ec.blockid = ip.part) ")
			.append("inner join pathwayparts pp on (pp.part = ip.blockid) ")
			.append("inner join blockunit bu on (bu.blockid = pp.blockid) ")
			.append("where ec.entityid in (").append(ev.toIntString()).append(") order by bu.name").toString();
		return listSQL(qry);
	}

	/**
	 * Same size rules; a pathway matches when at least one listed interaction is a direct part of
	 * it.
	 */
	public static PathwayVector search(InteractionVector iv) {
		if(iv.size() < 1) {
			return new PathwayVector();
		} else if(iv.size() == 1){
			return iv.get(0).getPathways();
		}

		String qry = new StringBuffer("select distinct bup.blockid as blockid, bup.name as name, bup.organism as organism, bup.Username as Username ")
			.append(" from pathwayparts pp ")
			.append(" inner join blockunit bup on (pp.blockid = bup.blockid) ")
			.append(" where pp.part in (").append(iv.toIntString()).append(") order by bup.name").toString();
		return listSQL(qry);
	}

	/**
	 * Expects columns named blockid, name, organism and Username; on an exception it prints the
	 * query and returns the pathways read before the failure.
	 */
	static PathwayVector listSQL(String qry) {
		ResultSet rst = SQL.GetResultSet(qry);
		PathwayVector v = new PathwayVector();

		try {
			while(rst.next()) {
				Pathway pw = new Pathway(rst.getInt("blockid"), rst.getString("name"), rst.getString("organism"), rst.getString("Username"));
				v.add(pw);
			}
		} catch(Exception ex) {
			System.out.println(new StringBuffer("Error trying to obtain a list of pathways [").append(qry).append("]").toString());
		}
		return v;
	}
}

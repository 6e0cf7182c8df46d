package edu.iastate.metnet;

import edu.iastate.metnet.util.ContextVector;
import edu.iastate.metnet.util.InteractionVector;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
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
 * Contains a set of functions used to export Network objects.
 */
public class ExportHelper {
   
   /**
    * Output of the current GraphViz export; opened and closed by toGraphVizDot, and written to by
    * toGraphVizDot_trackContext.
    */
   private static PrintWriter fout = null;

   /**
    * Used to track the contexts already added (for GraphViz dot)
    */
   private static Vector processedContexts = null;

   /* A list of <cell-location, color> mappings */
   private static Hashtable locationColors = CellLocation.colors();

   /* A list of <interaction-type, color> mappings */
   private static Hashtable interactionColors = InteractionType.colors();

   /**
    * Given an entity type as a string, will determine how to draw it in
    * GraphViz dot.
    */
   private static String toGraphVizDot_determineShape (String type) {
      // Matching ignores case and surrounding spaces, so " RNA " gives a rectangle; a null type
      // throws here.
      type = type.trim().toLowerCase();
      if (type.equals("gene"))
         return "ellipse";
      else if (type.equals("metabolite"))
         return "ellipse";
      else if (type.equals("polypeptide"))
         return "diamond";
      else if (type.equals("protein complex"))
         return "diamond";
      else if (type.equals("rna"))
         return "rectangle";

      // By default, we'll return an ellipse
      return "ellipse";
   }

   /**
    * Track a single context, and output it
    */
   private static void toGraphVizDot_trackContext (Context ctx) {
      // Each context becomes one node declaration, however many interactions reference it.
      if (processedContexts.contains(new Integer(ctx.id)))
         return;

      // Used when the cell location has no entry in the color table.
      String col = "gray";  /* default */
      if (locationColors.containsKey(ctx.cellLocation))
         col = (String)locationColors.get(ctx.cellLocation);

      /* Write output to file; quotes in the name are escaped for the label */
      fout.println(ctx.id + "[color=\"" + col + "\", shape=" +
            toGraphVizDot_determineShape(ctx.getEntity().type) +
            ", label=\"" + String.valueOf(ctx.name).replace("\"", "\\\"") + "\"];");

      // Recorded after printing, so a later call for the same id returns early.
      processedContexts.add(new Integer(ctx.id));
   }

   /**
    * NOTE on drawing interactions with multiple connections: these will be
    * drawn as points, with edges to their reactants, products and catalyzed
    * interactions. Edges are colored by interaction type.
    */
   public static void toGraphVizDot (Network nw, String fn)
      throws IOException
   {
      // Must be reset before any context is tracked, because the field starts as null.
      processedContexts = new Vector();

      fout = new PrintWriter(new FileWriter(fn));

      fout.println("digraph N {");
      fout.println("node [ style=filled ];");

      // Two passes are needed because all point-shape declarations are printed before any edge.
      Interaction[] ints = nw.getInteractions().toArray();

      // First pass... we will see which nodes should be drawn as points
      for (int i=0; i<ints.length; i++) {
         Context[] reactants = ints[i].getReactants().toArray();
         Context[] products = ints[i].getProducts().toArray();
         Interaction[] outcats = ints[i].getCatalyzableInteractions().toArray();
         Interaction[] incats = ints[i].getCatalyzedInteractions().toArray();

         // Two reactants and no catalysts give incount 2, so the interaction becomes a point node.
         int incount = reactants.length + incats.length;
         int outcount = products.length + outcats.length;

         // Conditions for an interaction being drawn as a point:
         // 1. more than one edge enters/leaves, or an edge coming in is a
         //    catalysis edge
         // 2. multiple outcatalysis edges
         if (incount > 1 || outcount > 1 || incats.length > 0 ||
             outcats.length > 1)
         {
            fout.println(ints[i].id + " [shape=\"point\"] ;");
         }
      }

      // Second pass... here we actually draw the edges.
      for (int i=0; i<ints.length; i++) {
         Context[] reactants = ints[i].getReactants().toArray();
         Context[] products = ints[i].getProducts().toArray();
         Interaction[] outcats = ints[i].getCatalyzableInteractions().toArray();
         Interaction[] incats = ints[i].getCatalyzedInteractions().toArray();

         String etype = ints[i].type;
         String ecol = "black";  /* default */
         if (etype != null && interactionColors.containsKey(etype))
            ecol = (String)interactionColors.get(etype);

         // Case 1: one-to-one reaction; edge drawn directly
         if (reactants.length == 1 && products.length == 1 &&
             incats.length == 0 && outcats.length == 0)
         {
            // Track these contexts, so they get drawn
            toGraphVizDot_trackContext(reactants[0]);
            // Case 1 draws no node for the interaction itself, only the reactant-to-product edge.
            toGraphVizDot_trackContext(products[0]);

            fout.println(reactants[0].id + " -> " + products[0].id + " [color=" +
                  ecol + "];");
         }
         // Catalysis edges straight to outcatalysable interactions
         else if (reactants.length == 1 && products.length == 0 &&
                  incats.length == 0 && outcats.length == 1)
         {
            toGraphVizDot_trackContext(reactants[0]);

            // Blue edges get no label; edges of every other color are labelled with the catalysing
            // interaction's id.
            if (ecol.equals("blue"))
               fout.println(reactants[0].id + " -> " + outcats[0].id + 
                     " [color=" + ecol + "];");
            else 
               fout.println(reactants[0].id + " -> " + outcats[0].id + 
                     " [color=" + ecol + ", label=" + ints[i].id + "];");
         }
         // Case 2: edges go to/from the Interaction
         else {
            // Reactants -> interaction
            for (int j=0; j<reactants.length; j++) {
               toGraphVizDot_trackContext(reactants[j]);

               fout.println(reactants[j].id + " -> " + ints[i].id + 
                     " [color=" + ecol + "];");
            }
            // Interaction -> products
            for (int j=0; j<products.length; j++) {
               toGraphVizDot_trackContext(products[j]);

               fout.println(ints[i].id + " -> " + products[j].id + 
                     " [color=" + ecol + "];");
            }
            // Catalysis edges
            for (int j=0; j<outcats.length; j++) {
               // The targets are interaction ids, not contexts, so they are not tracked; the first
               // pass marks them as points only when they list incoming catalysis.
               fout.println(ints[i].id + " -> " + outcats[j].id + 
                     " [color=" + ecol + "];");
            }
         }
      }

      // Closes the digraph opened before the first pass.
      fout.println("}");

      // PrintWriter reports no write errors as exceptions, so only opening the file can throw
      // IOException.
      fout.close();
      // Dropped so the next export starts with no contexts marked as drawn.
      processedContexts.clear();
   }

   public static void toSBML (Network nw, String fn)
      throws IOException
   {
      nw.toSbml(fn);
   }

   /*** PATHWAY STUDIO (RNEF) EXPORT FUNCTIONS ***/

   /**
    * Given an entity type as a string, determines the Pathway Studio node type, as
    * EntityType.determineShape groups the types.
    */
   private static String toAriadnePathwayStudio_determineNodeType (String type) {
      type = (type == null) ? "" : type.trim().toLowerCase();
      if (type.equals("polypeptide") || type.equals("gene") || type.equals("rna"))
         return "Protein";
      else if (type.equals("protein complex"))
         return "Complex";

      // Metabolites and everything else are small molecules
      return "SmallMol";
   }

   private static Element toAriadnePathwayStudio_attr (Document doc, String name, String value) {
      Element attr = doc.createElement("attr");
      attr.setAttribute("name", name);
      attr.setAttribute("value", value);
      return attr;
   }

   private static void toAriadnePathwayStudio_links (Document doc, Element control, ContextVector cv, String type) {
      for (int i = 0; i < cv.size(); i++) {
         Element link = doc.createElement("link");
         link.setAttribute("type", type);
         link.setAttribute("ref", "N" + cv.get(i).id);
         control.appendChild(link);
      }
   }

   /**
    * Writes the network as a Pathway Studio import file (RNEF): one node per context and one
    * control per interaction with products, linked to its reactants (in), products (out) and
    * modifiers (in-out).
    */
   public static void toAriadnePathwayStudio (Network nw, String fn)
   {
      try {
         Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
         Element batch = doc.createElement("batch");
         Element resnet = doc.createElement("resnet");
         resnet.setAttribute("name", "Random network");
         batch.appendChild(resnet);
         doc.appendChild(batch);

         Element nodes = doc.createElement("nodes");
         ContextVector _contexts = nw.getContexts();
         for (int i = 0; i < _contexts.size(); i++) {
            Context ctx = _contexts.get(i);
            Element node = doc.createElement("node");
            node.setAttribute("local_id", "N" + ctx.id);
            node.appendChild(toAriadnePathwayStudio_attr(doc, "Name", ctx.name));
            node.appendChild(toAriadnePathwayStudio_attr(doc, "NodeType",
                  toAriadnePathwayStudio_determineNodeType(ctx.type)));
            node.appendChild(toAriadnePathwayStudio_attr(doc, "CellLocalization", ctx.cellLocation));
            nodes.appendChild(node);
         }
         resnet.appendChild(nodes);

         Element controls = doc.createElement("controls");
         InteractionVector _interactions = nw.getInteractions();
         for (int i = 0; i < _interactions.size(); i++) {
            Interaction in = _interactions.get(i);
            // Interactions without products are left out, as Interaction.toSbml leaves them out.
            if (in.getProducts().size() < 1)
               continue;
            Element control = doc.createElement("control");
            control.setAttribute("local_id", "L" + in.id);
            control.appendChild(toAriadnePathwayStudio_attr(doc, "ControlType", "ChemicalReaction"));
            control.appendChild(toAriadnePathwayStudio_attr(doc, "Name", in.name));
            toAriadnePathwayStudio_links(doc, control, in.getReactants(), "in");
            toAriadnePathwayStudio_links(doc, control, in.getProducts(), "out");
            toAriadnePathwayStudio_links(doc, control, in.getModifiers(), "in-out");
            controls.appendChild(control);
         }
         resnet.appendChild(controls);

         TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc),
               new StreamResult(new File(fn)));
      }
      catch (Exception ex) {
         System.out.println("Something went wrong: " + ex.getMessage());
      }
   }

   /*** CYTOSCAPE EXPORT FUNCTIONS ***/

   private static Element toCytoscape (Document doc, Network nw) {
      Element cyto_root = doc.createElement("graph");

      cyto_root.setAttribute("label", "Random network");
      cyto_root.setAttribute("xmlns", "http://www.cs.rpi.edu/XGMML");
      cyto_root.setAttribute("xmlns:xsi",
            "http://www.w3.org/2001/XMLSchema-instance");
      cyto_root.setAttribute("xmlns:ns1", "http://www.w3.org/1999/xlink");
      cyto_root.setAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
      cyto_root.setAttribute("xmlns:rdf",
            "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
      cyto_root.setAttribute("xmlns:cy", "http://www.cytoscape.org");
      // The graph id is the network checksum, so identical networks get the same id.
      cyto_root.setAttribute("id", Long.toString(nw.checksum()));

      // network metadata
      Element att = doc.createElement("att");
      att.setAttribute("name", "networkMetadata");
      Element rdf = doc.createElement("rdf:RDF");
      Element rdfDesc = doc.createElement("rdf:description");
      rdfDesc.setAttribute("rdf:about", "http://metnet.example");
      rdf.appendChild(rdfDesc);
      att.appendChild(rdf);

      cyto_root.appendChild(att);

      // nodes
      Context.generated_xgmml_nodes.clear();
      Interaction.generated_xgmml_nodes.clear();
      ContextVector _contexts = nw.getContexts();
      for (int i = 0; i < _contexts.size(); i++) {
         cyto_root.appendChild(_contexts.get(i).toXgmml(doc));
      }

      // edges
      InteractionVector _interactions = nw.getInteractions();
      for (int i=0; i<_interactions.size(); i++) {
         Element[] edges = _interactions.get(i).toXgmml(doc);
         // A null result means the interaction adds no edges.
         if (edges != null) {
            for (int j=0; j<edges.length; j++) {
               cyto_root.appendChild(edges[j]);
            }
         }
      }

      return cyto_root;
   }

   public static void toCytoscape (Network nw, String fn) {
      // Every failure is caught and only printed, so callers cannot tell whether the file was
      // written completely.
      try {
         // create document
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(); 
         DocumentBuilder parser = factory.newDocumentBuilder();
         Document cyto_doc = parser.newDocument();

         // obtain root node
         cyto_doc.appendChild(toCytoscape(cyto_doc, nw));

         // write it out
         TransformerFactory tFactory = TransformerFactory.newInstance();
         Transformer transformer = tFactory.newTransformer();
         DOMSource source = new DOMSource(cyto_doc);
         File f = new File(fn);
         StreamResult result = new StreamResult(f);
         transformer.transform(source, result);
      }
      catch (Exception ex) {
         // No rethrow; any file already created may be empty or partial.
         System.out.println("Something went wrong: " + ex.getMessage());
      }
   }
}

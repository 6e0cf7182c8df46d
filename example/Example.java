/*
 * Looks up the pathway whose name matches the first argument and prints its entities, and its
 * interactions as reactant and product lists. It then writes three files into the folder named by
 * the second argument: a DOT file from the Pathway itself, and XGMML and SBML files from a Network
 * built over it.
 */
import edu.iastate.metnet.Network;
import edu.iastate.metnet.Pathway;
import edu.iastate.metnet.util.EntityVector;
import edu.iastate.metnet.util.InteractionVector;
import edu.iastate.metnet.util.PathwayVector;

import java.io.File;
import java.util.Arrays;

/**
 * Finds a pathway by name, prints its entities and interactions, and writes its network as DOT,
 * XGMML and SBML into a folder. Run it with example/run.sh (see the README).
 */
public class Example {
	public static void main(String[] args) {
		if (args.length != 2) {
			System.out.println("usage: example/run.sh PATHWAY-NAME OUTPUT-FOLDER");
			return;
		}
		Pathway pw = null;
		PathwayVector pv = Pathway.search(args[0]);
		// Keeps only a case-insensitive exact name match among the search results. The loop does
		// not stop early, so if several names match, the last one wins.
		for (int i = 0; i < pv.size(); i++) {
			if (pv.get(i).name.equalsIgnoreCase(args[0])) pw = pv.get(i);
		}
		if (pw == null) {
			System.out.println("No pathway is named [" + args[0] + "]");
			return;
		}

		System.out.println(pw.name + " (" + pw.organism + ")");
		EntityVector ev = pw.getEntities();
		System.out.println("Entities:");
		for (int i = 0; i < ev.size(); i++) {
			System.out.println("  " + ev.get(i).name + " [" + ev.get(i).type + "]");
		}
		InteractionVector iv = pw.getInteractions();
		System.out.println("Interactions:");
		for (int i = 0; i < iv.size(); i++) {
			// Arrays.toString prints each reactant and product through its own toString.
			System.out.println("  " + iv.get(i).name + ": " + Arrays.toString(iv.get(i).getReactants().toArray()) + " -> "
					+ Arrays.toString(iv.get(i).getProducts().toArray()));
		}

		File dir = new File(args[1]);
		dir.mkdirs();
		// For example, 'Glucose activation' with folder out gives out/Glucose_activation, and each
		// extension is appended to that base.
		String base = new File(dir, pw.name.replace(' ', '_')).getPath();
		Network nw = new Network(pw);
		// && stops at the first export that returns false, so the later files are not attempted
		// and the message is not printed.
		if (pw.toDot(base + ".dot") && nw.toXgmml(base + ".xgmml") && nw.toSbml(base + ".sbml")) {
			System.out.println("Wrote " + base + ".dot, .xgmml and .sbml");
		}
	}
}

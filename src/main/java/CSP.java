/*
 * Holds the whole problem state and starts the run. main lets InputReader fill the counts,
 * variables and weighted relations, and exits if the relation count or the count of input
 * variables disagrees with the header. It then sums weights per relation number into pairs, each
 * as a fraction of total_nr. It sets every variable to 0, records that as previous_best along with
 * its unsatisfied weight from Check, and hands the object to TransitionManager. The interface
 * methods expose the pairs, the added and subtracted pairs and the current polynomial.
 */
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/** Constraint Satisfaction Problem. */

public class CSP implements InputInitialI, InputUpdateI{
	
	/**
	 * Holds one Pair per distinct relation number, pairing it with that number's share of
	 * total_nr; main fills it, and Check.computePairs replaces it when called with init true.
	 */
	Vector pairs;
	Polynomial current_polynomial;
	/**
	 * Filled only by Check.computePairs with init false: subtractedPairs becomes a copy of pairs
	 * and addedPairs the freshly computed pairs, while pairs itself is left as it was.
	 */
	Set addedPairs, subtractedPairs; 
	int num_var, num_rel; // number of variables and relations
	/**
	 * variables also holds the negative padding ids InputReader creates, while pos_variables holds
	 * only ids read from the input, which is why main compares pos_variables, not variables, with
	 * num_var.
	 */
	HashMap variables, pos_variables;
	Vector relations, current_relations;
	double p;
	double q;
	HashMap assignment;
	Vector unassigned;
	boolean verbose;
	HashMap previous_best;
	Vector superresolution;
	Vector decide;
	int total_nr = 0; // needed for probability calculation
	Vector unique_constraints;
	int previous_unsat;

	public CSP(){
		pairs = new Vector();
		current_polynomial = new Polynomial(0,0,0,0);
		addedPairs = new HashSet();
		subtractedPairs = new HashSet();
		variables = new HashMap();
		pos_variables = new HashMap();
		assignment = new HashMap();
		unassigned = new Vector();
		relations = new Vector();
		current_relations = new Vector();
		superresolution = new Vector();
		decide = new Vector();
		unique_constraints = new Vector();
		previous_best = new HashMap();

		p = 0.1;
		q = 0.1;
		verbose = false;
	}
	
	public CSP(double p, double q){
		pairs = new Vector();
		current_polynomial = new Polynomial(0,0,0,0);
		addedPairs = new HashSet();
		subtractedPairs = new HashSet();
		variables = new HashMap();
		pos_variables = new HashMap();
		assignment = new HashMap();
		unassigned = new Vector();
		relations = new Vector();
		current_relations = new Vector();
		superresolution = new Vector();
		decide = new Vector();
		unique_constraints = new Vector();
		previous_best = new HashMap();

		this.p = p;
		this.q = q;
		verbose = false;
	}

	/**
	 * Returns a new HashSet so callers can change the result without touching the stored Vector.
	 */
	public Set getPairs(){
		return(new HashSet(this.pairs));
	}

	public Set getAddedPairs(){
		return(new HashSet(this.addedPairs));
	}

	public Set getSubtractedPairs(){
		return(new HashSet(this.subtractedPairs));
	}

	public PolynomialI getPolynomialBefore(){
		return(this.current_polynomial);
	}

	public static void main(String[] args) throws IOException{
		CSP lcsp = new CSP();

		InputReader.readInput(args[0],lcsp);
		if (args.length > 1 && args[1].compareTo("-v") == 0 )
			lcsp.verbose = true;
		if (lcsp.num_rel != lcsp.relations.size() || lcsp.pos_variables.size() != lcsp.num_var){
			System.out.println("Input format not respected;;   " +lcsp.relations);
			System.exit(-1);
		}
    	HashMap map = new HashMap();
        int weight;

         // sum the weights of relations with the same relation number
        for (int i = 0; i < lcsp.num_rel; i++){
            if (map.containsKey(new Integer(((Rel3) lcsp.relations.get(i)).number) )){
                weight = ((Integer) map.get(new Integer(((Rel3) lcsp.relations.get(i)).number)) ).intValue();
                map.put(new Integer(((Rel3) lcsp.relations.get(i)).number),(new Integer(weight + ((Rel3) lcsp.relations.get(i)).weight)) );
            }
            else
                map.put(new Integer( ((Rel3) lcsp.relations.get(i)).number), new Integer(((Rel3) lcsp.relations.get(i)).weight));
        }

        for (Iterator keys = map.keySet().iterator();keys.hasNext();){
            Integer key = (Integer) keys.next();
            Integer value = (Integer) map.get(key);
            lcsp.pairs.add(new Pair(key.intValue(),value.intValue() * 1.0/lcsp.total_nr));
        }

		lcsp.current_relations = new Vector(lcsp.relations);

		// Every key of variables, padding ids included, starts at 0; this map becomes the starting
		// previous_best and the baseline for previous_unsat.
		for(Iterator i = lcsp.variables.keySet().iterator(); i.hasNext();)
			lcsp.assignment.put(i.next(),new Integer(0));
		lcsp.previous_best = new HashMap(lcsp.assignment);
		lcsp.previous_unsat = Check.checkUnsat(lcsp.assignment,lcsp);
		System.out.println("Assignment: " + lcsp.assignment);
		TransitionManager tm = new TransitionManager(lcsp);
		tm.start();
	}
}

/*
 * Scores assignments against the relations of a CSP. Each relation's number is reduced by the
 * values of its assigned variables, x at position 2, y at 1 and z at 0, through Relation1.reduce;
 * a result of 255 is counted as satisfied and 0 as unsatisfied. checkSAT, checkMAXSAT and
 * checkUnsat read that result per relation, computePairs groups the reduced numbers by summed
 * weight into Pair objects, and unsatisfies with canDecide test a trial value against the
 * superresolution clauses.
 */
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * class Check 
     checks if an assignment satisfies the formula
*/
class Check {

	/**
	 * Returns false at the first relation whose reduced number is not 255; a relation whose
	 * variables are all unassigned keeps its original number, so it passes only if that number is
	 * already 255.
	 */
	public static boolean checkSAT(CSP lcsp){
		int relnr;
		for (int i = 0; i<lcsp.num_rel; i++){
            Rel3 rel = (Rel3) lcsp.relations.get(i);
            relnr = rel.number;
            if (lcsp.assignment.get(new Integer(rel.x)) != null)
            	relnr = Relation1.reduce(rel.number, 2, ((Integer)lcsp.assignment.get(new Integer(rel.x))).intValue());
            if (lcsp.assignment.get(new Integer(rel.y)) != null)
            	relnr = Relation1.reduce(relnr, 1, ((Integer)lcsp.assignment.get(new Integer(rel.y))).intValue());
            if (lcsp.assignment.get(new Integer(rel.z)) != null)
            	relnr = Relation1.reduce(relnr, 0, ((Integer)lcsp.assignment.get(new Integer(rel.z))).intValue());
            if (relnr != 255)
                return false;
        }
        return true;
	}

	/**
	 * Same reduction as checkSAT but over the given map rather than lcsp.assignment, adding the
	 * weight of each relation that reaches 255 instead of stopping early.
	 */
	public static int checkMAXSAT(HashMap assignment, CSP lcsp){
        int nr_sat = 0;
        int relnr;

        for (int i = 0; i<lcsp.num_rel; i++){
            Rel3 rel = (Rel3) lcsp.relations.get(i);
            relnr = rel.number;

            if (assignment.get(new Integer(rel.x)) != null)
                relnr = Relation1.reduce(rel.number, 2, ((Integer)assignment.get(new Integer(rel.x))).intValue());
            if (assignment.get(new Integer(rel.y)) != null)
                relnr = Relation1.reduce(relnr, 1, ((Integer)assignment.get(new Integer(rel.y))).intValue());
            if (assignment.get(new Integer(rel.z)) != null)
                relnr = Relation1.reduce(relnr, 0, ((Integer)assignment.get(new Integer(rel.z))).intValue());

            if (relnr == 255)
              nr_sat += rel.weight;
        }

        return(nr_sat);
    }

	/** 
	computes the total weight of clauses left unsatisfied by the given assignment
	*/
	public static int checkUnsat(HashMap assignment, CSP lcsp){
        // Only relations reduced to exactly 0 count; a relation left at any other number,
        // including one still partly open, adds nothing.
        int nr_unsat = 0;
        int relnr;

        for (int i = 0; i<lcsp.num_rel; i++){
            Rel3 rel = (Rel3) lcsp.relations.get(i);
            relnr = rel.number;

            if (assignment.get(new Integer(rel.x)) != null)
                relnr = Relation1.reduce(rel.number, 2, ((Integer)assignment.get(new Integer(rel.x))).intValue());
            if (assignment.get(new Integer(rel.y)) != null)
                relnr = Relation1.reduce(relnr, 1, ((Integer)assignment.get(new Integer(rel.y))).intValue());
            if (assignment.get(new Integer(rel.z)) != null)
                relnr = Relation1.reduce(relnr, 0, ((Integer)assignment.get(new Integer(rel.z))).intValue());

            if (relnr == 0)
              nr_unsat += rel.weight;
        }

        return(nr_unsat);
    }

	/** computes the set of tau pairs given the current assignment*/
	public static void computePairs(boolean init, CSP lcsp){
		int relnr, weight;
		HashMap map = new HashMap();

		for (int i = 0; i<lcsp.num_rel; i++){
			Rel3 rel = (Rel3) lcsp.relations.get(i);
			relnr = rel.number;

			if (lcsp.assignment.get(new Integer(rel.x)) != null)
				relnr = Relation1.reduce(rel.number, 2, ((Integer)lcsp.assignment.get(new Integer(rel.x))).intValue());
			if (lcsp.assignment.get(new Integer(rel.y)) != null)
				relnr = Relation1.reduce(relnr, 1, ((Integer)lcsp.assignment.get(new Integer(rel.y))).intValue());
			if (lcsp.assignment.get(new Integer(rel.z)) != null)
				relnr = Relation1.reduce(relnr, 0, ((Integer)lcsp.assignment.get(new Integer(rel.z))).intValue());

			if (map.containsKey(new Integer(relnr))){
				weight = ((Integer)map.get(new Integer(relnr))).intValue();
				map.put(new Integer(relnr),(new Integer(weight + rel.weight)) );
			}
			else{
				map.put(new Integer(relnr), new Integer(rel.weight));
			}
		}

		// With init true, pairs is rebuilt from the map. Example: two relations both reducing to
		// 255 with weights 1 and 2 and total_nr 6 give one Pair (255, 0.5).
		if (init){
			lcsp.pairs = new Vector();
			for (Iterator itr = map.keySet().iterator();itr.hasNext();){
				Integer key = (Integer) itr.next();
				Integer value = (Integer) map.get(key);
				lcsp.pairs.add(new Pair(key.intValue(),value.intValue() * 1.0/lcsp.total_nr));}
		}
		else{
			// Here pairs is not touched: the old pairs become subtractedPairs and the new grouping
			// becomes addedPairs, so a caller can compare before and after.
			lcsp.subtractedPairs = lcsp.getPairs();
			lcsp.addedPairs.clear();
			for (Iterator itr = map.keySet().iterator();itr.hasNext();){
				Integer key = (Integer) itr.next();
				Integer value = (Integer) map.get(key);
				lcsp.addedPairs.add(new Pair(key,value.intValue() * 1.0/lcsp.total_nr));}
		}
	}
	/** if current assigment satisfies the Vector of variable assignments v then return false*/
	public static boolean unsatisfies(HashMap assignment, Vector v){
		// Returns true only when v is non-empty and every variable in it is assigned a value
		// different from its VarAssign; an unassigned variable or a matching value returns false
		// at once, and an empty v returns false.
		int check = 0;

		for (int i = 0; i < v.size(); i++){
			VarAssign va = (VarAssign) v.get(i);
		
			if ((assignment.get(va.getVar())) == null)
				return(false);
			if (assignment.get(va.getVar()).equals(va.getAssign()))
				return(false);
	
			check++;
		}
		if (check == v.size() && v.size() > 0)
			return(true);
		return(false);
	}

	/*	returns false if making the assignment va would leave one of the
	superresolution clauses unsatisfied
	params  VarAssign va: the variable assignment
	*/
	public static boolean canDecide(VarAssign va, CSP lcsp){
		// The trial value goes into a copy, so lcsp.assignment is unchanged whatever the outcome;
		// the first superresolution clause the copy unsatisfies makes the result false.
		HashMap new_assignment = new HashMap(lcsp.assignment);
		new_assignment.put(va.getVar(), va.getAssign());
		Vector v;
		for (int i = 0; i<lcsp.superresolution.size(); i++){
			v = (Vector)lcsp.superresolution.get(i);
			if (unsatisfies(new_assignment,v)){
				System.out.println("Unsatisfied");       
				return(false);} 
		}
		
		return(true);
	}
}

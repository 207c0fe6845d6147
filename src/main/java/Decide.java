/*
 * Chooses the next variable and value to assign. A call may reuse the head of a cached ranking;
 * otherwise every unassigned variable is tried with 0 and with 1 on an auxiliary CSP whose
 * relations are reduced by the trial assignment and rewritten through nMap for variables set to 1
 * in previous_best. SATSolverUtil.calculateBias scores each trial, the trials are ranked by that
 * score, the best is returned and the rest cached. lcsp.assignment is changed during a call and
 * each trial value is removed afterwards.
 */
import edu.neu.ccs.evergreen.ir.Relation;

import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

/* 	brief   heuristic for choosing next node in search tree
	params  CSP lcsp: constraint satisfaction problem structure
	returns VarAssign with variable to be assigned a value next and value to be assigned to that variable 
*/
class Decide {
	/**
	 * Cache of ranked VarAssign candidates from the last full evaluation, shared by every call; c
	 * counts candidate variables evaluated across calls.
	 */
	static Vector sortedVariables = new Vector();
	static int c = 0;

	public static VarAssign choose(CSP lcsp, boolean optimality){
		 Random r = new Random();
		 double u;
		 Vector sortedVars = new Vector();
		 Vector biases = new Vector();
		 Vector unassigned = new Vector(lcsp.unassigned);
		 Vector variables = new Vector(lcsp.assignment.keySet());
		 
		 // Drops cached entries from the front until the head's variable is still unassigned;
		 // entries behind the head are not checked here.
		 if (sortedVariables.size() > 0)
		  	do{
		 		if(lcsp.unassigned.indexOf(((VarAssign)sortedVariables.get(0)).getVar()) >= 0)
		 			break;
		 		else 
		 			sortedVariables.remove(0);
		 	} while (sortedVariables.size()!= 0);

		 // nextInt(1000) gives u in steps of 0.001 from 0 to 0.999; with p = 0.1, draws 0 to 100
		 // (101 of 1000) force a fresh ranking and the rest reuse the cached head whenever one
		 // exists.
		 u = r.nextInt(1000) * 1.0/1000; // draw number between 0 and 1
		 if (!(u <= lcsp.p) && sortedVariables.size() != 0){
		 	return ((VarAssign)sortedVariables.remove(0));}

		 Output o;
		 
		 for (int i = 0; i < unassigned.size();i++){
		 	c++;
		 	// The trial value is written into the shared assignment so the copy below sees it; the
		 	// remove at the end of the loop body takes it out after both values are tried.
		 	lcsp.assignment.put(lcsp.unassigned.get(i), new Integer(0));

	 		// A fresh CSP with copies of assignment and previous_best and new Rel3 objects, so the
	 		// relation numbers rewritten below change only these objects, not the entries of
	 		// lcsp.relations.
	 		CSP lcsp_aux = new CSP();

	 		for(Iterator j = lcsp.assignment.keySet().iterator(); j.hasNext();){
				Integer key = (Integer)j.next();
				lcsp_aux.assignment.put(key,lcsp.assignment.get(key));
			}
			for(Iterator j = lcsp.previous_best.keySet().iterator(); j.hasNext();){
				Integer key = (Integer)j.next();
				lcsp_aux.previous_best.put(key,lcsp.previous_best.get(key));
			}
			for (int k = 0; k < lcsp.relations.size(); k++)
				lcsp_aux.relations.add(new Rel3((Rel3)lcsp.relations.get(k)));

			lcsp_aux.num_rel = lcsp.num_rel;
			lcsp_aux.num_var = lcsp.num_var;
			lcsp_aux.total_nr = lcsp.total_nr;

			// Reduces each copied relation by its assigned variables in the same x, y, z order as
			// Check, then puts it back at the same index so the order is kept.
			for (int k = 0; k < lcsp_aux.relations.size(); k++){
		 		Rel3 rel = (Rel3) lcsp_aux.relations.get(k);
		            int relnr = rel.number;
		            if (lcsp_aux.assignment.get(new Integer(rel.x)) != null)
		            	relnr = Relation1.reduce(rel.number, 2, ((Integer)lcsp_aux.assignment.get(new Integer(rel.x))).intValue());
		            if (lcsp_aux.assignment.get(new Integer(rel.y)) != null)
		            	relnr = Relation1.reduce(relnr, 1, ((Integer)lcsp_aux.assignment.get(new Integer(rel.y))).intValue());
		            if (lcsp_aux.assignment.get(new Integer(rel.z)) != null)
		            	relnr = Relation1.reduce(relnr, 0, ((Integer)lcsp_aux.assignment.get(new Integer(rel.z))).intValue());
		    		rel.number =  relnr;
		    	 	lcsp_aux.relations.remove(k);
		    		lcsp_aux.relations.add(k,rel);
		    }

            // find which variables to negate
            Vector assignv = new Vector();

            for (Iterator j = lcsp_aux.previous_best.keySet().iterator();j.hasNext();){
            	Integer key = (Integer) j.next();
            	if ((((Integer)lcsp_aux.previous_best.get(key)).intValue()) == 1)
            		assignv.add(key);
            }

            // Each relation with a variable valued 1 in previous_best is rebuilt through nMap at
            // that variable's position (2 for x, 1 for y, 0 for z) before pairs are computed.
            for(int k = 0; k < lcsp_aux.relations.size(); k++){
                Rel3 rel = (Rel3) lcsp_aux.relations.get(k);
                Relation r_aux = new Relation(3,rel.number);

                if (assignv.contains(new Integer(rel.x)))
                    r_aux = new Relation(3,r_aux.nMap(2));
                if (assignv.contains(new Integer(rel.y)))
                    r_aux = new Relation(3,r_aux.nMap(1));
                if (assignv.contains(new Integer(rel.z)))
                    r_aux = new Relation(3,r_aux.nMap(0));
                		rel.number = r_aux.getRelationNumber();
                		lcsp_aux.relations.remove(k);
		    			lcsp_aux.relations.add(k,rel);
            }

			// Pairs are rebuilt from the rewritten numbers, then calculateBias scores this trial;
			// its polynomial evaluated at its max bias is the ranking key.
			Check.computePairs(true,lcsp_aux);
			o = (Output) SATSolverUtil.calculateBias(lcsp_aux);
			int k;
			// Insertion keeps sortedVars in descending key order, with ties placed after existing
			// entries: keys 0.8 and 0.5 and a new 0.6 give k = 1.
			for (k = 0; k < sortedVars.size();k++)
				if (o.getPolynomial().eval(o.getMaxBias()) > ((Output)biases.get(k)).getPolynomial().eval(((Output)biases.get(k)).getMaxBias()))
					break;
			
			sortedVars.add(k, new VarAssign((Integer)unassigned.get(i), new Integer(0)));
			biases.add(k,o);

		 	// Repeats the same copy, reduction, nMap rewrite and ranking for value 1.
		 	lcsp.assignment.put(lcsp.unassigned.get(i), new Integer(1));
	 		lcsp_aux = new CSP();

	 		for(Iterator j = lcsp.assignment.keySet().iterator(); j.hasNext();){
				Integer key = (Integer)j.next();
				lcsp_aux.assignment.put(key,lcsp.assignment.get(key));
			}
			for(Iterator j = lcsp.previous_best.keySet().iterator(); j.hasNext();){
				Integer key = (Integer)j.next();
				lcsp_aux.previous_best.put(key,lcsp.previous_best.get(key));
			}
			for (int w = 0; w < lcsp.relations.size(); w++)
				lcsp_aux.relations.add(new Rel3((Rel3)lcsp.relations.get(w)));

			lcsp_aux.num_rel = lcsp.num_rel;
			lcsp_aux.num_var = lcsp.num_var;
			lcsp_aux.total_nr = lcsp.total_nr;

			for (int q = 0; q < lcsp_aux.relations.size(); q++){
		 		Rel3 rel = (Rel3) lcsp_aux.relations.get(q);
		            int relnr = rel.number;
		            if (lcsp_aux.assignment.get(new Integer(rel.x)) != null)
		                relnr = Relation1.reduce(rel.number, 2, ((Integer)lcsp_aux.assignment.get(new Integer(rel.x))).intValue());
		            if (lcsp_aux.assignment.get(new Integer(rel.y)) != null)
		                relnr = Relation1.reduce(relnr, 1, ((Integer)lcsp_aux.assignment.get(new Integer(rel.y))).intValue());
		            if (lcsp_aux.assignment.get(new Integer(rel.z)) != null)
		                relnr = Relation1.reduce(relnr, 0, ((Integer)lcsp_aux.assignment.get(new Integer(rel.z))).intValue());
		    		rel.number =  relnr;
		    	 	lcsp_aux.relations.remove(q);
		    		lcsp_aux.relations.add(q,rel);
		    }

            // find which variables to negate
            assignv = new Vector();

            for (Iterator j = lcsp_aux.previous_best.keySet().iterator();j.hasNext();){
            	Integer key = (Integer) j.next();
            	if ((((Integer)lcsp_aux.previous_best.get(key)).intValue()) == 1)
            		assignv.add(key);
            }

            for(int q = 0; q < lcsp_aux.relations.size(); q++){
                Rel3 rel = (Rel3) lcsp_aux.relations.get(q);
                Relation r_aux = new Relation(3,rel.number);

                if (assignv.contains(new Integer(rel.x)))
                    r_aux = new Relation(3,r_aux.nMap(2));
                if (assignv.contains(new Integer(rel.y)))
                    r_aux = new Relation(3,r_aux.nMap(1));
                if (assignv.contains(new Integer(rel.z)))
                    r_aux = new Relation(3,r_aux.nMap(0));
                		rel.number = r_aux.getRelationNumber();
                		lcsp_aux.relations.remove(q);
		    			lcsp_aux.relations.add(q,rel);
            }

			Check.computePairs(true,lcsp_aux);
			o = (Output) SATSolverUtil.calculateBias(lcsp_aux);
			int q;
			for (q = 0; q < sortedVars.size();q++){
				if (o.getPolynomial().eval(o.getMaxBias()) > ((Output)biases.get(q)).getPolynomial().eval(((Output)biases.get(q)).getMaxBias()))
					break;
			}
			sortedVars.add(q, new VarAssign((Integer)unassigned.get(i), new Integer(1)));
			biases.add(q,o);

		 	lcsp.assignment.remove(unassigned.get(i));
		 }

		// All candidates but the best become the cache for later calls; with no unassigned
		// variables sortedVars is empty and remove(0) throws.
		sortedVariables = new Vector(sortedVars);
		sortedVariables.remove(0);
		return((VarAssign)sortedVars.get(0));
	}
}

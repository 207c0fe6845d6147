import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

//******************************************************************************//

class TransitionManager {
  CSP csp;
  boolean decideInitial;
  /**
   * start resets decideInitial at the top of every round, so each round's first decision uses the
   * initial pair computation.
   */
  public TransitionManager(CSP csp) {
    this.csp = csp;
    this.decideInitial = true;

  }

  // try to perform a unit propagation

  public boolean unitPropagation() {
    // Assigns at most one variable per call and then returns true; the caller loops until it
    // returns false. A variable is set to 1 when setting it to 0 would leave at least
    // previous_unsat unsatisfied, and set to 0 in the mirror case.
    for (int i = 0; i < csp.unassigned.size(); i++) {
      Integer var = (Integer) csp.unassigned.get(i);
      // A copy, so the trial value never enters the real assignment.
      HashMap test = new HashMap(csp.assignment);
      test.put(var, new Integer(0));

      if (Check.checkUnsat(test, csp) >= csp.previous_unsat) {
        csp.assignment.put(var, new Integer(1));
        csp.unassigned.remove(csp.unassigned.indexOf(var));

        if (csp.verbose)
          System.out.println("Unit propagation : set " + var + " to 1"
              + Check.checkUnsat(test, csp));

        return true;
      }

      else {
        test = new HashMap(csp.assignment);
        test.put(var, new Integer(1));

        if (Check.checkUnsat(test, csp) >= csp.previous_unsat) {
          csp.assignment.put(var, new Integer(0));
          csp.unassigned.remove(csp.unassigned.indexOf(var));

          if (csp.verbose)
            System.out.println("Unit propagation : set " + var + " to 0"
                + Check.checkUnsat(test, csp));

          return true;
        }
      }
    }

    return false;
  }

  public void decide() {
    if (decideInitial) {

      // The true flag is passed only for the first decision of each round.
      Check.computePairs(true, csp);
      VarAssign choice = Decide.choose(csp, true);
      VarAssign opposite = new VarAssign(choice.var, new Integer(1 - choice.as.intValue()));

      if (Check.canDecide(choice, csp)) {
        if (Check.canDecide(opposite, csp)) {
          csp.unassigned.remove(csp.unassigned.indexOf(choice.getVar()));
          csp.assignment.put(choice.getVar(), choice.getAssign());

          if (csp.verbose)
            System.out.println("Decide: set " + choice.getVar() + " to "
                + choice.getAssign());

          // The pushed alternative becomes part of the decision stack that start may record in
          // superresolution.
          csp.decide.add(opposite);
        }

        else {
          // apply the superresolution rule
          // the same as unit propagation
          csp.unassigned.remove(csp.unassigned.indexOf(choice.getVar()));
          csp.assignment.put(choice.getVar(), choice.getAssign());

          if (csp.verbose)
            System.out.println("Superresolution: set " + choice.getVar() + " to "
                + choice.getAssign());
        }
      }

      else {
        // try opposite instead, if it does not generate
        // a loop in the search tree

        if (Check.canDecide(opposite, csp)) {
          // apply the superresolution rule
          // the same as unit propagation

          csp.unassigned.remove(csp.unassigned.indexOf(choice.getVar()));

          opposite = new VarAssign(choice.getVar(),
              new Integer(1 - choice.getAssign().intValue()));

          csp.assignment.put(opposite.getVar(), opposite.getAssign());

          if (csp.verbose)
            System.out.println("Superresolution: set " + opposite.getVar() + " to "
                + opposite.getAssign());
        }

        else { // nothing works -> terminate
          System.exit(-1);

        }
      }

      // Later decisions in this round take the else branch.
      decideInitial = false;
      return;
    }

    else {

      // computes the pairs
      Check.computePairs(false, csp);
      // select the variable and the value to assign

      VarAssign choice = Decide.choose(csp, false);
      VarAssign opposite = new VarAssign(choice.var, new Integer(1 - choice.as.intValue()));

      if (Check.canDecide(choice, csp)) {
        // manages superresolution

        if (Check.canDecide(opposite, csp)) {
          // apply the decide rule

          csp.unassigned.remove(csp.unassigned.indexOf(choice.getVar()));
          csp.assignment.put(choice.getVar(), choice.getAssign());

          if (csp.verbose)
            System.out.println("Decide: set " + choice.getVar() + " to "
                + choice.getAssign());

          //add this to the decide stack
          csp.decide.add(opposite);
        }

        else {
          // apply the superresolution rule
          // the same as unit propagation
          csp.unassigned.remove(csp.unassigned.indexOf(choice.getVar()));
          csp.assignment.put(choice.getVar(), choice.getAssign());

          if (csp.verbose)
            System.out.println("Superresolution: set " + choice.getVar() + " to "
                + choice.getAssign());
        }
      }

      // choice cannot be decided
      else {
        // try opposite instead, if it does not generate
        // a loop in the search tree

        if (Check.canDecide(opposite, csp)) {
          // apply the superresolution rule
          // the same as unit propagation

          csp.unassigned.remove(csp.unassigned.indexOf(choice.getVar()));

          opposite = new VarAssign(choice.getVar(),
              new Integer(1 - choice.getAssign().intValue()));
          csp.assignment.put(opposite.getVar(), opposite.getAssign());

          if (csp.verbose)
            System.out.println("Superresolution: set " + opposite.getVar() + " to "
                + opposite.getAssign());
        }

        else // nothing works -> terminate
          System.exit(-1);
      }

      return;
    }

  }

  // the search state is reinitialized before every new search round

  public void start() {
    // The search never ends in round 0, so at least one full round always runs.
    int completed_rounds = 0;

    while (true) {
      // Every round happens inside the branch below; the inner loop empties unassigned, so the
      // next iteration enters the branch again.
      decideInitial = true;
      //if all variables are assigned
      if (csp.unassigned.size() == 0) {
        //******************************************************//
        // case 1: the decision stack is empty after a search round,
        // the search is finished
        if (csp.decide.size() == 0 && completed_rounds > 0) {

          //check if the current is better than previous_best
          if (Check.checkMAXSAT(csp.assignment, csp) > Check.checkMAXSAT(
              csp.previous_best,
              csp)) {
            // A copy, because assignment is cleared before the next round.
            csp.previous_best = new HashMap(csp.assignment);
            csp.previous_unsat = Check.checkUnsat(csp.assignment, csp);

          }

          //print the best found assignment
          Vector help = new Vector(csp.previous_best.keySet());

          // Sorting needs mutually comparable Integer keys; only keys above 0 are printed.
          Collections.sort(help);

          if (csp.verbose)
            System.out.println("The number of n-Mappings up to this step:" +Decide.c);
          System.out.print("     Best found Assignment:      ");

          for (int j = 0; j < help.size(); j++)
            if (((Integer) help.get(j)).intValue() > 0)
              System.out.print(help.get(j) + "="
                  + csp.previous_best.get(help.get(j)) + " ,  ");

          System.out.print(" with unsat: "
              + Check.checkUnsat(csp.previous_best, csp) + "/" + csp.total_nr
              + "  =  "
              + (1.0 *Check.checkUnsat(csp.previous_best, csp)/ csp.total_nr));
	
          // The search ends once a completed round leaves no decision on the stack.
          return;
        }

        //******************************************************//
        // case 2
        // we have a total assignment
        // check if we find a satisfiable assignment

        if (Check.checkSAT(csp)) {
          // A satisfying total assignment ends the search at once, in any round.
          csp.previous_best = new HashMap(csp.assignment);

          //print best assignment

          Vector help = new Vector(csp.previous_best.keySet());

          Collections.sort(help);

          System.out.println("c=" +Decide.c);

          System.out.print("     Best found Assignment:      ");

          for (int j = 0; j < help.size(); j++)
            if (((Integer) help.get(j)).intValue() > 0)
              System.out.print(help.get(j) + "="
                  + csp.previous_best.get(help.get(j)) + " ,  ");

          System.out.print(" with unsat: "
              + Check.checkUnsat(csp.previous_best, csp) + "/" + csp.total_nr
              + "  =  "
              + (1.0 *Check.checkUnsat(csp.previous_best, csp)/ csp.total_nr));
          return;
        }

        //******************************************************//
        // case 3, compare to best assignment,
        // update if possible, else record the decision stack

        if (Check.checkMAXSAT(csp.assignment, csp) > Check.checkMAXSAT(
            csp.previous_best,
            csp)) {
          // A copy, because the assignment map is cleared below before the next round.
          csp.previous_best = new HashMap(csp.assignment);
          csp.previous_unsat = Check.checkUnsat(csp.assignment, csp);
          System.out.println("c="+Decide.c);
          System.out.println(
              "Found a better assignment than the previous one ! ");

          Vector help = new Vector(csp.previous_best.keySet());
          Collections.sort(help);

          System.out.print("   Current  best found Assignment:      ");

          for (int j = 0; j < help.size(); j++)
            if (((Integer) help.get(j)).intValue() > 0)
              System.out.print(help.get(j) + "="
                  + csp.previous_best.get(help.get(j)) + " ,  ");

          System.out.print(" with unsat: "
              + Check.checkUnsat(csp.previous_best, csp) + "/" + csp.total_nr
              + "  =  "
              + (1.0 * Check.checkUnsat(csp.previous_best, csp)
              / csp.total_nr));

        }

        else if (completed_rounds > 0) { //assignment not better than previous one
          // Only from round 1 on: the decision stack is stored as a copy, because decide is
          // cleared below.
          System.out.println("c="+Decide.c);
          System.out.println(
              "New found Assignment is not better than the old one: \n "
              + Check.checkMAXSAT(csp.assignment, csp)
              + " "
              + Check.checkMAXSAT(csp.previous_best, csp));
          // so we have to add the decision stack to the vector
          // of super-resolutions

          csp.superresolution.add(new Vector(csp.decide));
        }

        //******************************************************//
        // start search process from scratch

        csp.unassigned = new Vector(csp.variables.keySet());
        csp.current_relations = new Vector(csp.relations);

        // All of these must be reset before propagation, which reads assignment and unassigned.
        csp.assignment.clear();
        csp.decide.clear();
        csp.pairs.clear();

        //update the pairs, one pair for each relation number

        HashMap hm = new HashMap();

        // Weights are summed per relation number so that each number gets a single Pair;
        // calculateBias rejects repeats.
        for (int l = 0; l < csp.num_rel; l++) {
          if (hm.containsKey(new Integer( ( (Rel3) csp.relations.get(l)).number))) {
            int w = ( (Integer) hm.get(new Integer( ( (Rel3) csp.relations.get(l)).
                number))).intValue();
            hm.put(new Integer( ( (Rel3) csp.relations.get(l)).number),
                new Integer(w + ( (Rel3) csp.relations.get(l)).weight));
          }

          else
            hm.put(new Integer( ( (Rel3) csp.relations.get(l)).number),
                new Integer( ( (Rel3) csp.relations.get(l)).weight));
        }

        // The fraction is the summed weight over total_nr; for example, weights 2 and 3 for number
        // 5 with total_nr 10 give Pair(5, 0.5). HashMap order leaves the pair order unspecified.
        for (Integer temp : (Set<Integer>) hm.keySet()) {
          Integer v2 = (Integer) hm.get(temp);
          csp.pairs.add(new Pair(temp.intValue(),
                                 (v2.intValue() * 1.0) / (csp.total_nr * 1.0)));
        }

        csp.addedPairs.clear();
        csp.subtractedPairs.clear();
        // Reset to zero before each round.
        csp.current_polynomial = new Polynomial(0.0, 0.0, 0.0, 0.0);

        // Unit propagation is tried first; decide runs only when no variable is forced.
        while (csp.unassigned.size() > 0) {
          if (unitPropagation() == false)
            decide();
        }
      }

      // Counts completed rounds, including round 0.
      completed_rounds++;

    }
  }
}

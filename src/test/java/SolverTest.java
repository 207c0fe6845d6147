/*
 * Tests the CSP solver two ways: by running the CSP main class as a child process on an instance
 * file and reading its output, and by building a CSP in memory to check InputReader, Check and
 * VarAssign directly. instance writes text to a temporary file, and run launches the process and
 * returns its output.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import org.junit.Test;

public class SolverTest {

	private static File instance(String text) throws IOException {
		// The file is deleted when the test JVM exits, so it outlives the test method that made
		// it.
		File f = File.createTempFile("csp", ".txt");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f;
	}

	/** Runs CSP as its user does, in its own JVM, since it calls System.exit on some paths. */
	private static String run(File f, String... extra) throws Exception {
		// The child process uses the same Java installation as the tests and loads classes from
		// target/classes relative to the working directory, so compiled classes must be there.
		Vector cmd = new Vector();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		cmd.add("-cp");
		cmd.add("target/classes");
		cmd.add("CSP");
		cmd.add(f.getPath());
		for (String e : extra)
			cmd.add(e);
		// Merging stderr and reading all output before waitFor keeps the child from blocking on a
		// full pipe; the exit code is ignored.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}

	@Test
	public void solverFindsTheOptimumAndTracesItsSteps() throws Exception {
		// The README's example: "1 or 2 or 3" and "all of 1 2 3 false" clash, so at best weight 1
		// of 9 stays unsatisfied.
		String out = run(new File("example.csp"), "-v");
		// Only the last result block is checked; if that text is absent, lastIndexOf gives -1 and
		// substring throws.
		String last = out.substring(out.lastIndexOf("Best found Assignment"));
		assertTrue(last, last.contains("1=0 ,  2=0 ,  3=0 ,  4=1 ,   with unsat: 1/9"));
		// With -v the run is expected to print at least one decision or propagation step.
		assertTrue(out, out.contains("Decide: set ") || out.contains("Unit propagation : set "));
	}

	@Test
	public void malformedInputIsRefused() throws Exception {
		// The header starts with q, where accepted input starts with p.
		assertTrue(run(instance("c test\nq 2 1\n12 : 1 2 0\n")).contains("Input format not respected"));
	}

	@Test
	public void shortVariableListsArePaddedWithFreshNegativeVariables() throws Exception {
		CSP csp = new CSP();
		// Lists end with 0, and an optional weight comes before the colon: relation 12 has weight
		// 2 and only variable 1, so -1 and -2 fill it, and 60 gets -3.
		InputReader.readInput(instance("c\np 3 3\n254 : 1 2 3 0\n12 2 : 1 0\n60 : 2 3 0\n").getPath(), csp);
		assertEquals("[254:1|2|3\n, 12:1|-1|-2\n, 60:2|3|-3\n]", csp.relations.toString());
		assertEquals(2, ((Rel3) csp.relations.get(1)).weight);
		// Weights 1 + 2 + 1 give 4, and the six variables are three positive and three fresh
		// negative.
		assertEquals(4, csp.total_nr);
		assertEquals(3, csp.pos_variables.size());
		assertEquals(6, csp.variables.size());
	}

	@Test
	public void partialAssignmentsCountOnlyDecidedRelations() {
		CSP csp = new CSP();
		csp.relations.add(new Rel3(254, 2, 1, 2, 3));
		csp.relations.add(new Rel3(1, 3, 1, 2, 3));
		csp.relations.add(new Rel3(240, 4, 4, -1, -2));
		// num_rel is set by hand to match the three relations added.
		csp.num_rel = 3;
		HashMap a = new HashMap();
		a.put(new Integer(1), new Integer(1));
		// With variable 1 true, relation 254 (false only on the all-false row) is satisfied,
		// weight 2, and relation 1 (true only on that row) is falsified, weight 3; relation 240
		// lacks variable 1 and counts in neither.
		assertEquals(2, Check.checkMAXSAT(a, csp));
		assertEquals(3, Check.checkUnsat(a, csp));
	}

	@Test
	public void canDecideRefusesToFalsifyASuperresolutionClause() {
		CSP csp = new CSP();
		Vector clause = new Vector();
		clause.add(new VarAssign(new Integer(1), new Integer(1)));
		clause.add(new VarAssign(new Integer(2), new Integer(1)));
		csp.superresolution.add(clause);
		csp.assignment.put(new Integer(1), new Integer(0));
		// Variable 1 is already 0, so setting variable 2 to 0 would leave no literal of the clause
		// true.
		assertFalse(Check.canDecide(new VarAssign(new Integer(2), new Integer(0)), csp));
		assertTrue(Check.canDecide(new VarAssign(new Integer(2), new Integer(1)), csp));
		// Equal assignments are found in collections, not only the same object.
		assertTrue(clause.contains(new VarAssign(new Integer(2), new Integer(1))));
		assertTrue(new HashSet(clause).contains(new VarAssign(new Integer(1), new Integer(1))));
	}
}

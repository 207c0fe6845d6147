/*
 * Tests SATSolverUtil's bias calculation, Polynomial.maxX0To1, and Relation1's reduce and q on
 * three-variable relations, whose numbers are truth tables of eight rows. Polynomials are read
 * back one coefficient at a time, from x^3 down to x^0, and every double is compared within E.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class BiasTest {
	private static final double E = 1e-9;

	/**
	 * Coefficients are given highest degree first, the same order the Polynomial constructor takes
	 * below.
	 */
	private static void assertCoefficients(PolynomialI p, double c3, double c2, double c1, double c0) {
		assertEquals(c3, p.getCoefficient(3), E);
		assertEquals(c2, p.getCoefficient(2), E);
		assertEquals(c1, p.getCoefficient(1), E);
		assertEquals(c0, p.getCoefficient(0), E);
	}

	/**
	 * The test passes only if IllegalArgumentException is thrown; any other exception fails it.
	 */
	private static void assertRefused(CSP csp) {
		try {
			SATSolverUtil.calculateBias(csp);
			fail("accepted " + csp.pairs);
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void calculateBiasGivesThePolynomialAndWhereItPeaks() {
		// 22 holds the rows with exactly one variable true, 3x(1-x)^2, and 128 the row with all three, x^3.
		CSP csp = new CSP();
		csp.pairs.add(new Pair(22, 0.75));
		csp.pairs.add(new Pair(128, 0.25));
		OutputI o = SATSolverUtil.calculateBias(csp);
		// Worked: 0.75(3x^3 - 6x^2 + 3x) + 0.25x^3 = 2.5x^3 - 4.5x^2 + 2.25x. The derivative
		// 7.5x^2 - 9x + 2.25 has roots (9 ± sqrt(13.5))/15, and the smaller root is the maximum.
		assertCoefficients(o.getPolynomial(), 2.5, -4.5, 2.25, 0);
		assertEquals((9 - Math.sqrt(13.5)) / 15, o.getMaxBias(), E);
	}

	@Test
	public void calculateBiasRefusesBadPairs() {
		CSP csp = new CSP();
		// Three refused cases: weights that sum to 0.5; relation 22 listed twice even though the
		// weights now sum to 1; and 256, which needs a ninth row bit.
		csp.pairs.add(new Pair(22, 0.5));
		assertRefused(csp);
		csp.pairs.add(new Pair(22, 0.5));
		assertRefused(csp);
		csp.pairs.clear();
		csp.pairs.add(new Pair(256, 1.0));
		assertRefused(csp);
	}

	@Test
	public void updateBiasAddsAndSubtractsPairs() {
		CSP csp = new CSP();
		// Worked: 3x^3 - 6x^2 + 3x, plus 0.5x^3, minus half of it, gives 2x^3 - 3x^2 + 1.5x.
		csp.current_polynomial = AppSAT.appSAT(22);
		csp.addedPairs.add(new Pair(128, 0.5));
		csp.subtractedPairs.add(new Pair(22, 0.5));
		OutputI o = SATSolverUtil.updateBias(csp);
		assertCoefficients(o.getPolynomial(), 2, -3, 1.5, 0);
		// The derivative 1.5(2x-1)^2 is never negative, so the maximum is at 1, and the stored
		// polynomial is expected to be unchanged.
		assertEquals(1, o.getMaxBias(), E);
		assertCoefficients(csp.current_polynomial, 3, -6, 3, 0);

		// Only the 0.5 subtraction is left, so the update no longer balances.
		csp.addedPairs.clear();
		try {
			SATSolverUtil.updateBias(csp);
			fail("unbalanced update accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void maxX0To1ChecksEndpointsAndCriticalPoints() {
		// -x^2 + 0.8x peaks inside the interval at 0.4, while 2x - 1 below has no critical point.
		assertEquals(0.4, new Polynomial(0, -1, 0.8, 0).maxX0To1(), E);
		// the interior critical point is a minimum, and the tie between 0 and 1 goes to 0
		assertEquals(0, new Polynomial(0, 4, -4, 1).maxX0To1(), E);
		assertEquals(1, new Polynomial(0, 0, 2, -1).maxX0To1(), E);
	}

	@Test
	public void reduceFixesAVariableAndQCountsRowsByOnes() {
		// 128 holds only row 7, and fixing bit 0 to 1 satisfies rows 6 and 7, which gives 192.
		assertEquals(192, Relation1.reduce(128, 0, 1));
		assertEquals(0, Relation1.reduce(128, 0, 0));
		assertEquals(255, Relation1.reduce(254, 2, 1));
		assertEquals(0xF0, Relation1.reduce(0xE0, 1, 1));
		// q counts satisfied rows with exactly k ones: 254 holds rows 1, 2 and 4, and 0xE0 holds
		// rows 5 and 6.
		assertEquals(3, Relation1.q(254, 1));
		assertEquals(0, Relation1.q(254, 0));
		assertEquals(2, Relation1.q(0xE0, 2));
	}
}

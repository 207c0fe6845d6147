package edu.neu.ccs.evergreen.ir;

/**
 * Stand-in for the outside relation library's Relation, which no registry here serves. It holds
 * only what Decide calls: a relation is a truth table of 2^rank rows, bit r of its number set when
 * row r satisfies it, and bit v of r is the value of the variable at position v.
 */
public class Relation {
	private int rank;
	private int relationNumber;

	public Relation(int rank, int relationNumber) {
		this.rank = rank;
		this.relationNumber = relationNumber;
	}

	/**
	 * Returns the number of this relation with the variable at the given position negated: row r
	 * of the result holds what row r XOR 2^position held.
	 */
	public int nMap(int position) {
		int mapped = 0;
		for (int r = 0; r < (1 << rank); r++)
			if ((relationNumber & (1 << (r ^ (1 << position)))) != 0)
				mapped |= 1 << r;
		return mapped;
	}

	public int getRelationNumber() {
		return relationNumber;
	}
}

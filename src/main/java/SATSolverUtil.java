/*
 * Combines fraction-weighted per-relation polynomials from AppSAT.appSAT into one polynomial and
 * wraps it in an Output. calculateBias sums all pairs and requires their fractions to total 1.
 * updateBias starts from an earlier polynomial, adds the sum for the added pairs and subtracts the
 * sum for the removed pairs, and requires both fraction totals to match. Every pair set is checked
 * for out-of-range values and for repeated relation numbers.
 */
import java.util.Iterator;

public class SATSolverUtil
{
    private SATSolverUtil()
    {
    }
    
    /**
     * An empty pair list leaves the sum at 0, so the fraction check throws before Output is given
     * the null polynomial.
     */
    public static OutputI calculateBias(InputInitialI input)
    {
    	PolynomialSum polynomialSum = createPolynomialSum(input.getPairs().iterator());
        
    	if (!Polynomial.equal(1,polynomialSum.sum))
    		throw new IllegalArgumentException("InputInitial's pair fractions do not add to 1.0 +/-" + Polynomial.DELTA + ". Got: "+polynomialSum.sum);
    	
        return new Output(polynomialSum.polynomial);
    }
    
    public static OutputI updateBias(InputUpdateI input)
    {
    	Polynomial polynomial = createInitialPolynomial(input);
    	
        PolynomialSum addedSum = createPolynomialSum(input.getAddedPairs().iterator());
        PolynomialSum subtractedSum = createPolynomialSum(input.getSubtractedPairs().iterator());
        
    	if (!Polynomial.equal(addedSum.sum,subtractedSum.sum))
    		throw new IllegalArgumentException("InputUpdate's added and subtracted pair fractions do not add to the same value +/-" + Polynomial.DELTA + ". Got: "+addedSum.sum + " and " + subtractedSum.sum);
        
        polynomial = polynomial.add(addedSum.polynomial);
        polynomial = polynomial.subtract(subtractedSum.polynomial);
        
    	return new Output(polynomial); 
    }

	/**
	 * A Polynomial is used as is rather than copied; add and subtract return new objects, so it
	 * stays unchanged. Any other PolynomialI is rebuilt from its four coefficients.
	 */
	private static Polynomial createInitialPolynomial(InputUpdateI input)
	{
		if (input.getPolynomialBefore() instanceof Polynomial)
			return (Polynomial)input.getPolynomialBefore();
    	else
    	{
    		PolynomialI polynomialBefore = input.getPolynomialBefore();
    		return new Polynomial(
				polynomialBefore.getCoefficient(3),
				polynomialBefore.getCoefficient(2),
				polynomialBefore.getCoefficient(1),
				polynomialBefore.getCoefficient(0));
    	}
	}
    
    private static PolynomialSum createPolynomialSum(Iterator iterator)
    {
        // Marks the relation numbers already read; verifyPair runs before each lookup, so the
        // index is always within 0..255.
        int[] numbersSeen = new int[256];
        Polynomial polynomial = null;
        double sum = 0;
        
    	while (iterator.hasNext())
        {
            PairI pair = (PairI)iterator.next();
            verifyPair(pair);
            if (numbersSeen[pair.getRelationNumber()] != 0)
 	    		throw new IllegalArgumentException("Relation number "+pair.getRelationNumber()+" appears twice in the set.");
            numbersSeen[pair.getRelationNumber()] = 1;
            
            // Each pair adds its relation's polynomial scaled by its fraction. Example: fraction
            // 0.25 multiplies every coefficient by 0.25.
            Polynomial currentPairPolynomial = AppSAT.appSAT(pair.getRelationNumber()).multiply(pair.getFraction());
            
            sum += pair.getFraction();
            // The first pair's polynomial becomes the starting value, so an empty iterator returns
            // a null polynomial together with a sum of 0.
            if (polynomial == null)
            	polynomial = currentPairPolynomial;
            else
            	polynomial = polynomial.add(currentPairPolynomial);
        }
        
        return new PolynomialSum(polynomial, sum);
    }

    /**
     * Checks the relation number first, so a pair that is wrong on both counts reports only the
     * number.
     */
    private static void verifyPair(PairI pair)
    {
    	if (pair.getRelationNumber() < 0 || pair.getRelationNumber() > 255)
    		throw new IllegalArgumentException("Pair's relation number must be between 0 and 255 inclusive. Got: "+pair.getRelationNumber());
    	else if ((pair.getFraction() < 0) || (pair.getFraction() > 1))
    		throw new IllegalArgumentException("Pair's fraction must be between 0.0 and 1.0 inclusive. Got: "+pair.getFraction());
    }
    
    private static class PolynomialSum
    {
        public Polynomial polynomial;
        public double sum;
        
        public PolynomialSum(Polynomial polynomial, double sum)
        {
            this.polynomial = polynomial;
            this.sum = sum;
        }
    }
}

/**
 * Wraps a polynomial and, when constructed, records the x in [0, 1] at which it peaks, returned as
 * the max bias; the polynomial itself is kept by reference.
 */
public class Output
    implements OutputI
{
    private Polynomial polynomial;
	private double bias;
    
    public Output(Polynomial polynomial)
    {
    	this.polynomial = polynomial; 
    	this.bias = polynomial.maxX0To1();
    }
    
    public double getMaxBias()
    {
        return bias;
    }

    public PolynomialI getPolynomial()
    {
        return polynomial;
    }

    public String toString()
    {
        return "MaxBias: "+bias+"\nPolynomial: "+polynomial.toString();
    }
}

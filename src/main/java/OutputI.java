/**
 * Implemented by Output, which computes the bias once, when it is constructed.
 */
public interface OutputI
{
    /*
    the x in [0, 1] at which the polynomial is largest
    */
    double getMaxBias();

    /*
    This is the polynomial that represents the relation fractions.
    <p>
    NOTE: it's a reference to the polynomial object used for solving this instance
    </p>
    */
    PolynomialI getPolynomial();
}

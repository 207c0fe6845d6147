/**
a 3rd degree polynomial
*/
public interface PolynomialI
{
    /** @param power 0 is constant, 1 is linear, 2 is quadratic, 3 is cubic */
    double getCoefficient(int power);

    /**
     * Implemented in Polynomial by Horner's scheme over the four coefficients.
     */
    double eval(double x);
}

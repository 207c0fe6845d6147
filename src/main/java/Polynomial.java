/**
a polynomial of degree at most 3
*/
public class Polynomial
        implements PolynomialI
{
    /**
     * Tolerance used by equal: a coefficient within 1e-8 of zero counts as zero, so degree ignores
     * such tiny coefficients.
     */
    public static final double DELTA = Math.pow(10, -8);

    /**
    coefficients[3] is the coefficient for x^3, ...,
    coefficients[0] is the coefficient for 1
    */
    private double[] coefficients;

    public Polynomial(double cubic, double quadratic, double linear, double constant)
    {
        this.coefficients = new double[4];
        coefficients[3] = cubic;
        coefficients[2] = quadratic;
        coefficients[1] = linear;
        coefficients[0] = constant;
    }

    /**
     * Leaves all four coefficients at zero; each arithmetic method fills a fresh instance, so
     * neither operand is changed.
     */
    private Polynomial()
    {
        this.coefficients = new double[4];
    }

    public Polynomial multiply(double factor)
    {
        Polynomial result = new Polynomial();
        for (int i = 0; i < coefficients.length; i++)
        {
            result.coefficients[i] = coefficients[i] * factor;
        }

        return result;
    }

    public Polynomial add(Polynomial toAdd)
    {
        Polynomial result = new Polynomial();

        for (int i = 0; i < coefficients.length; i++)
        {
            result.coefficients[i] = coefficients[i] + toAdd.coefficients[i];
        }

        return result;
    }

    public Polynomial subtract(Polynomial toSubtract)
    {
        Polynomial result = new Polynomial();

        for (int i = 0; i < coefficients.length; i++)
        {
            result.coefficients[i] = coefficients[i] - toSubtract.coefficients[i];
        }

        return result;
    }

    /**
     * Leaves coefficients[3] at zero, since the result has degree at most 2. Example: x^3+2x gives
     * 3x^2+2.
     */
    public Polynomial differentiate()
    {
        Polynomial differentiated = new Polynomial();
        //3a*x^2
        differentiated.coefficients[2] = coefficients[3] * 3;
        //2b*x
        differentiated.coefficients[1] = coefficients[2] * 2;
        //c
        differentiated.coefficients[0] = coefficients[1];

        return differentiated;
    }

    public double getCoefficient(int power)
    {
        return coefficients[power];
    }

    /**
     * Scans from the cubic term down and returns the first power whose coefficient is not zero
     * within DELTA; a constant or all-zero polynomial gives 0.
     */
    public int degree()
    {
        for (int i = 3; i > 0; i--)
        {
            if (!equal(0, coefficients[i]))
            {
                return i;
            }
        }

        return 0;
    }

    /**
     * Degree 2 uses the quadratic formula and returns no roots when the discriminant is negative,
     * or two equal entries when it is zero; degree 1 returns -c0/c1.
     */
    public double[] solve0()
    {
        int degree = degree();

        if (degree == 3 || degree == 0)
        {
            throw new UnsupportedOperationException("Can't solve degree "+degree+".");
        }

        if (degree == 2)
        {
            double t = coefficients[1] * coefficients[1] - 4 * coefficients[2] * coefficients[0];

            if (t < 0)
            {
                return new double[0];
            }

            double r1 = (-coefficients[1] + Math.sqrt(t)) / (2 * coefficients[2]);
            double r2 = (-coefficients[1] - Math.sqrt(t)) / (2 * coefficients[2]);

            return new double[]{r1, r2};
        }

        return new double[]{-coefficients[0] / coefficients[1]};
    }

    /**
     * Horner's scheme from the cubic term down. Example: for 2x^2+3 at x=2 the sum goes (0+0)*2=0,
     * then (0+2)*2=4, then (4+0)*2=8, and adding 3 gives 11.
     */
    public double eval(double x)
    {
        double sum = 0;

        for (int i = coefficients.length - 1; i > 0; i--)
        {
            sum = (sum + coefficients[i]) * x;
        }

        sum += coefficients[0];

        return sum;
    }

    /**
     * Compares the two endpoints first, so ties keep 0 over 1. For degree above 1 the derivative
     * has degree 1 or 2, which solve0 accepts, and each critical point strictly inside (0,1) is
     * tried. Example: -x^2+x has derivative -2x+1 with root 0.5, where the value 0.25 beats 0 at
     * both ends.
     */
    public double maxX0To1()
    {
        double bestX = 0;
        double bestVal = eval(0);
        double valNow = eval(1);

        if (valNow > bestVal)
        {
            bestX = 1;
            bestVal = valNow;
        }

        if (degree() > 1)
        {
            double roots[] = differentiate().solve0();

            if (roots.length > 0)
            {
                for (int i = 0; i < roots.length; i++)
                {
                    double x = roots[i];

                    if (x > 0 && x < 1)
                    {
                        valNow = eval(x);

                        if (valNow > bestVal)
                        {
                            bestX = x;
                            bestVal = valNow;
                        }
                    }
                }
            }
        }

        return bestX;
    }

    /**
     * Writes terms from x^3 down and skips near-zero coefficients. A coefficient of 1 or -1 before
     * x prints as x or -x, and + goes before positive terms after the first. Example: x^3-2x+1
     * prints x^3-2.0x+1.0.
     */
    public String toString()
    {
        StringBuffer out = new StringBuffer();

        for (int i = coefficients.length - 1; i >= 0; i--)
        {
            if (!equal(0, coefficients[i]))
            {
                if (out.length() > 0 && coefficients[i] > 0)
                {
                    out.append("+");
                }

                if (i > 0 && equal(-1, coefficients[i]))
                {
                    out.append("-");
                }
                else if (i == 0 || !equal(1, coefficients[i]))
                {
                    out.append(coefficients[i]);
                }

                if (i > 0)
                {
                    out.append("x");

                    if (i > 1)
                    {
                        out.append("^");
                        out.append(i);
                    }
                }
            }
        }

        return out.toString();
    }

    /**
     * Counts an absolute difference of at most DELTA as equal, so equal(0, 5e-9) is true.
     */
    public static boolean equal(double a, double b)
    {
        return Math.abs(a - b) <= DELTA;
    }
}

public class AppSAT {

   /**
    * Cache indexed by relation number, so index must lie in 0..255; each entry is built on first
    * request and reused after that.
    */
   private static final Polynomial[] POLYNOMIALS = new Polynomial[256];

   private AppSAT() {

   }

   /**
	* Builds the polynomial for the given relation number by adding up the
	* four base polynomials, each multiplied by Relation1.q(index, s).
	* The result is cached per relation number.
	* 
	* @param index the relation number
	* @return the polynomial for that relation number
	*/
   public static Polynomial appSAT(final int index) {
      if (POLYNOMIALS[index] != null) {
         return POLYNOMIALS[index];
      }

      // Sum over s of getPolynomial(s) times Relation1.q(index, s); the first term starts the sum,
      // so no zero polynomial is needed.
      Polynomial polynomial = null;
      for (int i = 0; i <= 3; i ++) {
         Polynomial c = getPolynomial(i);
         c = c.multiply(Relation1.q(index, i));
         if (polynomial == null) {
            polynomial = c;
         } else {
            polynomial = polynomial.add(c);
         }
      }
      POLYNOMIALS[index] = polynomial;
      return polynomial;
   }

   private static final Polynomial C03 =
      new Polynomial(-1.0, 3.0, -3.0, 1.0);
   private static final Polynomial C12 =
      new Polynomial(1.0, -2.0, 1.0, 0.0);
   private static final Polynomial C21 =
      new Polynomial(-1.0, 1.0, 0.0, 0.0);
   private static final Polynomial C30 =
      new Polynomial(1.0, 0.0, 0.0, 0.0);
   
   /**
    * Only s from 0 to 3 maps to a base polynomial, which is exactly the range appSAT loops over.
    */
   private static Polynomial getPolynomial(final int s) {
      switch (s) {
         case 0: return C03;
         case 1: return C12;
         case 2: return C21;
         case 3: return C30;
         default:
            throw new IllegalArgumentException("s = " + s + " is not valid.");
      }
   }
}

/**
 * A relation is an 8-bit truth table over three variables: bit r is set when row r satisfies it,
 * and bit v of r is the value of variable v.
 */
class Relation1 {

	   private Relation1(){}
	   /* relations are byte numbers from 0 to 255 inclusive*/

	   public static int reduce(int relnr, int variable, int truthValue){
	     // Fixes the variable to truthValue: keeps the matching rows and copies them onto the
	     // partner rows 2^variable apart. For example, relnr 128, variable 0, value 1: 128 is kept,
	     // and 128>>1 adds 64, giving 192.
	     int nbr;
	     int rem;

	     nbr = relnr & getMagicNumber(variable, truthValue);
	     if (truthValue == 0)
	       rem = nbr | nbr << (1 << variable);
	     else
	       rem = nbr | nbr >> (1 << variable);

	     return rem;

	   }

	   /* Determine whether a variable is not in a relation */
	   public static boolean isVariableNotInRelation(int nbr, int variable){
	     // Equal reductions mean the relation's value does not depend on this variable.
	     return (reduce(nbr, variable, 0) == reduce(nbr, variable, 1));
	   }

	   /* Determine how many variables are in a relation */
	   public static int variablesInRelation(int nbr){
	     int varNumber=3;
	       for (int var = 0; var < 3; var++)
	         if (isVariableNotInRelation(nbr, var))
	           varNumber--;
	       return varNumber;
	   }

	   /* return the number of satisfying rows in which exactly sub variables are 1 */
	   public static int q(int nbr, int sub){
	 
	     int mask;
	   		// Each mask selects the rows with the given number of set bits: 22 covers rows 1, 2
	   		// and 4, and 104 covers rows 3, 5 and 6.
	   		switch(sub){
	   		case 0:
	   			mask=1;
	   			break;
	   		case 1:
	   			mask=22;
	   			break;
	   		case 2:
	   			mask=104;
	   			break;
	   		case 3:
	   			mask=128;
	   			break;
	   		default:
	   			mask=0;
	   			System.out.println("Sub can be 0,1,2,or 3");
	   		}
	     return ones(nbr & mask);
	   }

	   /**
	    * Returns the number of bits in nbr set to 1
	    * @param nbr byte containing set bits
	    * @return number of 1-bits
	    */
	   public static int ones(int nbr){
	     int count = 0;
	     // Only the low eight bits are counted.
	     for (int bit = 0; bit < 8; bit++)
	       if ((nbr & (1 << bit)) != 0)
	         count++;
	     return count;
	   }

	/**
	 * Returns the mask of the rows in which the variable has the given truth value
	 * @param variable variable
	 * @param truthValue 0 or 1
	 * @return the mask, or -1 for invalid arguments
	 */
	   private static int getMagicNumber(int variable, int truthValue){
	     // Invalid arguments print a message and return -1, whose bits are all set, so the mask
	     // keeps every row.
	     if(truthValue==0){
	     if(variable == 0)
	       return 85; // 01010101
	     else
	      if(variable == 1)
	       return 51; //00110011
	     else
	      if(variable == 2)
	       return 15; //00001111
	     else System.out.println("Only 3 variable Numbers are allowed 0,1,2");
	     } 
	     else
	     if(truthValue==1){
	     if(variable == 0)
	       return 170; //10101010
	     else
	      if(variable == 1)
	       return 204;    //11001100
	      else
	      if(variable == 2)
	       return 240; //11110000
	      else System.out.println("Only 3 variable Numbers are allowed 0,1,2");
	     }
	     else System.out.println("Only 0 or 1 are allowed as values");
			return -1;
	   }
	   


}

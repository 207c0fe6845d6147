import java.util.Set;

/***
 The class that implements this interface
will have access to the current state of the system:
the current polynomial before the update, 
the set of added pairs and the 
set of removed pairs
***/

public interface InputUpdateI{
	/*gets the current polynomial*/
	PolynomialI getPolynomialBefore();

	/*gets the set of added pairs*/
	Set getAddedPairs();

	/*gets the set of subtracted pairs*/
	Set getSubtractedPairs();
}

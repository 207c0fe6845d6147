import java.util.Set;

/***
 The class that implement this interface has access
only to the pairs resulted after the input was read
***/
public interface InputInitialI{
	/**
	 * Pairs as they stand right after input is read; CSP returns a copy.
	 */
	Set getPairs(); 
}

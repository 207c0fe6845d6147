/**
in each pair, the fraction is the portion of relations that have this relation number

number is integer 0-255
*/
public interface PairI
{   
    /**
     * Used as an index into a 256-entry array, so it must stay within 0-255.
     */
    int getRelationNumber();

    double getFraction();
}

/**
 * Holds one relation number and its fraction; the constructor stores both values without checking
 * their ranges.
 */
class Pair
    implements PairI
{
    private int number;
    private double fraction;
    
    public Pair(int number, double fraction)
    {
        this.number = number;
        this.fraction = fraction;
    }
    
    public int getRelationNumber()
    {
        return number;
    }

    public double getFraction()
    {
        return fraction;
    }
}

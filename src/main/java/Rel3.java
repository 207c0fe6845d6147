/**
 * Holds a relation number, its weight and three variable indices; the copy constructor copies
 * every field, and toString leaves out the weight.
 */
class Rel3 {
	public int number;
	int weight;
	public int x, y, z;
	public Rel3(int number, int weight, int x, int y, int z) {
	this.number=number;
	this.weight=weight;
	this.x=x;
	this.y=y;
	this.z=z;
	
	}
	public Rel3(Rel3 r){
		this.number=r.number;
		this.weight=r.weight;
		this.x=r.x;
		this.y=r.y;
		this.z=r.z;
		
	}
	public String toString(){
		
		return number+":"+x+"|"+y+"|"+z+"\n";
	}

}

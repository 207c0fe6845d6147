/*
 * Parses a relation file into a CSP: a discarded first line, a 'p' line with the variable and
 * relation counts, then one line per relation. Each relation's weight is added to total_nr, its
 * positive variable ids go into both variables and pos_variables, and a body with fewer than three
 * variables is padded with fresh negative ids counting down from -1, which go only into variables.
 * Several format errors and a missing file end the run with exit code -1.
 */
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

class InputReader {

    public static void readInput(String filename, CSP lcsp){
		String parameters = "";
		int auxvar = -1;
		int aux;
		StringTokenizer st;

		try{
   			RandomAccessFile stream = new RandomAccessFile(filename, "r");

			try {
				// The first line is read and discarded; a null here only prints a message and
				// parsing goes on.
				if ((parameters = stream.readLine())== null)
					 System.out.println("Input format not respected;");
   			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if ((parameters = stream.readLine())!= null){
					// The second line must start with 'p' followed by num_var and num_rel; a
					// missing token leaves that field unchanged.
					if (parameters.trim().charAt(0) == 'p'){
						st = new StringTokenizer(parameters.trim().substring(1), " ");
						if (st.hasMoreTokens())
							lcsp.num_var = (new Integer(st.nextToken())).intValue();
						if (st.hasMoreTokens())
							lcsp.num_rel = (new Integer(st.nextToken())).intValue();
					}
					else{
						System.out.println(parameters.trim().charAt(0) + " " + "Input format not respected;;");
						System.exit(-1);
					}
				}
				else{
					System.out.println("Input format not respected;;");
					System.exit(-1);
				}
				
				for (int i = 0; i< lcsp.num_rel;i++){
					String s = stream.readLine();

					// Each relation line is split on ':' into a header of relation number and
					// optional weight (default 1) and a body of variable ids ending in 0.
					StringTokenizer st1 = new StringTokenizer(s, ":");
					String header = st1.nextToken();
					String body = st1.nextToken();
					int weight = 1;
					StringTokenizer st2 = new StringTokenizer(header," ");
					StringTokenizer st3 = new StringTokenizer(body," ");

					int relnr = new Integer(st2.nextToken()).intValue();
					System.out.println(relnr);
					if (st2.hasMoreTokens())
						weight = new Integer(st2.nextToken()).intValue();

					int x = (new Integer(st3.nextToken())).intValue();
					// A body starting with 0 gets three padding ids; the first such relation uses
					// -1, -2, -3 and the next padding starts at -4, and the one- and two-variable
					// cases below draw from the same countdown.
					if (x == 0){
						lcsp.variables.put(new Integer(auxvar),new Integer(-1));
						lcsp.variables.put(new Integer(auxvar-1),new Integer(-1));
						lcsp.variables.put(new Integer(auxvar-2),new Integer(-1));
						lcsp.relations.add(new Rel3(relnr, weight, auxvar, auxvar -1, auxvar-2));
						lcsp.total_nr = lcsp.total_nr + weight;
						auxvar -= 3;
					}
					else{
						int y = (new Integer(st3.nextToken())).intValue();
						if (y == 0){
							// Only the ids read from the input go into pos_variables; padding ids
							// are stored in variables alone, and every value stored is -1.
							lcsp.variables.put(new Integer(x), new Integer(-1));
							lcsp.pos_variables.put(new Integer(x), new Integer(-1));
							lcsp.variables.put(new Integer(auxvar),new Integer(-1));
							lcsp.variables.put(new Integer(auxvar-1),new Integer(-1));
							lcsp.relations.add(new Rel3(relnr, weight, x, auxvar, auxvar-1));
							lcsp.total_nr = lcsp.total_nr + weight;
							auxvar -= 2;
						}
						else{
							int z = (new Integer(st3.nextToken())).intValue();
		
							if (z == 0){

								lcsp.variables.put(new Integer(x), new Integer(-1));
								lcsp.variables.put(new Integer(y), new Integer(-1));
								lcsp.pos_variables.put(new Integer(x), new Integer(-1));
								lcsp.pos_variables.put(new Integer(y), new Integer(-1));
								lcsp.variables.put(new Integer(auxvar), new Integer(-1));

								lcsp.relations.add(new Rel3(relnr, weight, x, y, auxvar));
								lcsp.total_nr = lcsp.total_nr + weight;
								auxvar --;
							}
							else{
								// A three-variable body must end with a fourth token of 0,
								// otherwise the run exits.
								aux = (new Integer(st3.nextToken())).intValue();
								if (aux != 0){
									System.out.println("Input format not respected;;");
									System.exit(-1);
								}
								lcsp.variables.put(new Integer(x),new Integer(-1));
								lcsp.variables.put(new Integer(y),new Integer(-1));
								lcsp.variables.put(new Integer(z),new Integer(-1));

								lcsp.pos_variables.put(new Integer(x),new Integer(-1));
								lcsp.pos_variables.put(new Integer(y),new Integer(-1));
								lcsp.pos_variables.put(new Integer(z),new Integer(-1));

								lcsp.relations.add(new Rel3(relnr, weight, x, y, z));
								lcsp.total_nr = lcsp.total_nr + weight;
							}
					
						}		
					}
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			finally {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		catch (FileNotFoundException e){
			e.printStackTrace();
			System.exit(-1);
		}
    }
}

/*
 * Counts how many generations one mutating lineage needs to visit every possible string. For each
 * length from 1 to 9 over the four-letter alphabet, main clears the seen-flags, picks a random
 * seed and calls evolution. evolution repeatedly mutates the current string, maps it to a base-4
 * index and marks that index, stopping once all 4^length strings have appeared. The seed is marked
 * only when a later generation reproduces it.
 */
import java.util.Random;

public class OnlyOneSpecies {

	private static String Alphabet = "ATCG";

	private static int lengthAlf = Alphabet.length();

	/**
	 * Seen-flags indexed by index(). Boolean entries start as null, so main sets every one to
	 * false before each run, since the unboxing test in evolution needs a value. The size exceeds
	 * 4^9 = 262,144.
	 */
	private static Boolean[] Indexes = new Boolean[2100000];

	private static double m = .1;//mutation probability

	private static int lengthIndividual;

	/**
	 * Equals 4^lengthIndividual, e.g. 16 for length 2.
	 */
	private static int N; //number of individual posible

	private static Random r = new Random();

	/**
	 * Generates a string. 
	 * 
	 * @param stringLength size of the string
	 * @return string of chars of lenth stringLength
	 */

	private static String generateString(int stringLength) {

		String individual = "";
		for (int i = 1; i <= stringLength; i++) {
			int l = r.nextInt(lengthAlf);
			char c = Alphabet.charAt(l);
			individual = individual + c;

		}
		return individual;
	}

	/**
	 * Returns the index of a ngram using the alphabete.
	 *
	 * @param n non negative integer length of n-gram
	 * @param ngram string of length n
	 */

	private static int index(int n, String ngram){
		char c = ' ';
		int p = 0, ind = 0;

		// Reads the string as a base-4 number, most significant first, with A=0, T=1, C=2, G=3: TC
		// gives 1*4 + 2 = 6.
		for(int i = 0; i < n; i++){
			c = ngram.charAt(i);
			p = Alphabet.indexOf(c);
			if(p >= 0) 
				ind = (int) (ind + p * Math.pow(lengthAlf, (n-i-1)));

			else ind = -1;
		}

		return ind;
	}


	/**
	 * Mutation of an parent over all positions
	 * 
	 * @param individual the parent to mutate
	 * @return mutation identical substitution m=m
	 */

	public static String mutation(String individual) {
		String mutant = "";
		// Each position is redrawn with probability m from a uniform letter, which may equal the
		// old one, so the real change rate is 0.075. The loop runs to lengthIndividual, so the
		// input must be at least that long.
		for (int i = 0; i < lengthIndividual; i++) {
			double p = r.nextDouble();
			if (p < m) {
				int l = r.nextInt(lengthAlf);
				char c = Alphabet.charAt(l);
				mutant = mutant + c;
			} else
				mutant = mutant + individual.charAt(i);
		}

		return mutant;
	}

	/**
	 * Runs an evolution starting from seed.
	 * 
	 * @param seed the first parent
	 * 
	 */
	public static void evolution(String seed) {
		boolean done=false;
		int counterGenotypes=0;
		int counterGenerations=0;
		String individual = seed;
		while(! done){
			individual=mutation(individual);
			counterGenerations=counterGenerations+1;
			int indexNumber=index(lengthIndividual, individual);
			if (!Indexes[indexNumber]){
				Indexes[indexNumber]=true;
				counterGenotypes=counterGenotypes + 1;
			}//end if
			// Ends only when every index from 0 to N - 1 has been seen, each counted once.
			if (counterGenotypes==N) done=true;
		}//while
		System.out.println("Number of generations to get all genotypes = " + counterGenerations);

	}

	public static void main(String[] args) {
		for(int j= 1; j<10;j++){
			lengthIndividual = j; // length of individual strings for 4^j total strings
			N=(int)Math.pow(lengthAlf, lengthIndividual);

			for(int i= 0; i<Indexes.length;i++){
				Indexes[i]=false;
			}

			System.out.println("Length of strings = " + lengthIndividual);
			String seed = generateString(lengthIndividual);     
			evolution(seed);
		}
	}
}

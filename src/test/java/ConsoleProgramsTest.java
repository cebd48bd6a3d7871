/*
 * Runs each console program's main and checks what it printed, read back through out(). Topologies
 * and Topologies2 are compared with their full text. The random programs, Topologies3 and
 * NwckToBin, are parsed by regex and checked for shape with leavesOfBinaryTree, sortedLike and
 * addresses. nGramD's bigrams and frequency table are used to recompute its 2-distance, and
 * OnlyOneSpecies's generation counts get a lower bound.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The console programs: Topologies, 2 and 3, NwckToBin, nGramD and OnlyOneSpecies. */
class ConsoleProgramsTest extends ProgramTest {

	@Test
	void topologiesPrintsTheThreeOffspringOfTheParent() throws Exception {
		Topologies.main(new String[0]);
		// Each offspring puts leaf D beside one of A, B or C under a new inner node J, and the
		// arrow shows the same tree without node letters.
		assertEquals("Parent tree = \n((AI,BI),CI) -> ((A,B),C)\nOffspring :  \n"
				+ "(((AJ,DJ)I,BI),CI) -> (((A,D),B),C)\n"
				+ "((AI,(BJ,DJ)I),CI) -> ((A,(B,D)),C)\n"
				+ "((AI,BI),(CJ,DJ)I) -> ((A,B),(C,D))\n", out());
	}

	@Test
	void topologies2AttachesTheNewLeafAtEveryLink() throws Exception {
		Topologies2.main(new String[0]);
		assertEquals("Parent tree = \n(((AI,BI)J,CJ)K,(DK,EK)) -> (((A,B),C),(D,E))\nOffspring :  \n"
				+ "((((AL,FL)I,BI)J,CJ)K,(DK,EK)) -> ((((A,F),B),C),(D,E))\n"
				+ "(((AI,(BL,FL)I)J,CJ)K,(DK,EK)) -> (((A,(B,F)),C),(D,E))\n"
				+ "((((AI,BI)L,FL)J,CJ)K,(DK,EK)) -> ((((A,B),F),C),(D,E))\n"
				+ "(((AI,BI)J,(CL,FL)J)K,(DK,EK)) -> (((A,B),(C,F)),(D,E))\n"
				+ "((((AI,BI)J,CJ)L,FL)K,(DK,EK)) -> ((((A,B),C),F),(D,E))\n"
				+ "(((AI,BI)J,CJ)K,((DL,FL)K,EK)) -> (((A,B),C),((D,F),E))\n"
				+ "(((AI,BI)J,CJ)K,(DK,(EL,FL)K)) -> (((A,B),C),(D,(E,F)))\n", out());
	}

	/** The leaves of a simplified tree in order; checks that it is a full binary tree. */
	static String leavesOfBinaryTree(String tree) {
		String leaves = tree.replaceAll("[(),]", "");
		// Each '(' opens one inner node. A full binary tree has one '(', one ')' and one ',' per
		// inner node, and one inner node fewer than it has leaves: ((A,B),C) has two of each and
		// three leaves.
		int pairs = tree.length() - tree.replace("(", "").length();
		assertEquals(pairs, tree.length() - tree.replace(")", "").length(), tree);
		assertEquals(pairs, tree.length() - tree.replace(",", "").length(), tree);
		assertEquals(leaves.length() - 1, pairs, tree);
		return leaves;
	}

	/** The leaves in alphabet order. */
	static String sortedLike(String leaves, String alphabet) {
		StringBuilder s = new StringBuilder();
		for (char c : alphabet.toCharArray())
			if (leaves.indexOf(c) >= 0) s.append(c);
		return s.toString();
	}

	@Test
	void topologies3GrowsElevenRandomRounds() throws Exception {
		Topologies3.main(new String[0]);
		Matcher m = Pattern.compile("Random number = (\\d+)\n(\\S+) -> (\\S+)\n").matcher(out());
		List<String[]> steps = new ArrayList<>();
		while (m.find()) steps.add(new String[] {m.group(1), m.group(2), m.group(3)});
		assertEquals(11, steps.size());
		String alphabet = "ABCDEFGHUVWXYZ";
		for (int i = 0; i < 11; i++) {
			String leaves = leavesOfBinaryTree(steps.get(i)[2]);
			// Each round adds the next letter, so round 0 holds A to D and round 10 holds all 14
			// letters of the alphabet string.
			assertEquals(alphabet.substring(0, 4 + i), sortedLike(leaves, alphabet));
			assertEquals(4 + i, leaves.length());
			assertEquals(steps.get(i)[1].replaceAll("[I-T]", ""), steps.get(i)[2]);
		}
	}

	/** Leaf addresses: '(' appends 0, ',' turns the last bit to 1, ')' drops it. */
	static String addresses(String tree) {
		StringBuilder out = new StringBuilder();
		StringBuilder address = new StringBuilder();
		for (char c : tree.toCharArray()) {
			// Traced on ((A,B),C): A gets 00, the comma turns that to 01 for B, ')' drops a bit,
			// the next comma gives C the address 1, and the result is ((00,01),1).
			if (c == '(') address.append('0');
			else if (c == ',') address.setCharAt(address.length() - 1, '1');
			else if (c == ')') address.setLength(address.length() - 1);
			out.append(Character.isLetter(c) ? address.toString() : String.valueOf(c));
		}
		return out.toString();
	}

	@Test
	void nwckToBinGivesEachLeafItsAddress() throws Exception {
		NwckToBin.main(new String[0]);
		String out = out();
		Matcher m = Pattern.compile("Random number = (\\d+)\n(\\S+) -> (\\S+) -> (\\S+)\n").matcher(out);
		int steps = 0;
		String last = null;
		while (m.find()) {
			steps++;
			// Step k has 3 + k leaves, so the fifth step ends at 8, which the last line's eight
			// comma-separated addresses confirm.
			assertEquals(3 + steps, leavesOfBinaryTree(m.group(3)).length());
			assertEquals(addresses(m.group(3)), m.group(4));
			last = m.group(2);
		}
		assertEquals(5, steps);
		String[] lines = out.split("\n");
		// The third line from the end repeats the last labelled tree, and the last line is its
		// address form.
		assertEquals(last, lines[lines.length - 3]);
		String bTree = lines[lines.length - 1];
		assertEquals(addresses(last.replaceAll("[I-T]", "")), bTree);
		assertEquals(8, bTree.split(",").length);
	}

	@Test
	void nGramDPrintsTheDistanceOfTheFrequenciesItPrinted() throws Exception {
		nGramD.main(new String[0]);
		String out = out();
		String[] texts = {"THIS IS THE FIRST TEXT", "THIS IS THE SECOND TEXT"};
		String[] headings = {"2-grams of  text 1:", "2-grams of   text 2:", "Relative frequency vectors to compare"};
		for (int t = 0; t < 2; t++) {
			// A text's section runs from its heading to the next heading, so the comparison
			// heading closes the section of text 2.
			String section = out.substring(out.indexOf(headings[t]), out.indexOf(headings[t + 1]));
			assertTrue(section.contains("\nLength  of working text = " + texts[t].length() + "\n"), section);
			List<String> bigrams = new ArrayList<>(), printed = new ArrayList<>();
			// A text of n characters has n - 1 overlapping bigrams in order: the first text has 22
			// characters and 21 bigrams.
			for (int i = 0; i + 2 <= texts[t].length(); i++) bigrams.add(texts[t].substring(i, i + 2));
			Matcher bigram = Pattern.compile("ngram = (..) index = -?\\d+\n").matcher(section);
			while (bigram.find()) printed.add(bigram.group(1));
			assertEquals(bigrams, printed);
		}

		Matcher m = Pattern.compile("\n(\\d+)  (..)  (\\S+)  (\\S+)(?=\n)").matcher(out);
		double sum = 0;
		int rows = 0;
		while (m.find()) {
			double d = Double.parseDouble(m.group(3)) - Double.parseDouble(m.group(4));
			sum += d * d;
			rows++;
			// "IS" occurs twice among the 21 bigrams of text 1, in THIS and in IS, so its
			// frequency is 2/21.
			if (m.group(2).equals("IS")) assertEquals(2.0 / 21, Double.parseDouble(m.group(3)), 1e-12);
		}
		// 729 is 27 squared, one row per pair of symbols.
		assertEquals(729, rows);
		Matcher distance = Pattern.compile("2-distance = (\\S+)\n").matcher(out);
		assertTrue(distance.find(), out);
		// The printed distance must be the square root of the summed squared differences of the
		// two frequency columns.
		assertEquals(Math.sqrt(sum), Double.parseDouble(distance.group(1)), 1e-12);
	}

	@Test
	void onlyOneSpeciesCountsTheGenerationsToSeeEveryGenotype() throws Exception {
		OnlyOneSpecies.main(new String[0]);
		Matcher m = Pattern.compile("Length of strings = (\\d+)\n"
				+ "Number of generations to get all genotypes = (\\d+)\n").matcher(out());
		int length = 0;
		while (m.find()) {
			length++;
			// Lengths must be printed as 1, 2, 3 and so on in order, up to the nine checked below.
			assertEquals(length, Integer.parseInt(m.group(1)));
			// each generation shows at most one genotype not seen before
			assertTrue(Long.parseLong(m.group(2)) >= Math.pow(4, length), m.group());
		}
		assertEquals(9, length);
	}
}

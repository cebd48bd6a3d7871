/*
 * Grows a random tree from a three-leaf parent over eleven rounds. Each round, generateChild takes
 * the next leaf and internal-node letters, picks one internal-node label occurrence at random,
 * applies rule 1 or rule 2 there, and prints the child. main then feeds that child back in as the
 * next parent. The shared index fields carry the letter choice from round to round, so calls must
 * run in order.
 */
import java.util.Random;

public class Topologies3 {

private static String parent = "((AI,BI),CI)";
private static String leaves = "ABCDEFGHUVWXYZ";
private static String internalNodes = "IJKLMNOPQRST";

/**
 * Pre-incremented before use, so the first child adds leaf D and label J; 11 rounds end at index
 * 13 (Z) and 11 (T), the last characters of leaves and internalNodes.
 */
private static int nextLeafIndex = 2;
private static int nextIntNodeIndex = 0;

private static Random r = new Random();

private static boolean print = false;

private static boolean charIsInternalNode(char c) {
	String s = "" + c;
	if (internalNodes.contains(s)) return true;
	return false;
}

private static String simplify(String newTree) {
	String tree = "";
	int l = newTree.length();
	for (int i = 0; i < l; i++) {
		char c = newTree.charAt(i);
		if (!charIsInternalNode(c)) tree += c;		
	}
	return tree;
}

/**
 * Captures the subtree left of the label by counting the trailing ')' run, then scanning left and
 * balancing parentheses until counter reaches zero.
 */
private static String useRule2(String parentTree, int i, char leaf, char internalNode) {
	
	String newTree = "";
	
	char node = parentTree.charAt(i);
	
	if (print) System.out.println("i = " + i + " I = " + node);
	
	String subtree = "";
	int counter = 0;
	String pl = "(";
	String pr = ")";
	int position = i;
	
	boolean go = true;
	while (go) {
		position--;
		String current = "" + parentTree.charAt(position);
		if (print) System.out.println("a = " + current + " p = " + pr);
		if (current.equals(pr)) {
			counter++;
			subtree = current + subtree;
		} else {
			go = false;			
		}
	}
		
	if (print) System.out.println("counter = " + counter);
	
	while (counter > 0) {
		String current = "" + parentTree.charAt(position);
		if (current.equals(pr)) counter++;
		if (current.equals(pl)) counter--;
		subtree = current + subtree;
		if (print)System.out.println("Subtree = " + subtree);
		position--;
	}
	
	String target = subtree + node;
	String replacement =  "(" + subtree + internalNode + "," + leaf + internalNode + ")" + node;
	
	newTree = parentTree.replace(target, replacement);
	
	return newTree;
}

private static String generateChild(String parentTree) {
	
	char nextLeaf = leaves.charAt(++nextLeafIndex);
	char nextIntNode = internalNodes.charAt(++nextIntNodeIndex);
	
	String link = "";
	String replacement = "";
	String newTree = "";
	
	int l = parentTree.length();
	int counter = 0;
	for (int i = 0; i < l; i++) {
		char node = parentTree.charAt(i);
		if (charIsInternalNode(node)) counter++;
	}
	
	int k = r.nextInt(counter);
	System.out.println("Random number = " + k);
	
	counter = 0;
	for (int i = 0; i < l; i++) {
		
		char node = parentTree.charAt(i);
		
		if (charIsInternalNode(node)) {
			
			if (counter == k) {
				char before = parentTree.charAt(i-1);
				if (before == ')') {
					newTree = useRule2(parentTree, i, nextLeaf, nextIntNode);
					
				} else {
					link = "" + before + node;
					replacement = "(" + before + nextIntNode + "," + nextLeaf + nextIntNode + ")" + node;
					
					newTree = parentTree.replace(link, replacement);
				}
				System.out.println(newTree + " -> " + simplify(newTree));
				// Setting i to l ends the scan after the single chosen edit.
				i = l;
			}
			counter++;
		}
	}
	
	return newTree;
}

public static void main(String[] args) {
	System.out.println("Parent tree = \n" + parent + " -> " + simplify(parent));
		
	// N = next internal node, F = next leaf
	//
	// Rule 1: xI -> (xN,FN)I where x is a leaf
	// Rule 2: (...)I -> ((...)N,FN)I where (...) is a subtree
	//
	
	int limit = 11;
	for (int i = 0; i < limit; i++) {
		parent = generateChild(parent);
	}
	
}

}

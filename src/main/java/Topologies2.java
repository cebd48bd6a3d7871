/**
 * Prints every one-step offspring of the fixed parent tree: for each internal-node label,
 * generateTrees inserts leaf F and node L just above the leaf or subtree that label follows, using
 * useRule2 when a subtree precedes it, and prints each result beside its label-free form from
 * simplify.
 */
public class Topologies2 {
	
/**
 * Each leaf or closing parenthesis is followed by the internal-node letter it hangs from, so AI
 * means leaf A attached to I.
 */
private static String parent = "(((AI,BI)J,CJ)K,(DK,EK))";
private static String leaves = "ABCDEFGRSTUVWXYZ";
private static String internalNodes = "IJKLMNOP";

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
 * Walks left from the label at i over the run of ')' to count open levels, then keeps walking,
 * adding one per ')' and removing one per '(', until balanced; at K in the parent this captures
 * ((AI,BI)J,CJ) and yields (((AI,BI)J,CJ)L,FL)K.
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

private static void generateTrees(String parentTree) {
	
	// Index 5 gives F and index 3 gives L, the first letters the parent does not already use.
	char nextLeaf = leaves.charAt(5);
	char nextIntNode = internalNodes.charAt(3);
	
	String link = "";
	String replacement = "";
	String newTree = "";
	
	int l = parentTree.length();
	for (int i = 0; i < l; i++) {
		char node = parentTree.charAt(i);
		if (charIsInternalNode(node)) {
			char before = parentTree.charAt(i-1);
			if (before == ')') {
				newTree = useRule2(parentTree, i, nextLeaf, nextIntNode);
				
			} else {
				link = "" + before + node;
				replacement = "(" + before + nextIntNode + "," + nextLeaf + nextIntNode + ")" + node;
				
				newTree = parentTree.replace(link, replacement);
			}
			System.out.println(newTree + " -> " + simplify(newTree));
		}
	}
}

public static void main(String[] args) {
	System.out.println("Parent tree = \n" + parent + " -> " + simplify(parent));
	System.out.println("Offspring :  ");
	
	// N = next internal node, F = next leaf
	//
	// Rule 1: xI -> (xN,FN)I where x is a leaf
	// Rule 2: (...)I -> ((...)N,FN)I where (...) is a subtree
	//
	generateTrees(parent);
	
	
}

}

/**
 * Prints one-leaf extensions of a fixed bracketed tree in which each internal-node tag from
 * "IJKLMNOP" follows the child it joins. generateTrees looks for tags preceded by a leaf and
 * replaces every copy of that leaf-tag pair with a new subtree joining the leaf and leaf D under
 * tag J; simplify then strips all tags. Example: "AI" becomes "(AJ,DJ)I", printed as
 * "(((A,D),B),C)".
 */
public class Topologies {

	private static String parent = "((AI,BI),CI)"; 
	private static String leaves = "ABCDEFGRSTUVWXYZ";
	private static String internalNodes = "IJKLMNOP";

	private static boolean charIsInternalNode(char c) {
		
		String s = "" + c;
		if (internalNodes.contains(s))
		   return true;
		return false;
	}
	
	private static String simplify(String newTree) {
		
		String tree = "";
		int l = newTree.length();
		for (int i = 0; i < l; i++){
			char c = newTree.charAt(i);
			if (	!charIsInternalNode(c)) tree += c;
		}
		return tree;		
	}
	
	private static void generateTrees(String oldTree){
		char nextLeaf = leaves.charAt(3);
		char nextIntNode = internalNodes.charAt(1);
		
		String link = "";
		String replacement = "" ;
		String newTree = "";
		
		int l = oldTree.length();
		for (int i = 0; i < l; i++){
			char I = oldTree.charAt(i);
			
			if (charIsInternalNode(I)) {
				char a = oldTree.charAt(i-1);
				if (a != ')') {
				link = "" + a + I;
				replacement = "(" + a + nextIntNode + "," + nextLeaf + nextIntNode + ")" + I;
				newTree = oldTree.replace(link, replacement);
				}
				System.out.println(newTree + " -> " + simplify(newTree));
			}
			
		}
    }
	
	public static void main(String args[]) {
			System.out.println("Parent tree = " + "\n" + parent + " -> " + simplify(parent));
			System.out.println("Offspring :  ");
			generateTrees(parent);
	}
}

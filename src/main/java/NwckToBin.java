/*
 * Grows a random binary tree in Newick-style notation, where each leaf letter is followed by an
 * internal-node letter, and prints it with the leaves replaced by bit-string addresses.
 * generateTree calls generateChild five times; each call picks one internal-letter occurrence at
 * random and pairs the leaf or subtree just before it with a new leaf. simplify strips internal
 * letters for display, toBinary derives the addresses, and static fields carry the tree and the
 * next unused letters between calls.
 */
import java.util.Random;

public class NwckToBin{

  private static String parent = "((AI,BI),CI)";
  private static String leaves = "ABCDEFGHUVWXYZ";
  private static String internalNodes = "IJKLMNOPQRST";
  /**
   * Index of the last leaf letter used; A, B and C already exist, so D comes next. Both letter
   * strings allow 11 calls before charAt throws.
   */
  private static int nextLeafIndex = 2;
  private static int nextIntNodeIndex = 0;
  private static Random r = new Random();
  private static boolean print = false;

  private static boolean charIsInternalNode(char c){
    String s = ""+c;
    if (internalNodes.contains(s)) return true;
    return false;
  }

  private static String simplify(String newTree){
    String tree = "";
    int l = newTree.length();
    for (int i=0; i < l; i++){
       char c = newTree.charAt(i);
       if(!charIsInternalNode(c)) tree = tree + c;
    }
    return tree;
  }

  /**
   * Walks left over the closing brackets, then keeps going until the brackets balance, collecting
   * subtree S. In "((AI,BI),(CJ,DJ)I)" at the last I, S is "(CJ,DJ)", which becomes
   * "((CJ,DJ)K,EK)I".
   */
  private static String useRule2(String parentTree, int i, char F, char N){
    String newTree = "";
    char I = parentTree.charAt(i); // current internal node
    if (print)System.out.println("i = "+i+" I = "+I);
    String S = "";
    int counter = 0;
    String pl = "("; String pr = ")";
    int position = i;
    boolean go = true;
    String a;
    // First empty tree -- count up ) brackets
    while (go){
      position--;
      a = ""+parentTree.charAt(position);
      if (print)System.out.println ("a = "+a+" p = "+pr);
      if(a.equals(pr)){
        counter++;
        S = a+S; // move left position
      }
      else go = false;
    }
    if (print)System.out.println("counter = "+counter);
    // position still points at the character that stopped the first loop, so it is read again
    // here.
    while (counter > 0){
      a = ""+parentTree.charAt(position);
      if (a.equals(pr))counter++;
      if (a.equals(pl))counter--;
      S = a+S;
      if (print)System.out.println ("Subtree = "+S);
      position--;
    }

    String target = S+I;
    String replacement = "("+S+N+","+F+N+")"+I;
    newTree = parentTree.replace(target,replacement);
    return newTree;
  }

  private static String generateChild(String parentTree){
    nextLeafIndex++;
    char nextLeaf = leaves.charAt(nextLeafIndex);
    nextIntNodeIndex++;
    char nextIntNode = internalNodes.charAt(nextIntNodeIndex);
    String link = "";
    String replacement = "";
    String newTree = "";
    int l = parentTree.length();
    int counter = 0;
    // First count internal nodes, needed to choose random number
    for (int i=0; i < l; i++){
      char I = parentTree.charAt(i);
      if(charIsInternalNode(I)){
        counter++;
      }
    }
    // nextInt needs counter above zero; k chooses an occurrence by position, so the three I's in
    // "((AI,BI),CI)" are three separate choices.
    int k = r.nextInt(counter);
    System.out.println("Random number = "+k);
    counter = 0;

// Then find correct internal node, counting from left to right,
    // and replace structure
    for (int i=0; i < l; i++){
      char I = parentTree.charAt(i);
      if(charIsInternalNode(I)){
        if(counter == k){

          char a = parentTree.charAt(i-1);
          // Rule 1 applies when a leaf comes before the letter: "CI" becomes "(CJ,DJ)I", pairing
          // the old and new leaf under the new node J.
          if (a ==')'){
            newTree = useRule2(parentTree, i, nextLeaf, nextIntNode);
          }
          else
          {link = a+""+I;
           replacement = "("+a+nextIntNode+","+nextLeaf+nextIntNode+")"+I;
           newTree = parentTree.replace(link,replacement);
          }
          System.out.println(newTree+" -> "+simplify(newTree)+" -> "+toBinary(newTree));
          // Setting i to l ends the loop after one split.
          i = l; // quit for loop
        }
        counter++;
      }
    }
    return newTree;
  }

  private static String generateTree(String parentTree){
    String tree;
    int limit = 5; // Number of operations
    for (int i=0; i < limit; i++){
      // Each round feeds the static parent field to generateChild and stores the result back into
      // it.
      tree = generateChild(parent);
      parent = tree;
    }
    return parent;
  }

  /**
   * Keeps only brackets and commas and writes each leaf's address before it: '(' appends 0, ','
   * turns the last digit to 1, ')' drops it. "((AI,BI),CI)" gives "((00,01),1)".
   */
  private static String toBinary(String tree){
    String regulators = "(,)";
    String treeToBi = "";
    String address = "";
    String thisChar = "";
    String nextChar = "";
    int l = tree.length();
    for (int i=0; i < l; i++){
      thisChar =  tree.charAt(i)+"";
      if (i < l-1)
        nextChar =  tree.charAt(i+1)+"";
      else
        nextChar =  "end";
      if (regulators.contains(thisChar)){
        treeToBi = treeToBi+thisChar;
        if (thisChar.contentEquals("(")){
          address = address + '0';
          if (print)System.out.println("Address = "+address);
          if(leaves.contains(nextChar)) treeToBi = treeToBi+address;
        }
        if (thisChar.contentEquals(",")){
          if (print)System.out.println("Address at ,   = "+address);
          int m = address.length();
          address = address.substring(0,m-1);
          address = address + '1';
          if (print)System.out.println("Address at , 1 = "+address);
          if(leaves.contains(nextChar)) treeToBi = treeToBi+address;
        }
        if (thisChar.contentEquals(")")){
          int m = address.length();
          address = address.substring(0,m-1);
        }
      }
    }
    return treeToBi;
  }

  public static void main(String[] arg){
    System.out.println("Parent tree = \n"+parent+" -> "+simplify(parent));
    String tree = generateTree(parent);
    String bTree = toBinary(tree);
    System.out.println("Tree in Newick's notation: \n" + tree);
    System.out.println("Tree in quasi-binary notation: \n" + bTree);
  }
}

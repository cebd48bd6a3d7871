/*
 * Builds a Swing window listing tree strings in Link notation, where uppercase letters are leaves
 * and lowercase letters name internal nodes, and draws a chosen one. main creates the window, then
 * generateTrees calls DynamicTree9.reproductionOfLeaves once per generation; each call gives every
 * current leaf of the JTree one child string per internal-node letter that string contains.
 * Pressing Visualize passes the selected string through unveilTree, addLengths and translate,
 * which leave address/name pairs in the static Record array and their count in lastUsedPosition. A
 * DrawBiTree5 window copies those two statics when it is built and paints from its copy, so
 * translate must finish before that window is shown.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/* Visual tree editor (Swing application) of dynamically changing tree topologies.
*
* Starting from a seed in Link notation, a fixed number of replication steps
* (numberOfLeaves - 3) adds a new leaf and a new internal node to every tree of the
* previous generation; the results are shown in a JTree.
*
* Random branch lengths are added to the selected tree, which is then translated
* into quasi-binary notation and drawn in a separate window.
*/

// Instructions
// Select a tree and press the "Visualize" button.
// If no tree is selected, the root (the seed) is used.
// Original seed: ((Aa,Ba),Ca) 

public class TreeOfTrees6 extends JPanel implements ActionListener{
	private static final long serialVersionUID = 1L;
	/**
	 * A name's index in leaves or internalNodes selects its random length in addLengths and the
	 * names added in each generation by reproductionOfLeaves.
	 */
	private static String
	    seed = "((Aa,Ba),Ca)",
	    leaves = "ABCDEFGHIJKLMNOPRSTUVWXYZ",
	    internalNodes = "abcdefghijklmnopqrstuvwxyz";
	/**
	 * print gates the detailed trace output and is off; print2 gates the two notation printouts in
	 * translate.
	 */
	private static boolean print = false, print2 = true; 
	/**
	 * Sets the number of generations (numberOfLeaves - 3, so 3 passes, each adding one leaf to the
	 * seed's three), how many random lengths addLengths draws, and the drawing size in
	 * DrawBiTree5.
	 */
	private static int numberOfLeaves = 6;
	/**
	 * Filled in pairs: an even slot holds the sign (+/-) or binary address string, and the odd
	 * slot after it holds the name, with its branch length appended by makeInputInner; 10000 slots
	 * hold 5000 pairs.
	 */
	private static String[] Record = new String[10000];  	// To record root-leaf paths
	/**
	 * Number of Record slots filled by the last makeInput or makeInputInner call, always even; the
	 * drawing loops read only below it, so slots left over from a longer earlier tree are ignored.
	 */
	private static int lastUsedPosition;
	/**
	 * Set on each Visualize press and read by DrawBiTree5 for its label and frame title.
	 */
	private static String selectedTree = "";
	/**
	 * Static so that the static generateTrees can reach the panel built by the constructor, which
	 * must therefore run first.
	 */
	private static DynamicTree9 treePanel; 
	private static String
	    VISUALIZE_COMMAND = "Visualize";
	// For obtaining random numbers in the range [0.0, 1.0).
	private static Random r = new Random();
    
	/**
	 * Places the JTree panel in the center and, below it, a one-column grid holding the
	 * instruction label and the Visualize button; the button's action command routes clicks to
	 * actionPerformed.
	 */
	public TreeOfTrees6() {
		super(new BorderLayout());
		JPanel instructionPanel = new JPanel(new GridLayout(0, 1));
		JLabel instructionsLeft = new JLabel("Select  " +"a tree and click the Visualize button.");
        instructionPanel.setFocusable(true);
		instructionPanel.add(instructionsLeft);
		this.add(instructionPanel, BorderLayout.PAGE_END);
		JButton visualizeButton = new JButton("Visualize");
		visualizeButton.setActionCommand(VISUALIZE_COMMAND);
		visualizeButton.addActionListener(this);
        // Each construction replaces the static treePanel; createAndShowGUI builds only one
        // instance, so the generated trees live in this panel.
        treePanel = new DynamicTree9();
        treePanel.setPreferredSize(new Dimension(1200, 800));
        instructionPanel.add(visualizeButton);     
    	this.add(treePanel, BorderLayout.CENTER);
	}
	// END CONSTRUCTOR of main Class

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		// The order matters: addLengths needs the Link string, translate fills Record and
		// lastUsedPosition from the lengthened string, and only then is the drawing window
		// created. Each drawing window copies Record when it is built, so windows that are still
		// open keep their own tree.
		if (VISUALIZE_COMMAND.equals(command)){//a tree was selected
			
			selectedTree  = treePanel.unveilTree();
			System.out.println("\nSelected tree in Link notation after unveilTree() = \n" + selectedTree);
			selectedTree = addLengths(selectedTree);
			System.out.println("\nSelected tree in Link notation with random lengths of Links = \n" + selectedTree);
			translate(selectedTree);
			// y only launches the window; its createAndShowGUI builds another DrawBiTree5 as the
			// frame's content pane.
			DrawBiTree5 y =  new DrawBiTree5();		
			y.createAndShowGUI();
			}		
	}

	/**
	 * Walks the string once, copying each character and, after every leaf or internal-node letter,
	 * appending ':' and the length drawn for that letter, so all occurrences of one internal-node
	 * letter share a length. For example, ((Aa,Ba),Ca) might become
	 * ((A:0.41a:0.73,B:0.08a:0.73),C:0.55a:0.73), with the three a's all at 0.73. Fresh lengths
	 * are drawn on every call.
	 */
	public static String addLengths(String treeLinkN){
		/* Random lengths for the first numberOfLeaves leaves and internal nodes
		 are generated with Java random numbers and appended after 
		 each leaf and internal node name, in plain decimals: a value below 0.001
		 would otherwise be written in exponent form, whose E and - read back as a
		 leaf and an address sign.
		*/
		String 	thisChar, newTree;
		double 	lengthLeaves[], lengthInnerNodes[];
		int i, k, m, l;
		double j;
		l = leaves.length();
		lengthLeaves = new double[l];
		// Each array is sized by its alphabet, but only indexes below numberOfLeaves get random
		// values; a letter further along keeps the default 0.0.
		lengthInnerNodes = new double[internalNodes.length()];
		for (i = 0; i < numberOfLeaves ; i++) {
			lengthLeaves[i] = r.nextDouble();
			lengthInnerNodes[i] = r.nextDouble();
		}
		thisChar = "";
		newTree = "";
		m = treeLinkN.length();
		for (i = 0; i < m; i++) {
			thisChar = "" + treeLinkN.charAt(i); 
			newTree = newTree + thisChar; 
			if (print){System.out.println(newTree.length() + " " + newTree);}
			// Each character is checked against both alphabets; parentheses and commas match
			// neither and are copied alone.
			if (leaves.contains(thisChar)){
				k = leaves.indexOf(thisChar);
				j = lengthLeaves[k]; 
				newTree = newTree + ":" + BigDecimal.valueOf(j).toPlainString();
			}
			if (internalNodes.contains(thisChar)){
			    k = internalNodes.indexOf(thisChar);
				j = lengthInnerNodes[k];
				newTree = newTree  + ":" + BigDecimal.valueOf(j).toPlainString();    
			}    				
		}       	
		return newTree;
	}

	/**
	 * Prints summary figures of the JTree model: the root's child count, its depth, its leaf count
	 * (the number of trees in the last generation once generateTrees has run) and the root's
	 * string.
	 */
	public void report(){
	System.out.println("The root has " + treePanel.rootNode.getChildCount() + " children");
	System.out.println("The tree's depth is " + treePanel.rootNode.getDepth());
	System.out.println("The tree has " + treePanel.rootNode.getLeafCount() + " leaves");
	System.out.println("'Root' is really a root? " + treePanel.rootNode.isRoot());
	System.out.println("Root's userObject: " + treePanel.rootNode.toString());
	}

	/** Create the GUI and show it.  For thread safety, this method is invoked from the event dispatch thread.
	 Three Parts: Frame + ScrollPane + class DynamicTree9   */	
	private static void createAndShowGUI() {
		JFrame frame = new JFrame("Visual generator of tree topologies.");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                // Create and set up the content pane.
		TreeOfTrees6 newContentPane = new TreeOfTrees6();
		newContentPane.setOpaque(true); // content panes must be opaque
		frame.setContentPane(newContentPane);
                // Display the window.
                frame.pack();
                frame.setVisible(true);
	}	
	
    private static boolean charIsInternalNode(char c){
    	String s;
    	s = "" + c;
    	if (internalNodes.contains(s)) {
    		return true;
    	}
		return false;
    }
    
    /**
     * Keeps only parentheses, commas and uppercase leaf letters, so
     * ((A:0.41a:0.73,B:0.08a:0.73),C:0.55a:0.73) becomes ((A,B),C); used for console output and
     * for the drawing window's title and label.
     */
    private static String simplify(String newTree){
    	// Drops internal node names and branch lengths
    	String tree, s;
    	char c;
    	int i, l; 
    	String numeric = ".:0123456789";
    	tree = "";
    	l = newTree.length();
    	for (i = 0 ; i < l ; i++){
    		c = newTree.charAt(i);    		
    		s = "" + c;
    		if (!charIsInternalNode(c) && !numeric.contains(s)){
    			tree = tree + c;
    		}
    	}
    	return tree;
    }
    	    
    /**
     * Two backward scans find the subtree. The first counts the run of ')' just before i; the
     * second keeps walking left, adding 1 per ')' and subtracting 1 per '(' until the count
     * reaches zero, so S spans from the subtree's opening parenthesis to the ')' before I. With F
     * = E and N = c on (((Ab,Db)a,Ba),Ca) at the a after (Ab,Db), S is (Ab,Db), and (Ab,Db)a
     * becomes ((Ab,Db)c,Ec)a. The caller must pass an i whose preceding character is ')'.
     */
    private static String useRule2(String parentTree, int i, char F, char N){
    /* Replaces the subtree closed just before the internal node at i
     * by a new pair made of that subtree and the new leaf F, joined at the new node N.
     * nodes & leaves are letters (lower and upper case respectivelly)
     */
    	String replacement, a, S, newTree, pl, pr;
    	int  counter, position;
    	char I; 
    	boolean go;
    	newTree = "";
		I = parentTree.charAt(i);  // identity of parent node
		if (print){System.out.println("i = " + i + " I = " + I );}
		S = "";
		counter = 0;
		pl = "(";
		pr = ")";		
		position = i;
		go = true;
		while (go) {
			position = position - 1;
			a = "" + parentTree.charAt(position);
			if (print){System.out.println("a = " + a + " p = " + pr);}
			if (a.equals(pr)){
				counter = counter + 1;
				S = a + S;
			} else{ 
				go = false;
			}
		}
		if (print){System.out.println("counter = " + counter);}
		while (counter > 0){
			a = "" + parentTree.charAt(position);
			if (a.equals(pr)){
				counter = counter + 1;
			}
			if (a.equals(pl)){
				counter = counter - 1;
			}
			S = a + S;
			if (print){System.out.println("Subtree = " + S);}
			position = position - 1;
		}
		String target = S + I;
		// Replace whole subtree by next segment of tree
		replacement = "(" + S + N + "," + F + N + ")" + I;
		// String.replace swaps every occurrence of target, not only the one ending at i.
		newTree = parentTree.replace(target, replacement);
  	   	return newTree;
    }  

    /**
     * Each reproductionOfLeaves call also advances counterGen, which picks the next leaf and
     * internal-node letters; this must run after the constructor has set treePanel.
     */
    private static void generateTrees(){
    	int i;
        for(i= 0;   i < (numberOfLeaves - 3);  i++){
            if (print){System.out.println("Leaf = " + i);}
            treePanel.reproductionOfLeaves();
        }
    }
    
    /**
     * Fills Record the way makeInputInner does, but from 0/1 addresses: for 01A1B it records 01
     * with A, then 1 with B, and sets lastUsedPosition to 4.
     */
    public static void makeInput(String bTree) {
        /* Input = Tree (binary address notation with 0 and 1). 
         * Records, for every leaf, the address read since the previous leaf followed by the leaf name.
         */
        int k, l, counter;
        String address, binNumbers, thisChar;
		if (print){System.out.println("bTree at makeInput //////// " + bTree);}
		counter = 0;
		l = bTree.length();
		thisChar = "";
		address = "";
		binNumbers = "01";
		for (k=0; k < l; k++) {
			thisChar = "" + bTree.charAt(k);
	        if (binNumbers.contains(thisChar)){
	        	address = address + thisChar;
	        }
			if (leaves.contains(thisChar)){
				Record[counter] = address;
				counter++;
				Record[counter] = thisChar;
			    counter++;
			    address = ""; 
		    }		    	
		}		    
		if (print){for (k = 0; k < counter; k +=2){
		System.out.println(Record[k] + " bbbb " + Record[k+1]);
		}
		}
		lastUsedPosition = counter; 
		if (print){System.out.println("lastUsedPosition ==== " + lastUsedPosition);}
    }

    private static String reverser(String word){
    	// This method reverses a word.
        return new StringBuilder(word).reverse().toString();
    }

	/**
	 * Example: ((++A:0.41+a:0.73,+-B:0.08+a:0.73),-C:0.55+a:0.73) first loses its digits, colons
	 * and dots, then loses the + standing between each leaf and its internal node, giving
	 * ((++Aa,+-Ba),-Ca).
	 */
	private static String cleanTree(String tree) {
		// Removes branch lengths, then the polarities (+-) that follow a leaf name up to the next internal node.
		String thisChar, treeClean, treeOut, plusMinus, numeric;
		boolean leaf;
		int i, l;
		System.out.println("Input tree at deleteNumerics = \n " + tree);
		treeClean = "";
		numeric = ".:0123456789";
		plusMinus = "+-" ;
		thisChar = "";
		leaf = false;
		l = tree.length();
		for (i = 0; i < l; i++) {
			thisChar = "" + tree.charAt(i);
			if (!numeric.contains(thisChar)){
				treeClean = treeClean + thisChar; 
			}
		}
		System.out.println("Tree without numerics = \n" + treeClean);

		l = treeClean.length();
		treeOut = ""; 
		for (i = 0; i < l; i++) { // reading the tree
			thisChar = "" + treeClean.charAt(i);									
			if (leaves.contains(thisChar)){
				leaf = true; // Do not record polarities after leaf name
			}
			// A sign is copied unless a leaf has been seen with no internal-node letter since,
			// because the flag stays on from an uppercase letter until the next lowercase one.
			if (!(leaf & plusMinus.contains(thisChar))){
				treeOut = treeOut + thisChar;
			}
			if (internalNodes.contains(thisChar)){
				leaf = false;			
			}
		}  
		System.out.println("Tree at output of cleanTree = \n" + treeOut);
		return treeOut;
	}

	/**
	 * The signs before a leaf are read from the reversed string, where they come right after it;
	 * their count is the leaf's level and the first sign in the original order is its branch. On
	 * ((++Aa,+-Ba),-Ca), A reads ++ (level 2, branch +) and, since a follows it, gets the short
	 * path Aa+; B gives Ba+ and C gives Ca-. The returned string is the path of the last leaf
	 * found, in alphabet order.
	 */
	private static String findPaths(String tree){
/*
* Extraction of leaf paths from a cleaned quasi-binary tree string.
* For every leaf, the polarity chain preceding it gives its level and branch;
* internal nodes to the right with a shorter polarity chain are added to the path
* until the node a is reached.
*/
		int i, j, k, l, position, level, rP;
		int newLevel;
		String thisChar, path, iChar, nextChar, thatChar;
		String plusMinus,branch, address, leaf, newAddress, nextNewChar;
		System.out.println("Input tree at findPaths = \n" + tree);
		boolean go, go2;
		i = 0;
		l = tree.length();
		plusMinus = "+-";
		path = "";
		position = 0;
		level = 0;
		newLevel = 0;
		
		String treeReversed = reverser(tree);
		System.out.println("Reversed tree = " + treeReversed);
		for (k = 0; k < leaves.length(); k++)  {
			leaf = "" + leaves.charAt(k);
			position = treeReversed.indexOf(leaf);
			if (position > -1) {   
				System.out.println("\nLeaf = " + leaf);
				address = "";
				go = true;
				for (i = position+1; i < (l)&& go ; i++) {
					thisChar = "" + treeReversed.charAt(i);
					if (plusMinus.contains(thisChar)){
						address = thisChar + address; // reverse now
					}
					else{
						go = false;
					}
				}
				level = address.length();
				// Every leaf must have at least one sign before it, or charAt(0) throws on the
				// empty address.
				branch = "" + address.charAt(0);
				if (print){System.out.println("Address  = " + leaf + address + level);}
				
				position = tree.indexOf(leaf);
				thisChar = "" + tree.charAt(position);
				nextChar = "" + tree.charAt(position+1);
				path = leaf + nextChar;

				// if the next tree node is a (shortcut)
				
				go = true;
				if (!nextChar.contentEquals("a")){
					iChar = "";
					for (i = position+2; i <(l)&& go ; i++) {
						// head to right direction
						iChar = "" + tree.charAt(i);	
						newLevel = 0;
						if (internalNodes.contains(iChar)){
							if (iChar.contentEquals("a")){
								path = path + iChar;  // put necessary node in path
								go = false;								
							}else{
								if (print){System.out.println("Internal node not a) = " + iChar);}
								// rP mirrors index i into treeReversed (l = 17, i = 15 gives 1),
								// so the characters after rP there are the signs just before iChar
								// in tree.
								rP = l-i-1;
								nextNewChar = "" + treeReversed.charAt(rP+1);
								if (plusMinus.contains(nextNewChar)){
									if (print){System.out.println("next candidate = " + iChar);}
									newAddress = "";
									thatChar = "";
									go2 = true;
									for (j = rP+1; j < (l) && go2; j++) {
										thatChar = "" + treeReversed.charAt(j);
										if (plusMinus.contains(thatChar)){
											newAddress = thatChar + newAddress; // reverse now
										}
										else{
											go2 = false;
										}
									}
									if (print){System.out.println("AddressNew " + iChar + newAddress);}	 
									newLevel = newAddress.length();								
									// A node joins the path only if its sign chain is shorter than
									// the current level, so each added node lies nearer the root;
									// the level then drops to that chain's length.
									if (newLevel < level & !(nextChar.contentEquals(iChar)) ){
										// min tail and not the short case
										path = path + iChar;
										level = newLevel;	
										if (print){System.out.println("Path newLevel= " + path);}
									}									
								}
							}
						
						}
					}
					// In both branches the path ends with the first sign of the leaf's chain.
					path = path + branch;
					
				}else{// path short
					path = path + branch;  
					if (print){System.out.println("Path short = " + path);}
				}

				System.out.println("Path completed  = " + path);
			}
		}    		
	    return path;					
	}

	/**
	 * Its effect is the trace printed by cleanTree and findPaths; nothing is returned or stored.
	 */
	private static void pathFinder(String tree){
		tree = cleanTree(tree);
		tree = findPaths(tree);
	}

	/**
	 * Keeps a running sign string. Each ( pushes +, and each internal-node letter pops one sign
	 * (falling back to + when none is left) and writes the string before its name. A comma after a
	 * branch length adds -, and a ) followed by a comma turns the last sign into -. Each leaf is
	 * written after the parentheses gathered since the previous leaf and after the current string.
	 * Example: ((A:0.41a:0.73,B:0.08a:0.73),C:0.55a:0.73) becomes
	 * ((++A:0.41+a:0.73,+-B:0.08+a:0.73),-C:0.55+a:0.73).
	 */
	private static String toQuasiBinaryInner(String tree) {
	//	This method adds labels for left and right immediate descendants for easy readability
		String thisChar, treeToBi, address, content, numeric, nextChar, previousChar;
		int i, l;
		int m;
		numeric = ".:0123456789";
		address = "";
		content = "";
		thisChar = "";
		nextChar = "";
		previousChar = "";
		System.out.println("Input tree at toQuasiBinaryInner = \n" + tree);
		treeToBi = "";
		l = tree.length();
		for (i = 0 ; i < l ; i++) {
			thisChar = "" + tree.charAt(i);
			if ((i + 1) < l){
				nextChar = "" + tree.charAt(i + 1);
			}else{
				nextChar = "end";
			}
			if (i > 0){
				previousChar = "" + tree.charAt(i-1);
			}else{
				previousChar = "start";
			}

			if (thisChar.contentEquals("(")){
				content = content + thisChar;
				address = address + '+';
				if (print){System.out.println("Address = " + address);}
			}
			
			if (leaves.contains(thisChar)){
				treeToBi = treeToBi + content + address + thisChar;
				content = "";
			} 
			
			if (numeric.contains(thisChar)){  //take only numbers
				treeToBi += thisChar;
			}
			
			if (internalNodes.contains(thisChar)){
				m = address.length();
				if (m > 0){
					address = address.substring(0, m - 1);
				}
				if (address.contentEquals("") ){
					address = "+" ;	
				}
				treeToBi = treeToBi +  address + thisChar; 
				// last call to InternalNode gives + as address
			}
			
			if (thisChar.contentEquals(",")) {
				treeToBi += thisChar;
				if (print){System.out.println("Address at ,1   = " + address);}
				// The - is added only when the comma follows a digit, so the input must carry
				// branch lengths as addLengths writes them; without them a right sibling gets no
				// -.
				if (numeric.contains(previousChar) ){
					address += '-';
				}
				if (print){System.out.println("Address at ,2   = " + address);}
			}

			if (thisChar.contentEquals(")")) {
				treeToBi += thisChar;
				// In the example, the ) after B's a:0.73 is followed by a comma, so the string +
				// becomes - and C is written as -C.
				if (nextChar.contentEquals(",")) {
					m = address.length();
					if (m > 0){
						address = address.substring(0, m-1) + "-";
					}					
				}
			}
		}
		return treeToBi;
	}

	/**
	 * On ((++A:0.41+a:0.73,+-B:0.08+a:0.73),-C:0.55+a:0.73) it records ++ with A:0.41, + with
	 * a:0.73, +- with B:0.08, + with a:0.73, - with C:0.55 and + with a:0.73, then sets
	 * lastUsedPosition to 12; parentheses and commas are skipped.
	 */
	public static void makeInputInner(String bTree) {
	    // Input = Tree (quasi-binary Link notation).  
		/* For every leaf and internal node, records the polarity string (+-) read since the
		 * previous name, followed by the name with its branch length appended.
	     */
		int k, l, counter;
		String address, thisChar, binNumbers,  numeric;
		counter = 0;
		l = bTree.length();
		thisChar = "";
		address = "";
		binNumbers = "+-";
		numeric = ".:0123456789";

		for (k=0; k < l; k++) {
			thisChar = "" + bTree.charAt(k);
	        if (binNumbers.contains(thisChar)){
	        	address = address + thisChar;
	        }
			if (leaves.contains(thisChar) || internalNodes.contains(thisChar)){ 
				Record[counter] = address;
				counter++;
				Record[counter] = thisChar;
			    counter++;
			    address = ""; 
			}	
			if (numeric.contains(thisChar)){  
				// Digits, dots and colons are appended to the most recent name, so the string must
				// not start with one, or counter - 1 would be -1.
				Record[counter-1] = Record[counter-1] + thisChar; //add a numeral or numerals
			}
		}		    
		if (print){
			for (k = 0; k < counter; k +=2){
				System.out.println(Record[k] + " bbbb " + Record[k+1]);
			}
		}
		
		lastUsedPosition = counter; //last pair with nonvoid content
		if (print){System.out.println("lastUsedPosition ==== " + lastUsedPosition);}
		
	}


    /**
     * toQuasiBinaryInner builds the signed string, makeInputInner fills Record and
     * lastUsedPosition for the drawing, and pathFinder only prints; the input must already carry
     * lengths from addLengths.
     */
    public static void translate(String tree){    	
    	// translate to quasibinary Link notation
    	if (print){System.out.println("Tree  at translate = " + tree);}
		String bTree = toQuasiBinaryInner(tree);
		if (print2){
			System.out.println("Selected tree in pseudo-Newick's notation = \n" + simplify(tree));
        	System.out.println("Tree in quasi-binary notation: \n" + bTree);
		}
        makeInputInner(bTree);
        pathFinder(bTree); // calls cleanTree() and findPaths()
        if (print){System.out.println("lastUsedPosition = " + lastUsedPosition);}
	}


    /** Main method: schedules GUI creation and tree generation on the event dispatch thread. */
    public static void main(String[] args) {
        //Schedule a job for the event dispatch thread: creating and showing this application's GUI.
    	SwingUtilities.invokeLater(new Runnable() {
            // createAndShowGUI must come first, because it builds the instance that sets
            // treePanel, which generateTrees then grows while the window is already visible.
            public void run() {
                createAndShowGUI();
    			generateTrees();
            }
        });
    }

/**
 * Holds the JTree of tree strings, whose root holds the seed. reproductionOfLeaves adds children
 * through addObject, which goes through the DefaultTreeModel so the visible JTree updates, and
 * unveilTree returns the selected node's string. The JTree is editable, so a node's text can be
 * changed by hand before Visualize.
 */
class DynamicTree9 extends JPanel {
	private static final long serialVersionUID = 1L;
	protected DefaultMutableTreeNode rootNode;
	protected DefaultTreeModel treeModel;
	protected JTree tree;
	char nextLeaf;
	char nextIntNode;
	/**
	 * Number of completed reproductionOfLeaves calls; generation n adds leaf leaves.charAt(3 + n)
	 * and node internalNodes.charAt(1 + n), that is D and b, then E and c, then F and d.
	 */
	int counterGen;

	public DynamicTree9() {
		super(new GridLayout(1, 0));
		nextLeaf = leaves.charAt(3);
		nextIntNode = internalNodes.charAt(1);
		counterGen = 0;
		rootNode = new DefaultMutableTreeNode(seed);
		treeModel = new DefaultTreeModel(rootNode);		
		treeModel.addTreeModelListener(new MyTreeModelListener());
		tree = new JTree(treeModel); ;
		tree.setEditable(true);
		tree.getSelectionModel().setSelectionMode (TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setShowsRootHandles(true);
		JScrollPane scrollPane = new JScrollPane(tree);
		add(scrollPane);
	}

	/**
	 * With no selection the root string is returned; otherwise the selected node's user object as
	 * text, including any hand edits.
	 */
	public String unveilTree(){
		String tree;
		DefaultMutableTreeNode selectedNode = null;

		TreePath selectedPath = this.tree.getSelectionPath();
		if (selectedPath == null) {
			selectedNode = rootNode; // nothing selected		
		} else {
			selectedNode = (DefaultMutableTreeNode) (selectedPath.getLastPathComponent()); 
		}  
		tree = selectedNode.toString();
		if (print){System.out.println("\nSelected tree at unveilTree() = " + tree);}
		return tree; // in Link Notation
	}

	/**
	 * Inserting through treeModel, not on the node directly, fires the model events that make the
	 * JTree show the child; a null parent means the root, and the child goes after the existing
	 * children.
	 */
	public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent, Object child, boolean shouldBeVisible) {
		DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);
		if (parent == null) {
			parent = rootNode;
		}
		treeModel.insertNodeInto(childNode, parent, parent.getChildCount());
		// Make sure the user can see the lovely new node.
		if (shouldBeVisible) {
			tree.scrollPathToVisible(new TreePath(childNode.getPath()));
		}
		return childNode;
	}

    /**
     * Each occurrence of an internal-node letter in a leaf's string yields one child, so the seed,
     * with three a's, gets (((Ab,Db)a,Ba),Ca), ((Aa,(Bb,Db)a),Ca) and ((Aa,Ba),(Cb,Db)a). Only
     * nodes that are leaves when visited are expanded, and counterGen rises once per call; the
     * returned value is always null.
     */
    private DefaultMutableTreeNode reproductionOfLeaves(){
	/* For every leaf of the tree model, one child tree is added per internal node:
	 * the link before that node gets the next leaf and the next internal node
	 * (rule 1 for a leaf link, rule 2 for a closed subtree).
	 */
		DefaultMutableTreeNode node = null;
		String childNode;
		System.out.println("counterGen = " + counterGen);
		Enumeration<?> e = rootNode.depthFirstEnumeration();	
		while(e.hasMoreElements()){
			node = (DefaultMutableTreeNode) e.nextElement();
			if (node.isLeaf()) {
				String parentTree = node.toString();
				System.out.println("ParentTree = " + parentTree);
				char nextLeaf = leaves.charAt(3 + counterGen);
				char nextIntNode = internalNodes.charAt(1 + counterGen);
				
				/*
				 * nodes & leaves are letters (lower and upper case respectivelly)
				*/

				String link = "";
				String replacement = "";
				char I, a;
				String newTree = "";
				int i,l;
				l = parentTree.length();
				for (i = 0; i < l; i++) {
					I = parentTree.charAt(i);
					if (charIsInternalNode(I)){
						// Rule choice: a ')' before the node letter means the letter closes a
						// subtree, which useRule2 handles; any other character is the leaf it
						// hangs from, and that two-letter link is replaced.
						a = parentTree.charAt(i-1);     
						if (a == ')'){
							// Apply rule 2
							newTree = useRule2(parentTree, i, nextLeaf, nextIntNode );	
						}else{
							// Apply rule 1
							link = ""+a+I;
							replacement = "(" + a + nextIntNode + "," + nextLeaf + nextIntNode + ")" + I;
							// Replace link by node
							newTree = parentTree.replace(link, replacement);
						}
						System.out.println(newTree + " -> " + simplify(newTree));
						childNode = newTree;				
						this.addObject(node, childNode,  true);
					}
				}
			}
		}
		counterGen++;
		return null;
	}

	// If the user manipulates the tree by adding, removing, or changing nodes, 
	// a tree model listener is notified of changes to the tree. 

	class MyTreeModelListener implements TreeModelListener {
		/**
		 * The event's path names the parent of the edited node, and the first child index picks
		 * the edited child; an edited root comes with no index and is the path's own node. The
		 * other three callbacks do nothing.
		 */
		public void treeNodesChanged(TreeModelEvent e) {
			DefaultMutableTreeNode node;
			node = (DefaultMutableTreeNode)(e.getTreePath().getLastPathComponent());
			/*
			* The changed node is taken as the first listed
			* child of the node we've already gotten, or as
			* that node itself when none is listed.
			*/
			int[] indices = e.getChildIndices();
			if (indices != null) node = (DefaultMutableTreeNode)(node.getChildAt(indices[0]));
			System.out.println("The user has finished editing the node.");
			System.out.println("New value: "+ node.getUserObject());		
		}
	
		public void treeNodesInserted(TreeModelEvent e) {
		}
	
		public void treeNodesRemoved(TreeModelEvent e) {
		}
	
		public void treeStructureChanged(TreeModelEvent e) {
		}
	}
}

/**
 * Draws the tree stored in Record as a chart running left to right. Each signed path becomes a
 * staircase of vertical and horizontal segments starting at the root line, and each name with its
 * length is written near the end of its path. Sizes come from the font metrics and numberOfLeaves
 * and are recomputed by sizeOfTree on every paint, before the lines and labels.
 */
class DrawBiTree5 extends JPanel{
	private static final long serialVersionUID = 1L;
	private JPanel drawingPane26;
    JScrollPane scroller;
	/**
	 * horizontalSize and verticalSize are set by sizeOfTree; scale multiplies every length.
	 */
	int verticalSize, horizontalSize, scale = 1;
	int horizontalLength = 30;
	/**
	 * Replaced by 2 * verticalSize on each sizeOfTree call; it is then the first vertical step of
	 * every path and is halved at each further step.
	 */
	int verticalLength = 10;
	// Input String in pseudo Newick's notation
	String NwTree = "";
	boolean print = false;	
	/**
	 * Label y positions, one per Record pair, with room for 1000.
	 */
	int[] yCoordinate = new int[1000];
	JLabel instructionsLeft;
	// This window's own copy of the translated tree, so that a later Visualize leaves it as it is
	String[] Record = TreeOfTrees6.Record.clone();
	int lastUsedPosition = TreeOfTrees6.lastUsedPosition;

	/**
	 * new drawingPane26() names the inner class, which shares the field's name; the label under
	 * the drawing shows the selected tree without lengths.
	 */
	public DrawBiTree5() {
		super(new BorderLayout());
		JPanel instructionPanel = new JPanel(new GridLayout(0, 1));
		instructionsLeft = new JLabel("Tree (pseudo-Newick's notation) = " 
				+ simplify(TreeOfTrees6.selectedTree));
		instructionPanel.setFocusable(true);
		instructionPanel.add(instructionsLeft);
		drawingPane26 = new drawingPane26();
		drawingPane26.setBackground(Color.white);
		final JScrollPane scroller = new JScrollPane(drawingPane26);
		scroller.setPreferredSize(new Dimension(500, 500)); 
		scroller.revalidate();
		add(instructionPanel, BorderLayout.PAGE_END);
		add(scroller, BorderLayout.CENTER);	
	}

	class drawingPane26 extends JPanel  // main graphics methods
	{
		private static final long serialVersionUID = 1L;
		int centerX = 1, centerY = 1;
		int x00, y00, x11, y11, H, V;
		String path = "";
		char direction;

		/**
		 * With scale 1 and a font height of, say, 15, hgt is 23 and verticalSize is 138 for six
		 * leaves, so verticalLength becomes 276, the preferred area is 1380 high and H is 30. y00
		 * is 1 + 138 - 800 = -661, and since drawing uses verticalSize - y, the root line sits at
		 * screen y 799. Setting the preferred size and revalidating here lets the scroll pane
		 * follow the tree's size.
		 */
		private void sizeOfTree(Graphics2D g2d) {
		// Calculate drawing size from the label size and the number of leaves
			Font font = g2d.getFont();
			FontMetrics metrics = g2d.getFontMetrics(font);
			int lengthText = 2 + metrics.stringWidth("Aa");
			int hgt = metrics.getHeight()+8;
			if (print){System.out.println("height of letters = " + hgt);}
			H = scale * horizontalLength;
			V = scale * verticalLength;
			horizontalSize = lengthText + H * numberOfLeaves;
			verticalSize = hgt * numberOfLeaves; 
 			
 			Dimension area = new Dimension(horizontalSize, 10 * verticalSize);
			drawingPane26.setPreferredSize(area);
			drawingPane26.revalidate();
			// verticalLength = vertical length of first (2 nodes) "segment" 
			verticalLength = 2 * verticalSize;
			x00 = scale * centerX;
	 		y00 = scale * centerY + verticalSize - 800;
 
			x11 = x00 + scale * horizontalLength;
			y11 = y00;
		}

		/**
		 * For every even Record slot the signs are walked from the right end of the root line
		 * (x11, y11): + goes up by V and - goes down, each step drawing a vertical then a
		 * horizontal segment of length H, and V halves after each step. With V starting at 276,
		 * the path +- rises 276, goes across 30, drops 138 and goes across 30. y is measured
		 * upward and flipped with verticalSize - y, and any sign other than + counts as -.
		 */
		private void DrawTree2(Graphics2D g2d) {	
	 		if (print){
	 			System.out.println("LastUsedPositoon at DrawTree2=  " + lastUsedPosition);
	 		}
    	    for (int i = 0; i < lastUsedPosition; i += 2) {
    	    	path = Record[i];	        	
    	    	if (print){System.out.println(i + " Path = " + path);}
    	    	Dimension center = new Dimension(x11,y11);
    	    	V = scale * verticalLength;
    	    	//  iterate across the current path
    	    	for (int j = 0; j < path.length(); j++) {	            		
    	    		direction = path.charAt(j);
    	    		int x0 = center.width, y0 = center.height;
    	    		int x1 = x0, y1;    	    		
    	    		if (direction == '+') {//path
    	    			y1 = y0 + V;
    	    			center.height += V;
    	    		} else {
    	    			y1 = y0 - V;
    	    			center.height -= V;
    	    		}	           		
    	    		g2d.drawLine(x0, verticalSize - y0, x1, verticalSize - y1);
    	    		g2d.drawLine(x1, verticalSize - y1, x1 + H, verticalSize- y1);     	    		
    	    		center.width += H;
    	    		V = V/2;	  
    	    	}
    	    }
	    }

		/**
		 * Repeats DrawTree2's walk without drawing, but from (x00, y00), so each label lands one H
		 * left of its path's end and one pixel right of and above the point reached.
		 */
		private void drawStrings(Graphics2D g2d) {
			// draw leaf and inner-node notation
			int counter = 0;
			yCoordinate[counter] = verticalSize - y00; // for root label
			for (int i = 0; i < lastUsedPosition; i+= 2) {
				path = Record[i]; 
				String s = Record[i+1];
				Dimension target = new Dimension(x00,y00);
				V = scale * verticalLength;
				for (int j = 0; j < path.length(); j++) {	            		
					direction = path.charAt(j);
					if (direction == '+') {//path
						target.height += V;						
					} else {
						target.height -= V;
					}
					target.width += H;
					V /= 2; 
				}
	    		g2d.drawString(s, target.width + 1, verticalSize - target.height-1);
	    		// Slot 0, first set for the root, is replaced here by the first pair's label
	    		// position.
	    		yCoordinate[counter] = verticalSize - target.height-4;
    			counter++;
			}		
    	}
				
		/**
		 * sizeOfTree must run before the red root line, DrawTree2 and drawStrings, which need H,
		 * V and the origin. The colour stays red for everything drawn after it.
		 */
		private void drawBasic(Graphics2D g2d)  {
			// recalculate sizeOfTree, others depend on it
			sizeOfTree(g2d); 

			//draw a root separated from lower Link + tree
			g2d.setColor(Color.red);    	    	
			g2d.drawLine(x00, verticalSize - y00, x11, verticalSize - y11);
			DrawTree2(g2d);	    
			drawStrings(g2d);
		}
		
		/**
		 * The font is set before drawBasic because sizeOfTree measures text with the Graphics'
		 * current font.
		 */
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			Graphics2D g2d = (Graphics2D) g;
			Font font = new Font("Arial", Font.PLAIN, 12);
			g2d.setFont(font);
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
					RenderingHints.VALUE_ANTIALIAS_ON);
			drawBasic(g2d);
		}
	}
	  
	/**
	 * Builds its own DrawBiTree5 as content, so each press opens a further window whose title
	 * shows the selected tree through simplify.
	 */
	void createAndShowGUI() {
		JFrame frame = new JFrame("Tree (Link notation) = " + simplify(TreeOfTrees6.selectedTree));
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);// Prevent destroying previous instance
		// Create and set up the content pane.
		JComponent newContentPane = new DrawBiTree5();
		newContentPane.setOpaque(true); // content panes must be opaque
		frame.setContentPane(newContentPane);
		// Display the window.
		frame.pack();
		frame.setVisible(true);
	}
}
}

/*
 * Builds a random target tree, gives each leaf and inner link a random length, and turns it into a
 * matrix of leaf-to-leaf distances. It then enumerates every topology reachable from the seed by
 * adding leaves, and for each full-size one evolves link lengths with a small genetic algorithm to
 * see how closely its matrix can match the target. Trees travel as strings in which each name is
 * followed by the internal node it hangs from. insertLengths writes lengths in, toQuasiBinaryInner
 * turns parentheses into + and - addresses, cleanTree, findPaths and grammar turn addresses into
 * paths, and matrixBuilder sums lengths along them. Lengths reach matrixBuilder only through the
 * shared arrays lengthsLeaves and lengthsInnerLinks, so makeLengths or oldToService must fill them
 * before each matrix is built. The window lists topologies in a JTree, and Visualize draws the
 * selected one from the address and name pairs in Record.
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

/**
 * This program builds a random tree topology, calculates a
 * distance matrix among the leaves of this tree, evolves a population
 * of lengths of links over a number of generations for each topology and
 * chooses a tree that better approximates the target tree.
 */

//This is the frame for the topology. The class EvoTree
// provides a Menu for selecting topology and it is a Container for the
// drawTree class where we use the information in Record[] to draw the tree
public class EvoTree extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	
	// Seed is the initial tree of the 4 leaves and the first
    // constructing tree written as Newick's parentheses
    private static String seed = "((Aa,Ba),Ca)";
    // Library of  26 names for leaves in topologies
    private static String leaves = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    // Library of 26 names for nodes in topologies
    private static String internalNodes = "abcdefghijklmnopqrstuvwxyz";
    // Index of the last leaf used: C
    private static int nextLeafIndex = 2;
    // Index of the last internal node used: a
    private static int nextIntNodeIndex = 0;    
    // It is the max number of leaves. 
    static int maxNumberOfLeaves = leaves.length();
    // reference tree will have a number of leaves specified here
	private static int numberOfLeaves=4;
    // Record[] holds couples {address, leaf or internal node}
    private static String[] Record = new String[10000];
    /**
     * Number of filled entries in Record, always twice the number of pairs; DrawTree2 and
     * drawStrings step through Record in twos up to this bound, so older entries beyond it are
     * never read.
     */
    private static int lastUsedPosition; 
    // Tree chosen by the user from reference trees generated
    private static String selectedTree="";	
    /**
     * Assigned in the EvoTree constructor and read by actionPerformed and generateTopologies, so
     * an EvoTree must be constructed before either of those runs.
     */
    private static DynamicTree11 treePanel;
    // To capture the visualization command
    private static String VISUALIZE_COMMAND="Visualize";
    // Lengths of the branches in the tree: lengths of Leaves 
    private static int[] lengthsLeaves = new int[numberOfLeaves];
    // Lengths of the branches in the tree: lengths of inner links
	private static int[] lengthsInnerLinks = new int[numberOfLeaves];
	// Variables for random number generation
	private static Random r = new Random();
	// Cutoff for Random number generation
	private static int maxLength=10;
	// Array of strings for paths from leaves to a (the ancestor)
	private static String[] Paths=new String[numberOfLeaves];
	// Leaves, A up to the last, of the tree findPaths read last: the paths matrixBuilder joins
	private static int leavesInTree;
	// Tree chosen at random
	private static String targetTree;
	// Distance matrix for target tree: symmetric distance matrix associated to the tree
	private static double[][] targetMatrix=new double[numberOfLeaves][numberOfLeaves];
	//Population size for iterations of individuals
	private static int N=10;
	//Matrix of lengths for old  generation: N individuals, 2*maxNumberOfLeaves lengths
	private static double[][][] oldLengths=new double[N][2][maxNumberOfLeaves]; 
	// Matrix of lengths for new generation: N individuals, 2*maxNumberOfLeaves lengths
	private static double[][][] newLengths=new double[N][2][maxNumberOfLeaves];
	// Vector for distances to the target of the individuals: vector of N elements 
	private static double[] distance=new double[N]; 
	// Vector of  values for fitnesses of the individuals: N elements
	private static double[] fitness=new double[N];
	// Number of generations to repeat the process
	private static int numberOfGenerations=2;
	// Probability of mutation
	private static double m=0.5;
	/**
	 * Index of the individual with the lowest distance in the last findDistances call;
	 * reproduction copies it into slot 0. On ties the lowest index wins, because the search uses a
	 * strict comparison.
	 */
	private static int best;
	// Tree associated with minimum distance at each generation
	private static String bestTree="";
	// Print control variables
	private static boolean print=false; 
	/**
	 * Each flag enables its own group of diagnostic prints: print2 topology building and path
	 * finding, print3 per-individual fitness, print4 the evolution of lengths, print5 a recheck of
	 * the best tree's matrix.
	 */
	private static boolean print2=false;
	private static boolean print3=false;
	private static boolean print4=false;
	private static boolean print5=false;
		    
	/**
	 * Constructor for EvoTree class.
	 */
	 public EvoTree() {
		 // BorderLayout puts the instruction panel with the button at PAGE_END and the topology
		 // tree in CENTER.
		 super(new BorderLayout());
		 // GridLayout(0,1) stacks the label and the button in one column, adding rows as
		 // components are added.
		 JPanel instructionPanel = new JPanel(new GridLayout(0,1));
		 JLabel instructionsLeft = new JLabel("Select  a tree and click the Visualize button.");
		 instructionPanel.setFocusable(true);
		 instructionPanel.add(instructionsLeft);
		 add(instructionPanel, BorderLayout.PAGE_END);
		 // Create button for visualization of tree selected
		 JButton visualizeButton = new JButton(
				 VISUALIZE_COMMAND);	
		 // The same string is compared in actionPerformed, so changing VISUALIZE_COMMAND keeps the
		 // button and the handler in step.
		 visualizeButton.setActionCommand(VISUALIZE_COMMAND);
		 visualizeButton.addActionListener(this);
		 // Call constructor that blueprints the tree
		 treePanel = new DynamicTree11();
		 // Set width and height for the panel where the tree is drawn
		 treePanel.setPreferredSize(new Dimension(700, 800));
		 // Add button at the bottom
		 instructionPanel.add(visualizeButton);
		 // Add tree in the middle
		 add(treePanel, BorderLayout.CENTER);
	 }
	 
	    /**
	     * Control for events with the visualization button.
	     */
	 @Override

	    public void actionPerformed(ActionEvent e) {
	        // Only the Visualize command is handled. The order matters: makeLengths refills the
	        // shared length arrays, insertLengths writes those values into the selected topology,
	        // and associatedMatrix prints the matrix and also fills Record and lastUsedPosition.
	        // The DrawBiTree7 window copies Record and lastUsedPosition when it is built, and it
	        // takes its title from selectedTree. The fresh lengths overwrite the shared arrays,
	        // but targetMatrix keeps the target's distances.
	        String command = e.getActionCommand();
	        if (VISUALIZE_COMMAND.equals(command))  {
	        	// This takes the tree in reference dynamic tree and
	        	// makes a string to be used in the visualization
	            selectedTree =treePanel.unveilTree(); 
	            System.out.println("\nSelected tree in Link notation after unveilTree() = \n" + selectedTree);
	            // Lengths of links and leaves are generated 
	            makeLengths();
	            // Each link gets its length
	            selectedTree=insertLengths(selectedTree);
	            System.out.println("\nSelected tree in Link notation with random lengths of Links = \n" + selectedTree);
	            // Computes distance matrix of leaves
	            associatedMatrix(selectedTree);
	            // Call class to take the record and create a figure of the tree
		        DrawBiTree7 y=new DrawBiTree7(); 
		        // createAndShowGUI builds its own DrawBiTree7 as the content of a new frame closed
		        // with DISPOSE_ON_CLOSE, so closing a drawing leaves the main window running.
		        y.createAndShowGUI();	
	        }
	 }
	 
	 /**
	  * This is the main for the generator of topologies. It calls for the random
	  * generation of a target tree, calculates its distance matrix, create
	  * a window with the target tree, generates a generation of trees and 
	  * iterates.
	  */
		    	
	    public static void main(String[] args) {
	        // Schedule a job for the event dispatch thread:
	        // creating and showing this application's GUI.
	        SwingUtilities.invokeLater(new Runnable() {
	            // Everything below runs inside this one task on the event dispatch thread. The
	            // target's lengths are drawn by makeLengths and read back from the shared arrays
	            // by associatedMatrix, so targetMatrix keeps them even after evolution overwrites
	            // the arrays. createAndShowGUI has to come before generateTopologies, because the
	            // EvoTree it constructs is what assigns treePanel.
	            public void run() {
	            	// Generation of a tree whose
	            	// fitting must be approximated
	                String tree = randomTopology();
	                // Get tree with random lengths
	                makeLengths();
	                // The target uses the same letters A, B, C, D and a, b as the enumerated
	                // topologies, so the target matrix and each candidate matrix index the same
	                // leaves at the same rows.
	                targetTree = insertLengths(tree);
	                System.out.println("Target tree: each link has its own length = \n" + targetTree);
	                // Matrix of distances of the tree with random values of lengths will be 
	                // the target to which a best tree is searched
	                targetMatrix=associatedMatrix(targetTree);
	                // Create and show the target tree
	                createAndShowGUI();
	                System.out.println("\nDistance to target =  Absolute distance between target matrix "
	                		+ " and \nthe distance matrix associated to the tree with lengths of links that \n"
	                		+ "is the best fitting  of the topology.\n"   
	        		+ "Perfect fitting: distance = 0 \n");
	                System.out.println("\nNumber of Generations = " + numberOfGenerations);
	                // Start recursive generation of trees
	                generateTopologies();
	            }
	        });
	    }
	    
	    //------------------------
	    
	    // Produces a new tree substituting a random internal node
	    // of a parent tree topology with a clade
	    // formed by the internal node and a new leaf
	    
	    private static String generateChild(String parentTree) {
	        // nextLeafIndex keeps track of the index of the latest leaf generated
	    	nextLeafIndex++;
	    	// Name of the new leaf to be planted
	    	char nextLeaf = leaves.charAt(nextLeafIndex);
	    	// nextIntNodeIndex keeps track of the latest internal node generated
	    	nextIntNodeIndex++;
	    	// Name of the new internal node
	    	char nextIntNode = internalNodes.charAt(nextIntNodeIndex); 
	        // Each call consumes the next leaf letter and the next internal node letter through
	        // the static indices. Because nextLeafIndex starts at 2, at most 23 calls fit before
	        // charAt runs past Z. The chosen position is uniform over every occurrence of a
	        // lowercase letter in the string, so a node name written several times, as a is in the
	        // seed, is proportionally more likely to receive the new leaf.
	        String link="";
			// Replacement of link by the rule 2 of rewriting process
			// a->(ab,cb)
			String replacement = "";
	        // Variable that will hold the child tree
	        String newTree = "";
        	int l = parentTree.length();
        	// Counter to find positions of internal nodes
        	int counter=0;
        	// Find out first how many internal nodes are in the tree
        	for (int i=0; i <l; i++){
        		char I = parentTree.charAt(i);
        		if (charIsInternalNode(I)==true){
        			counter++;
        		}
        	}
        	// Find randomly one of the internal nodes to be planted with a leaf
        	int k=r.nextInt(counter);
        	// nextInt needs a positive bound, so parentTree must contain at least one internal
        	// node name; k then ranges from 0 to counter-1.
        	if (print2) System.out.println("Random number = "+k);
        	
        	// Reinitialize counter
        	counter=0;
        	// The second pass walks the same occurrences, and counter is raised after each one, so
        	// the branch below fires at the k-th occurrence counted from 0.
        	for (int i=0; i <l; i++){
        		// I is a character in the string, not its position
        		char I = parentTree.charAt(i);
        		if (charIsInternalNode(I)==true){
        			// Example: in the seed ((Aa,Ba),Ca) with k=1, the chosen a follows B, so the
        			// link Ba becomes (Bb,Db)a and the result is ((Aa,(Bb,Db)a),Ca). replace
        			// changes every occurrence of the link, but a leaf letter appears only once,
        			// so only one link is rewritten.
        			if(counter==k){
        				// a is before I
        				char a=parentTree.charAt(i-1);
        				// If I closes a subtree, rule 2 re-associates the subtree
        				// and plants the new leaf
	        			if (a == ')'){
	        				// A node name right after ')' belongs to a whole bracketed subtree,
	        				// which useRule2 finds by matching parentheses backwards.
	        				newTree=useRule2(parentTree,i,nextLeaf,nextIntNode);
	        			} else {
					       	// Link to be replaced
							link=""+a+I+"";
							// New clade to replace link
							// (A)->((A,B)) in the generator of reference trees  
							replacement = "("+a+nextIntNode+","+nextLeaf+""+nextIntNode+")"+I+"";  
							// Substitution of link by clade in the parent tree
							newTree = parentTree.replace(link, replacement);
	        			}
	        			if (print2) System.out.println(newTree +" -> "+ simplify(newTree));
	        			
	        			// i=l leaves the loop
	        			i=l;
        			}
        		// counter is raised only for internal node characters, matching the count taken in
        		// the first pass.
        		counter++;
        		}
        	}   
	        return newTree;
	 } 
	 
	//------------------- 
	 
	/**
	 * This method is for generation of a topology of a tree with a 
	 * specified number of leaves starting with a given tree.
	 * It gets a random topology with the indicated number of leaves
	 */
		 
	 public static String randomTopology(){  
		 // Seed is the 4-leaves tree to start the generation. Seed is defined above
		 if (print2) System.out.println("Parent tree = \n" + seed + " -> "+ simplify(seed));
		 // This is the first parent tree 
		 String tree = seed; 
		 // numberOfLeaves-3 new leaves are added to the seed
		 int limit =numberOfLeaves-3;
		 // The seed already has three leaves, so numberOfLeaves-3 calls give numberOfLeaves
		 // leaves; with the value 4 this is a single call. The static letter indices are never
		 // reset, so a second call would continue from the letters already used.
		 for (int i=0; i<limit; i++ ){
			 // New tree in newick notation
			 tree=generateChild(tree);
		 }
		 System.out.println("Target topology = \n"+ tree);
	     return tree;                
	 }

	// -----------------------------
		 
	 // Lengths for links and leaves are produced
	public static void makeLengths(){
		// nextInt(maxLength-1) yields 0 to 8, so every length here is 1 to 9. Both arrays were
		// sized from numberOfLeaves when the class loaded, so numberOfLeaves must be set at its
		// declaration. The inner-link array has numberOfLeaves slots, although generated trees use
		// only numberOfLeaves-2 internal nodes.
		for (int i=0; i<numberOfLeaves; i++){
			// Lengths for leaves
			lengthsLeaves[i]=1+r.nextInt(maxLength-1);
			// Lengths for inner links of tree
			lengthsInnerLinks[i]=1+r.nextInt(maxLength-1);
		}
	}
	
	// Lengths are inserted after the corresponding leaves and internal nodes of the tree
	public static String insertLengths(String treeLinkN){
		// After each leaf letter it appends that leaf's length, and after each node letter that
		// node's inner-link length. Example: ((Aa,(Bb,Db)a),Ca) with A=3, B=2, C=6, D=4, a=5 and
		// b=7 becomes ((A:3.0a:5.0,(B:2.0b:7.0,D:4.0b:7.0)a:5.0),C:6.0a:5.0).
		String thisChar="";
		String newTree = "";
		// This local m is the string length and hides the mutation probability field of the same
		// name inside this method.
		int m=treeLinkN.length();
		for (int i=0; i<m; i++){
			thisChar=""+ treeLinkN.charAt(i)+"";
			// Build the tree
			newTree=newTree+thisChar;
			if (print) System.out.println( newTree.length()+ " "+ newTree);
			// Look for a leaf to insert lengths if leaf
			if (leaves.contains(thisChar)){
				// k is the leaf's position in the alphabet, so A reads lengthsLeaves[0]; every
				// leaf in the tree must therefore be among the first numberOfLeaves letters.
				int k=leaves.indexOf(thisChar);
				double j=lengthsLeaves[k];
				// The int length is widened to double, so the text is written as :3.0, and later
				// steps treat the colon, digits and dot as length characters.
				newTree=newTree+":"+j;
			}
			// If internal node in tree insert length
			if (internalNodes.contains(thisChar)){
				// The length is looked up by letter, so every occurrence of the same internal node
				// name gets the same length.
				int k=internalNodes.indexOf(thisChar);
				double j=lengthsInnerLinks[k];
				newTree=newTree+":"+j;
			}
		}
		return newTree;
	}
	
	//-----------------------------
	 
	/**
	  * Gives a report of the features of panel
      * testing accessors and other methods on root node as an object
      */
	    
	 public void report() {
		// Report of items
	    	System.out.println("The root has "+ treePanel.rootNode.getChildCount()+" children");
	    	// These figures come from the DefaultMutableTreeNode root of the topology JTree: depth
	    	// counts levels below the root, and the leaf count counts nodes with no children.
	    	System.out.println("The tree's depth is " + treePanel.rootNode.getDepth());
	    	System.out.println("The tree has " + treePanel.rootNode.getLeafCount() + " leaves");
	    	System.out.println("'Root' is really a root? "+ treePanel.rootNode.isRoot());
	    	System.out.println("Root's userObject: "+ treePanel.rootNode.toString());
	 }
	    	
	/*
	 * Create the GUI and show it.  Need to be careful of threads, event dispatch thread
	*/
		    
	private static void createAndShowGUI() {
        // EXIT_ON_CLOSE ends the whole program when this main window closes, unlike the drawing
        // windows. Constructing the EvoTree here is also what assigns the static treePanel.
        JFrame frame = new JFrame("Visual generator of tree topologies.");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        EvoTree newContentPane = new EvoTree();
        newContentPane.setOpaque(true); 
        frame.setContentPane(newContentPane);
        // pack sizes the frame from the preferred sizes, including the 700 by 800 set on the
        // topology panel.
        frame.pack();
        frame.setVisible(true);
    }

//----------------------
/**
 * It checks if charater is internal node
 */
	private static boolean charIsInternalNode(char c) {
		// Only the 26 lowercase letters count as internal nodes; leaves, parentheses, commas,
		// signs and digits all give false.
		boolean out=false;
		String s=c+"";   
		if (internalNodes.contains(s)){
			out=true;
		}
		return out;
	}                                                                      
//------------------ 
/**
 * It takes a tree that carries links and leaves and simplifies it using Newick's notation
 
 * @param newTree the tree to be simplified 
 * @return the tree without internal nodes and lengths
 */             
    private static String simplify(String newTree) {
		// Digits, dots, colons and lowercase node names are all dropped, so both
		// ((A:3.0a:5.0,B:2.0a:5.0),C:6.0a:5.0) and ((Aa,Ba),Ca) come out as ((A,B),C).
		String tree="";
		String numeric=".:0123456789";
		int l=newTree.length();
		for (int i=0; i<l; i++){
	    	char c=newTree.charAt(i);
	    	String s=c+"";	
	   		if(	((numeric.contains(s)) == false) &&
	   			(charIsInternalNode(c)==false))  tree=tree+c;
	     }
	    return tree;
  	 }    
//------------------
/**
 * It uses rule 2, a->(ab,cb): the subtree S that ends right before the
 * internal node I is replaced by (S N,F N)I, where F is the new leaf
 * and N the new internal node.
 */
    
    private static String useRule2(String parentTree,int i, char F, char N     ){            
    	String newTree = "";
		char I=parentTree.charAt(i);
		if (print) System.out.println("i = "+ i+ " I = "+I);
		// S is the string reconstructed that will be replaced
		String S="";
		// Counter of parentheses closed and not yet opened
		int counter= 0;                                 
		// pl is the head parenthesis
		String pl="(";
		// pr is the tail parenthesis
		String pr=")";
		// Point to position of I
		int position=i; 
		// go flag to stay in loop
		boolean go=true;
		// Collect the tail parentheses
		while (go){
	    	// The character that ends the run of ')' is read but not added, and position stays on
	    	// it.
	    	position--;                     
	    	String a=parentTree.charAt(position)+"";
    	if (print) System.out.println("a = "+ a+ " p = "+pr);
			if (a.equals(pr)){
				counter++;
				S=a+S;
			} else {
				// a is not part of the tail parentheses
	    		go=false;
			}
		}
		if (print) System.out.println("counter = "+ counter);
		// Go back until all tail parentheses are matched by head parentheses
		while (counter>0){
	    	// On the first turn position still points at the character that ended the run of ')',
	    	// so it is read again here and prepended.
	    	String a=parentTree.charAt(position)+"";
	    	if (a.equals(pr)){
	    		counter++;
	    	}    
	    	if (a.equals(pl)){
	    		counter--;
	    	}  
			S=a+S;    
			if (print) System.out.println("Subtree = "+ S);                         
			position--;  
		}
		String target=S+I;
		String replacement ="("+S+N+","+F+N+")"+I+"";  
		// replace changes every match, but a subtree contains unique leaf letters, so its text
		// occurs only once in the tree.
		newTree = parentTree.replace(target, replacement);
		return newTree;
    }    	

//------------------       		
/** 
 * Method to generate a series of parent topologies, initially from the 
 * seed topology we make a series that produces new topologies 
 * by adding one leaf at the time to an existing tree
 */
private static void generateTopologies(){
		// For each iteration to find leaves
		for (int i=0; i<numberOfLeaves-3; i++){
			if (print) System.out.println("Leaf = "+i);  
			// Each call adds the next leaf letter to every topology that currently has no children
			// in the JTree, so numberOfLeaves-3 calls grow the seed's three leaves to
			// numberOfLeaves. Lengths are evolved only during the last call.
			treePanel.reproductionOfLeaves();
		}       
	}             
	//----------------------------------------------------------------------------------------
	/**
	 * Fills Record[] with couples {address, leaf}, where the address is made of binary digits
	 * @param bTree Tree that will be mapped in binary digits 
	 */
	public static void makeInput(String bTree){
		// Pairs addresses with names like makeInputInner, but here addresses are built from 0 and
		// 1 and only leaves are stored. Example: 00A01B1C gives {00,A}, {01,B}, {1,C} and sets
		// lastUsedPosition to 6.
		if(print) System.out.println("bTree at makeInput ////// "+bTree);
		// Initialize counter of steps for the record being generated
		int counter=0;
		int l = bTree.length();
		String thisChar="";
		String address = "";
		String binNumbers = "01";
		for (int i=0; i<l; i++ ){
		   thisChar=bTree.charAt(i)+"";
		   if (binNumbers.contains(thisChar)){
			   address=address+thisChar;
		   }
		   // If a leaf has been identified, create {address,leaf} couple
		   if (leaves.contains(thisChar)){
	    	  Record[counter]=address;
	    	  counter++;
	    	  Record[counter]=thisChar;
	    	  counter++;
	    	  address="";	
		   }
		}
		if (print) for(int i=0; i<counter; i=i+2) System.out.println(Record[i]+ " bbbb "+ Record[i+1]);
		lastUsedPosition = counter; 
		if (print) System.out.println("lastUsedPosition ==== "+ lastUsedPosition);
	} 
	
	// ------------------------------------------------
	/**
	 * This method reverses the order of the letters in an string
	 *  @param word Name to be reversed
	 */
		    private static String reverser(String word){
	    	// Lets the characters before a leaf be read as if they followed it, and turns a path
	    	// from a leaf to the root into a path from the root to the leaf.
	    	return new StringBuilder(word).reverse().toString();   
	    } 
		  
	// -------------------------------------------------------  
		  /**
		   * Removes from a tree the numerals of lengths, and the + and - symbols
		   * that follow a leaf up to the next internal node
		   * @param tree Tree in quasi-binary notation with numerical lengths
		   * @return The tree without lengths
		   */
		  private static String cleanTree(String tree) {
			// Input is the output of toQuasiBinaryInner. Dropping the lengths first lets the
			// second pass see a leaf and its parent node name as neighbours separated only by
			// signs.
			if (print2)  System.out.println("Input tree at deleteNumerics = \n " + tree);
		        // treeClean is the tree without numerics
			  String treeClean = "";
		      // String of symbols with numerals and other numeric symbols
			  String numeric = ".:0123456789";
			  // Variable for tail symbols after internal nodes
			  String plusMinus="+-";
			  // Variable to make characters of input tree
			  String thisChar="";
			  // True from a leaf letter until the next internal node letter has been copied.
			  boolean leaf=false;
		      //Number of chars in input tree
			  int l=tree.length(); 
		       for (int i=0; i<l; i++){
		  thisChar=tree.charAt(i)+"";
		        // treeClean grows with characters that are not defined as numerics
		        if (numeric.contains(thisChar)==false){
		        	treeClean=treeClean+thisChar;
		        }
		    }
		    if (print2) System.out.println("Tree without numerics = \n" + treeClean);
		    // Deletion of + and - after leaves
		     l=treeClean.length();
		     String treeOut = "";
		      // Signs between a leaf and its parent node name are dropped, while signs after a
		      // closing parenthesis and before a node name are kept. Example: ((++A+a,+-B+a),-C+a)
		      // becomes ((++Aa,+-Ba),-Ca).
		      for (int i=0; i<l; i++){
		    	  thisChar=treeClean.charAt(i)+"";
		    	  if(leaves.contains(thisChar)) leaf=true;
		    	  if((leaf & plusMinus.contains(thisChar))==false)	treeOut = treeOut+thisChar;
		          if(internalNodes.contains(thisChar))	leaf=false;		    
		      }
			if (print2)  System.out.println("Tree at output of cleanTree = \n" + treeOut);
		      return treeOut;
		   }
		  
		  
		//-------------------------------------------------------------------
			
		/**
		 * This method builds the paths from each leaf to the root a, to be converted
		 * later into a distance matrix. The paths are stored in Paths[].
		 * @param tree The tree in quasi-binary notation without lengths
		 */	
		private static void findPaths(String tree){
			// For each leaf, the signs written just before it form its address: the address length
			// is the leaf's level and its first sign is the side of the root it lies on. The path
			// starts with the leaf and the node name after it, then adds node names further right
			// whose own address is shorter than the level reached so far, stopping at a. Every
			// path ends with the side sign.
			if (print2) System.out.println("Input tree at findPaths = \n" + tree);
		    int l = tree.length(); 
		    // Symbols that identify tails leaves'addresses
		    String plusMinus="+-";
		    // Path for each leaf
		    String path = "";
		    int level = 0;
		    String treeReversed=reverser(tree);
		    if (print2) System.out.println("Reversed tree = "+treeReversed);
		    // Cycle for all leaves
		    for (int k=0; k<numberOfLeaves; k++){
		             //We get the characters for leaf k
		    	String leaf = leaves.charAt(k)+"";
		    	// If the leaf letter is absent the search is skipped; Paths[k] then repeats the path
		    	// built last, which matrixBuilder, covering leavesInTree leaves, never reads.
		    	int position=treeReversed.indexOf(leaf);
		    	if(position>-1){
		    	leavesInTree=k+1;
		    	if (print2) System.out.println("\nLeaf = "+leaf);
		             // Address for leaf
		    	String address = "";
		            // In the reversed tree the address is right after the leaf
		            boolean go=true;
		    	// Signs are prepended because the reversed string gives them nearest first, so
		    	// address ends up in the same left-to-right order as in tree.
		    	for (int i=position+1; i<l & go; i++){  
		    		String thisChar=treeReversed.charAt(i)+""; 
	    			if (plusMinus.contains(thisChar)){
		    			address = thisChar+address;
		    		} 
		    		else {
		    			go=false;
		    		}
		    	}
			    	// The level in the tree of the leaf
					level = address.length();
					if(print2) System.out.println("LeafAddressLevel  = "+leaf+address+ level);
				   // charAt(0) needs a non-empty address. The side sign closes every path, so two
				   // paths from the same side of the root cancel in grammar.
				   String branch=address.charAt(0)+"";
				   // Find position in tree
				    position=tree.indexOf(leaf);
				    // Character in partial tree next to Leaf
				    String nextChar=tree.charAt(position+1)+"";
				    // Initialize path
				    path= leaf+nextChar; 
				    // To advance until an internal node is found
				    go=true;
					// The next character in tree is the root a or not
							 if (nextChar.contentEquals("a")){
								 path = path +branch;
								 if (print) System.out.println("Path short = "+path);
							 }
							 else {
								 // We scan the characters in the tree
								 // next to the leaf until the root a is found
								 String iChar="";
								 // Starts just after the leaf's parent name and scans right until
								 // a is reached.
								 for (int i=position+2; i<l & go; i++){
									 iChar=tree.charAt(i)+""; 	
									 int newLevel=0;
									 if(internalNodes.contains(iChar)==true){
											 if (iChar.contentEquals("a")){
							    			 path = path +iChar;
							    			 go=false;
						    			 }
										 else { 
											 if (print) System.out.println("Internal node not a) = "+ iChar);
											 // rP is the index of iChar in the reversed string, so
											 // rP+1 is the character just before iChar in tree.
											 int rP=l-i-1; 
											 String nextNewChar=treeReversed.charAt(rP+1)+"";
											 // Rule to grow the path to a is that the next char in
											 // reversed tree be + or - this time
											 if(plusMinus.contains(nextNewChar)){  
												 if (print) System.out.println("next candidate = "+iChar);
										    	String addressNew="";
										    	boolean go2=true;
									   	     for (int j=rP+1; j<l & go2; j++){
									   	    		String thatChar=treeReversed.charAt(j)+""; 
										    		if (plusMinus.contains(thatChar)){
										    			addressNew = thatChar+addressNew;
										    		} 
										    		else {
										    			go2=false;
										    		}
									   	    	}
												 if (print) System.out.println("AddressNew "+ iChar + addressNew);
												 newLevel = addressNew.length();
												 // Only nodes closer to the root are added to the path
													if (newLevel<level & nextChar.contentEquals(iChar)==false){
														path=path+iChar;
														level=newLevel;
														if (print) System.out.println("Path newLevel= "+path);
													}
												}
										 	}
											}
								 	}
								   path = path +branch;
							 	  }
		    	}
				    	  	  if (print2) System.out.println("Path completed  = "+path);
				    		 Paths[k]= path;	
		    }
		}

		//------------------------------------------------------------------
		
		private static void pathFinder(String tree){
			// cleanTree must run first, because findPaths expects no length characters and expects
			// signs only in front of leaves and of node names that follow ')'.
			tree=cleanTree(tree);
			// It takes the information from the tree and generates paths from all leaves to the root
			findPaths(tree);
		}
	
	//--------------------------------------------------------------------	
		// Function to apply grammar rules for path cancellations
		// Rules:
		// Two equal consecutive characters cancel, out and back
		// a+-a and a-+a are reduced to a
		// -------------------------------------------------------------------	
	private static String grammar(String path){
		// n is the length of the path
		int n=path.length();
		// thisChar will hold the characters at the position i in the input path
		String thisChar="";
		// nextChar will hold the character at position i + 1 in the 
		// Input path 
		String nextChar="";
		// Variable to save the original path for comparison
		String oldPath=path;
		// Variable to find out paths like a+-a, that can be simplified to a
		String plusMinus = "a+-a";
		// Variable to find out paths like a-+a, that can be simplified to a
		String minusPlus = "a-+a";
		// Reduces a leaf-to-leaf path formed as Paths[i] followed by Paths[j] reversed. Example:
		// Aa+ and +aB give Aa++aB; one pass removes ++ to give AaaB, the next removes aa to give
		// AB, so A and B meet at a with no inner link between them. Aa+ and -aC give Aa+-aC, which
		// has no equal neighbours and becomes AaC through the a+-a rule, so crossing the root adds
		// a's link.
		String two="";
		// N is the number of cancellation passes
		int N=path.length();
		// Up to path-length passes are made because removing one pair can bring a new equal pair
		// together, as ++ and then aa above.
		for (int j=1; j<N; j++){  
			// Scanning starts at index 1, so the leaf at index 0 is never compared with its
			// neighbour.
			int i=1; 
			while (i<n-1){
			thisChar=path.charAt(i)+""; 
			nextChar=path.charAt(i+1)+""; 
			two=thisChar+nextChar ;
				if (thisChar.contentEquals(nextChar)){
					i=i+2;
					// replace removes every occurrence of the pair anywhere in the path, not only
					// the one at i; n is re-read because the path shrinks.
					path = path.replace(two,"");
				}
				else {
					i=i+1;
				}
					n=path.length();
			}
				
		}
		// The root-crossing rules are applied once, after all cancellation passes.
		if (path.contains(plusMinus)){
			path = path.replace(plusMinus,"a");
		}
		if (path.contains(minusPlus)){
			path = path.replace(minusPlus,"a");
		}
		if (print2) System.out.println("input = "+ oldPath+" output = " +path);
		return path;
	}
	
	//--------------------------------------------------------------
	
	/**
	 * This method takes the paths from leaves to the root a and builds a symmetric distance matrix
	 */
		  	    
	private static double[][] matrixBuilder(){
		// Initializations
		double[][] M=new double[leavesInTree][leavesInTree];		  
		// path from leaf i to the root
		String pathLeafToa="";
		// path from the root to leaf j
		String pathaToLeaf="";
		// Builds a leavesInTree by leavesInTree matrix from Paths and the current shared
		// length arrays. For i and j different, the reduced path has a leaf at each end and node
		// names in between, and the distance is the two leaf lengths plus the inner-link length of
		// each name between them. Example: AaC with A=3, a=5 and C=6 gives 14.
		String pathLeafiToLeafj="";
		String innerNode="";
	for (int i=0; i<leavesInTree; i++){
		for (int j=0; j<leavesInTree; j++){
			pathLeafToa=Paths[i];
			// Reversing Paths[j] puts its side sign first, so the sign ends of both paths meet in
			// the middle where grammar can cancel them.
			pathaToLeaf=reverser(Paths[j]);
			// Recompose path
			pathLeafiToLeafj=pathLeafToa+pathaToLeaf;
			pathLeafiToLeafj=grammar(pathLeafiToLeafj); 
			// Now we have total path, we only need the lengths of leaves and links
			if(i!=j){
				String leaf=pathLeafiToLeafj.charAt(0)+"";
				int p=leaves.indexOf(leaf);
				double distance=lengthsLeaves[p];
				// Add lengths of inner links
				// We do not take the ends
				int n = pathLeafiToLeafj.length();
				// Relies on grammar having removed every sign, since each inner character is
				// looked up as an internal node name.
				for (int k=1;k<n-1;k++){
					innerNode=pathLeafiToLeafj.charAt(k)+"";
					p = internalNodes.indexOf(innerNode);
					distance=distance+lengthsInnerLinks[p];					
				}	
				leaf=pathLeafiToLeafj.charAt(n-1)+"";
				p=leaves.indexOf(leaf);
				distance=distance+lengthsLeaves[p];
				M[i][j]=distance;
			}
			else {
				// The diagonal is 0, and swapping i and j yields the mirrored path, so the matrix
				// is meant to be symmetric.
				M[i][j]=0.0;
			}
		} // j
				
	} //i
 		return M;
	}      

	//--------------------------------------------------------------
	/**
	  * Method that transforms a Newick's notation tree into a quasi-binary
	  * notation tree with + and - specifiers for entries and exits of links
	  
	  * @param tree Tree in Newick's notation
	    @return The quasi-binary notation tree
	  */
	private static String toQuasiBinaryInner (String tree){
		// An opening parenthesis adds + to the address, a node name drops the last sign, a comma
		// after a length adds -, and a closing parenthesis before a comma turns the last sign into
		// -. Example: ((A:3.0a:5.0,B:2.0a:5.0),C:4.0a:5.0) becomes
		// ((++A:3.0+a:5.0,+-B:2.0+a:5.0),-C:4.0+a:5.0).
		if(print2) System.out.println("Input tree at toQuasiBinaryInner = \n" + tree);
		//Initialize variables 
		String treeToBi ="";                                    
		String numeric=".:0123456789";
		// address will be the vector that carries the binary address for the
		// internal nodes
		String address="";
		// content carries the open parentheses until the next leaf
		String content="";
		// Variable to look at the current and next character in the tree
		String thisChar="";
		String nextChar="";
		// Variable to look at previous character in the tree
		String previousChar="";
		// Number of chars in tree
		int l=tree.length();
		for (int i=0; i<l; i++){
			thisChar=tree.charAt(i)+"";
			// Sentinel words stand in for the missing neighbours at the ends, so the checks below
			// never index outside the string.
			if (i<l-1){
			 nextChar=tree.charAt(i+1)+"";} else {
				 nextChar="end";
			 }
			if (i>0){
				previousChar=tree.charAt(i-1)+"";} else {
				previousChar="start";
			}
			// The open parentheses mean the establishment of a new
			// branch in the tree
			if (thisChar.contentEquals("(")){
				// content waits to grow
				content=content+thisChar;
				address=address+"+";
				if(print) System.out.println("Address = "+address);
			}
			// If character is a leaf, print it out with its content and address
			if (leaves.contains(thisChar)){
				// content, the run of opening parentheses since the last leaf, is written before
				// the leaf's address, so the parentheses survive in the output.
				treeToBi = treeToBi +content+address+thisChar;		 
				content="";
			}
			// Numerals belong to the lengths
			if (numeric.contains(thisChar)){
				treeToBi = treeToBi +thisChar;		 
			}
		// Now we work with internal nodes, we print the address we find
				if (internalNodes.contains(thisChar)){ 
					// Determine length
					int m=address.length();
		       	// A node name closes one level, so the last sign is dropped before the address is
		       	// written in front of the name; an empty address is written as +.
		       	if (m>0) address=address.substring(0, m-1);
		       	// If the address is empty we start with a plus
		       	if (address.contentEquals("")) address="+";
					treeToBi = treeToBi +address+thisChar;
				}      	
			if (thisChar.contentEquals(",")){
		       	treeToBi = treeToBi +thisChar;		 
		       	if(print) System.out.println("Address at ,1   = "+address);
		       	// After a length we add a - at end of address
		       	if (numeric.contains(previousChar)){
		       		address=address+"-";
		       	}               
		       	if(print) System.out.println("Address at ,2   = "+address);
			} // ,	
			// At close parentheses followed by a comma the last + becomes -
			if (thisChar.contentEquals(")")){
			    treeToBi = treeToBi+thisChar;
				if (nextChar.contentEquals(",")){
		        	// Determine length
	       			int m=address.length();
		       		// A closing parenthesis followed by a comma ends a + side subtree, so its last
		       		// sign becomes -.
		       		if (m>0) address=address.substring(0, m-1)+"-"; 
				}      
			}
		}//for 
		return treeToBi;
	}      

	//--------------------------------------------------------------------
	/**
	 * This method fills Record[] with couples {address, leaf or internal node}
	 * where the lengths are appended to the names
	 *  @param bTree Tree in quasi-binary notation including lengths
	 */
	public static void makeInputInner(String bTree){
	// Initialize counter of steps for the record being generated
	int counter=0;
	// Example: from ((++A:3.0+a:5.0,+-B:2.0+a:5.0),-C:4.0+a:5.0) it stores {++, A:3.0}, {+,
	// a:5.0}, {+-, B:2.0}, {+, a:5.0}, {-, C:4.0}, {+, a:5.0}, and lastUsedPosition becomes 12.
	// Parentheses and commas are skipped.
	int l = bTree.length();
	String thisChar="";
	String address = "";
	String binNumbers = "+-";
	String numeric=".:0123456789";
	for (int i=0; i<l; i++ ){
		thisChar=bTree.charAt(i)+"";
		if (binNumbers.contains(thisChar)){
		   address=address+thisChar;
		}
		// If a leaf or internal node has been identified, create {address,name} couple
		if (leaves.contains(thisChar) ||internalNodes.contains(thisChar)	){
	 		 Record[counter]=address;
	  	  	counter++;
	  	  	Record[counter]=thisChar;
	  	  	counter++;
	  	  	address="";	
		}
		if (numeric.contains(thisChar)){
			// Length characters are appended to the name stored last, so a length must follow a
			// name. The colon is kept, which gives labels like A:3.0 for drawStrings.
			Record[counter-1]=Record[counter-1]+thisChar;
		}
	}
	if (print) for(int i=0; i<counter; i=i+2) System.out.println(Record[i]+ " bbbb "+ Record[i+1]);
	// Record is filled again from index 0 on every call, and this count tells readers where the
	// current tree's pairs end.
	lastUsedPosition = counter; 
	if (print) System.out.println("lastUsedPosition ==== "+ lastUsedPosition);
}  

//--------------------------------------------------------------------------------------------
/**
 * Displays matrix in table form
 * @param Matrix pairwise distance matrix for  tree's leaves
 * @param title Title printed above the table
 */

private static void printMatrix(double[][] Matrix, String title){	
	// Column and row headers are the first m leaf letters, so row i belongs to the leaf whose
	// letter is at index i, matching how the matrices are built.
	System.out.println("\n"+title);	    		
	int m = Matrix.length;
	// Head row
	System.out.print("\t");
	// Leaf notation in tabular form
	for (int j=0; j<m; j++){
		 	System.out.print(leaves.charAt(j)+"\t");
	}
	System.out.println();
	// Rows
	for (int i=0; i<m; i++) {
	   	System.out.print(leaves.charAt(i)+"\t");
	   	// Distances
	   	for (int j=0; j<m; j++) {
	   		System.out.print(Matrix[i][j]+"\t");
	   	}
	   	System.out.println();
	} 
}
//-------------------------------------------
	  /**
	   * This method builds a matrix of distances among the tree's leaves
		* @param  tree The tree for which the matrix will be built               
		* @return The symmetric distance matrix among the tree's leaves 
	   */
	public static double[][] associatedMatrix(String tree){
		// This is the only route that fills Record, so whichever tree passed through it last, the
		// target at start-up or the tree last visualized, is what the next drawing copies. Evolution goes
		// through distanceMatrix instead and leaves Record as it is.
		if(print) System.out.println("Tree  at translate = "+ tree);
		//Variable for Distance matrix among leaves
		double[][] M;
		// Transform original tree to quasi-binary notation
		String bTree = toQuasiBinaryInner(tree); 
		if (print2) System.out.println("Selected tree in pseudo-Newick's notation = \n" + simplify(tree));
		if (print2) System.out.println("Tree in quasi-binary notation: \n"+ bTree);
		// Record[] is filled for the visualization of the tree
		makeInputInner(bTree);
		
		// It generates paths from all leaves to the root
		pathFinder(bTree);
		//  Distance matrix among tree's leaves
		M=matrixBuilder();
		printMatrix(M, "Target Distance Matrix = \n" + "Distance Matrix associated to the leaves of target tree");
		return M;
	}

//--------------------------------------------------------------------------------------------
// Initialize matrix of lengths
	private void initialize(){
		//Matrix of lengths must be initialized to random values
		for (int i=0; i<N;i++) {
			// nextInt(maxLength) yields 0 to 9, so initial and mutated lengths can be 0, unlike
			// the 1 to 9 from makeLengths. All maxNumberOfLeaves slots are filled, but only the
			// first numberOfLeaves of each row are copied out.
			for (int j=0; j<2;j++) {
				for  (int k=0; k<maxNumberOfLeaves; k++){
					oldLengths[i][j][k]=r.nextInt(maxLength);
				}
			}
		}
	}
	
//  Transfers one generation to the next
	private static void newToOld(){
		// Copies every slot, including slot 0 that holds the preserved best individual.
		for (int i=0; i<N;i++) {
			for (int j=0; j<2;j++) {
				for  (int k=0; k<maxNumberOfLeaves; k++){
					oldLengths[i][j][k]=newLengths[i][j][k];
				}
			}
		}
		
	}
	
	//  Transfers individual of reproductive generation to service vector in main program
		private static void oldToService(int i){
			// Loads individual i into the shared arrays that insertLengths and matrixBuilder read,
			// so it must run before either for that individual. The cast to int truncates the
			// stored doubles.
			for  (int k=0; k<numberOfLeaves; k++){
					lengthsLeaves[k]=(int) oldLengths[i][0][k];
			}
			for  (int k=0; k<numberOfLeaves; k++){
				lengthsInnerLinks[k]=(int) oldLengths[i][1][k];
			}
				
			}
	
	//---------------------------------------------------------
private static double absDistance(int n, double[][] M1, double[][] M2){
	// Sums the absolute differences over the upper triangle only, since both matrices are
	// symmetric. Example: differences of 2 at [0][1] and 1 at [1][2] give 3.
	double abs=0.0;
	for (int i=0; i<n;i++) {
		for (int j=i+1; j<n;j++) {
			abs=abs+ Math.abs(M1[i][j]-M2[i][j]);
		}
	}	
	return abs;
}
//---------------------------------------------------------
	/**
	 * This method converts the tree and finds its distance matrix
	 * @param tree Tree with lengths
	 * @return The distance matrix among the tree's leaves
	 */
	
	private static double[][] distanceMatrix(String tree){ 
		// Transform of a Newick's tree to get a quasi-binary tree
	    String s = toQuasiBinaryInner(tree);
	// Same conversion as associatedMatrix, but without makeInputInner or printing. The lengths
	// summed come from the shared arrays, not from the digits written in tree.
	if (print4) System.out.println("\n Tree = "+s);
	pathFinder(s);
	double[][] M = matrixBuilder();
	return M;
}

	//---------------------------------------------------------
private double findDistances(String topology){
	// Scores every individual against targetMatrix, stores the scores in distance, picks best, and
	// builds bestTree from best's lengths. It returns the lowest distance. Afterwards the shared
	// arrays hold best's lengths.
	for (int i=0;i<N;i++){
	// Convert old generation vector into lengths
	oldToService(i);
	// Insert the lengths of individual i in its topology
	String tree = insertLengths(topology);
	if (print4) System.out.println("\n Tree = "+tree);
	// Build distance matrix for tree with lengths of individual i
	double[][] M = distanceMatrix(tree);
	if (print4) printMatrix(M, "Distance Matrix associated to   leaves of  tree");
	//Compute absolute distance from its distance matrix to the target matrix
	double d=absDistance(numberOfLeaves,  targetMatrix, M);
	if (print3) System.out.println("\n Individual "+i+":\n"+tree);
	distance[i]=d;
	if (print4) System.out.println(i+" Dist to tarrrrrrget = "+distance[i]);
	}
	//Find minimum distance
	double min=distance[0];
	// Strict comparison keeps the first individual among equal minimum distances.
	best=0;
	for (int i=1;i<N;i++){
		if (distance[i]<min)	{
			min=distance[i];
			best=i;
		}
	}
	// Reconvert vector to lengths of best individual, i.e., with min distance
	oldToService(best);
	bestTree=insertLengths(topology);
	if (print4) System.out.println("\n Distance + BestTreeeeeee  = "+ min+" \n"+bestTree+"  "+"\n");
	return min;
}
	 //-------------------------------------------
   /**
    * Function to exchange distance to fitness.
    * Fitness is a linear function of distance: the minimum distance gets fitness 1
    * and the maximum distance gets fitness 0.
    */
	private void makeFitnesses(){
		// Find maximum and minimum distance
		double maxD=distance[0];
		// Maps distance linearly to fitness, giving 1 at the minimum and 0 at the maximum.
		// Example: minD=4 and maxD=12 give b=-0.125 and a=1.5, so distance 8 gets fitness 0.5.
		double minD=distance[0];
		double a,b=1.0;
		for (int i=1; i<N;i++){
			if (distance[i]>maxD){
				maxD=distance[i];
			}
			if (distance[i]<minD){
				minD=distance[i];
			}
		}
		// When all distances are equal the slope would divide by zero, so every individual gets
		// fitness 1.
		if (minD==maxD){
			for (int i=0; i<N;i++){
				fitness[i]=1.0;
				
			}
		} else {
			for (int i=0; i<N;i++){
				b=1.0;
				// Slope is inverse of delta d
				b=b/(minD-maxD);
				a=-b*maxD;
				fitness[i]=a+b*distance[i];
				if (print3) System.out.println("Individual = "+i+" has distance "+ distance[i]+" fitness "+ fitness[i]);
			}
		}
	}
	//------------------------------------------------------------------------
	private void reproduction(){
		// Fitness must come from the distances just computed by findDistances, which also set
		// best.
		makeFitnesses();
		// Reproduction transfers individuals from old to new generation
		// Best individual is copied at position 0
		
	for (int j=0; j<numberOfLeaves;j++) {
		// Slot 0 always receives the best individual unchanged; mutation and recombination start
		// at index 1, so it passes to the next generation intact.
		newLengths[0][0][j]=oldLengths[best][0][j];
		newLengths[0][1][j]=oldLengths[best][1][j];
	}
	
	int k;
	double q;
	boolean go;
	for (int i=1; i<N;i++){
		go=true;
		 
		// We randomly select an individual to clone its lengths,
		// it is accepted with probability equal to its fitness
		while (go==true){
			// Rejection sampling: a random individual is accepted with probability equal to its
			// fitness. The loop ends because the best individual has fitness 1 and nextDouble is
			// below 1, while an individual with fitness 0 is never copied.
			k=r.nextInt(N);
			q=r.nextDouble();
			if (print4) System.out.println("Individual = "+k+" with fitness " +fitness[k]);
				
			if (q<fitness[k]){
				// Copy lengths
				for (int j=0; j<numberOfLeaves;j++) {
					newLengths[i][0][j]=oldLengths[k][0][j];
					newLengths[i][1][j]=oldLengths[k][1][j];
				}
				
				go=false;
				if (print4) System.out.println("Individual = "+k+" with fitness "  + fitness[k]+ "->" +i);
			}
		}
	}
}
//--------------------------------------------------	
	/**
	 * This method produces mutants in individuals 100xm% of time
	 */
	
	private void mutation(){
	// Starting at 1 keeps the elite copy in slot 0. Each leaf length is redrawn with probability
	// m, 0.5 here. Only inner links with index below numberOfLeaves-2, the node names in use, are
	// mutated.
	for (int i=1; i<N ; i++) {	
		// For each individual
		for (int k=0; k<numberOfLeaves; k++) {
			// We randomly select if length k of a leaf is mutated
			double q=r.nextDouble();
			if (q<m){
				// A new random length is chosen
				newLengths[i][0][k]=r.nextInt(maxLength);
			}
		}
		
		for (int k=0; k<numberOfLeaves-2; k++) {
			// We randomly select if length k of an inner link is mutated
			double q=r.nextDouble();
			if (q<m){
				// A new random length is chosen
				newLengths[i][1][k]=r.nextInt(maxLength);
			}
		}  //Mutation of inner links
	}
}
//-----------------------------------------------------------------------------------------
/**
* Produces recombinant individual l: either the lengths of leaves or the lengths of
* inner links are taken from a random individual from a random site on
*/
	private static void  recInd(int l){
	// For individual l, it draws a coin, a donor k and a cut site. Slots before the site keep l's
	// own values, and slots from the site on come from k, in either the leaf row or the inner-link
	// row. Example: four leaves, coin 0, site 2: leaves 0 and 1 stay l's, leaves 2 and 3 come from
	// k. The other row is left as reproduction and mutation made it.
	int a=r.nextInt(2);	
		// k may equal l or 0, in which case the copied values are unchanged or come from the
		// elite.
		int k=r.nextInt(N);
		if (a==0){
		int site = r.nextInt(numberOfLeaves);
	for (int j=0; j<site ; j++) {
			newLengths[l][0][j]=oldLengths[l][0][j]; 
	}	
	
	for (int j=site; j<numberOfLeaves ; j++) {
			newLengths[l][0][j]=oldLengths[k][0][j]; 
	}
		} else { 
			// nextInt needs a positive bound, so this branch requires numberOfLeaves above 2.
			int site = r.nextInt(numberOfLeaves-2);
	for (int j=0; j<site ; j++) {
		newLengths[l][1][j]=oldLengths[l][1][j]; 
}	

	for (int j=site; j<numberOfLeaves ; j++) {
		newLengths[l][1][j]=oldLengths[k][1][j]; 
}  
		}
	}
//--------------------------------------------------------------
/**
 * We make recombination for population size units, one generation descends from recombination from ancestors
 */
	private static void recombination(){
		// Every recombinant reads from oldLengths, so copying new to old first gives all of them
		// the same post-mutation population to draw from, unaffected by individuals already
		// recombined.
		if (print) System.out.println("\nRECOMBINATION\n");
		// We move from new generation to old generation before recombination
		// But the best individual 0 previously found must not be tampered in the new generation
		newToOld(); 
		// Recombination is done for all other individuals
		for (int l=1; l<N;l++){
			recInd(l); 
		}
	}                                  

//---------------------------------------------------------------
	/**
	 * It evolves the initial set of individuals from 1 to n generations and gives back
	 * the smallest distance to the target
	 * @param topology The topology without lengths of the branches
	 */
private double evolveLengths(String topology){
	// Each generation scores the population, keeps the best in slot 0, fills the rest by
	// fitness-weighted copying, mutates them, recombines them, and makes the result the next old
	// generation. The returned value and bestTree describe the last population that was scored,
	// not the one produced after it.
	if (print4) System.out.println("\n========Evolution of lengths for topology = "+topology);
	//Random initialization of population
	initialize();
	// With numberOfGenerations at 0 the loop never runs and -1 is returned.
	double min=-1;
	//Evolution over the number of generations specified in program
	for (int gen=0; gen<numberOfGenerations;gen++){
		if (print4) System.out.println("\n=== Gen = "+gen);
		min = findDistances(topology);                          
		//Reproduction
		reproduction();
		//Mutation
		mutation();
		//Recombination
		recombination();
		// The recombined generation becomes the one that findDistances scores next.
		newToOld();
	};
	return min;
}
//----------------------------------
class DynamicTree11 extends JPanel {

	private static final long serialVersionUID = 1L;
    /**
     * Each node's user object is a topology string; the root holds the seed, and every child has
     * one more leaf than its parent.
     */
    protected DefaultMutableTreeNode rootNode;
    protected DefaultTreeModel treeModel;
    protected JTree tree;

    // nextLeaf points to the next leaf to use to ramify the tree: D 
    char nextLeaf=leaves.charAt(3);
	// Stands for ancestor number, first one was a, then next is b, ... 
    char nextIntNode=internalNodes.charAt(1);

    // Number of generations of topologies produced
	int counterGen=0;

    public DynamicTree11() {
        // GridLayout(1, 0) lets the scroll pane fill the whole panel.
        super(new GridLayout(1, 0));

        //Create a tree that allows one selection at a time.
        rootNode = new DefaultMutableTreeNode(seed);
        treeModel = new DefaultTreeModel(rootNode);
        treeModel.addTreeModelListener(new MyTreeModelListener());
        tree = new JTree(treeModel);
        // Editing lets the user change a node's text, and unveilTree then returns whatever string
        // the node holds.
        tree.setEditable(true);
        tree.getSelectionModel().setSelectionMode
                (TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setShowsRootHandles(true);

        //Create the scroll pane and add the tree to it. 
        JScrollPane scrollPane = new JScrollPane(tree);
        add(scrollPane);
    }
//-----------------------------

    /**
     * Chooses the tree specified as the user object in the selected path.
     * The root is chosen if nothing is selected.
     * @return The tree in Link notation
     */
    public String unveilTree(){
        DefaultMutableTreeNode selectedNode=null ;
    	TreePath selectedPath = this.tree.getSelectionPath();	
    	if (selectedPath == null) {//Nothing is selected.   
    		selectedNode=rootNode;     
    	} else {	
    		selectedNode= (DefaultMutableTreeNode)
    			selectedPath.getLastPathComponent();
    	} 
    	// Tree is always the object in the node
    	String tree = selectedNode.toString();
    	if (print) System.out.println("\nSelected tree at unveilTree() = "+ tree);
    	return tree;
    }    
   //------------------------------------
    
    public DefaultMutableTreeNode addObject(
    		DefaultMutableTreeNode parent,
            Object child, 
            boolean shouldBeVisible) {
        DefaultMutableTreeNode childNode =
                new DefaultMutableTreeNode(child);
        // Default node's parent is rootNode
        if (parent == null) {
            parent = rootNode;
        }
        //It is important to notify the model using its insertNodeInto method. If instead you just call add, the model doesn't know that a node has been inserted.
        treeModel.insertNodeInto(childNode, parent,
                parent.getChildCount());
 
        //Make sure the user can see the lovely new node.
        if (shouldBeVisible) {
            tree.scrollPathToVisible(new TreePath(childNode.getPath()));
        }
        return childNode;
    }
    

//------------------
    
    /**
     * Reproduction of population of leaves: every leaf of the tree of topologies
     * gets one child for each internal node of its topology
     * @return null
     */
    private DefaultMutableTreeNode reproductionOfLeaves(){
		// Walks the JTree depth first and, for every node with no children, makes one child
		// topology per occurrence of an internal node name in its string. Leaf and node letters
		// come from counterGen, so call k adds leaf D+k and node b+k everywhere. Example: the seed
		// has three occurrences of a, so the first call gives the root three children. When the
		// children reach numberOfLeaves leaves, each is also scored by evolveLengths on the
		// EvoTree that owns this panel.
		if(print) System.out.println("counterGen = "+ counterGen);
		DefaultMutableTreeNode node=null;
		// For all nodes reading in depth
		Enumeration<?> e = rootNode.depthFirstEnumeration(); 

		// When we hit a leaf, we expand it
		int indexOfTopologies=0;
		while( e.hasMoreElements() )   { 
			node = (DefaultMutableTreeNode)e.nextElement(); 
			if (node.isLeaf()) {
				String parentTree = node.toString();
				if (print) System.out.println("ParentTree = "+ parentTree);
		    	// Base is D + number of generations
		    	char nextLeaf = leaves.charAt(3+counterGen);
		    	// Base is b + number of generations
		    	char nextIntNode = internalNodes.charAt(1+counterGen); 
		        String link="";
				// Replacement of link by the rule 2 of rewriting process
				// a->(ab,cb)
				String replacement = "";
		        // Variable that will hold the child tree
		        String newTree = "";
	        	int l = parentTree.length();
	        	// A child tree is produced at each internal node of the parent tree
	        	for (int i=0; i <l; i++){
	        		char I = parentTree.charAt(i);
	        		// Each occurrence counts, so a name written several times yields several
	        		// children, possibly with the same shape.
	        		if (charIsInternalNode(I)==true){
	        			// a is before I
	        			char a=parentTree.charAt(i-1);
	        			// If I closes a subtree, rule 2 re-associates the subtree
	        			// and plants the new leaf
	        			if (a == ')') {
	        				newTree=useRule2(parentTree,i,nextLeaf,nextIntNode);
	        			}
	        			else {
			    	        // Link to be replaced
							link=""+a+I+"";
							// New clade to replace link
							// (A)->((A,B)) in the generator of reference trees  
							replacement = "("+a+nextIntNode+","+nextLeaf+""+nextIntNode+")"+I+"";  
							// Substitution of link by clade in the parent tree
							newTree = parentTree.replace(link, replacement);
	        			}
	        			// Lengths are evolved only when the topology has all leaves
	        			if ((4+counterGen)==numberOfLeaves) {
	        				// Compute lengths of links by means of evolutionary algorithm and compare
	        				// with distances of target lengths
	        				double distance=evolveLengths(newTree);
	        				// evolveLengths leaves bestTree set to the best individual's tree,
	        				// printed next to the topology's index among the full-size ones.
	        				System.out.println("\n====================\nIndex + " +"Topology + distance to target + best tree: \n"+indexOfTopologies+ ":  "+newTree+ " -> "+ simplify(newTree)+ " " +distance+"\n"+ bestTree+"\n");
	        				//Check matrix
	        				if(print5){ 
	        					// Recomputes the best tree's matrix to confirm the reported
	        					// distance; it does not touch Record.
	        					double[][] M= distanceMatrix(bestTree);
	        					if(print5) printMatrix(M,"Distance Matrix associated to leaves of  tree");
	        					double d=absDistance(numberOfLeaves,  targetMatrix, M);
	        					System.out.println("Dist to target = "+d);
	        				}
	        				// Counter of topologies with all leaves
	        				indexOfTopologies++;	
	        			}
	        			// addObject inserts through the model, so the JTree shows the child; the
	        			// stored string carries no lengths.
	        			addObject(node, newTree, true);
	        		}
	        	}
			}
		} 
	    // Advancing once per call keeps every topology of one call on the same new leaf and node
	    // letters.
	    counterGen++;
	return null;
}
//------------------    
   
    class MyTreeModelListener implements TreeModelListener {
        public void treeNodesChanged(TreeModelEvent e) {
            DefaultMutableTreeNode node;
            node = (DefaultMutableTreeNode)
                     (e.getTreePath().getLastPathComponent());
 
            /*
             * If the event lists children, then the changed
             * node is the child of the node we've already
             * gotten.  Otherwise, the changed node and the
             * specified node are the same.
             */
            int[] indices = e.getChildIndices();
            // For an edited child, getChildIndices lists its index under the path's last node, and
            // the first entry is used; for the root it is null.
            if (indices != null) node = (DefaultMutableTreeNode)(node.getChildAt(indices[0]));
 
            System.out.println("The user has finished editing the node.");
            System.out.println("New value: " + node.getUserObject());
        }
        
        public void treeNodesInserted(TreeModelEvent e) {
        }
        public void treeNodesRemoved(TreeModelEvent e) {
        }
        public void treeStructureChanged(TreeModelEvent e) {
        }
    }
    
 }
    
//-----------------

    class DrawBiTree7 extends JPanel {
    	private static final long serialVersionUID = 1L;
    	/**
    	 * The field and the inner class share the name drawingPane28; the constructor assigns an
    	 * instance of that class to it.
    	 */
    	private JPanel drawingPane28;
    	JScrollPane scroller;
        /**
         * Set by sizeOfTree. Drawing uses verticalSize - y as the screen y, so upward moves in
         * tree coordinates become upward on screen.
         */
        int verticalSize;
        int horizontalSize;
        // Scaling is implemented by multiplying the movements of points
        // by a scaling factor
        int scale=1; 
        // Horizontal step is a constant, repeated as many times is required
        // for each level
        int horizontalLength=30; 
        /**
         * sizeOfTree replaces this with 2*verticalSize on each paint, and scale times this value
         * is the first vertical step used by DrawTree2 and drawStrings.
         */
        int verticalLength =10; 
        String NwTree ="";
        boolean print=false;
        // Y coordinates of the names drawn
        int[] yCoordinate=new int[1000];
        JLabel instructionsLeft;
        // This window's own copy of the tree in Record, so that a later Visualize leaves it as it is
        String[] Record=EvoTree.Record.clone();
        int lastUsedPosition=EvoTree.lastUsedPosition;
        /**
         * Constructor for DrawBiTree7 class. 
         */
             	 
    	public DrawBiTree7 (){
    		// The label shows the selected tree simplified, for example ((A,B),C). The white pane
    		// scrolls inside a 500 by 500 viewport.
    		super(new BorderLayout());
    		JPanel instructionPanel = new JPanel(new GridLayout(0,1));
    		instructionsLeft = new JLabel("Tree (pseudo-Newick's notation) = "+simplify(selectedTree));
    		instructionPanel.setFocusable(true);
    	 	instructionPanel.add(instructionsLeft);
    	 	drawingPane28 = new drawingPane28();
    	 	// Background of area with drawing is set to white
    	 	drawingPane28.setBackground(Color.white);
    		// Area to be scrolled
    		JScrollPane scroller= new JScrollPane(drawingPane28);
    		// Draw it in 500 x 500
    		scroller.setPreferredSize(new Dimension(500, 500));
    		scroller.revalidate();
    		add(instructionPanel, BorderLayout.PAGE_END);
    		add(scroller, BorderLayout.CENTER);
    	}
  
    	class drawingPane28 extends JPanel {
    	    private static final long serialVersionUID = 1L;
    	    
    		/**
    		 * centerX and centerY offset the left end of the base line.
    		 */
    		int centerX = 1;
    		int centerY = 1;
    		// Positioning variables for points at left end and right end
    		int x00;
    		/**
    		 * x00,y00 is the base line's left end, where label walks start; x11,y11 is its right
    		 * end, where line walks start.
    		 */
    		int y00;
    		int x11;
    		int y11;
    		// H horizontal distance, V vertical
    		// distance
    		int H;
    		/**
    		 * V halves at each level of an address, so deeper siblings are drawn closer together.
    		 */
    		int V;
    		String path ="";
    		char direction;
 
        /**
         * Sizes the pane from the font and the leaf count. Example: font height 15 gives hgt 23,
         * so with four leaves verticalSize is 92 and the preferred height is 920. horizontalSize
         * is the width of Aa plus 2 plus 30 per leaf at scale 1.
         */
        private void sizeOfTree(Graphics2D g2d){
			Font font = g2d.getFont();
			FontMetrics metrics= g2d.getFontMetrics(font);
			int lengthText= metrics.stringWidth("Aa")+2;
			int hgt = metrics.getHeight()+8;
			if (print) System.out.println("height of letters = "+ hgt);
			// Fix horizontal length
			H=scale*horizontalLength;
			// Fix vertical length
	 		V=scale*verticalLength;
			horizontalSize = lengthText+ H*(numberOfLeaves);
			verticalSize = hgt*(numberOfLeaves);
			Dimension area =new Dimension(horizontalSize,12*verticalSize);
			drawingPane28.setPreferredSize(area);
			 drawingPane28.revalidate();
    		// V was already taken from the old value, so the new verticalLength takes effect in
    		// DrawTree2 and drawStrings.
    		verticalLength=2*verticalSize;
    		// centerX allows for the tree to have any 
     		// location in the X axis
    		x00=scale*centerX;                             
    	    // Since drawing uses verticalSize - y, the base line lands at screen y 600 -
    	    // scale*centerY, which is 599 with the default values.
    	    y00=scale*centerY+verticalSize-600;
    	// Right point for tree
    		x11=(x00 + scale*horizontalLength);
    	//Same height Y for left and right ends of line
    		y11 = y00;
    		}
	
 
			//----------------
    		
			/**
			 * Draws a tree with connecting lines
			 * lastUsedPosition stands for the length of the coordinational Record[] array
			 */
        	private void DrawTree2(Graphics2D g2d){
        		// For each record it reads the sign address and draws one step per sign: a
        		// vertical segment of V, up for + and down for -, then a horizontal segment of H
        		// to the right. V then halves. Example: with verticalSize 92 at scale 1, the
        		// address ++ rises 184, then 92.
        		if (print) System.out.println("LastUsedPositoon at DrawTree2=  "+ lastUsedPosition);
        		for( int i =0; i < lastUsedPosition; i=i+2) {
        			path =  Record[i];
		    		if (print) System.out.println(i+" Path = "+path);
        			// Record number [i] corresponds to path with 
        		    // ramifications and changes of slope
		    		
        			// Left end              
        			Dimension center= new Dimension(x11,y11);
        			int x0,y0,x1,y1;
        			// V restarts for every record, because each address is walked from the base
        			// line.
        			V=scale*verticalLength;
        			// We sweep the complete path reading the string
        			for (int j=0; j<path.length();j++) {
        				direction=path.charAt(j);
        				    // center carries the running point of the walk from one step to the
        				    // next.
        				    x0=center.width;
        				    y0=center.height;
        					x1 = x0;
        				// When direction is +, the point gets higher
        				if (direction=='+'){
        					y1=y0+V;
        					center.height=center.height+V;
        				}
        			// Otherwise it gets lower
        				else {
        					y1 =y0-V;
        					center.height=center.height-V;
        				}
        				// Y axis starts in verticalSize and goes down to normal coordinates for intrinsic graphics with origin at top
        				g2d.drawLine(x0, verticalSize-y0, x1, verticalSize-y1);
        				// Draw Horizontal
        				g2d.drawLine(x1, verticalSize-y1, x1+H, verticalSize-y1);
        				// Displacement to the right
        				center.width=center.width+H;
        				// Vertical step is halved at each level
        				V=V/2;
        				
        		}
        			
        		}// for
				
            }//-----------------
        	
        	/** 
        	 * Method that draws the names of leaves and internal nodes with their lengths
        	 * at the end of their paths
        	 */
        	private void drawStrings(Graphics2D g2d){
        		// Walks each address the same way as DrawTree2 but starts from x00, one step H
        		// left of where lines start. Each label therefore lands one pixel above the start
        		// of the last horizontal segment drawn for that name.
        		int counter=0;
    			// Entry 0 first gets the base line's screen y and is then replaced by the first
    			// label's y.
    			yCoordinate[counter]=verticalSize-y00;
        		for( int i =0; i < lastUsedPosition; i=i+2) {
        			
        			path =  Record[i];
        			// Record number [i] corresponds to path with 
        		    // ramifications and changes of slope  
        			String s=Record[i+1];
        			// Left end              
        			// Points where new points are calculated; a fresh Dimension is made for each
        			// record.
        			Dimension target = new Dimension(x00,y00);
        			V=scale*verticalLength;
        			// We sweep the complete path reading the string
        			for (int j=0; j<path.length();j++) {
        				direction=path.charAt(j);
        				// When direction is +, the point gets higher
        				if (direction=='+'){
        					target.height=target.height+V;
        				}
        			// Otherwise it gets lower
        				else {
        					target.height=target.height-V;
        				}
        				target.width=target.width+H;
        				// Vertical step is halved at each level
        				V=V/2;
        			}
        			
        			// Record[i+1] is the name with its length, for example A:3.0.
        			g2d.drawString(s,target.width+1, verticalSize-target.height-1);
          			yCoordinate[counter]=verticalSize-target.height-4;
        			counter++;
        		}//i
        	}
        	
        	
			/**
			 * DrawBasic draws the base line from the left end to the right end. 
			 * Then the tree and the names are drawn.
			 */
        	
        	private void drawBasic(Graphics2D g2d) {
				// Everything is drawn in red. The base line uses the coordinates sizeOfTree has
				// just set.
				g2d.setColor(Color.red);
				// Size of tree is computed from the number of leaves
				sizeOfTree(g2d);
				g2d.drawLine(x00, verticalSize-y00, x11, verticalSize-y11);
				
         	// lines
				DrawTree2(g2d);
        	// strings
				drawStrings(g2d);
			
        		}
			//---------------
        	/**
        	 * Paint component override
        	 */
        	@Override
        	protected void paintComponent(Graphics g) {
				// Clears the pane with its white background before drawing.
				super.paintComponent(g);
				// Draw inside pane
				Graphics2D g2d = (Graphics2D) g;
				// The font is set before drawBasic, because sizeOfTree measures text with it.
				Font font = new Font ("Arial", Font.PLAIN, 12);
				g2d.setFont(font);
				// Antialiasing
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				// Call to drawBasic
				drawBasic(g2d);
			}
  
		}//-DrawPanel
  
        //--------------------------
        
        void createAndShowGUI(){
	    //Create and set up main canvas window where frame is
	    //displayed
        
	    JFrame frame = new JFrame(("Tree (Link notation) = "+simplify(selectedTree)));
		// Closing a drawing frame disposes only that frame, so several trees can be viewed and
		// closed while the main window keeps running.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		//Create and set up the content pane.
	    JComponent newContentPane = new DrawBiTree7();
		newContentPane.setOpaque(true); //content panes must be opaque
		frame.setContentPane(newContentPane);
		//Display the window.
		frame.pack();
		frame.setVisible(true);
        }
        
        
}
	//---------------------------------------------------------
  	
}

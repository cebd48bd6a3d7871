/*
 * Grows tree topologies from a three-leaf seed string and draws the one the user picks. The seed
 * is the root of a Swing JTree, and generateTrees asks DynamicTree7 for numberOfLeaves-3
 * generations; each generation gives every node without children one child for each lowercase link
 * letter in its string. When Visualize is pressed, the chosen string gets random lengths,
 * toQuasiBinaryInner rewrites it with '+'/'-' path prefixes, and makeInputInner splits it into the
 * shared Record array and lastUsedPosition. DrawBiTree3 then opens a window whose painting walks
 * Record, turning each '+' into an upward step and each '-' into a downward step, with the step
 * height halving at each level. The tree panel must exist before generateTrees runs, and translate
 * must fill Record before the drawing window paints.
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

 /* Creates a tree in Swing and prints information about the tree.
 It works by making a tree with one element, updating it
 and then wiping-out the first and adding the subtree.
 - Uses the rule: a -> (a_, b_)a, builds (a_, b_)a from a. 
 - Selects the right position to implement a rule by skipping 
 the subtree (a_, b_) that is already present. 
 */

public class TreeOfTrees4 extends JPanel  implements ActionListener {
    private static final long serialVersionUID = 1L;

    //SEED To generate trees. 
	private static String seed = "((Aa,Ba),Ca)";

	/**
	 * Leaf labels. A leaf's index here also selects its random length in addLengths, and
	 * generation g adds the leaf at index 3+g.
	 */
	private static String leaves = "ABCDEFGHIJKLMNOPRSTUVWXYZ";
	/**
	 * Link labels. Generation g writes the letter at index 1+g, and the index selects the link's
	 * random length.
	 */
	private static String internalNodes = "abcdefghijklmnopqrstuvwxyz";

	/**
	 * Gates the debug output; print2 gates only the two lines printed by translate.
	 */
	private static boolean print = false;
    private static boolean print2 = true;  // ---- to print outut

	// The variable below determines the number of leaves in generated able
	// trees.
	// A topology made from the seed has 3 leaves, so all other trees
	// have more leaves.

	private static int numberOfLeaves = 6;
	/**
	 * Lengths are drawn from 0 to maxLength-1, so with 10 each length is one digit.
	 */
	private static int maxLength = 10;

	// Record is the array where I save a tree linearized into address-leaf
	// pairs.

	private static String Record[] = new String[10000];
	/**
	 * Number of Record slots written by the last makeInput or makeInputInner call. It is always
	 * even, since each entry takes an address slot and then a label slot; the drawing loops stop
	 * here.
	 */
	private static int lastUsedPosition;
	/**
	 * Tree string last chosen with Visualize, with lengths added. DrawBiTree3 reads it for its
	 * label and its window title.
	 */
	private static String selectedTree = "";

	/**
	 * Static so the static generateTrees can reach the panel; it is set only when the constructor
	 * runs.
	 */
	private static DynamicTree7 treePanel;
	
    private static String VISUALIZE_COMMAND = "Visualize";
    /**
     * Created without a seed, so the lengths differ from run to run.
     */
    private static Random r = new Random();

    //Create a panel that uses BorderLayout.
    public TreeOfTrees4() {
        super(new BorderLayout());

        // One-column strip at the bottom that holds the instruction label and the Visualize
        // button.
        JPanel instructionPanel = new JPanel(new GridLayout(0,1));
        
        JLabel instructionsLeft = new JLabel("Select  a tree and click the Visualize button.");
        instructionPanel.setFocusable(true);
        instructionPanel.add(instructionsLeft);
        add(instructionPanel, BorderLayout.PAGE_END);
        
        // Create the button.
        JButton visualizeButton = new JButton("Visualize");
        // The panel itself listens for the click, and actionPerformed matches this command.
        visualizeButton.setActionCommand(VISUALIZE_COMMAND);
        visualizeButton.addActionListener(this);
        
        // Create the panel where we generate tree topologies.
        treePanel = new DynamicTree7();
        // The tree of trees takes the center of the window at this preferred size.
        treePanel.setPreferredSize(new Dimension(1200, 800));
        
        // Lay out the UI.
        instructionPanel.add(visualizeButton);    
        add(treePanel, BorderLayout.CENTER);
    }
   
	// Listens to the Visualize button
	
	public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        
        // Order matters: selectedTree must hold the final string and translate must fill Record
        // and lastUsedPosition before DrawBiTree3 is built and painted, because both read that
        // shared state.
        if (VISUALIZE_COMMAND.equals(command)) {
        	selectedTree = treePanel.unveilTree();

        	System.out.println("\nSelected tree in Link notation after unveilTree() = \n" + selectedTree);
   //     	Give lengths to links.
        	selectedTree = addLengths(selectedTree);
        	System.out.println("\nSelected tree with random lengths of Links = \n" + selectedTree);

        	translate(selectedTree);
        	// This instance only opens the window; its createAndShowGUI builds a second
        	// DrawBiTree3 as the frame's content pane.
        	DrawBiTree3 drawer = new DrawBiTree3();
        	drawer.createAndShowGUI();
        	}
    }
	
	// Adds random lengths to Links. 
	
	public static String addLengths(String treeLinkN)
	{
		// Each letter gets exactly one length, so every occurrence of a link letter carries the
		// same value. Only the first numberOfLeaves indices are filled; higher indices keep 0.
		int alphabetSize = leaves.length();
		int lengthsLeaves[] = new int[alphabetSize];
		int lengthsInnerNodes[] = new int[internalNodes.length()];
		for (int i=0; i<numberOfLeaves; i++)
		{
			lengthsLeaves[i] = r.nextInt(maxLength);
			lengthsInnerNodes[i] = r.nextInt(maxLength);	
		}
		
		String thisChar ="";
		String newTree = "";
		int treeLength = treeLinkN.length();
		// Parentheses and commas are copied unchanged. Example: "(Aa,Ba)" with A given 3, B given
		// 1 and a given 7 becomes "(A:3a:7,B:1a:7)".
		for (int i=0; i<treeLength;i++)
		{
			thisChar = treeLinkN.charAt(i) + "";
			newTree = newTree + thisChar;
			if (leaves.contains(thisChar)) 
				{
				 int index = leaves.indexOf(thisChar);
				 newTree = newTree + ":" + lengthsLeaves[index];
				}
			if (internalNodes.contains(thisChar)) 
			{
				int index = internalNodes.indexOf(thisChar);
				newTree=newTree + ":" + lengthsInnerNodes[index];
			}
		}
		return newTree;
	}
	
    /**
     * Just to show that the standars Swing Tree has mechanisms to inform about a tree. 
     * The special measures are not provided.
     */
    public void report(){
    	// Counts come from the DefaultMutableTreeNode root, whose user object is the seed;
    	// getLeafCount counts nodes without children.
    	System.out.println("The root has " + treePanel.rootNode.getChildCount() + " children");
        System.out.println("The tree's depth is " + treePanel.rootNode.getDepth());
        System.out.println("The tree has " + treePanel.rootNode.getLeafCount() + " leaves");
        System.out.println("'Root' is really a root? " + treePanel.rootNode.isRoot());
        System.out.println("Root's userObject: " + treePanel.rootNode.toString());
    }
    

    /**
     * Create the GUI and show it. For the thread safety,
     * this method should be invoked from the
     * event dispatch thread.
     */
    private static void createAndShowGUI() {
        // Create and set up the window.
        JFrame frame = new JFrame("Visual generator of tree topologies.");
        // Closing this window ends the program; the drawing windows are only disposed.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // Create and set up the content pane.
       TreeOfTrees4 newContentPane = new TreeOfTrees4();
        newContentPane.setOpaque(true); //content panes must be opaque
        frame.setContentPane(newContentPane);
        // Display the window.
        frame.pack();
        frame.setVisible(true);
    }

/**
 * True when c is one of the lowercase link letters.
 */
private static boolean charIsInternalNode(char c)
	{
		String s = c + "";
		if (internalNodes.contains(s)) return true; else return false;		
	}
	
	/**
	 * Replaces a tree in Link-notation with a "pure Newick's" notation.
	 */
	private static String simplify(String newTree){
    	String tree = "";
    	int l = newTree.length();
    	// Keeps every character except link letters, so "((Aa,Ba),Ca)" becomes "((A,B),C)". A
    	// string with lengths keeps both numbers, so "A:3a:7" becomes "A:3:7".
    	for (int i=0; i<l; i++){
    		char c = newTree.charAt(i);
    		if (!charIsInternalNode(c) )
    		tree = tree + c;
    	}
		return tree;
	}
	
	/**
	 * Applies the rule when the link letter at i follows ')'. It copies the parenthesised subtree
	 * that ends just before i, then replaces subtree+link with "(" + subtree + newLink + "," +
	 * newLeaf + newLink + ")" + link. Example with E and c: in "(((Ab,Db)a,Ba),Ca)", the 'a' after
	 * ')' gives the target "(Ab,Db)a" and the replacement "((Ab,Db)c,Ec)a". String.replace
	 * rewrites every occurrence of the target.
	 */
	private static String useRule2 (String parentTree, int i, char nextLeaf, char nextIntNode)
	{
		String newTree = "";
		char internalChar = parentTree.charAt(i);
		if (print) System.out.println("i = " + i + " I = " + internalChar);
		String currentChar;
		String subtree = "";
		int counter = 0;
		String pl = "(";
		String pr = ")";
		int position = i;
		boolean go = true;
		while(go)
		{
		// The first loop counts the run of ')' directly before i and stops on the first other
		// character, leaving position on it.
		position--;
		currentChar = parentTree.charAt(position) + "";
		if (print) System.out.println("a = " + currentChar + " p = " + pr);
		if (currentChar.equals(pr))
		{
			counter ++;
			subtree = currentChar + subtree;
		}
		else go = false;
		}
	if (print) System.out.println("counter = " + counter);
	// Walks left from that character, prepending each one; ')' raises the count and '(' lowers it,
	// so the loop ends on the '(' that matches the outermost ')'.
	while (counter >0){
	   currentChar =  parentTree.charAt(position) + "";
	   if (currentChar.equals(pr)) counter++;
	   if (currentChar.equals(pl)) counter--;
	   subtree = currentChar + subtree;
	   if (print) System.out.println("Subtree = " + subtree);
	   position--;
	}
    String target = subtree + internalChar;
    String replacement = "("+subtree + nextIntNode +","+nextLeaf + nextIntNode +")" + internalChar;
	newTree = parentTree.replace(target, replacement);
	return newTree;
	}
	
	private static void generateTrees()
	{
		// The seed already has three leaves, so with 6 leaves this makes three calls, which add
		// leaves D, E and F.
		for (int i = 0 ; i< (numberOfLeaves-3); i++)
        	{
          if (print) System.out.println("Leaf = " + i);
        	treePanel.reproductionOfLeaves();		
        	}           
	}
	
	
//*******Converting a tree in Link Notation into binary addresses starts here**********
 	
	private static String toBinary(String tree)
	{   
		// Builds a path for each leaf: '(' appends '+', ',' turns the last sign into '-', and ')'
		// drops one sign. A leaf right after '(' or ',' is written with its path in front, and
		// link letters are dropped. Example: "((Aa,Ba),Ca)" gives "((++A,+-B),-C)".
		String regulators = "(,)";
		
		String treeToBi = "";
		String address = ""; 
		String content = "";
		
		String thisChar ="";
		String nextChar = ""; 
		String previousChar ="";
		String prepreviousChar ="";

	int l = tree.length();
	for (int i=0; i<l;i++)
	{ 
		thisChar = tree.charAt(i) + "";	
		if (i < l-1) nextChar = tree.charAt(i + 1) + "";
		else nextChar = "end";
		
		if (i>0) previousChar = tree.charAt(i -1) + "";
		else previousChar = "start";
		
		if (regulators.contains(thisChar))
		{ 
			treeToBi = treeToBi + thisChar; // so we simpify the tree at the same time.  
			
          if (thisChar.contentEquals("("))
          {
            address = address + '+';
            if (print) System.out.println("Address = " + address);
			if (leaves.contains(nextChar))
          {  
          	content = nextChar; 
          	treeToBi = treeToBi + address + content; 
          } 
        }
		
		if (thisChar.contentEquals(","))
		{
          if (print) System.out.println("Address at ,   = " + address);
          int length = address.length();
          address = address.substring(0, length-1) + '-';
          if (print) System.out.println("Address at , 1 = " + address);
          if (leaves.contains(nextChar))
          {  
        	content = nextChar;  
      		treeToBi = treeToBi + address + content;       
          }    		 
		}
		
		if (thisChar.contentEquals(")"))
		{
		prepreviousChar = tree.charAt(i - 2) + "";
		 if (internalNodes.contains(previousChar) & leaves.contains(prepreviousChar))
		 {
			 content = tree.charAt(i - 2) + "";  
		 }
		int length = address.length();
		address = address.substring(0, length-1);
		}
		} 
     }
	 return treeToBi;
	}

    /**
     * Splits a string whose paths are written in '0' and '1' into Record pairs. Digits accumulate
     * into an address, and each leaf letter stores that address and the letter in consecutive
     * slots, then starts a new address. Other characters are skipped, and lastUsedPosition ends as
     * twice the leaf count.
     */
    public static void makeInput(String bTree) 
    {
        if (print) System.out.println("bTree at makeInput //////// " + bTree);
        
        int counter = 0 ;
        int l =bTree.length();
        String thisChar ="";
        String address ="";
        
        String binNumbers="01"; 
        
        for (int i=0;i<l;i++)
        {
        	thisChar = bTree.charAt(i) + "";	
    		if (binNumbers.contains(thisChar))
    			
    		address = address + thisChar;
    		
    		if(leaves.contains(thisChar))
    		{
    			Record[counter] = address ;
  			counter ++;
    			Record[counter] = thisChar ;
                counter ++;
    			address = "";
    		}
        }
        if (print)
        for (int i=0;i<counter ;i +=2 )
        {   
        	System.out.println(Record[i] + " bbbb " + Record[i+1]);
  		}
        lastUsedPosition = counter;
        if (print) System.out.println("lastUsedPosition ==== " + lastUsedPosition);
    }
    
//Converting into a binary Newick-1 tree. 
    
  private static String toQuasiBinaryInner(String tree)
	{   
	    // Gives every leaf and link letter a '+'/'-' prefix and keeps the lengths. Example:
	    // "(A:3a:7,B:1a:7)" gives "(+A:3+a:7,+-B:1+a:7)".
	    String treeToBi = "";
		String numeric = ":0123456789";
		String address = ""; 
		String content = "";
		
		String thisChar ="";
		String nextChar = ""; 
		String previousChar ="";

	int l = tree.length();
	for (int i=0; i<l;i++)
	{ 
		thisChar = tree.charAt(i) + "";	
		if (i < l-1) nextChar = tree.charAt(i + 1) + "";
		else nextChar = "end";
		
		if (i>0) previousChar = tree.charAt(i -1) + "";
		else previousChar = "start";
				
		// '(' is held in content until the next leaf writes it, and a '+' is added to the address
		// for the new level.
		if (thisChar.contentEquals("("))
		{ 
			content = content + thisChar;
            address = address + '+';			
            if (print) System.out.println("Address = " + address);
		}
        // A leaf is written after any pending '(' and the current address.
        if (leaves.contains(thisChar))
        { 
        	treeToBi = treeToBi + content + address + thisChar; 
        	content = "";
		}
		
            if (numeric.contains(thisChar))
            {
            	treeToBi = treeToBi + thisChar; 
            }	
		
		// A link takes the address minus its last sign, with "+" used when that leaves nothing. So
		// both links in the example above get "+".
		if (internalNodes.contains(thisChar))
		{
		int length = address.length();
		if (length >0) address = address.substring(0, length-1);
		if (address.contentEquals("")) address = "+";
		treeToBi = treeToBi + address + thisChar;
		}
		
		if (thisChar.contentEquals(","))
		{
            treeToBi = treeToBi + thisChar;
		    if (print) System.out.println("Address at ,1   = " + address);
		    // A comma after a length starts the right sibling by adding '-': in the example, "+"
		    // becomes "+-" before B.
		    if (numeric.contains(previousChar)) address = address + '-';		
		  		 
		    if (print) System.out.println("Address at ,2   = " + address);
		}
		
		if (thisChar.contentEquals(")"))
		{
			treeToBi = treeToBi + thisChar;
		    // After a closed subtree followed by ',', the last sign becomes '-' instead, so the
		    // sibling that follows gets a '-' path.
		    if (nextChar.contentEquals(",")) 
		    {
		    int length = address.length();
		    if (length >0) address = address.substring(0, length-1) + "-";
		    }
		}
		
     }
	 return treeToBi;
	}

  /**
   * Turns toQuasiBinaryInner output into Record pairs. '+' and '-' gather into an address, each
   * leaf or link letter stores that address and the letter in the next two slots, and each ':' or
   * digit is appended to the label just stored. Example: "(+A:3+a:7,+-B:1+a:7)" yields
   * ("+","A:3"), ("+","a:7"), ("+-","B:1"), ("+","a:7") and lastUsedPosition 8. Record is
   * rewritten from slot 0, so slots past lastUsedPosition from an earlier tree stay but are not
   * read by the drawing loops.
   */
  public static void makeInputInner(String bTree) 
  {
  	int counter = 0 ;
      int l =bTree.length();
      String thisChar ="";
      String address ="";
      
      String binNumbers="+-"; 
      String numeric = ":0123456789";
      
      for (int i=0;i<l;i++)
      {
      	thisChar = bTree.charAt(i) + "";	
  		if (binNumbers.contains(thisChar))
  			
  		address = address + thisChar;
  		
  		if(leaves.contains(thisChar) || internalNodes.contains(thisChar))
  		{
  			Record[counter] = address ;
  			counter ++;
  			Record[counter] = thisChar ;
              counter ++;
  			address = "";
  		}
		
		if (numeric.contains(thisChar))
		{
		Record[counter-1] = Record[counter-1] + thisChar;
		}
      }
      
      if (print)
          for (int i=0;i<counter  ;i += 2 )
          {   
          	System.out.println(Record[i] + " bbbb " + Record[i + 1]);
    		}
        
      lastUsedPosition = counter;
      if (print) System.out.println("lastUsedPosition ==== " + lastUsedPosition);
  }
  
  /**
   * Converts a length-annotated tree into Record entries for drawing, printing the simplified and
   * quasi-binary forms when print2 is set.
   */
  public static void translate(String tree)
{
  	if (print) System.out.println("Tree  at translate = " + tree);
  	
	String bTree = toQuasiBinaryInner(tree);
	
	if (print2) System.out.println("Selected tree in pseudo-Newick's notation = " + simplify(tree));
	if (print2) System.out.println("Tree in quasi-binary notation: \n" + bTree);
	
	makeInputInner(bTree);
	if (print) System.out.println("lastUsedPosition = " + lastUsedPosition);
}

    /**
     * Queues window creation and then tree generation on the event dispatch thread, in that order,
     * because generateTrees uses the treePanel that the constructor creates.
     */
    public static void main(String[] args) {
        //Schedule a job for the event dispatch thread:
        //creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                createAndShowGUI();
                generateTrees();
            }
        });
    }

//*****************************Panel for the tree************************

	class DynamicTree7 extends JPanel {
    private static final long serialVersionUID = 1L;
    /**
     * Root of the tree of trees: its user object is the seed, and each child's user object is a
     * tree grown from its parent's string.
     */
    protected  DefaultMutableTreeNode rootNode;
    protected DefaultTreeModel treeModel;
    protected JTree tree;
    
    /**
     * Start labels D and b; reproductionOfLeaves declares locals with the same names, so it does
     * not read these fields.
     */
    char nextLeaf = leaves.charAt(3);
    char nextIntNode = internalNodes.charAt(1);

    /**
     * Generation number g; it shifts the new labels to leaves[3+g] and internalNodes[1+g] and
     * grows by one per reproductionOfLeaves call.
     */
    int counterGen = 0; // counts generations so far. 
    
    public DynamicTree7() {
        super(new GridLayout(1, 0));
        
        // Creates the root node from the seed and the tree around it.
        rootNode = new DefaultMutableTreeNode(seed);
        // Changes go through treeModel so the JTree is told about them.
        treeModel = new DefaultTreeModel(rootNode);
        treeModel.addTreeModelListener(new MyTreeModelListener());
        tree = new JTree(treeModel);
        // Editable, so the user can change a node's string, and unveilTree then returns the edited
        // text.
        tree.setEditable(true);
        tree.getSelectionModel().setSelectionMode
                (TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setShowsRootHandles(true);

         // Puts tree into a scroll pane.
        JScrollPane scrollPane = new JScrollPane(tree);
        add(scrollPane);
           }
// Lets read which tree was selected.
    
    public String unveilTree(){
    	// Method unvailTree() returns the selected tree,
    	// or the root tree if nothing is selected. 
    	DefaultMutableTreeNode selectedNode = null;
		TreePath selectedPath = tree.getSelectionPath();
		// With nothing selected, the root's seed string is returned.
		if (selectedPath == null)
			{
			selectedNode=rootNode;	
			}
			else selectedNode = (DefaultMutableTreeNode)selectedPath.getLastPathComponent();  
			String tree = selectedNode.toString();
			
           if (print) System.out.println("\nSelected tree at unveilTree() = " + tree);
                 return tree;
     }

   // Add child to the given parent node, or to the root if there is none.
    public DefaultMutableTreeNode addObject(
    		DefaultMutableTreeNode parent, // a holder for the future generation tree 
    		Object child, 
            boolean shouldBeVisible) {
        DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);
        // New children go at the end of the parent's child list.
        if (parent == null) {
            parent = rootNode;
        }  
        //It is key to invoke this on the TreeModel, and NOT DefaultMutableTreeNode
        treeModel.insertNodeInto(childNode, parent, parent.getChildCount());
        //Make sure the user can see the lovely new node.
        if (shouldBeVisible) {
            // Scrolling to the new node's path also expands its ancestors so it shows.
            tree.scrollPathToVisible(new TreePath(childNode.getPath()));
        }
        return childNode;
    }
    
    /**
     * Produces one generation: each node without children gets one child for each lowercase link
     * letter in its string, with the leaf and link for this generation added beside that link. A
     * link after a leaf X is handled here by replacing "X"+link with
     * "(X"+new+","+leaf+new+")"+link. Example with D and b: "Aa" in "((Aa,Ba),Ca)" becomes
     * "(Ab,Db)a", giving "(((Ab,Db)a,Ba),Ca)". A link after ')' goes to useRule2, so the seed's
     * three link letters give three children. It always returns null, and counterGen advances only
     * after all leaves are done.
     */
    private DefaultMutableTreeNode reproductionOfLeaves() {
    	System.out.println("counterGen = " + counterGen);
    	DefaultMutableTreeNode node = null;
    	for (Enumeration<?> nodes = rootNode.depthFirstEnumeration(); nodes.hasMoreElements();) 
    	{
    	//	update leaves 
    		node = (DefaultMutableTreeNode) nodes.nextElement();
    		if (node.isLeaf())
    		{	
    			String parentTree = node.toString();
    			System.out.println("ParentTree = " + parentTree);
    			// For example, when g is 1 these locals are E and c.
    			char nextLeaf = leaves.charAt(3+counterGen);
    			char nextIntNode = internalNodes.charAt(1+counterGen);
    			
     			String link = "";
    			String replacement ="";
    			String newTree = "";
    			int l = parentTree.length();
    			for (int i=0; i<l; i++) 
    		{
    		    char internalChar = parentTree.charAt(i);	
    		    if (charIsInternalNode(internalChar))
    		{
    		  char before = parentTree.charAt(i-1);
    		  if (before == ')') newTree=useRule2(parentTree, i, nextLeaf, nextIntNode);
    		  else
    		  {   
    		   link = "" + before +internalChar;
    		   replacement ="("+before + nextIntNode+","+nextLeaf + nextIntNode+")"+internalChar;
    		   // Leaf letters occur once per tree, so "X"+link matches only once.
    		   newTree = parentTree.replace(link,replacement);
    		  } 
    		  
			  System.out.println(newTree + " -> " + simplify(newTree));
			  String child = newTree;
			  addObject(node, child, true);	
    		}
    	   }
    		}

    		}
    	
    	counterGen ++;
        return null;
    }
    
    /**
     * Reports an edited node's new value; the insert, remove and structure callbacks do nothing.
     */
    class MyTreeModelListener implements TreeModelListener {
        public void treeNodesChanged(TreeModelEvent e) {
            DefaultMutableTreeNode node;
            node = (DefaultMutableTreeNode)
                     (e.getTreePath().getLastPathComponent());

            /*
             * The changed node is the first child listed
             * by the event of the node we've already gotten,
             * or that node itself when none is listed (the root).
             */

            int[] indices = e.getChildIndices();
            // Takes the first listed child index; a changed root lists none.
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
    
    
 //*******************Drawing panel**************************   

	class DrawBiTree3 extends JPanel {
    private static final long serialVersionUID = 1L;
	private JPanel drawingPane24;
    JScrollPane scroller;

    int verticalSize;
    int horizontalSize;
    /**
     * Multiplies every branch length, so changing it scales the whole drawing.
     */
    int scale = 1; 
    /**
     * Width in pixels, before scaling, of each horizontal branch step.
     */
    int horizontalLength = 30;
    int verticalLength;

    String NwTree = "";
    boolean print = false;

    /**
     * Filled by drawStrings with each label's screen y; sized for up to 1000 labels.
     */
    int[] yCoordinate = new int[1000];

    // This window's own copy of the translated tree, so that a later Visualize leaves it as it is
    String Record[] = TreeOfTrees4.Record.clone();
    int lastUsedPosition = TreeOfTrees4.lastUsedPosition;

    JLabel instructionsLeft;
    
    public DrawBiTree3() {
    	
    	super(new BorderLayout());
        
        JPanel instructionPanel = new JPanel(new GridLayout(0,1));
      
        // Reads selectedTree, so actionPerformed must set it before this constructor runs.
        instructionsLeft = new JLabel("Tree (pseudo-Newick's notation) = " + simplify(selectedTree));
                 instructionPanel.setFocusable(true);
        instructionPanel.add(instructionsLeft);
          
        drawingPane24 = new drawingPane24(); 
        drawingPane24.setBackground(Color.white); 
     
        // The drawing pane scrolls inside a 500 by 500 view.
        JScrollPane scroller = new JScrollPane(drawingPane24);
        scroller.setPreferredSize(new Dimension(500, 500));
        scroller.revalidate();

        // Lay out the UI.
        add(instructionPanel, BorderLayout.PAGE_END);
        add(scroller, BorderLayout.CENTER);
    }
    
      
   /**
    * Paints the tree from Record on every repaint, recomputing its sizes from the current font
    * first.
    */
   class drawingPane24 extends JPanel {	
    private static final long serialVersionUID = 1L;

    int centerX = 1; 
    int centerY = 1; 
    
   	int x00, y00, x11, y11; 
   	/**
   	 * H is the scaled horizontal step; V is the vertical step, which each path resets and then
   	 * halves per level.
   	 */
   	int H, V; // horizontal and vertical increase for drawing branches
   	String path="";
   	char direction;
    
   	/**
   	 * Derives drawing sizes from the font and numberOfLeaves: each label slot is one font height
   	 * plus 8 pixels, verticalSize is that times numberOfLeaves, and the first vertical step is
   	 * twice verticalSize. H is assigned at the end, so the width uses H from the previous paint (0
   	 * on the first). The root line's screen y, verticalSize - y00, is 800 - centerY*scale, here
   	 * 799, whatever the font. The drawingPane24 field holds this same pane. Example: height 15
   	 * gives hgt 23, verticalSize 138 and a first step of 276.
   	 */
   	private void sizeOfTree(Graphics2D g2d){
   	    Font font = g2d.getFont();
        FontMetrics metrics = g2d.getFontMetrics(font);
   		int lengthText = metrics.stringWidth("Aa") + 2;  // 2 to make a white space between nodes 
		int hgt = metrics.getHeight() + 8; // 8 provides white space
		if (print) System.out.println("height of letters = " + hgt);
		
   		 horizontalSize =  lengthText + H * numberOfLeaves ;
   		 verticalSize = hgt * numberOfLeaves ;
   		 Dimension area = new Dimension( horizontalSize, 10*verticalSize);
   	   	 drawingPane24.setPreferredSize(area);
         drawingPane24.revalidate();
		 
         // We need to coordinate the scale and the size of the windows inside which the tree is drawn
   		 
         verticalLength = verticalSize * 2 ;
   		 
   		 // To center the tree. 
   		 x00 = centerX  * scale; 
   		 y00 = centerY  *scale + verticalSize - 800 ;
   		 
   		 // The right end of the initial horizontal line
   		 x11= x00 + scale * horizontalLength;  y11 = y00;    
   		 
   		 H = scale * horizontalLength;
   		 V = scale * verticalLength;
       
   		 
   	}
    
   	//	reads Record and draws branched lines; record is an array of paths from the root to the leaves.  
   	
   	private void DrawTree2(Graphics2D g2d){
		
		if (print) System.out.println("LastUsedPositoon at DrawTree2=  " + lastUsedPosition);
		
   		// Even slots hold paths and odd slots hold labels; only the paths are used here.
   		for (int i=0;i<lastUsedPosition;i+=2){
   		  path = Record[i];  
   		if (print) System.out.println(i + " Path = " + path);
   		
  		// Every path starts at the right end of the root line with V back at the full step, so
  		// paths that share a prefix retrace the same segments.
  		Dimension center = new Dimension(x11, y11);
		 V = scale * verticalLength;

	   		  for (int j=0;j<path.length(); j++)
   		  {
		     direction = path.charAt(j);
	
			 int x0 = center.width;
			 int y0 = center.height;

			 int x1 = x0;
			 int y1 ;
			 // '+' moves up and any other character moves down. y counts upward and is flipped for
			 // the screen by subtracting it from verticalSize.
			 if (direction == '+')
			 {
				y1 = y0 + V;
			 	center.height += V;
			 }
			 else
			 { 
			 y1 = y0 - V;
			 center.height -= V;
			 }
			 g2d.drawLine(x0, verticalSize-y0,x1,verticalSize-y1);
			 g2d.drawLine(x1, verticalSize-y1,x1+H,verticalSize-y1);
			 center.width += H;
			 // Integer halving, so the steps run 276, 138, 69, 34 and so on.
			 V /= 2;
   		  }
   		}
    }
    	
   	/**
   	 * Writes each Record label at the end of its path, repeating DrawTree2's moves without
   	 * drawing. It starts from x00 rather than x11, so the text sits H to the left of the branch
   	 * end: 1 pixel right of the start of the last horizontal segment and 1 pixel above it.
   	 * Example: path "+-" with a first step of 276 ends 138 units above y00 and 2H right of x00.
   	 */
   	private void drawStrings(Graphics2D g2d){
   		int counter=0;
		String label;
		yCoordinate[counter] = verticalSize-y00;

   		for (int i=0;i<lastUsedPosition;i+=2){
 
   		  path = Record[i]; 
   		  label = Record[i+1];  
   		  Dimension target = new Dimension(x00, y00);
 		 V = scale * verticalLength;

		 
	   		  for (int j=0;j<path.length(); j++)
   		  {
		     direction = path.charAt(j);
  
			 if (direction == '+')
			 {
			 	target.height += V;
			 }
			 else
			 { 
				 target.height -= V;
			 }
     	 target.width += H;
		 V /= 2;
   		  }
	 
     	  g2d.drawString(label, target.width+1, verticalSize-target.height-1);
		  yCoordinate[counter] = verticalSize-target.height-4;
		  counter++;
   		}
    }
    /**
     * Recomputes sizes, then draws the red root line, branches and labels. The root line uses
     * x00, y00, x11 and y11 from that sizeOfTree call, and red stays set for everything drawn
     * after it.
     */
    private void drawBasic(Graphics2D g2d){
		sizeOfTree(g2d);
		// draw initial line
		g2d.setColor(Color.red);
		g2d.drawLine(x00, verticalSize-y00,x11,verticalSize-y11);	
		DrawTree2(g2d);
		drawStrings(g2d);
    }
    
    /**
     * Clears the background via super, sets the 12-point Arial font that sizeOfTree measures,
     * turns on antialiasing and draws the tree.
     */
    protected void paintComponent(Graphics g) {
    	super.paintComponent(g);
    	Graphics2D g2d = (Graphics2D) g;	
        Font font = new Font("Arial", Font.PLAIN, 12);
        g2d.setFont(font);   
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    	
    	drawBasic(g2d);
 
    	
    }
   }
   
    /**
     * Create the GUI and show it. For the thread safety,
     * this method should be invoked from the
     * event dispatch thread.
     */
    
   void createAndShowGUI() {
        // Create and set up the window.
        JFrame frame = new JFrame("Tree (Link notation) = " + selectedTree);
        // Disposing only this frame keeps the main window and any other drawing windows open.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // Create and set up the content pane.
        JComponent newContentPane = new DrawBiTree3(); 

        newContentPane.setOpaque(true); //content panes must be opaque
        frame.setContentPane(newContentPane);

        // Display the window.
        frame.pack();
        frame.setVisible(true);
    }

    }	
}

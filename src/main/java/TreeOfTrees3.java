/*
 * Builds a Swing window whose JTree holds every planar tree shape grown from a seed tree one leaf
 * at a time, and draws a chosen one in quasi-binary notation. Trees are strings in which uppercase
 * letters are leaves, lowercase letters name internal nodes and parentheses nest subtrees. At
 * startup generateTrees runs numberOfLeaves-3 rounds of reproductionOfLeaves, and each round adds
 * one child node for every internal label of every current JTree leaf. The Visualize button reads
 * the selected string, translate rewrites it into address-prefixed quasi-binary form and fills the
 * static Record array, and a DrawBiTree window paints lines and labels from its copy of Record.
 * Record, lastUsedPosition and selectedTree are static state shared by both windows, so translate
 * must run before the drawing window is built.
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
 * Generates tree topologies and draws a selected tree in quasi-binary notation.
 * DrawBiTree is a class within TreeOfTrees3. It is used to draw quasi-binary planar-shaped trees.
 *
 */
public class TreeOfTrees3 extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	
	// seed = the root of the tree (leaf 1) 
	private static String seed = "((Aa,Ba),Ca)";
	
	/**
	 * A character counts as a leaf only when this string contains it; round k takes its new leaf
	 * from index 3+k, so the seed's A, B, C are followed by D, E, F for six leaves.
	 */
	private static String leaves = "ABCDEFGHIJKLMNOPRSTUVWXYZ";
	/**
	 * Round k names its new internal node with the character at index 1+k, so b, c, d follow the
	 * seed's a; simplify and the translators tell labels from leaves only by membership here.
	 */
	private static String internalNodes = "abcdefghijklmnopqrstuvwxyz";
	
	/**
	 * print switches the detailed traces in the static methods; print2 controls only the echo of
	 * the quasi-binary string in translate.
	 */
	private static boolean print = false;
	private static boolean print2 = true;
	
	/**
	 * The seed already has three leaves, so generateTrees runs numberOfLeaves-3 rounds; sizeOfTree
	 * also scales the drawing area by this count.
	 */
	private static int numberOfLeaves = 6;
	
	/**
	 * Filled in pairs: an even index holds a 0/1 address and the next odd index holds the node
	 * letter; only the first lastUsedPosition entries belong to the current tree.
	 */
	private static String[] Record = new String[10000];   // "Record" stores addresses and names 
							               // of the nodes in the tree 
	private static int lastUsedPosition;  // "lastUsedPosition" stores the last used position in array "Record".
	
	/**
	 * Tree string chosen by the last Visualize click; DrawBiTree reads it for its bottom label and
	 * frame title.
	 */
	private static String selectedTree = "";
	
	/**
	 * Static so that the static generateTrees can reach it; it is assigned in the constructor, so
	 * a TreeOfTrees3 must exist before generateTrees runs.
	 */
	private static DynamicTree6 treePanel; 
	static private String VISUALIZE_COMMAND = "Visualize";

	/**
	 * Puts the JTree panel in the center and stacks the instruction label and the Visualize button
	 * at the bottom; the button reports to this panel's actionPerformed.
	 */
	public TreeOfTrees3() {
		super(new BorderLayout());
		JPanel instructionPanel = new JPanel(new GridLayout(0, 1));
		JLabel instructionsLeft = new JLabel ("Select  a tree and click the Visualize button.");		
		instructionPanel.setFocusable(true);
		instructionPanel.add(instructionsLeft);
		add(instructionPanel, BorderLayout.PAGE_END);
		JButton visualizeButton = new JButton("Visualize");
		visualizeButton.setActionCommand(VISUALIZE_COMMAND);
		visualizeButton.addActionListener(this);
		treePanel = new DynamicTree6();
		treePanel.setPreferredSize(new Dimension(1200, 800));
		instructionPanel.add(visualizeButton);
		add(treePanel, BorderLayout.CENTER);
	}
	
	// Action listener for visualize button
	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (VISUALIZE_COMMAND.equals(command)) {
			// With nothing selected, unveilTree falls back to the root, so the seed tree is drawn.
			selectedTree = treePanel.unveilTree();
			System.out.println("\nSelected tree   after unveilTree() = \n" + selectedTree );
			/* Calls translate(), which fills Record via makeInputInner() */
			translate(selectedTree);
			/* Use a class to draw the quasi-binary of a phylogenetic tree */
			DrawBiTree y = new DrawBiTree();
			 // The new window copies Record and lastUsedPosition, which translate has just set, and
			 // paints from its copy, so windows opened earlier keep their own trees.
			 y.createAndShowGUI();
		}
	}
	
	/**
	 * With six leaves the root has 3 children, depth 3 (one level per round) and 105 leaves, the
	 * trees of the last round.
	 */
	public void report() {
		System.out.println("The root has " + treePanel.rootNode.getChildCount() + " children");
		System.out.println("The tree's depth is " + treePanel.rootNode.getDepth());
		System.out.println("The tree has " + treePanel.rootNode.getLeafCount() + " leaves");
		System.out.println("'Root' is really a root? " + treePanel.rootNode.isRoot());
		System.out.println("Root's userObject: " + treePanel.rootNode.toString());
	}
	
	/**
	 * Closing this frame ends the program; it must be built before generateTrees runs, because its
	 * constructor creates treePanel.
	 */
	private static void createAndShowGUI() {
		JFrame frame = new JFrame("Visual generator of tree topologies.");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		TreeOfTrees3 newContentPane = new TreeOfTrees3();
		newContentPane.setOpaque(true); // content panes must be opaque
		frame.setContentPane(newContentPane);
		frame.pack(); // size the frame from the preferred sizes of its components
		frame.setVisible(true);
	}
	
	// Check if a char is an internal node
	private static boolean charIsInternalNode(char c){
		String s = "" + c;
		// Only the lowercase labels count; leaves, digits, parentheses and commas do not.
		if (internalNodes.contains(s)){
			return true;
		} else {
			return false;
		}
	}
	
	// return simplified version of the tree in Newick format
	private static String simplify(String newTree){
		// Drops every internal label and leaves plain Newick: for example (((Ab,Db)a,Ba),Ca)
		// becomes (((A,D),B),C).
		String tree = "";
		int l = newTree.length();
		for (int i=0; i<l; i++){
			char c = newTree.charAt(i);
			if (charIsInternalNode(c)){
				// internal node names are dropped
			} else{
				tree = tree + c;
			}	
		}
		return tree;
	}
	
	// Attaches leaf F with internal node N to the subtree that ends right before
	// the internal node at position i: the subtree S followed by I becomes (SN,FN)I
	private static String useRule2(String parentTree, int i, char F, char N) {
		String newTree = "";
		// Precondition: i points at an internal label directly preceded by ')', and the subtree S
		// is the balanced group that ends there.
		char I = parentTree.charAt(i); // I is the selected internal node
		if (print){
			System.out.println("i = "  + i + " I = " + I);
		}
		String S = ""; // S is a substring of parenTree, i.e., part of it
		int counter = 0;
		String pl = "("; // open parenthesis
		String pr = ")";   // close parenthesis
		int position = i; // position of the internal node
		boolean go = true;
		while (go){
			position--;
				String a = "" + parentTree.charAt(position);
				if (print){
					System.out.println("a = " + a + " p = " + pr);
				}
				if (a.equals(pr)){
					counter++;
					S = a + S;
				} else {
					go = false;
				}
		}
		if (print){
		System.out.println("counter = " + counter);
		}
		while (counter > 0){
			String a = "" + parentTree.charAt(position);
			if (a.equals(pr)){
				counter++;
			}
			if (a.equals(pl)){
				counter--;
			}
			S = a + S;
			if (print){
				System.out.println("Subtree = " + S);
			}
			position--;
		}
		// For that example, with F as E and N as c, (Ab,Db)a becomes ((Ab,Db)c,Ec)a: S gets the
		// new label plus a sibling leaf F. String.replace substitutes every occurrence of the
		// target.
		String target =  S + I;
		String replacement =  "(" + S   + N + "," + F  + N + ")" + I;
		newTree = parentTree.replace(target, replacement);
		
		return newTree;
	}
	
	// This is a procedure that attaches a leaf (F)N to every internal node (n)N of a tree T. 
	private static void generateTrees(){
		// One round per missing leaf: with numberOfLeaves 6, three rounds add D, E and F, giving
		// 3, 15 and 105 trees on successive JTree levels.
		for (int i = 0; i < numberOfLeaves-3; i++){
			if (print){
			  System.out.println("Leaf = " + i);
			}  
		  treePanel.reproductionOfLeaves();
		}
	} 	
	
	// This procedure translates a phylogenetic tree in Newick format into a quasi binary tree 
	private static String toBinary(String tree) {
			// Only parentheses and commas drive the address: '(' appends a 0, ',' turns the last
			// bit into 1 and ')' drops it. A leaf right after '(' or ',' is written with the whole
			// current address, so (Aa,Ba) becomes (0A,1B).
			String regulators = "(,)";
			String treeToBi = ""; // tree in quasi binary notation -- it is a left-hand side indented string
			String address = ""; 
			String content = "";
			String thisChar = "";
			String nextChar = "";
			String previousChar = "";
			String prepreviousChar = "";
			int l = tree.length();
			for (int i=0; i<l; i++){
				thisChar = "" + tree.charAt(i);
				if (i<l-1){
					nextChar = "" + tree.charAt(i+1);
				} else {
					nextChar = "end";
				}
				if (i>0){
					previousChar = "" + tree.charAt(i-1);
				} else {
					previousChar = "start";
				}
                if(regulators.contains(thisChar)){
                	treeToBi = treeToBi + thisChar;
                	if (thisChar.contentEquals("(")){
                		address = address + '0';
                		if (print){
                		  System.out.println("Address = " + address);
                		}
                		if (leaves.contains(nextChar)){
                			content = "" + nextChar;
                			treeToBi = treeToBi + address + content;
                		}
                	}
                	if (thisChar.contentEquals(",")){
                		if (print){
                		  System.out.println("Address at ,   = " + address);
                		}
                		int m = address.length();
                		address = address.substring(0, m-1);
                		address = address + '1';
                		if (print){
                		    System.out.println("Address at , 1 = " + address);
                		}
                		if (leaves.contains(nextChar)){
                			content = "" + nextChar;
                			treeToBi = treeToBi + address + content;
                		}
                 	}
                	// A ')' closes a group, so removing the last bit restores the parent's address
                	// for the comma that follows.
                	if (thisChar.contentEquals(")")){
                		prepreviousChar = "" + tree.charAt(i - 2);
                		if ((internalNodes.contains(previousChar)  & leaves.contains(prepreviousChar))){
									   content = "" + tree.charAt(i - 2);	
                		}
                		int m = address.length();
                		address = address.substring(0, m-1);
                	}
                }
			}
			return treeToBi;
		}
	
	// This procedure creates an input array with addresses and leaves
	public static void makeInput(String bTree){
		if (print){
			System.out.println("bTree at makeInput //////// " + bTree);
		}
		// Gathers 0/1 digits into address until a leaf letter appears, then stores the pair
		// (address, leaf) and restarts the address; (0A,1B) gives Record 0, A, 1, B and
		// lastUsedPosition 4.
		int counter = 0;
		int l = bTree.length();
		String thisChar = "";
		String address = "";
		String binNumbers = "01";
		for (int i=0; i<l; i++){
			thisChar = "" + bTree.charAt(i);
			if (binNumbers.contains(thisChar)){
				address = address +thisChar;
			}
			if (leaves.contains(thisChar)){
				Record[counter] = address;
				counter++;
				Record[counter] = thisChar;
				counter++;
				address = "";
			} 
		}
		if (print){
		  for (int i = 0; i < counter; i = i + 2){
			  System.out.println(Record[i] + " bbbb " + Record[i+1]);
		  }
		}
		lastUsedPosition = counter;
		if (print){
		  System.out.println("lastUsedPosition ==== " + lastUsedPosition);
		}
	}
	
	// This procedure translates a planar-shaped tree in Newick format into 
	// a left-justified quasi-binary planar-shaped tree 
	private static String toQuasiBinaryInner(String tree){
		// content collects the '(' characters seen since the last leaf and address holds the
		// current 0/1 path; traced on the seed ((Aa,Ba),Ca), the result is ((00A0a,01B0a),1C0a).
		String treeToBi = "";   // tree in quasi binary notation
		String address = ""; 
		String content = "";
		String thisChar = "";
		String nextChar = "";
		String previousChar = "";
		int l = tree.length();
		for (int i=0; i<l; i++){
			thisChar = "" + tree.charAt(i);
			if (i<l-1){
				nextChar = "" + tree.charAt(i+1);
			} else {
				nextChar = "end";
			}
			if (i>0){
				previousChar = "" + tree.charAt(i-1);
			} else {
				previousChar = "start";
			}
			// Each '(' adds a nesting level with bit 0 and is held back in content, so it is
			// written just before the next leaf.
			if (thisChar.contentEquals("(")){
      		content = content + thisChar;
      		address = address + '0';
      		if (print){
      		    System.out.println("Address = " + address);
      		}
      	}
			if (leaves.contains(thisChar)){
				// A leaf is written as its pending '(' characters, then its full address, then its
				// letter.
				treeToBi = treeToBi + content + address + thisChar;
				// make the content empty after leaf
				content = "";
			}
			// An internal label follows its leaf or subtree and climbs one level, so the last bit
			// is dropped before the label is written; an address emptied at the top level is
			// written as 0, as in C0a for the seed.
			if (internalNodes.contains(thisChar)){		
				int m = address.length();
				if (m>0){   // avoid substring on an empty address
				    address = address.substring(0, m-1);
				}
				if (address.contentEquals("")){
        	 address = "0";
         }
				treeToBi = treeToBi + address + thisChar;
	   	}
			if (thisChar.contentEquals(",")){
				treeToBi = treeToBi + thisChar;
				if (print){
				  System.out.println("Address at ,1   = " + address);
				}
      	// After a leaf's label the next sibling takes the 1 branch; after ')' the bit was already
      	// set while handling the ')'.
      	if (internalNodes.contains(previousChar)){
      		address = address + '1';
      	}
				if (print){
				  System.out.println("Address at ,2   = " + address);
				}
      }
			if (thisChar.contentEquals(")")){
				treeToBi = treeToBi + thisChar;
				// A ')' followed by ',' means the closed group was the 0 branch, so its sibling
				// gets a last bit of 1, as in 1C for the seed.
				if (nextChar.contentEquals(",")){
					// last bit of the address becomes 1 for the next sibling
					int m = address.length();
					if (m>0){
					    address = address.substring(0, m-1);
					    address = address + "1";
					}
				} 
			}			
		}	
		return treeToBi;
	}

	// This procedure creates an input array with addresses and nodes (leaves and internal nodes)
	public static void makeInputInner(String bTree){
		// Pairs addresses with letters like makeInput, but internal labels get a record too, so
		// each record holds only the digits written since the previous letter. The seed yields 00
		// A, 0 a, 01 B, 0 a, 1 C, 0 a and lastUsedPosition 12.
		int counter = 0;
		int l = bTree.length();
		String thisChar = "";
		String address = "";
		String binNumbers = "01";
		for (int i=0; i<l; i++){
			thisChar = "" + bTree.charAt(i);
			if (binNumbers.contains(thisChar)){
				address = address +thisChar;
			}
			if (leaves.contains(thisChar) || internalNodes.contains(thisChar)){
				Record[counter] = address;
				counter++;
				Record[counter] = thisChar;
				counter++;
				address = "";
			} 
		}
		if (print){
		  for (int i = 0; i < counter; i = i + 2){
			  System.out.println(Record[i] + " bbbb " + Record[i+1]);
		  }
		}
		// The count is twice the number of nodes; entries beyond it may remain from a longer
		// earlier tree, and the drawing loops never read them.
		lastUsedPosition = counter;
		if (print){
		  System.out.println("lastUsedPosition ==== " + lastUsedPosition);
		}
	}
	
	/* Translates a tree into quasi-binary notation and fills "Record" for drawing */
	public static void translate(String tree){
		if (print){
			System.out.println("Tree  at translate = " + tree);
		}
		// The drawing loops read only Record and lastUsedPosition, so this must run before a
		// DrawBiTree is built.
		String bTree = toQuasiBinaryInner(tree);
		if (print2){
		  System.out.println("Tree in quasi-binary notation: \n" + bTree);
		}
		makeInputInner(bTree);
		if (print){
		  System.out.println("lastUsedPosition = " + lastUsedPosition);
		}
	}

	public static void main(String[] args) {
		// Both steps run in one task on the event thread, so treePanel is assigned before
		// generateTrees fills the JTree.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				createAndShowGUI();
				generateTrees();				
			}
		});	
	}
	
	/* This class makes a bifurcating planar-shaped topology layout */
	class DynamicTree6 extends JPanel {
		private static final long serialVersionUID = 1L;
		
		/**
		 * Each node's userObject is a tree string, and its children are the trees grown from it by
		 * one more leaf; the root holds the seed.
		 */
		protected DefaultMutableTreeNode rootNode;
	    protected DefaultTreeModel treeModel;
	    protected JTree tree;
	    
	    /**
	     * Start values for the first round, D and b; reproductionOfLeaves derives its own letters
	     * from counterGen.
	     */
	    char nextLeaf = leaves.charAt(3);
		char nextIntNode = internalNodes.charAt(1);
		
		/**
		 * Number of finished rounds; it picks the leaf and label letters of the next round.
		 */
		int counterGen = 0;
	    
	    public DynamicTree6() {
		    super(new GridLayout(1, 0));
	        rootNode = new DefaultMutableTreeNode(TreeOfTrees3.seed);
	        treeModel = new DefaultTreeModel(rootNode);
	        treeModel.addTreeModelListener(new MyTreeModelListener());
	       
	        // The JTree views treeModel, so nodes inserted through the model appear at once;
	        // single selection means Visualize always works on one tree.
	        tree = new JTree(treeModel);
	        tree.setEditable(true);
	        tree.getSelectionModel().setSelectionMode
	        (TreeSelectionModel.SINGLE_TREE_SELECTION);
	        tree.setShowsRootHandles(true);
	        
	        /* Put the tree in a scroll pane  and 
	        Add  scroll pane to this panel. */
	        JScrollPane scrollPane = new JScrollPane(tree);
	        add(scrollPane);
		}
	
	    // return tree if when the user clicked over a tree -- Else: return root tree 
	    public String unveilTree(){	
	        DefaultMutableTreeNode selectedNode = null;
	    	TreePath selectedPath = this.tree.getSelectionPath();
	    	if (selectedPath == null){
	    		selectedNode = rootNode;
	    	} else {
	    		selectedNode =(DefaultMutableTreeNode)selectedPath.getLastPathComponent();
	    	}
	    	// The tree string of the chosen node is its userObject, returned by toString.
	    	String tree = selectedNode.toString();
	    	if (print){
	    		System.out.println("\nSelected tree at unveilTree() = " + tree);
	    	}
	    	  return tree;
	    }
	    
	    /* Use this method to add child nodes to any given parent-node. */
	    public DefaultMutableTreeNode
	    addObject(DefaultMutableTreeNode parent, Object child, boolean shouldBeVisible) {
	    DefaultMutableTreeNode childNode =
	         new DefaultMutableTreeNode(child);
	    
	    // A null parent means the root.
	    if (parent == null) {
	        parent = rootNode;
	    }
	    //It is key to invoke this on the TreeModel, and NOT DefaultMutableTreeNode
	    treeModel.insertNodeInto(childNode, parent, parent.getChildCount());
	    
	    //Make sure the user can see the lovely new node.
	    if (shouldBeVisible) {
    	    	// Scrolling to each new path also expands its parents, so the JTree is left open
    	    	// after generation.
    	    	tree.scrollPathToVisible(new TreePath(childNode.getPath()));
	    }
	    	return childNode;
	  }
	    
	  // The following procedures makes a reproduction of leaves in a planar-shaped topology
		private DefaultMutableTreeNode reproductionOfLeaves(){
			/* PART I */
			System.out.println("counterGen = " + counterGen);
			DefaultMutableTreeNode node = null;
			// The post-order enumeration returns each node after its subtree, so children added to
			// a leaf here are not visited in the same round; only the previous round's trees grow.
			Enumeration<?> e = rootNode.depthFirstEnumeration();
			while (e.hasMoreElements()){
				 node = (DefaultMutableTreeNode) e.nextElement();
				 if (node.isLeaf()){
					 /* PART II */
					 String parentTree = node.toString();
					 System.out.println("ParentTree = " + parentTree);
					 // One leaf letter and one label letter per round: round 0 uses D and b, round
					 // 1 uses E and c.
					 char nextLeaf = leaves.charAt(3 + counterGen);
					 char nextIntNode = internalNodes.charAt(1 + counterGen);
					 String link = "";
					 String replacement = "";
					 String newTree = "";
					 int l = parentTree.length();
					 /* PART III */
					 for (int i = 0; i < l; i++){
						 char I = parentTree.charAt(i);
						 // Each internal label yields one child tree, so a tree with n labels gets
						 // n children, each carrying two more labels; reading i-1 relies on no
						 // label being the first character.
						 if (charIsInternalNode(I)){
							 char a = parentTree.charAt(i - 1);
							 // A label after ')' closes a subtree and goes to useRule2; otherwise
							 // it belongs to leaf a.
							 if (a == ')'){  // if previous char = ")" only!
								 newTree = useRule2(parentTree, i, nextLeaf, nextIntNode);
							 } else {  // previous char is not ")" ----> thus a = F
								 // In round 0 on the seed, Aa becomes (Ab,Db)a, giving
								 // (((Ab,Db)a,Ba),Ca).
								 link = a + "" + I;
								 replacement = "(" + a  + nextIntNode + "," + nextLeaf + nextIntNode + ")" + I ;
								 newTree = parentTree.replace(link, replacement);
							 }  
							  System.out.println(newTree +  " -> " + simplify(newTree));
							 String child = newTree;
							 addObject(node, child, true);
						 }
					 }
				 }
			} 
			// Advanced once per call, after all leaves have been handled.
			counterGen++;
			return null;
		}
		
		class MyTreeModelListener implements TreeModelListener {
			@Override
	        public void treeNodesChanged(TreeModelEvent e) {
	            DefaultMutableTreeNode node;
	            node = (DefaultMutableTreeNode)
	                     (e.getTreePath().getLastPathComponent());

	            // the changed node is the child listed by the event, or the root when none is listed
	            int[] indices = e.getChildIndices();
	            if (indices != null) node = (DefaultMutableTreeNode)(node.getChildAt(indices[0]));
	            
	            System.out.println("The user has finished editing the node.");
	            System.out.println("New value: " + node.getUserObject());
	        }
			@Override
	        public void treeNodesInserted(TreeModelEvent e) {
	        }
			@Override
	        public void treeNodesRemoved(TreeModelEvent e) {
	        }
			@Override
	        public void treeStructureChanged(TreeModelEvent e) {
	        }
		}
	} // end of class
	
	/* Use this class to draw the tree in quasi-binary format */
	class DrawBiTree extends JPanel{
		private static final long serialVersionUID = 1L;

		/**
		 * The drawing surface, an instance of the inner class of the same name, shown inside the
		 * scroll pane.
		 */
		private JPanel drawingPane23; 
		JScrollPane scroller;
		/**
		 * verticalSize, horizontalSize and verticalLength are recomputed by sizeOfTree on every
		 * paint.
		 */
		int verticalSize;
		int horizontalSize;
		int scale = 1; // do not change
		/**
		 * The horizontal branch step H equals scale times this value, 30 pixels.
		 */
		int horizontalLength = 30; // do not change
		int verticalLength;
		String NwTree = "";  // Newick tree 
		/**
		 * Separate from the outer print switch; it controls only this window's traces.
		 */
		boolean print = false;
		/**
		 * Screen y of each drawn label, in Record order.
		 */
		int[] yCoordinate = new int [1000]; 
		// This window's own copy of the translated tree, so that a later Visualize leaves it as it is
		String[] Record = TreeOfTrees3.Record.clone();
		int lastUsedPosition = TreeOfTrees3.lastUsedPosition;
		
		JLabel instructionsLeft;
		
		public DrawBiTree(){
			super(new BorderLayout());
			JPanel instructionPanel = new JPanel(new GridLayout(0, 1));
			// The label shows selectedTree in plain Newick, so selectedTree must be set before
			// construction.
			instructionsLeft = new JLabel("Tree (Newick's notation) = " + simplify(selectedTree)) ;
			
			instructionPanel.setFocusable(true);
			instructionPanel.add(instructionsLeft);
			drawingPane23 = new drawingPane23();
			drawingPane23.setBackground(Color.white);
			JScrollPane scroller = new JScrollPane(drawingPane23); 
			scroller.setPreferredSize(new Dimension (500, 500)); // this is the size of the small window
			scroller.revalidate(); 
			add(instructionPanel, BorderLayout.PAGE_END);
			add(scroller, BorderLayout.CENTER);
		}
		
		
		/* This class draws a bifurcating bioinformatics tree */
		class drawingPane23 extends JPanel{
		private static final long serialVersionUID = 1L;
		/**
		 * x00,y00 and x11,y11 are the ends of the root stem, and H and V are the current
		 * horizontal and vertical branch lengths, all set in sizeOfTree.
		 */
		int centerX = 1;				    
		int centerY = 1;
		int x00;
		int y00;
		int x11;
		int y11;
		int H;
		int V;
		String path = "";
		char direction;
		
		private void sizeOfTree(Graphics2D g2d){
			// Sizes come from the font: with a font height of 15, hgt is 23, and for six leaves
			// verticalSize is 138, verticalLength 276 and y00 is 1+138-800 = -661, which maps to
			// screen y 799.
			Font font = g2d.getFont();
			FontMetrics metrics = g2d.getFontMetrics(font);
			int lengthText = metrics.stringWidth("Aa") + 2; // +2 to add a small space on the right-hand side for each letter
			int hgt = metrics.getHeight() + 8; // +8 to add vertical space to each letter
			if (print){
				System.out.println("height of letters = " + hgt);
			}
			horizontalSize = lengthText + H * numberOfLeaves;
			verticalSize = hgt * numberOfLeaves;
			Dimension area = new Dimension(horizontalSize, 10 * verticalSize); // magnification = 10
			// The name refers to the enclosing field holding this pane; setting its preferred size
			// and revalidating lets the scroll pane cover the tall drawing.
			drawingPane23.setPreferredSize(area);
			drawingPane23.revalidate();
			// The first branch spans twice verticalSize and later branches halve, so deeper
			// subtrees fit between their parent's branches.
			verticalLength = 2 * verticalSize;
				x00 = scale * centerX; 
                y00 = scale * centerY + verticalSize - 800;
                x11 = x00 + scale * horizontalLength; 
				y11 = y00;                     // the second point are both in the horizontal line
				H = scale * horizontalLength;
				V = scale * verticalLength;
		}
		
		// Very important! -- This procedure draws a planar-shaped tree -- 
		private void DrawTree2(Graphics2D g2d){
			if (print){
				 System.out.println("LastUsedPositoon at DrawTree2=  " + lastUsedPosition);   
			}
			// Walks each record's address from the stem end (x11,y11): bit 0 draws a vertical
			// segment of V up the screen, bit 1 draws one down, then a horizontal segment of H,
			// and V halves; with V at 276, address 01 goes up 276, then down 138.
			for (int i = 0; i < lastUsedPosition; i = i + 2){
				 path = Record[i];
				 Dimension center = new Dimension(x11, y11);
				 V = scale * verticalLength;
				 for (int j = 0; j < path.length(); j++){
					 direction = path.charAt(j);	
					 int x0 = center.width;
					 int y0 = center.height;
					 int x1 = x0;
					 int y1;
					 if (direction == '0'){
						 y1 = y0 + V;
						 center.height = center.height + V;
					 } else {
						 y1 = y0 - V;
						 center.height = center.height - V;
					 }
					 // Model y grows upward; subtracting it from verticalSize turns it into screen
					 // y.
					 g2d.drawLine(x0, (verticalSize - y0),  x1, (verticalSize - y1));
					 g2d.drawLine(x1, (verticalSize - y1), x1 + H, (verticalSize - y1)); 
					 center.width = center.width + H;
					 V = V/2;
				 }
			}	
		}
		// Very important! -- This is the procedure to draw the leaf labels -- 
		private void drawStrings(Graphics2D g2d){
			int counter = 0;  
			yCoordinate[counter] = verticalSize - y00;  // y symmetric of y00
			for (int i=0; i<lastUsedPosition; i=i+2){
				 path = Record[i];
				 String s = Record[i+1];
				 // Each bit moves one running point from (x00,y00) by H and plus or minus V, and the
				 // label is drawn at the final point.
				 Dimension target = new Dimension(x00, y00);
				 V = scale * verticalLength;
				 for (int j = 0; j < path.length(); j++){
					 direction = path.charAt(j);	
					 if (direction == '0'){
						 target.height = target.height + V;
					 } else {
						 target.height = target.height - V;
					 }
					 target.width = target.width + H;
					 V = V/2;
				 }
			  g2d.drawString(s, target.width + 1, (verticalSize - target.height) - 1); 
			  yCoordinate[counter] = (verticalSize - target.height) - 4;  // -y of y coord + shift 
			  // +1 and -1 --- place +1 to the right and -1 to the left
			  counter++;
			}
		}	
		
		// Very important! -- This procedure draws the basic shape of a tree 
		private void drawBasic(Graphics2D g2d){
			g2d.setColor(Color.red);
			// sizeOfTree must precede the stem, DrawTree2 and drawStrings because it sets H, V,
			// verticalSize and the stem ends they read.
			sizeOfTree(g2d);
			g2d.drawLine(x00, (verticalSize - y00), x11, (verticalSize - y11));
			DrawTree2(g2d);
			drawStrings(g2d);
		} 
		
		// Very important! -- This is the main procedure!!! -- 
		@Override
		protected void paintComponent(Graphics g){
			// Clears the background; the whole tree is redrawn from Record on every repaint.
			super.paintComponent(g);
			Graphics2D g2d = (Graphics2D) g;
			// A fixed 12-point font means sizeOfTree measures the same metrics on every paint.
			Font font = new Font("Arial", Font.PLAIN, 12);
			g2d.setFont(font);
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			drawBasic(g2d);
		
			}
		}
		
		/**
		 * Opens a separate frame whose content is a newly built DrawBiTree, sized by pack from the
		 * 500 by 500 scroll pane.
		 */
		void createAndShowGUI() {
			JFrame frame = new JFrame("Tree (Link notation) = " + selectedTree);
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE); // just close this subwindow
			JComponent newContentPane = new DrawBiTree();
			newContentPane.setOpaque(true); // content panes must be opaque
			frame.setContentPane(newContentPane);
			frame.pack(); // size the frame from the preferred sizes of its components
			frame.setVisible(true);
		} 
	}
}

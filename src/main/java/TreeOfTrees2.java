/*
 * Builds a Swing window showing a "tree of trees": the root holds the seed tree string, and each
 * generation gives every leaf node one child for each lowercase marker in its string, grafting in
 * the next uppercase leaf and the next lowercase marker. main first builds the frame, whose
 * constructor stores the panel in the static treePanel, and then runs generateTrees on the event
 * thread; this order matters because generation needs that panel. Pressing Visualize copies the
 * selected node's string into selectedTree. translate then turns it into leaf addresses in the
 * static Record array, and a DrawTree window copies those statics when it is built, to draw edges
 * and labels. Each drawing therefore keeps the tree that was translated for it.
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

public class TreeOfTrees2 extends JPanel implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	/*
	 * This code allows to generate all possible trees with a given number 
	 * of leaves, starting from a seed tree. The seed tree is a minimal tree
	 * with 3 leaves. The tree is generated going down a branch from the root
	 * to the leaves. The important tools are the strings seed, leaves and 
	 * internalNodes (see below). Together, the actions of these strings give 
	 * a system of rules for the grammar of strings representing allowed trees.
	 * 
	 * The strings of trees within the program are codes in Newick's notation, 
	 * but using lower case characters for the internal nodes, enabling the
	 * program to discern leaves, which are represented by upper case characters, 
	 * from internal nodes. Using only a few characters to identify the elements of 
	 * the phylogenetic tree allows for a very effective memory usage. In this notation
	 * the minimal tree containing three leaves can be represented as "((Aa,Ba),Ca)".
	 * 
	 * To visualize a tree, it is selected in the tree of trees and the button 
	 * "Visualize" is pressed. This will launch the class DrawTree, which draws 
	 * the selected tree in its own window.
	 * 
	 */
	
	private static String seed = "((Aa,Ba),Ca)";
	/**
	 * In generation g the leaf added is the character at index 3+g, so the seed uses the first
	 * three; toBinary and makeInput also test membership here to recognise a leaf.
	 */
	private static String leaves = "ABCDEFGHIJKLMNOPRSTUVWXYZ";
	/**
	 * In generation g the new marker is the character at index 1+g; simplify drops any character
	 * found here.
	 */
	private static String internalNodes = "abcdefghijklmnopqrstuvwxyz";
	/**
	 * Only the output guarded by this flag is switched off; several println calls elsewhere always
	 * print.
	 */
	private static boolean print = false;
	private static int numberOfLeaves = 6; // you can change this number
	/**
	 * Holds pairs written by makeInput: an even index has a leaf's 0/1 address and the next index
	 * has that leaf's letter; drawTree and drawStrings read only the first lastUsedPosition
	 * entries.
	 */
	private static String[] Record = new String[10000];
	/**
	 * Twice the leaf count of the last translated tree, e.g. 6 for the seed, since each leaf takes
	 * two Record slots.
	 */
	private static int lastUsedPosition;
	/**
	 * Must be set before a DrawTree is built, because its label and window title read it.
	 */
	private static String selectedTree = "";
	/**
	 * Assigned by the constructor; generateTrees and actionPerformed both dereference it, so a
	 * TreeOfTrees2 must exist first.
	 */
	private static DynamicTree5 treePanel;
	private static String VISUALIZE_COMMAND = "Visualize"; 

	public TreeOfTrees2() {
	//this function is the constructor of the class, and performs most initial actions 
		super(new BorderLayout());
		
		JPanel instructionPanel = new JPanel(new GridLayout(0, 1));
	    JLabel instructionsLeft = new JLabel("Select  a tree and click the Visualize button.");
		instructionPanel.setFocusable(true);
		instructionPanel.add(instructionsLeft);
		add(instructionPanel, BorderLayout.PAGE_END);
	    
	    JButton visualizeButton = new JButton(VISUALIZE_COMMAND);
	    visualizeButton.setActionCommand(VISUALIZE_COMMAND);
	    visualizeButton.addActionListener(this);
	  
	    //create the tree panel with the seed as root
	    treePanel = new DynamicTree5();
	    treePanel.setPreferredSize(new Dimension(1200, 800));
	    
	    instructionPanel.add(visualizeButton);
	    add(treePanel, BorderLayout.CENTER );
	}
	
	/**
	 * Steps run in a fixed order: read the selection, fill Record through translate, then open the
	 * drawing, which copies Record and lastUsedPosition to paint from.
	 */
	public void actionPerformed(ActionEvent e) {
		
		String command = e.getActionCommand();
		if (VISUALIZE_COMMAND.equals(command)) {
			selectedTree = treePanel.unveilTree();
			if (print) {System.out.println("tree just generated" + selectedTree);}
			translate(selectedTree);
			// creates an instance of visualizer 'y'
			DrawTree y = new DrawTree();
			// y draws the tree in its own window
			y.createAndShowGUI();
		}
	}
	
	/**
	 * Prints statistics of the whole tree of trees; getDepth counts generations below the seed and
	 * getLeafCount counts the newest trees.
	 */
	public void report() {
		System.out.println("The root has " + treePanel.rootNode.getChildCount() + " children");
		System.out.println("The tree's depth is " + treePanel.rootNode.getDepth());
		System.out.println("The tree has " + treePanel.rootNode.getLeafCount() + " leaves");
		System.out.println("'Root' is really a root? " + treePanel.rootNode.isRoot());
		System.out.println("Root's userObject: " + treePanel.rootNode.toString());
	}
	
	private static void createAndShowGUI() {

		//Create and set up the window.
		JFrame frame = new JFrame("Visual generator of tree topologies.");
		// Closing this main window ends the program, unlike the drawing windows.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		//Create and set up the content pane.
		TreeOfTrees2 newContentPane = new TreeOfTrees2();
		newContentPane.setOpaque(true); 
		frame.setContentPane(newContentPane);
		
		//Display the window.
		frame.pack();
		frame.setVisible(true);
	}
	   
	private static boolean charIsInternalNode(char c) {
	// Accepts a character c, then decides if the character is an internal node or not.
		
		String s = c + "";
		// Only lowercase ASCII letters count; parentheses, commas and uppercase leaves return
		// false.
		if (internalNodes.contains(s))
			return true;
		return false;
	}
	    
	/**
	 * Example: "(((Ab,Db)a,Ba),Ca)" becomes "(((A,D),B),C)", because each lowercase marker is
	 * skipped and every other character is copied in order.
	 */
	private static String simplify(String newTree) {
	//Accepts String newTree in Newick's notation and returns that notation without the
	//internal node symbols, like this: ((Aa,Ba),Ca) => ((A,B),C)
		
		String tree = "";
		int l = newTree.length();

		for (int i=0; i<l; i++) { 
			char c = newTree.charAt(i);
			if (!charIsInternalNode(c)) 
				tree += c;
		}
		return tree;
	}
	    
	private static String useRule2 (String parentTree, int i, char F, char N) {
		/*This method produces the replication of the new leaf F at the internal node I 
		 * (the character at position i), in the case when I stands directly to the right 
		 * of a cluster, e.g. the last 'a' in ((Aa,Ba)a,Ca). 
		 * 
		 * Here one finds the entire monophyletic cluster S to the left of I. This cluster is 
		 * found going backward from I: the closing brackets just before I are counted, and 
		 * characters are added to S until every closing bracket is matched by an opening one 
		 * (counter = 0).
		 * 
		 * For example, if left of I there is the subtree ((Aa,Ba),((Ca,Da),Ea)), the whole 
		 * subtree is identified, including its inner clusters.
		 * 
		 * The actual replacement is done at the end of this code: S followed by I becomes 
		 * (S N, F N) followed by I, where N is the next internal node to be used.
		 */
		
		String newTree = "";
		char I = parentTree.charAt(i);
		
		if (print) {System.out.println("i = "+i+" I = "+I);}
		
		String S = "";
		int counter = 0;
		String pl = "(";
		String pr = ")";
		String a; 
		
		int position = i;
		boolean go = true;
		// counts how many closing brackets stand directly to the left of I
		while (go) {
			position--;
			a = parentTree.charAt(position)+"";
			if (print) {System.out.println("a = "+a+" p = "+pr);}
			if (a.equals(pr)) {
				counter++;
				S = a + S;
			} else
				go = false;
		}
		if (print) {System.out.println("counter = "+counter);}
		
		//Now that we know the group to be replicated we appropriately set the subtree S 
		while (counter>0) {
			a = parentTree.charAt(position)+"";
			if (a.equals(pr))
				counter++;
			if (a.equals(pl))
				counter--;
			S = a + S;
			
			if (print) {System.out.println("Subtree = "+S);}
			
			position--;
		}
		String target = S + I;
		String replacement = "(" + S + N + "," + F + N + ")" + I ;
		// With F = 'E' and N = 'c' the trace gives target "(Ab,Db)a" and replacement
		// "((Ab,Db)c,Ec)a", so the new tree is "((((Ab,Db)c,Ec)a,Ba),Ca)".
		newTree  = parentTree.replace(target, replacement);
		return newTree;
	}
	    
	/**
	 * Each call adds one generation. A tree with k leaves has 2k-3 markers and so gets 2k-3
	 * children; with numberOfLeaves = 6 the deepest level holds 3·5·7 = 105 trees.
	 */
	private static void generateTrees() {
		/*this function calls reproductionOfLeaves in the class DynamicTree5 
		 * as many times as the number of desired leaves minus three (three is the 
		 * size of the seed tree).  
		 * 
		 */
		for (int i=0; i<numberOfLeaves-3; i++) {
			if (print) {System.out.println("Leaf = "+i);}
			treePanel.reproductionOfLeaves();
		}
	}
	
	/**
	 * Trace for "((Aa,Ba),Ca)": every parenthesis and comma is copied, and a leaf right after '('
	 * or ',' is written with its address, giving "((00A,01B),1C)". Lowercase markers and leaves
	 * not at those spots are not copied.
	 */
	private static String toBinary (String tree) {
		/*Translates a tree from Newick's notation to a quasi-binary 
		 * notation. 
		 */
		
		String regulators = "(,)";
		String treeToBi = "";
		String address = "";
		String content = "";
		
		String thisChar = "";
		String nextChar = "";
		String previousChar = "";
		String prepreviousChar = "";
		
		int l = tree.length();
		
		for (int i=0; i<l; i++) {
			thisChar = tree.charAt(i)+"";
			if (i<l-1)
				nextChar = tree.charAt(i+1)+"";
			else
				nextChar = "end";
			if (i>0)
				previousChar = tree.charAt(i-1)+"";
			else
				previousChar = "start";
			
			if (regulators.contains(thisChar)) {
				
				treeToBi += thisChar;
				
				// Entering a cluster appends a 0 bit, so the cluster's first member is addressed
				// by its parent's path plus 0.
				if (thisChar.contentEquals("(")) {
					address += '0';
					if (print) {System.out.println("Address = "+address);}
					if (leaves.contains(nextChar)) {
						content = nextChar+"";
						treeToBi += address + content;
					}
				}
	
				// A comma moves to the second member by turning the last bit into 1, e.g. "00"
				// becomes "01".
				if (thisChar.contentEquals(",")) {
					if (print) {System.out.println("Address at ,   = "+address);}
					int m = address.length();
					address = address.substring(0, m-1);
					address += '1';
					if (print) {System.out.println("Address at , 1 = "+address);}
					if (leaves.contains(nextChar)) {
						content = nextChar+"";
						treeToBi += address + content;
					}
				}
	
				// Leaving a cluster drops its bit so the address again names the enclosing
				// cluster.
				if (thisChar.contentEquals(")")) {
					prepreviousChar = tree.charAt(i-2)+"";
					if (internalNodes.contains(previousChar) & leaves.contains(prepreviousChar))
						content = tree.charAt(i-2)+"";
					int m = address.length();
					address = address.substring(0, m-1);
				}
			}
		}
		return treeToBi;
	}
	
	/**
	 * For "((00A,01B),1C)" Record becomes "00","A","01","B","1","C" and lastUsedPosition becomes
	 * 6. Parentheses and commas are ignored, so only digits and leaves matter.
	 */
	public static void makeInput (String bTree) {
		/*This method splits a tree in quasi-binary notation into the 
		 * binary addresses of its leaves, storing in Record each address followed by its leaf
		 */
		if (print) System.out.println("bTree at makeInput //////// " +bTree);
		int counter = 0;
		int l = bTree.length();
		String thisChar = "";
		String address = "";
		String binNumbers = "01";
		
		for (int i=0; i<l; i++) {
			thisChar = bTree.charAt(i)+"";
			
			if (binNumbers.contains(thisChar))
				address += thisChar;
			
			// A leaf closes the address collected since the previous leaf; clearing it afterwards
			// keeps each stored address specific to one leaf.
			if (leaves.contains(thisChar)) {
				Record[counter] = address;
				counter++;
				Record[counter] = thisChar;
				counter++;
				address = "";
			}
		}
		if (print) {
			for (int i=0; i<counter; i=i+2) {
				System.out.println(Record[i] + " bbbb " + Record[i+1]);
			}
		}
		lastUsedPosition = counter;
		if (print) System.out.println("lastUsedPosition ==== " +lastUsedPosition);
	}
	
	public static void translate(String tree) {
		//This method translates a tree string into its appropriate address format 
		System.out.println( "Tree to be translated = " + tree);
		String bTree = toBinary(tree);
		makeInput(bTree);
		
		if (print) {
			System.out.println ("\nTree in Newick's notation: \n" + tree);
			System.out.println ("Tree in quasi-binary notation: \n" + bTree);
		}
		if (print) System.out.println("lastUsedPosition = " +lastUsedPosition);
	}
	
	/**
	 * The frame is built before generateTrees runs, and both run on the event thread, so treePanel
	 * is set and the JTree is updated on the thread Swing expects.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI();
				generateTrees();
			}
		});
	}

	class DynamicTree5 extends JPanel {
		
		private static final long serialVersionUID = 1L;
		protected DefaultMutableTreeNode rootNode;
		protected DefaultTreeModel treeModel;
		protected JTree tree;
	
		char nextLeaf = leaves.charAt(3);
		char nextIntNode = internalNodes.charAt(1);
		
		/**
		 * Number of generations finished; reproductionOfLeaves uses it to pick the leaf and marker
		 * characters for the next generation.
		 */
		int counterGen = 0;
	
		/**
		 * The root's user object is the seed string itself, and every node's text is a tree
		 * string, which is what unveilTree returns.
		 */
		public DynamicTree5() {
			//This method sets up the panel to view a tree formed by a given String of characters
			super(new GridLayout(1, 0));
			
			//create the root node
			rootNode = new DefaultMutableTreeNode(seed);
			treeModel = new DefaultTreeModel(rootNode);
			treeModel.addTreeModelListener(new MyTreeModelListener());
			tree = new JTree(treeModel);
			tree.setEditable(true);
			tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			tree.setShowsRootHandles(true);
			JScrollPane scrollPane = new JScrollPane(tree);
			add(scrollPane);
		}
		
		/**
		 * With nothing selected the root, i.e. the seed tree, is returned. Because the JTree is
		 * editable, the returned text is whatever the node currently shows.
		 */
		public String unveilTree() {
			// accepts the selected tree and returns the corresponding String.	
			DefaultMutableTreeNode selectedNode = null;
			TreePath selectedPath = tree.getSelectionPath();
			if (selectedPath == null) selectedNode = rootNode;
			else selectedNode= (DefaultMutableTreeNode)selectedPath.getLastPathComponent(); 
			
			String tree = selectedNode.toString();
			System.out.println("\nSelected tree = "+ tree);
			return tree;
		}
	
		/**
		 * A null parent means the root. Inserting through the model makes the JTree see the new
		 * node, and scrolling to it also expands its parent path.
		 */
		public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent, Object child, boolean shouldBeVisible) {
			//This method adds the String 'child' as a descendant of the parent node.
			DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);
	
			if (parent == null) {
				parent = rootNode;
			}
	
			treeModel.insertNodeInto(childNode, parent, parent.getChildCount());
			
			if (shouldBeVisible) {
				tree.scrollPathToVisible(new TreePath(childNode.getPath()));
			}
			return childNode;
		}
	
		/**
		 * Only leaf nodes, i.e. trees of the newest generation, get children. Each lowercase
		 * marker yields one child, so the seed gives three children: "(((Ab,Db)a,Ba),Ca)",
		 * "((Aa,(Bb,Db)a),Ca)" and "((Aa,Ba),(Cb,Db)a)".
		 */
		private DefaultMutableTreeNode reproductionOfLeaves() {
			
			//For every leaf of the tree of trees, this method adds as children all trees 
			//obtained by attaching the next leaf at each internal node of that leaf's tree.  
			String link = "";
			String replacement = "";
			String parentTree ="";
			String newTree = "";
			String child = "";
			DefaultMutableTreeNode node = null;
			System.out.println("counterGen = "+counterGen);
			
			Enumeration<?> e = rootNode.depthFirstEnumeration();
			
			while (e.hasMoreElements()) {
				node = (DefaultMutableTreeNode) e.nextElement();
				
				if (node.isLeaf()) {
					parentTree = node.toString();
					System.out.println ("ParentTree = "+parentTree);
					// These locals take the generation's characters: generation 0 uses 'D' and
					// 'b', generation 1 uses 'E' and 'c', and so on.
					char nextLeaf = leaves.charAt(3+counterGen);
					char nextIntNode = internalNodes.charAt(1+counterGen);
					
					link = "";
					replacement = "";
					newTree = "";
					
							int l = parentTree.length();
							// I is an internal node, a is the character preceding it 
							char I, a;
							for (int i=0; i<l; i++) {
								I = parentTree.charAt(i);
								if (charIsInternalNode(I)) {
									a = parentTree.charAt(i-1);
									// A marker after ')' belongs to a whole cluster, which
									// useRule2 must delimit; otherwise the marker follows a single
									// leaf and the two-character pair is enough to find it.
									if (a == ')') 
										newTree = useRule2(parentTree, i, nextLeaf, nextIntNode);
									else {
										link = "" + a + I;
										// Example in generation 0: link "Aa" becomes "(Ab,Db)a",
										// pairing the old leaf and the new leaf under a new
										// cluster marked by the old marker.
										replacement = "(" + a + nextIntNode + "," + nextLeaf + nextIntNode + ")" + I;
										newTree = parentTree.replace(link, replacement);
									}
									System.out.println(newTree + " -> " + simplify(newTree));
									child = newTree;
									addObject(node, child, true);
								}
							}	
				}
			}
			// Advancing after the whole sweep makes every tree of this generation get the same new
			// leaf and marker.
			counterGen++;
			return null; 
		}
		
		/**
		 * Reports an edited node's new value by taking the event's parent path and its first
		 * changed child index, or the path's own node when the event lists none, as for the root.
		 */
		class MyTreeModelListener implements TreeModelListener {
			public void treeNodesChanged(TreeModelEvent e) {
				DefaultMutableTreeNode node;
				node = 	(DefaultMutableTreeNode)(e.getTreePath().getLastPathComponent());
				int[] indices = e.getChildIndices();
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
	
	//=====================  END OF DynamicTree5 class  =======================
	
	class DrawTree extends JPanel {
		private static final long serialVersionUID = 1L;
		private JPanel drawingPane22;
		JScrollPane scroller;
		int verticalSize;
		int horizontalSize;
		int scale = 1;
		int horizontalLength = 30;
		int verticalLength;
		String NwTree = "";
		boolean print = false;
		int[] yCoordinate = new int[1000];
		JLabel instructionsLeft;
		// This window's own copy of the translated tree, so that a later Visualize leaves it as it is
		String[] Record = TreeOfTrees2.Record.clone();
		int lastUsedPosition = TreeOfTrees2.lastUsedPosition;
	
		/**
		 * Reads selectedTree while building the label, so actionPerformed must set it before
		 * construction.
		 */
		public DrawTree() {
	
			super(new BorderLayout());
			
			JPanel instructionPanel = new JPanel(new GridLayout(0, 1));
			// ────────────────  Display the tree in Newick's notation  ────────────────
		    instructionsLeft = new JLabel("Tree (Newick's notation) = "+ simplify(selectedTree));
			instructionPanel.setFocusable(true);
			instructionPanel.add(instructionsLeft);
			
			drawingPane22 = new drawingPane22();
			drawingPane22.setBackground(Color.white);
			JScrollPane scroller = new JScrollPane(drawingPane22);
			scroller.setPreferredSize(new Dimension(500, 500));
			scroller.revalidate();
				
			add(instructionPanel, BorderLayout.PAGE_END);
			add(scroller, BorderLayout.CENTER);
		}
	
		class drawingPane22 extends JPanel {
	
			private static final long serialVersionUID = 1L;
			int centerX = 1;
			int centerY = 1;  
			
			String path = "";
			char direction;
			
			int x00, y00, x11, y11, H, V;
			
			/**
			 * verticalSize grows with numberOfLeaves. horizontalSize uses H before H is reassigned
			 * below, so it takes H from the previous paint, which is 0 on the first.
			 */
			private void sizeOfTree(Graphics2D g2d) {
				/* DrawTree's function 'sizeOfTree' establishes the size of the panel 
				 * and the starting coordinates, in pixels, of the drawing.
				 * 
				 * g2d - The graphics context used by the program
				 * 
				 */
				
				Font font = g2d.getFont();
				FontMetrics metrics = g2d.getFontMetrics(font);
				int lengthText = metrics.stringWidth("Aa")+2;
				
				int hgt = metrics.getHeight() + 8;
						
				if (print) System.out.println("height of letters = " + hgt);
				
				horizontalSize = lengthText + H * numberOfLeaves;
				verticalSize = hgt * numberOfLeaves;
				
				Dimension area = new Dimension(horizontalSize, 10*verticalSize);
				drawingPane22.setPreferredSize(area);
				drawingPane22.revalidate(); 
				
				// The first vertical step is twice verticalSize; since each level halves it, the
				// subtrees under a cluster stay apart vertically.
				verticalLength = 2*verticalSize;
		
				x00 = scale * centerX;
				y00 = scale * centerY + verticalSize -800;
		
				// Edges start one horizontal step to the right of x00, where drawStrings starts
				// its walk.
				x11 = x00 + scale*horizontalLength;
				y11 = y00;
				
				H = scale * horizontalLength;
				V = scale * verticalLength;
				
			} 
	
			/**
			 * Walks each leaf's address from (x11, y11): every bit draws a vertical step up or
			 * down, then a horizontal step of H, and halves V. For "01" that is +V, right H, -V/2,
			 * right H.
			 */
			private void drawTree(Graphics2D g2d) {
				/*
				 * Vertical edges are stored in the variable V; 
				 * and pointer0 here refers to a point in the panel.
				 */
				
				if (print) System.out.println("LastUsedPositoon at DrawTree=  "+lastUsedPosition);
				for (int i=0; i<lastUsedPosition; i=i+2) {
					
					path = Record[i];
	
					Dimension pointer0 = new Dimension(x11,y11);
					V = scale*verticalLength;
					// "for" loop picks up information about a vertex on the path, or tree diagram; 
					// the position on the panel is updated with that info; the loop is done when 
					// there is no additional vertically branching information (0 or 1). At the end 
					// of the loop each leaf of the tree is connected to its corresponding label.
					for (int j=0; j<path.length(); j++) { 
						
						direction = path.charAt(j);
						int x0 = pointer0.width;
						int y0 = pointer0.height;
						int y1, x1;
						
						x1=x0;
						// A 0 raises y, but drawing uses verticalSize - y, so 0 moves up on screen
						// and 1 moves down.
						if (direction=='0') {
							y1 = y0+V;
							pointer0.height += V;
						}
						else {
							y1 = y0-V;
							pointer0.height -= V;
						}	
					
						g2d.drawLine(x0,verticalSize-y0,x1,verticalSize-y1);
						g2d.drawLine(x1,verticalSize-y1,x1+H,verticalSize-y1);
						pointer0.width += H;
						// Integer halving keeps deeper branches closer together; after enough
						// levels V reaches 0 and the steps become flat.
						V = V/2;
					}
				}	
			}
			
			/**
			 * Repeats the same walk without drawing, starting from (x00, y00), and writes each
			 * leaf's letter where its walk ends.
			 */
			private void drawStrings(Graphics2D g2d) {
				int counter = 0;
				yCoordinate[counter] = verticalSize - y00;
				String s;
				for (int i=0; i<lastUsedPosition; i=i+2) {
					
					path = Record[i];
					s = Record[i+1];
					
					// pointer is rebuilt for each leaf, which keeps the walks independent.
					Dimension pointer = new Dimension(x00,y00);
					V = scale*verticalLength;
					
					for (int j=0; j<path.length(); j++) { 
						direction = path.charAt(j);
						if (direction=='0') 
							pointer.height += V;
						else 
							pointer.height -= V;
						
						pointer.width += H;
						V = V/2;
					}
					
					g2d.drawString(s,pointer.width+1,verticalSize-pointer.height-1);
					yCoordinate[counter] = verticalSize-pointer.height - 4;
					counter++;
				}
			}
			
			/**
			 * sizeOfTree must run first because it sets x00, y00, x11, y11, H and verticalSize,
			 * which the two drawing steps read.
			 */
			private void drawBasic(Graphics2D g2d) {
	
				g2d.setColor(Color.red);
				// define the size of the resulting panel
				sizeOfTree(g2d);
				// draw the edges
				drawTree(g2d);
				// write the leaves
				drawStrings(g2d);
			}
	
			/**
			 * Recomputes size and geometry on every repaint from this window's Record, using a fixed
			 * 12-point font that sizeOfTree measures.
			 */
			protected void paintComponent(Graphics g) {
				super.paintComponent(g); 
				Graphics2D g2d = (Graphics2D) g; 
				Font font = new Font("Arial",Font.PLAIN,12);
				g2d.setFont(font);
				// smoother edges for characters and lines
				g2d.setRenderingHint(
		                RenderingHints.KEY_ANTIALIASING,
		                RenderingHints.VALUE_ANTIALIAS_ON);
				drawBasic(g2d);
			}
		}
		
		void createAndShowGUI() {
			// Create and set up the window.
			JFrame frame = new JFrame("Tree (Link notation) = "+ selectedTree );
			// Closing a drawing window disposes only that window, so the tree of trees stays open
			// and can open further drawings.
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			// Create and set up the content pane.
			JComponent newContentPane = new DrawTree();  
			newContentPane.setOpaque(true); 
			frame.setContentPane(newContentPane);
			// Display the window.
			frame.pack();
			frame.setVisible(true);
		}
	}
}

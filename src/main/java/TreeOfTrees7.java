/*
 * Enumerates tree topologies in a Swing window and, for a chosen one, prints a leaf-to-leaf
 * distance matrix and draws the tree. At start-up the JTree root holds a three-leaf seed string.
 * Each of numberOfLeaves-3 generations gives every JTree leaf one child per internal-node letter,
 * each child being the parent string with a new leaf attached at that point. Clicking Visualize
 * takes the selected string, appends random lengths and rewrites it with +/- addresses, filling
 * Record for drawing and Paths for the matrix. The static fields are shared state across these
 * steps, so translate must run before a drawing window is built, and generateTrees needs treePanel
 * set by the constructor.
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

public class TreeOfTrees7 extends JPanel implements ActionListener{
	private static final long serialVersionUID = 1L;
	/**
	 * Starting tree in link notation: each leaf letter is followed by an internal-node letter.
	 */
	static private String seed="((Aa,Ba),Ca)"; 
	/**
	 * A letter's index here selects its entry in lengthsLeaves, so only the first numberOfLeaves
	 * letters have a length.
	 */
	static private String leaves="ABCDEFGHIJKLMNOPRSTUVWXYZ"; 
	static private String internalNodes="abcdefghijklmnopqrstuvwxyz";
	static private boolean print=false; 
	static private boolean print2=true; 
	/**
	 * Also fixes the number of generations: the seed has three leaves and each generation adds
	 * one, so generateTrees runs numberOfLeaves-3 times.
	 */
	static private int numberOfLeaves=6;
	/**
	 * Flat list of pairs written by makeInput or makeInputInner: an even index holds an address of
	 * signs or digits, and the next odd index holds the letter it leads to; lastUsedPosition is
	 * the count of filled entries.
	 */
	static private String [] Record= new String[10000];
	static private int lastUsedPosition;
	static private String selectedTree="";
	static private DynamicTree10 treePanel;
	static private String VISUALIZE_COMMAND="Visualize";
	/**
	 * Random lengths drawn by addLengths, indexed by a letter's position in leaves or
	 * internalNodes; both arrays have numberOfLeaves entries.
	 */
	static private int[] lengthsLeaves=new int[numberOfLeaves];
	static private int[] lengthsInnerNodes=new int[numberOfLeaves];
	static private Random r=new Random();
	/**
	 * Exclusive upper bound for nextInt, so lengths range from 0 to 9.
	 */
	static private int maxLength=10;
	/**
	 * One path per leaf, written by findPaths: the leaf, the internal nodes passed on the way to
	 * a, then a branch sign; matrixBuilder joins pairs of these.
	 */
	static private String[] Paths=new String[numberOfLeaves];
	static private double[][] distanceM=new double[numberOfLeaves][numberOfLeaves];
	/**
	 * Leaves, A up to the last, of the tree findPaths read last; matrixBuilder covers only these.
	 */
	static private int leavesInTree;
	public TreeOfTrees7() {         
		super(new BorderLayout());
		JPanel instructionPanel=new JPanel (new GridLayout(0,1));
		JLabel instructionsLeft=new JLabel("Select  a tree and click the Visualize button.");
		instructionPanel.setFocusable(true);
		instructionPanel.add(instructionsLeft);
		add(instructionPanel,BorderLayout.PAGE_END);			
		JButton visualizeButton=new JButton("Visualize");
		visualizeButton.setActionCommand(VISUALIZE_COMMAND);						
		visualizeButton.addActionListener(this);		
		// Stored in a static field so that the static generateTrees and actionPerformed can reach
		// it; the last TreeOfTrees7 built owns it.
		treePanel=new DynamicTree10();
		treePanel.setPreferredSize(new Dimension(700,800));
		instructionPanel.add(visualizeButton);
		add(treePanel,BorderLayout.CENTER);
	}
	@Override
	public void actionPerformed (ActionEvent e) {
		String command = e.getActionCommand();
		if (VISUALIZE_COMMAND.equals(command)) {
			selectedTree=treePanel.unveilTree();
			System.out.println("\nSelected tree in Link notation after unveilTree() = \n"+selectedTree);
			selectedTree=addLengths(selectedTree);
			System.out.println("\nSelected tree in Link notation with random lengths of Links = \n"+selectedTree);
			translate(selectedTree);
			// This instance only serves to call createAndShowGUI, which builds its own DrawBiTree6
			// as the window's content.
			DrawBiTree6 y=new DrawBiTree6();
			y.createAndShowGUI();
		}
	}	
	/**
	 * New lengths are drawn on every call, one per leaf index and one per internal-node index.
	 * Every occurrence of a letter gets the same length, written after it as ":" plus a double.
	 * For "((Aa,Ba),Ca)" with A=3 and a=5, the result starts "((A:3.0a:5.0,B:".
	 */
	public static String addLengths (String treeLinkN) {
		for (int i=0; i<numberOfLeaves; i++) {
			lengthsLeaves[i]=r.nextInt(maxLength);
			lengthsInnerNodes[i]=r.nextInt(maxLength);
		}
		String thisChar="";
		String newTree="";
		int m=treeLinkN.length();
		for (int i=0; i<m; i++) {
			thisChar=""+treeLinkN.charAt(i);
			newTree += thisChar;
			if (print) System.out.println(newTree.length()+" "+newTree);
			// Now we look if the inserted thisChar is a leaf or a node 
			if (leaves.contains(thisChar)) {
				int k=leaves.indexOf(thisChar);
				double j=lengthsLeaves[k];
				newTree +=":"+j;
			}
			if (internalNodes.contains(thisChar)) {
				int k=internalNodes.indexOf(thisChar);
				double j=lengthsInnerNodes[k];
				newTree +=":"+j;
			}	
		}
		return newTree;
	}	
	/**
	 * Prints statistics of the JTree that holds the generated trees, not of a single tree string.
	 */
	public void report(){
		System.out.println("The root has "+treePanel.rootNode.getChildCount()+" children");
		System.out.println("The tree's depth is "+treePanel.rootNode.getDepth());
		System.out.println("The tree has "+treePanel.rootNode.getLeafCount()+" leaves");
		System.out.println("'Root' is really a root? "+treePanel.rootNode.isRoot());
		System.out.println("Root's userObject: "+treePanel.rootNode.toString());
	}
	/**
	 * Main frame; closing it exits the program, while drawing windows only close themselves.
	 */
	private static void createAndShowGUI() {
		//Create and set up the window.
		JFrame frame=new JFrame("Visual generator of tree topologies.");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		//Create and set up the content pane.
		TreeOfTrees7 newContentPane=new TreeOfTrees7();
		newContentPane.setOpaque(true); 
		frame.setContentPane(newContentPane);
		frame.pack();
		frame.setVisible(true);
	}
	private static boolean charIsInternalNode(char c) {
		String s=""+c; 
		if (internalNodes.contains(s)) return true; 
		return false;
	}
	/**
	 * For "((Aa,Ba),Ca)" the result is "((A,B),C)"; lengths disappear too, because ':', '.' and
	 * digits are dropped.
	 */
	private static String simplify(String newTree) {
		//Erases internal nodes and numeric charaters
		String tree="";
		String numeric=".:0123456789";
		int l=newTree.length();
		for (int i=0; i<l; i++) {
			char c=newTree.charAt(i);
			String s=""+c;
			if (!(charIsInternalNode(c)) && !(numeric.contains(s))) tree +=c;			
		}
		return tree;
	}
	private static  String useRule2(String parentTree, int i, char F, char N) {
		String newTree="";
		char I=parentTree.charAt(i);
		if (print) System.out.println("i = "+i+" I = "+I);
		String S="";
		int counter=0;
		String pl="(";
		String pr=")";
		String a;
		int position=i;
		boolean go=true;
		while (go) {
			position--;
			a=""+parentTree.charAt(position);
			if (print) System.out.println("a = "+a+" p = "+pr);
			if (a.equals(pr)) {
				counter++;
				S=a+S; 
			} else go=false;	
		}
		if (print) System.out.println("counter = "+counter);
		while (counter>0) {
			a=""+parentTree.charAt(position);
			if (a.equals(pr)) counter++;
			if (a.equals(pl)) counter--;
			S = a+S;
			if (print) System.out.println("Subtree = "+S);
			position--;
		}
		String target=S+I;
		String replacement="("+S+N+","+F+N+")"+I;
		newTree=parentTree.replace(target, replacement);	
		return newTree;
	}
	/**
	 * Runs three generations with the default six leaves; each call takes its new letters from
	 * counterGen, which it then advances.
	 */
	private static void generateTrees() {
		for (int i=0; i<numberOfLeaves-3; i++) {
			if (print) System.out.println("Leaf = "+i);
			treePanel.reproductionOfLeaves();
		}
	}
	/**
	 * Same pairing as makeInputInner, but for 0/1 addresses and leaves only; address is cleared
	 * after each leaf, so each entry holds only the digits read since the previous leaf.
	 */
	public static void makeInput(String bTree) {
		if (print) System.out.println("bTree at makeInput //////// "+bTree);
		int counter=0;
		int l=bTree.length();
		String thisChar="";
		String address="";
		String binNumbers="01";
		for (int i=0; i<l; i++) {
			thisChar=""+bTree.charAt(i);
			if (binNumbers.contains(thisChar)) address +=thisChar; 
			if (leaves.contains(thisChar)) {
				Record[counter]=address;  
				counter++;
				Record[counter]=thisChar; 
				counter++;
				address="";  
			}	
		}
		if (print) for (int i=0; i<counter; i+=2) System.out.println(Record[i]+" bbbb "+Record[i+1]);
		lastUsedPosition=counter;
		if (print) System.out.println("lastUsedPosition ==== "+lastUsedPosition);
	}
	private static String reverser(String word) {
		StringBuilder sb=new StringBuilder(word);
		sb.reverse();
		return sb.toString();
	} 
	/**
	 * First drops lengths, then drops every + or - met between a leaf and the next internal-node
	 * letter, which are the signs toQuasiBinaryInner emitted for internal nodes that follow a
	 * leaf. Signs before leaves, and before internal nodes that follow ')', are kept. Example:
	 * "((++A:3.0+a:5.0,+-B:1.0+a:5.0),-C:2.0+a:5.0)" becomes "((++Aa,+-Ba),-Ca)".
	 */
	private static String cleanTree (String tree) {
		System.out.println("Input tree at deleteNumerics = \n "+tree);
		String treeClean="";
		String numeric=".:0123456789";
		String plusMinus="+-";
		String thisChar="";
		boolean leaf=false;
		int l=tree.length();
		for (int i=0; i<l; i++) {
			thisChar=""+tree.charAt(i);
			if (!(numeric.contains(thisChar))) treeClean += thisChar; 
		}
		System.out.println("Tree without numerics = \n"+treeClean);
		l=treeClean.length();
		String treeOut="";
		for (int i=0; i<l; i++) {
			thisChar=""+treeClean.charAt(i);
			if (leaves.contains(thisChar)) leaf=true; 
			if (!(leaf & plusMinus.contains(thisChar))) treeOut += thisChar; 
			if (internalNodes.contains(thisChar)) leaf=false; 
		}
		System.out.println("Tree at output of cleanTree = \n"+treeOut);
		return treeOut;
	}
	/**
	 * For each leaf, the sign run just before it gives its level (the run's length) and its first
	 * sign (the branch). The run is read forward in the reversed string and prepended, so it keeps
	 * its original order. The path starts with the leaf and the internal node right after it. If
	 * that node is not a, the scan continues rightward and appends each internal node whose own
	 * sign run is shorter than the current level, stopping at a. Example: for "((++Aa,+-Ba),-Ca)",
	 * A gets address "++" and path "Aa+", and C gets path "Ca-".
	 */
	private static void findPaths(String tree) {
		System.out.println("Input tree at findPaths = \n"+tree);
		int l=tree.length();
		String plusMinus="+-";
		String path="";
		int level=0;
		//  for each leaf creates the path to a)
		String treeReversed=reverser(tree);
		System.out.println("Reversed tree = "+treeReversed);
		for (int k=0; k<numberOfLeaves; k++) {
			String leaf=""+leaves.charAt(k);
			int position= treeReversed.indexOf(leaf);
			/*
					- if the neighbouring internal node is "a" the path is complete
					- for all others paths are found as follows:
					(1) find the length of the path to the neighobouring node in the reversed tree
					(2) examine the internal nodes in the original tree and choose the one with shorter path
					(3) repeat the process until go to "a"   
			 */
			if (position>-1) {				
				leavesInTree=k+1;
				System.out.println("\nLeaf = "+leaf);
				String address="";
				boolean go=true;
				for (int i=position+1; (i<l & go); i++) {
					String thisChar=""+treeReversed.charAt(i);
					if (plusMinus.contains(thisChar)) address=thisChar+address;
					else go=false;
				}
				level=address.length();
				String branch=""+address.charAt(0);
				if (print) System.out.println("Address  = "+leaf+address+level);
				position=tree.indexOf(leaf);
				String nextChar=""+tree.charAt(position);
				nextChar=""+tree.charAt(position+1);
				path=leaf + nextChar;
				go=true;
				if (nextChar.contentEquals("a")) {
					path +=branch;
					if (print) System.out.println("Path short = "+ path);
				}
				else {						
					String iChar="";
					for (int i=position+2; (i<l & go); i++) {
						iChar=(""+tree.charAt(i));
						int newLevel=0;
						if  (internalNodes.contains(iChar)) {
							if (iChar.contentEquals("a")) {
								path += iChar;
								go=false;
							}
							else {
								if (print) System.out.println("Internal node not a) = "+iChar);
								// rP is the index of position i in the reversed string, so rP+1 is
								// the character just before it in the original.
								int rP=l-i-1;
								String nextNewChar=""+treeReversed.charAt(rP+1); 
								if (plusMinus.contains(nextNewChar)) {
									if (print) System.out.println("next candidate = "+iChar);
									String addressNew="";
									String thatChar="";
									boolean go2=true;
									for (int j=rP+1; (j<l & go2); j++) {
										thatChar=""+treeReversed.charAt(j);
										if (plusMinus.contains(thatChar)) addressNew=thatChar+addressNew;
										else go2=false;
									}
									if (print) System.out.println("AddressNew "+iChar+addressNew);
									newLevel=addressNew.length();
									// Only a strictly shallower node other than the leaf's own
									// neighbour is taken, so the level only decreases along the
									// path.
									if (newLevel<level & !(nextChar.contentEquals(iChar))) {
										path += iChar;
										level=newLevel;
										if (print) System.out.println("Path newLevel= "+path);
									}
								} 
							}
						}
					}
					// The branch sign records on which side the leaf lies; grammar later collapses
					// a+-a or a-+a when two leaves lie on different sides.
					path +=branch;
				}//else 				
			}//if (position>-1)
			System.out.println("Path completed  = "+path);
			Paths[k]=path;
		}//for (int k=0; k<numberOfLeaves; k++) {
	}	
	/**
	 * cleanTree must run first, because findPaths expects no lengths and no signs after leaves.
	 */
	private static void pathFinder (String tree) {
		tree=cleanTree (tree);
		findPaths(tree);
	}	
	/**
	 * The inner scan starts at index 1, so the leading leaf is never paired. When two equal
	 * neighbours are found, String.replace removes every occurrence of that pair. The outer loop
	 * repeats the scan length-1 times, so pairs exposed by a removal are caught. Example: "Aa++aB"
	 * loses "++" to give "AaaB", then "aa" to give "AB"; "Aa+-aC" has no pair and becomes "AaC".
	 */
	private static String grammar(String path) {
		// cancels pairs of equal successive characters, then collapses a+-a and a-+a to a
		int n=path.length();	
		String thisChar="",nextChar="";
		String oldPath=path;
		String plusMinus="a+-a";
		String minusPlus="a-+a";
		String two="";
		int N=path.length();
		for (int j=1; j<N; j++) {
			int i=1;
			while (i<n-1) {    
				thisChar=""+path.charAt(i); 
				nextChar=""+path.charAt(i+1);
				two=thisChar + nextChar;
				if (thisChar.contentEquals(nextChar)) {
					i=i+2;
					path=path.replace(two ,"");
				}
				else i++;
				n=path.length();
			}
		}		
		if (path.contains(plusMinus)) path=path.replace(plusMinus ,"a");
		if (path.contains(minusPlus)) path=path.replace(minusPlus ,"a");
		System.out.println("input = " +oldPath+ " output = "+path);
		return path; 	
	}
	/**
	 * For each ordered pair, joins leaf i's path to a with the reversed path of leaf j and reduces
	 * it with grammar. It then sums the lengths of both end leaves plus the length of every letter
	 * in between, looked up as internal nodes. Continuing the grammar example, A to B gives
	 * lenA+lenB, and A to C gives lenA+len(a)+lenC. It relies on Paths and the length arrays
	 * filled during the same Visualize click.
	 */
	private static void matrixBuilder() {
		String pathLeafToa="";
		String pathaToLeaf="";
		String pathLeafToLeaf="";
		String innerNode="";
		distanceM=new double[leavesInTree][leavesInTree];
		for (int i=0; i<leavesInTree; i++)
			for (int j=0; j<leavesInTree; j++) {
				pathLeafToa=Paths[i];
				pathaToLeaf=reverser(Paths[j]);
				pathLeafToLeaf= pathLeafToa + pathaToLeaf;
				pathLeafToLeaf=grammar(pathLeafToLeaf);								
				if (i != j) {
					String leaf=""+pathLeafToLeaf.charAt(0);
					int p=leaves.indexOf(leaf);	
					double distance=lengthsLeaves[p];
					int n=pathLeafToLeaf.length();
					for (int k=1; k<n-1; k++) {
						innerNode=""+pathLeafToLeaf.charAt(k);
						// Every inner character must be an internal-node letter once grammar is
						// done, since a leftover sign would give index -1.
						p=internalNodes.indexOf(innerNode);
						distance += lengthsInnerNodes[p];
					}
					leaf=""+pathLeafToLeaf.charAt(n-1);
					p=leaves.indexOf(leaf);	
					distance += lengthsLeaves[p];
					distanceM[i][j]=distance;
				}
				else distanceM[i][j]=0.0;
			}
	}
	/**
	 * Rewrites the lengthened link notation so that each leaf and internal node is prefixed by a
	 * +/- address, kept as a stack of signs. '(' pushes + and is held back until the next leaf. An
	 * internal-node letter pops one sign and emits the rest, or + if none is left. A ',' after a
	 * length pushes -, and a ')' followed by ',' turns the top sign into -. Example:
	 * "((A:3.0a:5.0,B:1.0a:5.0),C:2.0a:5.0)" becomes
	 * "((++A:3.0+a:5.0,+-B:1.0+a:5.0),-C:2.0+a:5.0)".
	 */
	private static String toQuasiBinaryInner(String tree) {
		System.out.println("Input tree at toQuasiBinaryInner = \n"+tree);
		String treeToBi="";
		String numeric=".:0123456789";
		String address="";
		String content="";
		String thisChar="";
		String nextChar="";
		String previousChar="";
		int l=tree.length();
		for (int i=0; i<l; i++) {
			thisChar=""+tree.charAt(i);
			if (i<l-1) nextChar=""+tree.charAt(i+1); else nextChar="end";
			if (i>0) previousChar=""+tree.charAt(i-1); else previousChar="start";
			if (thisChar.contentEquals("(")) {
				content +=thisChar;
				address += '+';
				if (print) System.out.println("Address = "+address);
			} 
			if (leaves.contains(thisChar)) {
				treeToBi += content + address + thisChar; 
				content="";
			}
			if (numeric.contains(thisChar)) {	
				treeToBi +=thisChar;
			}
			if (internalNodes.contains(thisChar)) {			
				int m=address.length();
				// remove the previous sign
				if (m>0) address=address.substring(0, m-1);
				// if no curvature yet, add default +
				if (address.contentEquals("")) address="+";
				treeToBi += address + thisChar;  
			}
			if (thisChar.contentEquals(",")) {				
				treeToBi += thisChar;
				if (print) System.out.println("Address at ,1   = "+address);	
				// A ',' directly after ')' leaves the stack alone, because the ')' branch has
				// already changed the top sign.
				if (numeric.contains(previousChar)) address +='-'; 		                                
				if (print) System.out.println("Address at ,2   = "+address);						
			}
			if (thisChar.contentEquals(")")) {
				treeToBi +=thisChar;
				if (nextChar.contentEquals(",")) {			
					int m=address.length();
					// replace the previous sign with -
					if (m>0) address=address.substring(0, m-1)+"-";	
				}
			}
		}
		return treeToBi;
	}
	/**
	 * Splits the quasi-binary string into Record pairs: the signs collected since the previous
	 * letter, then the letter, with any length characters appended to that letter. The example
	 * string of toQuasiBinaryInner gives "++","A:3.0","+","a:5.0","+-","B:1.0" and so on, with
	 * lastUsedPosition 12.
	 */
	public static void makeInputInner(String bTree) { 
		int counter=0;
		int l=bTree.length();
		String thisChar="";
		String address="";
		String binNumbers="+-";
		String numeric=".:0123456789";
		for (int i=0; i<l; i++) {
			thisChar=""+bTree.charAt(i);
			if (binNumbers.contains(thisChar)) address +=thisChar; 
			if (leaves.contains(thisChar) || internalNodes.contains(thisChar)) {
				Record[counter]=address;  
				counter++;
				Record[counter]=thisChar; 
				counter++;
				address="";  
			}	
			if (numeric.contains(thisChar)) {
				// In strings built from addLengths output, lengths follow a letter, so counter-1
				// points at that letter's entry.
				Record[counter-1]=Record[counter-1] + thisChar;
			}
		}
		if (print) for (int i=0; i<counter; i+=2) System.out.println(Record[i]+" bbbb "+Record[i+1]);
		lastUsedPosition=counter;
		if (print) System.out.println("lastUsedPosition ==== "+lastUsedPosition);
	}
	/**
	 * Rows and columns are labelled with the first Matrix.length leaf letters, and values are
	 * separated by tabs.
	 */
	private static void printMatrix(double[][] Matrix,  String title) {
		System.out.println("\n"+title);
		int m=Matrix.length;
		System.out.print("\t");
		for (int j=0; j<m; j++) System.out.print(leaves.charAt(j) + "\t");
		System.out.println();
		for (int i=0; i<m; i++) {
			System.out.print(leaves.charAt(i) + "\t");
			for (int j=0; j<m; j++) 
				System.out.print(Matrix[i][j] + "\t");
			System.out.println();		
		}
	}
	public static void translate(String tree) {
		if (print) System.out.println("Tree  at translate = "+tree);
		// Record is filled before pathFinder and matrixBuilder run; the later drawing window reads
		// it.
		String bTree=toQuasiBinaryInner(tree);
		if (print2) {
			System.out.println("Selected tree in pseudo-Newick's notation = \n"+simplify(tree));
			System.out.println("Tree in quasi-binary notation: \n"+bTree);
		}
		makeInputInner(bTree);
		pathFinder(bTree);
		matrixBuilder();
		printMatrix(distanceM, "Distance Matrix");
	}
	/**
	 * JTree whose nodes hold tree strings: the root holds seed, and reproductionOfLeaves adds the
	 * children.
	 */
	class DynamicTree10 extends JPanel{
		private static final long serialVersionUID = 1L;
		protected DefaultMutableTreeNode rootNode;
		protected DefaultTreeModel treeModel;
		protected JTree tree;
		char nextLeaf=leaves.charAt(3);
		char nextIntNode=internalNodes.charAt(1);
		int counterGen=0;
		public DynamicTree10() {
			super(new GridLayout(1,0));
			rootNode=new DefaultMutableTreeNode(seed);
			treeModel=new DefaultTreeModel(rootNode);
			treeModel.addTreeModelListener(new MyTreeModelListener());
			tree=new JTree(treeModel);
			tree.setEditable(true);
			tree.getSelectionModel().setSelectionMode
			(TreeSelectionModel.SINGLE_TREE_SELECTION);
			tree.setShowsRootHandles(true);
			JScrollPane scrollPane=new JScrollPane(tree);
			add(scrollPane);
		}
		public String unveilTree() {
			DefaultMutableTreeNode selectedNode = null;
			TreePath selectedPath=tree.getSelectionPath();
			// With nothing selected, the root's string is returned.
			if (selectedPath==null) selectedNode=rootNode;
			else selectedNode=(DefaultMutableTreeNode)selectedPath.getLastPathComponent();
			String tree=selectedNode.toString();
			if (print) System.out.println("\nSelected tree at unveilTree() = "+tree);
			return tree;
		}
		/**
		 * A null parent means the root. The child is appended after existing children through the
		 * model, so the JTree is notified.
		 */
		public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent,Object child, boolean shouldBeVisible) {
			DefaultMutableTreeNode childNode=new DefaultMutableTreeNode(child);
			if (parent==null) parent=rootNode;
			treeModel.insertNodeInto(childNode,parent,parent.getChildCount());
			if (shouldBeVisible) tree.scrollPathToVisible(new TreePath(childNode.getPath()));
			return childNode;
		}
		private DefaultMutableTreeNode reproductionOfLeaves() {
			System.out.println("counterGen = "+counterGen);
			DefaultMutableTreeNode node = null;
			Enumeration<?> e=rootNode.depthFirstEnumeration();
			while (e.hasMoreElements()) {
				node=(DefaultMutableTreeNode)e.nextElement();	
				if (node.isLeaf()) {
					String parentTree=node.toString();
					System.out.println("ParentTree = "+parentTree);
					char nextLeaf=leaves.charAt(3+counterGen); 
					char nextIntNode=internalNodes.charAt(1+counterGen); 
					char I,a;
					String link="";			
					String replacement="";			
					String newTree="";
					int l=parentTree.length();	
					for (int i=0; i<l; i++) {		
						I=parentTree.charAt(i);
						if (charIsInternalNode(I)) {
							a=parentTree.charAt(i-1);
							if (a==')') newTree=useRule2(parentTree,i,nextLeaf,nextIntNode);
							else {
								link=""+a+I;				
								replacement="("+a+nextIntNode+","+nextLeaf+nextIntNode+")"+I;
								newTree=parentTree.replace(link, replacement);	
							}
							System.out.println(newTree + " -> "+ simplify(newTree));
							String child=newTree;
							addObject(node, child, true);
						}
					}		
				} 
			}
			counterGen++;
			return null; 			
		}
		/**
		 * Reports an edited node: the event path names the parent, and the first changed index
		 * names the edited child; with no index, as for the root, the path names the node itself.
		 */
		class MyTreeModelListener implements TreeModelListener {
			public void treeNodesChanged(TreeModelEvent e) {
				DefaultMutableTreeNode node;
				node=(DefaultMutableTreeNode)(e.getTreePath().getLastPathComponent());
				int[] indices=e.getChildIndices();
				if (indices != null) node = (DefaultMutableTreeNode)(node.getChildAt(indices[0]));
				System.out.println("The user has finished editing the node.");
				System.out.println("New value: "+node.getUserObject());
			}
			public void treeNodesInserted (TreeModelEvent e) { }  
			public void treeNodesRemoved (TreeModelEvent e) { } 
			public void treeStructureChanged (TreeModelEvent e) { }     
		}
	}
	/**
	 * Window that draws the tree held in Record as a step diagram, labelling each entry with its
	 * letter and length.
	 */
	class DrawBiTree6 extends JPanel {
		private static final long serialVersionUID = 1L;
		private JPanel drawingPane27;
		JScrollPane scroller;
		int verticalSize;
		int horizontalSize;
		int scale=1;
		int horizontalLength=30;
		int verticalLength=10;
		String NwTree="";
		boolean print=false;
		int[] yCoordinate=new int[1000];
		JLabel instructionsLeft;
		// This window's own copy of the translated tree, so that a later Visualize leaves it as it is
		String [] Record=TreeOfTrees7.Record.clone();
		int lastUsedPosition=TreeOfTrees7.lastUsedPosition;
		public DrawBiTree6() {
			super(new BorderLayout());
			JPanel instructionPanel=new JPanel (new GridLayout(0,1));
			instructionsLeft=new JLabel("Tree (pseudo-Newick's notation) = "+simplify(selectedTree));
			instructionPanel.setFocusable(true);
			instructionPanel.add(instructionsLeft);
			drawingPane27=new drawingPane27();
			drawingPane27.setBackground(Color.white);
			JScrollPane scroller=new JScrollPane(drawingPane27);
			scroller.setPreferredSize(new Dimension(500, 500));
			scroller.revalidate();
			add(instructionPanel,BorderLayout.PAGE_END);			
			add(scroller,BorderLayout.CENTER);	
		}
		class drawingPane27 extends JPanel {	
			private static final long serialVersionUID = 1L;
			int centerX=1;
			int centerY=1;
			int x00; 
			int y00;
			int x11;
			int y11;
			int H;
			int V;
			String path=""; 
			char direction;		
			/**
			 * Derives geometry from the font: the width holds a label plus one horizontal step per
			 * leaf, the height allows hgt per leaf, and the first vertical step becomes twice that
			 * height. With scale 1, y00 is 1+verticalSize-800, so the trunk's screen row
			 * verticalSize-y00 is 799 whatever the font. It must run before DrawTree2 and
			 * drawStrings, which read H, verticalLength, x11, y11 and y00.
			 */
			private void sizeOfTree(Graphics2D g2d) {
				Font font=g2d.getFont(); 
				FontMetrics metrics=g2d.getFontMetrics(font);
				int lengthText=2 + metrics.stringWidth("Aa");
				int hgt=8 +metrics.getHeight(); 
				if (print) System.out.println("height of letters = "+hgt); 
				H=scale*horizontalLength;
				V=scale*verticalLength;
				horizontalSize=lengthText + H*numberOfLeaves;
				verticalSize=hgt*numberOfLeaves;
				Dimension area=new Dimension(horizontalSize,10*verticalSize);
				drawingPane27.setPreferredSize(area);
				drawingPane27.revalidate(); 
				verticalLength=2*verticalSize;
				x00=scale*centerX;
				y00= scale*centerY + verticalSize-800;	
				x11=x00 + scale*horizontalLength;
				y11= y00;	
			}
			/**
			 * For each address in Record, starting at the trunk's end, each sign draws a vertical
			 * step and then a horizontal step of H. A + goes up on screen, since the screen y is
			 * verticalSize minus y. The vertical step halves each time, so deeper levels spread
			 * less. Internal-node entries are drawn the same way as leaves.
			 */
			private void DrawTree2(Graphics2D g2d) {
				if (print) System.out.println("LastUsedPositoon at DrawTree2=  " +lastUsedPosition);
				for (int i=0; i<lastUsedPosition; i+=2) {
					path=Record[i];
					if (print) System.out.println(i+" Path = "+path);
					Dimension center=new Dimension(x11,y11);
					int x0, y0, x1, y1;
					V=scale*verticalLength;
					for (int j=0; j<path.length(); j++) {
						direction=path.charAt(j);
						x0=center.width;
						y0=center.height;
						x1=x0;
						if (direction=='+') {
							y1=y0 + V;
							center.height=center.height+V;
						}
						else {
							y1=y0 - V;
							center.height=center.height - V;
						}
						g2d.drawLine(x0, verticalSize - y0,x1, verticalSize - y1);
						g2d.drawLine(x1, verticalSize - y1,x1+H, verticalSize - y1);
						center.width=center.width + H;
						V=V/2;
					}	
				}	
			}	
			/**
			 * Replays each address from x00 rather than x11, so the label lands at the start of
			 * the last horizontal step, one pixel above it. yCoordinate keeps each label's screen
			 * row.
			 */
			private void drawStrings(Graphics2D g2d) {
				int counter=0;
				yCoordinate[counter]=verticalSize-y00;
				for (int i=0; i<lastUsedPosition; i+=2) {
					path=Record[i];
					String s=Record[i+1];
					Dimension center=new Dimension(x00,y00);
					Dimension target=center;
					V=scale*verticalLength;
					for (int j=0; j<path.length(); j++) {
						direction=path.charAt(j);			
						if (direction=='+') {
							target.height=target.height+V;
						}
						else {
							target.height=target.height-V;
						}
						target.width=target.width+H;	
						V=V/2;
					}	
					g2d.drawString(s, target.width+1, verticalSize-target.height -1);
					yCoordinate[counter]=verticalSize-target.height -4;
					counter++;
				}
			}		
			private void drawBasic(Graphics2D g2d) {	
				sizeOfTree(g2d);
				// Trunk of the tree
				g2d.setColor(Color.red);
				g2d.drawLine(x00, verticalSize-y00, x11, verticalSize-y11);				
				DrawTree2(g2d);
				drawStrings(g2d);	
			}	
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				Graphics2D g2d=(Graphics2D)g;
				Font font=new Font("Arial", Font.PLAIN,12);   //Font(name,style,size)	
				g2d.setFont(font);
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);			
				drawBasic(g2d);
			}	
		}
		/**
		 * Builds a second DrawBiTree6 as content; DISPOSE_ON_CLOSE keeps the main window and the
		 * program running when this window is closed, and releases the window.
		 */
		void createAndShowGUI() { 
			//Create and set up the window.
			JFrame frame=new JFrame("Tree (Link notation) = "+simplify(selectedTree));
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			//Create and set up the content pane.
			JComponent newContentPane=new DrawBiTree6();
			newContentPane.setOpaque(true);
			frame.setContentPane(newContentPane);
			frame.pack();
			frame.setVisible(true);
		}	
	}
	// Creates the GUI and generates the trees
	public static void main(String[] args) {
		// Both steps run on the event thread; generateTrees needs treePanel, which the constructor
		// called from createAndShowGUI sets.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI();
				generateTrees();
			}
		});
	}	
}

/*
 * Searches for a weighted binary tree whose leaf-to-leaf path lengths reproduce a target distance
 * matrix. The target is either the fixed input matrix or one derived from a randomly grown tree. A
 * Swing JTree is grown level by level from the three-leaf seed string: each level inserts the next
 * uppercase leaf on every link of every current tree, so the last level holds the complete
 * topologies. For each complete topology a genetic algorithm evolves integer leaf and inner-link
 * lengths, scoring candidates by the summed absolute difference between their matrix and the
 * target, and stores the best tree and score by index. Tree strings flow through insertLengths,
 * toQuasiBinaryInner, cleanTree, findPaths, grammar and matrixBuilder, which share the static
 * length arrays, Paths and Record, so lengths must be loaded before a matrix is built and
 * associatedMatrix must run before a drawing window reads Record.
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
 * Content pane holding the topology JTree and the Visualize button; nearly all state is static,
 * and the single instance newContentPane is also the enclosing instance used for the inner drawing
 * and tree classes and for the genetic-algorithm methods.
 */
public class EvoTree3 extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Selects the mode: true fits targetMatrix as given, false first builds a random target tree.
	 * randomTree is computed once from it during class initialization, so changing inputMatrix
	 * afterwards does not update it.
	 */
	private static boolean inputMatrix = true;
	private static boolean randomTree = !inputMatrix;

	/*
	 * ================ randomTree: a labeled topology for the leaves is
	 * generated randomly with a Yule process. Then lengths are assigned at random
	 * to each link. This becomes the target tree and its associated distance
	 * matrix is the target matrix.
	 *
	 * inputMatrix: a matrix was given as input for which we look for a phylogenetic
	 * tree
	 */

	private static int numberOfLeaves = 6; // numberOfLeaves >= 4 ALWAYS
	/**
	 * Rows and columns follow leaf letter order A, B, C...; absDistance compares only the first
	 * numberOfLeaves rows and columns, so its size must match numberOfLeaves. In random mode main
	 * replaces it with the matrix of the generated target tree.
	 */
	private static double[][] targetMatrix = {
		{ 0, 8, 3, 14, 10, 12 },
		{ 8, 0, 9, 10, 6, 8 },
		{ 3, 9, 0, 15, 11, 13 },
		{ 14, 10, 15, 0, 10, 8 },
		{ 10, 6, 11, 10, 0, 8 },
		{ 12, 8, 13, 8, 8, 0 } };
	/*
	 * ////////////// DEFINED ONLY IF the distance matrix is given as an input ,
	 * if randomTree = true, the associated matrix to the target tree is obtained
	 * The leaves are labeled in alphabetical order A, B, C,.....Z The distance (the
	 * length of links) is given in time units
	 */

	/*
	 * NOTATIONS and STEREOTYPED EXAMPLES OF TREES
	 */
	private static String seed = "((Aa,Ba),Ca)";
	/*
	 * //////////////////// seed is the parent tree //////////////////// At the
	 * time of choosing the order of labeled leaves the tree is ((Aa,Ba),Ca) in
	 * (semi) pseudo-Newick's notation where each leaf has a single link (with a
	 * length) connecting it to an internal node. The internal nodes are represented
	 * by the small letters that follow any other letter that represents a leaf **
	 * Note: in semi pseudo-Newick's notation there are no commas between the items
	 * within parentheses!!
	 *
	 */

	private static String leaves = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";// *it codifies labels for leaf nodes
	/**
	 * A lowercase letter's position here is its index into lengthsInnerLinks, just as an uppercase
	 * letter's position in leaves indexes lengthsLeaves. Character classification throughout
	 * relies on these alphabets, the brackets, comma, digits, ':', '.', '+' and '-' never
	 * overlapping.
	 */
	private static String internalNodes = "abcdefghijklmnopqrstuvwxyz";
	/*
	 * ** ==== it codifies labels for inner nodes the order of labeled leaves is
	 * suppose to be alphabetical and no repetitions are allowed. The algorithm will
	 * treat each leaf in the order given by levels **
	 */
	private static int nextLeafIndex = 2; // ****************
	/*
	 * ** == nextLeafIndex is the position +1 where nextLeaf is initialized and
	 * stored. For example with value 2 the next leaf will be D, since the parent
	 * tree is ((Aa,Ba),Ca), then nextLeafIndex-1=0 where A is stored !!******
	 */

	private static int nextIntNodeIndex = 0; // **********
	/*
	 * ** == nextIntNodeIndex is the position +1 where nextIntNode is initialized and
	 * stored. For example with value 0 the next internal node a, since the parent
	 * tree is ((Aa,Ba),Ca), then nextLeafIndex-1=-1 where nothing is stored**
	 * !!*******
	 */

	/*
	 * ================================================================
	 */

	/*
	 * /////////////////////////The follow variables will help us to extract lenghts
	 * from link notation for the tree, which MUST BE given in pseudo-Newick's
	 * notation We assume that the tree is of SBS type!
	 */
	static int maxNumberOfLeaves = leaves.length();

	/**
	 * Filled in pairs by makeInputInner or makeInput: each even index holds a '+'/'-' address and
	 * the following odd index the letter it belongs to plus any length text, for example "++" then
	 * "A:5.0". The drawing pane reads both entries of every pair.
	 */
	private static String[] Record = new String[10000];
	// Record [i] i= 0,1,2,3,... will store address of the leaf at the right in Record[i+1] i = 0, 2,4,6,... *********

	private static int indexOfTopologies;
	/**
	 * Indexed by indexOfTopologies: the GA's best distance for each complete topology, with the
	 * matching length-annotated tree at the same index of bestTreeOfTopology.
	 */
	private static double[] bestFitting = new double[10000];
	private static String[] bestTreeOfTopology = new String[10000];

	/**
	 * Counts filled Record entries, two per letter, so every loop over it steps by 2.
	 */
	private static int lastUsedPosition; // = number of leaves considered in Record

	/**
	 * Tree string most recently chosen for display; the drawing itself reads Record, not this
	 * string, so Record must be rebuilt through associatedMatrix for the same tree before drawing.
	 */
	private static String selectedTree = "";
	/**
	 * Assigned by the constructor; generateTopologies and actionPerformed reach the JTree only
	 * through this static field.
	 */
	private static DynamicTree13 treePanel;
	private static String VISUALIZE_COMMAND = "Visualize";

	/*
	 * With the following arrays (of integers) a set of internal lengths and leaf
	 * lengths will be considered, starting from the parent tree
	 */

	private static int[] lengthsLeaves = new int[numberOfLeaves];
	/**
	 * Working lengths read by insertLengths and matrixBuilder and written by makeLengths,
	 * oldToService and decoderLengths; whichever wrote last decides the lengths used by the next
	 * matrix that is built.
	 */
	private static int[] lengthsInnerLinks = new int[numberOfLeaves];
	/*
	 * ** -- the sizes of these arrays have a relationship with numberOfLeaves
	 */
	/* for random generation of trees and lengths */
	private static Random r = new Random();
	/**
	 * Upper bound for random lengths: makeLengths draws 1..maxLength-1 while the GA draws
	 * 0..maxLength-1. isMatrixDistanceMatrix overwrites it with the largest matrix entry, 15 for
	 * the sample matrix.
	 */
	private static int maxLength = 10; // maximum length of branches

	/*
	 * ** paths from each leaf node to the node a determine the distances from each
	 * leaf node to the other **
	 */

	private static String[] Paths = new String[numberOfLeaves];// *********

	/*
	 * = = = Random tree generated by a procedure given by a Yule process
	 */

	private static String targetTree; // Note: final tree is rooted, otherwise would be unrooted which do not have
	// the same distance matrixes

	/*
	 * ================================================================= Genetic
	 * algorithm PARAMETERS
	 */

	private static int N = 10; // N = number of individuals in a generation
	/**
	 * Current population: oldLengths[i][0][k] is the length of leaf k and oldLengths[i][1][k] that
	 * of inner link k for individual i. The last dimension has room for all 26 letters, but only
	 * the first numberOfLeaves are copied into the working arrays.
	 */
	private static double[][][] oldLengths = new double[N][2][maxNumberOfLeaves]; // ***** important

	/**
	 * Next generation assembled by reproduction, mutation and recombination; newToOld copies it
	 * back over oldLengths.
	 */
	private static double[][][] newLengths = new double[N][2][maxNumberOfLeaves];
	/*
	 * , corresponds to the previous an new generations, a b, a, Length of leaf link b ,
	 * Length of inner link
	 */

	/* Distances = absolute values */

	private static double[] distance = new double[N];

	private static double[] fitness = new double[N];
	/*
	 * fitness is a linear rescaling of distance[i] to run between 0 and 1, such
	 * that the minimum distance corresponds to 1 and the maximum distance
	 * corresponds to 0
	 */

	private static int numberOfGenerations = 10;

	/**
	 * Per-gene probability that mutation replaces a length with a fresh random value; 0.5 redraws
	 * about half the genes of every non-elite individual.
	 */
	private static double m = 0.5; // mutation rate
	/**
	 * Set by findDistances; reproduction copies this individual unchanged into slot 0, so it
	 * survives into the next generation.
	 */
	private static int best; // index of best performing
	/**
	 * Tree string of the best individual from the latest findDistances call; reproductionOfLeaves
	 * stores it right after evolveLengths returns.
	 */
	private static String bestTree = "";

	private static boolean print = false; // general printing for debugging purposes
	private static boolean print2 = false; // printing exclusive of some functions
	private static boolean print3 = false; // printing exclusive of some functions
	private static boolean print4 = false; // absolute distance to target tree
	/**
	 * When true, each evaluated topology's best tree is re-scored and its matrix printed.
	 */
	private static boolean print5 = true;

	/**
	 * Frame title and labels read by DrawBiTree10's constructor, so they must be set before a
	 * drawing window is created.
	 */
	private static String titleFrame = "";
	private static String title1 = "";
	private static String title2 = "";

	/**
	 * Created during static initialization; it must stay below the fields its constructor and
	 * DynamicTree13 read (seed, leaves, internalNodes, VISUALIZE_COMMAND), because static fields
	 * initialize in textual order and would still be null here otherwise.
	 */
	private static EvoTree3 newContentPane = new EvoTree3();

	/**
	 * Lays out the instructions and Visualize button at the bottom and the topology tree in the
	 * center, storing the tree panel in the static treePanel.
	 */
	public EvoTree3() {
		super(new BorderLayout());

		JPanel instructionPanel = new JPanel(new GridLayout(0, 1));
		JLabel instructions1 = new JLabel("Select  a tree and click the Visualize button.");
		instructionPanel.setFocusable(true);
		instructionPanel.add(instructions1);

		this.add(instructionPanel, BorderLayout.PAGE_END);
		JButton visualizeButton = new JButton("Visualize");
		visualizeButton.setActionCommand(VISUALIZE_COMMAND);
		visualizeButton.addActionListener(this);
		treePanel = new DynamicTree13();
		treePanel.setPreferredSize(new Dimension(700, 800));
		instructionPanel.add(visualizeButton);
		add(treePanel, BorderLayout.CENTER);
	}

	/**
	 * Visualize flow: read the selected node's string, find the stored complete topology with the
	 * same shape, load its best lengths with decoderLengths so associatedMatrix uses them and
	 * refills Record, then open a drawing window with the titles set here.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (VISUALIZE_COMMAND.equals(command)) {
			selectedTree = treePanel.unveilTree();
			System.out.println("\nSelected tree in Link notation after unveilTree() = \n" + selectedTree);
			// -1 when no stored topology matches, as for the root or any node above the last
			// level.
			int i = findTheBest(selectedTree);
			if (i < 0) {
				// only complete topologies have a fitted tree
				System.out.println("No fitted tree for the selected topology.");
				return;
			}
			selectedTree = bestTreeOfTopology[i];
			double d = bestFitting[i];
			System.out.println(" Best fitting = \n " + selectedTree);
			System.out.println(" Best distance = \n " + d);
			// Must precede associatedMatrix: it copies the lengths written in the string into
			// lengthsLeaves and lengthsInnerLinks, which matrixBuilder reads.
			decoderLengths(selectedTree);
			
			double[][] M = associatedMatrix(selectedTree);
			printMatrix(M, "distance matrix associated to the best tree for this topology");
			title1 = "Best tree for the topology = " + simplify(selectedTree);
			title2 = "Distance to target = " + d;
			// DrawBiTree10 is an inner class, so it is created through the static panel instance.
			EvoTree3.DrawBiTree10 a = newContentPane.new DrawBiTree10();
			a.createAndShowGUI();
		}
	} // end if actionPerformed

	/**
	 * Checks in order: zero diagonal, symmetry, strictly positive off-diagonal entries and the
	 * triangle inequality over every triple, returning false at the first failure. Only a passing
	 * matrix reaches the last loop, which sets maxLength to the largest entry truncated to int.
	 * For the sample, d(A,D)=14 ≤ d(A,C)+d(C,D)=3+15 holds, and the largest entry is 15.
	 */
	private static boolean isMatrixDistanceMatrix(double[][] M) {
		int l = M.length;
		boolean isD = true;
		for (int u = 0; u < l; u++) {
			if (M[u][u] != 0) {
				isD = false;
				return isD;
			}
		}
		for (int u = 0; u < l; u++) {
			for (int v = u + 1; v < l; v++) {
				if (M[u][v] != M[v][u]) {
					isD = false;
					return isD;
				}
			}
		}
		for (int u = 0; u < l; u++) {
			for (int v = u + 1; v < l; v++) {
				// Written as !(x > 0) so that a NaN entry also fails.
				if (!(M[u][v] > 0)) {
					isD = false;
					return isD;
				}
			}
		}
		for (int u = 0; u < l; u++) {
			for (int v = 0; v < l; v++) {
				for (int w = 0; w < l; w++) {
					if (!(M[u][v] <= M[u][w] + M[w][v])) {
						isD = false;
						return isD;
					}
				}
			}
		}
		double m = 0; // max entry
		for (int u = 0; u < l; u++) {
			for (int v = u + 1; v < l; v++) {
				if (M[u][v] > m)
					m = M[u][v];
			}
		}
		maxLength = (int) m;

		return true;
	}

	/**
	 * Everything, including the whole topology search and every GA run, executes in one task on
	 * the Swing event thread, so the window cannot react to clicks until generateTopologies
	 * returns.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (inputMatrix) {
					printMatrix(targetMatrix, "Input Matrix");
					// The check result is only printed; the search runs even for a failing matrix,
					// and in that case maxLength keeps its default of 10.
					boolean isD = isMatrixDistanceMatrix(targetMatrix);
					if (isD)
						System.out.println("Matrix is a distance matrix");
					else
						System.out.println("Matrix is NOT a distance matrix");
				} else {
					// Random mode: grow a topology, draw lengths, write them into the string and
					// derive the target matrix from it.
					String tree = randomTopology();
					makeLengths();
					targetTree = insertLengths(tree);
					System.out.println("Target tree: each link has its own length = \n" + targetTree);

					targetMatrix = new double[numberOfLeaves][numberOfLeaves];

					targetMatrix = associatedMatrix(targetTree);

				} // end if inputMatrix false / true

				createAndShowGUI();

				System.out.println(
						"\nDistance to target =  Absolute distance between target matrix  and \n"
								+ "the distance matrix associated to the tree with lengths of links that \n"
								+ "is the best fitting  of the topology.\n" + "Perfect fitting: distance = 0 \n");

				System.out.println("\nNumber of Generations = " + numberOfGenerations);
				generateTopologies();
			}
		});
	} // end main

	/**
	 * Counts the inner-node letters in the string (each marks one link), picks one uniformly, and
	 * attaches the next leaf on that link through a new inner node. A letter preceded by a leaf
	 * uses rule 1, turning "Ca" into "(Cb,Db)a"; a letter preceded by ')' goes to useRule2, which
	 * wraps the whole subtree the same way. Example: in ((Aa,Ba),Ca) with k=2 the third 'a' is
	 * picked, giving ((Aa,Ba),(Cb,Db)a).
	 */
	private static String generateChild(String parentTree) {
		// check that nextLeaf and nextIntNode are first initialized
		nextLeafIndex++;

		// The static counters advance on every call and are never reset here, so successive calls
		// use D/b, E/c, F/d and so on.
		char nextLeaf = leaves.charAt(nextLeafIndex);
		nextIntNodeIndex++;
		char nextIntNode = internalNodes.charAt(nextIntNodeIndex);

		String link = "";
		String replacement = "";

		// ParentTree = ((Aa,Ba),Ca) -link-> (Ca,Da) rule1
		// change nextLeaf=D and nextIntNode = b

		String newTree = "";

		int l = parentTree.length();

		int counter = 0; // counter of internal or inner nodes

		for (int i = 0; i < l; i++) {
			char I = parentTree.charAt(i);
			if (charIsInternalNode(I)) {
				counter++;
			}
		} // counter is the number of possible links

		/* ========== selection of one link */
		int k = r.nextInt(counter);
		if (print2)
			System.out.println("Random number = " + k);

		// The second pass stops at the k-th inner letter found by the first.
		counter = 0; // we start to count from 0

		for (int i = 0; i < l; i++) {
			char I = parentTree.charAt(i);
			if (charIsInternalNode(I)) {
				if (counter == k) {
					char a = parentTree.charAt(i - 1);

					// A ')' before the letter means the link carries a whole subtree rather than a
					// single leaf.
					if (a == ')') {
						newTree = useRule2(parentTree, i, nextLeaf, nextIntNode);
					} else {
						// new rule 1
						link = "" + a + I;

						replacement = "(" + a + nextIntNode + "," + nextLeaf + nextIntNode + ")" + I;

						// replace substitutes every occurrence of the leaf-plus-letter pair, which
						// is a single one as long as each leaf letter appears once.
						newTree = parentTree.replace(link, replacement);
					}

					if (print2) {
						System.out.println(newTree + " -> " + simplify(newTree));
					}
					// Setting i to l ends the scan after the first match.
					i = l;// we leave the loop
				}

				counter++;
			} // End counter
		} // End for
		return newTree;
	} // end generateChild

	/**
	 * Applies generateChild numberOfLeaves-3 times to the three-leaf seed; for six leaves that is
	 * three insertions adding D, E and F.
	 */
	public static String randomTopology() {

		if (print2)
			System.out.println("Parent tree = \n" + seed + " -> " + simplify(seed));
		String tree = seed;

		int limit = numberOfLeaves - 3; // Note: seed codes for a tree with 3 leaves
		for (int i = 0; i < limit; i++) {
			tree = generateChild(tree);
		}
		// Target cherry topology and structure
		System.out.println("Target topology = \n" + tree);
		return tree;
	}

	/*
	 * Random assign lengths to the internal lengthsLeaves and internal lengthsInnerLinks
	 */

	public static void makeLengths() {
		// Fills numberOfLeaves entries of both arrays with values 1..maxLength-1 (1..9 with the
		// default 10); nextInt requires maxLength of at least 2.
		for (int i = 0; i < numberOfLeaves; i++) {
			lengthsLeaves[i] = 1 + r.nextInt(maxLength - 1);
			lengthsInnerLinks[i] = 1 + r.nextInt(maxLength - 1);
			// assigns lengths of leaf links
			// lengths between can not be 0, 1 is min value.
			// It could be adjusted to try smaller lengths
		}
	} // end generatedLengths

	/**
	 * Compares shapes, not lengths: both strings pass through simplify, and the first stored index
	 * with an equal shape is returned, otherwise -1.
	 */
	public static int findTheBest(String tree) {
		String selectedTopology = simplify(tree);
		String thisTopology = "";
		String thisTree = "";
		int bestPosition = -1;
		for (int i = 0; i < indexOfTopologies; i++) {
			thisTree = bestTreeOfTopology[i];
			thisTopology = simplify(thisTree);
			if (selectedTopology.equals(thisTopology)) {
				bestPosition = i;
				return bestPosition;
			}
		}
		return bestPosition;
	}

	/**
	 * Copies the string and appends ':' and a length after every letter, taking leaf lengths from
	 * lengthsLeaves and inner lengths from lengthsInnerLinks by alphabet position. Values pass
	 * through a double, so with lengthsLeaves[0]=5 and lengthsInnerLinks[0]=3 the prefix ((Aa
	 * becomes ((A:5.0a:3.0. Every occurrence of one inner letter repeats the same length.
	 */
	public static String insertLengths(String treeLinkN) {

		String thisChar = "";
		String newTree = "";
		int m = treeLinkN.length();

		for (int i = 0; i < m; i++) {
			thisChar = "" + treeLinkN.charAt(i);
			newTree += thisChar;
			if (print)
				System.out.println(newTree.length() + " " + newTree);

			if (leaves.contains(thisChar)) {
				int k = leaves.indexOf(thisChar);
				double j = lengthsLeaves[k];
				newTree += ":" + j;
			}

			if (internalNodes.contains(thisChar)) {
				int k = internalNodes.indexOf(thisChar);
				double j = lengthsInnerLinks[k];
				newTree += ":" + j;
			}

		}

		return newTree;
	} // end insertLengths

	/**
	 * Prints summary figures of the topology JTree: the root's child count, the depth and the
	 * number of leaf nodes.
	 */
	public void report() {

		System.out.println("The root has " + treePanel.rootNode.getChildCount() + " children");
		System.out.println("The tree's depth is " + treePanel.rootNode.getDepth());
		System.out.println("The tree has " + treePanel.rootNode.getLeafCount() + " leaves");
		System.out.println("'Root' is really a root? " + treePanel.rootNode.isRoot());
		System.out.println("Root's userObject: " + treePanel.rootNode.toString());
	}

	/**
	 * Main window; closing it exits the JVM, unlike the drawing windows, which only dispose
	 * themselves.
	 */
	private static void createAndShowGUI() {
		// Create and set up the window.
		JFrame frame = new JFrame("Tree of tree topologies.");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Create and set up the content pane.

		newContentPane.setOpaque(true); // content panes must be opaque
		frame.setContentPane(newContentPane);

		// Display the window.
		frame.pack();
		frame.setVisible(true);
	}

	/*
	 * Function to find a tree and its topology
	 * 
	 */

	private static boolean charIsInternalNode(char c) {
		// True exactly for a character found in internalNodes.
		String s = "" + c;
		if (internalNodes.contains(s))
			return true;
		return false;
	}

	/**
	 * Keeps brackets, commas, uppercase leaves and any '+'/'-' signs, dropping inner letters,
	 * digits, '.' and ':'. For example ((A:5.0a:3.0,B:2.0a:3.0),C:4.0a:3.0) and ((Aa,Ba),Ca) both
	 * become ((A,B),C), which is how trees with different lengths are matched by shape.
	 */
	private static String simplify(String newTree) {
		String tree = "";
		String numeric = ".:0123456789";
		int l = newTree.length();

		for (int i = 0; i < l; i++) {
			char c = newTree.charAt(i);
			String s = "" + c;
			if (!charIsInternalNode(c) && !numeric.contains(s))
				tree += c;
		}
		return tree;

	} //// end simplify

	private static String useRule2(String parentTree, int i, char F, char N) {
		// ParentTree = ((Aa,Ba),Ca) -link-> ((Bb,(Aa,eb)b),Ca) rule2
		String newTree = "";
		char I = parentTree.charAt(i);
		if (print)
			System.out.println("i = " + i + " I = " + I);

		String S = "";
		int counter = 0;

		String pl = "(";
		String pr = ")";

		int position = i;
		boolean go = true;

		while (go) { // search to the left until find '(' )'
			position--;
			String a = "" + parentTree.charAt(position);
			if (print)
				System.out.println("a = " + a + " p = " + pr);
			if (a.equals(pr)) {
				counter++;
				S = a + S;//// ojo con la concatenacion
			} else {
				go = false;
			}
		}
		if (print)
			System.out.println("counter = " + counter);

		while (counter > 0) {
			String a = "" + parentTree.charAt(position);
			if (a.equals(pr)) {
				counter++;
			}
			if (a.equals(pl)) {
				counter--;
			}
			S = a + S;
			if (print)
				System.out.println("Subtree = " + S);
			position--;
		}
		// new rule 2

		String target = S + I;
		String replacement = "(" + S + N + "," + F + N + ")" + I;

		newTree = parentTree.replace(target, replacement);
		return newTree;
	}

	/**
	 * Reverse of insertLengths: after deleting ':', the digits and dots after a leaf letter are
	 * gathered until the next character is an inner letter, and those after an inner letter until
	 * a non-numeric character. Each number is floored into lengthsLeaves or lengthsInnerLinks at
	 * the letter's alphabet position, so A5.0a3.0 stores 5 for A and 3 for a. Every letter must
	 * carry a number, since Double.parseDouble of an empty string throws NumberFormatException.
	 */
	private static void decoderLengths(String tree) {
		if (print2)
			System.out.println("Input tree at recoverLengths = \n " + tree);
		// it asumes that no leaf is a substring of an inner node
		// Transform a standard notation tree into a bifurcating Tree with link notation
		tree = tree.replaceAll(":", "");

		if (print2)
			System.out.println("Input tree without : = \n " + tree);

		// Recover the lengths, nonsensical if tree is not binary.
		int n = tree.length();
		String thisChar = "";
		String nextChar = "";
		String numbers = ".0123456789";
		boolean leaf = false;
		boolean node = false;
		String Leaf = "";
		String numberLeaf = "";
		String numberNode = "";
		String Node = "";

		for (int i = 0; i < n; i++) {
			thisChar = "" + tree.charAt(i);
			if (i < n - 1)
				nextChar = "" + tree.charAt(i + 1);

			if (leaves.contains(thisChar)) {
				leaf = true;
				Leaf = "" + thisChar;
			}
			if (internalNodes.contains(thisChar)) {
				node = true;
				Node = "" + thisChar;
			}
			if (leaf & numbers.contains(thisChar)) {
				numberLeaf += thisChar;
			} // all start with a char in leaves and then we add numerical descriptions, there are no
			// numbers or , }, ), etc at the end of leaves.
			if (node & numbers.contains(thisChar)) {
				numberNode += thisChar;
			}
			if (leaf & internalNodes.contains(nextChar)) {
				leaf = false;
				int j = leaves.indexOf(Leaf);
				if (print4)
					System.out.println("Leaf = " + Leaf);
				double f = Double.parseDouble(numberLeaf);
				lengthsLeaves[j] = (int) Math.floor(f);// actual length to integer
				// Attention if lengths are not integers !!!
				numberLeaf = "";
			}
			if (node & !numbers.contains(nextChar)) {
				node = false;
				int j = internalNodes.indexOf(Node);
				if (print4)
					System.out.println("Node = " + Node);
				double f = Double.parseDouble(numberNode);
				lengthsInnerLinks[j] = (int) Math.floor(f);
				// Attention if lengths are not integers !!!
				numberNode = "";
			}
		} // recovery lengths

	} // end decoderLengths

	/**
	 * Runs one reproductionOfLeaves pass per missing leaf; only the last pass scores topologies.
	 * It then takes the smallest stored distance (the first index on ties), reloads that tree's
	 * lengths with decoderLengths, and rebuilds its matrix through associatedMatrix, which also
	 * refills Record for the drawing, before opening the result window.
	 */
	private static void generateTopologies() {
		/*
		 * Starting from the seed and applying successively the two rules. They should
		 * be avoided in binary caterpillar trees: Rule 1 Rule 2
		 */

		for (int i = 0; i < numberOfLeaves - 3; i++) {
			if (print)
				System.out.println("Leaf = " + i);
			treePanel.reproductionOfLeaves();
		}

		// bestFitting[0] is the starting value, so at least one topology must have been scored.
		double minD = bestFitting[0];
		int place = 0;
		for (int i = 1; i < indexOfTopologies; i++) {
			if (bestFitting[i] < minD) {
				minD = bestFitting[i];
				place = i;
			}
		}

		System.out.println("================\n================\n");
		if (randomTree) {
			System.out.println("TARGET TOPOLOGY = \n" + simplify(targetTree));
			System.out.println("TARGET TREE = \n" + targetTree);
		}
		printMatrix(targetMatrix, "Target Distance Matrix  ");

		String theBestTree = bestTreeOfTopology[place];
		System.out.println("\nBEST FITTING TOPOLOGY = \n" + simplify(theBestTree));

		System.out.println("\nBEST DISTANCE AND FITTING TREE TO TARGET MATRIX  " + minD + "\n" + theBestTree);

		decoderLengths(theBestTree);

		double[][] M = associatedMatrix(theBestTree);

		// Recomputed from the rebuilt matrix rather than taken from minD.
		double d = absDistance(numberOfLeaves, targetMatrix, M);
		printMatrix(M, "Distance Matrix associated to the leaves of the best tree");
		System.out.println("Distance to target matrix = " + d);

		titleFrame = "Best fitting tree";
		title1 = simplify(theBestTree);
		selectedTree = theBestTree;
		EvoTree3.DrawBiTree10 c = newContentPane.new DrawBiTree10();
		c.createAndShowGUI();
		c.frame.setLocation(500, 100);

	}

	/**
	 * Alternative filler for Record that collects '0'/'1' characters as the address and pairs it
	 * with each leaf letter; inner letters get no entry, so lastUsedPosition ends as twice the
	 * leaf count.
	 */
	public static void makeInput(String bTree) {
		/* We develop a function address */
		/* it could be made down the function translate that is called */
		if (print)
			System.out.println("bTree at makeInput ////// " + bTree);

		int counter = 0;
		int l = bTree.length();
		String thisChar = "";
		String address = "";
		String binNumbers = "01";
		for (int i = 0; i < l; i++) {
			thisChar = "" + bTree.charAt(i);

			if (binNumbers.contains(thisChar))

			{
				address += thisChar;
			}

			if (leaves.contains(thisChar)) {
				Record[counter] = address;
				counter++;
				Record[counter] = thisChar;
				counter++;
				address = "";
			}
		}

		if (print) {
			for (int i = 0; i < counter; i += 2) {
				System.out.println("" + Record[i] + " bbbb " + Record[i + 1]);
			}
		}
		lastUsedPosition = counter;

		if (print)
			System.out.println("lastUsedPosition ==== " + lastUsedPosition);
	} // end makeinput
	
	private static String reverser (String word)
	{
		return new StringBuilder(word).reverse().toString();
	} // end reverser

	/**
	 * Prepares a quasi-binary string for findPaths. It first deletes lengths, ':' and '.', then
	 * drops the signs lying between a leaf and its inner letter, keeping those before leaves and
	 * before inner letters that follow ')'. For ((++A+a,+-B+a),-C+a) the result is
	 * ((++Aa,+-Ba),-Ca).
	 */
	private static String cleanTree(String tree) {
		if (print2)
			System.out.println("Input tree at deleteNumerics = \n " + tree);
		String treeClean = "";
		String numeric = ".:0123456789";
		String plusMinus = "+-";
		String thisChar = "";
		boolean leaf = false;
		int l = tree.length();

		for (int i = 0; i < l; i++) {
			thisChar = "" + tree.charAt(i);
			if (!numeric.contains(thisChar))
				treeClean += thisChar;
		} // at this point no numerics

		if (print2)
			System.out.println("Tree without numerics = \n" + treeClean);

		l = treeClean.length();
		String treeOut = "";
		for (int i = 0; i < l; i++) {
			thisChar = "" + treeClean.charAt(i);
			if (leaves.contains(thisChar))
				leaf = true; // start of one label for a leaf
			if (!(leaf & plusMinus.contains(thisChar)))
				treeOut += thisChar;

			if (internalNodes.contains(thisChar))
				leaf = false;
			// end of one label for a leaf
		}
		if (print2)
			System.out.println("Tree at output of cleanTree = \n" + treeOut);
		return treeOut;
	} // end function cleanTree

	/**
	 * For every leaf k, builds Paths[k]: the leaf, its own inner letter, then inner letters met on
	 * the way toward 'a', closed by one sign called the branch. A leaf's level is the length of
	 * its address and the branch is the address's first sign in reading order. For
	 * ((++Aa,+-Ba),-Ca) this gives Aa+, Ba+ and Ca-.
	 */
	private static void findPaths(String tree) {
		if (print2)
			System.out.println("Input tree at findPaths = \n" + tree);

		int l = tree.length();
		String plusMinus = "+-";
		String path = "";
		int level = 0;
		String treeReversed = reverser (tree);

		if (print2)
			System.out.println("Reversed tree = " + treeReversed);

		for (int k = 0; k < numberOfLeaves; k++) {
			String leaf = "" + leaves.charAt(k);
			int position = treeReversed.indexOf(leaf);
			if (position > -1) {
				if (print2)
					System.out.println("\nLeaf = " + leaf);
				// ////////////////////////////////////////////////////
				String address = "";

				boolean go = true;
				// In the reversed string, the signs written before the leaf follow it; prepending
				// each one restores reading order, so A's address reads ++.
				for (int i = position + 1; (i < l & go); i++) {
					String thisChar = "" + treeReversed.charAt(i);
					if (plusMinus.contains(thisChar))
						address = thisChar + address;
					else
						go = false;
				}
				level = address.length();

				if (print2)
					System.out.println("LeafAddressLevel  = " + leaf + address + level);

				// //////////////////////////////////////////////////
				String branch = "" + address.charAt(0);// branch is The first one, the closest to leaf
				// position now refers to the original string, where nextChar is the leaf's own
				// inner letter.
				position = tree.indexOf(leaf);
				String nextChar = "" + tree.charAt(position + 1);

				path = leaf + nextChar;

				go = true;
				// A leaf hanging directly on 'a' gets just the leaf, 'a' and the branch.
				if (nextChar.contentEquals("a")) {
					path += branch;

					if (print)
						System.out.println("Path short = " + path);
				} else {
					String iChar = "";
					for (int i = position + 2; (i < l & go); i++) {
						iChar = "" + tree.charAt(i);
						int newLevel = 0; // at the end of the internal node reached from a leaf the process starts
						// again with level 0 and address ""
						if (internalNodes.contains(iChar)) {
							if (iChar.contentEquals("a")) {
								path += iChar;
								go = false;
							} else { // internal node or inner node different from 'a'

								if (print)
									System.out.println("Internal node not a) = " + iChar);

								// rP is the index of the same character in the reversed string, so
								// rP+1 is the character just before it in the original; after
								// cleanTree only inner letters that follow ')' keep a sign there.
								int rP = l - i - 1;// (rP == reverse position)

								String nextNewChar = "" + treeReversed.charAt(rP + 1);
								if (plusMinus.contains(nextNewChar)) {// previously detected that next character is plus minus
								// else is an internal node adjacent to a leaf

									
										if (print)
										System.out.println("next candidate = " + iChar);
									
									String addressNew = "";
									// ///////////////////////////////////////////////////////////
									String thatChar = "";
									boolean go2 = true;
									for (int j = rP + 1; (j < l & go2); j++) {
										thatChar = "" + treeReversed.charAt(j);
										if (plusMinus.contains(thatChar))
											addressNew = thatChar + addressNew;
										else
											go2 = false;
									}
									if (print)
									System.out.println("AddressNew " + iChar + addressNew);
									newLevel = addressNew.length();
									// /////////////////////////////////////////////////////
									// ///select iChar for the next step (it is shorter than previous)
									// in the address and it is not adjacent to a leaf.
									// for each inner node we have to find its address.
									if (newLevel < level & !nextChar.contentEquals(iChar)) {
										path += iChar;
										level = newLevel;
										
										if (print)
										System.out.println("Path newLevel= " + path);
										
									}// end of if for next level

								}// end of if for candidate next

							}// end if
						}// end if

					} // ens for
					
					path += branch;
				}
			}// end if leaf detected 
			// if leaf is not detected the path is not considered nor changed 
			if (print2)
				System.out.println("Path completed  = " + path);
			Paths[k] = path;

		}

	}
	
	

	private static void pathFinder(String tree) {
		tree = cleanTree(tree);
		findPaths(tree);
	}

	/**
	 * Reduces a concatenated leaf-to-leaf path. Up to length-1 rounds delete any pair of identical
	 * adjacent characters, cancelling the shared part of the two halves; then a+-a or a-+a
	 * collapses to a. Example: Aa+ followed by reversed Ba+ (+aB) gives Aa++aB, then AaaB once ++
	 * is removed, then AB; Aa+ with -aC gives Aa+-aC, which becomes AaC.
	 */
	private static String grammar(String path) {
		// Hay muchos caminos que se repiten, simplificar con procedimientos impecables, consumen tiempo
		// Use a grammar and set of rules:
		// 1-2+2-1 = a+-a --> a ; 1-2-2-1 = a-+ a --> a not possible, there is at least one
		// a between two leaves
		// 1-2+2-2-2+2+2-1= a+2-2-2-a+ a1 = a+a no possible two or more a's are in general between two leaves
		// 1+2-2-2+2-2-1= a ; a2-2+ =a if not pseudo-binary
		int n = path.length();
		String thisChar = "";
		String nextChar = "";
		String oldPath = path;
		String plusMinus = "a+-a";
		String minusPlus = "a-+a";
		String two = "";
		int N = path.length();

		for (int j = 1; j < N; j++) {
			// the bound n follows the length of the path as pairs are removed
			for (int i = 1; i < n - 1; n = path.length()) {
				thisChar = "" + path.charAt(i);
				nextChar = "" + path.charAt(i + 1);
				two = thisChar + nextChar;

				// replace removes every copy of the pair anywhere in the path, not only the one at
				// i.
				if (thisChar.contentEquals(nextChar)) {
					i += 2;
					path = path.replace(two, "");
				} else {
					i++;
				}
			}
		}
		if (path.contains(plusMinus))
			path = path.replace(plusMinus, "a");
		if (path.contains(minusPlus))
			path = path.replace(minusPlus, "a");

		if (print2)
			System.out.println("input = " + oldPath + " output = " + path);

		return path;
	}

	/**
	 * Entry (i,j) comes from Paths[i] followed by reversed Paths[j], reduced by grammar. The first
	 * and last characters are taken as leaves and every character between them as an inner letter,
	 * whose lengths are summed with the two leaf lengths. With the paths above, d(A,B) = len A +
	 * len B and d(A,C) = len A + len a + len C. The diagonal is 0.
	 */
	private static double[][] matrixBuilder() {

		double[][] M = new double[numberOfLeaves][numberOfLeaves];

		String pathLeafToa = "";
		String pathaToLeaf = "";
		String pathLeafiToLeafj = "";
		String innerNode = "";

		for (int i = 0; i < numberOfLeaves; i++) {
			for (int j = 0; j < numberOfLeaves; j++) {
				pathLeafToa = Paths[i];

				pathaToLeaf = reverser (Paths[j]);
				pathLeafiToLeafj = pathLeafToa + pathaToLeaf;

				pathLeafiToLeafj = grammar(pathLeafiToLeafj);

				if (i != j) {

					String leaf = "" + pathLeafiToLeafj.charAt(0);

					int p = leaves.indexOf(leaf);
					double distance = lengthsLeaves[p];

					int n = pathLeafiToLeafj.length();
					for (int k = 1; k < n - 1; k++) {
						innerNode = "" + pathLeafiToLeafj.charAt(k);
						p = internalNodes.indexOf(innerNode);
						distance += lengthsInnerLinks[p];
					}

					leaf = "" + pathLeafiToLeafj.charAt(n - 1);
					p = leaves.indexOf(leaf);
					distance += lengthsLeaves[p];
					M[i][j] = distance;
				} else {
					M[i][j] = 0;
				}
			} // End for j
		} // End for i

		return M;
	} // end matrixBuilder

	/**
	 * Prefixes every leaf and inner letter with a sign address: '(' appends '+', an inner letter
	 * removes the last step and is written with what remains, a ',' after a number appends '-',
	 * and a ')' followed by ',' turns the last step into '-'. Brackets opened by '(' wait in
	 * content until the next leaf is written. Example: ((A:5.0a:3.0,B:2.0a:3.0),C:4.0a:3.0)
	 * becomes ((++A:5.0+a:3.0,+-B:2.0+a:3.0),-C:4.0+a:3.0).
	 */
	private static String toQuasiBinaryInner(String tree) {
		if (print2)
			System.out.println("Input tree at toQuasiBinaryInner = \n" + tree);
		String treeToBi = "";
		String numeric = ".:0123456789";
		String address = "";
		String content = "";
		String thisChar = "";
		String nextChar = "";
		String previousChar = "";
		int l = tree.length();

		for (int i = 0; i < l; i++) {
			thisChar = "" + tree.charAt(i);
			if (i < l - 1)
				nextChar = "" + tree.charAt(i + 1);
			else
				nextChar = "end";
			if (i > 0)
				previousChar = "" + tree.charAt(i - 1);
			else
				previousChar = "start";

			// Remember
			// 01234567890123456
			// ((Ea:1,(Ha:2,Ia:2)a:2)b:1,Ga:1)c:0

			if (thisChar.contentEquals("(")) {
				content += thisChar;
				address += '+';
				if (print) {
					System.out.println("Address = " + address);
				}
			}

			if (leaves.contains(thisChar)) { // \leaf
				// \leaf
				treeToBi += content + address + thisChar;
				content = "";
			}
			// ////////////////////////////////////////////////////////////////////////////////
			// Attention works if real length of lengths are integers. Otherwise part of the
			// number
			// falls in the content string!!!!!!
			if (numeric.contains(thisChar)) {
				treeToBi += thisChar;
			}
			// //////////////////////////////////////////////////////////////////////////////// internal node
			// \a-th element within parentheses
			if (internalNodes.contains(thisChar)) {

				int m = address.length();
				// Removing the last step climbs back one level; an empty address is replaced by
				// '+' so every inner letter is written with at least one sign.
				if (m > 0)
					address = address.substring(0, m - 1);
				if (address.contentEquals(""))
					address = "+";
				treeToBi += address + thisChar;
			}
			// /////////////////////////////////////////////////////////////////////////////// ”,” ////
			// Basic string for a leaf on the right has remained as content
			// ////////////////////////////////////////////////////////////////////////////////////////////////////
			if (thisChar.contentEquals(",")) {
				treeToBi += thisChar;
				if (print) {
					System.out.println("Address at ,1   = " + address);
				}
				// Only a comma that follows a length appends '-'; a comma after ')' was already
				// handled by the ')' case, which replaced the last step.
				if (numeric.contains(previousChar))
					address += '-';
				if (print) {
					System.out.println("Address at ,2   = " + address);
				}
			}
			if (thisChar.contentEquals(")")) {
				treeToBi += thisChar; // removes position addresses in binary representation
				// \)
				// /////////////////////////////////////////////////////////////////////////////////////
				if (nextChar.contentEquals(",")) {
					int m = address.length();
					if (m > 0)
						address = address.substring(0, m - 1) + "-";
				}
			}

		} // End for translate

		return treeToBi;

	} // End toQuasiBinaryInner

	/**
	 * Fills Record from a quasi-binary string. Signs accumulate into an address; each leaf or
	 * inner letter stores that address and itself as a pair and clears the address; length
	 * characters are appended to the letter's entry. For the example above the first pairs are ++
	 * / A:5.0, + / a:3.0 and +- / B:2.0, and lastUsedPosition ends as twice the letter count.
	 */
	public static void makeInputInner(String bTree) { // pathlengths with inner nodes
		/* We develop a function address */
		/* it could be made down the function translate that is called */

		int counter = 0;
		int l = bTree.length();
		String thisChar = "";
		String address = "";
		String binNumbers = "+-";
		String numeric = ".:0123456789";

		for (int i = 0; i < l; i++) {
			thisChar = "" + bTree.charAt(i);

			if (binNumbers.contains(thisChar))

			{
				address += thisChar;
			}

			if (leaves.contains(thisChar) || internalNodes.contains(thisChar)) {
				Record[counter] = address;
				counter++;
				Record[counter] = thisChar;
				counter++;
				address = "";
			} // includes leaves and inner nodes

			if (numeric.contains(thisChar))
			{
				// counter-1 is the entry holding the latest letter; this needs a letter before any
				// number, which holds for strings starting with '('.
				Record[counter-1]=Record[counter-1]+thisChar;
				// this allows representation of real lengths and distances
			}
		}

		if (print) {
			for (int i = 0; i < counter; i += 2) {
				System.out.println("" + Record[i] + " bbbb " + Record[i + 1]);
			}
		}

		lastUsedPosition = counter;
		if (print)
			System.out.println("lastUsedPosition ==== " + lastUsedPosition);

	} // end makeinput

	/**
	 * Labels rows and columns with leaf letters, so the matrix may have at most 26 rows.
	 */
	private static void printMatrix(double[][] Matrix, String title) {
		System.out.println("\n" + title);

		int m = Matrix.length;
		
		System.out.print("\t");
		for (int j = 0; j < m; j++)
			System.out.print("" + leaves.charAt(j) + "\t");
		System.out.println();

		for (int i = 0; i < m; i++) {
			/* print row labels */
			System.out.print("" + leaves.charAt(i) + "\t");
			/* print the elements in the row */
			for (int j = 0; j < m; j++)
				System.out.print("" + Matrix[i][j] + "\t");
			System.out.println();
		} // Matrix printed
	} // end printMatrix

	/**
	 * Builds the matrix of a length-annotated tree and, unlike distanceMatrix, also refills Record
	 * and lastUsedPosition for the drawing. Distances come from lengthsLeaves and
	 * lengthsInnerLinks, not from the numbers in the string, so those arrays must already hold
	 * this tree's lengths.
	 */
	public static double[][] associatedMatrix(String tree) {
		
		String bTree = toQuasiBinaryInner(tree);

		if (print2) {
			System.out.println("Input tree  at translate = " + tree);
			System.out.println("Selected tree in pseudo-Newick's notation = \n" + simplify(tree));
			System.out.println("Tree in quasi-binary notation: \n" + bTree);
		}

		makeInputInner(bTree);

		pathFinder(bTree);

		double[][] M = matrixBuilder();
		return M;
	} // end function associatedMatrix

	// /////////////////////// GENETIC ALGORITHM

	private void initialize() {
		// Random starting population: every gene of every individual, including the slots past
		// numberOfLeaves, gets a value in 0..maxLength-1, so zero lengths are possible.
		for (int i = 0; i < N; i++) {
			for (int j = 0; j < 2; j++) {
				for (int k = 0; k < maxNumberOfLeaves; k++) {
					oldLengths[i][j][k] = r.nextInt(maxLength);
				}
			}
		}
	}

	private static void newToOld() {
		for (int i = 0; i < N; i++) {
			for (int j = 0; j < 2; j++) {
				for (int k = 0; k < maxNumberOfLeaves; k++) {
					oldLengths[i][j][k] = newLengths[i][j][k];
				}
			}
		}
	}

	/**
	 * Loads individual i's genes into the working arrays, truncating them to int; it must run
	 * before insertLengths or matrixBuilder can score that individual.
	 */
	private static void oldToService(int i) {
		for (int k = 0; k < numberOfLeaves; k++) {
			lengthsLeaves[k] = (int) oldLengths[i][0][k];
		}

		for (int k = 0; k < numberOfLeaves; k++) {
			lengthsInnerLinks[k] = (int) oldLengths[i][1][k];
		}
	}

	/**
	 * Sums |M1-M2| over the upper triangle only (i<j), so each pair counts once. Matrices
	 * differing by 2 in A-B and by 1 in C-D give 3; a result of 0 means every leaf-to-leaf
	 * distance matches.
	 */
	private static double absDistance(int n, double[][] M1, double[][] M2) {
		double abs = 0;

		for (int i = 0; i < n; i++) {
			for (int j = i + 1; j < n; j++) {
				abs += Math.abs(M1[i][j] - M2[i][j]);
			}
		}
		return abs;
	}

	/**
	 * Same steps as associatedMatrix except that Record and lastUsedPosition are left untouched.
	 */
	private static double[][] distanceMatrix(String tree) {
		String s = toQuasiBinaryInner(tree);
		if (print4)
			System.out.println("\n Tree = " + s);
		pathFinder(s);

		double[][] M = matrixBuilder();
		return M;
	} // end function distanceMatrix

	/**
	 * Scores one generation: for each individual, loads its genes, writes them into the topology,
	 * builds the matrix and stores the absolute distance to the target. A distance of 0 prints the
	 * solution and ends the JVM through System.exit. It then picks the lowest distance (the first
	 * index on ties) into best, rebuilds bestTree from that individual and returns the minimum.
	 */
	private double findDistances(String topology) {

		double d;

		for (int i = 0; i < N; i++) {
			oldToService(i);// lengths of individual i are copied into lengthsLeaves and lengthsInnerLinks

			String tree = insertLengths(topology);
			if (print4)
				System.out.println("\n Tree = " + tree);

			double[][] M = distanceMatrix(tree);

			if (print4)
				printMatrix(M, "Distance Matrix associated to   leaves of  tree");

			d = absDistance(numberOfLeaves, targetMatrix, M);
			// distance from topology regardless of lengths
			if (print3)
				System.out.println("\n Individual " + i + ":\n" + tree);

			distance[i] = d;
			if (print4)
				System.out.println(i + " Dist to tarrrrrrget = " + distance[i]);
			if (d == 0) {
				System.out.println("\n\nSOLUTION HAS BEEN FOUND: \n distance to target = " + d + " \nSolution tree = "
						+ tree);
				printMatrix(M, "Distance matrix associated to tree");
				printMatrix(targetMatrix, "Target matrix");
				System.exit(0);
			}
		}

		// saving information

		double min = distance[0];
		best = 0;

		for (int i = 1; i < N; i++) {
			if (distance[i] < min) {
				min = distance[i]; // min is best result
				best = i; // best is its index
			}
		}

		// Reloads best's genes, because the working arrays still hold those of the last individual
		// scored.
		oldToService(best);

		bestTree = insertLengths(topology);

		if (print4)
			System.out.println("\n Distance + BestTreeeeeee  = " + min + " \n" + bestTree + "  " + "\n");
		return min;
	}

	/**
	 * Maps distances linearly so the minimum becomes 1 and the maximum 0: fitness = (maxD -
	 * d)/(maxD - minD). With minD=10 and maxD=30, d=20 gives 0.5. When all distances are equal
	 * every fitness is 1, so there is no division by zero.
	 */
	private void makeFitnesses() {
		double maxD = distance[0];
		double minD = distance[0];
		double a;
		double b = 1;

		for (int i = 1; i < N; i++) {
			if (distance[i] > maxD)
				maxD = distance[i];
			if (distance[i] < minD)
				minD = distance[i];
		}

		if (minD == maxD) {
			for (int i = 0; i < N; i++) {
				fitness[i] = 1;
			}
		} else {
			for (int i = 0; i < N; i++) {
				b = 1;
				b /= minD - maxD;
				a = -b * maxD;
				fitness[i] = a + b * distance[i];
				
				if (print3)
					System.out.println("Individual = " + i + " has distance " + distance[i] + " fitness " + fitness[i]);
			}
		}
	} // end makeFitnesses

	/**
	 * Elitism plus fitness-weighted choice: slot 0 receives an unchanged copy of best, and every
	 * other slot keeps drawing a random parent k until a uniform q falls below fitness[k]. The
	 * loop ends with probability 1, since the lowest-distance individual has fitness 1 and
	 * nextDouble is always below 1.
	 */
	private void reproduction() {

		double q;

		makeFitnesses();

		int k;
		// Only the first numberOfLeaves genes of each row are copied; later slots keep their
		// previous values.
		for (int j = 0; j < numberOfLeaves; j++) {
			newLengths[0][0][j] = oldLengths[best][0][j];
			newLengths[0][1][j] = oldLengths[best][1][j];
		} // The best in the next generation

		for (int i = 1; i < N; i++) {
			boolean go = true;
			while (go) {
				k = r.nextInt(N); // k hosts the individual parent to individual i
				q = r.nextDouble();
				if (print4) {
					System.out.println("Individual = " + k + " with fitness " + fitness[k]);
				}
				if (q < fitness[k]) {

					for (int j = 0; j < numberOfLeaves; j++) {
						newLengths[i][0][j] = oldLengths[k][0][j];
						newLengths[i][1][j] = oldLengths[k][1][j];
					}
					go = false;
					if (print4) {
						System.out.println("Individual = " + k + " with fitness " + fitness[k] + "->" + i);
					}
				}
			}
		}
	}// End reproduction

	/**
	 * Skips slot 0 so the elite copy survives. For the others, each leaf gene and each of the
	 * first numberOfLeaves-2 inner genes (a to d for six leaves, the inner letters a topology
	 * carries) is redrawn in 0..maxLength-1 with probability m.
	 */
	private void mutation() {
		double q;
		for (int i = 1; i < N; i++) {
			for (int k = 0; k < numberOfLeaves; k++) // mutation leaf
			{
				q = r.nextDouble();
				if (q < m)
					newLengths[i][0][k] = r.nextInt(maxLength);
			}
			for (int k = 0; k < numberOfLeaves - 2; k++) // mutation
			// internal
			{
				q = r.nextDouble();
				if (q < m)
					newLengths[i][1][k] = r.nextInt(maxLength);
			}
		}
	}// End mutation

	/**
	 * One-point crossover on one gene row chosen by a: genes before site come from the
	 * individual's own row in oldLengths, and genes from site on come from a random partner k,
	 * which may be the individual itself or the elite slot. A site of 0 copies the whole row from
	 * k.
	 */
	private static void recInd(int l) {
		int a = r.nextInt(2), k = r.nextInt(N);
		int site;
		if (a == 0) {
			site = r.nextInt(numberOfLeaves);
			for (int j = 0; j < site; j++) {
				newLengths[l][0][j] = oldLengths[l][0][j];
			}
			for (int j = site; j < numberOfLeaves; j++) {
				newLengths[l][0][j] = oldLengths[k][0][j];
			}
		} else {// end leaf
			site = r.nextInt(numberOfLeaves - 2);
			for (int j = 0; j < site; j++) {
				newLengths[l][1][j] = oldLengths[l][1][j];
			}
			for (int j = site; j < numberOfLeaves; j++) {
				newLengths[l][1][j] = oldLengths[k][1][j];
			}
		}
	}

	/**
	 * Copies the mutated new generation into oldLengths first, so crossover reads the mutated
	 * values; slot 0 is never recombined.
	 */
	private static void recombination() { // procedure for all individuals
		if (print)
			System.out.println("\nRECOMBINATION\n");

		newToOld();
		for (int l = 1; l < N; l++) {
			recInd(l);
		}

	}

	/**
	 * Runs the GA on a fixed topology: random start, then each generation scores, selects,
	 * mutates, recombines and adopts. The returned minimum comes from the last scoring, which
	 * precedes the final breeding, and bestTree is left holding the matching tree. Because slot 0
	 * carries the previous best unchanged and scoring is deterministic, the minimum never rises
	 * from one generation to the next.
	 */
	private double evolveLengths(String topology) {

		if (print4)
			System.out.println("\n========Evolution of lengths for topology = " +topology);
		double min = -1;
		initialize();
		for (int gen = 0; gen < numberOfGenerations; gen++) {
			if (print4) {
				System.out.println("\n=== Gen = " + gen);
			}

			min = findDistances(topology);
			// distance of best individual

			reproduction();

			mutation();

			recombination();

			// issues with distance between individuals are ignored
			newToOld();

		}
		
		return min;
	}
	////////////class DynamicTree13

	class DynamicTree13 extends JPanel {
		private static final long serialVersionUID = 1L;
		/**
		 * The root holds the seed string; every node's user object is a topology string, and its
		 * children are the trees obtained by adding one more leaf.
		 */
		protected DefaultMutableTreeNode rootNode;
		protected DefaultTreeModel treeModel;
		protected JTree tree;
		/**
		 * reproductionOfLeaves computes its own letters from counterGen instead of reading these
		 * fields.
		 */
		char nextLeaf = leaves.charAt(3);
		char nextIntNode = internalNodes.charAt(1);
		/**
		 * Number of completed reproductionOfLeaves passes; pass g inserts leaves.charAt(3+g) with
		 * the inner letter internalNodes.charAt(1+g), so pass 0 adds D with b.
		 */
		int counterGen = 0;

		public DynamicTree13() {
			super(new GridLayout(1, 0));

			rootNode = new DefaultMutableTreeNode(seed);
			treeModel = new DefaultTreeModel(rootNode);
			treeModel.addTreeModelListener(new MyTreeModelListener());
			tree = new JTree(treeModel);

			// Editable, so a node's string can be changed in place; findTheBest then matches
			// whatever shape the edited text simplifies to.
			tree.setEditable(true);
			tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			tree.setShowsRootHandles(true);

			JScrollPane scrollPane = new JScrollPane(tree);
			add(scrollPane);
		}

		/**
		 * Returns the selected node's string, or the root's when nothing is selected.
		 */
		public String unveilTree() {
			DefaultMutableTreeNode selectedNode = null;
			TreePath selectedPath = this.tree.getSelectionPath();
			// se crea un objeto treePath
			// this.tree.getselectionpath devuelve un objeto con toda la informacion del Nodo

			if (selectedPath == null) {
				selectedNode = rootNode;
			} else {
				selectedNode = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
				// the user has selected an object

			}
			// The object that the user selected is selectedNode
			// selectedNode.toString() is the linked notation, including : , the pseudo
			// Newick's
			String tree = selectedNode.toString();

			if (print)
				System.out.println("\nSelected tree at unveilTree() = " + tree);
			return tree;
		}

		/**
		 * Inserts through the model so the JTree is notified; a null parent means the root, and
		 * the new child always goes last.
		 */
		public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent, Object child, boolean shouldBeVisible) {
			DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);

			if (parent == null) {
				parent = rootNode;
			}

			treeModel.insertNodeInto(childNode, parent, parent.getChildCount());
			// childNode.toString() is the linked notation, including : , the pseudo Newick's

			if (shouldBeVisible) {
				tree.scrollPathToVisible(new TreePath(childNode.getPath()));
			}
			return childNode;
		}

		/**
		 * One level of growth: for every node without children, every inner letter in its string
		 * (one per link) yields a child with the next leaf attached on that link, using rule 1 or
		 * useRule2 as in generateChild. A string with n leaves has 2n-3 inner letters, so the seed
		 * gets 3 children and each four-leaf tree 5. On the pass that reaches numberOfLeaves
		 * leaves, each child is also evolved and stored under indexOfTopologies, which every pass
		 * resets to 0.
		 */
		private DefaultMutableTreeNode reproductionOfLeaves() {
			if (print)
				System.out.println("counterGen = " + counterGen);

			DefaultMutableTreeNode node = null;
			Enumeration<?> e = rootNode.depthFirstEnumeration();
			indexOfTopologies = 0;
			while (e.hasMoreElements()) {
				node = (DefaultMutableTreeNode) e.nextElement();
				if (node.isLeaf()) {

					// add one child to this leaf

					String parentTree = node.toString();
					if (print)
						System.out.println("ParentTree = " + parentTree);

					// Derived from counterGen, so every node grown in one pass receives the same
					// new letters.
					char nextLeaf = leaves.charAt(3 + counterGen);
					char nextIntNode = internalNodes.charAt(1 + counterGen);

					String link = "";
					String replacement = "";

					// ParentTree = ((Aa,Ba),Ca) -link-> (Ca,Da) rule1
					// change nextLeaf=D and nextIntNode = b

					String newTree = "";

					int l = parentTree.length();

					for (int i = 0; i < l; i++) {
						char I = parentTree.charAt(i);
						if (charIsInternalNode(I)) {

							char a = parentTree.charAt(i - 1);

							if (a == ')') {
								newTree = useRule2(parentTree, i, nextLeaf, nextIntNode);
							} else {
								// new rule 1
								link = "" + a + I;

								replacement = "(" + a + nextIntNode + "," + nextLeaf + nextIntNode + ")" + I;

								newTree = parentTree.replace(link, replacement);
							}

							// True only on the last pass: a counterGen of numberOfLeaves-4 means
							// the child has numberOfLeaves leaves.
							if (4 + counterGen == numberOfLeaves) {
								// evolveLengths for this specific topology
								// (the topology of newTree) 

								double distance = evolveLengths (newTree);
								
								bestFitting[indexOfTopologies] = distance;
								System.out.println("\n====================\n" + "Index + Topology + distance to target + best tree: \n" 
								+ indexOfTopologies + ":  " + newTree + " -> " + simplify(newTree)
										+ " "  + distance
										+ "\n" + bestTree + "\n");

								bestTreeOfTopology[indexOfTopologies] = bestTree;
								if (print5) {

									// Uses the lengths left in the working arrays by
									// findDistances's final oldToService(best); distanceMatrix
									// does not touch Record.
									double[][] M = distanceMatrix ( bestTree);
									if (print5)
										printMatrix(M, "Distance Matrix associated to leaves of  tree");
									double d = absDistance(numberOfLeaves, targetMatrix, M);
									System.out.println("Dist to target = "+ d);

								}

								indexOfTopologies = indexOfTopologies + 1;

							}
							String child = newTree;
							addObject(node, child, true);
						} // end if is internal node
					}
					// end is leaf only for new tree
				}

			}
			// counterGen
			counterGen++;
			return null;

		} // End reproductionOfLeaves

		/**
		 * Reports an edited node: the event path ends at the parent, so the first child index
		 * picks the edited node, whose new user object is printed.
		 */
		class MyTreeModelListener implements TreeModelListener {
			public void treeNodesChanged(TreeModelEvent e) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) (e.getTreePath().getLastPathComponent());
				/*
				 * If the event lists children, then the changed node is the child of the node
				 * we've already gotten. Otherwise, the changed node and the specified node are
				 * the same.
				 */
				int[] indices = e.getChildIndices();
				if (indices != null) node = (DefaultMutableTreeNode) (node.getChildAt(indices[0]));
				System.out.println("The user has finished editing the node.");
				System.out.println("New value: " + node.getUserObject());
			}

			public void treeNodesInserted(TreeModelEvent e) {
			}

			public void treeNodesRemoved(TreeModelEvent e) {
			}

			public void treeStructureChanged(TreeModelEvent e) {
			}
		} // End class MyTreeModelListener

	} // End class DynamicTree13
	
	
	// It gives a BiTree with square lines (2 straight lines of different
	// widths)

	// DrawTree2

	class DrawBiTree10 extends JPanel {

		private static final long serialVersionUID = 1L;
		private JPanel drawingPane30;
		JScrollPane scroller;
		// The window createAndShowGUI opens, which the caller may move
		JFrame frame;
		int verticalSize, horizontalSize;
		int scale = 1; // 1 or 2 not better, normally is 1
		/**
		 * Pixel width of each horizontal segment before scaling.
		 */
		int horizontalLength = 30;// 30 normally very small
		/**
		 * sizeOfTree overwrites this with twice verticalSize before any segment is drawn.
		 */
		int verticalLength = 10;
		String NwTree = "";
		boolean print = false;// / false
		/**
		 * drawStrings stores one label y position per Record pair here.
		 */
		int[] yCoordinate = new int[1000];
		// size of strings show a linear dependence with yCoordinate

		// This window's own copy of the tree in Record, so that a later Visualize leaves it as it is
		String[] Record = EvoTree3.Record.clone();
		int lastUsedPosition = EvoTree3.lastUsedPosition;
		JLabel instruct1, instruct2;

		/**
		 * The labels take title1 and title2 as they are at construction time.
		 */
		public DrawBiTree10() {
			super(new BorderLayout());

			JPanel instructionPanel = new JPanel(new GridLayout(0, 1));
			instruct1 = new JLabel(title1);
			instruct2 = new JLabel(title2);
			instructionPanel.setFocusable(true);
			instructionPanel.add(instruct1);
			instructionPanel.add(instruct2);
			drawingPane30 = new drawingPane30();
			drawingPane30.setBackground(Color.white);
			JScrollPane scroller = new JScrollPane(drawingPane30);

			scroller.setPreferredSize(new Dimension(500, 900));
			scroller.revalidate();
			add(instructionPanel, BorderLayout.PAGE_END);

			add(scroller, BorderLayout.CENTER);
		}

		/**
		 * Paints the tree held in Record: each address is a sequence of up or down steps from a
		 * common start, and the vertical step halves at every level so deeper branches stay within
		 * their parent's span.
		 */
		class drawingPane30 extends JPanel {
			private static final long serialVersionUID = 1L;
			int centerX = 1, centerY = 1;
			int x00, y00, x11, y11;
			int H, V;
			String path = "";
			char direction;

			/**
			 * Derives the drawing size from the current font and numberOfLeaves: width is the text
			 * width of "Aa" plus 2 plus H per leaf, and verticalSize is font height plus 8, per
			 * leaf. The preferred height is 12 times verticalSize. With a font height of 15 and
			 * six leaves, verticalSize is 138 and the first vertical step 276. It also fixes the
			 * start vertex and, one segment to its right, x11.
			 */
			private void sizeOfTree(Graphics2D g2d) {
				Font font = g2d.getFont(); // tamaño de letras
				FontMetrics metrics = g2d.getFontMetrics(font);
				int lengthText = metrics.stringWidth("Aa") + 2;// largo de la palabra mas larga, dos letras, string width
				// counts the number of pixels occupied by the elements in the
				// string
				// method for the font, from font metrics class:
				int hgt = metrics.getHeight() + 8;
				// altura de las letras, hay que dejar un espacio interhor de dos pixeles
				if (print)
					System.out.println("height of letters = " + hgt);

				H = scale * horizontalLength;
				V = scale * verticalLength;

				horizontalSize = lengthText + H * numberOfLeaves;
				verticalSize = hgt * numberOfLeaves;

				Dimension area = new Dimension(horizontalSize, 12 * verticalSize);

				drawingPane30.setPreferredSize(area);

				drawingPane30.revalidate();

				// the vertical length belongs to the fist leaf. The height of
				// the palette must be 2 times H
				verticalLength = 2 * verticalSize;// We include spaces between intermediate leaves

				x00 = scale * centerX; // Vertex at left
				// Coordinates here grow upward; drawing converts them with verticalSize - y, so
				// '+' steps appear higher on screen.
				y00 = scale * centerY + verticalSize-600; // Vertex at left, up is y positive

				x11 = x00 + scale * horizontalLength; // edges at right of 2 segments
				y11 = y00;
			}

			// The function that counts and manages strings is drawStrings, this is better
			private void DrawTree2(Graphics2D g2d) {
				if (print)
					System.out.println("LastUsedPositoon at DrawTree2=  " + lastUsedPosition);
				// For each address, starts at (x11, y11) with V = verticalLength; each sign draws
				// a vertical segment of V, up for '+' and down otherwise, then a horizontal
				// segment of H to the right, and halves V with integer division. With V=276 and
				// H=30, address +- goes up 276, right 30, down 138, right 30.
				for (int i = 0; i < lastUsedPosition; i += 2) {
					path = Record[i];
					if (print)
						System.out.println("" + i + " Path = " + path);
					Dimension center = new Dimension(x11, y11);
					// se le da la cola a cada caracter de la direccion del path
					V = scale * verticalLength;
					// funciones 2 dimension, objeto g2d
					for (int j = 0; j < path.length(); j++) {
						direction = path.charAt(j);
						// paso de la cola a la cabeza
						int x0 = center.width;
						int y0 = center.height;
						int x1 = x0, y1;
						// empieza la condicion if, else
						if (direction == '+') {
							y1 = y0 + V;
							center.height += V;
						} else {
							y1 = y0 - V;
							center.height -= V;
						} // se traza la línea
						// Important: you view the tree .f both sides (down and up) for a horizontal
						// current
						g2d.drawLine(x0, verticalSize - y0, x1, verticalSize - y1);

						g2d.drawLine(x1, verticalSize - y1, x1 + H, verticalSize - y1);

						center.width += H;
						V /= 2;
					}

				} // end For
			}// end Function

			/**
			 * Repeats the same stepping for each address from (x00, y00) without drawing and
			 * writes the letter-and-length label just past the end point.
			 */
			private void drawStrings(Graphics2D g2d) {
				int counter = 0;
				// corresponds to the right part of the first horizontal segment
				yCoordinate[counter] = verticalSize - y00;
				for (int i = 0; i < lastUsedPosition; i += 2) {
					path = Record[i];
					String s = Record[i + 1];
					Dimension target = new Dimension(x00, y00);
					V = scale * verticalLength;

					for (int j = 0; j < path.length(); j++) {
						direction = path.charAt(j);
						if (direction == '+') // potential problems if or else, both up
							// 01234567890123456
							// ((Ea:1,(Ha:2,Ia:2)a:2)b:1,Ga:1)c:0
							target.height += V;
						else
							target.height -= V;
						target.width += H;
						V /= 2;
					}
					g2d.drawString(s, target.width + 1, verticalSize - target.height - 1); // we go down 1 unit to
					// extend around the rectangle
					yCoordinate[counter] = verticalSize - target.height - 4;// position of characters in g2d

					counter++;
				} // End i
			}// end drawStrings

			/**
			 * sizeOfTree must run before the stem, DrawTree2 and drawStrings, because they read H,
			 * verticalSize and the start vertex it sets.
			 */
			private void drawBasic(Graphics2D g2d) {

				g2d.setColor(Color.red);
				sizeOfTree(g2d);
				g2d.drawLine(x00, verticalSize - y00, x11, verticalSize - y11);

				DrawTree2(g2d);

				drawStrings(g2d);

			} // end drawBasic

			/**
			 * Uses a 12-point plain Arial font with antialiasing; sizeOfTree measures this font.
			 */
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);

				// Recommended
				Graphics2D g2d = (Graphics2D) g;
				Font font = new Font("Arial", Font.PLAIN, 12);
				g2d.setFont(font);

				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

				drawBasic(g2d);
			} // end paintComponent

		} // end Class drawingPane30

		// Create and show GUI
		void createAndShowGUI() {
			// Create and set up the window.
			frame = new JFrame(titleFrame);
			// Closing disposes only this window, leaving the main window running.
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

			// Create and set up the content pane.
			JComponent newContentPane = new DrawBiTree10();
			// A fresh DrawBiTree10 becomes the content pane, so the titles are read again at this
			// point.
			newContentPane.setOpaque(true); // content panes must be opaque
			frame.setContentPane(newContentPane);

			// Display the window.
			frame.pack();
			frame.setVisible(true);

		} // End function createAndShowGUI

	} // End class drawBiTree10

}

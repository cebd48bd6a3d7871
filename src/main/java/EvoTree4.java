/*
 * Searches for a tree whose link lengths best reproduce a target distance matrix between leaves.
 * Trees are strings in which uppercase letters are leaves and lowercase letters label links, such
 * as ((Aa,Ba),Ca), with lengths written after letters as A:3.0. DynamicTree14 lists every topology
 * by inserting one new leaf per round. On the last round a genetic algorithm over integer lengths
 * scores each topology by its absolute matrix difference. The best topology is then evolved again
 * without a generation limit. Nearly all state is static and shared: the length arrays, Record and
 * Paths are overwritten by every matrix computation, so the calls must keep the order used here.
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

// *** Tree of tree topologies

public class EvoTree4 extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * When true, the hard-coded targetMatrix is the goal; when false, main builds a random target
	 * tree and takes the goal matrix from it.
	 */
	private static boolean inputMatrix = true;
	/**
	 * Always the opposite of inputMatrix; it only decides whether generateTopologies prints the
	 * random target tree.
	 */
	private static boolean randomTree = inputMatrix ? false : true;
	
	/**
	 * Rows and columns follow the leaves A, B, C, and so on. The row count fixes numberOfLeaves,
	 * so this matrix sets the problem size for every array sized from it.
	 */
	private static double targetMatrix[][] = { 
		{ 0.0, 8.0, 3.0, 14.0, 10.0, 12.0 }, { 8.0, 0.0, 9.0, 10.0, 6.0, 8.0 }, { 3.0, 9.0, 0.0, 15.0, 11.0, 13.0 },
			{ 14.0, 10.0, 15.0, 0.0, 10.0, 8.0 }, { 10.0, 6.0, 11.0, 10.0, 0.0, 8.0 },
			{ 12.0, 8.0, 13.0, 8.0, 8.0, 0.0 } };
    private static double targetMatrix5[][] = { 
	    	{ 0.0, 8.0, 3.0, 14.0, 10.0 }, 
			{ 8.0, 0.0, 9.0, 10.0, 6.0 }, 
			{ 3.0, 9.0, 0.0, 15.0, 11.0},
			{ 14.0, 10.0, 15.0, 0.0, 10.0 }, 
			{ 10.0, 6.0, 11.0, 10.0, 0.0} };
    private static double targetMatrix4[][] = { 
	    	{ 0.0, 8.0, 3.0, 14.0 }, 
			{ 8.0, 0.0, 9.0, 10.0 }, 
			{ 3.0, 9.0, 0.0, 15.0},
			{ 14.0, 10.0, 15.0, 0.0} };
	/**
	 * Read once at class initialisation, so the arrays sized from it hold six leaves; a random
	 * target tree reuses this size.
	 */
	private static int numberOfLeaves = targetMatrix.length;
		/**
		 * Three-leaf start of every topology: A, B and C each hang on a link labelled a, giving
		 * three internal-letter occurrences for the first insertion to choose from.
		 */
		private static String seed= "((Aa,Ba),Ca)";
	/**
	 * A letter's position in this string is its index into lengthsLeaves, the length rows and
	 * Paths, so at most 26 leaves are possible.
	 */
	private static String leaves = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * A letter's position here is its index into lengthsInnerLinks and the inner-length row of
	 * each individual.
	 */
	private static String internalNodes = "abcdefghijklmnopqrstuvwxyz";
	/**
	 * generateChild increments before reading, so the first leaf it adds is D.
	 */
	private static int nextLeafIndex = 2;// corresponds to C
	/**
	 * Incremented before use, so the first new internal letter is b.
	 */
	private static int nextIntNodeIndex = 0; // corresponds to a
	static int maxNumberOfLeaves = leaves.length();
	/**
	 * Filled in pairs by makeInput and makeInputInner: an even slot holds a +/- (or 0/1) address,
	 * and the next slot holds the letter it leads to, plus any length text.
	 */
	private static String[] Record = new String[10000];
	/**
	 * Count of topologies scored in the latest reproductionOfLeaves round; only entries below it
	 * in bestFitting and bestTreeOfTopology are valid.
	 */
	private static int indexOfTopologies;
	private static double[] bestFitting = new double[10000];
	private static String[] bestTreeOfTopology = new String[10000];
	/**
	 * Number of Record slots in use, which is twice the number of labels; the drawing loops stop
	 * here.
	 */
	private static int lastUsedPosition;
	private static String selectedTree = "";
	private static DynamicTree14 treePanel;
	private static String VISUALIZE_COMMAND = "Visualize";
	/**
	 * Working lengths that insertLengths and matrixBuilder read. generateLengths, oldToService and
	 * decoderLengths write them, so each matrix reflects whichever of these ran last.
	 */
	private static int[] lengthsLeaves = new int[numberOfLeaves];
	private static int[] lengthsInnerLinks = new int[numberOfLeaves];
	private static Random r = new Random();
	/**
	 * Upper bound for random lengths. isMatrixDistanceMatrix resets it to the largest matrix entry
	 * plus one, which is 16 for the default target.
	 */
	private static int maxLength = 10;
	/**
	 * One route per leaf, from the leaf up to the root link, built by findPaths and joined
	 * pairwise in matrixBuilder.
	 */
	private static String[] Paths = new String[numberOfLeaves];
	private static String targetTree;
	/**
	 * Population size of the length evolution; also the first dimension of the length and score
	 * arrays.
	 */
	private static int N = 100;
	/**
	 * Only the first numberOfLeaves leaf slots and numberOfLeaves-2 inner slots are copied into
	 * the working arrays by oldToService.
	 */
	private static double[][][] oldLengths = new double[N][2][maxNumberOfLeaves];// fathers with two numbers:
																				// for the leaves and for the inner
																				// links
	private static double[][][] newLengths = new double[N][2][maxNumberOfLeaves]; // children
	/**
	 * Absolute matrix difference of each individual, filled by findDistances and turned into
	 * fitness by makeFitnesses.
	 */
	private static double[] distance = new double[N];
	private static double[] fitness = new double[N];
	private static int numberOfGenerations = 30;
	private static double m = 0.5; // mutation probability
	/**
	 * Index of the lowest distance found by the latest findDistances; reproduction copies this
	 * individual into slot 0.
	 */
	private static int best;
	/**
	 * The topology string carrying the best individual's lengths, set at the end of findDistances
	 * and stored per topology by reproductionOfLeaves.
	 */
	private static String bestTree = "";
	/**
	 * When true, findDistances prints the first individual it scores and then clears the flag, so
	 * one report follows each setting.
	 */
	private static boolean reporting = false;
	/**
	 * Counts the generations run by optimizeLengths; it is only printed when a perfect fit ends
	 * the program.
	 */
	private static long genOfSolution = 0;
	// Print booleans
	private static boolean print = false;
	private static boolean print2 = false;
	private static boolean print3 = false;
	private static boolean print4 = false;
	private static boolean print5 = false;
	private static String titleFrame="";
	private static String title1="";
	private static String title2="";
	/**
	 * Declared last, so every static field the constructor and DynamicTree14 read is already
	 * initialised when this instance is built.
	 */
	private static EvoTree4 newContentPane = new EvoTree4();

	// *** ACTIONS
	public EvoTree4() {
		// The tree browser fills the centre, and the instruction label and Visualize button sit
		// below it.
		super(new BorderLayout());

		JPanel instructionPanel = new JPanel(new GridLayout(0, 1));
		JLabel instructions1 = new JLabel("Select  a tree and click the Visualize button.");

		instructionPanel.setFocusable(true);
		instructionPanel.add(instructions1);
		add(instructionPanel, BorderLayout.PAGE_END);

		JButton visualizeButton = new JButton("Visualize");
		visualizeButton.setActionCommand(VISUALIZE_COMMAND);
		visualizeButton.addActionListener(this);
		
		// Create the panel that contains the tree.
		treePanel = new DynamicTree14();
		// Stored in the static treePanel, which generateTopologies later grows and actionPerformed
		// reads, so only one EvoTree4 panel should be built.
		treePanel.setPreferredSize(new Dimension(700, 800));
		instructionPanel.add(visualizeButton);
		add(treePanel, BorderLayout.CENTER);
	}

	/**
	 * Handles the Visualize button. It maps the selected topology to its best scored tree, prints
	 * that tree's matrix and opens a drawing window for it.
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		if (VISUALIZE_COMMAND.equals(command)) { 
			// Visualize command
			selectedTree = treePanel.unveilTree();
			System.out.println("\nSelected topology in Link notation  after unveilTree() = \n" + selectedTree);

			// Topologies are compared after simplify removes letters and lengths. Only trees from
			// the final round were scored, so a match exists only for nodes that carry all
			// numberOfLeaves leaves.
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

			// decoderLengths loads the stored lengths into the working arrays first, because
			// associatedMatrix reads them. associatedMatrix also refills Record, which the new
			// drawing paints. The refinement running beside this thread uses the same arrays, so
			// both take the class lock.
			synchronized (EvoTree4.class) {
				decoderLengths(selectedTree);
				double M[][] = associatedMatrix(selectedTree);
				printMatrix(M,"distance matrix associated to the best tree for this topology");
			}

			// The DrawBiTree11 constructor reads these titles, so they must be set before the
			// panel is created.
			title1 = "Best tree for the topology = " + simplify(selectedTree);
			title2 = "Distance to target = " + d;
			DrawBiTree11 a = newContentPane.new DrawBiTree11();
			a.createAndShowGUI();            
		}
	}

	/**
	 * Builds the goal matrix, opens the browser window, scores every topology, and then evolves
	 * the lengths of the best topology without end.
	 */
	public static void main(String[] args) {
		// Schedule a job for the event-dispatching thread:
		// creating and showing this application's GUI.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Only this branch calls isMatrixDistanceMatrix, so only here does maxLength
				// follow the matrix; the random branch keeps the default of 10.
				if (inputMatrix) {
					printMatrix(targetMatrix,"Input Matrix");
					boolean isD = isMatrixDistanceMatrix(targetMatrix);
					if (isD)
						System.out.println("\nMatrix is a distance matrix");
					else
						System.out.println("Matrix is NOT a distance matrix");
				} else {
					String tree = randomTopology();
					generateLengths();
					targetTree = insertLengths(tree);
					System.out.println("Target tree: each link has its own length = \n" + targetTree);
					targetMatrix = new double[numberOfLeaves][numberOfLeaves];//target tree is the input				
					// associatedMatrix uses the lengths generateLengths just stored, so the matrix
					// belongs to the printed target tree.
					targetMatrix = associatedMatrix(targetTree);	
				}

				// The window must exist before generateTopologies, because that method adds nodes
				// to treePanel and opens a drawing window.
				createAndShowGUI();
				
				System.out.println(
						"\nDistance to target =  Absolute distance between target matrix  and \n"
						+ "the distance matrix associated to the tree with lengths of links that \n"
						+ "is the best fitting  of the topology.\n"
						+ "Perfect fitting: distance = 0 \n");
				System.out.println("\nNumber of Generations = " + numberOfGenerations);
				System.out.println("\nMutation rate = " + m);
				
				// Generate topologies and evolve lengths

			        String bestTopology = generateTopologies();
			        
			        System.out.println("\nBEST FITTING TOPOLOGY = \n"+deleteNumbers(bestTopology));
			        // deleteNumbers strips the lengths but keeps the internal letters, which
			        // insertLengths needs in order to rebuild the string with each individual's
			        // lengths. The refinement never returns, so it runs on a thread of its own and
			        // leaves the event thread free to paint the windows and answer Visualize.
			        final String best = deleteNumbers(bestTopology);
			        new Thread(new Runnable() {
			        	public void run() {
			        		optimizeLengths(best);
			        	}
			        }).start();
		       
			}
		});
	}

	/**
	 * Returns false at the first failed test: a nonzero diagonal, asymmetry, a non-positive
	 * off-diagonal entry, or a broken triangle inequality. Only on success does it reset maxLength
	 * from the largest entry.
	 */
	private static boolean isMatrixDistanceMatrix(double[][] M) {

		int l = M.length;

		// test if diagonal entries are zero

		boolean isD = true;

		for (int u = 0; u < l; u++) {

			if (M[u][u] != 0.0) {
				isD = false;
				return isD;
			}
		}

		// test if M[u][v] = M[v][u]

		for (int u = 0; u < l; u++) {

			for (int v = u + 1; v < l; v++) {

				if (M[u][v] != M[v][u]) {
					isD = false;
					return isD;
				}
			}
		}

		// test if M[u][v]>0

		for (int u = 0; u < l; u++) {

			for (int v = u + 1; v < l; v++) {

				if (!(M[u][v] > 0.0)) {
					isD = false;
					return isD;
				}
			}
		}

		// test if triangle inequality M[u][v] <= M[u][w] + M[w][v] holds for all
		// u,v,w

		for (int u = 0; u < l; u++) {

			for (int v = 0; v < l; v++) {

				for (int w = 0; w < l; w++) {

					// w runs over every index, including u and v, where the test reduces to
					// M[u][v] <= M[u][v] and always holds.
					if (!(M[u][v] <= M[u][w] + M[w][v])) {
						isD = false;
						return isD;
					}
				}
			}
		}

		// maxLength
		double m = 0;
		for (int u = 0; u < l; u++) {

			for (int v = u + 1; v < l; v++) {
				if (M[u][v] > m) {

					m = M[u][v];
				}

			}
		}
		// The cast truncates before adding one; for the default matrix the largest entry is 15.0,
		// so maxLength becomes 16.
		maxLength = (int) m + 1;

		return true;
	}

	/**
	 * Inserts one new leaf at a random internal-letter occurrence and returns the grown string. If
	 * the occurrence follows a leaf, the leaf's link is split (Rule1); if it follows ')', the
	 * whole subtree is wrapped by useRule2.
	 */
	private static String generateChild(String parentTree) {

		nextLeafIndex++;
		char nextLeaf = leaves.charAt(nextLeafIndex);
		nextIntNodeIndex++;
		char nextIntNode = internalNodes.charAt(nextIntNodeIndex);
		String link = "";
		String replacement = "";
		String newTree = "";
		int l = parentTree.length();
		int counter = 0;

		for (int i = 0; i < l; i++) {
			char I = parentTree.charAt(i);

			if (charIsInternalNode(I)) {

				counter++;
			}
		}
		// counter is the number of internal-letter occurrences, three for the seed; nextInt needs
		// it to be positive.
		int k = r.nextInt(counter);

		if (print2) {
			System.out.println("Random number = " + k);
		}
		counter = 0;
		for (int i = 0; i < l; i++) {
			char I = parentTree.charAt(i);

			if (charIsInternalNode(I)) {

				if (counter == k) {

					// Trees here start with '(', so an internal letter never sits at index 0 and
					// i-1 is always valid.
					char a = parentTree.charAt(i - 1);
					// Rule2
					if (a == ')') {
						newTree = useRule2(parentTree, i, nextLeaf, nextIntNode);
					} else {
						// Rule1
						link = "" + a + I;
						// Example: in the seed with k = 0, link "Aa" becomes "(Ab,Db)a", which
						// gives (((Ab,Db)a,Ba),Ca).
						replacement = "(" + a + nextIntNode + "," + nextLeaf + nextIntNode + ")" + I;
						// replace changes every match, but each leaf letter appears once, so only
						// one link is rewritten.
						newTree = parentTree.replace(link, replacement);
					}

					if (print2)
						System.out.println(newTree + " -> " + simplify(newTree));
					// Setting i to l ends the scan once the chosen occurrence is handled.
					i = l;
				}
				counter++;
			}
		}
		return newTree;
	}

	/**
	 * Each generateChild call adds one leaf, so numberOfLeaves-3 calls grow the three-leaf seed to
	 * numberOfLeaves leaves.
	 */
	public static String randomTopology() {

		if (print2)
			System.out.println("Parent tree = \n" + seed + " -> " + simplify(seed));

		String tree = seed;
		int limit = numberOfLeaves - 3;

		for (int i = 0; i < limit; i++) {
			tree = generateChild(tree);
		}
		System.out.println("Target topology = \n" + tree);
		return tree;

	}

	public static void generateLengths() {
		for (int i = 0; i < numberOfLeaves; i++) {
			// nextInt(maxLength - 1) gives 0 to maxLength-2, so lengths run from 1 to 9 with the
			// default maxLength of 10.
			lengthsLeaves[i] = 1 + r.nextInt(maxLength - 1);
			lengthsInnerLinks[i] = 1 + r.nextInt(maxLength - 1);
		}

	}

	/**
	 * Returns the index of the first stored best tree whose simplified topology equals the given
	 * one, or -1 when none does.
	 */
	public static int findTheBest(String tree) {
		String selectedTopology = simplify(tree);
		String thisTopology = "";
		String thisTree = "";
		int bestPosition =- 1;	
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
	 * Copies the string and writes each letter's current working length after it. Example: with
	 * lengths A 3, B 4, C 1 and a 2, ((Aa,Ba),Ca) becomes ((A:3.0a:2.0,B:4.0a:2.0),C:1.0a:2.0). A
	 * repeated internal letter gets the same value each time.
	 */
	public static String insertLengths(String treeLinkN) {

		String thisChar = "";
		String newTree = "";
		int m = treeLinkN.length();
		for (int i = 0; i < m; i++) {
			thisChar = "" + treeLinkN.charAt(i);
			newTree = newTree + thisChar;
			if (print) {
				System.out.println(newTree.length() + " " + newTree);
			}
			if (leaves.contains(thisChar)) {
				int k = leaves.indexOf(thisChar);
				double j = lengthsLeaves[k];
				newTree = newTree + ":" + j;
			}
			if (internalNodes.contains(thisChar)) {
				int k = internalNodes.indexOf(thisChar);
				double j = lengthsInnerLinks[k];
				newTree = newTree + ":" + j;
			}
		}
		return newTree;
	}

	public void report() {

		System.out.println("The root has " + treePanel.rootNode.getChildCount() + " children");
		System.out.println("The tree's depth is " + treePanel.rootNode.getDepth());
		System.out.println("The tree has " + treePanel.rootNode.getLeafCount() + " leaves");
		System.out.println("'Root' is really a root? " + treePanel.rootNode.isRoot());
		System.out.println("Root's userObject: " + treePanel.rootNode.toString());

	}

	/**
	 * Create the GUI and show it. For thread safety, this method should be invoked
	 * from the event-dispatching thread.
	 */
	private static void createAndShowGUI() {
		// Create and set up the window.
		JFrame frame = new JFrame("Tree of tree topologies.");
		// Closing this window ends the program, unlike the drawing windows, which only dispose of
		// themselves.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Add content to the window.
		EvoTree4.newContentPane.setOpaque(true); // content panes must be opaque
		frame.setContentPane(EvoTree4.newContentPane);

		// Display the window.
		frame.pack();
		frame.setVisible(true);
	}

	private static boolean charIsInternalNode(char c) {

		String s = "" + c;
		if (internalNodes.contains(s)) {
			return true;
		} else
			return false;

	}

	/**
	 * Removes only the characters in ".:0123456789", so internal letters stay; the result can be
	 * passed to insertLengths again.
	 */
	private static String deleteNumbers(String newTree) {
        String tree = "";
        String numeric = ".:0123456789";
        int l = newTree.length();
        for (int i=0; i<l;i++){
            char c=newTree.charAt(i);
            String s = ""+c;
            if(numeric.contains(s)==false){               
                tree=tree+c;
            }          
        }       
        return tree;
    }
	 /**
	  * Keeps only parentheses, commas and leaves. Example: ((A:3.0a:2.0,B:4.0a:2.0),C:1.0a:2.0)
	  * becomes ((A,B),C), the form used to compare topologies.
	  */
	 private static String simplify(String newTree) {
	        String tree = "";
	        String numeric = ".:0123456789";
	        int l = newTree.length();
	        for (int i=0; i<l;i++){
	            char c=newTree.charAt(i);
	            String s = ""+c;
	            if(charIsInternalNode(c)==false && numeric.contains(s)==false){               
	                tree=tree+c;
	            }          
	        }       
	        return tree;
	    }
	
	 private static String useRule2(String parentTree, int i, char F, char N) {
	        String newTree = "";
	        char I = parentTree.charAt(i);
	        if (print) {
	            System.out.println("i = " + i + " I = " + I);
	        }

	        String S = "";
	        int counter = 0;
	        String pl = "(";
	        String pr = ")";
	        int position = i;// the inner node

	        boolean go = true;
	        while (go) {
	            position--;
	            String a = "" + parentTree.charAt(position);
	            if (print) {
	                System.out.println("a = " + a + " p = " + pr);}
	            if (a.equals(pr)) {
	                counter++;
	                S = a + S;
	            } else {
	                go = false;
	            }
	        }
	        if (print) {
	            System.out.println("counter = " + counter);}
	        // Example: in (((Ab,Db)a,Ba),Ca) with i at the a after ')', one ')' is counted, and
	        // this loop gathers (Ab,Db). With N = c and F = E the result is
	        // ((((Ab,Db)c,Ec)a,Ba),Ca).
	        while (counter > 0) {
	            String a = "" + parentTree.charAt(position);
	            if (a.equals(pr))
	                counter++;
	            if (a.equals(pl))
	                counter--;
	            S = a + S;
	            if (print) {
	                System.out.println("Subtree = " + S);
	            }
	            position--;
	        }

	        String target = S + I;
	        String replacement = "(" + S + N + "," + F + N + ")" + I;
	        newTree = parentTree.replace(target, replacement); // parentTree becomes a child inside Rule2

	        return newTree;

	}
	 
	 /**
	  * Reads lengths back out of a tree string into lengthsLeaves and lengthsInnerLinks, keeping
	  * only the integer part. A leaf's number ends at the internal letter that follows it; an
	  * internal letter's number ends at the first character that is not a digit or a dot.
	  */
	 private static void decoderLengths(String tree) {
        if (print2) {
            System.out.println("Input tree at recoverLengths = \n " + tree);
        }
        // With the colons removed, digits follow their letter directly, as in A3.0a2.0, so the
        // next-character tests below see letters and digits only.
        tree = tree.replaceAll(":", "");
        if (print2) {
            System.out.println("Input tree without : = \n " + tree);
        }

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
            if (i < n - 1) {
                nextChar = "" + tree.charAt(i + 1);
            }

            if (leaves.contains(thisChar)) {
                leaf = true;
                Leaf = "" + thisChar;
            }

            if (internalNodes.contains(thisChar)) {
                node = true;
                Node = "" + thisChar;
            }

            if (leaf & numbers.contains(thisChar)) {
                numberLeaf = numberLeaf + thisChar;
            }

            if (node & numbers.contains(thisChar)) {
                numberNode = numberNode + thisChar;
            }

            if (leaf & internalNodes.contains(nextChar)) {

                // The leaf flag is cleared on the leaf's own last digit, so the digits after the
                // following internal letter are collected only as that letter's length.
                leaf = false;
                int j = leaves.indexOf(Leaf);
                if (print4) {
                    System.out.println("Leaf = " + Leaf);
                }
                // Every letter must carry a length, because an empty numeric string cannot be
                // parsed.
                double f = Double.parseDouble(numberLeaf);
                lengthsLeaves[j] = (int) Math.floor(f);
                numberLeaf = "";
            }

            if (node & !numbers.contains(nextChar)) {
                node = false;
                int j = internalNodes.indexOf(Node);

                if (print4) {
                    System.out.println("Node = " + Node);
                }
                double f = Double.parseDouble(numberNode);
               
                lengthsInnerLinks[j] = (int) Math.floor(f);
                numberNode = "";
            }

        }
    }
	 
	/**
	 * Grows the topology tree numberOfLeaves-3 times, which scores every final topology. It then
	 * picks the lowest score, prints and draws that tree, and returns it with its lengths.
	 */
	private static String generateTopologies() {
				
		// Each insertion adds two occurrences of the new letter, so a k-leaf tree has 2k-3
		// occurrences. For six leaves that gives 3 × 5 × 7 = 105 scored trees.
		for (int i = 0; i < numberOfLeaves - 3; i++) { 
			if(print) {
				System.out.println("Leaf = " + i);
			}

			treePanel.reproductionOfLeaves();
		}
		// Find the topology
		double minD = bestFitting[0];
		int place = 0;
		for (int i = 1; i < indexOfTopologies; i++) {
			if (bestFitting[i] < minD) {
				minD = bestFitting[i];
				place = i;
			}

		}

		System.out.println("\n\n\n============================\nBest Topology is chosen "
					+ "\nNumber of generations = " + numberOfGenerations + "\nPopulation size = " + N 
					+ "\n=============================\n" );
		
		System.out.println();
		if(randomTree) {
			System.out.println("TARGET TOPOLOGY = \n" + simplify(targetTree));
			System.out.println("TARGET TREE = \n" + targetTree);
		}
		
		printMatrix(targetMatrix,"TARGET DISTANCE MATRIX  ");
		String theBestTree = bestTreeOfTopology[place];
		System.out.println("\nBEST FITTING TOPOLOGY = \n" + simplify(theBestTree));
		System.out.println("\nBEST DISTANCE AND FITTING TREE TO TARGET MATRIX  " + minD + "\n" + theBestTree);
		
		// The working lengths are loaded first because associatedMatrix reads them. It also
		// refills Record for the drawing opened below.
		decoderLengths(theBestTree);
		double M[][] = associatedMatrix(theBestTree);
		double d = absDistance(numberOfLeaves, targetMatrix, M);	
		printMatrix(M,"Distance Matrix associated to the leaves of the best tree");	
		System.out.println("Distance to target matrix = " + d);
		
				// The drawing window takes its frame title and label text from these statics when
				// it is built.
				titleFrame="Best fitting tree";
				title1 = simplify(theBestTree);
				selectedTree = theBestTree;
				DrawBiTree11 c = newContentPane.new DrawBiTree11();
				c.createAndShowGUI();
				c.frame.setLocation(500,100);
	            return theBestTree;
			}
	
	/**
	 * Same pairing into Record as makeInputInner, but the address digits are 0 and 1, and only
	 * leaves start a new entry.
	 */
	public static void makeInput(String bTree) {

		if (print) {
			System.out.println("bTree at makeInput ////// " + bTree);
		}
		int counter = 0;
		int l = bTree.length();
		String thisChar = "";
		String address = "";
		String binNumbers = "01";

		for (int i = 0; i < l; i++) {
			thisChar = "" + bTree.charAt(i);
			if (binNumbers.contains(thisChar))
				address += thisChar;
			if (leaves.contains(thisChar)) {
				Record[counter] = address;
				counter++;
				Record[counter] = thisChar; // leaf
				counter++;
				address = "";
			}

		}
		if (print) {
			for (int i = 0; i < counter; i += 2) {
				System.out.println(Record[i] + " bbbb " + Record[i + 1]);

			}
		}
		lastUsedPosition = counter;
		if (print) {
			System.out.println("lastUsedPosition ==== " + lastUsedPosition);
		}
	}

	private static String reverser(String word) {

		return new StringBuilder(word).reverse().toString();
	}

	/**
	 * Example: ((++A:3.0+a:2.0,+-B:4.0+a:2.0),-C:1.0+a:2.0) becomes ((++Aa,+-Ba),-Ca). Signs
	 * before leaves and before letters that follow ')' are kept.
	 */
	private static String cleanTree(String tree) {
		// From polish tree to pseudo Newick's notation
		// a) delete lengths
		// b) delete + and - after leaves

		if (print2) {
			System.out.println("Input tree at cleanTree = \n " + tree);
		}
		String treeClean = "";
		String numeric = ".:0123456789";
		String plusMinus = "+-";

		String thisChar = "";
		boolean leaf = false;

		// deleting of numbers

		int l = tree.length();
		for (int i = 0; i < l; i++) {
			thisChar = "" + tree.charAt(i);
			if (numeric.contains(thisChar) == false) {
				treeClean += thisChar;
			}
		}
		if (print2) {
			System.out.println("Tree without numerics = \n" + treeClean);
		}
		// Deleting + and - after leaves
		l = treeClean.length();
		String treeOut = "";
		for (int i = 0; i < l; i++) {
			thisChar = "" + treeClean.charAt(i);
			if (leaves.contains(thisChar)) {
				leaf = true;
			}
			// Between a leaf and its next internal letter the flag is set, so the signs
			// toQuasiBinaryInner placed before that letter are dropped.
			if (!(leaf & plusMinus.contains(thisChar))) {
				treeOut += thisChar;
			}
			if (internalNodes.contains(thisChar)) {
				leaf = false;
			}
		}

		if (print2) {
			System.out.println("Tree at output of cleanTree = \n" + treeOut);
		}

		return treeOut;

	}

	/**
	 * For each leaf, builds a route: the leaf, its own link letter, each outer link letter found
	 * further right at a smaller address depth, then the first sign of the leaf's address.
	 * Example: ((++Aa,+-Ba),-Ca) gives Aa+, Ba+ and Ca-.
	 */
	private static void findPaths(String tree) {
		if (print2) {
			System.out.println("Input tree at findPaths = \n" + tree);
		}

		int l = tree.length();
		String plusMinus = "+-";
		String path = "";
		int level = 0;
		String treeReversed = reverser(tree);
		if (print2) {
			System.out.println("Reversed tree = " + treeReversed);
		}
		for (int k = 0; k < numberOfLeaves; k++) {
			String leaf = "" + leaves.charAt(k);
			int position = treeReversed.indexOf(leaf);
			if (position > -1) {
				if (print2) {
					System.out.println("\nLeaf = " + leaf);
				}
				String address = "";
				boolean go = true;
				// Scanning the reversed string forward reads the signs just before the leaf in the
				// original string; prepending keeps them in their original order.
				for (int i = position + 1; i < l & go; i++) {
					String thisChar = "" + treeReversed.charAt(i);
					if (plusMinus.contains(thisChar)) {
						address = thisChar + address;
					} else {
						go = false;
					}
				}
				// The address length is the leaf's depth, and a later link letter joins the route
				// only if its own address is shallower.
				level = address.length();
				if (print2) {
					System.out.println("LeafAddressLevel  = " + leaf+ address+ level);
				}

				// The first sign says on which side of the root link the leaf lies; grammar uses
				// it to decide whether link a is crossed.
				String branch = "" + address.charAt(0);
				position = tree.indexOf(leaf);
				String nextChar = "" + tree.charAt(position + 1);
				path = leaf + nextChar;
				go = true;
				if (nextChar.contentEquals("a")) {
					path = path + branch;
					if (print) {
						System.out.println("Path short = " + path);
					}
				} else {
					String iChar = "";
					for (int i = position + 2; i < l & go; i++) {
						iChar = "" + tree.charAt(i);
						int newLevel = 0;
						if (internalNodes.contains(iChar)) {
							if (iChar.contentEquals("a")) {

								path = path + iChar;
								go = false;
							} else {
								if (print) {
									System.out.println("Internal node not a) = " + iChar);
								}
								// rP is the position of the same character in the reversed string,
								// so rP+1 is the character just before it in the original.
								int rP = l - i - 1;
								String nextNewChar = "" + treeReversed.charAt(rP + 1);
								if (plusMinus.contains(nextNewChar)) {
									if (print) {
										System.out.println("next candidate = " + iChar);
									}
									String addressNew = "";
									String thatChar = "";
									boolean go2 = true;
									for (int j = rP + 1; j < l & go2; j++) {

										thatChar = "" + treeReversed.charAt(j);
										if (plusMinus.contains(thatChar)) {
											addressNew = thatChar + addressNew;
										} else {
											go2 = false;
										}
									}
									if (print) {
										System.out.println("AddressNew " + iChar + addressNew);
									}
									newLevel = addressNew.length();
									
									

									if (newLevel < level & !nextChar.contentEquals(iChar) ) { 
										path = path + iChar;
										level = newLevel;
										if (print) {
											System.out.println("Path newLevel= " + path);
										}
									}
								}
							}
						}
					}

					path = path + branch;
				}
			}
			if (print2) {
				System.out.println("Path completed  = " + path);
			}
			Paths[k] = path;
		}
	}

	/**
	 * Strips lengths and the signs after leaves before tracing, because findPaths expects only
	 * letters, brackets, commas and the remaining signs.
	 */
	private static void pathFinder(String tree) {

		String tree2 = cleanTree(tree);
		findPaths(tree2);

	}

	/**
	 * Joins two routes and cancels repeated adjacent characters until only the links actually
	 * crossed remain. Example: A to B is Aa+ plus +aB: ++ cancels, then aa, leaving AB. A to C is
	 * Aa+-aC, where a+-a becomes a, leaving AaC.
	 */
	private static String grammar(String path) {

		int n = path.length();
		String thisChar = "";
		String nextChar = "";

		String oldPath = path;

		String plusMinus = "a+-a";
		String minusPlus = "a-+a";

		String two = ""; // two consecutive equal characters in the path

		int N = path.length();
		// Each outer pass can expose a new equal pair left by the previous removals, so it repeats
		// once per character of the input.
		for (int j = 1; j < N; j++) {

			for (int i = 1; i < n - 1; i++) {

				thisChar = "" + path.charAt(i);
				nextChar = "" + path.charAt(i + 1);
				two = thisChar + nextChar;

				if (thisChar.contentEquals(nextChar)) {
					i++; // cancels from the path
					path = path.replace(two, "");

				}
				n = path.length();
			}
		}
		if (path.contains(plusMinus))
			path = path.replace(plusMinus, "a");

		if (path.contains(minusPlus))
			path = path.replace(minusPlus, "a");

		if (print2) {
			System.out.println("input = " + oldPath + " output = " + path);
		}
		return path;

	}

	/**
	 * Sums the lengths along each simplified route: the first and last characters are leaves, and
	 * every character between them is an internal letter. Example: with A 3, C 1 and a 2, the
	 * route AaC gives 3 + 2 + 1 = 6. The diagonal is set to zero.
	 */
	private static double[][] matrixBuilder() {
		double M[][] = new double[numberOfLeaves][numberOfLeaves];
		String pathLeafToa = ""; // path from leaf i to a
		String pathaToLeaf = ""; // path from a to leaf j
		String pathLeafiToLeafj = ""; // path from leaf i to leaf j
		String leaf = "";
		String innerNode = "";
		int p = 0;
		double distance = 0;
		int n = 0;

		for (int i = 0; i < numberOfLeaves; i++) {
			for (int j = 0; j < numberOfLeaves; j++) {

				pathLeafToa = Paths[i];
				pathaToLeaf = reverser(Paths[j]);
				pathLeafiToLeafj = pathLeafToa + pathaToLeaf;

				pathLeafiToLeafj = grammar(pathLeafiToLeafj);

				if (i != j) {
					leaf = "" + pathLeafiToLeafj.charAt(0);

					p = leaves.indexOf(leaf);
					distance = lengthsLeaves[p];

					n = pathLeafiToLeafj.length();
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

					M[i][j] = 0.0;
				}

			}
		}

		return M;
	}

	/**
	 * Puts a +/- address before each leaf and internal letter: '(' adds a '+', a comma after a
	 * number adds a '-', and an internal letter drops the last sign. Example:
	 * ((A:3.0a:2.0,B:4.0a:2.0),C:1.0a:2.0) becomes ((++A:3.0+a:2.0,+-B:4.0+a:2.0),-C:1.0+a:2.0).
	 */
	private static String toQuasiBinaryInner(String tree) { // actually is tree in pseudo Newick's notation
		// From pseudo Newick's notation to pseudo binary notation
		if (print2) {
			System.out.println("Input tree at toQuasiBinaryInner = \n" + tree);
		}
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
			if (i < l - 1) {
				nextChar = "" + tree.charAt(i + 1);
			} else {
				nextChar = "end";
			}

			if (i > 0) {
				previousChar = "" + tree.charAt(i - 1);
			} else {
				previousChar = "start";
			}

			if (thisChar.contentEquals("(")) {
				content = content + thisChar;
				address = address + '+';
				if (print) {
					System.out.println("Address = " + address);
				}
			}

			if (leaves.contains(thisChar)) {

				treeToBi = treeToBi + content + address + thisChar;
				content = "";
			}

			if (numeric.contains(thisChar)) {

				treeToBi = treeToBi + thisChar;
			}

			if (internalNodes.contains(thisChar)) {
				int m = address.length();
				if (m > 0) {
					address = address.substring(0, m - 1);
				}

				// An emptied address becomes "+", so a letter at the top level still gets a sign.
				if (address.contentEquals("")) {
					address = "+";
				}
				treeToBi = treeToBi + address + thisChar;

			}

			if (thisChar.contentEquals(",")) {

				treeToBi = treeToBi + thisChar;
				if (print) {
					System.out.println("Address at ,1   = " + address);
				}
				if (numeric.contains(previousChar)) {

					address = address + '-';
				}
				if (print) {
					System.out.println("Address at ,2   = " + address);
				}

			}

			if (thisChar.contentEquals(")")) {
				treeToBi = treeToBi + thisChar;

				// A closed subtree followed by a comma turns its last sign into '-', so the next
				// sibling is addressed on the lower side.
				if (nextChar.contentEquals(",")) {

					int m = address.length();
					if (m > 0) {
						address = address.substring(0, m - 1) + "-";
					}
				}
			}
		}
		return treeToBi;
	}

	/**
	 * Splits the addressed tree into Record pairs, adding length text to the label. Example:
	 * ((++A:3.0+a:2.0,... gives "++", "A:3.0", "+", "a:2.0", and so on, with lastUsedPosition
	 * twice the label count.
	 */
	public static void makeInputInner(String bTree) {

		int counter = 0;
		int l = bTree.length();
		String thisChar = "";
		String address = "";
		String binNumbers = "+-";
		String numeric = ".:0123456789";

		for (int i = 0; i < l; i++) {
			thisChar = "" + bTree.charAt(i);
			if (binNumbers.contains(thisChar))
				address += thisChar;
			if (leaves.contains(thisChar) || internalNodes.contains(thisChar)) {
				Record[counter] = address;
				counter++;
				Record[counter] = thisChar; // leaf or inner node
				counter++;
				address = "";
			}
			if (numeric.contains(thisChar)) {
				// Length characters always follow a letter, so counter-1 is that letter's slot.
				Record[counter - 1] = Record[counter - 1] + thisChar;
			}
		}
		if (print) {
			for (int i = 0; i < counter; i += 2) {
				System.out.println(Record[i] + " bbbb " + Record[i + 1]);

			}
		}
		lastUsedPosition = counter;
		if (print) {
			System.out.println("lastUsedPosition ==== " + lastUsedPosition);
		}
	}

	/**
	 * Uses leaf letters as row and column headings, so it expects at most 26 rows.
	 */
	private static void printMatrix(double[][] Matrix, String title) {
        System.out.println("\n" + title);
        int m = Matrix.length;
        System.out.print("\t");
        for (int j = 0; j < m; j++) {
            System.out.print(leaves.charAt(j) + "\t");
        }

        System.out.println();
        for (int i = 0; i < m; i++) {
            System.out.print(leaves.charAt(i) + "\t");
            for (int j = 0; j < m; j++) {
                System.out.print(Matrix[i][j] + "\t");
            }
            System.out.println();
        }
    }
	
	/**
	 * Builds the leaf distance matrix from the current working lengths and refills Record and
	 * lastUsedPosition. This is why callers run it just before opening a drawing.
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

	}
	
	/**
	 * Draws each length from 0 to maxLength-1, so unlike generateLengths a zero length can occur.
	 */
	private static void initialize() {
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
     * Loads individual i into the working arrays. A tree with n leaves has n-2 internal letters (a
     * plus one per added leaf), so only that many inner lengths are copied.
     */
    private static void oldToService(int i) {
        for (int k = 0; k < numberOfLeaves; k++) {
            lengthsLeaves[k] = (int) oldLengths[i][0][k];
        }

        for (int k = 0; k < numberOfLeaves - 2; k++) {
            lengthsInnerLinks[k] = (int) oldLengths[i][1][k];
        }

    }

    /**
     * Sums the absolute differences over the upper triangle only. Example: target A-B 8 against a
     * computed 7 adds 1.
     */
    private static double absDistance(int n, double M1[][], double M2[][]) {

        double abs = 0;
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                abs += Math.abs(M1[i][j] - M2[i][j]);
            }
        }
        return abs;
    }

	/**
	 * Same matrix as associatedMatrix, but without makeInputInner, so Record and the open drawings
	 * are left untouched while populations are scored.
	 */
	private static double[][] distanceMatrix(String tree) {  
		String s = toQuasiBinaryInner(tree);
		if (print4) {
			System.out.println("\n Tree = " + s);
		}
		pathFinder(s); 
		double M[][] = matrixBuilder();
		return M;
	}
	
	/**
	 * Scores every individual against targetMatrix on the given topology. It records the lowest
	 * distance in best and bestTree and returns it. A distance of exactly zero prints the solution
	 * and ends the program.
	 */
	private static double findDistances(String topology) {
        if (print4) {
            System.out.println("Topology = " + topology);
        }
        for (int i = 0; i < N; i++) {
            oldToService(i);
            String tree = insertLengths(topology);

            if (print4) {
                System.out.println("Topology = \n" + topology);
                System.out.println("Tree = \n" + tree);
            }

            double[][] M = distanceMatrix(tree);
            if (print4) {
                printMatrix(M,"Distance Matrix associated to   leaves of  tree");
            }
            double d = absDistance(numberOfLeaves, targetMatrix, M);
            if (print3) {
                System.out.println("\n Individual " + i + ":\n" + tree);
            }

            distance[i] = d;
            if (print4) {
                System.out.println(i + " Dist to tarrrrrrget = " + distance[i]);
            }

            if (reporting)
                System.out.println(" \n BEST SOLUTION THUS FAR = \n");
            if (d == 0) {

                System.out.println("\n \nSOLUTION HAS BEEN FOUND: \nat generation " + genOfSolution);
                reporting = true;
            }
            if (reporting) {

                System.out.println(" Distance to target = " + d + " \nSolution tree = " + tree);
                printMatrix(M,"Distance matrix associated to tree");
                
                printMatrix(targetMatrix,"Target matrix");
            

                if (d == 0)
                    System.exit(0); // Tests if the solution has been found
                // Clearing the flag after the first individual means each report shows slot 0,
                // which holds the elite carried over from the previous generation.
                if (reporting)
                    reporting = false;
            }
        }

        // selecting of best distance

        double min = distance[0];
        best = 0;
        for (int i = 1; i < N; i++) {
            if (distance[i] < min) {
                min = distance[i];
                best = i;
            }
        }

        // This also leaves the working arrays holding the best individual's lengths.
        oldToService(best);
        bestTree = insertLengths(topology);
        if (print4) {
            System.out.println("\n Distance + BestTreeeeeee  = " + min + " \n" + bestTree + "  " + "\n");
        }

        return min;
    }
	
	/**
	 * Maps distances linearly so the largest gets fitness 0 and the smallest gets 1. Example: with
	 * minD 2 and maxD 10, b = -0.125 and a = 1.25, so a distance of 6 gets 0.5. When all distances
	 * are equal, everyone gets 1, which avoids dividing by zero.
	 */
	private static void makeFitnesses() {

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
            return;
        }

        for (int i = 0; i < N; i++) {
            b = 1;
            b /= (minD - maxD);
            a = -b * maxD;
            fitness[i] = a + b * distance[i];
            if (print3) {
                System.out.println("Individual = " + i + " has distance " + distance[i] + " fitness " + fitness[i]); 
            }

        }
    }
	    
 /**
  * Slot 0 receives the best individual unchanged. Each other slot draws random candidates and
  * accepts one with probability equal to its fitness. Since the lowest-distance individual has
  * fitness 1, every draw eventually succeeds.
  */
 private static void reproduction() {

        makeFitnesses();
        int k;
        // Elitism (we don't change  the lengths of the best ones):
        for (int j = 0; j < numberOfLeaves; j++) {
            newLengths[0][0][j] = oldLengths[best][0][j];
            newLengths[0][1][j] = oldLengths[best][1][j];
        }
        double q;
        for (int i = 1; i < N; i++) {
            boolean go = true;

            while (go) {

                k = r.nextInt(N);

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

    }
 
  /**
   * Each length of individuals 1 to N-1 is replaced, with probability m, by a fresh value from 0
   * to maxLength-1; slot 0 keeps the elite.
   */
  private static void mutation() {

	for (int i = 1; i < N; i++) { // the first one is conserved from repoduction

	   for (int k = 0; k < numberOfLeaves; k++) {
	       double q = r.nextDouble();
	           if (q < m) {                
	           newLengths[i][0][k] = r.nextInt(maxLength); 
	           }
	    }

	    for (int k = 0; k < numberOfLeaves - 2; k++) {
	        double q = r.nextDouble();
	        if (q < m) {
	            newLengths[i][1][k] = r.nextInt(maxLength);           
	        }
	    }
	 }

	}
 
  /**
   * One-point crossover on a single randomly chosen row of individual l. Lengths before the cut
   * come from l itself and the rest from a random partner k. The other row keeps the values
   * newToOld just copied.
   */
  private static void recInd(int l) {
	   
		int a = r.nextInt(2); // leaf lengths or inner link lengths
        int k=r.nextInt(N);
    	
        if (a == 0) {
            int site = r.nextInt(numberOfLeaves);
            for (int j = 0; j < site; j++) {
                newLengths[l][0][j] = oldLengths[l][0][j]; 
            }
            for (int j = site; j < numberOfLeaves; j++) {
                newLengths[l][0][j] = oldLengths[k][0][j];
             
            }
            return;
        } else {
            int site = r.nextInt(numberOfLeaves-2);
            for (int j = 0; j < site; j++) { 
                newLengths[l][1][j] = oldLengths[l][1][j];
            }
            for (int j = site; j < numberOfLeaves; j++) {
                newLengths[l][1][j] = oldLengths[k][1][j]; 
            }
       
       }  

	}
  
  /**
   * newToOld first makes the mutated population the source, so crossover mixes mutated lengths.
   * Slot 0 is copied straight through and never recombined.
   */
  private static void recombination() {
	   
      if (print) {
          System.out.println("\nRECOMBINATION\n");
      }

      newToOld();
     
      for (int j = 0; j < numberOfLeaves; j++) {
          newLengths[0][0][j] = oldLengths[0][0][j]; 	
      }
      
      for (int j = 0; j < numberOfLeaves-2; j++) {
          newLengths[0][1][j] = oldLengths[0][1][j]; 	
      }

      for (int l = 1; l < N; l++) {  // elitism in 0 (from the reproduction step: best is in position 0) 
          recInd(l);
      }
  }
  
/**
 * Runs numberOfGenerations cycles of scoring, selection, mutation and crossover, then returns the
 * last score. The returned value and bestTree describe the last population scored; the offspring
 * of the final cycle are not scored.
 */
private double evolveLengths(String topology) { //version for lengths                                          
       
        if (print4) {
            System.out.println("\n========Evolution of lengths for topology = " + topology);
        }

        initialize();
        double min =-1;
        for (int gen = 0; gen < numberOfGenerations; gen++) {

            if (print4) {
                System.out.println("\n=== Gen = " + gen);
            }

          min = findDistances(topology);
          reproduction();
          mutation();
          recombination();
          newToOld();
        }
       return min;

    }

/**
 * Evolves the lengths of one topology in blocks of 1000 generations, printing after each block.
 * Setting reporting makes the next scoring print the elite. The loop ends only by its bound or by
 * the exit in findDistances on a perfect fit.
 */
private static void optimizeLengths(String topology) {
       
        System.out.println("\n========Unconstrained Evolution of lengths for topology = \n" + deleteNumbers(topology));
        initialize();
       
        int pack=1000;
        int f=0;
        
        for(int k=1;k<1000000;k++)
        {
            for(int gen=0;gen<pack;gen++)
            {
                if (print4) {
                    System.out.println("\n=== Gen = " + gen);
                }
                // One generation at a time holds the class lock that Visualize takes, so the two
                // never interleave on the shared length arrays and Paths.
                synchronized (EvoTree4.class) {
                    findDistances(topology);
                    reproduction();
                    mutation();
                    recombination();
                    newToOld();
                    genOfSolution++;
                }
            } 
            f=pack*k;
            System.out.println("\n=========GENERATION = "+f);
            reporting=true;      
        }   
    }

    
   //==== Set up tree of topologies
   
	class DynamicTree14 extends JPanel { 
		
	private static final long serialVersionUID = 1L;
	/**
	 * The root holds the seed string; every node's user object is a topology string, and its
	 * children are the trees with one more leaf.
	 */
	protected DefaultMutableTreeNode rootNode;
	protected DefaultTreeModel treeModel;
	protected JTree tree;
	char nextLeaf = EvoTree4.leaves.charAt(3);
	char nextIntNode = EvoTree4.internalNodes.charAt(1);
	/**
	 * Counts completed reproductionOfLeaves calls and picks the next letters: leaf 3+counterGen
	 * and internal letter 1+counterGen.
	 */
	int counterGen=0;
//    number of loops reproductionOfLeaves() instead of depth of the tree

	public DynamicTree14() {
		super(new GridLayout(1, 0));

		// Create a tree that allows one selection at a time.
		rootNode = new DefaultMutableTreeNode(EvoTree4.seed);
		treeModel = new DefaultTreeModel(rootNode);
		treeModel.addTreeModelListener(new MyTreeModelListener());

		tree = new JTree(treeModel);
		// The tree is editable, so a user can change a node's text, which unveilTree then returns
		// as typed.
		tree.setEditable(true);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setShowsRootHandles(true);

		// Create the scroll pane and add the tree to it.
		JScrollPane scrollPane = new JScrollPane(tree);

		// Add the scroll pane to this panel.
		add(scrollPane);
	}

	/**
	 * Returns the selected node's text, or the root's when nothing is selected.
	 */
	public String unveilTree() {
		DefaultMutableTreeNode selectedNode = null;

		TreePath selectedPath = tree.getSelectionPath();
		if (selectedPath == null) {
			
			selectedNode = rootNode;
		} else
		   {
			selectedNode = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
		}
		String tree = selectedNode.toString(); // an Object is translated to String by toString()
		if (print) {
			System.out.println("\nSelected tree at unveilTree() = " + tree);
		}
		return tree;
	}

	/** Add child to the given node, or to the root if none is given. */
	public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent, Object child, boolean shouldBeVisible) {
		DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);

		if (parent == null) {
			parent = rootNode;
		}

		// Inserting through the model, not the node, notifies the JTree so the new child is shown.
		treeModel.insertNodeInto(childNode, parent, parent.getChildCount());

		// Make sure the user can see the lovely new node.
		if (shouldBeVisible) {
			tree.scrollPathToVisible(new TreePath(childNode.getPath()));
		}
		return childNode;
	}

	/**
	 * Adds one child to every current leaf node for each internal-letter occurrence in its tree,
	 * using the rules of generateChild with fixed new letters. In the final round each child is
	 * also scored by evolveLengths. The return value is always null.
	 */
	private DefaultMutableTreeNode reproductionOfLeaves() { 

		if (print)
			System.out.println("counterGen = " + counterGen);

		DefaultMutableTreeNode node = null;

	    Enumeration<?> e = rootNode.depthFirstEnumeration();
		// The count restarts each call, so after the last round it holds only the final round's
		// topologies.
		indexOfTopologies = 0;

		while (e.hasMoreElements()) {
			
			node = (DefaultMutableTreeNode) e.nextElement();
			if (node.isLeaf()) {

				String parentTree = node.toString();
				if (print) {
					System.out.println("ParentTree = " + parentTree);
				}

				char nextLeaf = leaves.charAt(3+counterGen);
				char nextIntNode = internalNodes.charAt(1+counterGen); 

				String link = "";
				String replacement = "";
				String newTree = "";
				
				int l = parentTree.length();			
				for (int i = 0; i < l; i++) { // looks for inner node
					char I = parentTree.charAt(i);

					if (charIsInternalNode(I)) {

						// Unlike generateChild, every occurrence is expanded, so each parent gets
						// one child per occurrence.
						char a = parentTree.charAt(i - 1);
						// Rule2
						if (a == ')') {
							newTree = useRule2(parentTree, i, nextLeaf, nextIntNode);
						} else {
							// Rule1
							link = "" + a + I;
							replacement = "(" + a + nextIntNode + "," + nextLeaf + nextIntNode + ")" + I;
							newTree = parentTree.replace(link, replacement);
						}

						// Only the round that brings trees to numberOfLeaves leaves scores them;
						// for six leaves that is counterGen 2.
						if (4+counterGen == numberOfLeaves) {
	    double distance = evolveLengths(newTree);
						    bestFitting[indexOfTopologies] = distance;

						    System.out.println("\n====================\nIndex + Topology + distance to target + best tree: \n" + indexOfTopologies + ":  " 
						    			+ newTree + " -> " + EvoTree4.simplify(newTree) + " "+ distance + "\n" + bestTree + "\n"); 
										
							// bestTree was set by the evolveLengths call just above, so it belongs
							// to this topology.
							bestTreeOfTopology[indexOfTopologies] = bestTree;
							
							if (print5) {
							double M[][] = distanceMatrix(bestTree);
								if(print5) {
								printMatrix(M,"Distance Matrix associated to leaves of  tree");// we consider only distance among the leaves
								}
							double d = absDistance(EvoTree4.numberOfLeaves, EvoTree4.targetMatrix, M);
							System.out.println("Dist to target = " + d);
							}
							indexOfTopologies = indexOfTopologies + 1; 
						}

						String child = newTree;
						addObject(node, child, true);

					} // if char is internal node
				} 
			}
		}	
		// The next call uses the next leaf and internal letter.
		counterGen += 1;

		return null;
	}

    class MyTreeModelListener implements TreeModelListener {
		public void treeNodesChanged(TreeModelEvent e) {
			DefaultMutableTreeNode node;
			node = (DefaultMutableTreeNode) (e.getTreePath().getLastPathComponent());

			// Reads the first changed child index; an edited root reports none.
			int[] indices = e.getChildIndices();
			if (indices != null) node = (DefaultMutableTreeNode) (node.getChildAt(indices[0]));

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
} // class DynamicTree14
	//==== Draw!
	//-------------------(GUI)-------Trees are drawn inside a scrollable panel -------

	class DrawBiTree11 extends JPanel {
		private static final long serialVersionUID = 1L;
		private JPanel drawingPane31;
		JScrollPane scroller;
		// The window createAndShowGUI opens, which the caller may move
		JFrame frame;
		int verticalSize;
		int horizontalSize;

		/**
		 * scale multiplies every step; horizontalLength is the width of one level, and
		 * verticalLength is replaced in sizeOfTree.
		 */
		int scale = 1;
		int horizontalLength = 30;
		int verticalLength = 10;
		
		String NwTree = "";
		boolean print = false;
		/**
		 * Holds the label heights computed by drawStrings, one per Record pair.
		 */
		int[] yCoordinate = new int[1000];
		// This window's own copy of the tree in Record, so that a later Visualize leaves it as it is
		String[] Record = EvoTree4.Record.clone();
		int lastUsedPosition = EvoTree4.lastUsedPosition;
        JLabel instruct1;
        JLabel instruct2;
		
		public DrawBiTree11() {
			super(new BorderLayout());
			// Create the components.
			JPanel instructionPanel = new JPanel(new GridLayout(0, 1));

			// The titles are read once here, so changing title1 or title2 later leaves this
			// window's labels unchanged.
			instruct1 = new JLabel(title1);
			instruct2 = new JLabel(title2);

			instructionPanel.setFocusable(true);

			instructionPanel.add(instruct1);
			instructionPanel.add(instruct2);

			drawingPane31 = new drawingPane31(); 
			drawingPane31.setBackground(Color.white);

			JScrollPane scroller = new JScrollPane(drawingPane31);
			scroller.setPreferredSize(new Dimension(500, 900));
			scroller.revalidate();
			

			// Lay everything out.
			add(instructionPanel, BorderLayout.PAGE_END);
			add(scroller, BorderLayout.CENTER);
		}

		class drawingPane31 extends JPanel {
			private static final long serialVersionUID = 1L;
			int centerX = 1;
			int centerY = 1;
			int x00, y00, x11, y11;
			int H;
			int V;
			String path = "";
			char direction;

			/**
			 * Derives the canvas size from the font and the leaf count. Example: if getHeight()
			 * returns 15, hgt is 23, verticalSize is 138 for six leaves, the first vertical step
			 * becomes 276, and the canvas height is 1656.
			 */
			private void sizeOfTree(Graphics2D g2d) {
				Font font = g2d.getFont();
				FontMetrics metrics = g2d.getFontMetrics(font);
				int lengthText = metrics.stringWidth("Aa") + 2;
				int hgt = metrics.getHeight() + 8;

				if (print)
					System.out.println("height of letters = " + hgt);
				
				H = scale * horizontalLength;
				V = scale * verticalLength;

				horizontalSize = lengthText + H * numberOfLeaves;
				verticalSize = hgt * numberOfLeaves;
				

				Dimension area = new Dimension(horizontalSize, 12*verticalSize);
				
				drawingPane31.setPreferredSize(area);
				drawingPane31.revalidate();
							

				// The first vertical step is twice the tree height. Because each deeper level
				// halves it, subtrees of siblings stay apart.
				verticalLength = 2 * verticalSize;

				
				x00 = scale * centerX; 
				// With verticalSize 138, y00 is -461, and the screen y of the trunk is
				// verticalSize - y00 = 599.
				y00 = scale * centerY + verticalSize-600;
				x11 = x00 + scale * horizontalLength;
				y11 = y00;
				
			}

			/**
			 * For each Record address, starts at the trunk end. Each sign draws a vertical line up
			 * for '+' or down for '-', then a horizontal link to the right.
			 */
			private void DrawTree3(Graphics2D g2d) {
				if (print)
					System.out.println("LastUsedPositoon at DrawTree3=  " + lastUsedPosition);

				for (int i = 0; i < lastUsedPosition; i = i + 2) {
					path = Record[i];
					if (print)
						System.out.println(i + " Path = " + path);

					Dimension center = new Dimension(x11, y11);
					V = scale * verticalLength;

					for (int j = 0; j < path.length(); j++) {
						direction = path.charAt(j);

						int x0, y0, x1, y1;

						x0 = center.width;
						y0 = center.height;
						x1 = x0;

						if (direction == '+') {
							y1 = y0 + V;
							center.height = center.height + V;
						} else {
							y1 = y0 - V;
							center.height = center.height - V;
						}
						
						
						// Screen y grows downward, so coordinates are flipped around verticalSize
						// to make '+' point up.
						g2d.drawLine(x0, verticalSize - y0, x1,verticalSize - y1); 
						g2d.drawLine(x1, verticalSize - y1, x1 + H, verticalSize - y1);					
						
						
						center.width = center.width + H;
						// Integer halving, so after a few levels the step can reach zero for deep
						// addresses.
						V = V / 2;

					}
				}
			}

			/**
			 * Follows the same steps as DrawTree3 but starts at x00 instead of x11. Each label
			 * therefore lands at the left end of its last horizontal link, just above it, naming
			 * that link with its length.
			 */
			private void drawStrings(Graphics2D g2d) {
				int counter = 0;
				yCoordinate[counter]= verticalSize-y00;
				for (int i = 0; i < lastUsedPosition; i = i + 2) {

					path = Record[i];
					String s = Record[i + 1];
					Dimension target = new Dimension(x00, y00);
					V = scale * verticalLength;
					for (int j = 0; j < path.length(); j++) {
						direction = path.charAt(j);

						if (direction == '+') {
							target.height = target.height + V;
						} else {
							target.height = target.height - V;
						}
						target.width = target.width + H;
						V = V / 2;
					}
					
					g2d.drawString(s, target.width+1, verticalSize - target.height-1);
					yCoordinate[counter]= verticalSize - target.height-4;
					counter = counter +1;
				}
			}

			/**
			 * Draws in red: sizes first, then the trunk, links and labels.
			 */
			private void drawBasic(Graphics2D g2d) {             
				
			    g2d.setColor(Color.red); 
				sizeOfTree(g2d);
				// add trunk
				g2d.drawLine(x00, verticalSize-y00, x11, verticalSize-y11);
				DrawTree3(g2d);
				drawStrings(g2d);					
						
			}

			

			@Override
			protected void paintComponent(Graphics g) {
				// Every repaint reads this window's copy of Record, so an open drawing keeps the
				// tree it was opened for.
				super.paintComponent(g);
				Graphics2D g2d = (Graphics2D) g; // Graphics from Swing
				Font font = new Font("Arial", Font.PLAIN, 12);
				g2d.setFont(font);
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

				drawBasic(g2d);

			}

		}

		/**
		 * Builds a new DrawBiTree11 as the content of its own window; closing it only disposes
		 * that window.
		 */
		void createAndShowGUI() {
			// Create and set up the window.
			frame = new JFrame(titleFrame);
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE); 

			// Add content to the window.
			JComponent newContentPane = new DrawBiTree11();
			newContentPane.setOpaque(true); // content panes must be opaque
			frame.setContentPane(newContentPane);

			// Display the window.
			frame.pack();
			frame.setVisible(true);
		}
	}
}

/*
 * Grows a random rooted binary tree and draws it in a Swing window. Trees are kept as strings in
 * which each uppercase leaf, and each closing parenthesis except the last, is followed by a
 * lowercase label. treeMain restarts from the three-leaf tree, adds one leaf per generateChild
 * call, strips the labels for display, and turns the tree into 0/1 paths with toBinary; makeInput
 * then splits those paths into path/leaf pairs in Input. readInput must then copy the pairs into
 * Record, which the drawing pane reads on every paint. All tree state is static and shared, and a
 * right-button release repeats the whole sequence and repaints.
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Random;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Holds a row of labels and a scrollable drawing pane, and listens for mouse releases on that
 * pane.
 */
public class NwckToBin2 extends JPanel
		implements MouseListener {

	private static final long serialVersionUID = 1L;
	private JPanel drawingPane21;

	JScrollPane scroller;

	/**
	 * generateTree adds numberOfLeaves - 3 leaves to the three-leaf start tree, and the two
	 * 26-letter alphabets allow at most 26 leaves.
	 */
	private static int numberOfLeaves = 8; // number of leaves
	/**
	 * Filled by makeInput: each even slot holds a leaf's path of 0s and 1s, and the odd slot after
	 * it holds that leaf's letter.
	 */
	private static String[] Input = new String[10000];
	/**
	 * Copy of Input made by readInput; the drawing methods read only this array.
	 */
	static String[] Record = new String[10000];

	/**
	 * Number of filled Input slots, twice the leaf count, e.g. 6 for three leaves.
	 */
	private static int lastUsedPosition;

	// measures of drawing
	private static int verticalSize;
	private static int horizontalSize;// total size of drawing-Pane
	private static int scale = 1;
	/**
	 * Width in pixels of every horizontal branch segment before scaling.
	 */
	private static int horizontalLength = 30;// length of horizontal line in
												// the drawing
	private static int verticalLength;

	/**
	 * Starting tree in Newick's notation.
	 */
	private static String parent = "((Aa,Bb),Cc)";
	private static String NwTree = "";// corresponding tree in the usual
										// Newick's notation with reduced
										// notation of double parenthesis

	/**
	 * Labels of leaves and internal nodes.
	 */
	private static String leaves = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * Lowercase letters are internal-node labels and uppercase letters are leaves;
	 * charIsInternalNode and toBinary test membership in these two strings.
	 */
	private static String internalNodes = "abcdefghijklmnopqrstuvwxyz";

	/**
	 * Structs to control one-step generation of Rules of growing of trees.
	 */
	private static int nextLeafIndex = 2;// after initial,the next leaf to add
											// is in this position
	private static int nextIntNodeIndex = 0;// after initial, the next Internal
											// node to add, is in this position

	/**
	 * Random control for Rules of growing of trees.
	 */
	private static Random r = new Random();

	private static boolean print = false;// print mains control
	private static boolean print2 = true;

	/**
	 * Written by drawStrings with each label's screen y minus 4, in leaf order.
	 */
	private static int[] yCoordinate = new int[1000];// coordinate of the
														// drawing of the leaves

	private static Boolean reset = false;

	/**
	 * Visualization comoponent
	 */

	JLabel instructionsLeft;

	/**
	 * The tree label is built from NwTree as it stands now, so treeMain must run before
	 * construction.
	 */
	public NwckToBin2() {
		super(new BorderLayout());
		JPanel instructionPanel = new JPanel(new GridLayout(0, 1));

		instructionsLeft = new JLabel("Tree = " + NwTree);
		JLabel instructionsRight = new JLabel(
				"Click right mouse button to reset. ");
		JLabel advertisment = new JLabel(
				"Nearest neighbord's principle + n-gram distance.");

		instructionPanel.setFocusable(true);
		instructionPanel.add(instructionsLeft);
		instructionPanel.add(instructionsRight);
		instructionPanel.add(advertisment);

		// Creates an instance of the inner class of the same name; inside that class the simple
		// name drawingPane21 in an expression refers to this outer field.
		drawingPane21 = new drawingPane21();
		drawingPane21.setBackground(Color.white);

		drawingPane21.addMouseListener(this);

		JScrollPane scroller = new JScrollPane(drawingPane21);
		scroller.setPreferredSize(new Dimension(500, 500));
		scroller.revalidate();
		add(instructionPanel, BorderLayout.PAGE_END);
		add(scroller, BorderLayout.CENTER);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {

	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Only a right-button release regenerates: a new random tree is copied into Record before
		// repainting, and the label shows its label-free form.
		if (SwingUtilities.isRightMouseButton(e)) {
			treeMain();
			readInput();
			instructionsLeft.setText("Tree = " + NwTree);
			repaint();
			repaint();
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * return true if the char in a internal node, otherwise FALSE.
	 * 
	 * @param c
	 *            -code of 1 char
	 * @return TRUE if c is a label of a internal node
	 */
	private static boolean charIsInternalNode(char c) {
		// Tests membership in internalNodes, so any lowercase letter counts, while parentheses,
		// commas and uppercase letters do not.
		String s = "" + c;

		if (internalNodes.contains(s)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Simplifies a Newick's notation eliminating the internal nodes
	 * 
	 * @param newTree
	 *            string in Newick's notation with internal nodes
	 * @return a string in Newick's notation without internal nodes
	 */

	private static String simplify(String newTree) {

		// Keeps every character that is not a lowercase label, e.g. (((Ab,Db)a,Bb),Cc) becomes
		// (((A,D),B),C).
		String tree = "";
		int l = newTree.length();

		for (int i = 0; i < l; i++) {
			char c = newTree.charAt(i);
			if (charIsInternalNode(c)) {

			} else {
				tree = tree + c;
			}
		}
		return tree;
	}

	/**
	 * Implements Rule 2: the internal node is preceded by a subtree, which is
	 * wrapped together with the new leaf.
	 * 
	 * @param parentTree
	 *            Parent tree in Newick's notation to grow from (Newick's
	 *            notation with internal nodes)
	 * @param i
	 *            accessible internal node that is in the string
	 * @param addLeaf
	 *            leaf label to add
	 * @param addNode
	 *            internal node label to add
	 * 
	 * @return child tree with a new element in Newick's notation
	 */

	private static String useRule2(String parentTree, int i, char addLeaf,
			char addNode) {
		String newTree = "";

		char I = parentTree.charAt(i);
		if (print) {
			System.out.println("i = " + i + " I = " + I);
		}
		String subtree = "";

		int counter = 0;
		String pl = "(";
		String pr = ")";
		String a;

		// Step one walks left from the label over the run of ')' just before it, counting them;
		// position ends on the first other character.
		int position = i;
		boolean go = true;
		while (go) {
			position = position - 1;
			a = "" + parentTree.charAt(position);
			if (print) {
				System.out.println("a = " + a + " p = " + pr);
			}

			if (a.equals(pr)) {
				counter = counter + 1;
				subtree = a + subtree;
			} else {
				go = false;
			}
		}
		if (print) {
			System.out.println("counter = " + counter);
		}

		// Step two keeps walking left, counting ')' up and '(' down, until the parentheses
		// balance. subtree then holds the whole bracketed subtree that the label closes. Example:
		// in (((Ab,Db)a,Bb),Cc) with i = 9, the first loop counts one ')' and this loop collects
		// (Ab,Db).
		while (counter > 0) {// all subtree starting from the ")" before the
								// internal node to connect
			a = "" + parentTree.charAt(position);

			if (a.equals(pr)) {
				counter = counter + 1;
			}
			if (a.equals(pl)) { // we meet the "("
				counter = counter - 1;
			}

			subtree = a + subtree;
			if (print) {
				System.out.println("Subtree = " + subtree);
			}
			position = position - 1;

		}// end while a

		// Now we have the subtree in the string subtree just before the Internal
		// to connect
		String line1 = subtree + I;
		String line2 = "(" + subtree + addNode + "," + addLeaf + addNode + ")"
				+ I;

		// String.replace substitutes every occurrence of line1, not only the one that ends at i.
		newTree = parentTree.replace(line1, line2);

		return newTree;
	}// end rule2

	/**
	 * Generates one child tree from a precursor adding one element.
	 * 
	 * @param parentTree
	 *            string of a binary tree in Newick's notation with internal
	 *            nodes as labels
	 * @return Newick's notation with newly added element
	 */

	private static String generateChild(String parentTree) {
		if (print) {
			System.out.println("Parent at generate = " + parentTree);
		}
		// keep track of symbols added to label a new internal node a leaf
		nextLeafIndex = nextLeafIndex + 1;
		char nextLeaf = leaves.charAt(nextLeafIndex);
		nextIntNodeIndex = nextIntNodeIndex + 1;
		char nextIntNode = internalNodes.charAt(nextIntNodeIndex);

		String link, addLink; // strings of chars to
		// search for link where to add new element
		// and the one to add.

		String newTree = "";// string with the new child tree

		// create new tree by inserting new element;
		// start with a copy of the parent and change
		// it directly
		int l = parentTree.length();

		// get the random number to choose were to add new element
		// the internal nodes in the parent might not be different

		int counter = 0;
		// Counts label characters. The start tree has 3, and each step adds 2, since the new label
		// is written twice.
		for (int i = 0; i < l; i++) {

			char ch = parentTree.charAt(i);
			if (charIsInternalNode(ch)) {
				counter = counter + 1;
			}

		}
		// k selects the k-th label occurrence from the left, counting from 0, uniformly among all
		// of them.
		int k = r.nextInt(counter);
		if (print) {
			System.out.println("Random number = " + k);
		}

		counter = 0;

		for (int i = 0; i < l; i++) {
			char ch = parentTree.charAt(i);
			if (charIsInternalNode(ch)) {
				if (counter == k) {// it is the location to expand
					// A label never starts the string, so i - 1 is in range; the character before
					// the label decides whether it closes a subtree or a single leaf.
					char before = parentTree.charAt(i - 1);

					if (before == ')') {// Rule 2 applies

						newTree = useRule2(parentTree, i, nextLeaf, nextIntNode);
					} else {// a leaf precedes the internal node
						// Leaf case: with new leaf D and label b, Aa becomes (Ab,Db)a.
						link = "" + before + ch;// internal node to connect with
												// before
						addLink = "(" + before + nextIntNode + "," + nextLeaf
								+ nextIntNode + ")" + ch;
						newTree = parentTree.replace(link, addLink);

					}
					if (print) {
						System.out.println(newTree + " -> " + simplify(newTree)
								+ " -> " + toBinary(newTree));
					}

					// end the loop adding the new leaf
					i = l;
				}

				counter = counter + 1;

			} // end if=location
		} // end this step

		return newTree;

	}

	/**
	 * Generates all child tree in a sequence with one element added on Newick's
	 * notation.
	 * 
	 * @param parentTree
	 *            string of a binary tree in Newick's notation with internal
	 *            nodes as labels
	 */

	private static String generateTree(final String parentTree) {

		// generate arrays with leaves and internal nodes
		nextLeafIndex = 2;
		// The indices and parent are reset to the three-leaf start on every call, whatever tree is
		// passed, so repeated calls give independent trees.
		nextIntNodeIndex = 0;

		parent = "((Aa,Bb),Cc)";

		if (print) {
			System.out.println("nLeaves  = " + numberOfLeaves);
		}

		// Runs numberOfLeaves - 3 steps of one leaf each: 5 steps for 8 leaves, ending with leaves
		// A to H.
		for (int i = 0; i < numberOfLeaves - 3; i++) {
			parent = generateChild(parent);
		}

		return parent;

	}

	/**
	 * Creates binary rooted tree from a Newick's notation. It is a depth-first
	 * search.
	 * 
	 * @param tree
	 *            string whose binary representation is needed
	 * @return binary representation of the rooted tree, with the format of
	 *         quasi-binary sequence
	 */
	private static String toBinary(String tree) {
		// Only parentheses and commas drive the output; labels are skipped, and a leaf is written
		// only when it directly follows '(' or ','.
		String regulators = "(,)";

		String treeToBi = "";// beginning of binary representation

		String address = ""; // stack of 0(=^() and 1(=^,), one per open level

		String content = "";

		String thisChar = "";// the element being read while reading the tree

		String nextChar = "";// holds value of char to come next

		String previousChar = "";// holds value of char just read

		String prepreviousChar = "";// holds value of char read two steps
									// before now

		int l = tree.length();
		for (int i = 0; i < l; i++) {
			// reads down the characters in the string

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

			if (regulators.contains(thisChar)) {// it is a parenthesis, comma or
												// like that

				treeToBi = treeToBi + thisChar;// add paren, comma

				if (thisChar.contentEquals("(")) {
					// Opening a level pushes 0 for the first child of that pair.
					address = address + '0';
					if (print) {
						System.out.println("Address = " + address);
					}

					if (leaves.contains(nextChar)) {
						// if the next char is a
						// leaf
						// add its address and label
						content = "" + nextChar;

						// Writes the full path from the root, then the leaf: ((Aa,Bb),Cc) gives
						// ((00A at this point.
						treeToBi = treeToBi + address + content;

					}

				}// endif "("

				if (thisChar.contentEquals(",")) { // the next should be the
													// leaf
					if (print) {
						System.out.println("Address at ," + "   = " + address);
					}
					int m = address.length();
					// A comma turns the top digit into 1 for the second child, so B in
					// ((Aa,Bb),Cc) gets path 01.
					address = address.substring(0, m - 1) + '1';

					if (print) {
						System.out.println("Address at , 1 = " + address);
					}

					if (leaves.contains(nextChar)) {
						// if the next char is a
						// leaf
						content = "" + nextChar;

						treeToBi = treeToBi + address + content;

					}

				}// endif ","

				if (thisChar.contentEquals(")")) {

					prepreviousChar = "" + tree.charAt(i - 2);
					if (internalNodes.contains(previousChar)
							& leaves.contains(prepreviousChar)) {
						content = "" + tree.charAt(i - 2);

					}

					// Closing a level pops its digit; the whole example ends as ((00A,01B),1C).
					int m = address.length();
					address = address.substring(0, m - 1);

				}
			} // end if regulator
		} // end for i

		return treeToBi;
	}

	/**
	 * Splits the quasi-binary tree into pairs of leaf address and leaf label.
	 * 
	 * @param bTree
	 *            tree represented in the scheme addresses and leaves.
	 * 
	 */
	public static void makeInput(String bTree) {
		if (print) {
			System.out.println("bTree at makeInput //////// " + bTree);
		}
		int counter = 0;
		int l = bTree.length();
		String thisChar = "";
		String address = "";
		String binNumbers = "01";

		// Digits accumulate until the next leaf letter, which closes the pair; parentheses and
		// commas are skipped, so ((00A,01B),1C) yields 00, A, 01, B, 1, C.
		for (int i = 0; i < l; i++) {
			thisChar = "" + bTree.charAt(i);
			if (binNumbers.contains(thisChar)) {// build internal address
				address = address + thisChar;
			}
			if (leaves.contains(thisChar)) {
				Input[counter] = address;
				counter += 1;
				Input[counter] = thisChar;
				counter += 1;
				address = "";
			}
		}// end for

		// Print out recording of the leaves and levels

		if (print) {

			for (int i = 0; i < counter; i = i + 2) {
				System.out.println(Input[i] + " bbbb " + Input[i + 1]);
			}
		} // end if print main
		// Readers stop here, so stale entries further along the array are never read.
		lastUsedPosition = counter;
	} // end void makeInput

	public static void treeMain() {

		if (print) {
			System.out.println("Parent tree = \n" + parent + " -> "
					+ simplify(parent));
		}

		// NwTree gets the label-free form for the window, while toBinary works on the labelled
		// tree.
		String tree = generateTree(parent);

		NwTree = simplify(tree);// get rid of spurious nodes
		String bTree = toBinary(tree); // tree in binary code

		// Refills Input; readInput must follow before the drawing sees the new tree.
		makeInput(bTree);

		if (print2) {
			System.out.println("\nTree in Newick's notation: \n" + tree);
			System.out.println("Tree in quasi-binary notation: \n" + bTree);
		}

	} // end treeMain

	// !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
	// MANIPULATION
	// !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!

	/**
	 * Reads the internal address representation of the tree.
	 */
	private static void readInput() {
		if (print) {
			System.out.println("nLeaves = " + numberOfLeaves);
		}

		// Copies only the filled prefix; drawTree and drawStrings read Record[i] for every i below
		// lastUsedPosition, so this must run before a paint.
		for (int i = 0; i < lastUsedPosition; i++) {

			Record[i] = Input[i];

		}

	}// end readInput

	/**
	 * Paints the tree from Record on each repaint: an axis, then one path of alternating vertical
	 * and horizontal segments per leaf, then the leaf letters.
	 */
	public class drawingPane21 extends JPanel {

		private static final long serialVersionUID = 1L;
		/**
		 * Origin before scaling; sizeOfTree derives x00 and y00 from it.
		 */
		int centerX = 1;
		int centerY = 1;
		/**
		 * x00,y00 start the axis and x11,y11 end it; H and V are the current horizontal and
		 * vertical step lengths.
		 */
		int x00, y00, x11, y11;
		int H, V;
		String path = "";
		char direction;

		/**
		 * Measures the necessary sizes for the GUI. Drawing starts on x00,y00
		 * 
		 */
		private void sizeOfTree(Graphics2D g2d) {

			Font font = g2d.getFont();
			FontMetrics metrics = g2d.getFontMetrics(font);

			int lengthText = metrics.stringWidth("Aa") + 2;// length of letters
			int hgt = metrics.getHeight() + 8; // Height of letters

			if (print) {
				System.out.println("height of letters = " + hgt);
			}

			// H here still holds the value from the previous call, 0 on the first, because H is
			// assigned further down.
			horizontalSize = lengthText + H * numberOfLeaves;
			// One text line per leaf: if hgt is 20, 8 leaves give 160.
			verticalSize = hgt * numberOfLeaves;
			// The preferred height is ten times verticalSize, e.g. 1600 for 160; revalidate lets
			// the scroll pane pick up the new size.
			Dimension area = new Dimension(horizontalSize, 10 * verticalSize);
			drawingPane21.setPreferredSize(area);
			drawingPane21.revalidate();

			// The first vertical step is twice the text block, and each deeper step halves it.
			verticalLength = 2 * verticalSize;

			x00 = scale * centerX;
			// Drawing flips y as verticalSize - y, so at scale 1 the axis lands at screen y 799
			// whatever the font: verticalSize - (1 + verticalSize - 800).
			y00 = scale * centerY + verticalSize - 800;
			x11 = x00 + scale * horizontalLength;
			y11 = y00;

			H = scale * horizontalLength;

			V = scale * verticalLength;

		}

		/**
		 * Draws the structure of the tree: internal nodes connected with
		 * vertical and horizontal lines
		 */
		private void drawTree(Graphics2D g2d) {

			if (print) {
				for (int i = 0; i < lastUsedPosition; i = i + 2) {
					System.out.println(Input[i] + " input " + Input[i + 1]);
				}
			}

			// Each leaf's branch is drawn from the end of the axis; leaves sharing a path prefix
			// draw the same segments again, so the shared part shows once.
			for (int i = 0; i < lastUsedPosition; i = i + 2) {

				path = Record[i];

				Dimension center = new Dimension(x11, y11);

				// V restarts at the full length for each leaf.
				V = scale * verticalLength;

				for (int j = 0; j < path.length(); j++) {

					direction = path.charAt(j);

					int x0; // starting coordinate x
					int y0; // starting coordinate y
					int x1; // ending coordinate x
					int y1;// ending coordinate y

					x0 = center.width;
					y0 = center.height;
					x1 = x0;
					// Digit 0 raises model y, which after the flip moves up on screen, and 1 moves
					// down; with V 320 the first 0 step goes from screen y 799 to 479.
					if (direction == '0') {
						y1 = y0 + V;
						center.height += V;
					} else {
						y1 = y0 - V;
						center.height -= V;
					}
					// The vertical segment is drawn first, then a horizontal run of H to the right
					// at the new height.
					g2d.drawLine(x0, verticalSize - y0, x1, verticalSize - y1);
					g2d.drawLine(x1, verticalSize - y1, x1 + H, verticalSize - y1);
					center.width += H;
					// Halving keeps deeper subtrees inside their parent's half: 320, 160, 80 and
					// so on.
					V /= 2;

				}// end for j

			}// end for i

		}// end drawTree

		/**
		 * Draws the leaves at the corresponding position in the code scheme
		 */
		private void drawStrings(Graphics2D g2d) {
			int counter = 0;
			yCoordinate[counter] = verticalSize - y00;

			for (int i = 0; i < lastUsedPosition; i = i + 2) {

				path = Record[i];
				String s = Record[i + 1];
				// Starts from x00, which is H left of x11, so each letter sits over the left end
				// of its last horizontal segment, 1 pixel above it.
				Dimension target = new Dimension(x00, y00);
				V = scale * verticalLength;

				for (int j = 0; j < path.length(); j++) {

					direction = path.charAt(j);

					if (direction == '0') {
						target.height += V;
					} else {
						target.height -= V;
					}

					target.width += H;
					V = V / 2;

				}// end for j
				g2d.drawString(s, target.width + 1, verticalSize - target.height - 1);

				yCoordinate[counter] = verticalSize - target.height - 4;// find good place to draw
				counter += 1;
			}// end for i

		}// end drawStrings

		/**
		 * Draws the main axis of the tree with label path,
		 */
		private void drawBasic(Graphics2D g2d) {

			// The red colour stays set, so the branches and letters are red too.
			g2d.setColor(Color.red);
			// sizeOfTree sets the coordinates for the axis and this paint's branches.
			sizeOfTree(g2d);

			g2d.drawLine(x00, verticalSize - y00, x11, verticalSize - y11);

			drawTree(g2d);

			drawStrings(g2d);

			// While reset is true, every paint builds a new tree and schedules another paint.
			if (reset) {
				treeMain();
				readInput();
				repaint();
			}

		}// end drawBasic

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			Graphics2D g2d = (Graphics2D) g;

			// The font is set before drawBasic so that sizeOfTree measures with it.
			Font font = new Font("Arial", Font.PLAIN, 12);
			g2d.setFont(font);

			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);

			drawBasic(g2d);

		}

	}// end drawingPane

	private static void createAndShowGUI() {
		JFrame frame = new JFrame("Visor of trees in Link notation");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		JComponent newContentPane = new NwckToBin2();
		newContentPane.setOpaque(true); // content panes must be opaque
		frame.setContentPane(newContentPane);
		frame.pack();// maps to preferred size
		frame.setVisible(true); // shows
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {

				// The tree and Record are built before the window, so the constructor's label and
				// the first paint already show a tree.
				treeMain();
				readInput();

				createAndShowGUI();
			}
		});

	}// end main
}// end-class

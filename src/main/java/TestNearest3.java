/*
 * Runs a small simulation of string evolution on a binary tree and draws it in a Swing window.
 * evolution fills the shared static Record array with node paths and mutated copies of the seed
 * string; reproductionOfLeaves and reproduce append each child after its parent. On every repaint,
 * the drawing pane places each node from its path digits and records the screen height of every
 * label. It then guesses a chain of ancestors for one node by picking, one generation at a time,
 * the candidate whose n-gram histogram is nearest in Euclidean distance. Mouse releases either
 * rerun evolution or select the node nearest the clicked height, then request a repaint.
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
 * The GUI based on binary trees. Click right button to run a new evolution; click left button on a leaf to reveal its direct ancestors.
 */

public class TestNearest3 extends JPanel implements MouseListener {

	private static final long serialVersionUID = 1L;
	private JPanel drawingPane18;
	JScrollPane scroller;
	private static int numberOfGenerations = 4; // Inital number of generations in binary tree
	private static int verticalSize; // Needed to adjust vertical Y coordinates
	private static int horizontalSize; // Needed to adjust horizontal X coordinates
	private static int scale = 1; // Scale factor for drawing
	private static int horizontalLength = 30; // Size of horizontal segments
	private static int verticalLength; // Size of vertical segments
	/**
	 * Starts at 16 and sizes the arrays below; drawStrings later overwrites it with the count of
	 * all drawn nodes, which findClosestLeaf then scans.
	 */
	private static int numberOfLeaves = (int) Math.pow(2, numberOfGenerations); // Initial number of leaves
	/**
	 * Even slot 2k holds node k's path of '0'/'1' digits and odd slot 2k+1 holds its string. With
	 * 2 roots and at most 2 children per node per round, 2+4+8+16 = 30 nodes fill at most 60 of
	 * the 64 slots.
	 */
	private static String[] Record = new String[4 * numberOfLeaves]; // For each leaf we need to keep the path and the
																	// string
	private static int lastUsedPosition; // Index in Record
	private static String seed = "evolution is run and recorded over a binary tree"; // Initial seed string
	private static String Alphabet = "abcdefghijklmnopqrstuvwxyz "; // Initial alphabet
	private static int lengthAlf = Alphabet.length(); // Number of letters in initial alphabet
	private static Random r = new Random(); // Random plays for each draw
	private static double m = 0.10; // Probability of mutation per letter
	private static int maxNumbChildren = 2; // Maximum number of children per individual
	private static int n = 2; // Number of letters per n-gram
	/**
	 * 27 letters with n = 2 gives 27*27 = 729 histogram bins, one per possible pair.
	 */
	private static int N = (int) Math.pow(lengthAlf, n); // Number of possible n-grams
	private static double[] freq1; // histogram of n-grams of the child
	private static double[] freq2 = new double[N]; // histogram of n-grams of its ancestor
	/**
	 * Slot k stores the screen y of node k's label; slot 0 first gets the seed's y and is then
	 * overwritten by node 0.
	 */
	private static int[] yCoordinate = new int[4 * numberOfLeaves]; // To find closest leaf to the clicked point
	/**
	 * evolution runs numberOfGenerations - 1 rounds on one-digit roots, so a path has at most 4
	 * digits, and findAncestors stores one index per digit.
	 */
	private static int[] Ancestors = new int[numberOfGenerations]; // Indexes in Record
	private static Color color = Color.red; // Initial color for the ancestors path
	/**
	 * True makes the next paint trace the last appended node; false makes it trace the node at
	 * place.
	 */
	private static Boolean reset = false; // Control invocation of reset
	private static int numberOfAncestors; // Needs to be equal to the lenght of clicked leaf; useful for debugging
	private static Boolean printMore1 = false; // Output control
	private static Boolean printMore2 = true; // Output control
	/**
	 * Even Record index of the selected node's path.
	 */
	private static int place; // This is the place in the Record when clicked
	/**
	 * Set by reproductionOfLeaves before each reproduce call, which reads it to build child paths.
	 */
	private static String fatherPath; // Just the name
	private static String childPath; // Just the name
	/**
	 * Random 0, 1 or 2 per parent. 0 skips reproduce, 1 makes reproduce append a second child on
	 * the opposite side, and 2 leaves one child.
	 */
	private static int actualNumberOfChildren; // How many children of each parent

	/**
	 * Constructor for panel
	 */
	public TestNearest3() {
		super(new BorderLayout());

		JPanel instructionPanel = new JPanel(new GridLayout(0, 1));
		JLabel instructionsLeft = new JLabel("Click left mouse button to reveal ancestors.");
		JLabel instructionsRight = new JLabel("Click right mouse button to reset.");
		JLabel advertisment = new JLabel("Nearest neighbord's principle + n-gram distance.");
		instructionPanel.setFocusable(true);
		instructionPanel.add(instructionsLeft);
		instructionPanel.add(instructionsRight);
		instructionPanel.add(advertisment);
		drawingPane18 = new drawingPane18();
		drawingPane18.setBackground(Color.white);
		// The listener sits on the drawing pane, so event coordinates are in pane space, the same
		// space as yCoordinate.
		drawingPane18.addMouseListener(this);

		// The pane's preferred size is set later in sizeOfTree and can exceed this viewport; the
		// scroll pane then shows scroll bars.
		JScrollPane scroller = new JScrollPane(drawingPane18);
		scroller.setPreferredSize(new Dimension(500, 500));
		add(instructionPanel, BorderLayout.PAGE_END);
		add(scroller, BorderLayout.CENTER);
	}

	/**
	 * Finds the closest leaf to clicked point
	 */
	private static int findClosestLeaf(int y) {
		// Linear scan for the smallest |y - yCoordinate[i]|. Only vertical distance counts, and on
		// a tie the lower index wins because of the strict <, so y = 100 against labels at 90 and
		// 110 picks 90. The result is a node index, not a Record index.
		int distance = 1000000;
		int pixels;
		int position = 0;
		for (int i = 0; i < numberOfLeaves; i++) {
			pixels = Math.abs(y - yCoordinate[i]);
			if (pixels < distance) {
				distance = pixels;
				position = i;
			}
		}
		return position;
	}

	/**
	 * Supress default methods
	 */
	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	/**
	 * Right button runs a new evolution; left button selects the closest leaf.
	 */
	public void mouseReleased(MouseEvent e) {
		// The old tree is replaced by regenerating Record from the roots; reset = true makes the
		// repaint trace the new last node.
		if (SwingUtilities.isRightMouseButton(e)) { // Accesible via right button
			evolution(); // Calls to evolutionary algorithm
			reset = true;
			color = Color.red;
			repaint();
		}

		if (SwingUtilities.isLeftMouseButton(e)) { // Accesible via left button
			int x = e.getX();
			int y = e.getY();
			System.out.println("" + x + " " + y);
			int yPlace = findClosestLeaf(y);
			System.out.println("Clicked Position = " + yPlace);
			System.out.println("Path = " + Record[2 * yPlace]);
			reset = false;
			// The node index is doubled into the Record slot of its path, which drawBasic passes
			// to findAncestors.
			place = 2 * yPlace;
			repaint();
		}
	}

	/**
	 * Suppress default methods
	 */
	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * For a "string": letter by letter mutation
	 */

	public static String mutation(String individual) {
		// Each position independently becomes a uniformly chosen alphabet letter with probability
		// m, possibly the same letter. About 10% of positions are redrawn, the length never
		// changes, and an empty input gives an empty string.
		double p;
		int l, lengthIndividual;
		char c;
		String mutant = "";
		lengthIndividual = individual.length();
		for (int i = 0; i < lengthIndividual; i++) {
			p = r.nextDouble();
			if (p < m) { // Mutation if number is below mutation probability m
				l = r.nextInt(lengthAlf); // Choose an index in the alphabet
				c = Alphabet.charAt(l);
				mutant += c;
			} else
				mutant += individual.charAt(i); // or keep letter for that position
		}
		return mutant;
	}

	/**
	 * Here new individuals evolve. Compute path of new child
	 * 
	 */

	public static void reproduce(int i) {
		// Appends children of the parent whose path is at Record[i]. Each child gets fatherPath
		// plus a random digit and its own mutation of the parent string at Record[i + 1]; the
		// paired increments keep paths on even slots and strings on the following odd slot.
		String direction;
		int t;
		t = r.nextInt(2); // choose random integer 0 or 1
		if (t == 0)
			direction = "0"; // Left
		else
			direction = "1"; // Right
		childPath = fatherPath + direction;
		lastUsedPosition++;
		Record[lastUsedPosition] = childPath;
		lastUsedPosition++;
		Record[lastUsedPosition] = mutation(Record[i + 1]);

		// The sibling takes the other direction, so two children of one parent never share a path.
		if (actualNumberOfChildren == 1) {
			// Duplicate here
			if (t == 0)
				direction = "1"; // Right
			else
				direction = "0"; // Left
			childPath = fatherPath + direction;
			lastUsedPosition++;
			Record[lastUsedPosition] = childPath;
			lastUsedPosition++;
			Record[lastUsedPosition] = mutation(Record[i + 1]);

		}
	}

	/**
	 * Call reproduce to compute paths for children
	 */

	private static void reproductionOfLeaves() {
		// The newest generation is taken to be every path as long as the last appended one.
		int maxLength, actualLength;
		String lastLeaf;
		lastLeaf = Record[lastUsedPosition - 1];
		maxLength = lastLeaf.length();
		// The start is fixed before any append and the scan runs downward, so children added in
		// this pass are not visited and reproduce only in the next round.
		int i = lastUsedPosition - 1;
		while (i >= 0) {
			fatherPath = Record[i];
			actualLength = fatherPath.length();
			if (actualLength == maxLength) { // only to actual leaves
				actualNumberOfChildren = r.nextInt(maxNumbChildren + 1); // Up to max number of children
				if (actualNumberOfChildren > 0) { // Sactisfying constraint
					reproduce(i);
				}
			}
			i -= 2;
		}
	}

	/**
	 * Here the evolutionary algorithm is executed. Mutation at low rate. Reproduction.
	 */

	private static void evolution() {

		// Two roots, paths "0" and "1", each get their own mutation of the seed in slots 0 to 3.
		// Slots left from an earlier run lie beyond lastUsedPosition and are not read.
		Record[0] = "0"; // Left
		Record[1] = mutation(seed);
		Record[2] = "1"; // Right
		Record[3] = mutation(seed);
		lastUsedPosition = 3;
		// Three rounds for numberOfGenerations = 4, so paths grow to at most 4 digits.
		for (int gen = 1; gen < numberOfGenerations; gen++) { // Across generations
			reproductionOfLeaves(); // Reproduction
		}
	}

	/**
	 * Given an integer (a single gene) compute the corresponding n-gram.
	 */

	private static String indexInverse(int n, int ind) {

		// Writes ind in base lengthAlf as n digits, most significant first, each digit mapped to
		// its alphabet letter. For n = 2, ind = 28: i = 1 gives k = 27, p = 1, 'b', remainder 1; i
		// = 0 gives k = 1, p = 1, 'b'; result "bb".
		char c1 = ' ';
		int p = 0;
		String ngram = "";
		int k = 0;
		int indl = ind;
		for (int i = n - 1; i > -1; i--) { // Decompose the index in powers of lengthAlf
			k = (int) Math.pow(lengthAlf, i); // In blocks of k
			if (k <= indl) { // Now we check for index that are too high
				p = indl / k;
				if (p < Alphabet.length()) // Not too much, then assign character in Alphabet
					c1 = Alphabet.charAt(p);
				indl -= p * k;
			} else
				c1 = Alphabet.charAt(0); // Do this to avoid index = 0 when the index is too high
			ngram += c1;
		}
		return ngram;
	}

	/**
	 * Given a n-gram compute the corresponding integer index
	 */

	private static int index(int n, String ngram) {
		// Reads the n-gram as a base-lengthAlf number with the first character most significant,
		// the inverse of indexInverse, so "bb" gives 1*27 + 1 = 28. Only the first n characters
		// are read.
		char c1 = ' ';
		int p = 0;
		int ind = 0;
		boolean correct = true;
		for (int i = 0; i < n & correct; i++) {
			c1 = ngram.charAt(i);
			p = Alphabet.indexOf(c1); // Position of character in the alphabet
			if (p >= 0)
				ind += p * Math.pow(lengthAlf, n - i - 1); // If existing character, add contribution.
			else { // If character does not exist skip
				// A character outside Alphabet, such as an uppercase letter, makes the whole
				// n-gram -1 and stops the loop; nGramsFrequency then skips that window.
				ind = -1;
				correct = false;
			}
		}
		if (printMore1)
			System.out.println("ngram = " + ngram + " index = " + ind);
		return ind;
	}

	/**
	 * Compute frequency for integer vector defined as indices of the n-grams. The corresponding "string" is given as
	 * input.
	 */

	private static double[] nGramsFrequency(int n, StringBuffer Text) {
		// Counts every overlapping window of n characters, then divides by the number of windows.
		// For "abab" with n = 2, the windows ab, ba, ab give F[1] = 2/3 and F[27] = 1/3. Windows
		// skipped as -1 still count in the divisor.
		double[] F = new double[N];
		int nText = Text.length(); // Number of letters in the individual
		int start = 0;
		int ind = 0;
		// A text of length L has L - n + 1 windows; every string built here is as long as the
		// seed, because mutation keeps length.
		int nPossibleNGrams = nText - n + 1;
		String ngram;
		for (int c = 0; c < nPossibleNGrams; c++) {
			ngram = Text.substring(start, start + n); // a new n-gram is segregated
			ind = index(n, ngram);
			if (ind >= 0)
				F[ind] = F[ind] + 1.; // The histogram is updated.
			start += 1;
		}
		for (int i = 0; i < N; i++)
			F[i] = F[i] / nPossibleNGrams; // relative frequencies
		double sum = 0;
		for (int i = 0; i < N; i++) {
			sum = sum + F[i];
		}
		return F;
	}

	/**
	 * Compute euclidean distance for two n-histograms given as relative frequency vectors. The length, given as N, needs to be
	 * the same.
	 */

	private static double euclideanDistance(int N, double[] F1, double[] F2) {
		// Square root of the summed squared bin differences. d is recomputed after each bin, so
		// the returned value covers all N bins, and identical histograms give 0.
		double sum = 0;
		double a;
		double d = 0;
		String nGram = "";
		if (printMore1)
			System.out.println("\nRelative frequency vectors to compare");
		for (int i = 0; i < N; i++) {
			a = F1[i] - F2[i];
			sum = sum + a * a;
			d = Math.sqrt(sum);
			if (printMore1) {
				nGram = indexInverse(n, i);
				System.out.println("" + i + "  " + nGram + "  " + F1[i] + "  " + F2[i]);
			}
		}
		return d;
	}

	/**
	 * Finds the nodes in previous generation from a given one given by "position"; use the length of the path
	 */

	private static int memory = N;
	/**
	 * Count of valid entries in PreviousGen, set by findPreviousGeneration and read by
	 * findDirectAncestor.
	 */
	private static int numberOfFatherNodes = 0;
	private static int[] PreviousGen = new int[memory];

	public static void findPreviousGeneration(int position) {
		// Collects every path one digit shorter than the one at position, scanning even slots
		// downward, so the result holds the whole previous generation and not only the path
		// prefix. reproduce appends children after their parent, so each candidate lies below
		// position; for a one-digit root the count is 0.
		int i = position;
		int counter = 0;
		String previous;
		int lengthThis = Record[position].length();
		while (i >= 0) {
			previous = Record[i];
			if (previous.length() == lengthThis - 1) {
				PreviousGen[counter] = i;
				counter++;
			}
			i -= 2;
		}
		numberOfFatherNodes = counter;
	}

	/**
	 * 
	 * Find minimum distance between path of the child
	 */

	public static int findDirectAncestor(int position) {
		// Picks the candidate whose string histogram is nearest the node's own, without consulting
		// path prefixes, so the pick can differ from the node whose path this one extends.
		// findPreviousGeneration must first run for the same position.
		double minDistance = 1000000000;
		double dist;
		int j;
		int ancestorPosition = 0;
		StringBuffer s1 = new StringBuffer(Record[position + 1]);
		freq1 = nGramsFrequency(n, s1);
		for (int i = 0; i < numberOfFatherNodes; i++) { // for each potential ancestor chikd
			j = PreviousGen[i];
			StringBuffer s2 = new StringBuffer(Record[j + 1]);
			freq2 = nGramsFrequency(n, s2); // Its histogram is computed here
			dist = euclideanDistance(N, freq1, freq2); // Metric
			// Strict < keeps the first minimum, which is the candidate at the highest Record index
			// because candidates were stored scanning downward. With no candidates the result
			// stays 0.
			if (dist < minDistance) { // Node with minimum euclidean distance is preferred.
				minDistance = dist;
				ancestorPosition = j;
			}
		}
		return ancestorPosition;
	}

	/**
	 * Print path of ancestors, useful for debug
	 */

	private static void printAncestors(int position) {
		// Prints one stored path per digit of the node's path, starting with the node itself.
		int lengthThis = Record[position].length();
		if (printMore2) {
			for (int i = 0; i < lengthThis; i++) {
				System.out.println("Direct ancestor       = " + Record[Ancestors[i]]);
			}
		}
	}

	/**
	 * Find ancestors of given individual in position
	 */

	private static void findAncestors(int position) {
		// Walks up one generation per step. A path of L digits takes L - 1 steps and fills
		// Ancestors[0..L-1]; for "0110" that is the node, then a 3-, 2- and 1-digit pick, each
		// searched below the previous pick.
		int lengthThis = Record[position].length();
		numberOfAncestors = lengthThis;
		int ancestorPosition = position;
		Ancestors[0] = ancestorPosition;
		for (int i = 0; i < lengthThis - 1; i++) {
			findPreviousGeneration(ancestorPosition);
			ancestorPosition = findDirectAncestor(ancestorPosition);
			Ancestors[i + 1] = ancestorPosition;
		}
		printAncestors(position);
	}

	/**
	 * 
	 * The graphics panel to display the tree. Drawing Tree methodology based on Path Length
	 */

	public class drawingPane18 extends JPanel {
		private static final long serialVersionUID = 1L;
		int centerX = 1;
		int centerY = 1;
		/**
		 * Field initialisers run once when the pane is built, so x00, x11 and H keep the values
		 * horizontalLength had then; sizeOfTree sets y00 and y11 from the verticalSize it computes.
		 */
		int x00 = scale * centerX;
		int y00 = scale * centerY + verticalSize / 2; // This places Root Node vertically in the center
		int x11 = x00 + scale * horizontalLength;
		int y11 = y00;
		int H = scale * horizontalLength; // Length of horizontal side of the -shape
		/**
		 * Scratch step, reset from verticalLength at the start of every route and halved at each
		 * digit.
		 */
		int V = scale * verticalLength; // Side of the vertical side of tinsel
		String path = "";
		char direction;

		private void drawTree(Graphics2D g2d) { // Draw all branches only
			// Redraws each node's full route from the root, so shared prefixes are drawn again for
			// every descendant.
			for (int i = 0; i < lastUsedPosition; i += 2) {
				path = Record[i];
				Dimension center = new Dimension(x11, y11);
				// Halving the step per digit keeps sibling subtrees apart: with verticalLength 96
				// the steps are 96, 48, 24, 12.
				V = scale * verticalLength;
				for (int j = 0; j < path.length(); j++) {
					direction = path.charAt(j);
					int x0 = center.width;
					int y0 = center.height;
					int x1 = x0;
					int y1;
					// '0' raises the logical y by V and '1' lowers it; each digit adds a vertical
					// segment then a horizontal one of length H.
					if (direction == '0') { // To go to its left party
						y1 = y0 + V;// Left child
						center.height += V;
					} else {
						y1 = y0 - V; // Right child
						center.height -= V;
					}
					g2d.drawLine(x0, verticalSize - y0, x1, verticalSize - y1); // Keep in mind that Y-axis in
																				// panel reverses direction
					g2d.drawLine(x1, verticalSize - y1, x1 + H, verticalSize - y1);
					center.width += H;
					V = V / 2;
				}
			}
		}

		private void sizeOfTree(Graphics2D g2d) { // Auto-adapting size of panel
			Font font = g2d.getFont();
			FontMetrics metrics = g2d.getFontMetrics(font);
			// Each of the 2^numberOfGenerations = 16 leaf rows gets the font height plus 9 pixels;
			// the width is H per row (30*16 = 480) plus the seed text.
			int hgt = metrics.getHeight() + 9;
			int lengthText = metrics.stringWidth(seed) + 2;
			verticalSize = (int) (hgt * (Math.pow(2, numberOfGenerations))); // Size of vertical to accommodate all the leafs
			horizontalSize = lengthText + (int) (H * (Math.pow(2, numberOfGenerations))); // Horizontal size to accommodate all
																						// branches and the seed
			Dimension area = new Dimension(horizontalSize, verticalSize);
			// Setting the preferred size and revalidating lets the scroll pane resize its view to
			// the tree; this runs on every paint.
			drawingPane18.setPreferredSize(area);
			drawingPane18.revalidate();
			// drawTree and drawStrings read verticalLength after this, so sizeOfTree must run
			// first.
			verticalLength = verticalSize / 4; // Just a basic reference of the vertical side of the segments
			y00 = scale * centerY + verticalSize / 2;
			y11 = y00;
		}

		private void drawStrings(Graphics2D g2d) {

			// Uses drawTree's step rules but starts from (x00, y00), draws each node's string at
			// the end of its route, and records each label's height for mouse picking.
			color = Color.red;
			int counter = 0;
			g2d.drawString(seed, x00, verticalSize - y00);
			yCoordinate[counter] = verticalSize - y00;
			for (int i = 0; i < lastUsedPosition; i += 2) { // Draw Strings associated with every node
				path = Record[i];
				String s = Record[i + 1]; // This is the string to drawn
				Dimension target = new Dimension(x00, y00); // departing at predetermined root position
				V = scale * verticalLength;
				for (int j = 0; j < path.length(); j++) {
					direction = path.charAt(j);
					if (direction == '0') {
						target.height += V;
					} else
						target.height -= V;
					target.width += H;
					V = V / 2;
				}
			g2d.drawString(s, target.width + 1, verticalSize - target.height - 1);
				// Stored 4 pixels above the baseline, near the text's middle, for comparison with
				// the click y.
				yCoordinate[counter] = verticalSize - target.height - 4;
				counter++;
			}
			// Counts every drawn node, not only leaves, so a click can select a node of any
			// generation.
			numberOfLeaves = counter;
		}

		private void drawAncestors(Graphics2D g2d, Color color) { // Draw ancestors of a given leaf
			// Draws the seed and the strings at the Ancestors slots in the given colour, at the
			// same positions drawStrings used, so they overwrite the red labels.
			g2d.setColor(color);
			g2d.drawString(seed, x00, verticalSize - y00);
			// Reads the entries filled by the latest findAncestors call.
			for (int i = 0; i < numberOfAncestors; i++) {
				path = Record[Ancestors[i]];
				String s = Record[Ancestors[i] + 1];
				Dimension target = new Dimension(x00, y00);
				V = scale * verticalLength;
				for (int j = 0; j < path.length(); j++) {
					direction = path.charAt(j);
					if (direction == '0') {
						target.height += V;
					} else
						target.height -= V;
					target.width += H;
					V = V / 2;
				}
				g2d.drawString(s, target.width + 1, verticalSize - target.height - 1);
			}
		}

		private void drawBasic(Graphics2D g2d) {
			g2d.setColor(Color.red);
			// Order matters: sizing sets verticalSize and verticalLength, drawStrings refreshes
			// yCoordinate and numberOfLeaves, and only then are ancestors traced.
			sizeOfTree(g2d);
			// Root stub from (x00, y00) to (x11, y11); everything up to drawAncestors is red.
			g2d.drawLine(x00, verticalSize - y00, x11, verticalSize - y11);
			drawTree(g2d);
			drawStrings(g2d);
			if (reset) {
				if (printMore2)
					System.out.println("\nThe direct ancestor of  " + Record[lastUsedPosition - 1] + " is: ");
				// After a new evolution the traced node is the last appended one.
				findAncestors(lastUsedPosition - 1); // The direct ancesotors follow
				color = Color.blue;
				drawAncestors(g2d, color);
			} else {
				if (printMore2)
					System.out.println("\nThe direct ancestor of  " + Record[place] + " is: ");
				findAncestors(place); // The direct ancesotors follow
				color = Color.blue;
				drawAncestors(g2d, color);
			}
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);

			Graphics2D g2d = (Graphics2D) g;
			// This fixed 12-point font drives the row height computed in sizeOfTree.
			Font font = new Font("Arial", Font.PLAIN, 12);
			g2d.setFont(font);

			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			drawBasic(g2d);
		}
	}

	/**
	 * Creation pf gui and content pane
	 */

	private static void createAndShowGUI() {
		// Create and set up the window.
		JFrame frame = new JFrame("TestNearest");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Create and set up the content pane.
		JComponent newContentPane = new TestNearest3();
		newContentPane.setOpaque(true);
		frame.setContentPane(newContentPane);
		// Display the window.
		frame.pack();
		frame.setVisible(true);
	}

	public static void main(String[] args) {
		// Schedule a job for the event-dispatching thread:
		// creating and showing this application's GUI.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Record is filled before the frame exists, so the first paint already has a tree,
				// and reset = true makes that paint trace the last appended node.
				evolution();
				reset = true;
				createAndShowGUI();
				System.out.println("\nLetters per n-gram = " + n);
				System.out.println("Lenght of the complete alphabet = " + lengthAlf);
				System.out.println("Number of n-grams = " + N);
			}
		});
	}

}

/*
 * Grows a random binary tree of strings from a seed sentence and draws it in a scrollable Swing
 * panel. Each node is an address of 0/1 branch choices plus an image, which is its parent's image
 * with random letter mutations. All nodes live as address/image pairs in one static array that
 * evolution fills generation by generation through reproductionOfLeaves and reproduce. On every
 * paint the pane sizes the canvas and draws branches and images. It then walks from the newest
 * node back to a root, choosing at each depth the node whose image has the closest bigram
 * frequency profile. evolution must run before the pane first paints, and Reset reruns it.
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
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class TestNearest2 extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;
	private JPanel drawingPane17;
	JScrollPane scroller;
	private static int numberOfGenerations = 6;
	private static int verticalSize, horizontalSize;
	private static int scale = 1;
	private static int horizontalLength = 30, verticalLength;
	/**
	 * Flat store of the tree: an even index holds a node's address, a string of '0'/'1' whose
	 * length is its depth, and the next odd index holds its image; entries above lastUsedPosition
	 * are stale.
	 */
	private static String[] Record = new String[1000000];

	/**
	 * Index of the last filled slot; once evolution has run it always points at an image, so
	 * lastUsedPosition - 1 is the newest address.
	 */
	private static int lastUsedPosition;
	private static String RESET_COMMAND = "Reset";
	private static String seed = "evolution is run and recorded over a binary tree";
	private static String Alphabet = "abcdefghijklmnopqrstuvwxyz ";
	private static int lengthAlf = Alphabet.length();

	private static Random r = new Random();

	/**
	 * Probability, per character, that mutation replaces it with a random alphabet symbol, which
	 * may equal the old one.
	 */
	private static double m = 0.10;
	private static int maxNumbChildren = 2;
	/**
	 * n is the n-gram length; N = 27^2 = 729 is the number of possible bigrams over the 27-symbol
	 * alphabet and the size of every frequency vector.
	 */
	private static int n = 2, N = (int) Math.pow(lengthAlf, n);

	private static double[] freq1;
	private static double[] freq2 = new double[N];
	private static Boolean printMore = false;
	/**
	 * Shared with reproduce: reproductionOfLeaves sets fatherPath and actualNumberOfChildren
	 * before each call, and reproduce learns them only through these fields.
	 */
	private static String fatherPath, childPath;
	private static int actualNumberOfChildren;

	public TestNearest2() {
		super(new BorderLayout());
		JButton clearButton = new JButton(RESET_COMMAND);

		clearButton.setActionCommand(RESET_COMMAND);
		clearButton.addActionListener(this);

		JPanel instructionPanel = new JPanel(new GridLayout(0, 1));
		instructionPanel.setFocusable(true);
		instructionPanel.add(clearButton);

		// The pane's coordinate fields are computed here from the static sizes as they stand at
		// this moment, so the root position is fixed for the life of the pane.
		drawingPane17 = new drawingPane17();
		drawingPane17.setBackground(Color.white);

		JScrollPane scroller = new JScrollPane(drawingPane17);
		scroller.setPreferredSize(new Dimension(500, 500));

		add(instructionPanel, BorderLayout.PAGE_END);
		add(scroller, BorderLayout.CENTER);
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		// Rebuilds the whole tree from scratch; repaint then redraws it and prints a fresh
		// ancestor chain.
		if (RESET_COMMAND.equals(command)) {
			evolution();
			repaint();
		}
	}

	public static String mutation(String individual) // individual is a string
	// mutation probability = m
	// lengthAlf = 27
	// lengthIndividual = length of individual
	{
		// Builds a copy of the same length in which each character independently has probability m
		// of being replaced; an empty string yields an empty string, so every image keeps the
		// seed's 48 characters.
		String mutant = "";
		int lengthIndividual = individual.length();
		for (int i = 0; i < lengthIndividual; i++) {
			double p = r.nextDouble();
			if (p < m) {
				int l = r.nextInt(lengthAlf);
				char c = Alphabet.charAt(l);
				mutant = mutant + c;
			} else {
				mutant = mutant + (individual.charAt(i));
			}
		}
		return mutant;
	}

	public static void reproduce(int i) {
		// replicating and mutating a string
		// i points to the address of the father, its image is at i+1
		// the replicas are appended after lastUsedPosition
		// the max number of chidren is maxNumbChildren and the actual number of
		// chidren depends on actualNumberOfChildren
		int t = r.nextInt(2);
		// The first child always gets a random branch bit appended to the father's address and its
		// own mutated copy of the father's image.
		String direction;
		if (t == 0) {
			direction = "0";
		} else {
			direction = "1";
		}
		childPath = fatherPath + direction; // preparing its address and its
		// image
		lastUsedPosition++; // lastUsedPosition increase by 1 to allocate a
		// place for the address
		Record[lastUsedPosition] = childPath; // saving the address in position
		// lastUsedPosition
		lastUsedPosition++; // lastUsedPosition increase by 1 to allocate a
		// place for the image
		Record[lastUsedPosition] = mutation(Record[i + 1]); // save the image in
		// position
		// lastUsedPosition
		if (actualNumberOfChildren == 1) {
			// Reached only when actualNumberOfChildren is 1: the second child takes the opposite
			// bit, so the two siblings never share an address. A value of 2 leaves only the first
			// child.
			if (t == 0) {
				direction = "1";
			} else {
				direction = "0";
			}
			childPath = fatherPath + direction; // preparing its address and its
			// image
			lastUsedPosition++; // lastUsedPosition increase by 1 to allocate a
			// place for the address
			Record[lastUsedPosition] = childPath; // saving the address in
			// position lastUsedPosition
			lastUsedPosition++; // lastUsedPosition increase by 1 to allocate a
			// place for the image
			Record[lastUsedPosition] = mutation(Record[i + 1]); // save the
			// image in
			// position
			// lastUsedPosition
		}
	}

	private static void reproductionOfLeaves()
	// it walks along the whole present generations and reproduces all of
	// its leaves
	{
		// The newest address marks the deepest generation; if the previous pass produced no
		// children, this is still the old depth, so that generation gets another chance.
		String lastLeaf = Record[lastUsedPosition - 1]; // last address in
		// the present
		// generation
		int maxLength = lastLeaf.length(); // length of this address
		// The start index is evaluated once, so children appended by reproduce during this walk
		// are never visited in the same pass.
		for (int i = lastUsedPosition - 1; i >= 0; i = i - 2) // going through
		// all the present
		// generation
		{
			fatherPath = Record[i];
			if (fatherPath.length() == maxLength) {
				actualNumberOfChildren = r.nextInt(maxNumbChildren + 1); // can
				// be 0,
				// 1
				// or 2
				if (actualNumberOfChildren > 0) {
					reproduce(i);
				}
			}
		}
	}

	private static void evolution() // the evolution process starts
	{
		// Two roots, "0" and "1", each get an independently mutated seed; overwriting from index 0
		// and resetting lastUsedPosition leaves older entries unreachable.
		Record[0] = "0"; // direction
		Record[1] = mutation(seed); // first image
		Record[2] = "1"; // direction
		Record[3] = mutation(seed); // second image
		lastUsedPosition = 3; // lastUsedPosition less than 1000000
		// Runs numberOfGenerations - 1 passes, so with 6 the deepest addresses have length at most
		// 6.
		for (int gen = 1; gen < numberOfGenerations; gen++) // generations start
		// and stop here
		{
			reproductionOfLeaves();
		}
	}

	private static String indexInverse(int n, int ind) // to print a string
	// from its index using
	// the alphabet
	// n is the number of letters in an ngram
	// lengthAlf = 27
	// ind is the index of and n-gram
	{
		char c1 = ' ';
		int p = 0;
		String ngram = "";
		int k = 0;
		int indl = ind;
		// Emits base-27 digits starting from the most significant. For n = 2 and ind = 28, 28/27
		// gives 'b' with remainder 1, then 1/1 gives 'b', so the result is "bb"; a place value
		// larger than the remainder yields 'a'.
		for (int i = n - 1; i > -1; i--) {
			k = (int) Math.pow(lengthAlf, i);
			if (k <= indl) {
				p = indl / k;
				if (p < Alphabet.length()) {
					c1 = Alphabet.charAt(p);
				}
				indl = indl - p * k;
			} else {
				c1 = Alphabet.charAt(0);
			}
			ngram = ngram + c1;
		}
		return ngram;
	}

	private static int index(int n, String ngram) // it combine digits in
	// numbers: number in base 10
	// from extended base lengthAlf
	// n is length of the n-gram, which is a string
	// if i-th letter of n-gram is not in the alphabet than -1 is returned
	// lengthAlf = 27
	// correct allows to finish before getting to n
	{
		char c1 = ' ';
		int p = 0;
		int ind = 0;
		boolean correct = true;
		for (int i = 0; i < n & correct; i++) {
			c1 = ngram.charAt(i);
			p = Alphabet.indexOf(c1); // here p has the number of c1 in the
			// alphabet
			if (p >= 0) // ngram is in the proper alphabet
			{
				// Positional base-27 weighting: "ba" gives 1*27 + 0 = 27, and two spaces give
				// 26*27 + 26 = 728 = N - 1. Any symbol outside the alphabet, such as an uppercase
				// letter, makes the result -1.
				ind = (int) (ind + p * Math.pow(lengthAlf, n - i - 1));
			} else // ngram is not in the proper alphabet
			{
				ind = -1;
				correct = false;
			}
		}
		if (printMore) {
			System.out.println("ngram = " + ngram + " index = " + ind);
		}
		return ind;
	}

	private static double[] nGramsFrequency(int n, StringBuffer Text) {
		// returns an array of relative frequencies of all possible n-grams
		// in the string Text starting from each position.
		// the length of this array is lengthAlf^n=N
		// lengthAlf = 27
		// n - the length of n-gram
		// N - size of the array=total number of n-grams
		// n-grams with letters outside the alphabet are ignored

		double[] F;
		F = new double[N]; // initially F consists of zeros

		String ngram = "";
		int nText = Text.length();
		int start = 0;
		int ind = 0;
		// Sliding window count: a 48-character image has 47 overlapping bigrams, each contributing
		// 1/47 after the division below.
		int nPossibleNGrams = nText - n + 1;

		for (int c = 0; c < nPossibleNGrams; c++) {
			ngram = (Text.substring(start, start + n)); // ngram is an n-length
			// substring within Text
			ind = index(n, ngram); // ind is the index of ngram
			// within the alphabet
			// lengthAlf = 27
			// index(n,ngram) gives an integer equivalent of
			// the n-gram
			// if ngram can't be found in the alphabet index(n,
			// ngram) returns -1
			if (ind >= 0) {
				F[ind] = F[ind] + 1.0;
			}
			// cumulate the number of appearances of ngrams
			// recall that n-grams outside the alphabet return ind = -1
			start++; // the start of the substring to take is moved forward
			// (recall that the substring length is n)
		}

		for (int i = 0; i < N; i++) {
			F[i] = F[i] / nPossibleNGrams; // F[i] is always computed over all
			// nPossibleNGram.
			// n-grams outside the alphabet are ignored thus
			// the sum of frequencies can be a
			// little less than 1
		}
		double sum = 0;
		for (int i = 0; i < N; i++) {
			sum = sum + F[i];
		}

		return F;
	}

	private static double euclideanDistance(int N, double[] F1, double[] F2)
	// n is length of n-grams
	// N is the number of different strings of the length n in
	// the alphabet
	// the number of strings in the alphabet is lengthAlf^ n = N
	// lengthAlf = 27
	// in this example n=2 and N=27^2=729
	{
		double sum = 0;
		double d = 0;
		String nGram = "";
		if (printMore) {
			System.out.println("\nRelative frequency vectors to compare");
		}
		for (int i = 0; i < N; i++) {
			double a = F1[i] - F2[i];
			sum = sum + a * a;
			// d is refreshed at each step, but only the final value is returned: the square root
			// of the full sum of squared differences.
			d = Math.sqrt(sum);
			if (printMore) {
				nGram = indexInverse(n, i);
				System.out.println(i + "  " + nGram + "  " + F1[i] + "  "
						+ F2[i]);
			}
		}
		return d;
	}

	/**
	 * Capacity for candidate fathers; findPreviousGeneration writes one entry per node of a depth,
	 * so a depth may hold at most 729 nodes.
	 */
	private static int memory = N;
	private static int numberOfFatherNodes = 0;
	private static int[] PreviousGen = new int[memory];

	public static void findPreviousGeneration(int position)
	// "position" is the position of an address in Record[]
	// that is "Record[position+1]" contains its image
	// creating array PreviousGen [], which stores the positions of all the
	// nodes of the generation before the one at "position"
	// the number of possible fathers is stored in numberOfFatherNodes
	// made to find the direct ancestor with the minimum distance
	{
		int counter = 0;
		int lengthThis = Record[position].length();
		// position must be an even address index, so stepping back by 2 stays on addresses. All
		// nodes one level up were appended in an earlier pass, so this backward scan finds every
		// one of them, in descending position order.
		for (int i = position; i >= 0; i = i - 2) {
			String previous = Record[i];
			if (previous.length() == lengthThis - 1) {
				PreviousGen[counter] = i;
				counter++;
			}
		}
		numberOfFatherNodes = counter;
	}

	public static int findDirectAncestor(int position)
	// "position" is the position in Record[] of a leaf, to which we look for an
	// ancestor
	// the ancestor is the node of the previous generation whose image has the
	// smallest n-gram distance to the image of the leaf
	{
		// The strict comparison keeps the first minimum met, which is the candidate at the highest
		// position. With no candidates, ancestorPosition stays 0, the root "0".
		double minDistance = 1000000000; // initially big
		int ancestorPosition = 0; // if no ancestor is found then
		// the initial zero is kept
		StringBuffer s1 = new StringBuffer(Record[position + 1]); // leaf
		freq1 = nGramsFrequency(n, s1); // in the alphabet
		// Candidates are every node one level up, not only the node whose address is a prefix, so
		// the chosen ancestor can lie on another branch.
		for (int i = 0; i < numberOfFatherNodes; i++) {
			int j = PreviousGen[i];
			StringBuffer s2 = new StringBuffer(Record[j + 1]);
			freq2 = nGramsFrequency(n, s2);
			Double dist = euclideanDistance(N, freq1, freq2);
			if (dist < minDistance) {
				minDistance = dist;
				ancestorPosition = j;
			}
		}
		System.out.println("Direct ancestor       = " + Record[ancestorPosition]);
		return ancestorPosition;
	}

	private static void findAncestors(int position)
	// find the direct ancestor of a "position" element
	// go up reaching the root, that is an address of length 1
	{
		int lengthThis = Record[position].length();
		int ancestorPosition = position;
		// Each step moves up one depth: an address of length 5 takes 4 steps and ends on a root of
		// length 1. PreviousGen is refilled before each findDirectAncestor call because that
		// method reads it.
		for (int i = 0; i < lengthThis - 1; i++) {
			findPreviousGeneration(ancestorPosition);
			ancestorPosition = findDirectAncestor(ancestorPosition);
		}
	}

	// --------------------------------------------------------------------
	public class drawingPane17 extends JPanel {
		private static final long serialVersionUID = 1L;
		/**
		 * sizeOfTree sets y00 and y11 from the verticalSize it computes, so the root sits in the
		 * middle of the pane; the first stem ends H = 30 pixels to its right.
		 */
		int centerX = 1, centerY = 1, x00 = scale * centerX, y00 = scale
				* centerY + verticalSize / 2;

		// x00and y00 coordinates of the root
		int x11 = x00 + scale * horizontalLength, y11 = y00;
		/**
		 * V is working state shared by drawTree and drawStrings; each resets it per address
		 * because both halve it at every level.
		 */
		int H = scale * horizontalLength, V = scale * verticalLength;
		String path = "";
		char direction;

		private void drawTree(Graphics2D g2d) // drawing trees
		{
			// i stops below lastUsedPosition, so the loop visits every even address index; shared
			// prefixes are redrawn once per descendant.
			for (int i = 0; i < lastUsedPosition; i = i + 2) // all couples
			// drawn
			{
				path = Record[i];
				Dimension center = new Dimension(x11, y11); // working output
				// of width
				// and height
				// for the
				// trees (i.e.
				// addresses
				// in
				// "Record")
				int x0 = center.width; // center.width is a coordinate
				// of a point at a new level
				int y0 = center.height; // center.heigh is a coordinate of
				// a point at a new level
				int x1 = x0, y1; // new x0, y0 at the new level, i.e.
				// the lower one

				V = scale * verticalLength; // vertical length of a branch
				for (int j = 0; j < path.length(); j++) {
					direction = path.charAt(j); // here path is the name of a
					// string and path.charAt(j) is its
					// jth element;
					x0 = center.width;
					y0 = center.height;
					x1 = x0;

					// Bit '0' raises y and bit '1' lowers it in the model, and subtracting from
					// verticalSize turns '0' upward on screen. Halving V per level, e.g. 384, 192,
					// 96, keeps all deeper offsets together smaller than the current one.
					if (direction == '0') {
						y1 = y0 + V;
						center.height = center.height + V;
					} else {
						y1 = y0 - V;
						center.height = center.height - V;
					}

					int y0i = verticalSize - y0; // coordinates with
					// the origin in the
					// left bottom
					// corner
					int y1i = verticalSize - y1;
					g2d.drawLine(x0, y0i, x1, y1i); // vertical

					g2d.drawLine(x1, y1i, x1 + H, y1i); // horizontal
					center.width = center.width + H; // new center
					V = V / 2;
				}
			}
		}

		private void sizeOfTree(Graphics2D g2d) {
			// to calculate the size of the largest tree
			Font font = g2d.getFont(); // current font
			FontMetrics metrics = g2d.getFontMetrics(font);
			int hgt = metrics.getHeight() + 9; // line height plus a margin

			int lengthText = metrics.stringWidth(seed) + 2; // the width of the
			// seed
			// to be added

			verticalSize = (int) (hgt * Math.pow(2, numberOfGenerations)); // size
			horizontalSize = lengthText
					+ (int) (H * Math.pow(2, numberOfGenerations));
			Dimension area = new Dimension(horizontalSize, verticalSize);
			// Setting the preferred size and revalidating lets the enclosing scroll pane offer
			// scrollbars that cover the full tree.
			drawingPane17.setPreferredSize(area);
			drawingPane17.revalidate();

			verticalLength = verticalSize / 4; // the initial vertical
			// length
			y00 = scale * centerY + verticalSize / 2;
			y11 = y00;
		}

		private void drawStrings(Graphics2D g2d) // drawing strings
		{
			g2d.drawString(seed, x00, verticalSize - y00);
			for (int i = 0; i < lastUsedPosition; i = i + 2) // all couples
			// drawn
			{
				path = Record[i];
				String s = Record[i + 1]; // s is the image at the end of the
				// tree
				// Because drawing starts at x00, one H left of where branch lines start, each
				// image lands one pixel right of where its last horizontal segment begins and one
				// pixel above it.
				Dimension target = new Dimension(x00, y00); // pointer to a position at a new
				// level of the tree

				V = scale * verticalLength; // vertical length of a branch

				for (int j = 0; j < path.length(); j++) {
					direction = path.charAt(j);
					if (direction == '0') {
						target.height = target.height + V;
					} else {
						target.height = target.height - V;
					}
					target.width = target.width + H;
					V = V / 2;
				}
				g2d.drawString(s, target.width + 1, verticalSize
						- target.height - 1);
			}
		}

		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			Graphics2D g2d = (Graphics2D) g;

			Font font = new Font("Arial", Font.PLAIN, 12);
			g2d.setFont(font);

			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setColor(Color.red);

			// draw
			sizeOfTree(g2d);
			// The stem, drawTree and drawStrings read the verticalSize and verticalLength that
			// sizeOfTree has just set, so sizeOfTree must run first.
			g2d.drawLine(x00, verticalSize - y00, x11, verticalSize - y11);
			drawTree(g2d);
			drawStrings(g2d);

			// direct ancestor of the last node in this generation
			System.out.println("\nThe direct ancestor of  "
					+ Record[lastUsedPosition - 1] + " is: ");
			// Runs on every paint, so each repaint prints the ancestor chain of the newest address
			// again.
			findAncestors(lastUsedPosition - 1);
		}

	}

	private static void createAndShowGUI() {
		JFrame frame = new JFrame("TestNearest");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JComponent newContentPane = new TestNearest2();
		newContentPane.setOpaque(true);
		frame.setContentPane(newContentPane);
		frame.pack();
		frame.setVisible(true);

	}

	public static void main(String args[]) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI();
				// evolution runs in the same event-thread task that builds the frame, so Record is
				// filled before the pane's first paint, which needs lastUsedPosition - 1 to be a
				// valid address.
				evolution();
				System.out.println("\nLetters per n-gram = " + n);
				System.out.println("Lenght of the complete alphabet = "
						+ lengthAlf);
				System.out.println("Number of n-grams = " + N);
			}
		});

	}
}

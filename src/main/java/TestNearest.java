/*
 * Runs a mutation evolution on a binary tree stored in a flat array, draws it, and picks the
 * likely parent of the last recorded node by text similarity. In Record, each even index keeps a
 * node's path of '0'/'1' branch choices, and the next odd index keeps that node's string;
 * lastUsedPosition points at the last filled slot. evolution seeds two roots and calls
 * reproductionOfLeaves, which appends children of the deepest leaves through reproduce. The
 * drawingPane16 panel reads the same static array to draw branches and labels. Each paint then
 * calls findAncestors, which compares bigram frequency vectors of the last node and of every node
 * one level up and prints the closest.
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

/** Generating a recording binary tree during an evolution with mutation.
 *  The tree is drawn horizontally from left to right, and the direct ancestor
 *  of the last recorded node is searched by n-gram frequency distance.
 */


public class TestNearest extends JPanel
						implements ActionListener {

	private static final long serialVersionUID = 1L;

	private JPanel drawingPane16;
    JScrollPane scroller;

	//params of population dynamics model
	private static int numberOfGenerations = 6;
	//params of drawing
	private static int verticalSize, horizontalSize;
	private static int scale = 1; //scale times drawings and coordinates made larger or shorter and fatter
	private static int horizontalLength = 30;
	/**
	 * Vertical offset of the first branch step; sizeOfTree sets it to a quarter of verticalSize,
	 * and drawing halves it at each deeper level.
	 */
	private static int verticalLength;
	/**
	 * Slots are used in pairs, path then string; five generations fill at most 252 slots (126
	 * nodes), far below the capacity.
	 */
	private static String[] Record = new String[1000000];
	/**
	 * Index of the last filled slot, always odd after evolution because slots are filled in pairs.
	 */
	private static int lastUsedPosition;
	
    private static String RESET_COMMAND = "Reset";
    private static String seed = "evolution is run and recorded over a binary tree";
    private static String Alphabet = "abcdefghijklmnopqrstuvwxyz ";
    private static int lengthAlf = Alphabet.length();
    private static Random r = new Random();
    private static double m = 0.1; //mutation rate in offspring
    private static int maxNumbChildren = 2;
	private static int n = 2; //number of letters in an n-gram used to construct the frequency vector
	/**
	 * Number of distinct n-grams over the 27-symbol alphabet: 27^2 = 729, which is the length of
	 * every frequency vector.
	 */
	private static int N = (int) Math.pow(lengthAlf, n);
 	private static double[] freq1;
    private static double[] freq2 = new double[N];
    private static Boolean printMore = false; // to print in details comments
	/**
	 * Shared between reproductionOfLeaves and reproduce: the father's path and its drawn child
	 * count are set before reproduce is called.
	 */
	private static String fatherPath,  childPath;
	private static int   actualNumberOfChildren;

    public TestNearest() {
        super(new BorderLayout());

		//Create the reset button.
		JButton clearButton = new JButton(RESET_COMMAND);
		clearButton.setActionCommand(RESET_COMMAND);
		clearButton.addActionListener(this);

       //Create a JPanel to hold all the widgets
        JPanel instructionPanel =  new JPanel(new GridLayout(0, 1));
        instructionPanel.setFocusable(true);
        instructionPanel.add(clearButton);
	
		drawingPane16 = new drawingPane16();	
		drawingPane16.setBackground(Color.white);
		JScrollPane scroller = new JScrollPane(drawingPane16);
		scroller.setPreferredSize(new Dimension(500, 1000)); 
		add(instructionPanel, BorderLayout.LINE_START);
		add(scroller, BorderLayout.CENTER);	
        
	}

    /**Response to all the buttons pressed by the user.
     */
    public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		//Reset button clicked - create tree and draw it
		if (RESET_COMMAND.equals(command)) {
			// evolution rewrites Record from slot 0 and resets lastUsedPosition, so older entries
			// past it are ignored; repaint then redraws and runs the ancestor search again.
			evolution();
			repaint();
		 } 
	}
	
	/** mutation of an individual - each character has a probability m of being 
	  * replaced by another one chosen at random*/
	public static String mutation(String individual){
	
		String mutant = "";
		int l; char c;
		int lengthIndividual = individual.length();
		for (int i =0; i<lengthIndividual ; i++){
			double p = r.nextDouble();
			if (p<m){
				l = r.nextInt(lengthAlf);
				c = Alphabet.charAt(l);
				mutant = mutant + c; 
			}
			else mutant = mutant + individual.charAt(i);
		}
	return(mutant);	
	}
		
	public static void reproduce(int i){
		// t picks the branch of the first child; a second child, if any, takes the other branch,
		// so two children never share a path.
		int t = r.nextInt(2);
		String direction;
		if (t==0) direction = "0";
		else direction = "1";
		childPath = fatherPath + direction;
		lastUsedPosition++;
		Record[lastUsedPosition] = childPath;		 //the child's path
		lastUsedPosition++;
		// Record[i+1] is the father's string, because i indexes the father's path.
		Record[lastUsedPosition] = mutation(Record[i+1]); //the child itself
		if (actualNumberOfChildren==2) {
			if (t==0) direction = "1";
				else direction = "0";
			childPath = fatherPath + direction;
			lastUsedPosition++;
			Record[lastUsedPosition] = childPath;		 //the child's path
			lastUsedPosition++;
			Record[lastUsedPosition] = mutation(Record[i+1]); //the child itself
		}
	
	}
		
	private static void reproductionOfLeaves(){
		// The last recorded path is one of the longest, because children are always appended after
		// their fathers with one extra step.
		String lastLeaf = Record[lastUsedPosition-1];
		int maxLength = lastLeaf.length();
		// The start index is fixed on entry, so children appended during this pass are not
		// visited; only paths of the current maximum length reproduce.
		for (int i=lastUsedPosition-1; i>=0; i=i-2){
			fatherPath = Record[i];
			if	(fatherPath.length()==maxLength){
				// Draws 0, 1 or 2 children. If every deepest leaf draws 0, nothing is added and
				// the next generation retries the same level, so the final depth can be below
				// numberOfGenerations.
				actualNumberOfChildren = r.nextInt(maxNumbChildren + 1); //include zero
				if (actualNumberOfChildren > 0) reproduce(i);
			}
		}
	}	
		
	private static void evolution(){
		// Two roots with paths "0" and "1", each a mutated seed; after the loop's five passes,
		// paths reach at most six steps.
		Record[0] = "0"; Record[1] = mutation(seed);
		Record[2] = "1"; Record[3] = mutation(seed);
		lastUsedPosition = 3;
		for (int gen=1; gen<numberOfGenerations ; gen++){
			reproductionOfLeaves();
		}	
	}

	
	/**Index inverse corresponds to find a word from an index (always positive and integer)*/
	private static String indexInverse(int n, int ind){
		// Digits are taken from the highest power down, and a place whose power exceeds the
		// remainder gets the first letter, as digit 0. Example with n=2: 28 gives p=1 at power 27
		// with remainder 1, then p=1 at power 1, so "bb"; 702 gives 26 (the space) then 'a'.
		char c1 = ' ';
		int p = 0;
		String ngram = "";
	    int k=0;
		int indl=ind;
		for (int i=n-1; i>-1; i--){
			k = (int) Math.pow(lengthAlf, i);
			if (k<=indl) {
				p = indl/k;
				if (p<Alphabet.length()) {
					c1 = Alphabet.charAt(p);
				}
				indl = indl - p*k;
			}else c1 = Alphabet.charAt(0);
			ngram = ngram + c1;	
		}
	return(ngram);
	}
	
	/** index: vector index of an n-gram (integer between 0 and lengthAlf^n-1)
	  * corresponds to a word having a vector ind with elements ind(i)=the position of the ith character in the alphabet 
	  * index = sum_i=1,n (ind(i)*lengthAlf^(n-i));   
	**/
	
	private static int index(int n, String ngram){
		
		char c1 = ' ';
		int p=0;
		int ind=0;
		boolean correct=true;
		// Reads the n-gram as a base-27 number with alphabet positions as digits, so "ba" gives
		// 1*27+0 = 27. A character outside the alphabet stops the loop and returns -1.
		for(int i=0; i<n & correct; i++){
			c1 = ngram.charAt(i);
			p = Alphabet.indexOf(c1);		
			if (p >=0 ) {	
				ind = (int) (ind + p*Math.pow(lengthAlf, (n-i-1)));
			}	
            else {
				ind = -1;
				correct = false;	//not in alphabet
			}
		}	
		if (printMore) System.out.println("ngram = " + ngram + " index = " + ind);
	return(ind);
	}	
						
	/** constructs the relative frequency vector: (Probability vector p(ngram,Text)
	  * of a word found in Text given the size, n-gram, of the words */
  	private static double[] nGramsFrequency(int n, StringBuffer Text){
		double[] F = new double[N]; //the frequency vector
		int nText = Text.length();
		int start = 0;
		int ind = 0;
		// Requires a text of at least n characters; this is the count of overlapping windows.
		int nPossibleNGrams = nText - n + 1;
		for (int c=0; c<nPossibleNGrams; c++){
			String ngram = Text.substring(start, start+n);
			ind = index(n, ngram);
			// N-grams holding a character outside the alphabet get index -1 and are skipped, but
			// they still count in the divisor.
			if ( ind>=0 ) F[ind] = F[ind] + 1;
			start ++;
		}
		
		//Relative frequency 
		for (int i = 0 ; i<N; i++)F[i] = F[i]/nPossibleNGrams;
		
		//sum of the relative frequencies
		double sum = 0;
        for (int i = 0 ; i<N; i++) sum = sum + F[i];
				
		return F;
	}
	
	/** Calculates the Euclidean distance between two relative frequency vectors.*/
	  
	private static double euclideanDistance (int N, double[] F1, double[] F2){
		double sum = 0, d=0;
		String nGram = "";
		if (printMore) System.out.println("\nRelative frequency vectors to compare");
		for (int i=0; i<N; i++){
			double a =    F1[i] - F2[i]; 
			sum = sum + a*a;
			// The square root is retaken after every term; the returned value is the one after the
			// last term, over all N entries.
			d = Math.sqrt(sum);
			if (printMore) {
				nGram = indexInverse(n,i);
				System.out.println(i + "  " + nGram + "  " + F1[i] + "  " + F2[i]);
			}
		}
	return d;
	}
	
	/**
	 * Static initializers run in textual order, so N is already 729 here.
	 */
	private static int memory = N;
	private static int numberOfFatherNodes = 0;
	/**
	 * Holds the Record indices of nodes one level above the focal node; findPreviousGeneration
	 * fills it and findDirectAncestor reads it.
	 */
	private static int[] PreviousGen = new int[memory];
	
	/** Finds the positions of the previous generation nodes for a node at 
	position p. It looks backwards for a node of the previous generation, whose 
	lengths is the length of the child minus one.*/ 
	  
	public static void findPreviousGeneration(int position){
	
		int counter = 0;	
		int lengthThis = Record[position].length();
		// Scans path slots from the focal path down to slot 0; the focal path is scanned too, but
		// its length never matches.
		for (int i=position; i>=0 ; i=i-2){
			String previous = Record[i];
			if (previous.length() == lengthThis - 1) {
			PreviousGen[counter] = i; counter++;
			}
		}
	// Both the count and PreviousGen must be set before findDirectAncestor runs, which
	// findAncestors ensures by its call order.
	numberOfFatherNodes = counter;
	}
	
	/** Finds among the fathers the focal node position's direct ancestor: by this the Euclidean
	distance between the focal node and all its found fathers is calculated and the smallest one of
	the found distances is the position of the direct ancestor father.
	*/
	
	public static int findDirectAncestor(int position){	
		double minDistance = 1000000000;
		int ancestorPosition = 0;
		// position is a path slot, so position+1 holds the focal node's string.
		StringBuffer s1 = new StringBuffer(Record[position+1]);
		freq1	= nGramsFrequency(n, s1);
		for (int i=0; i<numberOfFatherNodes ; i++){
			int j = PreviousGen[i];
			StringBuffer s2 = new StringBuffer(Record[j+1]);
			freq2 = nGramsFrequency(n, s2);
			Double dist = euclideanDistance(N, freq1, freq2);
			// Strict comparison keeps the first of equal distances, which is the candidate at the
			// highest Record index, since PreviousGen was filled scanning downward.
			if (dist < minDistance) {
				minDistance = dist; 
				ancestorPosition = j;
			}
		}
		// Prints the chosen father's path; with no candidates, as for a node one step deep,
		// ancestorPosition stays 0 and slot 0's path is printed.
		System.out.println("Direct ancestor       = "+ Record[ancestorPosition]);
	return ancestorPosition;
	}
		
	private static void findAncestors(int position){
	findPreviousGeneration(position);
	findDirectAncestor(position);
	}

	//panel that draws the tree and the recorded strings
	public class drawingPane16 extends JPanel{
		private static final long serialVersionUID = 1L;
		int centerX = 1, centerY = 1;
		/**
		 * sizeOfTree sets y00 and y11 from the verticalSize it computes, which puts the root in
		 * the middle of the pane.
		 */
		int x00 = scale*centerX, y00 = scale*centerY + verticalSize/2; //center at rest
		int x11 = x00 + scale*horizontalLength, y11 = y00;
		int H = scale*horizontalLength, V = scale*verticalLength;
		//associate each position in the tree with coordinates in the plane
		String path = "";
		char direction;	

		/** drawing the branches of the tree from left to right, following
		 *	the path of every recorded node
		 */

		private void drawTree(Graphics2D g2d){
			for (int i=0; i<lastUsedPosition ;i=i+2){
				path = Record[i]; 
				// Every path starts at the right end of the red stem drawn in paintComponent.
				Dimension center = new Dimension(x11, y11); //dimension of previous node x0,y0
				V = scale*verticalLength;
				for (int j=0; j<path.length() ;j++){
					direction = path.charAt(j);
					int x0 = center.width; //the new left-right node is the end point of the right line of the previous node
					int y0 = center.height;
					int x1 = x0;
					int y1;
					// Plane y grows upward and is flipped as verticalSize - y when drawn, so '0'
					// moves up on screen and '1' moves down.
					if (direction == '0'){ y1 = y0 + V; center.height +=  V; } 
						else { y1 = y0 - V; center.height -=  V; }					
					//always the same dimension for V all crossed nodes at same level
					g2d.drawLine (x0, verticalSize - y0, x1, verticalSize - y1);
					g2d.drawLine (x1, verticalSize- y1, x1 + H, verticalSize - y1);
					center.width += H;
					// Halving per level keeps sibling subtrees apart; with V = 384, for instance,
					// the offsets are 384, 192, 96 and so on.
					V= V / 2; 	//line above decreases V/2
				}
			}
		}
		
		/** This function is used to determine the appropriate size for drawings. 
		 */		
		private void sizeOfTree(Graphics2D g2d){
			Font font = g2d.getFont();
			FontMetrics metrics = g2d.getFontMetrics(font);
			int hgt = metrics.getHeight() + 9;
			int lengthText = metrics.stringWidth(seed) + 2;
			// Reserves one text line per possible leaf at depth numberOfGenerations; for a font
			// height of 15 this is (15+9)*64 = 1536 pixels.
			verticalSize = (int) (hgt*Math.pow(2, numberOfGenerations));
			horizontalSize = lengthText +  (int) (H*Math.pow(2 , numberOfGenerations));
			Dimension area = new Dimension (horizontalSize, verticalSize );
			// Setting the preferred size and revalidating lets the scroll pane grow to fit the
			// drawing.
			drawingPane16.setPreferredSize(area);
			drawingPane16.revalidate();
			verticalLength = verticalSize/4;
			y00 = scale*centerY + verticalSize/2;
			y11 = y00;
		}
		private void drawStrings(Graphics2D g2d){
			g2d.drawString(seed, x00, verticalSize - y00);
			for (int i=0; i<lastUsedPosition ;i=i+2){
				path = Record[i]; 
				String s = Record[i+1]; 
				// Labels start from x00, one step left of the branch origin x11, so each label
				// begins at the left end of its node's last horizontal segment.
				Dimension target = new Dimension(x00, y00);
				V = scale*verticalLength;
				for (int j=0; j<path.length() ;j++){
				direction = path.charAt(j);
				if (direction == '0') target.height +=  V;  
				else target.height -=  V;
				target.width += H;	
				V= V / 2;
				}
				g2d.drawString(s, target.width +1, verticalSize - target.height - 1);		
			}	
		}
						
		/* This is where the actual drawing takes place*/

		@Override
		protected void paintComponent (Graphics g){
			super.paintComponent(g);
			Graphics2D g2d = (Graphics2D) g;
			Font font = new Font ("Arial", Font.PLAIN, 12);
			g2d.setFont(font);
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setColor(Color.red);
			// sizeOfTree runs before drawing so that verticalSize and verticalLength are set for
			// this paint.
			sizeOfTree(g2d);
			g2d.drawLine(x00, verticalSize - y00, x11, verticalSize - y11);
			drawTree(g2d);
			drawStrings(g2d);
		
			//find ancestors
			System.out.println("\nThe direct ancestor of  " + Record[lastUsedPosition-1] + " is: ");
			// Runs on every repaint, so the ancestor search and its output repeat whenever the
			// pane is redrawn.
			findAncestors(lastUsedPosition-1);
		}
	}
	
    /**
     * Create the GUI and show it.  For thread safety,
     * this method should be invoked from the
     * event dispatch thread.
     */
    private static void createAndShowGUI() {
        JFrame frame = new JFrame("TestNearest");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        //Create and set up the content pane.
        JComponent newContentPane = new TestNearest();
        newContentPane.setOpaque(true); //content panes must be opaque
        frame.setContentPane(newContentPane);
        //Display the window.
        frame.pack();
		frame.setVisible(true);
	}
	
    public static void main(String[] args) {
        //Schedule a job for the event dispatch thread:
        //creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                createAndShowGUI();
				// Painting is queued on this same thread, so Record is filled before drawTree
				// first reads it.
				evolution(); // call evolution here to populate the tree		
				System.out.println("\nLetters per n-gram = " + n);
				System.out.println("Lenght of the complete alphabet = " + lengthAlf);
				System.out.println("Number of n-grams = " + N);
           }
        });
    }
}

/*
 * Simulates a small sexual population of strings over a 27-symbol alphabet and shows its family
 * tree in a scrolling Swing panel. Record holds pairs: an even index stores a node's path of
 * '0'/'1' steps from the root, and the next odd index stores that node's string, where a leading
 * '$' marks a male. evolution seeds a male and a female, then once per generation
 * reproductionOfLeaves uses findLeaves to split the deepest nodes by sex. Each female bears zero
 * to two children, whose strings are recombined with a random male and then mutated. The inner
 * pane walks the same pairs to draw branches and labels.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
* BinaryEvo4
* 
* Evolution is run and recorded over a binary tree
* The tree's display is scrollable
* Sexual recombination (without crossovers) implemented with a separate list of males
* Initial population is formed by two individuals - male and female - random mutations of original DNA
*
*/
public class BinaryEvo4 extends JPanel implements ActionListener {

	 private static final long serialVersionUID = 1L;
	 private JPanel drawingPane11;

	 private static int numberOfGenerations = 5;
	 private static int verticalSize  = 800;
	 private static int horizontalSize = 800;
	 /**
	  * With scale 16, each tree level is H = 32 pixels wide and the first vertical drop V is 224
	  * pixels.
	  */
	 private static int scale = 16;
	 private static int horizontalLength = 2;
	 private static int verticalLength = 14;

	 /**
	  * Record has 2*N slots, so it holds at most N path/string pairs, and writing past that throws
	  * ArrayIndexOutOfBoundsException.
	  */
	 private static int N = 10000; // max population size
	 private static String[] Record = new String[2*N];
	 private static String RESET_COMMAND = "Reset";
	 private static String seed = "evolution is run and recorded over a binary tree";
	 private static String Alphabet = "abcdefghijklmnopqrstuvwxyz ";
	 private static int lengthAlf = Alphabet.length(); // length of alphabet
	 private static Random r = new Random();
	 private static double m = 0.1; // mutation probability
	 /**
	  * Each female draws her child count uniformly from 0..maxNumbChildren.
	  */
	 private static int maxNumbChildren = 2;

	 /**
	  * fatherPath is shared state: bearChild builds child paths from it, so it must hold the
	  * mother's path when reproduce is called.
	  */
	 private static String fatherPath;
	 private static String childPath;
	 private static int actualNumberOfChildren;
	 /**
	  * Index of the last filled slot, which is odd after every complete pair; evolution resets it
	  * to 3.
	  */
	 private static int lastUsedPosition;

	 /** ---------------------------------------------------
	  * Constructor
	  * 
	  */
	 public BinaryEvo4() {
	     super(new BorderLayout());

	     JButton clearButton = new JButton(RESET_COMMAND);
	     clearButton.setActionCommand(RESET_COMMAND);
	     clearButton.addActionListener(this);
	     clearButton.setVisible(true);

	     drawingPane11 = new DrawingPane11();
	     // The root's row, verticalSize - 416, plus 2V below it: the lowest branches end up to 18 px
	     // below the page, and the scroll pane can show all of them
	     drawingPane11.setPreferredSize(new Dimension(horizontalSize, verticalSize - 416 + 2 * scale * verticalLength));

	     drawingPane11.add(clearButton);

	     JScrollPane scroller = new JScrollPane(drawingPane11);
	     add(scroller, BorderLayout.CENTER);
	 }

	 @Override
	 public void actionPerformed(ActionEvent e) {
	     String command = e.getActionCommand();
	     if (RESET_COMMAND.equals(command)) {
	         // evolution rewrites from index 0 and resets lastUsedPosition, and the draw loops
	         // stop there, so older entries further on are ignored.
	         evolution(); // invoking the major routine of the program
	         repaint();
	     }
	 }

	/** ---------------------------------------------------
	 * Mutation
	 * Takes an individual (as a string) and returns its mutant
	 * 
	 */
	public static String mutation(String individual) {
	  // Each character is replaced with probability m by a uniformly drawn symbol, which may equal
	  // the original, so length never changes. With m = 0.1 the 48-character seed gets about five
	  // replacements on average, and an empty input returns empty.
	  String mutant = "";

	  int lengthIndividual = individual.length();
	  for (int i = 0; i < lengthIndividual; i++) {
	    double p = r.nextDouble(); // [0.,1.)
	    if (p < m) {
	      int l = r.nextInt(lengthAlf);
	      char c = Alphabet.charAt(l);
	      mutant = mutant + c;
	    } else {
	      mutant = mutant + individual.charAt(i);
	    }
	  }

	  return mutant;
	}
	 
	/** ---------------------------------------------------
	 * Find leaves
	 * We assume here that the alphabet doesn't contain the dollar sign, so it can be used as a gender marker for individuals
	 * 
	 */
	 private static int[] maleLeaves = new int[N];
	 private static int[] femaleLeaves = new int[N];
	 private static int counterMaleLeaves;
	 private static int counterFemaleLeaves;

	 public static void findLeaves() {
		 // Leaves are pairs whose path length equals that of the last written pair, which is
		 // always in the deepest generation because children are appended after their parents.
		 // Stepping back by 2 from lastUsedPosition-1 keeps i on path slots. If a round added no
		 // children, the same leaves are found again.
		 counterMaleLeaves = 0;
		 counterFemaleLeaves = 0;
		 String lastLeaf = Record[lastUsedPosition-1];
		 int maxLength = lastLeaf.length();
		 for (int i = lastUsedPosition-1; i >= 0; i-=2) {
			 fatherPath = Record[i];
			 if (fatherPath.length() == maxLength) {
				 String s = Record[i+1];
				 if (s.charAt(0) == '$') {
					 maleLeaves[counterMaleLeaves] = i;
					 counterMaleLeaves++;					 
				 }
				 else {
					 femaleLeaves[counterFemaleLeaves] = i;
					 counterFemaleLeaves++;					 
				 }
			 }
		 }
	 }
	 
	/** ---------------------------------------------------
	 * toggled debugging code
	 * 
	 */
	 private static boolean print = false;
	 
	/** ---------------------------------------------------
	 * Recombination (without tournaments). No crossovers
	 * 
	 */
	 public static String recombination(int i) {

		 // i is a female's path slot, so s has no '$'. The child keeps the female's first recSite
		 // characters and takes the rest from a random male leaf. t.substring(recSite+1) skips the
		 // male's '$', so both parts come from matching positions. For example, s = "abcd",
		 // recSite = 2 and t = "$wxyz" give "ab" + "yz" = "abyz".
		 String s = Record[i+1];		 
			 
		 String s1 = "";
		 int recSite = 0;
		 int m = s.length();
		 // For an empty female string recSite stays 0, so the whole child comes from the male.
		 if (m > 0) {
			 recSite = r.nextInt(m); // recombination site, length of the first part 
			 s1 = s.substring(0,recSite);
		 }
		 
		 String output = "";
		 
		 if (counterMaleLeaves > 0) {
			 int k = r.nextInt(counterMaleLeaves);
			 String t = Record[maleLeaves[k]+1];
			 String t2 = t.substring(recSite+1);
			 output = s1 + t2;
			 if (print) {
				 System.out.println("Recombination");
				 System.out.println("recSite = " + recSite);
				 System.out.println(s);
				 System.out.println(t);
				 System.out.println(output);
			 }
		 }
		 else {
			 // With no male leaves the female's string passes through unchanged.
			 output = s;
		 }
		 
		 return output;
	}

	/** ---------------------------------------------------
	 * Bear child
	 * 
	 */
	 public static void bearChild(int i, String direction) {
		 // Appends a path slot and then a string slot. The path extends the global fatherPath, not
		 // Record[i].
		 childPath = fatherPath+direction;
		 lastUsedPosition++;
		 Record[lastUsedPosition] = childPath;
		 
		 // Each child gets its own male draw and its own mutations.
		 String s = recombination(i);
		 s = mutation(s);
		 lastUsedPosition++;
		 // A male is flagged with '$', which the alphabet lacks, so findLeaves can tell the sexes
		 // apart.
		 int sex = r.nextInt(2); // 0 (female) or 1(male)
		 if (sex == 1) {
			 Record[lastUsedPosition] = "$" + s;			 
		 }
		 else {
			 Record[lastUsedPosition] = s;			 
		 }
	 }

	/** ---------------------------------------------------
	 * Reproduce one or two children
	 *
	 */
	 public static void reproduce(int i) {
		// The first child's side is random. A second child takes the opposite side, so siblings
		// never share a path.
		int t = r.nextInt(2); // direction of the first child	 
		String direction;
 		if (t == 0) {
			direction = "0";	 
		}
		else
		{
			direction = "1";	 
		}
		bearChild(i,direction);
		 
		if (actualNumberOfChildren == 2) {
			if (t == 0) {
				direction = "1";	 
			}
			else
			{
				direction = "0";	 
			}
			bearChild(i,direction);
		}
	}
	 
	/** ---------------------------------------------------
	 * Reproduction of the female leaves of the last generation
	 * 
	 */
	 private static void reproductionOfLeaves() {
		 
		// Leaves are collected before the loop appends children, so new children are not treated
		// as parents in the same generation.
		findLeaves(); // modifies arrays containing leaves
		 
		for (int i = 0; i < counterFemaleLeaves; i++) {
			int position = femaleLeaves[i];
			// findLeaves leaves fatherPath on the last path it scanned, so it is reassigned for
			// each mother.
			fatherPath = Record[position];
        	actualNumberOfChildren = r.nextInt(maxNumbChildren+1); // random number in [0,maxNumbChildren] range
        	if (actualNumberOfChildren > 0) reproduce(position);		
		 }
	}
	 
	/** ---------------------------------------------------
	 * Evolution for given number of generations starting from two fertile progenitors
	 * male and female
	 * 
	 */
	 private static void evolution() {
		 // The male sits at "0" and the female at "1". With numberOfGenerations = 5 there are four
		 // rounds, so paths reach five characters.
		 Record[0] = "0";
		 Record[1] = "$" + mutation(seed);		 
		 Record[2] = "1";		 
		 Record[3] = mutation(seed);		 
		 lastUsedPosition = 3;		 
		 for (int gen = 1; gen < numberOfGenerations; gen++) {
			 reproductionOfLeaves();
		 }
	 }
	 
	/** ---------------------------------------------------
	 * The scrollable display panel
	 * 
	 */
	 public class DrawingPane11 extends JPanel {

		 private static final long serialVersionUID = 1L;

		 int centerX = 1;
		 int centerY = 1;		 
		 /**
		  * The root line runs from (16,416) to (48,416) in a y-up system that each draw call flips
		  * with verticalSize - y.
		  */
		 int x00 = scale*centerX;
		 int y00 = scale*centerY+400;
		 int x11 = x00+scale*horizontalLength;
		 int y11 = y00;
		 /**
		  * V is halved at each level (224, 112, 56, 28, 14), so deeper subtrees stay inside their
		  * parent's span.
		  */
		 int H = scale*horizontalLength;
		 int V = scale*verticalLength;
		 String path = "";
		 char direction;

		 private void drawTree(Graphics g) {
			 // Every path is redrawn from the root end, so shared prefixes are drawn once per
			 // descendant. For each step it draws a vertical segment of length V, upward on screen
			 // for '0' and downward for '1', then a horizontal segment of H, and halves V.
			 for (int i = 0; i < lastUsedPosition; i+=2) {
				 path = Record[i];
				 Dimension center = new Dimension(x11,y11);
				 V = scale*verticalLength; // from path; depends on different generations
				 for (int j = 0; j < path.length(); j++) {
					 direction = path.charAt(j);
					 int x0 = center.width;
					 int y0 = center.height;
					 int x1 = x0;
					 int y1=0;
					 if (direction == '0') {
						 y1=y0+V;
						 center.height += V;
					 }
					 else {
						 y1=y0-V;
						 center.height -= V;
					 }
					 g.drawLine(x0, verticalSize - y0, x1, verticalSize - y1);
					 g.drawLine(x1, verticalSize - y1, x1 + H, verticalSize - y1);
					 center.width += H;
					 V = V/2;
				 }
			 }		
		 }
 
		 private void drawStrings(Graphics g) {
			 g.drawString(seed, x00, verticalSize - y00);	
			 
			 // Paths are retraced from (x00,y00) rather than (x11,y11). Each label therefore
			 // starts at the beginning of its node's last horizontal segment, one pixel above it.
			 // Male labels keep their '$'.
			 for (int i = 0; i < lastUsedPosition; i+=2) {
				 // path length is different from record to record
				 Dimension target = new Dimension(x00,y00);
				 V = scale*verticalLength; // from path; depends on different generations 
				 path = Record[i];
				 for (int j = 0; j < path.length(); j++) {
					 direction = path.charAt(j);
					 if (direction == '0') {
						 target.height += V;
					 }
					 else {
						 target.height -= V;
					 }
					 target.width += H; 
					 V = V/2;
				 }
				 String s = Record[i+1];
				 g.drawString(s, target.width+1, verticalSize - target.height-1);	
			 }	
		 }
		 
		 @Override
		 protected void paintComponent(Graphics g) {
			 super.paintComponent(g);				 
			 // The root line, the branches and the labels are all drawn in red.
			 g.setColor(Color.red);
			 g.drawLine(x00, verticalSize - y00, x11, verticalSize - y11);
			 drawTree(g);
			 drawStrings(g);
		 }
	 }
	 
	/** ---------------------------------------------------
	 * Create and show GUI
	 * 
	 */
	 private static void createAndShowGUI() {
		 JFrame frame = new JFrame("BinaryEvo");
		 frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		 JComponent newContentPane = new BinaryEvo4();
		 frame.setContentPane(newContentPane);
		 // The frame is fixed at 800 by 800 pixels.
		 frame.setSize(horizontalSize, verticalSize);
		 frame.setVisible(true);
	 }

	/** ---------------------------------------------------
	 * Main routine
	 * 
	 */
	 public static void main(String[] args) {
		 // Runs on the event dispatch thread and builds the GUI before evolution. Any paint made
		 // while lastUsedPosition is 0 skips both draw loops.
		 SwingUtilities.invokeLater(new Runnable() {
			 @Override
			 public void run() {
				 createAndShowGUI();
				 evolution(); // invoking the major routine of the program 
			 }
		 });
	 }

}

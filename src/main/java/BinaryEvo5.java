/*
 * Evolves an asexual population of strings and draws its family tree in a scrollable Swing pane
 * sized from font metrics and the generation count. Record stores pairs, with the path at the even
 * index and the string at the odd index. evolution seeds two mutated copies of seed at paths "0"
 * and "1". reproductionOfLeaves then lets every deepest node produce zero to two mutated copies of
 * itself per generation. Every paint first runs sizeOfTree, which sets the static verticalSize and
 * verticalLength that drawTree and drawStrings read.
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

public class BinaryEvo5 extends JPanel implements ActionListener {

	 private static final long serialVersionUID = 1L;
	 private JPanel drawingPane13;
	 JScrollPane scroller;

	 private static int numberOfGenerations = 3;
	 /**
	  * verticalSize is 0 until sizeOfTree runs during painting.
	  */
	 private static int verticalSize; // to be set dynamically
	 private static int horizontalSize;
	 private static int scale = 1;
	 private static int horizontalLength = 30; // horizontal interval length
	 private static int verticalLength; // vertical interval length; to be set dynamically

	 /**
	  * Record holds N slots, so at most N/2 path/string pairs.
	  */
	 private static int N = 1000000; // size of the record array
	 private static String[] Record = new String[N];
	 private static int lastUsedPosition;
	 private static String RESET_COMMAND = "Reset";
	 private static String seed = "evolution is run and recorded over a binary tree";
	 private static String Alphabet = "abcdefghijklmnopqrstuvwxyz ";
	 private static int lengthAlf = Alphabet.length(); // length of alphabet
	 private static Random r = new Random();
	 private static double m = 0.1; // mutation probability
	 private static int maxNumbChildren = 2;

	 /**
	  * reproductionOfLeaves sets fatherPath immediately before each reproduce call, and reproduce
	  * extends it for the child paths.
	  */
	 private static String fatherPath;
	 private static String childPath;
	 private static int actualNumberOfChildren;

	 /** ---------------------------------------------------
	  * Constructor
	  * 
	  */
	 public BinaryEvo5() {
	     super(new BorderLayout());

	     JButton clearButton = new JButton(RESET_COMMAND);
	     clearButton.setActionCommand(RESET_COMMAND);
	     clearButton.addActionListener(this);
	     
	     // The button sits in its own panel below the scroll pane.
	     JPanel instructionPanel = new JPanel(new GridLayout(0, 1));
	     instructionPanel.setFocusable(true);
	     instructionPanel.add(clearButton);
	     
	     // This creates the inner class. Inside that class, the simple name drawingPane13 in an
	     // expression refers to this outer field.
	     drawingPane13 = new drawingPane13();
	     drawingPane13.setBackground(Color.white);

	     JScrollPane scroller = new JScrollPane(drawingPane13);

	     // frame.pack uses this 500 by 500 preferred size.
	     scroller.setPreferredSize(new Dimension(500, 500));
	     add(instructionPanel, BorderLayout.PAGE_END);
	     add(scroller, BorderLayout.CENTER);
	 }

	 @Override
	 public void actionPerformed(ActionEvent e) {
	     String command = e.getActionCommand();
	     if (RESET_COMMAND.equals(command)) {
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
	  // Replaces each character with probability m by a uniform alphabet symbol, keeping the
	  // length unchanged.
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
	 * Reproduce one or two children
	 * 
	 */
	 public static void reproduce(int i) {
		// Appends one or two pairs. Each string is a fresh mutation of the parent's string
		// Record[i+1], with no recombination, and a second child takes the opposite side.
		int t = r.nextInt(2); // direction of the first child	 
		String direction;
 		if (t == 0) {
			direction = "0";	 
		}
		else
		{
			direction = "1";	 
		}
		childPath = fatherPath+direction;
		lastUsedPosition++;
		Record[lastUsedPosition] = childPath;
		lastUsedPosition++;
		Record[lastUsedPosition] = mutation(Record[i+1]);
		 
		if (actualNumberOfChildren == 2) {
			if (t == 0) {
				direction = "1";	 
			}
			else
			{
				direction = "0";	 
			}
			childPath = fatherPath+direction;
			lastUsedPosition++;
			Record[lastUsedPosition] = childPath;	
			lastUsedPosition++;
			Record[lastUsedPosition] = mutation(Record[i+1]);
		}
	}
	 
	/** ---------------------------------------------------
	 * Reproduction of the leaves of the last generation
	 * 
	 */
	 private static void reproductionOfLeaves() {
		 // The start index is fixed before anything is appended and the loop only moves downward,
		 // so children added this round are never visited as parents. Parents are the pairs whose
		 // path length equals that of the last written path.
		 String lastLeaf = Record[lastUsedPosition-1];
		 int maxLength = lastLeaf.length();
		 for (int i = lastUsedPosition-1; i >= 0; i-=2) {
			 fatherPath = Record[i];
			 if (fatherPath.length() == maxLength) {
				 actualNumberOfChildren = r.nextInt(maxNumbChildren+1); // random number in [0,maxNumbChildren] range
				 if (actualNumberOfChildren > 0) reproduce(i); 
			 }
		 }
	 }
	 
	/** ---------------------------------------------------
	 * Evolution for given number of generations
	 * Starting from one initial string, seed
	 * 
	 */
	 private static void evolution() {
		 // With numberOfGenerations = 3 there are two rounds, so there are at most 2 + 4 + 8 = 14
		 // nodes with paths up to three characters.
		 Record[0] = "0";
		 Record[1] = mutation(seed);		 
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
	 public class drawingPane13 extends JPanel {

	    private static final long serialVersionUID = 1L;
		 int centerX = 1;
		 int centerY = 1;
		 // coordinates - the horizontal line from x00,y00 to  x11,y11
		 int x00 = scale*centerX;
		 /**
		  * sizeOfTree sets y00 and y11 from the verticalSize it computes, which puts the root in
		  * the middle of the pane.
		  */
		 int y00 = scale*centerY + verticalSize/2;
		 int x11 = x00+scale*horizontalLength;
		 int y11 = y00;
		 // H and V - horizontal and vertical intervals at the base of the binary tree
		 int H = scale*horizontalLength;
		 /**
		  * verticalLength is still 0 when this runs, so the drawing methods reset V for every
		  * record.
		  */
		 int V = scale*verticalLength;

		 String path = "";
		 char direction;

		 /** ---------------------------------------------------
		  * drawTree
		  * 
		  */
		 private void drawTree(Graphics2D g2d) {
			 // Works the same way as drawTree in BinaryEvo4. Here the first drop is verticalSize/4
			 // and is halved at each level.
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
					 g2d.drawLine(x0, verticalSize - y0, x1, verticalSize - y1);
					 g2d.drawLine(x1, verticalSize - y1, x1 + H, verticalSize - y1);
					 center.width += H;
					 V = V/2;
				 }
			 }		
		 }

		 /** ---------------------------------------------------
		  * sizeOfTree
		  * Determines the net size of the binary tree
		  * 
		  */
		 private void sizeOfTree(Graphics2D g2d) {
		     // The height allows one text row per possible path of the final length. For example,
		     // a font height of 15 gives hgt = 24, verticalSize = 24 * 8 = 192 and verticalLength
		     // = 48, and the width is the seed's width plus 2 plus 30 * 8. Revalidating after
		     // setPreferredSize lets the scroll pane update its scrollbars.
		     Font font = g2d.getFont();
		     FontMetrics metrics = g2d.getFontMetrics(font);
		     int hgt = metrics.getHeight() + 9;
		     int adv = metrics.stringWidth(seed) + 2;
			 verticalSize = (int)(hgt * Math.pow(2,numberOfGenerations));			 
			 horizontalSize = adv + (int)(H * Math.pow(2,numberOfGenerations));
			 Dimension area = new Dimension(horizontalSize, verticalSize);
			 // drawingPane13 here is the outer field, which refers to this same pane.
			 drawingPane13.setPreferredSize(area);
			 drawingPane13.revalidate();

			 verticalLength = verticalSize/4;
			 y00 = scale*centerY + verticalSize/2;
			 y11 = y00;
		}

		 /** ---------------------------------------------------
		  * drawStrings
		  * 
		  */
		 private void drawStrings(Graphics2D g2d) {
			 g2d.drawString(seed, x00, verticalSize - y00);	
			 
			 // As in BinaryEvo4, each label starts at the beginning of its node's last horizontal
			 // segment.
			 for (int i = 0; i < lastUsedPosition; i+=2) {
				 // path length is different from record to record
				 path = Record[i];
				 String s = Record[i+1];
				 Dimension target = new Dimension(x00,y00);
				 V = scale*verticalLength; // from path; depends on different generations 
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
				 g2d.drawString(s, target.width+1, verticalSize - target.height-1);	
			 }	
		 }
		 
		 @Override
		 protected void paintComponent(Graphics g) {
			 super.paintComponent(g);
			 
			 Graphics2D g2d = (Graphics2D) g;
             
             // The font is set before sizeOfTree, so the measured metrics match the text that is
             // drawn.
             Font font = new Font("Arial", Font.PLAIN, 12);
             g2d.setFont(font);   
             
				 g2d.setRenderingHint(
				 RenderingHints.KEY_ANTIALIASING,
				 RenderingHints.VALUE_ANTIALIAS_ON);
				 g2d.setColor(Color.red);
				 // sizeOfTree must run before the root line, drawTree and drawStrings, because
				 // they read verticalSize, verticalLength and the root's height.
				 sizeOfTree(g2d);
				 g2d.drawLine(x00, verticalSize - y00, x11, verticalSize - y11);
				 drawTree(g2d);
				 drawStrings(g2d);
		 }
	}
	     
	/** ---------------------------------------------------
	 * Create and show GUI
	 * 
	 */
	private static void createAndShowGUI() {

	     // pack sizes the frame from the preferred sizes, including the 500 by 500 scroll pane.
	     JFrame frame = new JFrame("BinaryEvo5");
	     frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	     JComponent newContentPane = new BinaryEvo5();
	     newContentPane.setOpaque(true);
	     frame.setContentPane(newContentPane);

	     // Display the window.
	     frame.pack();
	     frame.setVisible(true);
	 }

	/** ---------------------------------------------------
	 * Main routine
	 * 
	 */
	 public static void main(String[] args) {
		 // Builds the GUI and then runs the first evolution, both on the event dispatch thread.
		 SwingUtilities.invokeLater(new Runnable() {
			 @Override
			 public void run() {
				 createAndShowGUI();
				 evolution(); // invoking the major routine of the program 
			 }
		 });
	 }

}

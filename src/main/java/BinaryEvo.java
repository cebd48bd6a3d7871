/*
 * Runs a small evolutionary simulation over a binary tree and draws it in a scrollable Swing
 * window. Record stores the tree as alternating slots: an even slot holds a node's path of '0'/'1'
 * steps, and the next slot holds its text. evolution plants two roots carrying the seed text, then
 * lets only the newest generation reproduce for a fixed number of rounds. Each child gets a
 * randomly mutated copy of its parent's text. The drawing pane traces every recorded path and
 * writes each node's text on its last stroke, and the Reset button reruns the whole simulation.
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

public class BinaryEvo extends JPanel implements ActionListener  {

	// Auto-generated serial version ID.
	private static final long serialVersionUID = 1L;
	// Main components.
	private JPanel drawingPane8;
	// Important constants.
	// The size of the "page."
	private static int verticalSize = 800;
	private static int horizontalSize = 800;
	// The meaning is obvious.
	private static int scale = 16;
	private static int horizontalLength = 2;
	private static int verticalLength = 10;
	/**
	 * Three rounds of reproduction after the two roots, so paths reach length 4. Spreads are then
	 * V = 160, 80, 40, 20.
	 */
	private static int numberOfGenerations = 3;
	// Storage for alternating paths and strings of the tree nodes.
	private static String[] Record = new String[1000000];
	/**
	 * Index of the last filled slot, which is always a text slot, so paths sit at the even indices
	 * below it. Each node takes two slots, and with three rounds there are at most 2+4+8+16 = 30
	 * nodes, or 60 slots.
	 */
	private static int lastUsedPosition;
	private static String RESET_COMMAND = "Reset";
	private static String seed = "evolution is run and recorded over a binary tree";
	private static String Alphabet = "abcdefghijklmnopqrstuvwxyz ";
	private static int lengthAlf = Alphabet.length();
    private static Random r = new Random();
	/**
	 * Per-character mutation chance. About 5 of the 48 seed characters change per copy on average.
	 * A replacement is drawn from all 27 symbols, so it can equal the old character.
	 */
	private static double m = .1;
	/**
	 * r.nextInt(maxNumbChildren + 1) then gives 0, 1 or 2 children with equal chance.
	 */
	private static int maxNumbChildren = 2;

	public BinaryEvo() {
       
    	super(new BorderLayout());
        
    	// Button.
        JButton clearButton = new JButton(RESET_COMMAND);
        clearButton.setActionCommand(RESET_COMMAND);
        clearButton.addActionListener(this);
        clearButton.setVisible(true);

        drawingPane8 = new DrawingPane8();
        // The page the tree is drawn on, so the scroll pane can show all of it
        drawingPane8.setPreferredSize(new Dimension(horizontalSize, verticalSize));
        drawingPane8.add(clearButton);
        
        JScrollPane scroller = new JScrollPane(drawingPane8);

        add(scroller, BorderLayout.CENTER);
    }
	
	// Kicks in when reset button is clicked.
    @Override
	public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
	    // Reset reruns evolution from the seed, overwriting from slot 0. Leftover slots above the
	    // new lastUsedPosition are ignored by the drawing loops.
	    if (RESET_COMMAND.equals(command)) {
	    	evolution();
            repaint();
	    }
	}
    
    // Mutation operator.
	public static String mutation(String individual) {
		// Builds the copy one character at a time, so the mutant has the same length as the input;
		// an empty input gives "".
		String mutant = "";
		int lengthIndividual = individual.length();
		for (int i = 0; i < lengthIndividual; i++) {
			double p = r.nextDouble();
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
	
	// Reproduction method for leaves.
	private static void reproductionOfLeaves() {
		// The last path appended is always the deepest, because children are always added after
		// every existing entry. Only nodes of that length reproduce. If a round adds no children,
		// the same generation stays newest and is given another chance next round.
		String lastLeaf = Record[lastUsedPosition - 1];
		int maxLength = lastLeaf.length();
		// The start index is fixed when the loop begins, so children appended during the loop lie
		// above it and are not visited. The loop steps backward over path slots only.
		for (int i = lastUsedPosition - 1; i >= 0; i -= 2 ) {
			String fatherPath = Record[i];
			System.out.println("Nodee = " + i + "  " + fatherPath);
			if (fatherPath.length() == maxLength) {
			   // 0: no children, 1: one child, 2: two children.
			   int actualNumberOfChildren = r.nextInt(maxNumbChildren + 1);
			   System.out.println("Number of children = " + actualNumberOfChildren);
			   if (actualNumberOfChildren > 0) {
				   // The first child's direction is random and the second always takes the other
				   // one, so two siblings never share a path.
				   int t = r.nextInt(2);
				   String direction;
				   String childPath;
				   if (t == 0) {
					   direction = "0";
				   } else {
					   direction = "1";
				   }
				   childPath = fatherPath + direction;
				   lastUsedPosition += 1;
				   Record[lastUsedPosition] = childPath;
				   System.out.println("Path first = " + childPath);
				   lastUsedPosition += 1;
				   // The child's text is a mutated copy of the parent's text in slot i + 1. Two
				   // siblings are mutated independently.
				   Record[lastUsedPosition] = mutation(Record[i + 1]);
				   if (actualNumberOfChildren == 2) {
					   if (t == 0) {
						   direction = "1";
					   } else {
						   direction = "0";
					   }
					   childPath = fatherPath + direction;
					   System.out.println("Path second = " + childPath);
					   lastUsedPosition += 1;
					   Record[lastUsedPosition] = childPath;
					   lastUsedPosition += 1;
					   Record[lastUsedPosition] = mutation(Record[i + 1]);
				   }
			   }
			}
		}
	}

	// Central drawing class.
    public class DrawingPane8 extends JPanel {

        private static final long serialVersionUID = 1L;
    	/**
    	 * Computed once when the pane is built. The stem runs from (16, 416) to (48, 416), with H
    	 * = 32 and V starting at 160.
    	 */
    	int centerX = 1;
        int centerY = 1;
        int x00 = centerX * scale;
        int y00 = centerY *scale + (verticalSize / 2);
        int x11 = x00 + scale * horizontalLength;
        int y11 = y00;
        int H = scale * horizontalLength;
        int V = scale * verticalLength;
        /**
         * path, direction and V are scratch state shared by drawTree and drawStrings, and V is
         * reset before each path.
         */
        String path = "";
        char direction;

        private void drawTree(Graphics g) {
        	// Traces every recorded node's path from the stem's right end, including nodes that
        	// had no children. Shared prefixes are redrawn once per node that contains them.
        	for (int i = 0; i < lastUsedPosition; i = i+2) {
                path = Record[i];
                Dimension center = new Dimension(x11, y11);
	            V = scale * verticalLength;
	            for (int j = 0; j < path.length(); j++) {
	                direction = path.charAt(j);
	                int x0 = center.width;
	                int y0 = center.height;
	                int x1 = x0;
	                int y1;
	                if ( direction == '0' ) {
	                	y1 = y0 + V;
	                	center.height += V;
	                } else {
	                	y1 = y0 - V;
	                	center.height -= V;
	                }
    	                g.drawLine(x0, verticalSize - y0, x1, verticalSize - y1);
    	                g.drawLine(x1, verticalSize - y1, x1 + H , verticalSize - y1);
	                center.width += H;
	                // Halving from 160 keeps each level's spread larger than all spreads below it,
	                // so subtrees do not overlap.
	                V = V / 2;
	            }
            }
		}

        private void drawStrings(Graphics g) {
            // Starts from the stem's left end, one H behind the tree, so each text lands on the
            // left end of its node's last horizontal stroke.
            for (int i = 0; i < lastUsedPosition; i += 2) {
                path = Record[i];
                String s = Record[i + 1];
                Dimension target = new Dimension(x00, y00);
	            V = scale * verticalLength;
	            for (int j = 0; j < path.length(); j++) {
	                direction = path.charAt(j);
	                if ( direction == '0' ) {
	                	target.height += V;
	                } else {
	                	target.height -= V;
	                }
	                target.width += H;
	                V = V / 2;
	            }
	            // The offsets put the text one pixel right of the stroke and one pixel above it.
	            g.drawString(s, target.width + 1, verticalSize - target.height - 1);
            }
        }
     
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			// Draw a line from which the tree springs.
			g.setColor(Color.red);	
			g.drawLine(x00, verticalSize - y00, x11, verticalSize - y11);
	        // Draw the tree.
	        drawTree(g);
            // Draw the labels of the paths to the leaves.
           drawStrings(g);
		}
    }
    
    // A method to perform all the operations of the program.
    private static void evolution() {
		// The two roots "0" and "1" both carry the unmutated seed text.
		Record[0] = "0";
		Record[1] = seed;
		Record[2] = "1";
		Record[3] = seed;
		// Points at the second root's text slot, keeping lastUsedPosition on a text slot.
		lastUsedPosition = 3;
		int gen = 0;
		while (gen < numberOfGenerations) {
			System.out.println("gen = " + gen);
		    reproductionOfLeaves();
		    gen += 1;
		}
	}
    
	// Create and show GUI.
	private static void createAndShowGUI() {
        //Create and set up the window.
        JFrame frame = new JFrame("BinaryEvo");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        //Add content to the window.
        JComponent newContentPane = new BinaryEvo();
        frame.setContentPane(newContentPane);
        
        //set size
        frame.setSize(horizontalSize, verticalSize);
        
        //Display the window.
        frame.setVisible(true);
    }
    
    public static void main(String[] args) {
        //Schedule a job for the event-dispatching thread:
        //creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                createAndShowGUI();
                // Runs after the window is built but within the same event-dispatch task. Painting
                // also runs on this thread, so the first paint comes after Record is filled.
                evolution();
            }
        });
    }

}

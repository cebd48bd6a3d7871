/*
 * Draws the same five-level binary tree and labels as a traced-paths drawing, with the work split
 * between drawTree and drawStrings. Both methods share the pane's scratch fields path, direction
 * and V. On each paint, the leaf paths are regenerated first, then the red stem is drawn, then the
 * tree from the stem's right end, and finally the labels, so the text lies on top. y grows upward
 * and is flipped as verticalSize - y, so '0' rises on screen and '1' falls.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class BinaryBushDrawing7 extends JPanel {

	// Auto-generated serial version ID.
	private static final long serialVersionUID = 1L;
	// Main components.
	private JPanel drawingPane7;
	// Important constants.
	// The size of the "page."
	private static int verticalSize = 800;
	private static int horizontalSize = 800;
	// The meaning is obvious.
	private static int scale = 16;
	private static int horizontalLength = 2;
	private static int verticalLength = 8;
	/**
	 * The added pairs reach depths 4 and 5. "11111" ends at the lowest leaf of the tree, and its
	 * label sits on that leaf's last horizontal stroke.
	 */
	private static String[] Input = {"0", "a", "1", "b",
                                     "00", "aa", "01", "ab", "11", "bb",
                                     "010", "aba", "101", "bab", "110", "bba", "111", "bbb",
                                     "0000", "aaaa", "1111", "bbbb", "11111", "bbbbb"};
    private static int InputLength = Input.length;
    private static int inputhLength = Input[(InputLength - 1)].length();
    private static int numberOfGenerations = 5;
    /**
     * 2^5 = 32, one slot in pathsToLeaves per leaf.
     */
    private static int numberOfLeaves = (int) Math.pow(2, numberOfGenerations);
    private static String[] pathsToLeaves = new String[numberOfLeaves];

    public BinaryBushDrawing7() {
       
    	super(new BorderLayout());
        
        drawingPane7 = new DrawingPane7();
        // The page the bush is drawn on, so the scroll pane can show all of it
        drawingPane7.setPreferredSize(new Dimension(horizontalSize, verticalSize));
        
        JScrollPane scroller = new JScrollPane(drawingPane7);

        add(scroller, BorderLayout.CENTER);
    }
    
    public class DrawingPane7 extends JPanel {

        private static final long serialVersionUID = 1L;

		// Creates the string labels as paths of 0's and 1's to leaves.
        private void createPathsToLeaves(int numberOfGenerations) {
            // Leaf i's path is i in binary, left-padded with '0' to numberOfGenerations digits.
            // For example, 6 becomes "110", then "00110".
            int i = 0;
            while (i < numberOfLeaves) {
				String s = Integer.toBinaryString(i);
				int l = s.length();
				if (l < numberOfGenerations) {
					for (int k = l; k < numberOfGenerations; k++) {
						s = "0" + s;
					}
				}
				pathsToLeaves[i] = s;
				// Prints the 32 paths to standard output on every repaint.
				System.out.println(pathsToLeaves[i]);
	            i += 1;
			}
		}
	
        /**
         * Set once when the pane is built, from the outer class's static constants. The stem runs
         * from (16, 416) to (48, 416), with H = 32 and V = 128.
         */
        int centerX = 1;
        int centerY = 1;
        int x00 = centerX * scale;
        int y00 = centerY *scale + (verticalSize / 2);
        int x11 = x00 + scale * horizontalLength;
        int y11 = y00;
        int H = scale * horizontalLength;
        /**
         * V, path and direction are scratch state shared by drawTree and drawStrings. Each method
         * resets V to 128 before every path, so neither depends on what the other left behind.
         */
        int V = scale * verticalLength;
        String path = "";
        char direction;
        
        /**
         * Traces all 32 paths from the fork point (x11, y11), drawing a vertical and a horizontal
         * stroke per step. Common prefixes are redrawn once per leaf that shares them.
         */
        private void drawTree(Graphics g) {
        	for (int i = 0; i < numberOfLeaves; i++) {
                path = pathsToLeaves[i];
                Dimension center = new Dimension(x11, y11);
	            V = scale * verticalLength;
	            for (int j = 0; j < path.length(); j++) {
	                direction = path.charAt(j);
	                int x0 = center.width;
	                int y0 = center.height;
	                int x1 = x0;
	                int y1;
	                // '0' raises the model y, which moves the branch up after the screen flip; '1'
	                // moves it down.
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
	                // Integer halving gives 128, 64, 32, 16, 8 over five steps. Each level's
	                // spread is larger than the whole spread below it, so sibling subtrees stay
	                // apart.
	                V = V / 2;
	            }
            }
		}

        /**
         * Walks each labelled path from the stem's left end (x00, y00), one H behind the tree.
         * Each label therefore lands at the left end of its path's final horizontal stroke.
         */
        private void drawStrings(Graphics g) {
            for (int i = 0; i < InputLength; i += 2) {
                path = Input[i];
                String s = Input[i + 1];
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
        
		// Draws the binary tree on the drawing pane.
		@Override
		protected void paintComponent(Graphics g) {

			super.paintComponent(g);
			// Paths to leaves are created.
			createPathsToLeaves(numberOfGenerations);
			// Start from a point.
			g.setColor(Color.red);
			// drawTree starts where this stem ends, at (x11, y11).
			g.drawLine(x00, verticalSize - y00, x11, verticalSize - y11);	
	        // Draw the tree.
	        drawTree(g);
            // Draw the labels of the paths to the leaves.
           drawStrings(g);
		}
    }
    private static void createAndShowGUI() {
        //Create and set up the window.
        JFrame frame = new JFrame("BinaryBushDrawing7");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        //Add content to the window.
        JComponent newContentPane7 = new BinaryBushDrawing7();
        frame.setContentPane(newContentPane7);
        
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
            }
        });
    }

}

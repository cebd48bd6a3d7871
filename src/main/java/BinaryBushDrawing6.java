/*
 * Draws a complete five-level binary tree in a scrollable Swing window, then writes the labels of
 * Input at their path ends. Every leaf path is listed as a binary string and traced from the stem.
 * The paths are rebuilt into the shared pathsToLeaves array on every paint, just before the
 * tracing loop reads them. y grows upward and is flipped as verticalSize - y, so '0' rises on
 * screen and '1' falls.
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

public class BinaryBushDrawing6 extends JPanel {

	// Auto-generated serial version ID.
	private static final long serialVersionUID = 1L;
	// Main components.
	private JPanel drawingPane6;
	// Important constants.
	// The size of the "page."
	private static int verticalSize = 800;
	private static int horizontalSize = 800;
	// The meaning is obvious.
	private static int scale = 16;
	private static int horizontalLength = 2;
	private static int verticalLength = 8;
	private static String[] Input = {"0", "a", "1", "b",
                                     "00", "aa", "01", "ab", "11", "bb",
                                     "010", "aba", "101", "bab", "110", "bba", "111", "bbb"};
    private static int InputLength = Input.length;
    private static int inputhLength = Input[(InputLength - 1)].length();
    /**
     * Depth is fixed at 5 here rather than taken from Input. The tree therefore has 2^5 = 32
     * leaves, while the labels reach only depth 3.
     */
    private static int numberOfGenerations = 5;
    private static int numberOfLeaves = (int) Math.pow(2, numberOfGenerations);
    /**
     * Shared by every paint. It is completely refilled before each use, so no earlier contents
     * survive into drawing.
     */
    private static String[] pathsToLeaves = new String[numberOfLeaves];

    public BinaryBushDrawing6() {
       
    	super(new BorderLayout());
        
        drawingPane6 = new DrawingPane6();
        // The page the bush is drawn on, so the scroll pane can show all of it
        drawingPane6.setPreferredSize(new Dimension(horizontalSize, verticalSize));
        
        JScrollPane scroller = new JScrollPane(drawingPane6);

        add(scroller, BorderLayout.CENTER);
    }
    
    public class DrawingPane6 extends JPanel {

        private static final long serialVersionUID = 1L;

		// Creates the string labels as paths of 0's and 1's to leaves.
        private void createPathsToLeaves(int numberOfGenerations) {
            // Leaf i gets i written in binary and left-padded with '0' to numberOfGenerations
            // digits, so every path has full depth. For example, 5 gives "101", then "00101". The
            // first digit is the first step from the stem.
            int i = 0;
            while (i < numberOfLeaves) {
				String s = Integer.toBinaryString(i);
				int l = s.length();
				// Since i < 2^numberOfGenerations, the binary form is never longer than
				// numberOfGenerations. For i >= 16 no padding is needed.
				if (l < numberOfGenerations) {
					for (int k = l; k < numberOfGenerations; k++) {
						s = "0" + s;
					}
				}
				pathsToLeaves[i] = s;
				// Prints all 32 paths to standard output on every repaint.
				System.out.println(pathsToLeaves[i]);
	            i += 1;
			}
		}

		// Draws the branches that lead to the end of the paths.
		@Override
		protected void paintComponent(Graphics g) {

			// The paths are created next, before the tracing loop, which reads every slot of
			// pathsToLeaves.
			super.paintComponent(g);
			// Paths to leaves are created.
			createPathsToLeaves(numberOfGenerations);
			// Start from a point.
			g.setColor(Color.red);
            int centerX = 1;
            int centerY = 1;
            int x0 = centerX * scale;
            int y0 = centerY *scale + (verticalSize / 2);
            int x1 = x0 + scale * horizontalLength;
            int y1 = y0;
            g.drawLine(x0, verticalSize - y0, x1, verticalSize - y1);
            // Draw the leaves.
            int H = scale * horizontalLength;
            int V = scale * verticalLength;
            String path = "";
            // Each leaf is traced from the fork point (x1, y1), drawing a vertical stroke of V and
            // a horizontal one of H for every step. Shared prefixes are drawn again for each leaf,
            // so each first-level stroke is drawn 16 times over the same pixels.
            for (int i = 0; i < numberOfLeaves; i++) {
                path = pathsToLeaves[i];
                Dimension center = new Dimension(x1, y1);
	            // V restarts at 128 per leaf and halves each step: 128, 64, 32, 16, 8. A child's
	            // descendants spread at most 64+32+16+8 = 120 from it, less than the gap to its
	            // sibling, so subtrees never overlap.
	            V = scale * verticalLength;
	            for (int j = 0; j < path.length(); j++) {
	                char direction = path.charAt(j);
	                if ( direction == '0' ) {
	                	int x0f = center.width;
    	                int y0f = center.height;
    	                int x1f = x0f;
    	                int y1f = y0f + V;
    	                g.drawLine(x0f, verticalSize - y0f, x1f, verticalSize - y1f);
    	                g.drawLine(x1f, verticalSize - y1f, x1f + H , verticalSize - y1f);
	                	// center moves to the tip of the branch just drawn, which becomes the next
	                	// step's fork point.
	                	center.height += V;
	                } else {
	                	int x0f = center.width;
    	                int y0f = center.height;
    	                int x1f = x0f;
    	                int y1f = y0f - V;
    	                g.drawLine(x0f, verticalSize - y0f, x1f, verticalSize - y1f);
    	                g.drawLine(x1f, verticalSize - y1f, x1f + H , verticalSize - y1f);
	                	center.height -= V;
	                }
	                center.width += H;
	                V = V / 2;
	            }
            }
            // Draw the labels of the paths to the leaves.
            for (int i = 0; i < InputLength; i += 2) {
                // Labels start from (x0, y0), one H left of the fork point, so each lands on the
                // left end of its path's last horizontal stroke. With depth-3 paths they sit on
                // inner branches of the five-level tree.
                path = Input[i];
                String s = Input[i + 1];
                Dimension target = new Dimension(x0, y0);
	            V = scale * verticalLength;
	            for (int j = 0; j < path.length(); j++) {
	                char direction = path.charAt(j);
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
    }
    private static void createAndShowGUI() {
        //Create and set up the window.
        JFrame frame = new JFrame("BinaryBushDrawing6");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        //Add content to the window.
        JComponent newContentPane6 = new BinaryBushDrawing6();
        frame.setContentPane(newContentPane6);
        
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
                // Runs on the event-dispatch thread, scheduled by invokeLater.
                createAndShowGUI();
            }
        });
    }

}

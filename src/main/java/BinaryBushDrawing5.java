/*
 * Draws a red stem and a three-level binary bush in a scrollable Swing window, then writes each
 * label from Input at the end of its path. Positions are computed with y growing upward and turned
 * into screen positions as verticalSize - y, so a '0' step rises on screen and a '1' step falls.
 * Forks are drawn one generation at a time with drawU, and the vertical spread halves at each
 * level. Labels are then placed by a separate walk along each path.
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

public class BinaryBushDrawing5 extends JPanel {

	// Auto-generated serial version ID.
	private static final long serialVersionUID = 1L;
	// Main components.
	private JPanel drawingPane5;
	// Important constants.
	// The size of the "page."
	private static int verticalSize = 800;
	private static int horizontalSize = 800;
	// The meaning is obvious.
	private static int scale = 16;
	private static int horizontalLength = 2;
	private static int verticalLength = 8;
	/**
	 * Entries come in pairs. An even index holds a path of '0'/'1' steps from the root, and the
	 * next index holds the text drawn at its end. An odd-length array would make Input[i + 1] run
	 * past the end.
	 */
	private static String[] Input = {"0", "a", "1", "b",
                                     "00", "aa", "01", "ab", "11", "bb",
                                     "010", "aba", "101", "bab", "110", "bba", "111", "bbb"};
    private static int InputLength = Input.length;
    /**
     * The bush depth is the length of the final path, "111", which gives 3. A longer path placed
     * earlier would get a label but no branches.
     */
    private static int numberOfGenerations = Input[(InputLength - 1)].length();

    public BinaryBushDrawing5() {
       
    	super(new BorderLayout());
        
        drawingPane5 = new DrawingPane5();
        // The page the bush is drawn on, so the scroll pane can show all of it
        drawingPane5.setPreferredSize(new Dimension(horizontalSize, verticalSize));
        
        JScrollPane scroller = new JScrollPane(drawingPane5);

        add(scroller, BorderLayout.CENTER);
    }
    
    public class DrawingPane5 extends JPanel {

        private static final long serialVersionUID = 1L;

        /**
         * Draws one fork at center: a vertical stroke V up and another V down, each capped by a
         * stroke H long to the right. The right ends of those caps are the two child fork points.
         */
        private void drawU(Graphics g, Dimension center, int H, int V) {
        	int x0 = center.width;
            int y0 = center.height;
            int x1 = x0;
            int y1 = y0 + V;
            g.drawLine(x0, verticalSize - y0, x1, verticalSize - y1);
            g.drawLine(x1, verticalSize - y1, x1 + H , verticalSize - y1);
            y1 = y0 - V;
            g.drawLine(x0, verticalSize - y0, x1, verticalSize - y1);
            g.drawLine(x1, verticalSize - y1, x1 + H, verticalSize - y1);
			
		}

		// Draw the combined paths from start to leaves in the drawing pane.
		@Override
		protected void paintComponent(Graphics g) {

			super.paintComponent(g);

			// Start from a point.
			g.setColor(Color.red);
            int centerX = 1;
            int centerY = 1;
            int x0 = centerX * scale;
            // With scale 16 the stem runs from (16, 416) to (48, 416), and (x1, y1) is the first
            // fork point.
            int y0 = centerY *scale + (verticalSize / 2);
            int x1 = x0 + scale * horizontalLength;
            int y1 = y0;
            g.drawLine(x0, verticalSize - y0, x1, verticalSize - y1);
            // Draw the U's.
            int H = scale * horizontalLength;
            int V = scale * verticalLength;
            Dimension upperCenter = new Dimension(x1, y1);
            Dimension localCenter = new Dimension(0, 0);
            // Generation j has 2^(j-1) forks, one per node of the level above: 1, then 2, then 4.
            for (int j = 1; j < numberOfGenerations + 1; j++) {
            	double numberOfLeaves = Math.pow(2, j);
            	int numberOfU_s = (int) numberOfLeaves / 2;
            	localCenter.width = upperCenter.width;
            	localCenter.height = upperCenter.height;
            	for (int i = 0; i < numberOfU_s; i++ ) {
            		drawU(g, localCenter, H, V);
                    // Sibling fork points at one level lie 4V apart, where V is this level's
                    // spread. At level 2 (V = 64) they are 544 and 288, the two tips of the
                    // level-1 fork.
                    localCenter.height -= 4*V;
            	}
            	// upperCenter follows the all-'0' path, so each generation starts at its highest
            	// fork and counts downward. With V at 128, 64 and 32, the starts are 416, 544 and
            	// 608.
            	upperCenter.height += V;
            	upperCenter.width += H;
            	V = V / 2;
            	
            }
            // Draw the labels of the paths to the leaves.
            String path = "";
            // Labels start from the stem's left end (x0, y0), not the fork point. Each one
            // therefore ends one H short of its branch tip, on the left end of the path's last
            // horizontal stroke. For "0" that is (48, 544), while the stroke runs on to x 80.
            for (int i = 0; i < InputLength; i += 2) {
                path = Input[i];
                String s = Input[i + 1];
                Dimension target = new Dimension(x0, y0);
	            // V must restart at 128 because the fork loop above left it at 16.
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
	            // The +1 and -1 put the text one pixel right of the stroke and one pixel above it.
	            g.drawString(s, target.width + 1, verticalSize - target.height - 1);
            }
           
		}
    }
    private static void createAndShowGUI() {
        //Create and set up the window.
        JFrame frame = new JFrame("BinaryBushDrawing5");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        //Add content to the window.
        JComponent newContentPane5 = new BinaryBushDrawing5();
        frame.setContentPane(newContentPane5);
        
        //set size
        frame.setSize(horizontalSize, verticalSize);
        
        //Display the window.
        frame.setVisible(true);
    }
    
    /**
     * invokeLater builds the window on the event-dispatch thread, as Swing requires.
     */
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

/*
 * Draws the labelled sideways binary tree in a y-up model: every point is computed with y growing
 * upward and flipped to a screen row as verticalSize - y just before drawing. paintComponent keeps
 * the same generation loop and the same label walk through Input. As a result, the +V leg and its
 * Up label now appear above the -V leg on screen.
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

public class BinaryBushDrawing3    extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JPanel drawingPane3;
	// Y - up  -   X - right: screen y is verticalSize - y.
	private static int verticalSize = 800;
	/**
	 * Used only for the frame size; x needs no flipping because both systems grow to the right.
	 */
	private static int horizontalSize = 800;
	private static int scale = 16;
	private static int horizontalLength = 2;
	private static int verticalLength = 8; 
	
	// true tree depends on the order of this sequence.
	private static String[] Input = {"0", "a", "1", "b", "00", "aa", "01", "ab", "10", "ba", "11", "bb", 
			 "000", "aaa", "001", "aab", "010", "aba", "011", "abb", "100", "baa", "101", "bab", "110", "bba", "111", "bbb"    };	
		     
	private static int   numberOfNodes        = Input.length;
	
	/**
	 * Taken from the last entry, "bbb", so 3 generations; the table must end with a longest label.
	 */
	private static int   numberOfGenerations   = Input[numberOfNodes - 1].length();  

	 public BinaryBushDrawing3()
       {
	 super(new BorderLayout());
     // Create the drawing part
     drawingPane3 = new DrawingPane3();
     // The page the bush is drawn on, so the scroll pane can show all of it
     drawingPane3.setPreferredSize(new Dimension(horizontalSize, verticalSize));
     
   JScrollPane scroller = new JScrollPane(drawingPane3);
   add(scroller, BorderLayout.CENTER);
      }
      
      public class DrawingPane3 extends JPanel	    	    
     {
    
						private static final long serialVersionUID = 1L;
   	
     private void drawU(Graphics g, Dimension center, int H, int V, String Up, String Down)
     {
         int x0 = center.width;
         int y0 = center.height; 
         int x1 = x0;
         
         // up
         int y1 = y0 + V;
         // upper leg, upper horizontal
         g.drawLine(x0, verticalSize - y0, x1, verticalSize - y1); 
         g.drawLine(x1, verticalSize - y1, x1 + H, verticalSize - y1); 
         // The label starts one pixel right of the leg, with its baseline one pixel above the
         // stub, so the text clears the drawn line.
         g.drawString( Up, x1 + 1, verticalSize - y1 - 1);
                 
         // down
         y1 = y0 - V; 
         // lover leg, lover horizontal
         g.drawLine(x0, verticalSize - y0, x1, verticalSize - y1);
         g.drawLine(x1, verticalSize - y1, x1 + H, verticalSize - y1);
         g.drawString( Down, x1 + 1, verticalSize - y1 - 1);
         
     }
    
     protected void paintComponent(Graphics g)
     {
    	 super.paintComponent(g);

    	 g.setColor(Color.red);
    	 
    	 int centerX = 1;
    	 int centerY = 1;
    	 
    	 int x0, y0, x1, y1, H, V;
    	 Dimension localCenter, upperCenter;
    	 int stringPosition = 1;

    	
    	 x0 = scale  * centerX; 
    	 // Model height 416 maps to screen row 800 - 416 = 384; the first U then ends at model
    	 // heights 544 and 288, which are screen rows 256 and 512.
    	 y0 = scale * centerY + 400;
    	 x1 = x0 + scale * horizontalLength;
    	 y1 = y0;
    	 
	     
         //  upper horizontal 
         g.drawLine(x0, verticalSize - y0, x1, verticalSize - y1);
    	 H = scale * horizontalLength;

         
         V = scale * verticalLength;
         
         upperCenter = new Dimension (x1, y1); // the next center of the local one
         	         
         localCenter = new Dimension(0, 0); // local center
         
         String Up, Down;
         
         for (int j = 1; j < numberOfGenerations + 1; j++)
         {
        	 
        	 double numberOfLeaves = Math.pow(2.0, j);
        	 
        	 int numberOfU_s = (int) numberOfLeaves / 2;

        	 
        	 localCenter.width = upperCenter.width;
        	 localCenter.height = upperCenter.height;
        	 
        	 for (int i = 0; i < numberOfU_s; i++)
        	 {
        		 Up = Input[stringPosition];
        		 stringPosition = stringPosition + 2;
        		 Down = Input[stringPosition];
        		 // Same guard as the flat drawing: stringPosition moves by 2 per label and stops
        		 // at 27, the last label, after the final Down.
        		 if (stringPosition < numberOfNodes - 4) {stringPosition = stringPosition + 2;}
        		 drawU(g, localCenter, H, V, Up, Down);
        		 localCenter.height = localCenter.height - 4 * V;
        	 }

        	 // The next generation starts at the +V end of the first U, which in this drawing is
        	 // the topmost leg end on screen.
        	 upperCenter.height = upperCenter.height + V;
        	 upperCenter.width = upperCenter.width + H;
        	 V = V/2;
         }
         
     }
   }     

private static void createAndShowGUI() 
{
    //Create and set up the window.
    JFrame frame = new JFrame("BinaryBushDrawing3");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    //Create and set up the content pane.
    JComponent newContentPane3 = new BinaryBushDrawing3();
    frame.setContentPane(newContentPane3);
    // Sizes the frame with the same constants that drive the y flip.
    frame.setSize( horizontalSize, verticalSize);
    //Display the window.
    frame.setVisible(true);
}
    public static void main(String[ ] args)
    {
      // Builds and shows the frame on the Swing event dispatch thread.
      SwingUtilities.invokeLater(new Runnable() {
             public void run() {
               createAndShowGUI();
             }
          });
    }
    
}

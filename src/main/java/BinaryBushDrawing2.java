/*
 * Draws the same sideways binary tree at scale 16 and writes a label at the end of each leg. The
 * labels come from the Input table, which alternates an address and its label. paintComponent
 * walks the label slots in order, taking two per U shape, so the order of the table decides which
 * leg gets which label.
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

public class BinaryBushDrawing2    extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JPanel drawingPane2;
	private static int scale = 16;
	private static int horizontalLength = 2;
	private static int verticalLength = 8;
	
	// true tree depends on the order of this sequence.
	private static String[] Input = {"0", "a", "1", "b", "00", "aa", "01", "ab", "10", "ba", "11", "bb", 
			"000", "aaa", "001", "aab", "010", "aba", "011", "abb",
			"100", "baa", "101", "bab", "110", "bba", "111", "bbb"    };	
	private static int   numberOfNodes         = Input.length;
	/**
	 * Depth is taken from the length of the last entry, so the table must end with a longest
	 * label; here "bbb" gives 3 generations, 1+2+4 = 7 U shapes and 14 labels.
	 */
	private static int   numberOfGenerations   = Input[numberOfNodes - 1].length();  
	

	
	public BinaryBushDrawing2()
       {
	 super(new BorderLayout());
     // Create the drawing part
     drawingPane2 = new DrawingPane2();
     // The page the bush is drawn on, as large as the frame, so the scroll pane can show all of it
     drawingPane2.setPreferredSize(new Dimension(700, 800));
     
   JScrollPane scroller = new JScrollPane(drawingPane2);
   add(scroller, BorderLayout.CENTER);
      }
      
      public class DrawingPane2 extends JPanel	    	    
       {
    
						private static final long serialVersionUID = 1L;
   	
     /**
      * Same U as the plain drawing, plus the Up label at the height+V end and the Down label at
      * the height-V end, each string's baseline sitting on its leg end.
      */
     private void drawU(Graphics g, Dimension center, int H, int V, String Up, String Down)
     {
         int x0 = center.width;
         int y0 = center.height;
                 
         int x1 = x0; 
         int y1 = y0 + V;
         
         g.drawLine(x0, y0, x1, y1); // 	upper leg
         g.drawLine(x1, y1, x1 + H, y1); // upper horizontal
         g.drawString( Up, x1, y1);
         y1 = y0 - V; // lover leg
         g.drawLine(x0, y0, x1, y1);
         g.drawLine(x1, y1, x1 + H, y1);
         g.drawString( Down, x1, y1);
         
     }
     
     
     protected void paintComponent(Graphics g)
     {
    	 super.paintComponent(g);
    	 
    	 g.setColor(Color.red);
    	 
    	 int centerX = 1;
    	 int centerY = 1;
    	 
    	 int x0, y0, x1, y1, H, V;
    	 Dimension localCenter, upperCenter;
    	 // Starts at 1, the first label; odd indices hold labels and even indices hold addresses,
    	 // which this drawing never reads.
    	 int stringPosition = 1;
    	  	 
    	 x0 = scale  * centerX; 
    	 // The root sits 400 pixels down so that, with V = 128 at scale 16, all leg ends fall
    	 // between heights 192 and 640.
    	 y0 = scale * centerY + 400;
    	 x1 = x0 + scale * horizontalLength;
    	 y1 = y0;
    	 
	     
         //  upper horizontal 
         g.drawLine(x0, y0, x1, y1);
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
        		 // Moves to the next Up label except after the last pair: with 28 entries the
        		 // final U takes Up = Input[25] and Down = Input[27], and stringPosition stays at
        		 // 27, so it never indexes past the table.
        		 if (stringPosition < numberOfNodes - 4)
        		 {stringPosition = stringPosition + 2;}
        		 drawU(g, localCenter, H, V, Up, Down);
        		 localCenter.height = localCenter.height - 4 * V;
        	 }
         
        	 upperCenter.height = upperCenter.height + V;
        	 upperCenter.width = upperCenter.width + H;

        	 V = V/2;

         }
        	 
         
     }
   }   
     

private static void createAndShowGUI() {
    //Create and set up the window.
    JFrame frame = new JFrame("BinaryBushDrawing2");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    //Create and set up the content pane.
    JComponent newContentPane2 = new BinaryBushDrawing2();
    frame.setContentPane(newContentPane2);
    frame.setSize( 700, 800);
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

/*
 * Draws a sideways red binary tree in a scrollable Swing panel out of U shapes, each a vertical
 * bar through a center with a stub to the right at both ends. paintComponent draws one stub, then
 * each generation places twice as many U shapes on the previous stub ends, one stub further right
 * and with half the bar height.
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

public class BinaryBushDrawing    extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JPanel drawingPane;
	/**
	 * Seven generations draw 1+2+...+64 = 127 U shapes; V starts at 8*8 = 64 and halves to exactly
	 * 1 in the last one.
	 */
	private static int numberOfGenerations = 7;
	private static int scale = 8;
	private static int horizontalLength = 2;
	private static int verticalLength = 8; 
    
	public BinaryBushDrawing()
       {
	 super(new BorderLayout());
     // Create the drawing part
     drawingPane = new DrawingPane();
     // The bush reaches x 136 and y 335, so the scroll pane can show all of it
     drawingPane.setPreferredSize(new Dimension(150, 350));
     
   JScrollPane scroller = new JScrollPane(drawingPane);
   add(scroller, BorderLayout.CENTER);
      }
      
      public class DrawingPane extends JPanel	    	    
     {
    
						private static final long serialVersionUID = 1L;
    	
     private void drawU(Graphics g, Dimension center, int H, int V)
     {
         int x0 = center.width;
         int y0 = center.height;
                 
         int x1 = x0; 
         int y1 = y0 + V;
         
         g.drawLine(x0, y0, x1, y1); // 	upper leg
         g.drawLine(x1, y1, x1 + H, y1); // upper horizontal 
         y1 = y0 - V; // lover leg
         g.drawLine(x0, y0, x1, y1);
         g.drawLine(x1, y1, x1 + H, y1);	         
         
     }
     
    
     protected void paintComponent(Graphics g)
     {
    	 super.paintComponent(g);
    	 
    	 g.setColor(Color.red);
    	 
    	 int centerX = 1;
    	 int centerY = 1;
    	 
    	 int x0, y0, x1, y1, H, V;
    	 Dimension localCenter, upperCenter;
    	 
    	 x0 = scale * centerX; 
    	 y0 = scale * centerY + 200;
    	 x1 = x0 + scale * horizontalLength;
    	 y1 = y0;
    	 
	     
         //  upper horizontal 
         g.drawLine(x0, y0, x1, y1);
    	 H = scale * horizontalLength;

         
         V = scale * verticalLength;
         
         upperCenter = new Dimension (x1, y1); // the next center of the local one
         	         
         localCenter = new Dimension(0, 0); // local center
         
         // With scale 8 the first U is centered at (24, 208) with V = 64, so its stubs end at
         // heights 272 and 144, which is where generation 2 puts its centers.
         for (int j = 1; j < numberOfGenerations + 1; j++)
         {
        	 
        	 double numberOfLeaves = Math.pow(2.0, j);
        	 
        	 int numberOfU_s = (int) numberOfLeaves / 2;

        	 
        	 localCenter.width = upperCenter.width;
        	 localCenter.height = upperCenter.height;
        	 
        	 for (int i = 0; i < numberOfU_s; i++)
        	 {
        		 drawU(g, localCenter, H, V);
        		 // Centers are 4V apart and each U ends at +V and -V, so all leg ends lie 2V
        		 // apart, which is 4V of the next, halved generation.
        		 localCenter.height = localCenter.height - 4 * V;
        	 }
         
        	 upperCenter.height = upperCenter.height + V;
        	 upperCenter.width = upperCenter.width + H;
        	 
        	 // Integer division, so a generation past V = 1 would get V = 0 and draw flat U
        	 // shapes.
        	 V = V/2;

         }
         
     }
     }
     

private static void createAndShowGUI() {
    //Create and set up the window.
    JFrame frame = new JFrame("BinaryBushDrawing");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    //Create and set up the content pane.
    JComponent newContentPane = new BinaryBushDrawing();
    frame.setContentPane(newContentPane);
    frame.setSize( 200, 300);
    //Display the window.
    frame.setVisible(true);
}
    public static void main(String[ ] args)
    {
      // Creates the frame on the event dispatch thread, where Swing components must be built.
      SwingUtilities.invokeLater(new Runnable() {
             public void run() {
               createAndShowGUI();
             }
          });
    }
    
}

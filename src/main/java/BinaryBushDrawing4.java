/*
 * Draws the labelled y-up binary tree for a table that may leave out nodes, putting placeholder
 * text on legs whose address is absent. fullIndex turns each binary address into its breadth-first
 * slot number. paintComponent walks tree slots and table entries side by side: each U covers two
 * slots, and a label is used only when the next table address lands on one of them. paintComponent
 * also writes trace lines to standard output on every repaint.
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

public class BinaryBushDrawing4   extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JPanel drawingPane4;
	// Y - up  -   X - right: screen y is verticalSize - y.
	private static int verticalSize = 800;
	private static int horizontalSize = 800;
	private static int scale = 16;
	private static int horizontalLength = 2;
	private static int verticalLength = 8; 
	
	// true tree depends on the order of this sequence.
	private static String[] Input = {"0", "a", "1", "b", "00", "aa", "01", "ab", "11", "bb"    ,     
			                         "000", "aaa", "001", "aab", "010", "aba", "101", "bab", "110", "bba", "111", "bbb"    };	
		     
	/**
	 * Here the table has 22 entries; the addresses "10", "011" and "100" and their labels are
	 * absent, so those legs get placeholder text.
	 */
	private static int InputLength = Input.length;
	
	// number of generations
	private static int   numberOfGenerations   = Input[InputLength - 1].length();  
	
	/**
	 * When true, paintComponent prints the fullIndex of every address and each Even/Odd decision;
	 * print2 adds finer traces.
	 */
	private static boolean  print = true;  
	private static boolean  print2 = false;  
	
	   public BinaryBushDrawing4()
       {
	 super(new BorderLayout());
     // Create the drawing part
     drawingPane4 = new DrawingPane4();
     // The page the bush is drawn on, so the scroll pane can show all of it
     drawingPane4.setPreferredSize(new Dimension(horizontalSize, verticalSize));
     
   JScrollPane scroller = new JScrollPane(drawingPane4);
   add(scroller, BorderLayout.CENTER);
      }
      
      public class DrawingPane4 extends JPanel	    	    
     {
    
						private static final long serialVersionUID = 1L;
						   
    /**
     * Reads the string as a binary number, most significant character first; any character other
     * than '1' counts as 0, so "101" gives 4 + 0 + 1 = 5.
     */
    private int index(String s) // binary string to integer conversion 
    {
    	int   n = s.length();
        char  c = ' '; 
        int ind = 0;
        int bit = 0;
        
        for (int i = 0; i < n; i++)
        {
            c = s.charAt(i);
        	 if (c == '1') {bit = 1; } else {bit = 0;}
        	 ind = (int) (ind + bit * Math.pow(2.0, n - i - 1));
        }
        
        return ind;  
    }
    
    // position of the node in the whole tree: all shorter addresses come first
    private int fullIndex(String s)
    {
    	int n = s.length();
    	
    	int tail = 0;
    	
    	for (int k = 0; k < n; k++)
    	{
    	  tail = (int) (tail + Math.pow(2.0, k));	
    	}
    	
    	// The loop sums 2^0 through 2^(n-1) = 2^n - 1, the count of all shorter addresses
    	// including the empty root, and the -1 drops the root: "0" maps to 0, "01" to 3 + 1 - 1 =
    	// 3, and "111" to 7 + 7 - 1 = 13.
    	return tail + index(s) - 1;
     }
    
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
         g.drawString( Up, x1 + 1, verticalSize - y1 - 1);
                 
         // down
         y1 = y0 - V; 
         // lover leg, lover horizontal
         g.drawLine(x0, verticalSize - y0, x1, verticalSize - y1);
         g.drawLine(x1, verticalSize - y1, x1 + H, verticalSize - y1);
         g.drawString( Down, x1 + 1, verticalSize - y1 - 1);
         
     }
    
     /**
      * Trace helper, called only when print2 is set.
      */
     private void printInform(String binaryNotation, int arabicAddress, int positionInTree)
     {
    	 System.out.println(binaryNotation +  " -> " + arabicAddress);
    	 System.out.println(" positionInTree =  " + positionInTree);     	 
     }
     
     protected void paintComponent(Graphics g)
     {
    	 super.paintComponent(g);
   	
    	 if (print)
    	 {
    	 System.out.println("test for the fullIndex");
    	 for (int v = 0; v < InputLength; v = v + 2)
    	 {System.out.println(Input[v] + " " + fullIndex(Input[v]) + " " + Input[v+1]); }
    	}

    	 g.setColor(Color.red);
    	 
    	 int centerX = 1;
    	 int centerY = 1;
    	 
    	 int x0, y0, x1, y1, H, V, positionInTree;
    	 Dimension localCenter, upperCenter;
    	 int stringPosition;
    	 int addressPosition = 0;
    	 
    	 int arabicAddressAtInput; 
    	 int remainder;
    	 
    	 // State shared through the walk: addressPosition is the even index of the next unmatched
    	 // address, arabicAddressAtInput is its slot, stringPosition is its label, and
    	 // positionInTree is the slot of the current U's Up leg.
    	 String  addressBinNotation = Input[addressPosition]; // first
    	 arabicAddressAtInput = fullIndex(addressBinNotation); // first
    	 
    	 stringPosition = addressPosition + 1;
    	 
    	 positionInTree = 0; // first position in tree
    	
    	 x0 = scale  * centerX; 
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
        		 // These placeholders stay when the next table address belongs to neither leg of
        		 // this U.
        		 Up = "NothingUp";
        		 Down = "NothingDown";
        		 
        		 System.out.println();
        		 
        		 if (print2) {printInform(addressBinNotation, arabicAddressAtInput, positionInTree);}
        		     
        		 // Up legs take even slots and Down legs odd ones, so the address belongs to this
        		 // U when it equals positionInTree or the slot after it.
        		 if ( (arabicAddressAtInput == positionInTree) || (arabicAddressAtInput == (positionInTree + 1)) )
        			 { remainder = arabicAddressAtInput % 2;
        			 
        			   // An even slot is the Up leg; after taking its label, the next address is
        			   // loaded and compared with the Down slot, so a pair like "00" and "01"
        			   // fills one U.
        			   if (remainder == 0)
        			   {
        				 if (print) {System.out.println("Even");}
        				 Up = Input[stringPosition]; 
        				 if (print)  {System.out.println("Up = " + Up); }
        				 addressPosition = addressPosition + 2;
        				 if (addressPosition < InputLength)
        				 {
        				 addressBinNotation = Input[addressPosition];
        				 arabicAddressAtInput = fullIndex(addressBinNotation);
        				 }
        			 
        				 if (print2) {printInform(addressBinNotation, arabicAddressAtInput, positionInTree);}
        		     
        				 positionInTree = positionInTree + 1;
        				 
        				 if (print2) {printInform(addressBinNotation, arabicAddressAtInput, positionInTree);}

        				 // Down is the label two entries on, and addressPosition skips that
        				 // address too; when the next address lies further on, as "101" (slot 11)
        				 // after "010" (slot 8), Down keeps its placeholder.
        				 if (arabicAddressAtInput == positionInTree)
        				 {
        				  Down = Input[stringPosition + 2]; if (print2)   {System.out.println("Down = " + Down);}	
        			      addressPosition = addressPosition + 2;
        			      if (print2) {printInform(addressBinNotation, arabicAddressAtInput, positionInTree);}
        				  }
        			   }
        			   else
        			   {
        				   if (print) {System.out.println("Odd");}
        				   // An odd slot means the Up address is absent: in generation 2 the
        				   // address "11" has slot 5 while this U covers slots 4 and 5, so only
        				   // Down gets "bb".
        				   Down = Input[stringPosition];
        				   if (print) {System.out.println("Down = " + Down);}
        				   addressPosition = addressPosition + 2;
        				   positionInTree = positionInTree + 1;
        			   }
        			   
        	     }     	
        		 else {positionInTree = positionInTree + 1;} // neither leg of this U is in the table

        		 drawU(g, localCenter, H, V, Up, Down);
        		
        		 // Loads the next address and moves positionInTree to the next U's Up slot;
        		 // together with the step above, that makes two slots per U. Once all 22 entries
        		 // are used, no address is loaded, and the last one stays behind positionInTree.
        		 positionInTree = positionInTree + 1;
        		 if (addressPosition  < InputLength)
        		 {
        			 addressBinNotation = Input[addressPosition]; // next
                     arabicAddressAtInput = fullIndex(addressBinNotation);
            	     stringPosition = addressPosition + 1;
            	     
            	     if (print) {printInform(addressBinNotation, arabicAddressAtInput, positionInTree);}
            	 }
        
        		 localCenter.height = localCenter.height - 4 * V;
        	 }

        	 // Each generation moves right by H and starts at the +V end of its first U, as in the
        	 // other drawings.
        	 upperCenter.height = upperCenter.height + V;
        	 upperCenter.width = upperCenter.width + H;
        	 V = V/2;
         }
         
     }
   }     

	private static void createAndShowGUI() 
{
    //Create and set up the window.
    JFrame frame = new JFrame("BinaryBushDrawing4");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    //Create and set up the content pane.
    JComponent newContentPane4 = new BinaryBushDrawing4();
    frame.setContentPane(newContentPane4);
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

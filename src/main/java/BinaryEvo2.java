/*
 * Simulates evolution of strings over a binary tree and draws the result in a Swing window.
 * evolution() sets up two roots and calls reproductionOfLeaves() once for each later generation.
 * That method picks the entries with the longest address and hands each one to reproduce(), which
 * appends child address/individual pairs after everything already stored; each child individual is
 * a mutation() of its parent. All of this shares static state: the flat Record array,
 * lastUsedPosition, and fatherPath and actualNumberOfChildren, which must be set before
 * reproduce() runs. DrawingPane9 reads Record up to lastUsedPosition and draws each address as a
 * bent path with its individual at the end; Reset reruns evolution and repaints.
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

/*
 * The array Record contains pairs of entries: a binary string (the address over the tree)
 * at an even position, followed by an individual (a sequence of letters in the alphabet
 * ab.....z and the space) at the next odd position, i.e.
 * 
 * Record[0] = 0
 * Record[1] = adghhhgffvgh
 * Record[2] = 1
 * Record[3] = sdgggvgh
 * Record[4] = 10
 * Record[5] = sdgcgvgh
 *  
 * etc.
 * Parents' entries are followed by their children's entries.
 * Binary strings (addresses over the tree) are the parent's address with "0" or "1" appended.
 * They are followed by individuals, which are determined by mutation of the parent's individual.
 *  
 *  Click "Reset" for reset       
 */

public class BinaryEvo2 extends  JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	private JPanel drawingPane9;
	/**
	 * The two roots count as generation 1, so evolution() runs 4 rounds of growth and addresses
	 * reach at most 5 bits.
	 */
	private static int numberOfGenerations = 5; 
	private static int verticalSize = 1000;
    private static int horizontalSize = 800;
    private static int scale = 16;
    private static int horizontalLength = 2;
    private static int verticalLength = 14;
	/**
	 * Entries past lastUsedPosition may be left over from an earlier run and are never read.
	 */
	private static String Record[] = new String[1000000]; 
	/**
	 * Always odd, because entries are written in pairs; the newest address sits at
	 * lastUsedPosition - 1.
	 */
	private static int lastUsedPosition;
	private static String RESET_COMMAND = "Reset";
	private static String seed = "evolution is run and recorded over a binary tree";
	private static String Alphabet = "abcdefghijklmnopqrstuvwxyz "  ;
	private static int lengthAlf = Alphabet.length();
	private static Random r = new Random();
	private static double m = 0.10; // m is the mutation rate
	private static int maxNumbChildren = 2;
	/**
	 * Passes the parent's address from reproductionOfLeaves() to reproduce(); childPath is
	 * overwritten for each child.
	 */
	private static String fatherPath;
	private static String childPath;
	/**
	 * Drawn in reproductionOfLeaves() and read inside reproduce() when it decides on the second
	 * child.
	 */
	private static int actualNumberOfChildren;
	
	public BinaryEvo2() {
	       super(new BorderLayout());
	   
	   
	    /* Set up the buttons  */     
	    
	    JButton clearButton = new JButton(RESET_COMMAND);
	    clearButton.setActionCommand(RESET_COMMAND);
	   
	    clearButton.addActionListener(this);
	    clearButton.setVisible(true);
	    
	    this.drawingPane9 = new DrawingPane9();
	    // The root's row, verticalSize - 416, plus 2V below it: the lowest branches end up to 18 px
	    // below the page, and the scroll pane can show all of them
	    drawingPane9.setPreferredSize(new Dimension(horizontalSize, verticalSize - 416 + 2 * scale * verticalLength));
	    
	    /* Add buttons to the drawing panel  */  
	    
	    drawingPane9.add(clearButton); 
	    
	    
	    /* Scroll panel around the drawing panel */
	    
	    JScrollPane scroller = new JScrollPane(drawingPane9);
	    add(scroller,BorderLayout.CENTER);
	       
	 }

	  /**
	   * evolution() starts writing again at index 0 and resets lastUsedPosition, so the old tree
	   * is replaced rather than extended.
	   */
	  public void actionPerformed(ActionEvent e) {
	   
	    String command = e.getActionCommand();

	    /* Reset button: the evolution process is rerun  */  
	    
	    if (RESET_COMMAND.equals(command)) {
	      evolution();
	      repaint();
	    }
	  } 
	  
	  /**
	   * Returns a string of the same length in which each character, independently with
	   * probability m, is replaced by a uniformly drawn alphabet character, which may equal the
	   * old one. With the 48-character seed and m = 0.10, about 4.8 positions are redrawn on
	   * average.
	   */
	  public static String mutation(String individual)
	  {
		  String mutant = "";
		 
		  int lengthIndividual = individual.length();
		  for (int i =0; i < lengthIndividual; i++)
		  {
			  double p = r.nextDouble();
			  if (p < m)
				{
				    int l = r.nextInt(lengthAlf);
				    char c = Alphabet.charAt(l);
				    mutant = mutant + c;
				}
			  else
			  {
				  mutant = mutant + individual.charAt(i);
			  }
		  }
		  return mutant;
	  }
	  
	  /**
	   * i is the even index of the parent's address, and the parent individual is read from i + 1;
	   * each child's individual is an independent mutation of it.
	   */
	  public static void reproduce(int i)
	  {
		  String direction;
		  int t = r.nextInt(2);
		  if (t == 0) direction = "0"; else direction = "1";
		  // The first child's bit is random, so either branch may be the one filled when only one
		  // child is added.
		  childPath = fatherPath + direction;
		  lastUsedPosition = lastUsedPosition + 1;
		  Record[lastUsedPosition] = childPath;
		  lastUsedPosition = lastUsedPosition + 1;
		  // Written right after its address, keeping the even/odd pairing that every reader relies
		  // on.
		  Record[lastUsedPosition] = mutation(Record[i + 1]);
		  
		  if (actualNumberOfChildren == 1)
		  {
			  // The sibling takes the opposite bit, so two children of one parent never share an
			  // address.
			  if (t == 0) direction = "1"; else direction = "0";
			  childPath = fatherPath + direction;
			  lastUsedPosition = lastUsedPosition + 1;
			  Record[lastUsedPosition] = childPath;
			  lastUsedPosition = lastUsedPosition + 1;
			  Record[lastUsedPosition] = mutation(Record[i + 1]);  
		  }
		  
	  }
	  
	  /**
	   * Children are always appended after existing entries, so the newest address is also the
	   * longest, and its length marks the leaves.
	   */
	  private static void reproductionOfLeaves()
	  {
		  String lastLeaf = Record[lastUsedPosition - 1];
		  int maxLength = lastLeaf.length();
		  // Taking into account only the leaves (individuals at the currently deepest generation) to grow further
		  // addresses are at even positions; lastUsedPosition - 1 is always even
		 for (int i = lastUsedPosition - 1; i >= 0; i = i - 2) { 
			   // The loop bound is fixed at the start and the loop runs downward, so pairs
			   // appended during this pass are never visited.
			   fatherPath = Record[i];
			  if (fatherPath.length() == maxLength)
			  {
				  // Gives 0, 1 or 2 with equal chance. If every leaf draws 0, the next round sees
				  // the same maxLength and tries the same leaves again.
				  actualNumberOfChildren = r.nextInt(maxNumbChildren + 1);
				  if (actualNumberOfChildren > 0) { reproduce(i);}  
			  }
		}   
	  } 
	  
	  private static void evolution()
	  {
		// Root "0" keeps the unchanged seed while root "1" gets a mutant of it.
		Record[0] = "0"; // first child
		Record[1] = seed;
		Record[2] = "1"; // second child 
		Record[3] = mutation(seed);
		// addresses on the tree are put at even positions, they are followed by their individuals which are put at odd positions
		
		lastUsedPosition = 3; // last position used so far over Record 
		
		for (int gen = 1; gen < numberOfGenerations; gen++) {
			reproductionOfLeaves();
		}
	  }
 
	
	 public class DrawingPane9 extends JPanel {
			private static final long serialVersionUID = 1L;

	 	 /* Note that in a canvas as the one used here, with height verticalSize, 
	 	 * the origin (0,0) is completely 
	 	 * in the top-left corner. Increasing x values move to the right irrespective of the size of the window, 
	 	 * increasing y values move down, irrespective of the size of the window
	 	 * 
	 	 */  
	 	 int centerX = 1;
	 	 int centerY = 1;
	 	 int x00 = scale*centerX;
	 	 /**
	 	  * Coordinates here grow upward, and each drawing call flips them with verticalSize - y,
	 	  * so the root level y00 = 416 lands at screen y 584.
	 	  */
	 	 int y00 = scale*centerY + 400;
	 	 int x11 = x00 + scale*horizontalLength;
	     int y11 = y00;
	    
	    /**
	     * H is the fixed 32-pixel step per level; V is scratch, reset to 224 for each address and
	     * halved per bit.
	     */
	    int H = scale*horizontalLength;
	    int V = scale*verticalLength;
	    char direction;
	    
	    String path = "";
	    
	    /* Draw the lines of the tree */
	    
	    private void drawTree(Graphics g)
	    {
	    	// Even indices below lastUsedPosition are exactly the addresses. Each address redraws
	    	// its whole route from the root, so shared prefixes are drawn several times.
	    	for (int i = 0; i < lastUsedPosition; i = i + 2) {
	    		path = Record[i]; 
	    		Dimension center = new Dimension(x11,y11);
	    		
		    	V = scale*verticalLength; // vertical length resets to its initial value at each different individual 
		    	
		    	for(int j = 0; j < path.length(); j++)
		    	{
			  	 
			  	 direction = path.charAt(j);
			  	 int x0 = center.width;
			  	 int y0 = center.height;
			  	 int x1 = x0;
			  	 int y1; 
			    
			  	 if (direction == '0')
			  	 {
			  		 // A '0' moves up on screen and a '1' moves down. The two children of address
			  		 // "1" step with V = 112, so they end 224 pixels apart.
			  		 y1 = y0 + V;
			  		 center.height = center.height + V;
			  	 }
			  	 else
			  	 {
			  		 y1 = y0 - V;
			  		 center.height = center.height - V;
			  	 }
			    
			  	 // Each bit draws a vertical segment and then a horizontal one, so "10" goes down
			  	 // 224, right 32, up 112 and right 32 from (48, 416).
			  	 g.drawLine(x0, verticalSize - y0, x1, verticalSize - y1) ;
			     g.drawLine(x1, verticalSize - y1, x1 + H, verticalSize - y1 );
			     center.width = center.width + H; 
			  	
			  	 // For at most 5 bits the halving is exact: 224, 112, 56, 28, 14.
			  	 V = V/2;
		    	}
	    	}
	    }
	    
	    /* Draw the individuals at the end of their addresses */
	    
	    private void drawStrings(Graphics g)
	    {
	    	for (int i = 0; i < lastUsedPosition; i = i + 2) { 
	    		path = Record[i];
	    		String s = Record[i + 1];
	    		
	    		// Starts one H left of the tree's start, so the label's x ends at the left end of
	    		// the address's final horizontal segment.
	    		Dimension target = new Dimension(x00,y00);
	    		
		    	V = scale*verticalLength;
		    	
		    	for(int j =0; j < path.length(); j++)
		    	{
			  	 
			  	 direction = path.charAt(j);
			     if (direction == '0')
			  	 {
			  		 target.height = target.height + V;
			  	 }
			  	 else
			  	 {
			  		 target.height = target.height - V;
			  	 }
			  	 
			    target.width = target.width + H;
			  	 V = V/2;
		    	}
		    	// The +1 and -1 put the text just right of that segment's start and one pixel
		    	// above it.
		    	g.drawString(s, target.width + 1, verticalSize - target.height - 1);
	    	}
	    }

	    @Override
	    protected void paintComponent(Graphics g)
	    {
	        super.paintComponent(g);
	    	
	    	// The short stub from (x00, y00) to (x11, y11) joins the two root branches; lines and
	    	// labels are all drawn in red.
	    	g.setColor(Color.red);
	    	
	    	//Set origin
	    	
		    g.drawLine(x00, verticalSize - y00, x11, verticalSize - y11 );
	        
	    	drawTree(g);
	    	drawStrings(g);
	       }
	}
 
	  /**
	   * Create a frame named "BinaryEvo"
	   */
	  private static void createAndShowGUI() {
	    
	    JFrame frame = new JFrame("BinaryEvo");
	    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	    
	    // Add content to the window.
	    
	    JComponent newContentPane = new BinaryEvo2();
	    
	    frame.setContentPane(newContentPane);
	    // Display the window.
	   
	    frame.setSize(horizontalSize, verticalSize);
	    frame.setVisible(true);
	      
	  }

	  public static void main(String[] args) {
	    
	    SwingUtilities.invokeLater(new Runnable() {
	      public void run() {
	    		createAndShowGUI();
	    		// Runs in the same event-thread task as the window setup, so Record is filled
	    		// before later paint events on that thread read it.
	    		evolution();
	      }
	    });
	  }
}

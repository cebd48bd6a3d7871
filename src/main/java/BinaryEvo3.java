/*
 * Simulates evolution of strings over a binary tree and shows the result in a Swing window. Each
 * child joins a prefix of its parent to the suffix of a randomly chosen leaf of the same
 * generation, and the result is then mutated. evolution() starts from two mutants of the seed and
 * calls reproductionOfLeaves() once per later generation. That method first lists the deepest
 * entries with findLeaves(), then lets reproduce() append one or two child pairs per leaf, built
 * by recombination() followed by mutation(). Static state ties the steps together: Record and
 * lastUsedPosition, the leaves list, and fatherPath and actualNumberOfChildren, which are set just
 * before each reproduce() call. DrawingPane10 draws each address as a bent path labelled with its
 * individual, and Reset reruns everything.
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
	 * Same as the previous version except that this evolution is sex based,
	 * only between the leaves.
	 * 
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
	 * They are followed by individuals, which are determined by recombination of the parent's
	 * individual with the individual of a random leaf, followed by mutation.
	 *  
	 *  Type in Command Prompt: java BinaryEvo3
	 *  Click "Reset" for reset       
	 */

public class BinaryEvo3 extends  JPanel implements ActionListener {
		private static final long serialVersionUID = 1L;
		private JPanel drawingPane10;
		/**
		 * The two roots count as generation 1, so 4 growth rounds follow and addresses reach at
		 * most 5 bits.
		 */
		private static int numberOfGenerations = 5; 
		private static int verticalSize = 800;
	    private static int horizontalSize = 800;
	    private static int scale = 16;
	    private static int horizontalLength = 2;
	    /**
	     * Steps of 176, 88, 44, 22 and 11 px add up to 341, so five levels either way of the root's
	     * row 384 stay inside the 800-px panel, and the highest label, on row 42, clears the Reset
	     * button at the panel's top.
	     */
	    private static int verticalLength = 11;
	    /**
	     * At most N leaves in one generation fit in leaves, and Record holds at most N
	     * address/individual pairs.
	     */
	    private static int N = 10000; // capacity for leaves; Record holds 2*N entries
		private static String Record[] = new String[2*N];
		private static String RESET_COMMAND = "Reset";
		private static String seed = "evolution is run and recorded over a binary tree";
		private static String Alphabet = "abcdefghijklmnopqrstuvwxyz "  ;
		private static int lengthAlf = Alphabet.length();
		private static Random r = new Random();
		private static double m = 0.10; // m is the mutation rate
		private static int maxNumbChildren = 2;
		private static String fatherPath;
		private static String childPath;
		private static int actualNumberOfChildren;
		/**
		 * Always odd, because entries are written in pairs; the newest address sits at
		 * lastUsedPosition - 1.
		 */
		private static int lastUsedPosition;
		
		/* the following method creates the buttons,  
		 * and the panels	
		 */  
		public BinaryEvo3() {
		       super(new BorderLayout());
			   
			    /* Set up the buttons  */     
			    
			    JButton clearButton = new JButton(RESET_COMMAND);
			    clearButton.setActionCommand(RESET_COMMAND);
			   
			    clearButton.addActionListener(this);
			    clearButton.setVisible(true);
			    
			    this.drawingPane10 = new DrawingPane10();
			    // The page the tree is drawn on, so the scroll pane can show all of it
			    drawingPane10.setPreferredSize(new Dimension(horizontalSize, verticalSize));
			    
			    /* Add buttons to the drawing panel  */  
			    
			    drawingPane10.add(clearButton); 
			    
			    
			    /* Scroll panel around the drawing panel */
			    
			    JScrollPane scroller = new JScrollPane(drawingPane10);
			    add(scroller,BorderLayout.CENTER);
		       
		 }

		  /**
		   * evolution() rewrites from index 0 and resets lastUsedPosition, replacing the old tree
		   * before repaint() redraws it.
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
		   * Returns a string of the same length in which each character, with probability m, is
		   * replaced by a uniformly drawn alphabet character, possibly the same one; with 48
		   * characters and m = 0.10, about 4.8 are redrawn on average.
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
		   * Refilled at the start of every round and read by recombination(). After findLeaves(),
		   * numberOfLeaves is always at least 1, because the newest address has the maximal length
		   * itself.
		   */
		  private static int numberOfLeaves = N;
		  private static int[] leaves = new int[N];
		  /**
		   * Scans from the end, so leaves is in descending index order. With "0", "1", "10", "11"
		   * at indices 0, 2, 4, 6, it records 6 and then 4, and sets numberOfLeaves to 2.
		   */
		  public static void findLeaves()
		  {
				int counter = 0;
				String lastLeaf = Record[lastUsedPosition - 1];
				int maxLength = lastLeaf.length();
				// Taking into account only the leaves (individuals at the currently deepest generation) to grow further
				// addresses are at even positions; lastUsedPosition - 1 is always even
			   	for (int i = lastUsedPosition - 1; i >= 0; i = i - 2) { 
				   // Only scratch here; reproductionOfLeaves() sets fatherPath again for each leaf
				   // before reproduce() reads it.
				   fatherPath = Record[i];
				    if (fatherPath.length() == maxLength)
				    { 
				    	leaves[counter] = i;
				    	counter++;
				    }
				}
			   	numberOfLeaves	= counter;
		  }
		  
		  /**
		   * When true, every recombination prints the cut site and the three strings to standard
		   * output.
		   */
		  private static boolean print = true;
		  /**
		   * The parent at even index i gives the characters before a random cut, and a uniformly
		   * drawn leaf gives the rest. That leaf may be the parent itself. For example, parent
		   * "abcd", partner "wxyz" and recSite 2 give "abyz".
		   */
		  public static String recombination(int i)
		  {
			  String s = Record[i+1];
			  String s1 = "";
			  int recSite = 0;
			  // This local m is the string length and hides the static mutation rate m within this
			  // method.
			  int m = s.length();
			  if (m > 0)
			  {
				  // recSite lies in 0 to m - 1, so the partner always supplies at least the last
				  // character; an empty parent skips the draw and keeps recSite 0.
				  recSite = r.nextInt(m);
				  s1 = s.substring(0, recSite);
			  }
			  int k = r.nextInt(numberOfLeaves);
			  String t = Record[leaves[k]+1];
			  // Cannot go out of range, because mutation() and this cut both keep lengths, so
			  // every individual is as long as the 48-character seed.
			  String t2 = t.substring(recSite);
			  String output = s1 + t2;
			  if (print)
			  {
				  System.out.println("Recombination");
				  System.out.println("recSite = " + recSite);
				  System.out.println(s);
				  System.out.println(t);
				  System.out.println(output);
			  }
			  return output;
		  }
		  
		  /**
		   * i is the even index of the parent's address; fatherPath must already hold that
		   * address.
		   */
		  public static void reproduce(int i)
		  {
			  String direction;
			  int t = r.nextInt(2);
			  if (t == 0) direction = "0"; else direction = "1";
			  childPath = fatherPath + direction;
			  lastUsedPosition = lastUsedPosition + 1;
			  Record[lastUsedPosition] = childPath;
			  lastUsedPosition = lastUsedPosition + 1;
			  // Each child draws its own cut and partner, so siblings can differ even before
			  // mutation.
			  String s = recombination(i);
			  Record[lastUsedPosition] = mutation(s);
		
			  // A draw of 2 adds the sibling on the opposite bit; a draw of 1 keeps only the
			  // first, randomly placed child.
			  if (actualNumberOfChildren == 2)
			  {
				  if (t == 0) direction = "1"; else direction = "0";
				  childPath = fatherPath + direction;
				  lastUsedPosition = lastUsedPosition + 1;
				  Record[lastUsedPosition] = childPath;
				  lastUsedPosition = lastUsedPosition + 1;
				  s = recombination(i);
				  Record[lastUsedPosition] = mutation(s);  
			  }
			  
		  }
		  
		  private static void reproductionOfLeaves()
		  {
			  // Runs once per round before any child exists, so new children are neither
			  // reproduced nor picked as partners until the next round.
			  findLeaves();
			  for (int i = 0; i < numberOfLeaves; i++)
			  {
				  int position = leaves[i];
				  fatherPath = Record[position];
				  // 0, 1 or 2 with equal chance. If every leaf draws 0, the next round lists the
				  // same leaves again.
				  actualNumberOfChildren = r.nextInt(maxNumbChildren + 1);
				  if (actualNumberOfChildren > 0) { reproduce(position);}  
			  }
		  }
		  
		  private static void evolution()
		  {
			Record[0] = "0"; // first child
			// Both roots are independent mutants, so the seed itself is never stored in Record.
			Record[1] = mutation(seed);
			Record[2] = "1"; // second child 
			Record[3] = mutation(seed);
			// addresses on the tree are put at even positions, they are followed by their individuals which are put at odd positions
			
			lastUsedPosition = 3; // last position used so far over Record 
			
			for (int gen = 1; gen < numberOfGenerations; gen++) {
				reproductionOfLeaves();
			}
		  }
	 
		
		 public class DrawingPane10 extends JPanel {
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
		 	  * Coordinates here grow upward and are flipped with verticalSize - y, so with
		 	  * verticalSize = 800 the root level 416 lands at screen y 384.
		 	  */
		 	 int y00 = scale*centerY + 400;
		 	 int x11 = x00 + scale*horizontalLength;
		     int y11 = y00;
		    
		    /**
		     * H is the fixed 32-pixel step per level; V is scratch, reset to 176 for each address
		     * and halved per bit.
		     */
		    int H = scale*horizontalLength;
		    int V = scale*verticalLength;
		    char direction;
		    
		    String path = "";
		    
		    /* Draw the lines of the tree */
		    
		    private void drawTree(Graphics g)
		    {
		    	// Even indices below lastUsedPosition are exactly the addresses; each route is
		    	// redrawn from the root, so shared prefixes overlap.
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
				  		 // A '0' moves up on screen and a '1' moves down. The children of "1" step
				  		 // with V = 88 and end 176 pixels apart.
				  		 y1 = y0 + V;
				  		 center.height = center.height + V;
				  	 }
				  	 else
				  	 {
				  		 y1 = y0 - V;
				  		 center.height = center.height - V;
				  	 }
				    
				  	 // Each bit draws a vertical segment and then a horizontal one of length H;
				  	 // "10" goes down 176, right 32, up 88 and right 32 from (48, 416).
				  	 g.drawLine(x0, verticalSize - y0, x1, verticalSize - y1) ;
				     g.drawLine(x1, verticalSize - y1, x1 + H, verticalSize - y1 );
				     center.width = center.width + H; 
				  	
				  	 V = V/2;
			    	}
		    	}
		    }
		    
		    /* Draw the individuals at the end of their addresses */
		    
		    private void drawStrings(Graphics g)
		    {
		    	// Neither root individual equals the seed, so it is written separately at the
		    	// stub's left end.
		    	g.drawString(seed, x00, verticalSize - y00); // write the seed at the origin
		    	for (int i = 0; i < lastUsedPosition; i = i + 2) { 
		    		path = Record[i];
		    		String s = Record[i + 1];
		    		
		    		// Starts one H left of the tree's start, so the label lands at the left end of
		    		// the address's last horizontal segment.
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
		    	
		    	// Stub, branches and labels are all drawn in red, in that order.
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
		    
		    JComponent newContentPane = new BinaryEvo3();
		    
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

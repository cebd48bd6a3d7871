/*
 * Grows a random genealogy of text genotypes and draws it as a binary tree. The static array
 * Record holds path/genotype pairs. evolution seeds two mutated copies of seed. Each round,
 * findLeaves picks the entries with the longest path, and each such leaf gets zero to two
 * children. A child's genotype is a recombination with a random leaf, then mutated. The inner
 * panel draws every path as a chain of vertical and horizontal segments and writes the genotype at
 * its end. evolution must have filled Record before painting, and Reset reruns it and repaints.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class  BinaryEvo6 extends JPanel
                              implements ActionListener {
    private static final long serialVersionUID = 1L;
	private JPanel drawingPane14;
	JScrollPane scroller;
	  
	
	/**
	 * Each round adds one character to the newest paths, and evolution runs numberOfGenerations-1
	 * rounds after seeding length-1 paths, so the longest paths reach this many characters.
	 */
	private static int numberOfGenerations = 8;		// number of generations which the evolution consists of
	private static int verticalSize;			    // a parameter the calculation of the size of the tree
	private static int horizontalSize;				// a parameter the calculation of the size of the tree
	private static int scale = 1;
	private static int horizontalLength = 30;
	private static int verticalLength;              // a parameter to control the vertical length of the branches of the tree
	private static int N = 10000;                    // maximal number of population size 
	/**
	 * Even index k holds a path of '0'/'1' characters and k+1 holds its genotype, so the array
	 * holds at most N pairs. Entries are appended generation by generation, so path lengths never
	 * decrease along the array.
	 */
	private static String Record[] = new String [2*N];		 // space to record the genotypes of the population at each generation of each tree
	private static String RESET_COMMAND = "Reset";
	private static String seed = "evolution is run and recorded over a binary tree"; // initial genotype
	private static String Alphabet = "abcdefghijklmnopqrstuvwxyz ";					// letters used to build a mutant genotype
	private static int lengthAlf = Alphabet.length();		 				         // length of the alphabet
	private static Random r = new Random();							                 // random generator
	/**
	 * Each character is replaced independently with this probability, so the 48-character seed
	 * gets about 4.8 replacements on average. A replacement can draw the same character, a 1 in 27
	 * chance.
	 */
	private static double m = 0.1;														// mutation rate mutation per locus
	/**
	 * reproductionOfLeaves draws a count from 0 to this value inclusive, so with 2 each of none,
	 * one or two children has probability one third.
	 */
	private static int maxNumbChildren = 2; // maximum number of children per reproductive event
	/**
	 * Holds the current parent's path only after reproductionOfLeaves assigns it for a leaf,
	 * because findLeaves overwrites it during its scan.
	 */
	private static String fatherPath;
	private static String childPath;
	/**
	 * Set per leaf by reproductionOfLeaves; reproduce reads it to decide on a second child.
	 */
	private static int actualNumberOfChildren;
	/**
	 * Always odd: evolution sets it to 3 and every child adds 2. So lastUsedPosition-1 is always
	 * the newest path.
	 */
	private static int lastUsedPosition; // last used entry for Record[]; each even entry holds a path,
                                        // the following odd entry holds the genotype of that path
	public BinaryEvo6() 
	{
	    super(new BorderLayout());

	    //Create the settings panel.
    
	    JButton clearButton = new JButton(RESET_COMMAND);
	    clearButton.setActionCommand(RESET_COMMAND);
	    clearButton.addActionListener(this);
	    clearButton.setVisible(true);
	    JPanel instructionPanel = new JPanel(new GridLayout(0, 1));
	    instructionPanel.setFocusable(true);
	    instructionPanel.add(clearButton);


	    //Create the drawing area.
	    drawingPane14 = new drawingPane14();
	    drawingPane14.setBackground(Color.white);

	    //Put everything together.
	    JScrollPane scroller = new JScrollPane(drawingPane14);
	    scroller.setPreferredSize(new Dimension(500,500));

	    add(instructionPanel, BorderLayout.PAGE_END);
	    add(scroller, BorderLayout.CENTER);
	}

	/**
	 * Reset rebuilds Record from index 0. Older entries past the new lastUsedPosition stay in the
	 * array but are ignored, because every reader stops at lastUsedPosition.
	 */
	public void actionPerformed(ActionEvent e) 
	{
	    String command = e.getActionCommand();
	    if (RESET_COMMAND.equals(command)) 
		{
	    	// running evolution of the tree on reset command
	    	evolution();
	    	this.repaint();
	    }
	}
    
    /**
     * Builds a new string one character at a time, so the result always has the input's length and
     * an empty input gives an empty result.
     */
    public static String mutation (String individual) 	// generator to gain mutant of the individual
    {
    	String mutant = "";
    	int l;
    	char c;
    	int lengthIndividual = individual.length();
    	int i;
    	
    	// mutation event
    	for (i=0; i<lengthIndividual; i++)
    	{
    		double p = r.nextDouble();
    		if (p < m)
    		{
    			//random generator will choose the letter "l" per mutation 
    			l = r.nextInt(lengthAlf);
    			// taking the letter "l" from the alphabet
    			c = Alphabet.charAt(l);
    			// putting the letter "l" into the place of individual ([i])
        		mutant = mutant + c;
    		}
    		else
    			
    			// in case no mutation event, just the same element of the individual is taken
    		{
    			mutant = mutant + individual.charAt(i);
    		}
    	}
    	return mutant;
    }
	  
	/**
	 * Filled by findLeaves: leaves[0..numberOfLeaves) are the even Record indices of the newest
	 * generation's paths.
	 */
	private static int numberOfLeaves = N;
	private static int leaves[] = new int[N];
	/**
	 * Relies on the last path being the longest, which holds because Record is appended generation
	 * by generation. It scans backward over even indices and keeps every path of that length,
	 * newest first. Example: right after seeding, lastUsedPosition is 3 and maxLength is 1, so
	 * leaves becomes {2, 0} and numberOfLeaves is 2.
	 */
	public static void findLeaves()				// finds last generation lineages (leaves) among the whole generation columns 
	{
		int k;
		int counter = 0;
		// the length of the last leaves determines the beginning of  the last generation in the columns
		String lastLeaf = Record[lastUsedPosition-1];
		int maxLength = lastLeaf.length();
			// going back through the whole record to find last generation
		  for (k = lastUsedPosition-1; k >=0; k = k - 2)
			{
				// Uses the shared fatherPath as scratch; shorter paths are skipped, but the scan
				// always runs down to index 0.
				fatherPath = Record[k];
				// leaves are located  alternatively from the end which are sorted by its length 
				if(fatherPath.length()==maxLength)
				{
					leaves[counter] = k;
					counter++;
				}
			}
		  numberOfLeaves = counter;
	}

	/**
	 * When true, every recombination writes its site, both parents and the result to standard
	 * output.
	 */
	private static boolean print = true; 
	/**
	 * Joins the prefix of leaf i's genotype before a random site with the suffix of a random
	 * leaf's genotype from that site on, so the child keeps the parents' length. Example:
	 * s="abcd", t="wxyz", recSite=1 gives "a"+"xyz"="axyz". The partner can be leaf i itself. Needs
	 * findLeaves to have run for the current generation.
	 */
	public static String recombination (int i)		// recombines the allele of leaf "i" with the allele of a random leaf
	{
		// 															first allele 
		String s = Record[i+1];
		// no recombination site yet
		String s1 = "";
		int k;
		String t;							// second allele 
		String t2;							// piece of second allele 
		String output;
		int recSite = 0;					// recombination site

		// This local m shadows the mutation rate; here it is the length of the first genotype.
		int m = s.length();
		// there is recombination site except for alleles with length m=0
		if (m>0)
		{
			// recombination site is between 0 and m-1
			recSite = r.nextInt(m);
			// the first allele is before recSite
			s1 = s.substring(0, recSite);
		}
	// randomly choosing the second parent among all leaves
		k = r.nextInt(numberOfLeaves);
		// leaves[k] is a path index, so +1 reads that leaf's genotype.
		t = Record[leaves[k]+1];
	// the piece of the second allele runs from recSite to end
		t2 = t.substring(recSite);
	// output is a sequence made of the first and the second allele
		output = s1 + t2;
	// optional trace of the recombination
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
 * Appends one or two children of the leaf at Record index i. The first child takes a random
 * direction. A second child, added only when actualNumberOfChildren is 2, takes the other, so
 * siblings never share a path. Example: fatherPath "01" with t=1 gives "011", then "010". The
 * caller must set fatherPath and actualNumberOfChildren first.
 */
public static void reproduce(int i)		// generate children of the leave (which is passed onto the function as "i")
{
	// i is position of the leave in the alleles
	// random number calculates the first child; which can have path of "0" or "1" above father path
	int t = r.nextInt(2);
	String direction;
	if (t==0)
		direction = "0";
	else
		direction = "1";
	// picking the right path for the branch designated to the first child  
	childPath = fatherPath + direction;
	// taking the next free terrain to place the pair of allele for the first child
	lastUsedPosition++;
	// putting the father path in that place
	Record[lastUsedPosition] = childPath;
	// now going from child path to the allele position for the first child
	lastUsedPosition++;
	// getting recombination and then mutating the gained allele
	String s=recombination(i);
	// putting the child allele after its parental label  
	Record[lastUsedPosition] = mutation(s);
	// engender the second child if applicable,
	if (actualNumberOfChildren == 2)
	{
		// if first child is laid in branch "0" the second -if engender- goes in "1"
		if (t==0)
        	direction = "1";
        else
		    // or first child is laid in branch "1" the second -if engender- goes in "0"
        	direction = "0";
		// choosing the branch for the second child 
		childPath = fatherPath + direction;
		// settling in the directioned path makes the actual path for the second child 
		lastUsedPosition++;
		// The path goes into the even slot and the genotype into the next odd slot, keeping the
		// pairing that findLeaves and both painters rely on.
		Record[lastUsedPosition] = childPath;
		// attach the allele made of recombination plus mutation to the second childs path 
		lastUsedPosition++;
		// Each child draws its own partner and site, so siblings usually differ.
		String h = recombination(i);
		Record[lastUsedPosition] = mutation(h);
	}
}

	// function to engender progeny of the last generation sequentially 
	private static void reproductionOfLeaves()		 
	{	// finds the position of the last generation leaves in the table
		// Must run before the loop. The leaves array is a snapshot, so children appended during
		// this round, with longer paths, are not treated as parents until the next round.
		findLeaves();
		int i;
		int position;
		//going through the number of leaves
		for (i=0; i<numberOfLeaves; i++)
		{
			// reading each position their load
			position = leaves[i];
			// each leave is a father; lays its path first
			fatherPath = Record[position];
			// a random number to decide about having none, one or two children is drawn
			actualNumberOfChildren = r.nextInt(maxNumbChildren+1);
			// if the number of children is greater than zero children are engendered by the dad  
			if (actualNumberOfChildren > 0)
				reproduce(position);	
		}
	}

	// start seeding start and continues reproduction of leaves output is a binary tree  
	private static void evolution()
	{
		// Starts from two entries, "0" and "1", each an independent mutant of seed. seed itself
		// appears only as the label of the red stem.
		Record[0]="0";
		// a mutant of the seed starts the first branch in the "0" direction 
		Record[1] = mutation(seed);
		Record[2]="1";
		// same for the second branch but in the "1" direction
		Record[3] = mutation(seed);
		// old last used position is 3 but it's increased for the latest reproduction 
		lastUsedPosition = 3;
		int gen;
		// number of times reproduction of last generation repeated is one less than number of displayed generations
		for(gen = 1; gen < numberOfGenerations; gen++)
		{
			// With 8 generations this runs 7 rounds. If a round produces no children, the next
			// findLeaves finds the same leaves again.
			reproductionOfLeaves();
		}
	}  
	
/**
 * Stores every y as a height above the bottom and flips it with verticalSize - y when drawing. The
 * start and stem heights are set by sizeOfTree from the verticalSize it computes, so the root sits
 * in the middle of the canvas.
 */
public class drawingPane14
	extends JPanel {
		private static final long serialVersionUID = 1L;
		int centerX = 1;
		int centerY = 1;
		int x00 = scale * centerX;													// start point of the extrinsicate line of 
		int y00 = (scale * centerY) + (verticalSize/2);								// binary tree
		int x11 = x00 + (scale * horizontalLength);									// end point of the extrinsicate line of the
		int y11 = y00;																// binary tree
		int H = scale * horizontalLength;											// horizontal length of the branches
		/**
		 * Shared by drawTree and drawStrings and reset at the start of each path, since both halve
		 * it per level.
		 */
		int V = scale * verticalLength;												// vertical length of the branches

		String path = "";
		char direction;
	/**
	 * sizeOfTree first recomputes verticalSize and verticalLength from the font, before the red
	 * stem, drawTree and drawStrings use them.
	 */
	protected void paintComponent(Graphics g) 
	{
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D)g;
		Font f = new Font("Arial",Font.PLAIN,12); // assigning a font to the space that's shaping the tree
		g2d.setFont(f);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, // getting the rendering hints    
	        RenderingHints.VALUE_ANTIALIAS_ON);
		
	  	// calculating the size of the tree from the very branch scale to the end of the generations
	  	// calculation of the size of the tree based on its span and the number of times each branch is recorded
	  	sizeOfTree(g2d);
	  	// setting the color of the extrinsic line of the binary tree
	  	g2d.setColor(Color.red);
	  	// the extrinsic line runs from its start point (x00, y00) to (x11, y11)
	  	g2d.drawLine(x00, verticalSize-y00, x11, (verticalSize - y11));
	  	// running the draw tree of the function 
	  	drawTree(g2d);
	  	// running the sting drawing function
	  	drawStrings(g2d);

	}
	
	/**
	 * For each path, starts at the stem's end. For every character it draws a vertical segment of
	 * length V, then a horizontal one of length H, halving V each level. Example: verticalLength
	 * 1536 gives forks of 1536, 768, 384 and so on. Shared prefixes land on the same pixels, so
	 * each ancestor appears as one branch.
	 */
	private void drawTree(Graphics2D g2d)
	{
	  	// Steps by 2 over path slots only; because lastUsedPosition is odd, the newest path at
	  	// lastUsedPosition-1 is included.
	  	for (int i = 0; i< lastUsedPosition; i=i+2)						// going through all the indiviuals' genotype
		{																//  recorded in the alleles
			// 																							lineage
			path = Record[i];
		  	 // setting furthest point of a lineage
			Dimension center = new Dimension(x11,y11);
			// scaling up the vertical length of the branch according to its nesting position
			V = scale * verticalLength;
			// adding up the horizontal and vertical length of the branches from the start of the lineage to the end
			for (int j=0; j < path.length(); j++)						// to finally draw the lineage of each individual 
		  	{
		  		direction = path.charAt(j);
		  	 	// polar coordinates as one level of nesting
		  		int x0 = center.width;					// x0 is width of center point
		        int y0 = center.height;                 // y0 is height of center point
		        int x1 = x0;                            // the left end width point>> x1
		        int y1;						            // the left end height point>> y1
		        // '0' raises the stored height, which places the branch higher on screen after the
		        // flip; '1' lowers it.
		        if (direction == '0')		            // 0 direction in left angle
		        	{
		        		y1 = y0 + V;                     // making the height of the left point bigger 
		        		center.height = center.height + V;     // shifting up the height end point for the vertical value   
		        	}
		        else
		        	{
		        		y1 = y0 - V;
		        		center.height = center.height - V;
		        	}
		        // drawing two lines to make the polar coordinates
		        g2d.drawLine(x0, verticalSize-y0, x1, (verticalSize-y1));
				g2d.drawLine(x1, (verticalSize-y1), x1+H, (verticalSize-y1));
				// shifting up the end horizontal point for the horizontal length
				center.width = center.width + H;
				// sets the line for each pair of nesting narrower than the previous
				V = V/2;
			}
	   	}
	}
	/**
	 * Allows one text line plus 9 pixels for each of the 2^numberOfGenerations possible leaves.
	 * With a font height of 15 and 8 generations that is 24*256 = 6144, and verticalLength becomes
	 * 1536, so the first fork spans half the height. Setting the preferred size and revalidating
	 * lets the scroll pane scroll over the whole tree.
	 */
	private void sizeOfTree(Graphics2D g2d)
	{
		Font f = g2d.getFont();
	  	FontMetrics metrics = g2d.getFontMetrics(f);
	  	// allocating a basic height and width for the labels
	  	int hgt = metrics.getHeight()+9;
	  	int lengthText = metrics.stringWidth(seed)+2;

	  	verticalSize = (int) (hgt * (Math.pow(2, numberOfGenerations)));					// the height doubles with each generation 
	  	horizontalSize = lengthText + (int) (H * (Math.pow(2, numberOfGenerations)));		// the width of the branches plus room for a label 
	  	Dimension area = new Dimension(horizontalSize, verticalSize);						// setting the total size of the tree from the start point to the last layer
	  	drawingPane14.setPreferredSize(area);											// setting the preferred size of the tree
	  	drawingPane14.revalidate();														// letting the drawn tree to expand accordingly
	  	verticalLength = verticalSize/4;												// the vertical length of the first branches is a quarter of the height 
	  	y00 = (scale * centerY) + (verticalSize/2);
	  	y11 = y00;
	  	
	}
	/**
	 * Repeats drawTree's walk without drawing lines to find where each path ends, then writes the
	 * genotype just right of and above that point. The walk starts at x00, one H before drawTree's
	 * start, so each label sits where its path's last horizontal segment begins.
	 */
	private void drawStrings(Graphics2D g2d)
	{
			g2d.drawString(seed, x00, ((verticalSize - y00)));						// writing initial model genotype at the staring point
			for (int i = 0; i<lastUsedPosition; i=i+2)
			{
				// getting all the lineages  s space
			    path = Record[i];
				String s = Record[i+1];
				Dimension target = new Dimension(x00,y00);		// drawing style at the center
				// target is a fresh object for each path, so moving it never shifts another
				// path's start.
				V = scale * verticalLength;
				
				// the length of a pair lines locating vertically and horizontally to construct the lineage of the individual
				for (int j=0; j < path.length(); j++) 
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
				// drawing the gained allele at the end of each lineage 
			    g2d.drawString(s, target.width+1, ((verticalSize - target.height)-1));
			}
	}
}
private static void createAndShowGUI() 
{
	// Create and set up the window.
	JFrame frame = new JFrame("BinaryEvo6");
	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	// Create and set up the content pane.
	JComponent newContentPane = new BinaryEvo6();
	newContentPane.setOpaque(true); 				// content panes must be opaque
	frame.setContentPane(newContentPane);
	// Display the window.
	frame.pack();
	frame.setVisible(true);
}
	
public static void main(String[] args) 
{
	// Schedule a job for the event-dispatching thread:
	SwingUtilities.invokeLater(new Runnable() 
		{
		// Builds the window and then fills Record in the same event-thread task, so the evolution
		// is complete before the queued first paint runs.
		public void run()
	    {
			createAndShowGUI();
	    	// runs the evolution
			evolution();
	    } 
	});
	   }
}

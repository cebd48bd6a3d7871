/*
 * Grows and draws the same kind of tree, but each genotype carries a sex: a genotype starting with
 * '$' is male, others female. findLeaves splits the newest generation into male and female lists,
 * and only female leaves reproduce. A child's genotype joins the mother's prefix with a random
 * male leaf's suffix, is mutated, and is made male at random by prefixing '$'. evolution seeds one
 * male and one female branch and must run before painting; Reset reruns it and repaints.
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

public class  BinaryEvo7 extends JPanel
                              implements ActionListener {
    private static final long serialVersionUID = 1L;
	private JPanel drawingPane15;
	JScrollPane scroller;
	  
	
	/**
	 * Three rounds after seeding, so paths reach 4 characters.
	 */
	private static int numberOfGenerations = 4;		// number of generations which the evolution consists of
	private static int verticalSize;			    // a parameter the calculation of the size of the tree
	private static int horizontalSize;				// a parameter the calculation of the size of the tree
	private static int scale = 1;
	private static int horizontalLength = 30;
	private static int verticalLength;              // a parameter to control the vertical length of the branches of the tree
	private static int N = 10000;                    // maximal number of population size 
	/**
	 * Same path/genotype pairing as before. Male genotypes carry '$' as their first character, and
	 * it is drawn as part of the label.
	 */
	private static String Record[] = new String [2*N];		 // space to record the genotypes of the population at each generation of each tree
	private static String RESET_COMMAND = "Reset";
	private static String seed = "evolution is run and recorded over a binary tree"; // initial genotype
	private static String Alphabet = "abcdefghijklmnopqrstuvwxyz ";					// letters used to build a mutant genotype
	private static int lengthAlf = Alphabet.length();		 				         // length of the alphabet
	private static Random r = new Random();							                 // random generator
	private static double m = 0.1;														// mutation rate mutation per locus
	/**
	 * reproductionOfLeaves draws 0, 1 or 2 children per female leaf, each with probability one
	 * third.
	 */
	private static int maxNumbChildren = 2; // maximum number of children per female per reproductive event
	private static String fatherPath;
	private static String childPath;
	private static int actualNumberOfChildren;
	/**
	 * Always odd: evolution sets it to 3 and bearChild adds 2 per child, so lastUsedPosition-1 is
	 * the newest path.
	 */
	private static int lastUsedPosition; // last used entry for Record[]; each even entry holds a path,
                                        // the following odd entry holds the genotype of that path
	public BinaryEvo7() 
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
	    drawingPane15 = new drawingPane15();
	    drawingPane15.setBackground(Color.white);

	    //Put everything together.
	    JScrollPane scroller = new JScrollPane(drawingPane15);
	    scroller.setPreferredSize(new Dimension(500,500));

	    add(instructionPanel, BorderLayout.PAGE_END);
	    add(scroller, BorderLayout.CENTER);
	}

	/**
	 * Reset reseeds Record from index 0; later leftover entries are ignored because every reader
	 * stops at lastUsedPosition.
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
     * Keeps the input's length. bearChild calls it before adding the sex marker, so '$' is never
     * replaced, and it is never introduced because Alphabet does not contain it.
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
	 * Each list holds even Record indices of newest-generation paths. Its counter is reset to zero
	 * at the start of every findLeaves.
	 */
	private static int[] maleLeaves = new int[N];
	private static int[] femaleLeaves = new int[N];
	private static int counterMaleLeaves;
	private static int counterFemaleLeaves;

	/**
	 * Keeps every path of the greatest length, as in the asexual version, and sorts it by the
	 * first character of its genotype, so every leaf genotype must be non-empty. Example: after
	 * seeding, the scan meets index 2 first (female) and then index 0 (male, Record[1] starts with
	 * '$'). That gives femaleLeaves={2} and maleLeaves={0}.
	 */
	public static void findLeaves()				// finds last generation lineages (leaves) among the whole generation columns 
	{										    // collects male and female leaves separately 
		int k;
		// the length of the last leaves determines the beginning of  the last generation in the columns
		String lastLeaf = Record[lastUsedPosition-1];
		int maxLength = lastLeaf.length();
		counterMaleLeaves = 0;
		counterFemaleLeaves = 0;
		// going back through the whole record to find last generation
		  for (k = lastUsedPosition-1; k >=0; k = k - 2)
		  {
			// fatherPath is used here as scratch; reproductionOfLeaves reassigns it per female
			// leaf afterwards.
			fatherPath = Record[k];
				// leaves are located  alternatively from the end which are sorted by its length 
			if(fatherPath.length()==maxLength)
			{
				// checking lineage male or female
				String s = Record[k+1];
				if (s.charAt(0) == '$')
				{
					maleLeaves[counterMaleLeaves] = k;
					counterMaleLeaves++;
				}
				else
				{
					femaleLeaves[counterFemaleLeaves] = k;
					counterFemaleLeaves++;
				}
			}
		  }

	}

	private static boolean print = false; 
	/**
	 * Joins the female leaf's prefix before a random site with a random male leaf's suffix after
	 * recSite+1. The male's leading '$' shifts its characters by one, so equal-length genotypes
	 * keep their length. Example: s="abcd", t="$wxyz", recSite=1 gives "a"+"xyz"="axyz". With no
	 * male leaf, the mother's genotype passes on whole, before mutation.
	 */
	public static String recombination (int i)		// randomly chooses a site for the parental alleles to  recombine
	// first an recombination site is chosen then the site is used to recombine the both alleles
	
	{
		// 															first allele 
		String s = Record[i+1];
		// no recombination site yet
		String s1 = "";
		int k;
		String t;							// second allele, taken from a male leaf
		String t2;							// piece of the male second allele 
		String output;                      // this is the sequence of output
		int recSite = 0;					// recombination site

		int m = s.length();
		// there is recombination site except for alleles with length m=0
		if (m>0)
		{
			// recombination site is between 0 and m-1
			recSite = r.nextInt(m);
			// the first allele is before recSite
			s1 = s.substring(0, recSite);
		}
		// Random.nextInt rejects a bound of zero, so the no-male case must be handled before
		// drawing a partner.
		if (counterMaleLeaves > 0)
		{
	// randomly choosing the second parent, male
			k = r.nextInt(counterMaleLeaves);
			t = Record[maleLeaves[k]+1];
	// the piece of the male allele includes after recSite to end
			t2 = t.substring(recSite+1);
	// output is a sequence made of offspring inheriting the first allele then a male t2
			output = s1 + t2;
			if (print)
			{
				System.out.println("Recombination");
				System.out.println("recSite = " + recSite);
				System.out.println(s);
				System.out.println(t);
				System.out.println(output);
			}
		}
		else
		{
			// no male available, the first allele is inherited unchanged
			output = s;
		}

		return output;
		
	}
	
	/**
	 * Appends one child at the next two slots: path fatherPath+direction, then a genotype built by
	 * recombination and mutation from leaf i. The caller must set fatherPath, and findLeaves must
	 * have run this round.
	 */
	public static void bearChild(int i, String direction)
	{
		// labels the GPS 
		childPath = fatherPath + direction;
		// taking the next free terrain to place the pair of allele for a child
		lastUsedPosition++;
		// putting the father path in that place
		Record[lastUsedPosition] = childPath;
		// getting recombination from the parent's record and then mutating the gained allele
		String s=recombination(i);
		// Mutation runs before the sex marker is added, so the marker is never altered.
		s=mutation(s);
		// now going from child path to the allele position for the child
		lastUsedPosition++;
		// randomly choosing sex of the offspring
		int sex = r.nextInt(2);
		// Each child is male with probability one half.
		if (sex == 1)
		{
			//making female allele a male allele by placing the sign "$" at the beginning of the allele
			Record[lastUsedPosition] = "$" + s;
		}
		else
			// female offspring is due 
		{
			Record[lastUsedPosition] = s;
		}
	}
	  
	/**
	 * i is a female leaf's path index. The first child takes a random direction and a second
	 * child, if any, the opposite one. Example: fatherPath "10" with t=0 gives "100", then "101".
	 */
	public static void reproduce(int i)
	{
		// i is position of the residual female leave in the alleles

		// random number calculates the first child; which can have path of "0" or "1" above father path
		int t = r.nextInt(2);
		String direction;
		// selecting direction for the first biological child either down or up
		if (t==0)
			direction = "0";
		else
			direction = "1";
		    // branching out the biological tree and providing the biological child with its path code
			bearChild(i,direction);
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
			bearChild(i,direction);
		}
	}

	// function to engender progeny female of the last generation sequentially 
	private static void reproductionOfLeaves()		 
	{	// finds the position of the last generation females and males in the table 
		// Snapshot of the newest generation; children appended by bearChild during the loop have
		// longer paths and wait for the next round.
		findLeaves();
		int i;
		int position;
		//going through all number of female residual lineages
		for (i=0; i<counterFemaleLeaves; i++)
		{
			// reading each female GPS and their genes first
			position = femaleLeaves[i];
			// laying down biological the genetic footprint of the female would be passed onto the child and future lineage 
			fatherPath = Record[position];
			// a random number decides about having none, one or two offspring
			actualNumberOfChildren = r.nextInt(maxNumbChildren+1);
			// if the number of children is greater than zero children are engendered by the female parent
			if (actualNumberOfChildren > 0)
				reproduce(position);	
		}
	}

	// start seeding start and continues reproduction of leaves output is a binary tree  
	private static void evolution()
	{
		// Seeds a male on "0" and a female on "1", so the first round has one mother and one
		// possible partner. If a generation has no female leaf, no children are added and later
		// rounds find the same leaves again.
		Record[0]="0";
		// a mutant of the seed starts the first branch in the "0" direction 
		Record[1] = "$" + mutation(seed); // first step is creation of male sex
		Record[2]="1";
		// same for the second branch but in the "1" direction
		Record[3] = mutation(seed);
		// old last used position is 3 but it's increased for the latest reproduction 
		lastUsedPosition = 3;
		int gen;
		// number of times reproduction of last generation repeated is one less than number of displayed generations
		for(gen = 1; gen < numberOfGenerations; gen++)
		{
			// numberOfGenerations 4 gives three rounds of reproduction.
			reproductionOfLeaves();
		}
	}  
	
/**
 * Same drawing as the asexual pane: y values are stored as heights above the bottom and flipped
 * with verticalSize - y, and sizeOfTree sets the start heights from the verticalSize it computes.
 */
public class drawingPane15
	extends JPanel {
		private static final long serialVersionUID = 1L;
		int centerX = 1;
		int centerY = 1;
		int x00 = scale * centerX;													// start point of the extrinsicate line of 
		int y00 = (scale * centerY) + (verticalSize/2);								// binary tree
		int x11 = x00 + (scale * horizontalLength);									// end point of the extrinsicate line of the
		int y11 = y00;																// binary tree
		int H = scale * horizontalLength;											// horizontal length of the branches
		int V = scale * verticalLength;												// vertical length of the branches

		String path = "";
		char direction;
	/**
	 * sizeOfTree runs before the stem, the branches and the labels, so they use the verticalSize
	 * and verticalLength it sets for this font.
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
	 * Each path character adds a vertical segment of V, up for '0' and down for '1' on screen,
	 * then a horizontal one of H, halving V per level. Shared prefixes redraw the same pixels.
	 */
	private void drawTree(Graphics2D g2d)
	{
	  	for (int i = 0; i< lastUsedPosition; i=i+2)							// going through all the indiviuals' genotype
		{																	//  recorded in the alleles
			// 																		GPS of the offspring
			path = Record[i];
		  	 // setting furthest point of a lineage
			Dimension center = new Dimension(x11,y11);
			// scaling up the vertical length of the branch according to its nesting position
			V = scale * verticalLength;
			// adding up the horizontal and vertical length of the branches from the start of the lineage to the end
			for (int j=0; j < path.length(); j++)							// to finally draw the lineage of each individual 
		  	{
		  		direction = path.charAt(j);
		  	 	// polar coordinates as one level of nesting
		  		int x0 = center.width;					// x0 is width of center point
		        int y0 = center.height;                 // y0 is height of center point
		        int x1 = x0;                            // the left end width point>> x1
		        int y1;						            // the left end height point>> y1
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
	 * With a font height of 15 and 4 generations, verticalSize is 24*16 = 384 and the first
	 * branches are 96 long. The preferred size lets the scroll pane cover the whole tree.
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
	  	drawingPane15.setPreferredSize(area);											// setting the preferred size of the tree
	  	drawingPane15.revalidate();														// letting the drawn tree to expand accordingly
	  	verticalLength = verticalSize/4;												// the vertical length of the first branches is a quarter of the height 
	  	y00 = (scale * centerY) + (verticalSize/2);
	  	y11 = y00;
	  	
	}
	/**
	 * Walks each path from x00, one H before drawTree's start, and writes the genotype, including
	 * any '$', at the start of the path's last horizontal segment.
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
	JFrame frame = new JFrame("BinaryEvo7");
	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	// Create and set up the content pane.
	JComponent newContentPane = new BinaryEvo7();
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
		// The evolution fills Record in the same event-thread task that shows the window, so it
		// finishes before the first paint is processed.
		public void run()
	    {
			createAndShowGUI();
	    	// runs a sexual evolution
			evolution();
	    } 
	});
	   }
}

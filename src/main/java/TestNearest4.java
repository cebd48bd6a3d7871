/*
 * Shows a binary tree of rule texts in a Swing window and highlights, for a chosen node, a chain
 * of ancestors picked by nearest-neighbour matching on trigram frequencies. Static arrays hold the
 * node data: Record pairs each binary path with its text, and the drawing pane walks those paths
 * to place lines and labels, storing each label's y position. Releasing the left button maps the
 * click to the nearest label row, stores that node's Record index in place and repaints. Painting
 * sizes and draws the tree, then runs findAncestors, which steps back one generation at a time
 * and keeps the node whose text has the smallest Euclidean distance between trigram frequency
 * vectors. main fills Record before the window exists, so the first paint already has data.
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The panel is the mouse listener of the drawing pane, so clicks on the pane arrive at the
 * handlers below.
 */
public class TestNearest4 extends JPanel implements MouseListener {
	private static final long serialVersionUID = 1L;
	private JPanel drawingPane19;
	JScrollPane scroller;
	
	
	/**
	 * Root text drawn at the trunk; its width also sets the horizontal margin in sizeOfTree.
	 */
	private static String seed="if x= a, write something";
	
	/**
	 * Flat list of pairs: each even entry is a node's path, one character per generation, where
	 * '0' branches up on screen and '1' down, and the next entry is the text shown at that node.
	 * Paths of length 1 to 4 give 2+4+8+16 = 30 nodes, 60 strings.
	 */
	private static String[] Input = { 
			  "0", "if x= 2, write two", 
			  "1", "if s = e, write equal",
			  "00", "if x= 3, write three", 	
			  "01", "if x= 8, write eight",
			  "10", "if s = evol, write evolution",
			  "11", "if s = different, write n-gram distance",			
			  "000", "if x= 13, write three",  
			  "001", "if x= 3, write thirteen",  
			  "010", "if x= 81, write one",
			  "011", "if x= 88, write double eight",
			  "100", "if s = evol, write evolutionism",
			  "101", "if s = evolution, write darwin",
			  "110", "if s = gram, write kilogram",
			  "111", "if s = gram, write grammar",
			  "0000", "if x= 133, write thirty three",  
			  "0001", "if x= 13, write bad luck",  
			  "0010", "if x= 33, write double three", 
			  "0011", "if x= 3, write lonesome three", 
			  "0100", "if x= 8181, write twice 81", 
			  "0101", "if x= 18, write  eighteen", 
			  "0110", "if x= 888, write triple eight", 
			  "0111", "if x = 88, write double eight", 
			  "1000", "if s = evolution, write  creation", 
			  "1001", "if s = evol, write evolutionist", 
			  "1010", "if s = evolution, write wallace", 
			  "1011", "if s = evolution, write lamarck", 
			  "1100", "if s = grammar, write Chomsky", 
			  "1101", "if s = gram, write kilo", 
			  "1110", "if s = gram, write spanish grammar",
			  "1111", "if s = gram, write german grammar"}; 
			  
	private static int numberOfGenerations = 4;  // does not includes generation 0
	
	private static int verticalSize;
	private static int horizontalSize;
	
	private static int scale=1;
	private static int horizontalLength=30; // initial estimation; 
	                 // length of line between 2 nodes from consecutive generations
	private static int verticalLength;      // set to verticalSize/4 when the tree is sized

	/**
	 * 16 for four generations, so Record and yCoordinate get 64 slots, enough for the 60 Input
	 * strings; drawStrings later overwrites it with the count of labelled nodes, 30, which
	 * findClosestLeaf then scans.
	 */
	private static int  numberOfLeaves = (int) Math.pow(2,numberOfGenerations);
	private static String[] Record = new String[4*numberOfLeaves];
	
	/**
	 * Index of the last string copied into Record, 59 for this Input; loops stepping by 2 below it
	 * visit every path index 0 to 58.
	 */
	private static int lastUsedPosition;
	
	private static String Alphabet="abcdefghijklmnopqrstuvwxyz10";
	private static int lengthAlf=Alphabet.length();	
	private static int n=3;  // how many letters per n-gram 
	/**
	 * Trigrams over 28 symbols give N = 28^3 = 21952 frequency slots; a space, '=', ',', capitals
	 * or other digits make an n-gram uncountable.
	 */
	private static int N=(int) Math.pow(lengthAlf,n);  
	private static double[] freq1;
	private static double[] freq2=new double[N];
	
	/**
	 * Screen y of each node's label, indexed by node ordinal, which is its Record index divided by
	 * 2.
	 */
	private static int [] yCoordinate= new int [4*numberOfLeaves];   
	
	/**
	 * Record indices of the selected node and its chosen ancestors, nearest first; four slots fit
	 * paths up to four characters.
	 */
	private static int [] Ancestors = new int [numberOfGenerations];
	
	private static Color color = Color.red; 
	/**
	 * True only until the first left click; while set, painting shows the chain of the last node.
	 */
	private static Boolean reset=false;
	private static int numberOfAncestors;
	
	private static Boolean printMore1=false;
	private static Boolean printMore2=true;
	/**
	 * Even Record index of the path of the node last clicked.
	 */
	private static int place;
	
    public TestNearest4() {
       
        super(new BorderLayout());
       
        JPanel instructionPanel = new JPanel(new GridLayout(0,1));
       
        //Create the instruction left
        JLabel instructionsLeft = new JLabel ("Click left mouse button to reveal ancestors.");
        
        //Create the instruction right
        JLabel instructionsRight = new JLabel ("Click right mouse button to reset. ");
        
        //Create an advertisement pane
         JLabel advertisment = new JLabel ("Nearest neighbord's principle + n-gram distance.");
        
        //Make the instruction pane focussable
        instructionPanel.setFocusable(true);
        
       instructionPanel.add(instructionsLeft);
       instructionPanel.add(instructionsRight);
       instructionPanel.add(advertisment);
       
         instructionsRight.setEnabled(false);

        drawingPane19 = new drawingPane19();
        drawingPane19.setBackground(Color.white);
        // The listener sits on the pane, so event coordinates share the pane's origin with the
        // values in yCoordinate.
        drawingPane19.addMouseListener(this);


        JScrollPane scroller = new JScrollPane(drawingPane19);
        scroller.setPreferredSize(new Dimension(500, 500));

        add(instructionPanel, BorderLayout.PAGE_END);
        add(scroller, BorderLayout.CENTER);
    }//end public constructor

    /**
     * Linear scan for the label whose stored y is nearest the click; strict < keeps the lowest
     * ordinal on ties, and 0 is returned when no labels are stored. Example: labels at y 20
     * (ordinal 3) and 44 (ordinal 5) with a click at 32 tie at 12 pixels, and 3 is returned.
     */
    private static int findClosestLeaf(int y){
    	int  distance= 1000000;
    	int position=0;
    	
    	for(int i=0;i<numberOfLeaves;i++){
    		int pixels=Math.abs(y-yCoordinate[i]);
    		
    		if(pixels<distance){
    			distance=pixels;
    			position=i;
    		}
    	}
    	return position;
    }

@Override
public void mouseClicked(MouseEvent e) {
	
}

@Override
public void mousePressed(MouseEvent e) {
	
}

@Override
public void mouseReleased(MouseEvent e) {

	if (SwingUtilities.isLeftMouseButton(e)) {
		int y = e.getY();
		
		// Only the vertical position picks the node; the nearest label row wins whatever the x.
		int yPlace=findClosestLeaf(y);
		
	 reset=false;
	 // Ordinal k maps to Record index 2k, where its path sits; ordinal 29 gives 58, the path
	 // "1111".
	 place=2*yPlace;
	 
	 // The ancestor search runs during painting, so repainting is what recomputes and redraws the
	 // chain.
	 repaint();
	
	}
}

@Override
public void mouseEntered(MouseEvent e) {
	
}

@Override
public void mouseExited(MouseEvent e) {
	
}

  /**
   * Must run before the first paint, since every drawing loop reads Record up to lastUsedPosition.
   */
  private static void readInput(){
	int l=TestNearest4.Input.length;
	
	for (int i=0; i < l; i++){
    	TestNearest4.Record[i]=Input[i];
    }
   
    lastUsedPosition=l-1;
   }

    	 
    	    /**
    	     * Extract ngram <code>n</code> characters long from index <code>ind</code>
    	    */

    private static String indexInverse(int n,int ind) {
    	     char c1=' ';
    	     int p=0;
    	     String ngram="";
    	     int k=0;
    	     int indl=ind; // index local
    	     
    	     // Each pass emits one base-28 digit, most significant first. Example with n=3,
    	     // ind=30: 784 exceeds 30 so 'a'; 30/28 = 1 gives 'b' leaving 2; 2/1 = 2 gives 'c', so
    	     // "abc".
    	     for (int i = n-1; i > -1; i--) {
    	    	 
    	       k = (int) Math.pow(lengthAlf,i);
    	       
    	       if(k<=indl){
    	       		 p = indl/k;  // division entera
    	       		 if(p < Alphabet.length())  	c1 = Alphabet.charAt(p);    	            
    	       		indl = indl - p*k;
    	       }
    	       else  {
    	    	   c1 = Alphabet.charAt(0);
    	       }
    	       
    	       ngram=ngram+c1;
    	      }
    	     
    	     return ngram;
    	    	}
    
    /**
     * Reads the n-gram as a base-28 number whose digits are Alphabet positions, so "abc" is 0*784
     * + 1*28 + 2 = 30; the first character not in Alphabet stops the loop and yields -1.
     */
    private static int index(int n, String ngram){
	     char c1=' ';
	     int p=0;
	     int ind=0;
	     
	     boolean correct=true;
	     
	     for(int i=0;(i<n & correct); i++){
	    	   
	    	   c1=ngram.charAt(i);

	    	   p=Alphabet.indexOf(c1);
	    	   
	    	  if (p >= 0) ind = (int) (ind + p*Math.pow(lengthAlf,(n-i-1)));	 
	    		else {
	    			ind = -1;
	    			 correct=false;
	    		}
	     }
	    	 
	    if(printMore1)  System.out.println("ngram = "+ngram+" index = "+ind);
	    
	    return ind;
   }
	    
/**
 * Slides an n-character window one step at a time, counts each countable n-gram in its slot, then
 * divides by the number of windows. Windows that give -1 still count in the divisor, so for "if s
 * = e" all six windows hold a space and every slot stays 0.
 */
private static double[] nGramsFrequency(int n, StringBuffer Text){
	   	 
	double [] F= new double [N];
    int nText=Text.length();
    int start=0;
    int ind=0;
    
    int nPossibleNGrams=nText-n+1;  // possible quantity of n-grams
    
    for (int c = 0; c < nPossibleNGrams; c++){

       String ngram=Text.substring(start,start+n); 	// extract n-gram
      
       ind=index(n,ngram);
     
      if(ind>=0) F[ind]=F[ind]+1;
      start++;
    }
       
    // Evaluate frequency
    for(int i=0; i<N; i++) F[i]=F[i]/nPossibleNGrams;
    
    double sum=0;
    for(int i=0; i<N; i++) sum=sum+F[i];
    
    return F;
}
    	    
/**
 * Plain Euclidean norm of the difference over all N slots; with printMore1 each slot is also
 * printed beside its decoded n-gram.
 */
private static double euclideanDistance(int N, double[] F1, double[] F2) {

	double sum=0;
	double d=0;
	String nGram="";
	
	if(printMore1) System.out.println("\nRelative frequency vectors to compare");
	
	    for(int i=0; i<N; i++){
	    	double a=F1[i]-F2[i];
	    	sum=sum+a*a;
	    	
	    	if(printMore1){
	    		 nGram=indexInverse(n,i);
	    		System.out.println(i+"  "+nGram+"  "+F1[i]+"  "+F2[i]);
	    	}
	    }
	    d=Math.sqrt(sum);
	   return d;
}

 /**
  * Capacity of PreviousGen, far above the 16 nodes one generation holds here.
  */
 private static int memory=N;
 private static int numberOfFatherNodes=0;
 private static int [] PreviousGen = new int [memory];
    
    
// Find the nodes in the previous generation

   public static void findPreviousGeneration(int position){
	 
	 int counter=0;
	 
     int lengthThis=Record[position].length();

       for(int i = position; i >=0; i=i-2){

           String previous = Record[i];
           if(previous.length()==lengthThis-1){  //fathers nodes have one digit less
        	   PreviousGen[counter]=i;
        	   counter++;
           }
       }   
       
       numberOfFatherNodes=counter;
   }
   /**
    * Find the direct ancestor
    * @param position
    */

public static  int findDirectAncestor(int position) {
   	 
	 double minDistance=1000000000;
	 Double dist;	
	 int ancestorPosition=0;
	 
	 StringBuffer s1 = new StringBuffer(Record[position + 1]);
	 freq1=nGramsFrequency(n,s1);  
         

	 for(int i=0; i < numberOfFatherNodes; i++) {
	 
		 int j=PreviousGen[i];
	    
    	 StringBuffer s2 = new StringBuffer(Record[j+1]);
    	 freq2=nGramsFrequency(n,s2);
           
    	 dist=euclideanDistance( N, freq1,  freq2);

    	 if(dist < minDistance) {
              minDistance=dist;
              ancestorPosition=j;
    	 }
    }    	 
         
    return ancestorPosition;
}
    			
/**
 * Prints the path strings, not the texts, of the chain; the path length equals the number of
 * entries findAncestors filled.
 */
private static void printAncestors(int position){
	
	int lengthThis=Record[position].length();
	
	if(printMore2)  	  {
		 
     	  for(int i=0;i < lengthThis; i++){
     		  System.out.println("Direct ancestor       = "+Record[Ancestors[i]]);	 
     	  }   
		}
}
    
/**
 * A path of length L yields L entries: the node itself, then L-1 ancestors, each found by
 * narrowing to the previous generation of the current entry and moving to the nearest text, ending
 * in the one-character generation.
 */
private static void findAncestors(int position){
	
	int lengthThis=Record[position].length();
	numberOfAncestors=lengthThis;
	    			
	int ancestorPosition=position;
	
	Ancestors[0]=ancestorPosition;
	
	for(int i=0; i < lengthThis-1; i++){
		findPreviousGeneration(ancestorPosition);
		ancestorPosition=findDirectAncestor(ancestorPosition);
		Ancestors[i+1]=ancestorPosition;
	}
	 		
  printAncestors(position);
}
	
/** Class to draw the tree and initial conditions */

public class drawingPane19 extends JPanel {
	
	private static final long serialVersionUID = 1L;
		 
		  /**
		   * These initialisers run once when the pane is built; later sizing does not change x00,
		   * x11 or H, which is 30 with scale 1, and sizeOfTree sets y00 and y11 from the
		   * verticalSize it computes.
		   */
		  int centerX=1;
          int centerY=1;  
          int x00=scale*centerX;
          int y00=scale*centerY+verticalSize/2;
          int x11=x00+scale*horizontalLength;
          int y11=y00;
          int H=scale*horizontalLength;
          int V=scale*verticalLength;
          String path="";
          char direction;
          

private void drawTree(Graphics2D g2d) {

	// Each node is drawn from the trunk end along its full path, so shared prefixes are redrawn
	// once per descendant.
	for(int i = 0; i < lastUsedPosition; i=i+2){
		
 		   path = Record[i];
 		  Dimension center = new Dimension(x11,y11);
 		  V=scale*verticalLength;

		   for (int j = 0; j < path.length(); j++) {
			   direction=path.charAt(j);
			  
			   int x0 = center.width;
			   int y0 = center.height;
		
			   int x1 = x0;
			   int y1;
			    
			       if (direction=='0') {
			   	  y1= y0 + V;
			      center.height+=V;
			       }  
			      else {
			        y1 = y0 - V;
			        center.height-=V;
			      }
			       
			      // Model y grows upward; subtracting it from verticalSize turns it into screen y.
			      g2d.drawLine(x0, verticalSize-y0, x1, verticalSize-y1);
			      g2d.drawLine(x1, verticalSize-y1, x1 + H, verticalSize-y1);
			      center.width =center.width + H; // rate of growth
			      // Halving makes each generation's branches half as tall, e.g. 96, 48, 24, 12 for
			      // a verticalLength of 96.
			      V = V/2;               // rate of recession
		   } 
	}													
}

/**
 * One row of hgt pixels per possible leaf. Example: a font height of 15 gives hgt 24, verticalSize
 * 24*16 = 384 and verticalLength 96.
 */
private void sizeOfTree(Graphics2D g2d){
	
	Font f=g2d.getFont();
	FontMetrics fm=g2d.getFontMetrics(f);
	
	int hgt=fm.getHeight()+9;
	int lengthText=fm.stringWidth(seed)+2;
    
   verticalSize = (int) (hgt*Math.pow(2,numberOfGenerations));
   horizontalSize=(lengthText+(int) (H*Math.pow(2,numberOfGenerations)));


   Dimension area = new Dimension(horizontalSize,verticalSize);
   drawingPane19.setPreferredSize(area);
   drawingPane19.revalidate();
   
   // Set after the size so that the first branch spans a quarter of the height.
   verticalLength=verticalSize/4;
   y00=scale*centerY+verticalSize/2;
   y11=y00;
}

/**
 * Repeats the path walk, starting from x00 rather than x11, to place each node's text and record
 * where it landed.
 */
private void drawStrings(Graphics2D g2d){
	 color=Color.red; 
	 
	 int counter=0;
	 
	//input
	  g2d.drawString(seed, x00, verticalSize-y00);
	  // The root's row lands in slot 0 but is overwritten by the first node, since counter is
	  // still 0 in the loop.
	  yCoordinate[counter]=verticalSize-y00;
	   
	 // generations 1,2,...,numberOfGenerations;
	  for(int i = 0; i < lastUsedPosition; i=i+2){
	 		 
	    	   path = Record[i];
	 		   String s = Record[i+1];
	 		   Dimension target = new Dimension(x00,y00);
	 		  V=scale*verticalLength;
	 		  
	 		  
	 		 for (int j = 0; j < path.length(); j++) {
	 			direction=path.charAt(j);
	 			   if (direction=='0') {
			              target.height=target.height+ V;
				    	  }  
				      else 
				              target.height=target.height-V;
				      
				      target.width =target.width + H;
				      V = V/2;
	 		  }
	 		  
	 		g2d.drawString(s,target.width+1, verticalSize-target.height-1);
			
	 		// Stored 3 pixels above where the text baseline is drawn; findClosestLeaf compares
	 		// clicks against this value.
	 		yCoordinate[counter]=verticalSize-target.height-4;
	 		counter++;
	 	}
	  // From the first paint on this is 30, so clicks can select any node, not only the first 16.
	  numberOfLeaves=counter;
}



 /**
  * Overdraws the root and each chain entry's text in the given color, using the same walk as
  * drawStrings so the texts land on the red labels.
  */
 private void drawAncestors(Graphics2D g2d, Color color){
	 
	g2d.setColor(color);
	g2d.drawString(seed, x00, verticalSize-y00);
	
	for(int i = 0; i < numberOfAncestors; i=i+1){
	 		 
		   path = Record[Ancestors[i]];
	 	   String s = Record[Ancestors[i]+1];
	 	   Dimension target = new Dimension(x00,y00);
	 	   V=scale*verticalLength;
	 		  		  
	 		for (int j = 0; j < path.length(); j++) {
	 			direction=path.charAt(j);
	 			   if (direction=='0') {
			              target.height=target.height+ V;
				    	  }  
				      else 
				              target.height=target.height-V;
				      
				      target.width =target.width + H;
				      V = V/2;
	 		  }
	 		  
	 		g2d.drawString(s,target.width+1, verticalSize-target.height-1);		
	 	} 
}

 /**
  * Order matters: sizeOfTree sets verticalSize and verticalLength before any walk uses them, and
  * drawStrings fills yCoordinate and numberOfLeaves before the chain is drawn over it.
  */
 private void drawBasic(Graphics2D g2d){
	
	  sizeOfTree(g2d);
	  g2d.setColor(Color.red);        //tree's trunk
	  g2d.drawLine(x00, verticalSize-y00, x11, verticalSize-y11); 
	 
	  drawTree(g2d);
	  drawStrings(g2d);
	  
	  if(reset) { 
		  // lastUsedPosition-1 is 58, the path of the last node.
		  if(printMore2)     System.out.println("\nThe direct ancestor of  "+Record[lastUsedPosition-1]+" is: ");
		  findAncestors(lastUsedPosition-1);
		   color=Color.blue;
		  drawAncestors(g2d, color);
	  }
	  else {
		  if(printMore2)    System.out.println("\nThe direct ancestor of  "+Record[place]+" is: ");
		  findAncestors(place);
		   color=Color.blue;
		  drawAncestors(g2d, color);
	  }
	  
	   
	   
 }

@Override
protected void paintComponent(Graphics g){  //custom
        // Clears the pane with its white background before everything is redrawn.
        super.paintComponent(g);
        
        Graphics2D g2d = (Graphics2D) g;
        /*Changing the font size etc*/
        Font font = new Font ("Arial", Font.PLAIN, 12);
        g2d.setFont(font);
        
        /* Improve the renderding */
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);  
        
        //Call the helper method to do all steps of the tree construction
        	drawBasic(g2d);     
}//end of custom painting method	
}//end of drawing panel


   /*This is a basic method to create and show the GUI  */
    private static void createAndShowGUI() {
        JFrame frame = new JFrame("TestNearest");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        JComponent newContentPane = new TestNearest4();//create an instance of the tree
        newContentPane.setOpaque(true); 
        frame.setContentPane(newContentPane);

        //Display the window.
        frame.pack();
        frame.setVisible(true);
    }//end createAndShowGUI

    public static void main(String[] args) {
        //NB:  let the event thread take care of the GUI updates.
       
    	
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {           
              	// Record must be filled before the frame becomes visible and triggers the first
              	// paint.
              	readInput();
              	
                // Makes the first paint show the chain of the last node, since no click has set
                // place yet.
                reset=true;
            	
                createAndShowGUI();
                
               System.out.println("\nLetters per n-gram = "+n);
               System.out.println("Lenght of the complete alphabet = "+lengthAlf);
               System.out.println("Number of n-grams = "+N);
           }
        });
    }//end main method

}//end class

/*
 * Draws a binary tree of labelled descriptions in a scrolling Swing panel and, for a chosen
 * description, traces a chain of ancestors by nearest-neighbour search on n-gram frequency
 * vectors. main loads the label/description pairs into the static Record array, sets reset so the
 * first paint traces the last label, and opens the frame. Every paint sizes the tree, draws
 * branches and texts, records each text's screen y, then reruns the ancestor search and overdraws
 * the chain in blue. A left click picks the text whose recorded y is nearest the click and
 * repaints, so all state passes through static fields shared by the outer panel and the inner
 * drawing pane.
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

public class TestNearest5 extends JPanel
                             implements MouseListener{	    
		private static final long serialVersionUID = 1L;
	    private JPanel drawingPane20;
	    JScrollPane scroller;

	 /**
	  * Each character's position in this string is its digit value when an n-gram is ranked, so
	  * the rank base is lengthAlf; characters absent from it, such as '+', are never counted in a
	  * frequency vector.
	  */
	 private static String Alphabet = "abcdefghijklmnopqrstuvwxyz10"; //"Do not change the alphabet"
	 private static int    lengthAlf   = Alphabet.length();
	 private static String seed     = "protolife";
	
	 /**
	  * Flat list of pairs: an even index holds a branch label of '0'/'1' steps from the root, and
	  * the next odd index holds the description compared by n-gram distance. A parent label must
	  * sit at a lower index than its children, because the parent search only scans backwards; the
	  * 60 strings must fit the 64 slots of Record.
	  */
	 private static String[] Input  = {
             	 "0","protolife+0+end"          // generation 1 highest level
	            ,"1","protolife+1+end"          // generation 1 lowest level
	            ,"00","protolife+00+end"        // generation 2 highest level etc 
	            ,"01","protolife+01+end"
	            ,"10","protolife+10+end"
	            ,"11","protolife+11+end"

	            ,"000","protolife+000+end"      // Generation 3
	            ,"001","protolife+001+end"
	            ,"010","protolife+010+end"
	            ,"011","protolife+011+end"
                ,"100","protolife+100+end"
                ,"101","protolife+101+end"
	            ,"110","protolife+110+end"
	            ,"111","protolife+111+end"
                
	            ,"0000","protolife+0000+end"  //Generation 4
	            ,"0001","protolife+0001+end"
	            ,"0010","protolife+0010+end"
	            ,"0011","protolife+0011+end"
	            ,"0100","protolife+0100+end"  //Generation 4  
	            ,"0101","protolife+0101+end"
	            ,"0110","protolife+0110+end"
	            ,"0111","protolife+0111+end"
                  
	            ,"1000","protolife+1000+end"
	            ,"1001","protolife+1001+end"
	            ,"1010","protolife+1010+end"
	            ,"1011","protolife+1011+end"
	            ,"1100","protolife+1100+end"  //Generation 4  
	            ,"1101","protolife+1101+end"
	            ,"1110","protolife+1110+end"
	            ,"1111","protolife+1111+end"
    };	    
    
	private static String[] Input2  = {
            "0","protolife+nolegs+end"             // generation 1 
           ,"1","protolife+legs+end"
           ,"00" ,"protolife+nolegs+nolungs+end"
           ,"01" ,"protolife+nolegs+lungs+end"
           ,"10" ,"protolife+legs+noplacenta+end"
           ,"11" ,"protolife+legs+lungs+end"
           ,"000","protolife+nolegs+nolungs+noplacenta+end"
           ,"001","protolife+nolegs+nolungs+placenta+end"
           ,"010","protolife+nolegs+lungs+noplacenta+end"
           ,"011","protolife+nolegs+lungs+placenta+end"
           ,"100","protolife+legs+nolungs+noplacenta+end"
           ,"101","protolife+legs+nolungs+placenta+end"
           ,"110","protolife+legs+lungs+noplacenta+end"
           ,"111","protolife+legs+lungs+placenta+end"           
           
           , "0000","protolife+nolegs+nolungs+noplacenta+nohair+end"
	       , "0001","protolife+nolegs+nolungs+noplacenta+hair+end"
	       , "0010","protolife+nolegs+nolungs+placenta+nohair+end"
	       , "0011","protolife+nolegs+nolungs+placenta+hair+end"
	       , "0100","protolife+nolegs+lungs+noplacenta+nohair+end"  //Generation 4 
	       , "0101","protolife+nolegs+lungs+noplacenta+hair+end"
	       , "0110","protolife+nolegs+lungs+placenta+nohair+end"
	       , "0111","protolife+nolegs+lungs+placenta+hair+end"       
           , "1000","protolife+legs+nolungs+noplacenta+nohair+end"
	       , "1001","protolife+legs+nolungs+noplacenta+hair+end"
	       , "1010","protolife+legs+nolungs+placenta+nohair+end"
	       , "1011","protolife+legs+nolungs+placenta+hair+end"
	       , "1100","protolife+legs+lungs+noplacenta+nohair+end" 
	       , "1101","protolife+legs+lungs+noplacenta+hair+end"
	       , "1110","protolife+legs+lungs+placenta+nohair+end"
	       , "1111","protolife+legs+lungs+placenta+hair+end" 
	                              
    };	
	    
	private static String seed3     = "protolife";
	private static String[] Input3  = {
            "0","protolife+end"              // generation  1
           ,"1","protolife+legs+end"
           ,"00" ,"protolife+end"
           ,"01" ,"protolife+lungs+end"
           ,"10" ,"protolife+legs+end"
           ,"11" ,"protolife+legs+lungs+end"
           ,"000","protolife+end"
           ,"001","protolife+placenta+end"
           ,"010","protolife+lungs+end"
           ,"011","protolife+lungs+placenta+end"
           ,"100","protolife+legs+end"
           ,"101","protolife+legs+placenta+end"
           ,"110","protolife+legs+lungs+end"
           ,"111","protolife+legs+lungs+placenta+end"           
           
           , "0000","protolife+end"
	       , "0001","protolife+hair+end"
	       , "0010","protolife+placenta+end"
	       , "0011","protolife+placenta+hair+end"
	       , "0100","protolife+lungs+end"  //Generation 4 
	       , "0101","protolife+lungs+hair+end"
	       , "0110","protolife+lungs+placenta+end"
	       , "0111","protolife+lungs+placenta+hair+end"       
           , "1000","protolife+legs+end"
	       , "1001","protolife+legs+hair+end"
	       , "1010","protolife+legs+placenta+end"
	       , "1011","protolife+legs+placenta+hair+end"
	       , "1100","protolife+legs+lungs+end" 
	       , "1101","protolife+legs+lungs+hair+end"
	       , "1110","protolife+legs+lungs+placenta+end"
	       , "1111","protolife+legs+lungs+placenta+hair+end" 
	                              
    };	
	    
	private static String[] Input4  = {
            "0","protolife+end"              // generation  1
           ,"1","protolife+eyes+end"
           ,"00" ,"protolife+end"
           ,"01" ,"protolife+lungs+end"
           ,"10" ,"protolife+eyes+end"
           ,"11" ,"protolife+eyes+lungs+end"
           ,"000","protolife+end"
           ,"001","protolife+placenta+end"
           ,"010","protolife+lungs+end"
           ,"011","protolife+lungs+placenta+end"
           ,"100","protolife+eyes+end"
           ,"101","protolife+eyes+placenta+end"
           ,"110","protolife+eyes+lungs+end"
           ,"111","protolife+eyes+lungs+placenta+end"           
           
           , "0000","protolife+end"
	       , "0001","protolife+hair+end"
	       , "0010","protolife+placenta+end"
	       , "0011","protolife+placenta+hair+end"
	       , "0100","protolife+lungs+end"  //Generation 4 
	       , "0101","protolife+lungs+hair+end"
	       , "0110","protolife+lungs+placenta+end"
	       , "0111","protolife+lungs+placenta+hair+end"       
           , "1000","protolife+eyes+end"
	       , "1001","protolife+eyes+hair+end"
	       , "1010","protolife+eyes+placenta+end"
	       , "1011","protolife+eyes+placenta+hair+end"
	       , "1100","protolife+eyes+lungs+end" 
	       , "1101","protolife+eyes+lungs+hair+end"
	       , "1110","protolife+eyes+lungs+placenta+end"
	       , "1111","protolife+eyes+lungs+placenta+hair+end" 
	                              
    };	
	    
		private static String[] Input5  = {
	            "0","protolife+end"              // generation  1
	           ,"1","protolife+eyes+end"
	           ,"00" ,"protolife+end"
	           ,"01" ,"protolife+lungs+end"
	           ,"10" ,"protolife+eyes+end"
	           ,"11" ,"protolife+eyes+lungs+end"
	           ,"000","protolife+end"
	           ,"001","protolife+placenta+end"
	           ,"010","protolife+lungs+end"
	           ,"011","protolife+lungs+placenta+end"
	           ,"100","protolife+eyes+end"
	           ,"101","protolife+eyes+placenta+end"
	           ,"110","protolife+eyes+lungs+end"
	           ,"111","protolife+eyes+lungs+placenta+end"           
	           
	           , "0000","protolife+end"
		       , "0001","protolife+hair+end"
		       , "0010","protolife+placenta+end"
		       , "0011","protolife+placenta+hair+end"
		       , "0100","protolife+lungs+end"  //Generation 4 
		       , "0101","protolife+lungs+hair+end"
		       , "0110","protolife+lungs+placenta+end"
		       , "0111","protolife+lungs+placenta+hair+end"       
	           , "1000","protolife+eyes+end"
		       , "1001","protolife+eyes+hair+end"
		       , "1010","protolife+eyes+placenta+end"
		       , "1011","protolife+eyes+placenta+hair+end"
		       , "1100","protolife+eyes+lungs+end" 
		       , "1101","protolife+eyes+lungs+hair+end"
		       , "1110","protolife+eyes+lungs+placenta+end"
		       , "1111","protolife+eyes+lungs+placenta+hair+end" 
		                              
	    };
	    
	    
		/**
		 * Depth of the tree; it sets numberOfLeaves, the sizes of Record and yCoordinate, and the
		 * capacity of Ancestors, so a label longer than this overflows Ancestors.
		 */
		private static int numberOfGenerations = 4;
		/**
		 * Pixel height of the drawing, recomputed by sizeOfTree on every paint; drawing code flips
		 * y with verticalSize - y so a larger model y is higher on screen.
		 */
		private static int verticalSize;		
		private static int horizontalSize;
		
		private static int scale = 1;
		private static int horizontalLength = 30; // decides the lenght of the tree in horizontal direction
		/**
		 * Vertical offset of a label's first branch, a quarter of verticalSize; each deeper step
		 * uses half the previous offset.
		 */
		private static int verticalLength;
		/**
		 * Starts at 2^4 = 16, but drawStrings overwrites it with the number of labels drawn (30
		 * for Input), which is the range findClosestLeaf scans.
		 */
		private static int numberOfLeaves    = (int)Math.pow(2, numberOfGenerations);
		
		private static String[] Record = new String[4*numberOfLeaves];
		/**
		 * Index of the last filled slot, 59 for Input's 60 strings; the last label is therefore at
		 * lastUsedPosition - 1.
		 */
		private static int lastUsedPosition;
				
		private static  int n = 1; // number of elements in an n-gram
		/**
		 * With n = 1, N = 28^1 = 28; raising n to 2 gives 784, and the frequency vectors and
		 * PreviousGen take this size.
		 */
		private static  int N = (int)Math.pow(lengthAlf, n); // Number of n-grams

		/**
		 * Last vectors computed by findDirectAncestor: freq1 for the node being matched, freq2 for
		 * the latest candidate.
		 */
		private static double[] freq1;
		private static double[] freq2 = new double[N];
		/**
		 * Screen y near each drawn text, indexed by pair number k (label at Record[2k]); stored in
		 * pane coordinates so it compares directly with a mouse y.
		 */
		private static int[] yCoordinate = new int[4*numberOfLeaves];
		/**
		 * Chain found by findAncestors: slot 0 holds the starting label's Record index, each next
		 * slot its chosen parent's.
		 */
		private static int[] Ancestors = new int[numberOfGenerations];
		
		private static Color color = Color.red;
		/**
		 * True only until the first left click; while set, each paint traces ancestors from the
		 * last label instead of place.
		 */
		private static Boolean reset = false;
		private static int numberOfAncestors;
		/**
		 * printMore1 enables dumps of n-gram ranks and frequency vectors; printMore2 enables the
		 * ancestor listing on the console.
		 */
		private static Boolean printMore1 = false;	
		private static Boolean printMore2 = true;		
		/**
		 * Even Record index of the clicked label, used by paints once reset is false.
		 */
		private static int place;

		/**
		 * Builds the content: instruction labels at the bottom and the drawing pane inside a
		 * 500x500 scroll pane in the centre.
		 */
		public TestNearest5() {
	        super(new BorderLayout());
	        
	        JPanel instructionPanel = new JPanel(new GridLayout(0,1));
	        JLabel instructionsLeft = new JLabel("Click left mouse button to reveal ancestors." );
	        JLabel instructionsRight = new JLabel("Click right mouse button to reset. " );
	        JLabel advertisment = new JLabel("Nearest neighbord's principle + n-gram distance." );

	        instructionPanel.setFocusable(true);
	        instructionPanel.add(instructionsLeft);
	        instructionPanel.add(instructionsRight);
			instructionPanel.add(advertisment);
	        instructionsRight.setEnabled(false);
	        
	        drawingPane20 = new drawingPane20();
	        drawingPane20.setBackground(Color.white);
	  
	        // The listener is on the pane itself, so event coordinates are in pane space, the same
	        // space yCoordinate is stored in.
	        drawingPane20.addMouseListener(this);
	     
	        JScrollPane scroller = new JScrollPane(drawingPane20);
	        scroller.setPreferredSize(new Dimension(500, 500));
	        
	        add(instructionPanel, BorderLayout.PAGE_END);
	        add(scroller, BorderLayout.CENTER);
		}
	    	
		/**
		 * Linear scan returning the pair number whose recorded text y is closest to y; x plays no
		 * part. Example: recorded ys 40, 100, 160 and y = 125 give distances 85, 25, 35, so 1 is
		 * returned. The strict comparison keeps the lower index on a tie.
		 */
		private static int findClosestLeaf(int y){
			int distance  = 1000000;
			int distanceT = 0;
			int position = 0;
			for (int i = 0; i< numberOfLeaves; i++) {
				distanceT = Math.abs(y - yCoordinate[i]);
				if (distanceT < distance){
					distance = distanceT;
					position = i;
					}
				}
			return position;
		}
		
		public void mouseClicked(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
		}

		/**
		 * Only a left-button release acts: the nearest pair number is doubled into its label's
		 * Record index and the repaint reruns the ancestor search from there.
		 */
		public void mouseReleased(MouseEvent e) {
			
			boolean left = SwingUtilities.isLeftMouseButton(e);
			if (left)
			{
			int y = e.getY();
			int yPlace = findClosestLeaf(y);
			reset = false;
			place = 2*yPlace;
			repaint();			 
			}
		}
		
		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}
	
	    private static void readInput() {
	    	int l = Input.length;
	    	for (int i = 0; i< l; i++) {
	    		Record[i] = Input[i];
	    	}
	    	lastUsedPosition = l-1;	    	
	    }
	    
	    /**
	     * Peels base-lengthAlf digits from the most significant. Example with n = 2, ind = 30: k =
	     * 28 gives digit 1, 'b', leaving 2; k = 1 gives digit 2, 'c'; result "bc". A place value
	     * larger than what is left yields Alphabet's first character.
	     */
	    private static String indexInverse(int n, int ind) {
	    	// Receives the rank number and returns the description of the n-gram with that rank
	    	
	    	char c1 = ' ';
	    	int p = 0;
	    	String ngram = "";
	    	int k = 0;
	    	int indl = ind;
	    	for (int i = n-1; i > -1; i--) {
	    		k = (int) Math.pow(lengthAlf, i); // reduce number of cyfers in indl by 1
	    		if (k <= indl) {
	    			p = indl / k;
					// A rank of N or more yields a digit past the alphabet; c1 then keeps the
					// previous digit's character, or a space on the first.
					if ( p < Alphabet.length() ){
						 c1 = Alphabet.charAt(p);
						 }
					indl -= p*k;
					}
	    			else{
						 c1 = Alphabet.charAt(0);
						 }	    	
	    		ngram = ngram + c1;
	    		}
	     return ngram;
	    }
	    
		/**
		 * Reads the first n characters as base-lengthAlf digits, most significant first, so "bc"
		 * gives 1*28 + 2 = 30. Any character outside Alphabet makes the result -1 and ends the
		 * loop; ngram must hold at least n characters.
		 */
		private static int index(int n, String ngram){
			// Receives a description of an n-gram and returns the rank with that description
			// The rank of the following 2-gram  for alphabet "ab":  aa ab ba bb 
	    	
			char c1 = ' ';
			int p = 0;
			int ind = 0; 
			boolean correct = true;
			
			for (int i = 0; i < n & correct; i++) {
				c1 = ngram.charAt(i);
				p= Alphabet.indexOf(c1);
				if (p>=0) {
					// The compound assignment casts the double sum back to int.
					ind += p*Math.pow(lengthAlf, n-i-1);
					}
				else
					{
					ind = -1;
					correct = false;
					}
			}
			
			if (printMore1){
			System.out.println("ngram = " + ngram + " index = " + ind);
			}
			
			return ind;
		}
		
		/**
		 * Slides an n-wide window one character at a time over Text and counts each window's rank
		 * into a vector of N entries. Example with n = 1 over "protolife+0+end" (15 windows): both
		 * '+' windows rank -1 and are skipped, 'o' appears twice, so its entry is 2/15, about
		 * 0.133. The parameter n must match the static n, since F is sized N.
		 */
		private static double[] nGramsFrequency(int n, StringBuffer Text){
		
			double[] F = new double[N];
			int nText = Text.length();
			int start = 0;
			int ind = 0;
		    int nPossibleNGrams =  nText - n + 1;

			for (int c = 0; c < nPossibleNGrams; c++){
					String ngram = Text.substring(start, start + n); 
					ind = index(n, ngram);
					if (ind >= 0){
						F[ind] =  F[ind] + 1;
						}
					start++;
			}
		
			for (int i=0; i < N; i++){
				// Skipped windows still count in the denominator, so entries sum below 1 when any
				// character lies outside Alphabet; an empty Text with n = 1 gives 0/0, NaN, in
				// every entry.
				F[i] = F[i]/ nPossibleNGrams;
			}
		
			double sum = 0.0;
			for (int i=0; i < N; i++){
				sum += F[i];
			}
		  return F;	    
		}
				
		/**
		 * Straight-line distance over the first N entries; for example {0.5, 0.5} against {1, 0}
		 * gives sqrt(0.25 + 0.25), about 0.707.
		 */
		private static double euclideanDistance(int N, double[] F1, double[] F2){
			 double sum = 0.0;
			 double d   = 0.0;
			 double a;
			 String nGram = "";
			if (printMore1){			 
			System.out.println("");
			System.out.println("Relative frequency vectors to compare");
			}
			 for (int i=0; i < N; i++) {
				a = F1[i]-F2[i];
				sum += a*a;
				if (printMore1){
				nGram = indexInverse(n, i);
				System.out.println(i + "  " + nGram + "  " + F1[i] + "  " +  F2[i]);
				}
			 }
	         d = Math.sqrt(sum);
	         return d;
		}

		/**
		 * Capacity for candidate parents, set to N; it must cover the number of labels one
		 * generation up (8 for the deepest Input labels).
		 */
		private static int memory = N;
		private static int numberOfFatherNodes = 0;
	    private static   int[] PreviousGen = new int[memory];
	    
	    /**
	     * Example: for "101" at index 22 the scan visits 22, 20, ..., 0 and keeps the length-2
	     * labels at 10, 8, 6, 4, in that order, giving 4. A one-character label finds no length-0
	     * label and gets 0.
	     */
	    public static void findPreviousGeneration(int position) {
	    	// scans 'Record' for labels whose length is smaller by 1 than the
	    	// length of "this" label. Stores the number of previous generation labels in
	    	// numberOfFatherNodes and their positions in the array PreviousGen
	    	
	    int counter = 0;
            
	    int lengthThis = Record[position].length();
	    // Stepping by 2 lands on labels only when position is even, and parents are found only at
	    // lower indices.
	    for (int i = position; i >= 0; i-=2) {
	    	String previous    = Record[i];
	    	if (previous.length() == (lengthThis-1) ) {
	    		PreviousGen[counter] = i;
	    		counter++;
	    	  }
	    	}
	    numberOfFatherNodes = counter;
	    }

	    /**
	     * Chooses, among the candidates left in PreviousGen by the findPreviousGeneration call
	     * just made for this position, the one whose description is nearest in frequency space.
	     * Strict < keeps the first candidate scanned, the highest index, on a tie; with no
	     * candidates it returns 0, the first label.
	     */
	    public static int findDirectAncestor(int  position) {

	    	double minDistance = 1000000000;
	    	int ancestorPosition = 0;
	    	
   		    // position + 1 is the description paired with the label at position.
   		    StringBuffer s1 = new StringBuffer(Record[position + 1]);
   		    // compute relavtive frequency vector
	    	freq1 = nGramsFrequency(n, s1);
	    	
	    	for (int i = 0; i < numberOfFatherNodes;  i++) {
	    		int j = PreviousGen[i];
	    		StringBuffer s2 = new StringBuffer(Record[j + 1]);
	    		// compute relavtive frequency vector
		    	freq2 = nGramsFrequency(n, s2);
	    		Double dist = euclideanDistance(N, freq1, freq2);
	    		if ( dist < minDistance ) {
	    			minDistance = dist;
	    			ancestorPosition = j;
	    		}
	    	}
	   return ancestorPosition;	    		
	    }
		
		/**
		 * Prints the labels of the first Record[position].length() Ancestors slots, the starting
		 * label followed by each ancestor found.
		 */
		private static void printAncestors(int position) {
			int lengthThis = Record[position].length();
			if (printMore2) {
			for (int i = 0; i < lengthThis; i++) { 
				System.out.println("Direct ancestor       = " + Record[Ancestors[i]]);
				}
			}
		}
	    
	/**
	 * A label of length L takes L - 1 upward steps, so "101" fills Ancestors[0..2] and sets
	 * numberOfAncestors to 3.
	 */
	private static void findAncestors(int position) {
		// Record the consequtave ancestors including the starting node
		
	    int lengthThis = Record[position].length();
	    numberOfAncestors = lengthThis;
	    int ancestorPosition = position;
	    Ancestors[0] = ancestorPosition;
	    for (int i = 0; i < lengthThis-1; i++) { 
	    	// find the direct ancestor of ancestorPosition
	    	findPreviousGeneration(ancestorPosition);
	        ancestorPosition = findDirectAncestor(ancestorPosition);
	        Ancestors[i+1] = ancestorPosition;	        
	    	}
	    printAncestors(position);
	    }
		
		/**
		 * Paints everything from the outer class's static state; its own fields hold fixed
		 * geometry and scratch values reused across draw calls.
		 */
		public class drawingPane20 extends JPanel {
		private static final long serialVersionUID = 1L;
	  	
		int centerX = 1; 
		int centerY = 1;
		
	    /**
	     * Initialisers run once at construction; sizeOfTree then sets y00 and y11 from the
	     * verticalSize it computes, putting the root in the middle of the pane.
	     */
	    int x00 = scale*centerX;
	    int y00 = scale*centerY + verticalSize/2;
	    int x11 = x00 + scale*horizontalLength;
	    int y11 = y00;
	    /**
	     * H is the length of every horizontal segment; V is scratch, reset to the full offset for
	     * each label and halved per step.
	     */
	    int H = scale*horizontalLength;
	    int V = scale*verticalLength;
	    
	    String path = "";
	    char direction;
	    
		/**
		 * Draws each label's branch from the stem end (x11, y11): per character, a vertical
		 * segment of V, up for '0' and down for '1', then a horizontal segment of H. Shared
		 * prefixes are redrawn by every label that has them. Example: "01" goes up V, right H,
		 * down V/2, right H.
		 */
		private void drawTree(Graphics2D g2d) {
	    
			for (int i = 0; i < lastUsedPosition; i+=2) {
				
				path = Record[i];
				Dimension center = new Dimension(x11, y11);
		    	V = scale*verticalLength;

		    	for (int j = 0; j < path.length(); j++){
		    		direction = path.charAt(j);
		    		
		    		int x0 = center.width;
		    		int y0 = center.height;
		    		int x1 = x0;
		    		int y1 = 0;
		    		if (direction=='0') {
		    			y1 = y0 + V;
		    			center.setSize(center.width, center.height + V); // y increases
		    		    }
			    		else {
			    		y1 = y0 - V;
		    			center.setSize(center.width, center.height - V);
		    			}	    		
		    		
		    			// Model y grows upward; subtracting from verticalSize turns it into screen
		    			// y, which grows downward.
		    			g2d.drawLine(x0, verticalSize-y0, x1, verticalSize-y1);
		    		
		    		int x2 = x1 + H;
		    		int y2 = y1;
		    		
		    		g2d.drawLine(x1, verticalSize-y1, x2, verticalSize-y2);
		    		center.setSize(center.width + H, center.height);
		    		V = V/2;
		    	}
			}
	    }
	    
		/**
		 * Each of the 2^numberOfGenerations rows gets the font height plus 9 pixels, and the width
		 * leaves room for the seed text plus 2^numberOfGenerations branch lengths. Example: a font
		 * height of 15 gives verticalSize = 24*16 = 384 and verticalLength = 96, so branch offsets
		 * run 96, 48, 24, 12.
		 */
		private void sizeOfTree(Graphics2D g2d){
			Font font = g2d.getFont();

			int lengthText = 0;
			int hgt = 0;

			FontMetrics metrics = g2d.getFontMetrics(font);

			hgt = metrics.getHeight() + 9;                       // 9 is arbitrary
			lengthText = metrics.stringWidth(seed) + 2;
			
			verticalSize = (int)(hgt*Math.pow(2, numberOfGenerations));
			horizontalSize = lengthText + (int) (H*Math.pow(2, numberOfGenerations));
			
		    Dimension area = new Dimension(horizontalSize, verticalSize);
		    drawingPane20.setPreferredSize(area);
		    // Lets the scroll pane pick up the new preferred size.
		    drawingPane20.revalidate(); 
		    verticalLength=  verticalSize/4;	
		    y00 = scale*centerY + verticalSize/2;
		    y11 = y00;
		}
	    
		/**
		 * Places each description at the point its label's path reaches from (x00, y00), one H
		 * left of the branch end in drawTree, so the text sits just above the label's last
		 * horizontal segment.
		 */
		private void drawStrings(Graphics2D g2d){
			color = Color.red;
			int counter = 0;
			g2d.drawString(seed, x00, verticalSize-y00);				
			// The first label in the loop overwrites this slot, so yCoordinate ends up holding
			// labels only.
			yCoordinate[counter] = verticalSize - y00;
						
			for (int i = 0; i < lastUsedPosition; i+=2) {			
				path = Record[i];
				String s = Record[i+1];
				Dimension target = new Dimension(x00, y00);
		    	V = scale*verticalLength;

		    	for (int j = 0; j < path.length(); j++){
		    		direction = path.charAt(j);
		    		if (direction=='0') {
		    			target.setSize(target.width, target.height + V);
		    		    }
			    	else {
			    		target.setSize(target.width, target.height - V);
		    			}	    		
		    		target.setSize(target.width + H, target.height);
		    		V = V/2;
		    	}
				g2d.drawString(s, target.width+1, verticalSize-target.height-1);	
				// Stored 4 pixels above the baseline so it lies within the text's height rather
				// than at its bottom edge.
				yCoordinate[counter] = verticalSize - target.height - 4;
				counter++;
			}
		    numberOfLeaves = counter;
		}
		
		/**
		 * Repeats drawStrings' placement for just the ancestor chain, overdrawing those texts and
		 * the seed in color.
		 */
		private void drawAncestors(Graphics2D g2d, Color color){
			g2d.setColor(color);
			g2d.drawString(seed, x00, verticalSize-y00);				
					
			for (int i = 0; i < numberOfAncestors; i++) {			
				path = Record[Ancestors[i]];
				String s = Record[Ancestors[i]+1];
				Dimension target = new Dimension(x00, y00);
		    	V = scale*verticalLength;

		    	for (int j = 0; j < path.length(); j++){
		    		direction = path.charAt(j);
		    		if (direction=='0') {
		    			target.setSize(target.width, target.height + V);
		    		    }
			    	else {
			    		target.setSize(target.width, target.height - V);
		    			}	    		
		    		target.setSize(target.width + H, target.height);
		    		V = V/2;
		    	}
				g2d.drawString(s, target.width+1, verticalSize-target.height-1);	
			    }
		}
	    
		/**
		 * sizeOfTree must come first because the other steps read verticalSize and verticalLength;
		 * drawStrings fills yCoordinate, which click lookup depends on.
		 */
		private void drawBasic(Graphics2D g2d) {
			g2d.setColor(Color.red);
			sizeOfTree(g2d);
			g2d.drawLine(x00, verticalSize-y00, x11, verticalSize-y11);		
			drawTree(g2d);
			drawStrings(g2d);
				
			// The ancestor search and its console output run on every paint, including repaints
			// from scrolling or resizing.
			if (reset) {
				if (printMore2) {
				System.out.println("\nThe direct ancestor of  " + Record[lastUsedPosition-1] + " is: ");
				}
				// lastUsedPosition - 1 is the last label, "1111" with Input.
				findAncestors(lastUsedPosition - 1);
				color = Color.blue;
			    drawAncestors(g2d, color);
			    
			    }
			else {
				if (printMore2) {
				System.out.println("\nThe direct ancestor of  " + Record[place] + " is: ");
				}
				findAncestors(place);
				color = Color.blue;
			    drawAncestors(g2d, color);
			    }
		    }

	    @Override
	    protected void paintComponent(Graphics g) {
	        super.paintComponent(g);
	        Graphics2D g2d = (Graphics2D) g;
	        Font font = new Font("Arial", Font.PLAIN, 12); //named font
	        g2d.setFont(font); //set font

	        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	        drawBasic(g2d); 
	    }
	    }
	    
		private static void createAndShowGUI() {
	        JFrame frame = new JFrame("TestNearest");
	        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	        JComponent newContentPane = new TestNearest5();
	        newContentPane.setOpaque(true); 
	        frame.setContentPane(newContentPane);
	        frame.pack();
	        frame.setVisible(true);
	    }
	    
	    /**
	     * Runs setup on the event thread; Record must be filled and reset set before the frame
	     * appears, since the first paint reads both.
	     */
	    public static void main(String[] args) {
	        SwingUtilities.invokeLater(new Runnable() {
	            public void run() {
	            	
	            	readInput();
	            	reset = true;
	                createAndShowGUI();
	                
	                System.out.println("\nLetters per n-gram = " + n);
	                System.out.println("Lenght of the complete alphabet = "    + lengthAlf);
	                System.out.println("Number of n-grams = " + N);
	                }
	        });
	 
	    }

	}

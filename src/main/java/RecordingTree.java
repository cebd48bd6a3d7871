/*
 * Grows a tree of mutated strings in a Swing window and prints statistics about it. The
 * constructor builds a DynamicTree3 panel and stores it in the static treePanel field. evolution,
 * report and the Reset button all use that field afterwards, so the panel must exist before
 * evolution runs. Starting from the seed string at the root, evolution runs three generations, and
 * each generation gives every leaf one to maxNumbChildren children, each a mutated copy of the
 * leaf's text. Nodes are inserted through the DefaultTreeModel so the JTree redraws them, and
 * Reset clears the tree back to the root, regrows it and prints the report.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
* This class demonstrates how to record a variable length 
* tree and how to implement edit function in it
*/
public class RecordingTree extends JPanel
						implements ActionListener {

    private static final long serialVersionUID = 1L;
	private static String RESET_COMMAND = "Reset";
    private static String seed = "evolution is recorded into a tree";
    private static String Alphabet = "abcdefghijklmnopqrstuvwxyz ";
    private static int lengthAlf = Alphabet.length();
    private static Random r = new Random();
    /**
     * Probability that mutation replaces any one character; with the 33-character seed about 3.3
     * characters change on average per child.
     */
    private static double m = 0.1; //mutation rate
    /**
     * Upper bound on children per leaf per generation; reproductionOfLeaves draws a count from 1
     * to this value inclusive.
     */
    private static int maxNumbChildren = 4;
    /**
     * Static so the static evolution method can reach it; it is set by the RecordingTree
     * constructor and replaced if another instance is built.
     */
    private static DynamicTree3 treePanel;

    public RecordingTree() {
        super(new BorderLayout());

		treePanel = new DynamicTree3();

		//Create the reset button.
		JButton clearButton = new JButton(RESET_COMMAND);
		clearButton.setActionCommand(RESET_COMMAND);
		clearButton.addActionListener(this);

       treePanel.setPreferredSize(new Dimension(1200, 800)); 
        add(treePanel, BorderLayout.CENTER);
        // Grid of one row; only the Reset button is placed in it.
        JPanel panel = new JPanel(new GridLayout(1, 6));
  
        panel.add(clearButton);
		add(panel,BorderLayout.SOUTH);
	}

    /**Response to all the buttons pressed by the user.
     */
    public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		//Reset button clicked - run evolution again
		if (RESET_COMMAND.equals(command)) {
			treePanel.clear();
			evolution();
		 } 
		 // Runs after every action, not only Reset, so the statistics are printed for whatever
		 // command arrives.
		 report();
	}
   
 	/** The report shows: (1) the root's children; (2) the tree's depth; 
 	* 					  (3) the tree's number of leaves; (4)a check if root is  
 	* 					  really root; (5) root's userObject; 
 	 */
	public void report(){

		System.out.println("The root has " + treePanel.rootNode.getChildCount() +  " children");
		// getDepth counts edges on the longest root-to-leaf path; since every leaf gets at least
		// one child per generation, a fresh three-generation run gives 3.
		System.out.println("The tree's depth is " + treePanel.rootNode.getDepth());
		// After three generations this ranges from 1 (one child each time) to 64 (four children
		// each time, 4 x 4 x 4).
		System.out.println("The tree has " + treePanel.rootNode.getLeafCount() +  " leaves");
		System.out.println("'Root' is really a root? " + treePanel.rootNode.isRoot());
		System.out.println("Root's userObject: " + treePanel.rootNode.toString());
	}
    /**
     * Create the GUI and show it.  For thread safety,
     * this method should be invoked from the
     * event dispatch thread.
     */
    private static void createAndShowGUI() {
        JFrame frame = new JFrame("RecordingTree");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        //Create and set up the content pane.
        RecordingTree newContentPane = new RecordingTree();
        newContentPane.setOpaque(true); //content panes must be opaque
        frame.setContentPane(newContentPane);
        //Display the window.
        frame.pack();
		frame.setVisible(true);
	}
	
	/** mutation of an individual - each character has a probability m of being 
	  * replaced by another one chosen at random*/
	public static String mutation(String individual){
	
		String mutant = "";
		int l; char c;
		int lengthIndividual = individual.length();
		for (int i =0; i<lengthIndividual ; i++){
			double p = r.nextDouble();
			// A replacement may pick the same character it replaces, and the string length is
			// always kept, so every node has the seed's length.
			if (p<m){
				l = r.nextInt(lengthAlf);
				c = Alphabet.charAt(l);
				mutant = mutant + c; 
			}
			else mutant = mutant + individual.charAt(i);
		}
	return mutant;
	}
	
	private static void evolution(){
		// Each pass adds one level below every current leaf.
		int nGen = 3;
		for (int gen=0; gen<nGen ; gen++){
			System.out.println("gen = " + gen);
			treePanel.reproductionOfLeaves();
		}
	}
	
    public static void main(String[] args) {
        //Schedule a job for the event dispatch thread:
        //creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                createAndShowGUI();
				// Runs on the event dispatch thread right after the frame is shown; the model
				// events raised by the inserts update the visible JTree.
				evolution(); // call evolution here to populate the tree
            }
        });
    }

	class DynamicTree3 extends JPanel {
  		
    	private static final long serialVersionUID = 1L;
    	protected DefaultMutableTreeNode rootNode;
		protected DefaultTreeModel treeModel;
		protected JTree tree;
        /**
         * This Random shadows the outer static r inside DynamicTree3, so reproductionOfLeaves and
         * addObjectAtRandom draw from it while mutation uses the outer one.
         */
        Random r = new Random();

		public DynamicTree3() {
			super(new GridLayout(1, 0));
			
			//Create a tree that allows one selection at a time.
			rootNode = new DefaultMutableTreeNode(seed);
			treeModel = new DefaultTreeModel(rootNode);
			treeModel.addTreeModelListener(new MyTreeModelListener());
			tree = new JTree(treeModel);
			tree.setEditable(true); // allow the user to edit the leaves
			tree.getSelectionModel().setSelectionMode
					(TreeSelectionModel.SINGLE_TREE_SELECTION);
			tree.setShowsRootHandles(true);
			
			//Create the scroll pane and add the tree to it. 
			JScrollPane scrollPane = new JScrollPane(tree);
			//Add the scroll pane to this panel.
			add(scrollPane);
		}

		/** Remove all nodes except the root node. */
		public void clear() {
			rootNode.removeAllChildren();
			// Removing children directly on the node raises no model events, so reload is needed
			// for the JTree to drop the old rows.
			treeModel.reload();
		}
		
		 /** Add child to the node closest to a random location.*/
		public DefaultMutableTreeNode addObjectAtRandom(Object child) {
			DefaultMutableTreeNode parentNode = null;

			Dimension d = tree .getPreferredScrollableViewportSize();
			// The random value is bounded by the viewport's preferred width but passed as the y
			// coordinate, with a fixed x of 50, so the row is picked by vertical position.
			int i = r.nextInt(d.width);
			TreePath parentPath = tree.getClosestPathForLocation(50,i);
			// getClosestPathForLocation gives null when no row is shown; then the root becomes the
			// parent.
			if (parentPath == null) {
					parentNode = rootNode;
			} else {
					parentNode = (DefaultMutableTreeNode)parentPath.getLastPathComponent();
			}
			return addObject(parentNode, child, true);
		}

		
        /** Add child to the currently selected node. */
		public DefaultMutableTreeNode addObject(Object child) {
			DefaultMutableTreeNode parentNode = null;
			TreePath parentPath = tree.getSelectionPath();

			// With no selection the new node goes under the root.
			if (parentPath == null) {
					parentNode = rootNode;
			} else {
					parentNode = (DefaultMutableTreeNode)parentPath.getLastPathComponent();
			}
			return addObject(parentNode, child, true);
		}

		public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent, Object child) {
			return addObject(parent, child, true);
		}

		/** Add child to the given parent node. */
		public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent,
												 Object child,
											 boolean shouldBeVisible) {
			DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);

			if (parent == null) {
					parent = rootNode;
			}
			// Inserting through the model at index getChildCount appends the node as the last
			// child and fires the insert event that updates the JTree.
			treeModel.insertNodeInto(childNode, parent, parent.getChildCount());

			//Make sure the user can see the lovely new node.
			if (shouldBeVisible) {
					// scrollPathToVisible also expands the ancestors of the new node, so every
					// generation stays opened.
					tree.scrollPathToVisible(new TreePath(childNode.getPath()));
			}
			
		return childNode;
		}
		
		/** Every leaf of the tree gets between one and maxNumbChildren 
		 * mutated children.
		 */
	
		private DefaultMutableTreeNode reproductionOfLeaves(){

			DefaultMutableTreeNode node = null;
			// Visits nodes in post-order, children before parents, starting from the root; leaves
			// reached are given new children in place.
			Enumeration<?> e = rootNode.depthFirstEnumeration();
			while(e.hasMoreElements()){
				node = (DefaultMutableTreeNode)e.nextElement();
				System.out.println(node);
				if (node.isLeaf()){
					// nextInt(maxNumbChildren) yields 0 to 3, so adding one gives 1 to 4 children.
					int actualNumberOfChildren = r.nextInt(maxNumbChildren) + 1;
					for (int i = 1; i<=actualNumberOfChildren; i++){
						String nodeString = node.toString();
						// Each child is mutated separately from the parent's text, so siblings
						// usually differ.
						String child = mutation(nodeString);
						addObject(node, child, true);
					}
				}	
			}
		return null;
		}
		
		class MyTreeModelListener implements TreeModelListener {
			public void treeNodesChanged(TreeModelEvent e) {
					DefaultMutableTreeNode node;
					// For a changed child the path names its parent, so the child index is needed
					// to reach the edited node; a changed root lists no index and is the path's end.
					node = (DefaultMutableTreeNode)
								 (e.getTreePath().getLastPathComponent());

					// get the index in order to get the object
					int[] indices = e.getChildIndices();
					if (indices != null) node = (DefaultMutableTreeNode) (node.getChildAt(indices[0]));

					System.out.println("The user has finished editing the node.");
					System.out.println("New value: " + node.getUserObject());
			}
			public void treeNodesInserted(TreeModelEvent e) {
			}
			public void treeNodesRemoved(TreeModelEvent e) {
			}
			public void treeStructureChanged(TreeModelEvent e) {
			}
        }
		
	}
}

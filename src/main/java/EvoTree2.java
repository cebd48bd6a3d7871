/*
 * Builds a random target tree with link lengths and its leaf-to-leaf distance matrix, grows a
 * JTree of all topologies reachable from the seed by adding one leaf at a time, and fits the link
 * lengths of each full-size topology to the target matrix with a small genetic algorithm. Trees
 * are strings: uppercase leaves, lowercase internal nodes, each leaf or subtree followed by the
 * node it hangs from, optionally with ':length' after each letter. Matrices are computed from the
 * shared static length arrays, not from the string's numbers, so callers load those arrays first.
 * Visualize draws the stored best tree for the selected topology.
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
import java.util.Enumeration;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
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

/*
 EvoTree2 starts with a basic tree and evolves it, expanding branches, with the topologies associated
 to each branch also evolving. At the leaves of the resulting tree, link-lengths are chosen genetically
 to best fit a target distance matrix. Any tree topology can be selected to be shown with its best fitting.
 */

public class EvoTree2 extends JPanel
        implements ActionListener {
    private static final long serialVersionUID = 1L;
    /**
     * Leaves A and B hang from node a, and their pair and leaf C hang from a again, so 'a' is the
     * root; every generated tree descends from this string and keeps 'a' as root, which findPaths
     * tests for.
     */
    private static String seed = "((Aa,Ba),Ca)";
    // Define the alphabet of  leaves and internal nodes
    private static String leaves = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * A letter's position in these strings is its index into lengthsLeaves or lengthsInnerLinks
     * and its matrix row, so leaf 'C' uses index 2 and node 'b' index 1.
     */
    private static String internalNodes = "abcdefghijklmnopqrstuvwxyz";

    /**
     * The seed already uses leaves A-C and node a, and generateChild increments before reading, so
     * the first new leaf is 'D' (index 3) and the first new node is 'b' (index 1). These counters
     * are never reset, so a second randomTopology call would continue from the next letters.
     */
    private static int nextLeafIndex = 2;
    private static int nextIntNodeIndex = 0;

    static int maxNumberOfLeaves = leaves.length();
    /**
     * Arrays declared below are sized from this value during class initialisation, which reaches
     * this line first; changing it later would not resize them.
     */
    private static int numberOfLeaves = 5;

    /**
     * Flat list of pairs written by makeInputInner: even slots hold a '+'/'-' address, odd slots a
     * letter with its length text, e.g. '+-' then 'B:2.0'. DrawBiTree9 walks it up to
     * lastUsedPosition when painting.
     */
    private static String[] Record = new String[10000];

    /**
     * Parallel arrays indexed in the order the last tree generation evolved its topologies:
     * bestFitting holds the smallest distance found, bestTreeOfTopology the tree string with
     * lengths that reached it, and indexOfTopologies counts the filled entries.
     */
    private static int indexOfTopologies = 0;
    private static double bestFitting[] = new double[10000];
    private static String bestTreeOfTopology[] = new String[10000];

    /**
     * Number of Record slots in use; always even, because entries are written in pairs.
     */
    private static int lastUsedPosition;
    private static String selectedTree = "";

    /**
     * Assigned by the EvoTree2 constructor, which runs during static initialisation through
     * newContentPane.
     */
    private static DynamicTree12 treePanel;
    private static String VISUALIZE_COMMAND = "Visualize";

    /**
     * Shared link lengths, indexed by leaf letter here and by internal-node letter below.
     * insertLengths writes them into strings and matrixBuilder sums them, so whoever fills them
     * last decides which tree a matrix describes.
     */
    private static int lengthsLeaves[] = new int[numberOfLeaves];

    private static int lengthsInnerLinks[] = new int[numberOfLeaves];
    private static Random r = new Random();
    private static int maxLength = 10;
    /**
     * Per leaf, the route written by findPaths: the leaf, the node letters climbed toward the root
     * and a final '+' or '-' branch sign.
     */
    private static String Paths[] = new String[numberOfLeaves];

    private static String targetTree;
    /**
     * Distance matrix of the target tree; all fitting compares against it, so it must be set
     * before generateTopologies runs.
     */
    private static double[][] targetMatrix = new double[numberOfLeaves][numberOfLeaves];

    /**
     * Population size of the length-fitting genetic algorithm.
     */
    private static int N = 20;
    /**
     * Genes as [individual][0 for leaf links, 1 for internal links][letter index]. Only the first
     * numberOfLeaves genes are read; of the internal ones only numberOfLeaves - 2 are mutated,
     * matching the node count, because the seed has 3 leaves and 1 node and each insertion adds
     * one of each.
     */
    private static double oldLengths[][][] = new double[N][2][maxNumberOfLeaves];
    private static double newLengths[][][] = new double[N][2][maxNumberOfLeaves];
    /**
     * Per individual, its absolute distance to the target and the fitness makeFitnesses derives
     * from it.
     */
    private static double distance[] = new double[N];
    private static double fitness[] = new double[N];

    /**
     * Each generation evaluates the population once, so this is also the number of evaluations per
     * topology.
     */
    private static int numberOfGenerations = 2;

    private static double m = 0.5;  //  mutation rate for each gene

    /**
     * Set by findDistances and read by reproduction, which copies that individual into slot 0.
     */
    private static int best;   //place of individual with  minimum distance

    /**
     * Tree string with lengths of the best individual from the latest findDistances call;
     * reproductionOfLeaves stores it right after evolveLengths returns.
     */
    private static String bestTree = "";

    /**
     * Console tracing switches; print5 prints each evolved topology's matrix and its distance
     * check.
     */
    private static boolean print = false;
    private static boolean print2 = false;
    private static boolean print3 = false;
    private static boolean print4 = false;
    private static boolean print5 = true;

    /**
     * Captions read by the DrawBiTree9 constructor, so they must be set before a drawing window is
     * built.
     */
    private static String titleFrame = "";
    private static String title1 = "";
    private static String title2 = "";

    /**
     * The single panel instance: its constructor creates treePanel, and the inner-class objects
     * reach the genetic methods through it.
     */
    private static EvoTree2 newContentPane = new EvoTree2();

    /**
     * Lays out the JTree of topologies in the centre and, below it, the instruction label and the
     * Visualize button, whose clicks come back to actionPerformed.
     */
    public EvoTree2() {
        //Create the control pane.
        super(new BorderLayout());

        JPanel instructionPanel = new JPanel(new GridLayout(0, 1));
        JLabel instructions1 = new JLabel(
                "Select  a tree and click the Visualize button.");
        instructionPanel.setFocusable(true);
        instructionPanel.add(instructions1);
        add(instructionPanel, BorderLayout.PAGE_END);

        JButton visualizeButton = new JButton("Visualize");
        visualizeButton.setActionCommand(VISUALIZE_COMMAND);
        visualizeButton.addActionListener(this);

        //Create the tree pane
        treePanel = new DynamicTree12();
        treePanel.setPreferredSize(new Dimension(700, 800));
        instructionPanel.add(visualizeButton);

        add(treePanel, BorderLayout.CENTER);
    }

    /**
     * Shows the stored best-fitting tree for the selected JTree node. The node string is matched
     * to an evolved topology through simplify, so only the node letters and lengths may differ; a
     * node with fewer leaves than numberOfLeaves matches nothing and the click does nothing.
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();

        if (VISUALIZE_COMMAND.equals(command)) {
            //  get selected topology tree waiting;
            selectedTree = treePanel.unveilTree();
            System.out.println("\nSelected tree in Link notation after unveilTree() = \n" + selectedTree);
            int i = findTheBest(selectedTree);
            // only fully grown topologies have a fitted tree
            if (i < 0) {
                return;
            }
            selectedTree = bestTreeOfTopology[i];

            double d = bestFitting[i];

            System.out.println(" Best fitting = \n " + selectedTree);
            System.out.println(" Best distance = \n " + d);

            // Loads the lengths written in the stored string back into the shared arrays; without
            // this, associatedMatrix would use whatever lengths the last evaluated individual left
            // there.
            decoderLengths(selectedTree);
            // Also rebuilds Record, which the drawing window about to open copies.
            double[][] M = associatedMatrix(selectedTree);
            printMatrix(M, "distance matrix associated to the best tree for this topology");

            title1 = "Best tree for the topology = " + simplify(selectedTree);
            title2 = "Distance to target = " + d;

            // DrawBiTree9 is an inner class and needs an enclosing EvoTree2; its createAndShowGUI
            // builds another DrawBiTree9 as the window content, which reads title1 and title2 as
            // set just above.
            DrawBiTree9 a = newContentPane.new DrawBiTree9();
            a.createAndShowGUI();
        }
    }

    /**
     * Create the GUI and show it.  For thread safety,
     * this method should be invoked from the
     * event dispatch thread.
     */
    public static void main(String[] args) {

        //Schedule a job for the event dispatch thread:
        //creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable() {
            // The topology gets fresh random lengths before insertLengths writes them and before
            // associatedMatrix reads the same arrays, so targetTree and targetMatrix describe the
            // same tree.
            public void run() {
                String tree = randomTopology();

                makeLengths();
                targetTree = insertLengths(tree);
                System.out.println("Target tree: each link has its own length = \n" + targetTree);
                targetMatrix = associatedMatrix(targetTree);
                // The window is shown first so the JTree nodes added by generateTopologies land in
                // a visible view; the whole evolution then runs inside this event-dispatch task.
                createAndShowGUI();
                System.out.println("\nDistance to target =  Absolute distance between target matrix  and \n" +
                        "the distance matrix associated to the tree with lengths of links that \n" +
                        "is the best fitting  of the topology.\n" +
                        "Perfect fitting: distance = 0 \n");

                System.out.println("\nNumber of Generations = " + numberOfGenerations);

                generateTopologies();

            }
        });
    }

    /**
     * Inserts one new leaf at a random spot: counts the internal-node letters, picks the k-th
     * occurrence and splits the link it ends. After a leaf, e.g. 'Aa' in the seed with new leaf D
     * and node b, the link becomes '(Ab,Db)a', giving '(((Ab,Db)a,Ba),Ca)'; after ')', useRule2
     * wraps the whole subtree instead.
     */
    private static String generateChild(String parentTree) {

        nextLeafIndex = nextLeafIndex + 1;
        char nextLeaf = leaves.charAt(nextLeafIndex);

        nextIntNodeIndex = nextIntNodeIndex + 1;
        char nextIntNode = internalNodes.charAt(nextIntNodeIndex);

        String link = "", replacement = "", newTree = "";
        int l = parentTree.length();

        int counter = 0;
        for (int i = 0; i < l; i++) {
            char I = parentTree.charAt(i);
            if (charIsInternalNode(I)) {
                counter = counter + 1;
            }
        }
        // Every tree holds the root letter, so counter is at least 1 and nextInt gets a positive
        // bound.
        int k = r.nextInt(counter);

        if (print2) {
            System.out.println("Random number = " + k);
        }

        counter = 0;
        for (int i = 0; i < l; i++) {
            char I = parentTree.charAt(i);
            if (charIsInternalNode(I)) {
                if (counter == k) {
                    // A tree string starts with '(', so an internal-node letter is never at index
                    // 0 and i - 1 stays in range.
                    char a = parentTree.charAt(i - 1);

                    if (a == ')') {
                        // apply rule 2
                        newTree = useRule2(parentTree, i, nextLeaf, nextIntNode);
                    }
                    else {    // apply rule 1
                        link = "" + a + I;
                        replacement = "(" + a + nextIntNode + "," + nextLeaf + nextIntNode + ")" + I;
                        // replace changes every copy of the two-letter link, but each leaf letter
                        // appears once, so only the chosen link changes.
                        newTree = parentTree.replace(link, replacement);
                    }
                    if (print2) {
                        System.out.println(newTree + " -> " + simplify(newTree));
                    }
                    // Setting i to l ends the scan after the chosen occurrence.
                    i = l;  //  exit
                }
                counter = counter + 1;
            }
        }

        // Each insertion writes the new node letter twice, so the internal-letter count grows by
        // two per call: 3 in the seed, then 5, then 7.
        return newTree;
    }

    /**
     * Grows the seed numberOfLeaves - 3 times, one leaf per call, so with 5 leaves the result has
     * leaves A-E and nodes a-c.
     */
    public static String randomTopology() {

        if (print2) {
            System.out.println("Parent tree = \n" + seed + " -> " + simplify(seed));
        }
        String tree = seed;
        int limit = numberOfLeaves - 3;

        for (int i = 0; i < limit; i++) {
            tree = generateChild(tree);
        }
        System.out.println("Target topology = \n" + tree);
        return tree;
    }

    /**
     * Fills indices 0 to numberOfLeaves-1 of both arrays with values 1 to 9, since nextInt(9)
     * yields 0 to 8; inner indices beyond the node count get values too.
     */
    public static void makeLengths() {
        for (int i = 0; i < numberOfLeaves; i++) {
            lengthsLeaves[i] = 1 + r.nextInt(maxLength - 1);
            lengthsInnerLinks[i] = 1 + r.nextInt(maxLength - 1);
        }
    }

    /**
     * Linear search returning the index of the first evolved topology whose simplified form equals
     * the given tree's, or -1 when none matches, including before anything has been evolved.
     */
    public static int findTheBest(String tree) {
        // checar topologia igual a topologias anteriores
        String selectedTopology = simplify(tree);
        String thisTopology = "";
        String thisTree = "";
        int bestPosition = -1;

        for (int i = 0; i < indexOfTopologies; i++) {
            thisTree = bestTreeOfTopology[i];
            thisTopology = simplify(thisTree);
            if (selectedTopology.equals(thisTopology)) {
                bestPosition = i;
                return bestPosition;
            }
        }
        return bestPosition;
    }

    /**
     * Copies the tree and appends ':' plus the current shared length after each leaf or node
     * letter, as a double so it prints with a decimal: with A=3, D=2 and b=5, '(Ab,Db)' becomes
     * '(A:3.0b:5.0,D:2.0b:5.0)'. Every occurrence of a node letter gets the same length.
     */
    public static String insertLengths(String treeLinkN) {
        String thisChar = "", newTree = "";
        double j;
        int k;

        int m = treeLinkN.length();

        for (int i = 0; i < m; i++) {
            thisChar = "" + treeLinkN.charAt(i);
            newTree = newTree + thisChar;
            if (print) {
                System.out.println(newTree.length() + " " + newTree);
            }
            // The two alphabets share no letters, so at most one length is appended per character.
            if (leaves.contains(thisChar)) {
                k = leaves.indexOf(thisChar);
                j = lengthsLeaves[k];
                newTree = newTree + ":" + j;
            }

            if (internalNodes.contains(thisChar)) {
                k = internalNodes.indexOf(thisChar);
                j = lengthsInnerLinks[k];
                newTree = newTree + ":" + j;
            }
        }
        return newTree;
    }

    /**
     * Prints summary counts of the JTree of topologies, taken from its root node.
     */
    public void report() {
        System.out.println("The root has " +
                treePanel.rootNode.getChildCount() + " children");
        System.out.println("The tree's depth is " + treePanel.rootNode.getDepth());
        System.out.println("The tree has " + treePanel.rootNode.getLeafCount() + " leaves");
        System.out.println("'Root' is really a root? " + treePanel.rootNode.isRoot());
        System.out.println("Root's userObject: " + treePanel.rootNode.toString());
    }

    /**
     * Create the GUI and show it.  For thread safety,
     * this method should be invoked from the
     * event dispatch thread.
     */
    private static void createAndShowGUI() {
        //Create and set up the window.
        JFrame frame = new JFrame("Tree of tree topologies.");
        // Closing this main window ends the program, whereas drawing windows only dispose
        // themselves.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        //Add content to the window.
        newContentPane.setOpaque(true);
        frame.setContentPane(newContentPane);

        //Display the window.
        frame.pack();
        frame.setVisible(true);
    }

    private static boolean charIsInternalNode(char c) {

        // True only for the lowercase node letters a-z.
        String s = "" + c;

        if (internalNodes.contains(s)) {
            return true;
        }
        return false;
    }

    // remove internal nodes and lengths from a tree, keeping leaves, commas and parentheses
    private static String simplify(String newTree) {
        String tree = "";
        // Digits, ':' and '.' go too, so '(A:3.0b:5.0,D:2.0b:5.0)a' and '(Ab,Db)a' both reduce to
        // '(A,D)'; trees that differ only in node letters or lengths therefore compare equal.
        String numeric = ".:0123456789";
        char c;
        int i;

        int l = newTree.length();

        for (i = 0; i < l; i++) {
            c = newTree.charAt(i);
            String s = "" + c;
            if (!charIsInternalNode(c) && !numeric.contains(s)) {
                tree = tree + c;
            }
        }
        return tree;
    }

    /**
     * Handles a chosen node letter that follows ')': walks left over the run of closing
     * parentheses, then keeps reading left, counting ')' up and '(' down, until the matching '('
     * completes subtree S. S plus the node letter becomes '(' S N ',' F N ')' plus the node. In
     * '(((Ab,Db)a,Ba),Ca)' with i at the 'a' after '(Ab,Db)', F 'E' and N 'c', the result is
     * '((((Ab,Db)c,Ec)a,Ba),Ca)'.
     */
    private static String useRule2(String parentTree, int i, char F, char N) {
        String newTree = "",
                target,
                replacement;

        char I = parentTree.charAt(i);

        if (print) {
            System.out.println("i = " + i + " I = " + I);
        }

        String S = "",
                a;
        int counter = 0;

        String pl = "(";
        String pr = ")";

        int position = i;
        boolean go = true;

        while (go) {
            position = position - 1;
            a = "" + parentTree.charAt(position);

            if (print) {
                System.out.println("a = " + a + " p = " + pr);
            }

            if (a.equals(pr)) {
                counter = counter + 1;
                S = a + S;
            }
            else {
                go = false;
            }
        }

        if (print) {
            System.out.println("counter = " + counter);
        }

        // The second loop starts on the character where the first loop stopped, so that character
        // is not lost from S.
        while (counter > 0) {
            a = "" + parentTree.charAt(position);
            if (a.equals(pr)) {
                counter = counter + 1;
            }
            if (a.equals(pl)) {
                counter = counter - 1;
            }
            S = a + S;
            if (print) {
                System.out.println("Subtree = " + S);
            }
            position = position - 1;
        }

        target = S + I;
        replacement = "(" + S + N + "," + F + N + ")" + I;  //Rule 2

        newTree = parentTree.replace(target, replacement);
        return newTree;
    }

    /**
     * Reads lengths written by insertLengths back into the shared arrays, truncated to int with
     * floor. After ':' is removed, 'A3.0b5.0' sets lengthsLeaves[0] to 3 when the node letter
     * follows and lengthsInnerLinks[1] to 5 when a non-digit follows. Every leaf and node letter
     * must carry a number, because an empty one cannot be parsed; a node letter seen twice is
     * simply stored twice.
     */
    private static void decoderLengths(String tree) {
        if (print2) {
            System.out.println("Input tree at recoverLengths = \n " + tree);
        }
        // Remove numbers with :
        tree = tree.replaceAll(":", "");
        if (print2) {
            System.out.println("Input tree without : = \n " + tree);
        }

        int n = tree.length();

        String thisChar = "";
        String nextChar = "";

        String numbers = ".0123456789";

        boolean leaf = false;
        boolean node = false;

        String Leaf = "";
        String numberLeaf = "";
        String numberNode = "";
        String Node = "";
        int j;
        double f;

        for (int i = 0; i < n; i++) {
            thisChar = "" + tree.charAt(i);
            if (i < n - 1) {
                nextChar = "" + tree.charAt(i + 1);
            }
            if (leaves.contains(thisChar)) {
                leaf = true;
                Leaf = "" + thisChar;
            }

            if (internalNodes.contains(thisChar)) {
                node = true;
                Node = "" + thisChar;
            }
            if (leaf & numbers.contains(thisChar)) {
                numberLeaf = numberLeaf + thisChar;
            }
            if (node & numbers.contains(thisChar)) {
                numberNode = numberNode + thisChar;
            }
            // A leaf's number ends where its node letter begins, which holds because every leaf is
            // written directly before the node it hangs from.
            if (leaf & internalNodes.contains(nextChar)) {
                leaf = false;
                j = leaves.indexOf(Leaf);
                if (print4) {
                    System.out.println("Leaf = " + Leaf);
                }
                f = Double.parseDouble(numberLeaf);
                lengthsLeaves[j] = (int) Math.floor(f);
                numberLeaf = "";
            }
            if (node & !numbers.contains(nextChar)) {
                node = false;
                j = internalNodes.indexOf(Node);
                if (print4) {
                    System.out.println("Node = " + Node);
                }
                f = Double.parseDouble(numberNode);
                lengthsInnerLinks[j] = (int) Math.floor(f);
                numberNode = "";
            }
        }
    }

    /**
     * Grows the JTree numberOfLeaves - 3 generations, which evolves and stores every full-size
     * topology, then picks the smallest stored distance (the first on ties), prints target and
     * best, and opens a drawing of the best tree.
     */
    private static void generateTopologies() {
        for (int i = 0; i < numberOfLeaves - 3; i++) {
            if (print) {
                System.out.println("Leaf = " + i);
            }
            treePanel.reproductionOfLeaves();
        }

        // minimizar bestTreeWithDistances
        double minD = bestFitting[0];
        int place = 0;
        for (int i = 1; i < indexOfTopologies; i++) {
            if (bestFitting[i] < minD) {
                minD = bestFitting[i];
                place = i;
            }
        }

        System.out.println("================\n================\n");
        System.out.println("TARGET TOPOLOGY = \n" + simplify(targetTree));
        System.out.println("TARGET TREE = \n" + targetTree);
        printMatrix(targetMatrix, "Distance Matrix   associated to the leaves  of target tree");

        String theBestTree = bestTreeOfTopology[place];
        System.out.println("\nBEST FITTING TOPOLOGY = \n" + simplify(theBestTree));
        System.out.println("\nBEST DISTANCE AND FITTING TREE TO TARGET MATRIX  " + minD + "\n" + theBestTree);
        // The shared arrays still hold the last evaluated topology's lengths, so the best tree's
        // own lengths are reloaded before its matrix and Record are rebuilt.
        decoderLengths(theBestTree);
        double[][] M = associatedMatrix(theBestTree);
        double d = absDistance(numberOfLeaves, targetMatrix, M);
        printMatrix(M, "Distance Matrix associated to the leaves of the best tree");
        System.out.println("Distance to target matrix = " + d);

        titleFrame = "Best fitting tree";
        title1 = simplify(theBestTree);

        selectedTree = theBestTree;
        DrawBiTree9 c = newContentPane.new DrawBiTree9();
        c.createAndShowGUI();
        c.frame.setLocation(500, 100);
    }

    /**
     * Parses a tree whose addresses use '0' and '1': digits build an address, and each leaf closes
     * a Record pair of address and leaf letter, as makeInputInner does with '+' and '-'.
     */
    public static void makeInput(String bTree) {
        int counter = 0;
        int l = bTree.length();
        String thisChar = "";
        String address = "";
        String binNumbers = "01";

        if (print) {
            System.out.println("bTree at makeInput ////// " + bTree);
        }

        for (int i = 0; i < l; i++) {
            thisChar = "" + bTree.charAt(i);
            if (binNumbers.contains(thisChar)) {
                address = address + thisChar;
            }

            if (leaves.contains(thisChar)) {
                Record[counter] = address;
                counter++;
                Record[counter] = thisChar;
                counter++;
                address = "";
            }
        }

        if (print) {
            for (int i = 0; i < counter; i = i + 2) {
                System.out.println(Record[i] + " bbbb " + Record[i + 1]);
            }
        }
        lastUsedPosition = counter;
        if (print) {
            System.out.println("lastUsedPosition ==== " + lastUsedPosition);
        }
    }

    /**
     * Reads a tree right to left in findPaths and turns a leaf-to-root path into root-to-leaf in
     * matrixBuilder.
     */
    private static String reverser(String word) {
        return (new StringBuilder(word).reverse().toString());
    }

    /**
     * Reduces quasi-binary text to what findPaths needs: drops lengths, then drops the signs
     * between a leaf and its node, keeping leaf addresses and those of nodes after ')'.
     * '((++A:3.0+a:1.0,+-B:2.0+a:1.0),-C:4.0+a:1.0)' becomes '((++Aa,+-Ba),-Ca)'.
     */
    private static String cleanTree(String tree) {
        if (print2) {
            System.out.println("Input tree at deleteNumerics = \n " + tree);
        }
        String treeClean = "";
        String numeric = ".:0123456789";
        String plusMinus = "+-";

        String thisChar = "";

        boolean leaf = false;

        int l = tree.length();
        for (int i = 0; i < l; i++) {
            thisChar = "" + tree.charAt(i);
            if (!numeric.contains(thisChar)) {
                treeClean = treeClean + thisChar;
            }
        }
        if (print2) {
            System.out.println("Tree without numerics = \n" + treeClean);
        }
        // now remove the pluses and minus that are inmediately ofter leaves
        l = treeClean.length();
        String treeOut = "";

        for (int i = 0; i < l; i++) {
            thisChar = "" + treeClean.charAt(i);

            if (leaves.contains(thisChar)) {
                leaf = true;
            }
            if (!(leaf & plusMinus.contains(thisChar))) {
                treeOut = treeOut + thisChar;
            }
            if (internalNodes.contains(thisChar)) {
                leaf = false;
            }
        }
        if (print2) {
            System.out.println("Tree at output of cleanTree = \n" + treeOut);
        }
        return treeOut;
    }

    /**
     * For each leaf with index below numberOfLeaves, reads its address from the signs just left of
     * it through the reversed string, keeps the first sign as the branch, and starts the path with
     * the leaf and the node after it. If that node is 'a' the path ends with the branch sign;
     * otherwise it scans right for node letters with shorter addresses, appending each and
     * lowering the level, until 'a'. On '((++Aa,+-Ba),-Ca)' the paths are 'Aa+', 'Ba+' and 'Ca-'.
     */
    private static void findPaths(String tree) {
        if (print2) {
            System.out.println("Input tree at findPaths = \n" + tree);
        }
        int l = tree.length();
        String thisChar, nextChar, iChar, nextNewChar, thatChar, leaf;
        int position, i, j, rP, level, newLevel;
        String plusMinus = "+-";

        String branch;
        String path = "";
        String address, addressNew;
        boolean go, go2;

        level = 0;

        String treeReversed = reverser(tree);
        if (print2) {
            System.out.println("Reversed tree = " + treeReversed);
        }

        leaf = "";

        for (int k = 0; k < numberOfLeaves; k++) {
            leaf = "" + leaves.charAt(k);
            position = treeReversed.indexOf(leaf);
            if (position > -1) {
                if (print2) {
                    System.out.println("\nLeaf = " + leaf);
                }
                address = "";
                go = true; // capture plusMinuses between leaf and he next internalNode
                for (i = position + 1; i < l & go; i++) {
                    thisChar = "" + treeReversed.charAt(i);
                    if (plusMinus.contains(thisChar)) {
                        address = thisChar + address;
                    }
                    else {
                        go = false;
                    }
                }

                level = address.length();
                if (print2) {
                    System.out.println("LeafAddressLevel  = " + leaf + address + level);
                }
                branch = "" + address.charAt(0);
                position = tree.indexOf(leaf); // find leaf
                thisChar = "" + tree.charAt(position); // this char is the leaf itself
                nextChar = "" + tree.charAt(position + 1); // next char is

                path = leaf + nextChar;

                // read the next char and decide
                go = true;
                if (nextChar.contentEquals("a")) {  // the leaf is connected to the root
                    path = path + branch;
                    if (print) {
                        System.out.println("Path short = " + path);
                    }
                }   // not the root, proceed 
                else {
                    iChar = "";
                    for (i = position + 2; i < l & go; i++) {
                        iChar = "" + tree.charAt(i);
                        newLevel = 0;
                        if (internalNodes.contains(iChar)) {
                            if (iChar.contentEquals("a")) { // root reached
                                path = path + iChar;
                                go = false;
                            }
                            else {  // internal node not 'a' 
                                if (print) {
                                    System.out.println("Internal node not a) = " + iChar);
                                }
                                // rP is the index in treeReversed of tree's character at i, so rP
                                // + 1 is the character just left of it in tree, where a node's
                                // address ends.
                                rP = l - i - 1;

                                nextNewChar = "" + treeReversed.charAt(rP + 1);

                                if (plusMinus.contains(nextNewChar)) {
                                    if (print) {
                                        System.out.println("next candidate = " + iChar);
                                    }
                                    addressNew = "";
                                    go2 = true;
                                    for (j = rP + 1; j < l & go2; j++) {
                                        thatChar = "" + treeReversed.charAt(j);
                                        if (plusMinus.contains(thatChar)) {
                                            addressNew = thatChar + addressNew;
                                        }
                                        else {
                                            go2 = false;
                                        }
                                    }
                                    if (print) {
                                        System.out.println("AddressNew " + iChar + addressNew);
                                    }
                                    newLevel = addressNew.length();
                                    // Only nodes closer to the root than the last one taken,
                                    // meaning a shorter address, and not the leaf's own node
                                    // extend the path.
                                    if (newLevel < level & !(nextChar.contentEquals(iChar))) {
                                        path = path + iChar;
                                        level = newLevel;
                                        if (print) {
                                            System.out.println("Path newLevel= " + path);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    path = path + branch;
                }
            }
            if (print2) {
                System.out.println("Path completed  = " + path);
            }
            Paths[k] = path;
        }
    }

    private static void pathFinder(String tree) {
        // cleanTree must run first, because findPaths expects each leaf directly followed by its
        // node letter and no length digits.
        tree = cleanTree(tree);

        findPaths(tree);
    }

    /**
     * Cancels back-and-forth steps in a leaf-to-leaf route: in passes, equal adjacent characters
     * after the first are deleted wherever that pair occurs, then 'a+-a' or 'a-+a', crossing the
     * root between branches, collapses to one 'a'. 'Aa++aB' becomes 'AaaB' and then 'AB', while
     * 'Aa+-aC' becomes 'AaC'.
     */
    private static String grammar(String path) {
        // simplify a route of many coded by binaries

        int n = path.length();
        String thisChar = "", nextChar = "";
        String oldPath = path;
        String plusMinus = "a+-a";
        String minusPlus = "a-+a";
        String two = "";

        int N = path.length();

        for (int j = 1; j < N; j++) {
            //deletePlusMinuses removing loops
            int i = 1;
            while (i < (n - 1)) {
                thisChar = "" + path.charAt(i);
                nextChar = "" + path.charAt(i + 1);

                two = thisChar + nextChar;
                if (thisChar.contentEquals(nextChar)) {
                    i = i + 2;
                    path = path.replace(two, "");
                }
                else {
                    i = i + 1;
                }
                n = path.length();
            }
        }

        if (path.contains(plusMinus)) {
            path = path.replace(plusMinus, "a");
        }
        if (path.contains(minusPlus)) {
            path = path.replace(minusPlus, "a");
        }

        if (print2) {
            System.out.println("input = " + oldPath + " output = " + path);
        }
        return path;
    }

    /**
     * Builds the leaf-by-leaf matrix from Paths: route i to j is Paths[i] followed by reversed
     * Paths[j], reduced by grammar, and its length is the two end leaves' link lengths plus the
     * link length of every node letter between them. On the seed with A=3, B=2, C=4 and a=1, A-B
     * gives 5 and A-C gives 3 + 1 + 4 = 8; the diagonal is 0.
     */
    private static double[][] matrixBuilder() {
        double[][] M = new double[numberOfLeaves][numberOfLeaves];
        double distance;
        String pathLeafToa = "";
        String pathaToLeaf = "";
        String pathLeafiToLeafj = "";
        String leaf;
        String innerNode = "";
        int n;
        int p;

        for (int i = 0; i < numberOfLeaves; i++) {
            for (int j = 0; j < numberOfLeaves; j++) {
                pathLeafToa = Paths[i];
                pathaToLeaf = reverser(Paths[j]);
                pathLeafiToLeafj = pathLeafToa + pathaToLeaf;

                pathLeafiToLeafj = grammar(pathLeafiToLeafj);

                if (i != j) {
                    leaf = "" + pathLeafiToLeafj.charAt(0);
                    p = leaves.indexOf(leaf);

                    distance = lengthsLeaves[p];  // first leaf length initialized

                    n = pathLeafiToLeafj.length();

                    for (int k = 1; k < n - 1; k++) {  // going  jumping from innerNode to innerNode
                        innerNode = "" + pathLeafiToLeafj.charAt(k);

                        p = internalNodes.indexOf(innerNode);
                        distance = distance + lengthsInnerLinks[p];
                    }

                    leaf = "" + pathLeafiToLeafj.charAt(n - 1);
                    p = leaves.indexOf(leaf);
                    distance = distance + lengthsLeaves[p];
                    M[i][j] = distance;
                }
                else {  // leaf = leaf
                    M[i][j] = 0;    // the minimum 
                }
            }
        }
        return M;
    }

    /**
     * Rewrites a tree with lengths so every leaf and node letter is preceded by a '+'/'-' address:
     * each '(' pushes '+', a comma after a length adds '-', a ')' before a comma turns the last
     * sign into '-', and each node letter pops one sign, falling back to '+'. The seed with A=3,
     * B=2, C=4, a=1 becomes '((++A:3.0+a:1.0,+-B:2.0+a:1.0),-C:4.0+a:1.0)'.
     */
    private static String toQuasiBinaryInner(String tree) {
        if (print2) {
            System.out.println("Input tree at toQuasiBinaryInner = \n" + tree);
        }
        String treeToBi = "";
        String numeric = ".:0123456789";
        String address = "";
        String content = "";
        String thisChar = "";
        String nextChar = "";
        String previousChar = "";

        int l = tree.length();

        for (int i = 0; i < l; i++) {
            thisChar = "" + tree.charAt(i);
            if (i < l - 1) {
                nextChar = "" + tree.charAt(i + 1);
            }
            else {
                nextChar = "end";
            }
            if (i > 0) {
                previousChar = "" + tree.charAt(i - 1);
            }
            else {
                previousChar = "start";
            }

            // if is open parenthesis
            if (thisChar.contentEquals("(")) {
                content = content + thisChar;
                address = address + '+';
                if (print) {
                    System.out.println("Address = " + address);
                }
            }

            //if is leaf
            if (leaves.contains(thisChar)) {
                treeToBi = treeToBi + (content + address + thisChar);
                content = "";
            }
            // if is a numeric
            if (numeric.contains(thisChar)) {
                treeToBi = treeToBi + thisChar;
            }

            // if is an internal node
            if (internalNodes.contains(thisChar)) {

                int m = address.length();
                if (m > 0) {
                    address = address.substring(0, m - 1);
                }
                if (address.contentEquals("")) {
                    address = "+";
                }
                treeToBi = treeToBi + (address + thisChar);
            }

            // if is a comma
            if (thisChar.contentEquals(",")) {
                treeToBi = treeToBi + thisChar;
                if (print) {
                    System.out.println("Address at ,1   = " + address);
                }
                if (numeric.contains(previousChar)) {
                    address = address + '-';
                }
                if (print) {
                    System.out.println("Address at ,2   = " + address);
                }
            }

            // if is a closed parenthesis 
            if (thisChar.contentEquals(")")) {
                treeToBi = treeToBi + thisChar;
                // if followed by a comma
                if (nextChar.contentEquals(",")) {
                    int m = address.length();
                    if (m > 0) {
                        address = address.substring(0, m - 1) + "-";
                    }
                }
            }
        }
        return treeToBi;
    }

    /**
     * Splits quasi-binary text into Record pairs: signs accumulate into an address, each leaf or
     * node letter stores that address and the letter, and digits, ':' and '.' are appended to the
     * letter's slot. The seed example yields '++', 'A:3.0', '+', 'a:1.0', '+-', 'B:2.0' and so on,
     * with lastUsedPosition 12.
     */
    public static void makeInputInner(String bTree) {
        int counter = 0;
        int l = bTree.length();
        String thisChar = "";
        String address = "";
        String binNumbers = "+-";
        String numeric = ".:0123456789";

        for (int i = 0; i < l; i++) {
            thisChar = "" + bTree.charAt(i);

            if (binNumbers.contains(thisChar)) {
                address = address + thisChar;
            }

            if (leaves.contains(thisChar) || internalNodes.contains(thisChar)) {
                Record[counter] = address;
                counter++;
                Record[counter] = thisChar;
                counter++;
                address = "";
            }

            if (numeric.contains(thisChar)) {
                Record[counter - 1] = Record[counter - 1] + thisChar;
            }
        }
        if (print) {
            for (int i = 0; i < counter; i = i + 2) {
                System.out.println(Record[i] + " bbbb " + Record[i + 1]);
            }
        }

        lastUsedPosition = counter;
        if (print) {
            System.out.println("lastUsedPosition ==== " + lastUsedPosition);
        }
    }

    /**
     * Rows and columns are labelled with leaf letters by index, so the matrix may have at most as
     * many rows as there are letters.
     */
    private static void printMatrix(double[][] Matrix, String title) {
        System.out.println("\n" + title);
        int m = Matrix.length;
        System.out.print("\t");

        for (int j = 0; j < m; j++) {
            System.out.print(leaves.charAt(j) + "\t");
        }
        System.out.println();

        for (int i = 0; i < m; i++) {
            System.out.print(leaves.charAt(i) + "\t");
            for (int j = 0; j < m; j++) {
                System.out.print(Matrix[i][j] + "\t");
            }
            System.out.println();
        }
    }

    /**
     * The lengths in tree only become drawing labels in Record; the matrix comes from the shared
     * length arrays, so callers load those to match tree first.
     */
    public static double[][] associatedMatrix(String tree) {
        String bTree = toQuasiBinaryInner(tree);
        if (print2) {
            System.out.println("Input tree  at translate = " + tree);
            System.out.println("Selected tree in pseudo-Newick's notation = \n" + simplify(tree));
            System.out.println("Tree in quasi-binary notation: \n" + bTree);
        }
        makeInputInner(bTree);             // build a TreeBi
        pathFinder(bTree);

        double[][] M = matrixBuilder();
        return M;
    }


    /**
     * Seeds all N individuals with random lengths 0 to 9 in every gene of both chromosomes; unlike
     * makeLengths, zero is possible here.
     */
    private void initialize() {
        for (int i = 0; i < N; i++) {
            for (int j = 0; j < 2; j++) {
                for (int k = 0; k < maxNumberOfLeaves; k++) {
                    oldLengths[i][j][k] = r.nextInt(maxLength);
                }
            }
        }
    }

    /**
     * Copies the whole new population, all maxNumberOfLeaves genes, over the old one.
     */
    private static void newToOld() {
        for (int i = 0; i < N; i++) {
            for (int j = 0; j < 2; j++) {
                for (int k = 0; k < maxNumberOfLeaves; k++) {
                    oldLengths[i][j][k] = newLengths[i][j][k];
                }
            }
        }
    }

    /**
     * Loads individual i's first numberOfLeaves genes of each chromosome into the shared length
     * arrays, so the next insertLengths or matrixBuilder call describes that individual.
     */
    private static void oldToService(int i) {
        for (int k = 0; k < numberOfLeaves; k++) {
            lengthsLeaves[k] = (int) oldLengths[i][0][k];
        }
        for (int k = 0; k < numberOfLeaves; k++) {
            lengthsInnerLinks[k] = (int) oldLengths[i][1][k];
        }
    }

    /**
     * Sums the absolute differences above the diagonal only, so each leaf pair counts once; with n
     * = 3 that is cells [0][1], [0][2] and [1][2]. A perfect fit gives 0.
     */
    private static double absDistance(int n, double M1[][], double M2[][]) {
        double abs = 0;

        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                abs = abs + Math.abs(M1[i][j] - M2[i][j]);
            }
        }
        return abs;
    }

    /**
     * Same as associatedMatrix without makeInputInner, so evaluating individuals does not rewrite
     * Record, which the next drawing window copies.
     */
    private static double[][] distanceMatrix(String tree) {
        double[][] M;
        String s = toQuasiBinaryInner(tree);
        if (print4) {
            System.out.println("\n Tree = " + s);
        }
        pathFinder(s);
        M = matrixBuilder();
        return M;

    }

    /**
     * Evaluates every individual: loads its lengths, writes them into the topology, computes its
     * matrix and its distance to targetMatrix. It then takes the smallest distance (the first on
     * ties) as best, reloads that individual's lengths and keeps its tree string in bestTree, so
     * the shared arrays hold the best lengths on return.
     */
    private double findDistances(String topology) {
        // the input is a Newick tree string without lengths 

        double d, min;

        for (int i = 0; i < N; i++) {
            // copiar oldLengths[i][j][k] a lengthsLeaves[k] y lengthsInnerLinks[k]
            oldToService(i);

            // hacer arbol leyendo topoloia pura
            String tree = insertLengths(topology);
            if (print4) {
                System.out.println("\n Tree = " + tree);
            }

            double[][] M = distanceMatrix(tree);
            if (print4) {
                printMatrix(M, "Distance Matrix associated to   leaves of  tree");
            }
            d = absDistance(numberOfLeaves, targetMatrix, M);

            if (print3) {
                System.out.println("\n Individual " + i + ":\n" + tree);
            }

            distance[i] = d;
            if (print4) {
                System.out.println(i + " Dist to tarrrrrrget = " + distance[i]);
            }
        }

        min = distance[0];
        best = 0;
        for (int i = 1; i < N; i++) {
            if (distance[i] < min) {
                min = distance[i];
                best = i;
            }
        }

        oldToService(best);
        bestTree = insertLengths(topology);

        if (print4) {
            System.out.println("\n Distance + BestTreeeeeee  = " + min + " \n" + bestTree + "  " + "\n");
        }
        return min;
    }

    /**
     * Maps distances linearly onto 0 to 1, the largest distance to 0 and the smallest to 1:
     * fitness = (d - maxD) / (minD - maxD). For minD 4, maxD 12 and d 8, b = -0.125, a = 1.5 and
     * fitness = 0.5. When all distances are equal every fitness is 1, which also avoids dividing
     * by zero.
     */
    private void makeFitnesses() {
        double b;
        double maxD = distance[0];
        double minD = distance[0];
        b = 1.;

        for (int i = 1; i < N; i++) {
            if (distance[i] > maxD) {
                maxD = distance[i];
            }
            if (distance[i] < minD) {
                minD = distance[i];
            }
        }
        if (minD == maxD) {
            for (int i = 0; i < N; i++) {
                fitness[i] = 1.;
            }
            return;
        }
        for (int i = 0; i < N; i++) {
            b = 1.0;
            b = b / (minD - maxD);
            double a = -b * maxD;

            fitness[i] = a + b * distance[i];
            if (print3) {
                System.out.println("Individual = " + i + " has distance " + distance[i] + " fitness " + fitness[i]);
            }
        }
    }

    /**
     * Copies the best individual into slot 0, then fills slots 1 to N-1 by repeated draws: a
     * random individual k is accepted when a uniform q in [0, 1) falls below fitness[k], so
     * acceptance is proportional to fitness. The best individual's fitness is about 1, so the loop
     * ends; a fitness of 0 is never accepted. Only the first numberOfLeaves genes are copied.
     */
    private void reproduction() {
        // The elitist is already at 0
        int k;
        double q;
        makeFitnesses();

        for (int j = 0; j < numberOfLeaves; j++) {
            newLengths[0][0][j] = oldLengths[best][0][j];
            newLengths[0][1][j] = oldLengths[best][1][j];
        }
        for (int i = 1; i < N; i++) {

            boolean go = true;
            while (go) {
                k = r.nextInt(N);
                q = r.nextDouble();
                if (print4) {
                    System.out.println("Individual = " + k + " with fitness " + fitness[k]);
                }
                if (q < fitness[k]) {
                    for (int j = 0; j < numberOfLeaves; j++) {
                        newLengths[i][0][j] = oldLengths[k][0][j];
                        newLengths[i][1][j] = oldLengths[k][1][j];
                    }
                    go = false;
                    if (print4) {
                        System.out.println("Individual = " + k + " with fitness " + fitness[k] + "->" + i);
                    }
                }
            }
        }
    }

    /**
     * For individuals 1 to N-1, each leaf gene and each of the first numberOfLeaves - 2 inner
     * genes is replaced by a random 0 to 9 with probability m, 0.5; slot 0, the elite, is never
     * mutated.
     */
    private void mutation() {
        // the elitist is already at 0, do the other N-1
        double q;
        for (int i = 1; i < N; i++) {

            for (int k = 0; k < numberOfLeaves; k++) {
                q = r.nextDouble();
                if (q < m) {
                    newLengths[i][0][k] = r.nextInt(maxLength);
                }
            }
            for (int k = 0; k < numberOfLeaves - 2; k++) {
                q = r.nextDouble();
                if (q < m) {
                    newLengths[i][1][k] = r.nextInt(maxLength);
                }
            }
        }
    }

    /**
     * One-point crossover for individual l: picks the leaf or inner chromosome at random and a
     * random partner k, which may be l itself or slot 0, keeps l's genes before the cut and takes
     * k's from the cut on. With 5 leaves and cut 2 on the leaf chromosome, genes 0-1 stay and 2-4
     * come from k.
     */
    private static void recInd(int l) {
        int a = r.nextInt(2);
        int k = r.nextInt(N);
        if (a == 0) {
            int site = r.nextInt(numberOfLeaves);
            for (int j = 0; j < site; j++) {
                newLengths[l][0][j] = oldLengths[l][0][j];
            }
            for (int j = site; j < numberOfLeaves; j++) {
                newLengths[l][0][j] = oldLengths[k][0][j];
            }
        }
        else {
            int site = r.nextInt(numberOfLeaves - 2);
            for (int j = 0; j < site; j++) {
                newLengths[l][1][j] = oldLengths[l][1][j];
            }
            for (int j = site; j < numberOfLeaves; j++) {
                newLengths[l][1][j] = oldLengths[k][1][j];
            }
        }
    }

    private static void recombination() {
        if (print) {
            System.out.println("\nRECOMBINATION\n");
        }
        // newToOld must come first so crossover reads the selected and mutated genes, not the
        // previous generation's.
        newToOld();
        // the element 0 is  already the elitist and is not modified 

        for (int l = 1; l < N; l++) {
            recInd(l);
        }
    }

    /**
     * Runs the genetic algorithm for one topology from a fresh random population: each generation
     * evaluates, selects, mutates, recombines and promotes the new population. The returned
     * minimum and bestTree come from the last evaluation, at the start of the final generation;
     * with zero generations it returns -1.
     */
    private double evolveLengths(String topology) {
        double min;
        if (print4) {
            System.out.println("\n========Evolution of lengths for topology = " + topology);
        }

        initialize();
        min = -1;
        for (int gen = 0; gen < numberOfGenerations; gen++) {
            if (print4) {
                System.out.println("\n=== Gen = " + gen);
            }

            min = findDistances(topology);

            reproduction();
            mutation();
            recombination();

            newToOld();

        }
        return min;
    }

    /*
    HERE IS THE DEFINITION OF THE CLASS FOR THE DYNAMIC TREE PANEL
    */

    /*
           Start of dynamic topology generator
        */
    class DynamicTree12 extends JPanel {
        /**
         * JPanel holding the JTree of topologies; each node's user object is a topology string,
         * and each tree generation adds one child per possible leaf insertion.
         */
        private static final long serialVersionUID = 1L;
        protected DefaultMutableTreeNode rootNode;
        protected DefaultTreeModel treeModel;
        protected JTree tree;

        char nextLeaf = leaves.charAt(3),
                nextIntNode = internalNodes.charAt(1);

        /**
         * Generation g inserts leaf letter 'D'+g and node letter 'b'+g, the letters generateChild
         * used for the target, so leaf indices line up between candidate and target matrices.
         */
        int counterGen = 0;

        // Constructor 
        public DynamicTree12() {
            super(new GridLayout(1, 0));
            rootNode = new DefaultMutableTreeNode(seed);
            treeModel = new DefaultTreeModel(rootNode);
            treeModel.addTreeModelListener(new MyTreeModelListener());

            tree = new JTree(treeModel);
            // Editable, so a user may change a node's text; unveilTree returns that text as it
            // stands.
            tree.setEditable(true);
            tree.getSelectionModel().setSelectionMode
                    (TreeSelectionModel.SINGLE_TREE_SELECTION);
            tree.setShowsRootHandles(true);

            JScrollPane scrollPane = new JScrollPane(tree);
            add(scrollPane);
        }

        /**
         *  Get the tree string of the selected node, or of the root if none is selected.
         */
        public String unveilTree() {
            DefaultMutableTreeNode selectedNode = null;
            TreePath selectedPath = this.tree.getSelectionPath();

            if (selectedPath == null) {
                selectedNode = rootNode;
            }
            else {
                selectedNode = (DefaultMutableTreeNode)
                        selectedPath.getLastPathComponent();
            }
            // A DefaultMutableTreeNode's toString gives its user object's text, here the topology
            // string.
            String tree = selectedNode.toString();
            if (print) {
                System.out.println("\nSelected tree at unveilTree() = " + tree);
            }
            return tree;
        }

        /**
         * Add child to the given node, or to the root if none is given.
         */
        public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent,
                                                Object child,
                                                boolean shouldBeVisible) {
            DefaultMutableTreeNode childNode =
                    new DefaultMutableTreeNode(child);

            if (parent == null) {
                parent = rootNode;
            }
            // insertNodeInto appends after the existing children and notifies the JTree through
            // the model, so the view updates without a reload.
            treeModel.insertNodeInto(childNode, parent,
                    parent.getChildCount());

            // Make sure the user can see the lovely new node.
            if (shouldBeVisible) {
                tree.scrollPathToVisible(new TreePath(childNode.getPath()));
            }
            return childNode;
        }

        /**
         * Expands every current leaf of the JTree by one leaf: for each internal-letter occurrence
         * in the leaf's string it makes the split generateChild would make there and adds the
         * result as a child, so the seed gets 3 children and each of those 5. In the generation
         * that reaches numberOfLeaves leaves it also evolves and records each child; with 5 leaves
         * that is 3 × 5 = 15 entries.
         */
        private DefaultMutableTreeNode reproductionOfLeaves() {
            double distance;

            if (print) {
                System.out.println("counterGen = " + counterGen);
            }

            DefaultMutableTreeNode node = null;

            Enumeration<?> e = rootNode.depthFirstEnumeration();

            // Reset on each call, so the stored arrays describe only the last generation; earlier
            // generations store nothing because the final-generation test fails for them.
            indexOfTopologies = 0;

            while (e.hasMoreElements()) {
                node = (DefaultMutableTreeNode) e.nextElement();
                // work on leaves only
                if (node.isLeaf()) {
                    String parentTree = node.toString();
                    if (print) {
                        System.out.println("ParentTree = " + parentTree);
                    }
                    char nextLeaf = leaves.charAt(3 + counterGen),
                            nextIntNode = internalNodes.charAt(1 + counterGen);

                    String link = "", replacement = "", newTree = "";

                    int l = parentTree.length();
                    for (int i = 0; i < l; i++) {
                        char I = parentTree.charAt(i);
                        if (charIsInternalNode(I)) {
                            char a = parentTree.charAt(i - 1);

                            if (a == ')') {
                                // apply rule 2
                                newTree = useRule2(parentTree, i, nextLeaf, nextIntNode);
                            }
                            else {    // apply rule 1
                                link = "" + a + I;
                                replacement = "(" + a + nextIntNode + "," + nextLeaf + nextIntNode + ")" + I;
                                newTree = parentTree.replace(link, replacement);
                            }
                            // True only when counterGen equals numberOfLeaves - 4, the last of the
                            // numberOfLeaves - 3 calls from generateTopologies, whose children
                            // have numberOfLeaves leaves.
                            if (counterGen + 4 == numberOfLeaves) {
                                // evolveLengths leaves the matching tree string in bestTree, which
                                // is stored just below.
                                distance = evolveLengths(newTree);

                                bestFitting[indexOfTopologies] = distance;

                                System.out.println(
                                        "\n====================\nIndex + Topology + distance to target + best tree: \n" +
                                                indexOfTopologies + ":  " + newTree + " -> " + simplify(newTree) + " " + distance +
                                                "\n" + bestTree + "\n");

                                bestTreeOfTopology[indexOfTopologies] = bestTree;
                                if (print5) {
                                    // findDistances left the best individual's lengths in the
                                    // shared arrays, so this matrix matches bestTree and re-prints
                                    // the reported distance as a check.
                                    double[][] M = distanceMatrix(bestTree);
                                    if (print5) {
                                        printMatrix(M, "Distance Matrix associated to leaves of  tree");
                                    }

                                    double d = absDistance(numberOfLeaves, targetMatrix, M);

                                    System.out.println("Dist to target = " + d);
                                }
                                indexOfTopologies = indexOfTopologies + 1;
                            }
                            String child = newTree;

                            boolean shouldBeVisible = true;
                            addObject(node, child, shouldBeVisible);
                        }
                    }

                }
            }

            // go down one generation per iteration

            counterGen++;
            return null;
        }

        class MyTreeModelListener implements TreeModelListener {
            /**
             * Prints the edited node's new text; the node is found as the child at the event's
             * first index under the event's path, or is the path's own node when no index is
             * listed, as for the root.
             */
            public void treeNodesChanged(TreeModelEvent e) {
                DefaultMutableTreeNode node;
                node = (DefaultMutableTreeNode)
                        (e.getTreePath().getLastPathComponent());

            /*
             * The changed node is taken as the first child
             * listed by the event, if any.
             */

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
    /*
     HERE YOU DEFINE THE PANEL WITH LINES AND LABELS CONSTRUCTED WITH THE STRING REPESENTING THE TREE
      */

    class DrawBiTree9 extends JPanel {
        /**
         * Scrollable window content that draws the tree held in Record as nested branches,
         * labelled with each letter and its length, above two caption lines.
         */
        private static final long serialVersionUID = 1L;
        private javax.swing.JPanel drawingPane29;

        JScrollPane scroller;
        // The window createAndShowGUI opens, which the caller may move
        JFrame frame;
        int verticalSize,
                horizontalSize;
        /**
         * scale multiplies every step; horizontalLength is the width H of one step, and
         * verticalLength the first vertical step, reset by sizeOfTree to twice verticalSize on
         * every paint.
         */
        int scale = 1;

        int horizontalLength = 30,
                verticalLength = 10;

        String NwTree = "";
        boolean print = false;

        int yCoordinate[] = new int[1000];

        // This window's own copy of the tree in Record, so that a later Visualize leaves it as it is
        String[] Record = EvoTree2.Record.clone();
        int lastUsedPosition = EvoTree2.lastUsedPosition;

        JLabel instruct1, instruct2;

        /**
         * Captions come from title1 and title2 as they are when the panel is built; the drawing
         * pane sits in a scroll pane above them.
         */
        public DrawBiTree9() {
            super(new BorderLayout());
            JPanel instructionPanel = new JPanel(new GridLayout(0, 1));
            instruct1 = new JLabel(title1);
            instruct2 = new JLabel(title2);
            instructionPanel.setFocusable(true);
            instructionPanel.add(instruct1);
            instructionPanel.add(instruct2);

            drawingPane29 = new drawingPane29();
            drawingPane29.setBackground(Color.white);

            JScrollPane scroller = new JScrollPane(drawingPane29);
            scroller.setPreferredSize(new Dimension(500, 900));
            scroller.revalidate();

            add(instructionPanel, BorderLayout.PAGE_END);
            add(scroller, BorderLayout.CENTER);
        }

        class drawingPane29 extends JPanel {
            private static final long serialVersionUID = 1L;
            int centerX = 1, centerY = 1;

            int x0, y0, x1, y1,
                    x00, y00,
                    x11, y11,
                    H, V;

            String path = "";
            char direction;

            // here are sizes of tree size
            private void sizeOfTree(Graphics2D g2d) {
                // Derives layout from the font: width is the 'Aa' text width plus 2 plus one H per
                // leaf, and verticalSize is one padded line per leaf, e.g. 5 × (15 + 8) = 115 for
                // 15-pixel lines. The first vertical step becomes 2 × verticalSize, and y00 = 1 +
                // verticalSize - 600, so after the flip to verticalSize - y the root sits at
                // screen y 599.
                Font font = g2d.getFont();
                FontMetrics metrics = g2d.getFontMetrics(font);
                int length;

                length = metrics.stringWidth("Aa") + 2;  // 2 leaves
                int hgt = metrics.getHeight() + 8;
                if (print) {
                    System.out.println("height of letters = " + hgt);
                }
                H = scale * horizontalLength;
                V = scale * verticalLength;

                horizontalSize = length + H * numberOfLeaves;
                verticalSize = hgt * numberOfLeaves;
                Dimension area = new Dimension(horizontalSize, 12 * verticalSize);
                drawingPane29.setPreferredSize(area);
                drawingPane29.revalidate();

                verticalLength = 2 * verticalSize;

                x00 = scale * centerX;
                y00 = scale * centerY + verticalSize - 600;

                x11 = x00 + scale * horizontalLength;
                y11 = y00;
            }

            // draw the tree structure
            private void DrawTree2(Graphics2D g2d) {
                // For every Record entry, walks its address from the stem end (x11, y11): '+'
                // draws a vertical segment up by V and '-' down by V, then a horizontal segment of
                // H, and V halves each step so deeper branches spread less. With V starting at
                // 230, address '+-' rises 230, then falls 115, ending 2H right of the stem end.
                if (print) {
                    System.out.println("LastUsedPositoon at DrawTree2=  " + lastUsedPosition);
                }

                for (int i = 0; i < lastUsedPosition; i = i + 2) {
                    path = Record[i];
                    if (print) {
                        System.out.println(i + " Path = " + path);
                    }
                    Dimension center = new Dimension(x11, y11);

                    // V restarts at the full first step for every entry, so each address is drawn
                    // from the root.
                    V = scale * verticalLength;

                    for (int j = 0; j < path.length(); j++) {
                        direction = path.charAt(j);

                        x0 = center.width;
                        y0 = center.height;
                        x1 = x0;

                        if (direction == '+') {
                            y1 = y0 + V;
                            center.height += V;
                        }
                        else {  // direction == '-'
                            y1 = y0 - V;
                            center.height -= V;
                        }

                        // Screen y is verticalSize - y, so a larger model y is drawn higher.
                        g2d.drawLine(x0, verticalSize - y0, x1, verticalSize - y1);
                        g2d.drawLine(x1, verticalSize - y1, x1 + H, verticalSize - y1);

                        center.width += H;
                        V = V / 2;
                    }
                }
            }

            /**
             * Repeats the same walk from x00, one H left of the stem end, so each label such as
             * 'A:3.0' is written just right of the end of its last vertical segment; yCoordinate
             * keeps the screen height of each label.
             */
            private void drawStrings(Graphics2D g2d) {
                int counter = 0;

                yCoordinate[counter] = verticalSize - y00;

                for (int i = 0; i < lastUsedPosition; i = i + 2) {
                    path = Record[i];
                    String s = Record[i + 1];

                    // target is used only as a mutable point.
                    Dimension target = new Dimension(x00, y00);

                    V = scale * verticalLength;

                    for (int j = 0; j < path.length(); j++) {
                        direction = path.charAt(j);

                        if (direction == '+') {
                            target.height += V;

                        }
                        else {  // direction == '-'
                            target.height -= V;
                        }
                        target.width += H;
                        V = V / 2;
                    }
                    g2d.drawString(s, target.width + 1, verticalSize - target.height - 1);

                    yCoordinate[counter] = verticalSize - target.height - 4;
                    counter = counter + 1;
                }
            }

            /**
             * The stem line is drawn with x00 to y11 as sizeOfTree has just computed them.
             */
            private void drawBasic(Graphics2D g2d) {
                g2d.setColor(Color.red);

                sizeOfTree(g2d);

                // Starting line plus tree route
                g2d.drawLine(x00, verticalSize - y00, x11, verticalSize - y11);

                DrawTree2(g2d);

                drawStrings(g2d);
            }

            /**
             * The font is set before drawing because sizeOfTree measures text with the current
             * font.
             */
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                Graphics2D g2d = (Graphics2D) g;

                Font font = new Font("Arial", Font.PLAIN, 12);

                g2d.setFont(font);
                // Enable anti-aliased text and shapes.
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);

                drawBasic(g2d);
            } // end of paint component
        } // end of drawing pane 2

        /**
         * Builds a separate window around a new DrawBiTree9 rather than this instance;
         * DISPOSE_ON_CLOSE closes only that window and leaves the program running.
         */
        void createAndShowGUI() {
            //Create and set up the window.

            frame = new JFrame(titleFrame);

            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            //Add content to the window.

            JComponent newContentPane = new DrawBiTree9();
            newContentPane.setOpaque(true); //content panes must be opaque
            frame.setContentPane(newContentPane);

            //Display the window.
            frame.pack();
            frame.setVisible(true);
        } // end of create and showGUI
    }
}

/*
 * Shows a fixed three-level binary tree in a JTree. main adds labels from Input: two under the
 * root, two under each of those, and two under each of the four. Every insertion goes through the
 * shared tree model, so the displayed JTree is notified of each new node.
 */
import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class BinaryInput {

    /**
     * Alternates path and label, as Record does in the evolution programs. Each label spells its
     * path with 'a' for 0 and 'b' for 1.
     */
    static String[] Input = {"0", "a", "1", "b", "00", "aa", "01", "ab", "10", "ba", "11", "bb", "000", "aaa", "001", "aab", "010", "aba", "011", "abb", "100", "baa", "101", "bab", "110", "bba", "111", "bbb"};
    private static DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Root");
    private static DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
    private static JTree tree = new JTree(treeModel);

   
    /**
     * Adds under the selected node, or under the root when nothing is selected.
     */
    public DefaultMutableTreeNode addObject(Object child) {
        DefaultMutableTreeNode parentNode = null;
        TreePath parentPath = tree.getSelectionPath();

        if (parentPath == null) {
            //There's no selection. Use the root node.
            parentNode = rootNode;
        } else {
            parentNode = (DefaultMutableTreeNode) (parentPath.getLastPathComponent());
        }

        return addObject(parentNode, child, true);
    }

    public static DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent,
            Object child) {
        return addObject(parent, child, true);
    }

   
    /**
     * Appends child as the last child of parent, using the root for a null parent. Going through
     * the model fires the insertion event the JTree needs; the new node is scrolled into view when
     * requested.
     */
    public static DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent,
            Object child,
            boolean shouldBeVisible) {
        DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);

        if (parent == null) {
            parent = rootNode;
        }

        //It is key to invoke this on the TreeModel, and NOT DefaultMutableTreeNode
        treeModel.insertNodeInto(childNode, parent, parent.getChildCount());

        //Make sure the user can see the lovely new node.
        if (shouldBeVisible) {
            tree.scrollPathToVisible(new TreePath(childNode.getPath()));
        }
        return childNode;
    }

    
    public static void main(String[] args) {
        //Create and set up the window.
        JFrame frame = new JFrame("Binary Tree in binary notation");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        //Create and set up the tree nodes.
        DefaultMutableTreeNode a, b, aa, ab, ba, bb;

        
        // Indices 1 and 3 are the labels of paths "0" and "1"; each later level uses the next odd
        // indices in order.
        a = addObject(rootNode, Input[1]);
        b = addObject(rootNode, Input[3]);

        aa = addObject(a, Input[5]);
        ab = addObject(a, Input[7]);
        ba = addObject(b, Input[9]);
        bb = addObject(b, Input[11]);

        addObject(aa, Input[13]);
        addObject(aa, Input[15]);
        addObject(ab, Input[17]);
        addObject(ab, Input[19]);
        addObject(ba, Input[21]);
        addObject(ba, Input[23]);
        addObject(bb, Input[25]);
        addObject(bb, Input[27]);

        //Create a scroll pane and add the tree to it. 
        frame.add(new JScrollPane(tree), BorderLayout.CENTER);

        //Set the frame's size and show it
        frame.setSize(400, 500);
        frame.setVisible(true);
    }
}

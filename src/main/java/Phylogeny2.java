/*
 * Shows the same ladder tree, with the same leaf order 4, 6, 3, 0, 5, 2, 1, but every internal
 * node has an empty label. Only the numbered leaves carry text, so the branching shows through
 * indentation alone. The internal nodes form a chain from the root, each holding one leaf, and the
 * deepest holds the last two; only the root starts expanded.
 */
import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class Phylogeny2 {

  public static void main(String[] args) {
    JFrame frame = new JFrame("The sons of John");
    // An empty string gives the node no visible text, but it stays a branch the user can expand.
    DefaultMutableTreeNode root1 = new DefaultMutableTreeNode("");
    JTree tree = new JTree(root1);
    
    DefaultMutableTreeNode four = new DefaultMutableTreeNode("4");
    root1.add(four);
    
    DefaultMutableTreeNode root2 = new DefaultMutableTreeNode("");
    root1.add(root2);
    DefaultMutableTreeNode six = new DefaultMutableTreeNode("6");
    root2.add(six);
    
    DefaultMutableTreeNode root3 = new DefaultMutableTreeNode("");

    root2.add(root3);
    DefaultMutableTreeNode three = new DefaultMutableTreeNode("3");
    root3.add(three);
    
    DefaultMutableTreeNode root4 = new DefaultMutableTreeNode("");
    root3.add(root4);
    DefaultMutableTreeNode zero = new DefaultMutableTreeNode("0");
    root4.add(zero);
    
    DefaultMutableTreeNode root5 = new DefaultMutableTreeNode("");
    root4.add(root5);
    DefaultMutableTreeNode five = new DefaultMutableTreeNode("5");
    root5.add(five);
    
    DefaultMutableTreeNode root6 = new DefaultMutableTreeNode("");
    root5.add(root6);
    DefaultMutableTreeNode two = new DefaultMutableTreeNode("2");
    root6.add(two);
    DefaultMutableTreeNode one = new DefaultMutableTreeNode("1");
    root6.add(one);

    // Expand the root node
    tree.expandPath(new TreePath(root1.getPath()));

    JScrollPane scrollPane = new JScrollPane(tree);
    // Add scroll pane to frame
    frame.getContentPane().add(scrollPane, BorderLayout.CENTER);
    // Display the window.
    frame.setSize(300, 150);
    frame.setVisible(true);
  }
}

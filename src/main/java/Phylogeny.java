/*
 * Shows a fixed ladder-shaped tree in a Swing window. Each internal node from Root1 to Root5 has
 * one numbered leaf and one internal child, and Root6 ends with the two leaves 2 and 1. Read from
 * the top, the leaves are 4, 6, 3, 0, 5, 2, 1. The nodes are added after the JTree is built but
 * before the window is shown. Only the root is expanded, so the window first shows Root1 with 4
 * and Root2 below it.
 */
import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class Phylogeny {

  public static void main(String[] args) {
    JFrame frame = new JFrame("The sons of John");
    DefaultMutableTreeNode root1 = new DefaultMutableTreeNode("Root1");
    JTree tree = new JTree(root1);
    
    DefaultMutableTreeNode four = new DefaultMutableTreeNode("4");
    root1.add(four);
    
    DefaultMutableTreeNode root2 = new DefaultMutableTreeNode("Root2");
    root1.add(root2);
    DefaultMutableTreeNode six = new DefaultMutableTreeNode("6");
    root2.add(six);
    
    DefaultMutableTreeNode root3 = new DefaultMutableTreeNode("Root3");

    root2.add(root3);
    DefaultMutableTreeNode three = new DefaultMutableTreeNode("3");
    root3.add(three);
    
    DefaultMutableTreeNode root4 = new DefaultMutableTreeNode("Root4");
    root3.add(root4);
    DefaultMutableTreeNode zero = new DefaultMutableTreeNode("0");
    root4.add(zero);
    
    DefaultMutableTreeNode root5 = new DefaultMutableTreeNode("Root5");
    root4.add(root5);
    DefaultMutableTreeNode five = new DefaultMutableTreeNode("5");
    root5.add(five);
    
    DefaultMutableTreeNode root6 = new DefaultMutableTreeNode("Root6");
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
    // The frame is 300 by 150 pixels, and the scroll pane lets the tree extend past that as nodes
    // are expanded.
    frame.setVisible(true);
  }
}

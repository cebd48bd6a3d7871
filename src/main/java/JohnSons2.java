/*
 * Shows John's family as a root with four children added in order, three sons and then a daughter,
 * all built before the frame is made visible.
 */
import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class JohnSons2 {

  public static void main(String[] args) {
    JFrame frame = new JFrame("The sons of John");
    DefaultMutableTreeNode John = new DefaultMutableTreeNode("John is the father");
    JTree tree = new JTree(John);

    // Nodes are attached directly rather than through a model, so no change events fire; the tree
    // reads them when it is first displayed.
    DefaultMutableTreeNode Peter = new DefaultMutableTreeNode("Peter is son 1");
    John.add(Peter);
    DefaultMutableTreeNode Paul = new DefaultMutableTreeNode("Paul is son 2");
    John.add(Paul);
    DefaultMutableTreeNode James = new DefaultMutableTreeNode("James is son 3");
    John.add(James);		
    DefaultMutableTreeNode Mary = new DefaultMutableTreeNode("Mary is daughter 1");
    // add() appends at the end, so Mary appears below the three sons.
    John.add(Mary);		    
    // Expand the root so the added children are shown
    tree.expandPath(new TreePath(John.getPath()));

    JScrollPane scrollPane = new JScrollPane(tree);
    frame.getContentPane().add(scrollPane, BorderLayout.CENTER);
    frame.setSize(300, 150);
    frame.setVisible(true);
  }
}

/*
 * Shows a fixed two-level family tree: a root node with three son nodes, all built before the
 * frame is made visible.
 */
import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class JohnSons {

  public static void main(String[] args) {
    JFrame frame = new JFrame("The sons of John");
    DefaultMutableTreeNode John = new DefaultMutableTreeNode("John is the father");
    JTree tree = new JTree(John);

    DefaultMutableTreeNode Peter = new DefaultMutableTreeNode("Peter is son 1");
    // Children are attached straight to the nodes, not through a tree model, so no change event is
    // fired; this relies on every node being in place before the frame is shown.
    John.add(Peter);
    DefaultMutableTreeNode Paul = new DefaultMutableTreeNode("Paul is son 2");
    John.add(Paul);
    DefaultMutableTreeNode James = new DefaultMutableTreeNode("James is son 3");
    John.add(James);		
    // Expand the root so the added children are shown
    tree.expandPath(new TreePath(John.getPath()));
    JScrollPane scrollPane = new JScrollPane(tree);
    frame.getContentPane().add(scrollPane, BorderLayout.CENTER);
    frame.setSize(300, 150);
    frame.setVisible(true);
  }
}

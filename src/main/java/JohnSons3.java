/*
 * Shows a three-level family tree: John at the root with four children, and Mary's two children
 * one level further down. Only the root is expanded, so Louise and Mark stay hidden until Mary is
 * opened.
 */
import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class JohnSons3 {

  public static void main(String[] args) {

    JFrame frame = new JFrame("The sons of John");
    DefaultMutableTreeNode John = new DefaultMutableTreeNode("John is the father");

// Tree with top John, using method to force open -- Ok

    JTree tree = new JTree(John);

    DefaultMutableTreeNode Peter = new DefaultMutableTreeNode("Peter is son 1");
    John.add(Peter);
    DefaultMutableTreeNode Paul = new DefaultMutableTreeNode("Paul is son 2");
    John.add(Paul);
    DefaultMutableTreeNode James = new DefaultMutableTreeNode("James is son 3");
    John.add(James);	
    DefaultMutableTreeNode Mary = new DefaultMutableTreeNode("Mary is daughter 1");
    John.add(Mary);
    // Adding to Mary rather than to John puts this node and the next one level deeper.
    DefaultMutableTreeNode Louise = new DefaultMutableTreeNode("Louise is daughter of Mary");
    Mary.add(Louise);
    DefaultMutableTreeNode Mark = new DefaultMutableTreeNode("Mark is son of Mary");
    Mary.add(Mark);		    
    // Expanding John's path opens only the first level; Mary's children would need an expandPath
    // on Mary's own path to show at start.
    tree.expandPath(new TreePath(John.getPath()));

    JScrollPane scrollPane = new JScrollPane(tree);
    frame.getContentPane().add(scrollPane, BorderLayout.CENTER);
    frame.setSize(300, 150);
    frame.setVisible(true);
  }
}

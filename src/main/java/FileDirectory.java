/*
 * Shows the JVM's system properties in a JTree under an unlabelled root. createChildren adds one
 * child per hashtable key, and because the value stored under the Properties key is itself a
 * Hashtable, that child gets its own children built from the property entries.
 */
import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class FileDirectory {

  public static void main(String[] args) {
    JFrame frame = new JFrame("File directory");
    DefaultMutableTreeNode root = new DefaultMutableTreeNode("");
    JTree tree = new JTree(root);
    Hashtable<Properties,Properties> hashtable = new Hashtable<>();
    Properties props = System.getProperties();
    hashtable.put(props,props);
    JTree.DynamicUtilTreeNode.createChildren(root, hashtable);
    tree.expandPath(new TreePath(root));
    JScrollPane scrollPane = new JScrollPane(tree);
    frame.getContentPane().add(scrollPane, BorderLayout.CENTER);
    frame.setSize(300, 150);
    frame.setVisible(true);
  }
}

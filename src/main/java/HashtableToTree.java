/*
 * Builds a JTree under "Alf" from nested hashtable values: createChildren turns each key into a
 * child and expands array or Hashtable values into that child's children. "Joe" gets four names,
 * and "Mary" gets "Mary2", which holds "Louis" and "Mark".
 */
import java.awt.BorderLayout;
import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class HashtableToTree {

  public static void main(String[] args) {
    JFrame frame = new JFrame("HashtableToTree");
    DefaultMutableTreeNode Alf = new DefaultMutableTreeNode("Alf");
    JTree tree = new JTree(Alf);

    // Hashtable keeps no insertion order, so these siblings may appear in a different order than
    // they are put here.
    Hashtable<String,Object> hashtable = new Hashtable<>();
    hashtable.put("Hans", new String[] {});
    hashtable.put("Joe", new String[] {"Peter", "Paul", "James","Pamela"});
    Hashtable<Serializable,Object> hashtable2 = new Hashtable<>();
    hashtable2.put("Mary2", new String[] {"Louis", "Mark"});
    hashtable.put("Mary", hashtable2);
    JTree.DynamicUtilTreeNode.createChildren(Alf, hashtable);
    tree.expandPath(new TreePath(Alf));
    JScrollPane scrollPane = new JScrollPane(tree);
    frame.getContentPane().add(scrollPane, BorderLayout.CENTER);
    frame.setSize(300, 500);
    frame.setVisible(true);
  }
}

/*
 * Builds a JTree from Input, a flat list of address/name pairs in which each address is a bit
 * string whose parent is the same string minus its last digit. main walks the pairs in order:
 * parent() finds the parent's name through parentName() and its node through searchNode(), and
 * addObject appends the new node there through the shared model, so every parent's pair must come
 * before its children's pairs.
 */
import java.awt.BorderLayout;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class BinaryInput2{

  /**
   * Each address sits at an even index and its label at the next odd index; labels must be
   * distinct, since nodes are found by label.
   */
  private static String Input[] = {"0","a","1","b","00","aa","01","ab","10","ba","11","bb",
                                   "000","aaa", "001","aab","010","aba","011","abb",
                                   "100","baa","101","bab","110","bba","111","bbb" };
  private static int numberOfNodes = Input.length;

  private static DefaultMutableTreeNode rootNode
    = new DefaultMutableTreeNode("Root");
  private static DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
  private static JTree tree = new JTree(treeModel);     

    /**
     * Appends under the currently selected node, or under the root when nothing is selected.
     */
    public DefaultMutableTreeNode addObject(Object child) {
        DefaultMutableTreeNode parentNode = null;
        TreePath parentPath = tree.getSelectionPath();

        if (parentPath == null) {
            parentNode = rootNode;
        } else {
            parentNode = (DefaultMutableTreeNode)
                         (parentPath.getLastPathComponent());
        }
        return addObject(parentNode, child, true);
    }


    public static DefaultMutableTreeNode
        addObject(DefaultMutableTreeNode parent,
                  Object child) {
        return addObject(parent, child, true);
    }


    public static DefaultMutableTreeNode
        addObject(DefaultMutableTreeNode parent,
                  Object child,
                  boolean shouldBeVisible) {
        DefaultMutableTreeNode childNode =
                new DefaultMutableTreeNode(child);

        if (parent == null) {
            parent = rootNode;
        }

        // Inserting through the model notifies the JTree, and index getChildCount() places the new
        // node after its existing siblings.
        treeModel.insertNodeInto(childNode, parent,
                                 parent.getChildCount());

        // Make sure the user can see the lovely new node.
        if (shouldBeVisible) {
            tree.scrollPathToVisible(new TreePath(childNode.getPath()));
        }
        return childNode;
    }

    /**
     * Searches breadth-first from the root and returns the first node whose user object text
     * equals nodeStr, or null when none matches.
     */
    public static DefaultMutableTreeNode searchNode(String nodeStr) {
	    DefaultMutableTreeNode node = null;
	    Enumeration<?> e = rootNode.breadthFirstEnumeration();
	    while (e.hasMoreElements()) {
	        node = (DefaultMutableTreeNode) e.nextElement();
	        if (nodeStr.equals(node.getUserObject().toString())) {
	            return node;
	        }
	    }
	    return null;
	}

  public static String parentName(String parentAddress){
    int parentAddressPosition = 0;
    boolean go = true;
    // Checks even indices only; with no match the position stays 0 and Input[1] is returned. For
    // "01", index 6 matches and "ab" comes back.
    for (int i=0; (i < numberOfNodes)&go; i=i+2){
      if(Input[i].equals(parentAddress)){
        parentAddressPosition = i; go = false;
      }
    }
    return Input[parentAddressPosition+1];
  }

  public static DefaultMutableTreeNode parent(String address){
    int l = address.length();
    String parentAddress = "";
    String parentName = "";
    DefaultMutableTreeNode dad;
    // Example: "011" yields parent address "01", name "ab" and the node with that label; an
    // address of one digit or none hangs from the root.
    if (l >1){
      parentAddress = address.substring(0,l-1);
      parentName = parentName(parentAddress);
      dad = searchNode(parentName);
    } else {
      dad = rootNode;
    }
    return dad;
  }

  public static void main(String args[]){
    JFrame frame = new JFrame("Binary Tree in binary notation");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    for (int i = 0; i < numberOfNodes; i=i+2){
      String address = Input[i];
      String name = Input[i+1];
      DefaultMutableTreeNode pa = parent(address);
      // Called through the class name because main is static
      BinaryInput2.addObject(pa,name);
    }


    frame.add(new JScrollPane(tree), BorderLayout.CENTER);
    frame.setSize(400, 500);
    frame.setVisible(true);
  }
}

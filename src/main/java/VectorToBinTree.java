/*
 * Builds a three-level binary hierarchy of PairingVector2 objects, numbered 1 to 15 level by
 * level, and shows it in a JTree inside a scrolling window that exits the program when closed.
 */
import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;

public class VectorToBinTree {
    public static void main(String args[]) {
        JFrame f = new JFrame("VectorToTree");
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        Vector v4 = new PairingVector2("4", new String [] { "8", "9" });
        Vector v5 = new PairingVector2("5", new String [] { "10" , "11" });
        Vector v6 = new PairingVector2("6", new String [] { "12", "13" });
        Vector v7 = new PairingVector2("7", new String [] { "14", "15" });
        Vector v2 = new PairingVector2("2");
        Vector v3 = new PairingVector2("3");
        v2.add(v4);
        v2.add(v5);
        v3.add(v6);
        v3.add(v7);
        Object vNodes[] = { v2, v3 };
        Vector v1 = new PairingVector2("1", vNodes);
        // JTree makes each element of v1 a top-level node under a hidden root, and nested Vectors
        // among them become expandable branches.
        JTree tree = new JTree(v1);
        f.add(new JScrollPane(tree), BorderLayout.CENTER);
        f.setSize(300, 500);
        f.setVisible(true);
    }
}

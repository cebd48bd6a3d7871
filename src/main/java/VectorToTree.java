/*
 * Builds a two-branch hierarchy of PairingVector objects under a root labelled Grandpa, prints one
 * branch's text form, and shows the result in a scrolling JTree.
 */
import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;

public class VectorToTree {
    public static void main(String args[]) {
        JFrame f = new JFrame("VectorToTree");
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        Vector<String> v1 = new PairingVector("1", new String [] { "11", "12", "13" });
        Vector v2 = new PairingVector("2");
        Vector<String> v3 = new PairingVector("21", new String [] { "211", "212", "213" });
        // v3 is appended as an element after construction, which makes it a nested branch one
        // level below v2.
        v2.add(v3);
        System.out.println(v2.toString());
        Object vNodes[] = { v1, v2 };
        Vector v0 = new PairingVector("Grandpa", vNodes);
        JTree tree = new JTree(v0);
        f.add(new JScrollPane(tree), BorderLayout.CENTER);
        f.setSize(300, 500);
        f.setVisible(true);
    }
}

/*
 * Runs each tree demo's main, finds its frame by title and takes the first JTree in it, then
 * checks the tree model against an expected nested text built by shape. Expansion is checked
 * through allExpanded, called inside onEdtGet so that Swing state is read on the event thread.
 * Some tests also check the captured console, the visible row count or the root's visibility. The
 * RecordingTree test clicks Reset and checks that the same root object is regrown with new
 * children.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/** The programs that show a fixed tree in a JTree. */
class JTreeDemosTest extends ProgramTest {

	/** The model below node as text, e.g. "Root(a(aa,ab),b)"; children sorted when asked. */
	static String shape(TreeModel model, Object node, boolean sorted) {
		// Works only through the TreeModel interface, so it also shows nodes that are not
		// DefaultMutableTreeNodes, and a hidden root.
		int n = model.getChildCount(node);
		// A node with no children prints bare, even if the model allows it children.
		if (n == 0) return node.toString();
		List<String> children = new ArrayList<>();
		for (int i = 0; i < n; i++) children.add(shape(model, model.getChild(node, i), sorted));
		// Sorting the rendered child strings makes the text independent of the order in which the
		// program adds children. Each child is already sorted inside, so
		// "Joe(James,Pamela,Paul,Peter)" comes out the same for any insertion order.
		if (sorted) children.sort(null);
		return node + "(" + String.join(",", children) + ")";
	}

	static JTree tree(String title) throws Exception {
		// frame retries up to 200 times with 50 ms sleeps before failing, and find returns the
		// first JTree in depth-first order.
		return find(frame(title), JTree.class);
	}

	/** True when every inner node of the tree is expanded. */
	static boolean allExpanded(JTree tree, TreePath path) {
		TreeModel model = tree.getModel();
		Object node = path.getLastPathComponent();
		// A leaf counts as expanded whatever its state, since it cannot be opened.
		if (model.isLeaf(node)) return true;
		if (!tree.isExpanded(path)) return false;
		// Each child's path is built by extending the parent's path, because isExpanded tests a
		// full path from the root, not a bare node.
		for (int i = 0; i < model.getChildCount(node); i++)
			if (!allExpanded(tree, path.pathByAddingChild(model.getChild(node, i)))) return false;
		return true;
	}

	/**
	 * Three levels under the root, each node with two children, giving eight leaves.
	 */
	static final String BINARY = "Root(a(aa(aaa,aab),ab(aba,abb)),b(ba(baa,bab),bb(bba,bbb)))";

	@Test
	void binaryInputShowsTheThreeLevelsExpanded() throws Exception {
		BinaryInput.main(new String[0]);
		JTree tree = tree("Binary Tree in binary notation");
		assertEquals(BINARY, shape(tree.getModel(), tree.getModel().getRoot(), false));
		assertTrue(onEdtGet(() -> allExpanded(tree, new TreePath(tree.getModel().getRoot()))));
	}

	@Test
	void binaryInput2FindsEachParentByItsAddress() throws Exception {
		BinaryInput2.main(new String[0]);
		JTree tree = tree("Binary Tree in binary notation");
		assertEquals(BINARY, shape(tree.getModel(), tree.getModel().getRoot(), false));
		assertTrue(onEdtGet(() -> allExpanded(tree, new TreePath(tree.getModel().getRoot()))));
	}

	@Test
	void fileDirectoryListsTheSystemProperties() throws Exception {
		FileDirectory.main(new String[0]);
		JTree tree = tree("File directory");
		TreeModel model = tree.getModel();
		Object root = model.getRoot();
		// The root is checked by its text, and the properties hang under its single child.
		assertEquals("", root.toString());
		assertEquals(1, model.getChildCount(root));
		Object properties = model.getChild(root, 0);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < model.getChildCount(properties); i++)
			names.add(model.getChild(properties, i).toString());
		// Both lists are sorted so that only the set of names counts, not the order in which the
		// program lists them.
		assertEquals(System.getProperties().stringPropertyNames().stream().sorted().toList(),
				names.stream().sorted().toList());
	}

	@Test
	void hashtableToTreeNestsTheHashtables() throws Exception {
		HashtableToTree.main(new String[0]);
		JTree tree = tree("HashtableToTree");
		assertEquals("Alf(Hans,Joe(James,Pamela,Paul,Peter),Mary(Mary2(Louis,Mark)))",
				shape(tree.getModel(), tree.getModel().getRoot(), true));
	}

	static final String SONS = "Peter is son 1,Paul is son 2,James is son 3";

	@Test
	void johnSonsShowsJohnAndHisSons() throws Exception {
		JohnSons.main(new String[0]);
		JTree tree = tree("The sons of John");
		assertEquals("John is the father(" + SONS + ")",
				shape(tree.getModel(), tree.getModel().getRoot(), false));
		// Row 0 is the root, so this checks that the sons are shown.
		assertTrue(tree.isExpanded(0));
	}

	@Test
	void johnSons2AddsMary() throws Exception {
		JohnSons2.main(new String[0]);
		JTree tree = tree("The sons of John");
		assertEquals("John is the father(" + SONS + ",Mary is daughter 1)",
				shape(tree.getModel(), tree.getModel().getRoot(), false));
		assertTrue(tree.isExpanded(0));
	}

	@Test
	void johnSons3HidesMarysChildrenUnderACollapsedMary() throws Exception {
		JohnSons3.main(new String[0]);
		JTree tree = tree("The sons of John");
		Object root = tree.getModel().getRoot();
		assertEquals("John is the father(" + SONS
				+ ",Mary is daughter 1(Louise is daughter of Mary,Mark is son of Mary))",
				shape(tree.getModel(), root, false));
		assertTrue(tree.isExpanded(0));
		// Mary is the fourth child, after the three sons.
		Object mary = tree.getModel().getChild(root, 3);
		assertFalse(tree.isExpanded(new TreePath(new Object[] {root, mary})));
		// Five rows are John, three sons and Mary; Mary's two children are not shown because she
		// is collapsed.
		assertEquals(5, tree.getRowCount());
	}

	@Test
	void phylogenyShowsTheLadderTree() throws Exception {
		Phylogeny.main(new String[0]);
		// The phylogeny programs open a frame with this same title.
		JTree tree = tree("The sons of John");
		assertEquals("Root1(4,Root2(6,Root3(3,Root4(0,Root5(5,Root6(2,1))))))",
				shape(tree.getModel(), tree.getModel().getRoot(), false));
	}

	@Test
	void phylogeny2LeavesTheInnerNodesBlank() throws Exception {
		Phylogeny2.main(new String[0]);
		JTree tree = tree("The sons of John");
		assertEquals("(4,(6,(3,(0,(5,(2,1))))))",
				shape(tree.getModel(), tree.getModel().getRoot(), false));
	}

	@Test
	void vectorToTreeNestsTheVectors() throws Exception {
		VectorToTree.main(new String[0]);
		JTree tree = tree("VectorToTree");
		// out drains the event queue first, so anything printed during setup is included.
		assertEquals("[2]\n", out());
		Object root = tree.getModel().getRoot();
		// The root is hidden in the view, but shape reads the model, so "root" still appears in
		// the text.
		assertFalse(tree.isRootVisible());
		assertEquals("root([1](11,12,13),[2]([21](211,212,213)))",
				shape(tree.getModel(), root, false));
	}

	@Test
	void vectorToBinTreeNumbersTheLevels() throws Exception {
		VectorToBinTree.main(new String[0]);
		JTree tree = tree("VectorToTree");
		// Node [k] has children [2k] and [2k+1], for example [2] has [4] and [5], and [4] has
		// leaves 8 and 9.
		assertEquals("root([2]([4](8,9),[5](10,11)),[3]([6](12,13),[7](14,15)))",
				shape(tree.getModel(), tree.getModel().getRoot(), false));
	}

	/** Every node below node holds a string as long as the seed, with one to four children. */
	static void assertGrownFromTheSeed(DefaultMutableTreeNode node, int length) {
		assertEquals(length, node.toString().length());
		// getLevel is 0 at the root, so only the three inner generations must have one to four
		// children; the leaves at level 3 are skipped.
		if (node.getLevel() < 3) assertTrue(node.getChildCount() >= 1 && node.getChildCount() <= 4);
		for (int i = 0; i < node.getChildCount(); i++)
			assertGrownFromTheSeed((DefaultMutableTreeNode) node.getChildAt(i), length);
	}

	@Test
	void recordingTreeGrowsThreeGenerationsAndRegrowsOnReset() throws Exception {
		RecordingTree.main(new String[0]);
		JTree tree = tree("RecordingTree");
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		String seed = "evolution is recorded into a tree";
		assertEquals(seed, root.toString());
		assertEquals(3, root.getDepth());
		assertGrownFromTheSeed(root, seed.length());
		assertTrue(onEdtGet(() -> allExpanded(tree, new TreePath(root))));
		// Kept so that a later check can tell that Reset replaced the children.
		Object firstChild = root.getChildAt(0);

		// Clearing here leaves only what Reset prints in the captured text.
		clearOut();
		AbstractButton reset = button(frame("RecordingTree"), "Reset");
		onEdt(reset::doClick);
		// The root captured before Reset is reused, so this only passes if Reset regrows the tree
		// under the same root object.
		assertEquals(3, root.getDepth());
		assertTrue(root.getChildAt(0) != firstChild);
		assertGrownFromTheSeed(root, seed.length());
		String out = out();
		// endsWith lets other lines precede the summary. The expected counts are read from the
		// regrown tree itself.
		assertTrue(out.endsWith("The root has " + root.getChildCount() + " children\n"
				+ "The tree's depth is 3\n"
				+ "The tree has " + root.getLeafCount() + " leaves\n"
				+ "'Root' is really a root? true\n"
				+ "Root's userObject: " + seed + "\n"), out);
	}
}

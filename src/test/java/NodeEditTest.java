import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Editing a node in the editable JTrees reports the new value, for a child and the root. */
class NodeEditTest extends ProgramTest {

	/** Edits the node at path as the JTree's editor does when the user presses Enter. */
	String edit(DefaultTreeModel model, TreePath path, String text) throws Exception {
		clearOut();
		onEdt(() -> model.valueForPathChanged(path, text));
		return out();
	}

	@ParameterizedTest
	@ValueSource(strings = {"RecordingTree", "TreeOfTrees2", "TreeOfTrees3", "TreeOfTrees4",
			"TreeOfTrees6", "TreeOfTrees7", "EvoTree", "EvoTree2", "EvoTree3", "EvoTree4"})
	void editingANodePrintsItsNewValue(String program) throws Exception {
		JComponent panel = onEdtGet(
				() -> (JComponent) Class.forName(program).getConstructor().newInstance());
		JTree tree = find(panel, JTree.class);
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
		DefaultMutableTreeNode child = new DefaultMutableTreeNode("((Aa,Ba),Ca)");
		onEdt(() -> model.insertNodeInto(child, root, 0));

		assertEquals("The user has finished editing the node.\nNew value: ((Aa,Ca),Ba)\n",
				edit(model, new TreePath(child.getPath()), "((Aa,Ca),Ba)"));
		assertEquals("The user has finished editing the node.\nNew value: ((Ba,Ca),Aa)\n",
				edit(model, new TreePath(root), "((Ba,Ca),Aa)"));
		assertEquals("((Ba,Ca),Aa)", root.getUserObject());
	}
}

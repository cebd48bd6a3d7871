import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The tree fitting programs EvoTree to EvoTree4. EvoTree3 and EvoTree4 end the JVM on a perfect
 * fit; while a test runs, that exit throws instead, so the test can check what they printed.
 * EvoTree4's refinement goes on printing after its test, so that test runs last.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EvoTreeTest extends ProgramTest {

	/** Makes System.exit throw, the exit that a JFrame's EXIT_ON_CLOSE asks about still allowed. */
	@SuppressWarnings("removal")
	@BeforeEach
	void trapExit() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
				if (permission.getName().startsWith("exitVM") && StackWalker.getInstance()
						.walk(frames -> frames.anyMatch(f -> f.getClassName().equals("java.lang.Runtime"))))
					throw new SecurityException("System.exit trapped by the test");
			}
		});
	}

	@SuppressWarnings("removal")
	@AfterEach
	void releaseExit() {
		System.setSecurityManager(null);
	}

	/** Sum over the pairs of leaves of the absolute difference of two matrices. */
	static double absDistance(double[][] a, double[][] b) {
		double d = 0;
		for (int i = 0; i < a.length; i++)
			for (int j = i + 1; j < a.length; j++) d += Math.abs(a[i][j] - b[i][j]);
		return d;
	}

	static final Pattern FITTED = Pattern.compile("Index \\+ Topology \\+ distance to target \\+ best tree: \n"
			+ "(\\d+):  (\\S+) -> (\\S+) (\\S+)\n(\\S+)\n");

	/**
	 * Each topology printed with the distance of its best tree: that tree has the topology and lies
	 * at the printed distance from the target. Returns the topologies' distances in order.
	 */
	static List<Double> assertFitted(String out, double[][] target, int topologies) {
		Matcher m = FITTED.matcher(out);
		List<Double> distances = new ArrayList<>();
		while (m.find()) {
			assertEquals(distances.size(), Integer.parseInt(m.group(1)));
			String best = m.group(5);
			assertEquals(m.group(3), TreeOfTreesTest.simplify(best));
			double d = Double.parseDouble(m.group(4));
			assertEquals(absDistance(target, TreeOfTreesTest.matrixOf(best)), d, 1e-9, best);
			distances.add(d);
		}
		assertEquals(topologies, distances.size());
		return distances;
	}

	static String lineAfter(String out, String head) {
		int at = out.lastIndexOf(head);
		assertTrue(at >= 0, head);
		return out.substring(at + head.length()).split("\n")[0].trim();
	}

	/** Paints a drawing window's pane once, then at its preferred size with a margin. */
	static Drawing paintAtPreferredSize(JFrame window) throws Exception {
		JPanel pane = drawingPane(window);
		return atPreferredSize(pane, painter(pane));
	}

	/** Selects the node (the root when null) and presses Visualize; returns the windows opened. */
	static List<JFrame> visualize(JFrame main, DefaultMutableTreeNode node, String windows) throws Exception {
		JTree tree = find(main, JTree.class);
		List<JFrame> before = frames(windows);
		onEdt(() -> tree.setSelectionPath(node == null ? null : new TreePath(node.getPath())));
		javax.swing.AbstractButton button = button(main, "Visualize");
		onEdt(button::doClick);
		List<JFrame> after = frames(windows);
		after.removeAll(before);
		return after;
	}

	static List<DefaultMutableTreeNode> leaves(JFrame main) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) find(main, JTree.class).getModel().getRoot();
		List<DefaultMutableTreeNode> leaves = new ArrayList<>();
		for (DefaultMutableTreeNode n = root.getFirstLeaf(); n != null; n = n.getNextLeaf()) leaves.add(n);
		return leaves;
	}

	@Test
	void evoTreeFitsEveryTopologyAndDrawsEachWhole() throws Exception {
		EvoTree.main(new String[0]);
		JFrame main = frame(TreeOfTreesTest.MAIN);
		String out = out();
		String target = lineAfter(out, "Target tree: each link has its own length = \n");
		double[][] targetMatrix = TreeOfTreesTest.printedMatrix(out.substring(0, out.indexOf("Number of Generations")),
				"Distance Matrix associated to the leaves of target tree");
		TreeOfTreesTest.assertMatrix(TreeOfTreesTest.matrixOf(target), targetMatrix);
		assertFitted(out, targetMatrix, 3);

		List<DefaultMutableTreeNode> topologies = leaves(main);
		assertEquals(3, topologies.size());
		topologies.add(0, (DefaultMutableTreeNode) topologies.get(0).getRoot());
		List<JFrame> windows = new ArrayList<>();
		List<List<RecordingGraphics.Text>> drawings = new ArrayList<>();
		for (DefaultMutableTreeNode topology : topologies) {
			clearOut();
			List<JFrame> opened = visualize(main, topology, "Tree (Link notation) = ");
			assertEquals(1, opened.size());
			String printed = out();
			String tree = lineAfter(printed, "with random lengths of Links = \n");
			assertEquals(TreeOfTreesTest.simplify(topology.toString()), TreeOfTreesTest.simplify(tree));
			TreeOfTreesTest.assertMatrix(TreeOfTreesTest.matrixOf(tree), TreeOfTreesTest.printedMatrix(printed,
					"Distance Matrix associated to the leaves of target tree"));
			Drawing d = paintAtPreferredSize(opened.get(0));
			assertEquals(0, d.redOutside(), tree);
			for (String leaf : TreeOfTreesTest.simplify(tree).replaceAll("[(),]", "").split(""))
				assertTrue(d.strings().stream().anyMatch(label -> label.startsWith(leaf)), tree);
			windows.add(opened.get(0));
			drawings.add(d.texts());
		}
		// each window, repainted, still draws the tree it was opened for
		for (int i = 0; i < windows.size(); i++)
			assertEquals(drawings.get(i), paintAtPreferredSize(windows.get(i)).texts());
	}

	@Test
	void evoTree2ShowsTheBestTreeAndVisualizesAFittedTopology() throws Exception {
		EvoTree2.main(new String[0]);
		JFrame main = frame("Tree of tree topologies.");
		String out = out();
		String target = lineAfter(out, "Target tree: each link has its own length = \n");
		double[][] targetMatrix = TreeOfTreesTest.matrixOf(target);
		List<Double> distances = assertFitted(out, targetMatrix, 15);
		String best = lineAfter(out, "BEST DISTANCE AND FITTING TREE TO TARGET MATRIX  ");
		double min = distances.stream().min(Double::compare).orElseThrow();
		assertEquals(min, Double.parseDouble(best.split("\n")[0]));
		JFrame bestWindow = frame("Best fitting tree");
		assertTrue(paintAtPreferredSize(bestWindow).red() > 0);

		int other = distances.indexOf(min) == 7 ? 8 : 7; // a topology other than the best one
		assertVisualize(main, leaves(main).get(other), targetMatrix);
		assertEquals(distances.get(other), Double.parseDouble(lineAfter(out(), " Best distance = \n")));
	}

	/** Waits until the event thread has finished what main gave it. */
	static void awaitEventThread(long seconds) throws Exception {
		CountDownLatch free = new CountDownLatch(1);
		SwingUtilities.invokeLater(free::countDown);
		assertTrue(free.await(seconds, TimeUnit.SECONDS), "the event thread stays busy");
	}

	static final double[][] INPUT = {
		{0, 8, 3, 14, 10, 12}, {8, 0, 9, 10, 6, 8}, {3, 9, 0, 15, 11, 13},
		{14, 10, 15, 0, 10, 8}, {10, 6, 11, 10, 0, 8}, {12, 8, 13, 8, 8, 0}};

	/**
	 * The search over the input matrix: the matrix checked, the 105 topologies fitted, and the
	 * best of them printed with its matrix and distance. Returns the best topology's index.
	 */
	static int assertSearch(String out) {
		TreeOfTreesTest.assertMatrix(INPUT, TreeOfTreesTest.printedMatrix(out, "Input Matrix"));
		assertTrue(out.contains("Matrix is a distance matrix\n"), out);
		List<Double> distances = assertFitted(out, INPUT, 105);
		String best = lineAfter(out, "BEST DISTANCE AND FITTING TREE TO TARGET MATRIX  ");
		double min = distances.stream().min(Double::compare).orElseThrow();
		assertEquals(min, Double.parseDouble(best));
		String tree = lineAfter(out, "BEST DISTANCE AND FITTING TREE TO TARGET MATRIX  " + best + "\n");
		double[][] matrix = TreeOfTreesTest.matrixOf(tree);
		TreeOfTreesTest.assertMatrix(matrix, TreeOfTreesTest.printedMatrix(out,
				"Distance Matrix associated to the leaves of the best tree"));
		assertEquals(min, Double.parseDouble(lineAfter(out, "Distance to target matrix = ")));
		assertEquals(min, absDistance(INPUT, matrix), 1e-9);
		return distances.indexOf(min);
	}

	/**
	 * Whether the program met a perfect fit, which ends it; if so, checks what it printed then:
	 * the solution tree at distance 0, its matrix the input matrix.
	 */
	static boolean endedInAPerfectFit(String out) {
		int found = out.indexOf("SOLUTION HAS BEEN FOUND");
		if (found < 0) return false;
		String solution = out.substring(found);
		assertEquals(0.0, Double.parseDouble(lineAfter(solution, "istance to target = ")), solution);
		TreeOfTreesTest.assertMatrix(INPUT, TreeOfTreesTest.matrixOf(lineAfter(solution, "Solution tree = ")));
		TreeOfTreesTest.assertMatrix(INPUT, TreeOfTreesTest.printedMatrix(solution, "Distance matrix associated to tree"));
		return true;
	}

	/**
	 * Visualize on a complete topology prints its fitted tree, its distance to the target and its
	 * matrix, and opens the drawing.
	 */
	void assertVisualize(JFrame main, DefaultMutableTreeNode topology, double[][] target) throws Exception {
		JFrame best = frame("Best fitting tree");
		List<RecordingGraphics.Text> bestDrawing = paintAtPreferredSize(best).texts();
		clearOut();
		assertEquals(1, visualize(main, topology, "Best fitting tree").size());
		// the best tree's window, repainted, still draws the best tree
		assertEquals(bestDrawing, paintAtPreferredSize(best).texts());
		String printed = out();
		String fitted = lineAfter(printed, " Best fitting = \n");
		assertEquals(TreeOfTreesTest.simplify(topology.toString()), TreeOfTreesTest.simplify(fitted));
		double[][] matrix = TreeOfTreesTest.matrixOf(fitted);
		TreeOfTreesTest.assertMatrix(matrix, TreeOfTreesTest.printedMatrix(printed,
				"distance matrix associated to the best tree for this topology"));
		assertEquals(absDistance(target, matrix), Double.parseDouble(lineAfter(printed, " Best distance = \n")), 1e-9);
	}

	/** Visualize on the root, which has no fitted tree, prints a message and opens nothing. */
	void assertNoFittedTreeForTheRoot(JFrame main) throws Exception {
		clearOut();
		assertEquals(0, visualize(main, null, "Best fitting tree").size());
		assertTrue(out().contains("No fitted tree for the selected topology.\n"));
	}

	@Test
	void evoTree3FitsAllTopologiesOfTheInputMatrixAndVisualizesOne() throws Exception {
		EvoTree3.main(new String[0]);
		awaitEventThread(240);
		if (endedInAPerfectFit(out())) return;
		int bestIndex = assertSearch(out());
		assertTrue(paintAtPreferredSize(frame("Best fitting tree")).red() > 0);
		JFrame main = frame("Tree of tree topologies.");
		assertVisualize(main, leaves(main).get(bestIndex == 50 ? 51 : 50), INPUT);
		assertNoFittedTreeForTheRoot(main);
	}

	@Test
	@Order(Order.DEFAULT + 1)
	void evoTree4RefinesTheBestTopologyWithoutEndAndAnswersVisualize() throws Exception {
		EvoTree4.main(new String[0]);
		awaitEventThread(240);
		// a perfect fit's report ends with the target matrix
		for (int wait = 0; wait < 600 && !out().contains("GENERATION = 1000\n") && !out().contains("\nTarget matrix\n"); wait++)
			Thread.sleep(100);
		String out = out();
		if (endedInAPerfectFit(out)) return;
		int refinement = out.indexOf("Unconstrained Evolution");
		int bestIndex = assertSearch(out.substring(0, refinement));
		String best = lineAfter(out.substring(0, refinement), "BEST FITTING TOPOLOGY = \n");
		assertTrue(out.startsWith("Unconstrained Evolution of lengths for topology = \n" + best + "\n", refinement), out);
		assertTrue(out.contains("GENERATION = 1000\n"));
		assertTrue(paintAtPreferredSize(frame("Best fitting tree")).red() > 0);
		JFrame main = frame("Tree of tree topologies.");
		assertEquals(105, leaves(main).size());
		assertVisualize(main, leaves(main).get(bestIndex == 50 ? 51 : 50), INPUT);
		assertNoFittedTreeForTheRoot(main);
		// the refinement goes on
		clearOut();
		for (int wait = 0; wait < 600 && !out().contains("GENERATION = "); wait++) Thread.sleep(100);
		assertTrue(out().contains("GENERATION = "));
	}
}

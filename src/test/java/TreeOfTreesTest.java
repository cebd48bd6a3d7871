import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The tree topology drawings: NwckToBin2, and the trees of trees TreeOfTrees2, 3, 4, 6 and 7 with
 * their JTree, Visualize and node edits.
 */
class TreeOfTreesTest extends ProgramTest {

	static final String SEED = "((Aa,Ba),Ca)";
	static final String MAIN = "Visual generator of tree topologies.";

	static String simplify(String tree) {
		return tree.replaceAll("[a-z]|:[0-9.]+", "");
	}

	/** The comma that splits a pair "(x,y)" into its two sides. */
	static int topComma(String tree) {
		int depth = 0;
		for (int i = 1; ; i++) {
			char c = tree.charAt(i);
			if (c == '(') depth++;
			if (c == ')') depth--;
			if (c == ',' && depth == 0) return i;
		}
	}

	/** A simplified tree with one leaf taken out, its sibling put in the pair's place. */
	static String without(String tree, char leaf) {
		if (tree.length() == 1) return tree;
		int comma = topComma(tree);
		String x = tree.substring(1, comma), y = tree.substring(comma + 1, tree.length() - 1);
		if (x.equals("" + leaf)) return y;
		if (y.equals("" + leaf)) return x;
		return "(" + without(x, leaf) + "," + without(y, leaf) + ")";
	}

	/** The seed with its 3 + 15 + 105 descendants, each its parent with the next leaf attached. */
	static void assertTreeOfTrees(DefaultMutableTreeNode root) {
		assertEquals(SEED, root.toString());
		assertEquals(3, root.getDepth());
		Set<String> newest = new HashSet<>();
		for (DefaultMutableTreeNode node = root.getNextNode(); node != null; node = node.getNextNode()) {
			int level = node.getLevel();
			if (level < 3) assertEquals(3 + 2 * level, node.getChildCount(), node.toString());
			String tree = simplify(node.toString());
			assertEquals(3 + level, tree.replaceAll("[(),]", "").length(), tree);
			assertEquals(simplify(node.getParent().toString()), without(tree, "DEF".charAt(level - 1)));
			if (level == 3) newest.add(tree);
		}
		assertEquals(105, newest.size());
	}

	/** A drawing window's pane painted at its laid-out size. */
	static Drawing paintDrawing(JFrame window) throws Exception {
		JPanel pane = drawingPane(window);
		return atLaidOutSize(pane, painter(pane));
	}

	/** Presses Visualize and returns the drawing window it opened. */
	static JFrame visualize(JFrame main) throws Exception {
		int open = frames("Tree (Link notation) = ").size();
		AbstractButton button = button(main, "Visualize");
		onEdt(button::doClick);
		List<JFrame> windows = frames("Tree (Link notation) = ");
		assertEquals(open + 1, windows.size());
		return windows.get(windows.size() - 1);
	}

	/** Leaf or inner-node letter followed by its length, as written in a lengthened tree. */
	static final Pattern LENGTH = Pattern.compile("([A-Za-z]):([0-9.]+)");

	/**
	 * The drawing shows the labels the program recorded for the selected tree, all inside its
	 * pane: the tree's leaves (3: also its inner nodes; 4, 6, 7: each with the length it was
	 * given in the printed tree).
	 */
	static void assertDrawsTheTree(Class<?> program, Drawing d, String tree, String out) throws Exception {
		assertEquals(0, d.redOutside());
		List<String> labels = new ArrayList<>();
		for (String[] pair : record(program)) labels.add(pair[1]);
		assertEquals(labels.stream().sorted().toList(), d.strings().stream().sorted().toList());
		Set<String> leaves = new HashSet<>(), letters = new HashSet<>();
		for (String label : labels) {
			letters.add(label.substring(0, 1));
			if (Character.isUpperCase(label.charAt(0))) leaves.add(label.substring(0, 1));
		}
		Set<String> treeLeaves = new HashSet<>(List.of(tree.replaceAll("[^A-Z]", "").split("")));
		assertEquals(treeLeaves, leaves);
		if (program == TreeOfTrees3.class)
			assertEquals(new HashSet<>(List.of(tree.replaceAll("[^A-Za-z]", "").split(""))), letters);
		if (program == TreeOfTrees4.class || program == TreeOfTrees6.class || program == TreeOfTrees7.class) {
			Map<String, String> lengths = lengths(out);
			for (String label : labels) {
				Matcher m = LENGTH.matcher(label);
				assertTrue(m.matches(), label);
				assertEquals(lengths.get(m.group(1)), m.group(2), label);
			}
		}
	}

	/** The lengths written in the last lengthened tree printed. */
	static Map<String, String> lengths(String out) {
		String head = "with random lengths of Links = \n";
		String tree = out.substring(out.lastIndexOf(head) + head.length()).split("\n")[0];
		Map<String, String> lengths = new HashMap<>();
		Matcher m = LENGTH.matcher(tree);
		while (m.find()) lengths.put(m.group(1), m.group(2));
		return lengths;
	}

	@ParameterizedTest
	@ValueSource(strings = {"TreeOfTrees2", "TreeOfTrees3", "TreeOfTrees4", "TreeOfTrees6", "TreeOfTrees7"})
	void visualizeDrawsTheSelectedOrEditedTree(String name) throws Exception {
		Class<?> program = Class.forName(name);
		program.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		JFrame main = frame(MAIN);
		JTree tree = find(main, JTree.class);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		assertTreeOfTrees(root);

		// a six-leaf tree, selected; every press opens a drawing
		DefaultMutableTreeNode leaf = root.getLastLeaf();
		onEdt(() -> tree.setSelectionPath(new TreePath(leaf.getPath())));
		JFrame first = null;
		List<RecordingGraphics.Text> firstDrawing = null;
		for (int press = 0; press < 2; press++) {
			clearOut();
			JFrame window = visualize(main);
			String out = out();
			assertTrue(simplify(window.getTitle()).endsWith(simplify(leaf.toString())), window.getTitle());
			Drawing d = paintDrawing(window);
			assertDrawsTheTree(program, d, leaf.toString(), out);
			if (press == 0) {
				first = window;
				firstDrawing = d.texts();
			}
		}

		// the edited root, with nothing selected
		String edited = "((Aa,Ca),Ba)";
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		clearOut();
		onEdt(() -> {
			tree.clearSelection();
			model.valueForPathChanged(new TreePath(root), edited);
		});
		assertTrue(out().contains("New value: " + edited + "\n"));
		clearOut();
		JFrame window = visualize(main);
		String out = out();
		assertTrue(out.contains(edited), out);
		assertDrawsTheTree(program, paintDrawing(window), edited, out);
		// the first window, repainted, still draws the tree it was opened for
		assertEquals(firstDrawing, paintDrawing(first).texts());
	}

	/**
	 * For each leaf of a tree in link notation, the inner-node letters met going up: the letter
	 * after the leaf, then the letter after each enclosing cluster below the root.
	 */
	static Map<Character, List<Character>> linksUp(String tree) {
		Map<Character, List<Character>> up = new HashMap<>();
		Deque<List<Character>> open = new ArrayDeque<>();
		for (int i = 0; i < tree.length(); i++) {
			char c = tree.charAt(i);
			if (c == '(') open.push(new ArrayList<>());
			if (Character.isUpperCase(c)) {
				up.put(c, new ArrayList<>(List.of(tree.charAt(i + 1))));
				open.peek().add(c);
			}
			if (c == ')') {
				List<Character> inside = open.pop();
				if (i + 1 < tree.length() && Character.isLowerCase(tree.charAt(i + 1)))
					for (char leaf : inside) up.get(leaf).add(tree.charAt(i + 1));
				if (!open.isEmpty()) open.peek().addAll(inside);
			}
		}
		return up;
	}

	/**
	 * The distance matrix of a tree with lengths, rows and columns in leaf order A, B, ...: two
	 * leaves are apart by their own lengths and those of the links met going up from each until
	 * their paths join; leaves on the two sides of the root meet through the seed's link a, once.
	 */
	static double[][] matrixOf(String lengthened) {
		Map<String, Double> lengths = new HashMap<>();
		Matcher m = LENGTH.matcher(lengthened);
		while (m.find()) lengths.put(m.group(1), Double.parseDouble(m.group(2)));
		String tree = lengthened.replaceAll(":[0-9.]+", "");
		Map<Character, List<Character>> up = linksUp(tree);
		int comma = topComma(tree), n = up.size();
		double[][] matrix = new double[n][n];
		for (int i = 0; i < n; i++)
			for (int j = 0; j < n; j++) {
				char x = (char) ('A' + i), y = (char) ('A' + j);
				if (i == j) continue;
				List<Character> ux = new ArrayList<>(up.get(x)), uy = new ArrayList<>(up.get(y));
				while (!ux.isEmpty() && !uy.isEmpty() && ux.get(ux.size() - 1) == uy.get(uy.size() - 1)) {
					ux.remove(ux.size() - 1);
					uy.remove(uy.size() - 1);
				}
				double d = lengths.get("" + x) + lengths.get("" + y);
				for (char link : ux) d += lengths.get("" + link);
				for (char link : uy) d += lengths.get("" + link);
				if ((tree.indexOf(x) < comma) != (tree.indexOf(y) < comma)) d += lengths.get("a");
				matrix[i][j] = d;
			}
		return matrix;
	}

	/** The last matrix printed under the given title, rows and columns labelled A, B, .... */
	static double[][] printedMatrix(String out, String title) {
		String[] rows = out.substring(out.lastIndexOf(title + "\n") + title.length() + 1).split("\n");
		String[] header = rows[0].split("\t");
		int n = header.length - 1;
		double[][] matrix = new double[n][n];
		for (int i = 0; i < n; i++) {
			assertEquals("" + (char) ('A' + i), header[i + 1]);
			String[] cells = rows[1 + i].split("\t");
			assertEquals("" + (char) ('A' + i), cells[0]);
			for (int j = 0; j < n; j++) matrix[i][j] = Double.parseDouble(cells[1 + j]);
		}
		return matrix;
	}

	static void assertMatrix(double[][] expected, double[][] actual) {
		assertEquals(expected.length, actual.length);
		for (int i = 0; i < expected.length; i++)
			for (int j = 0; j < expected.length; j++) {
				assertEquals(0.0, actual[i][i]);
				assertEquals(actual[j][i], actual[i][j]);
				assertEquals(expected[i][j], actual[i][j], 1e-9, (char) ('A' + i) + "-" + (char) ('A' + j));
			}
	}

	/** The matrix is over the leaves the drawn tree holds: 3 for the root, 5 a level down, 6 at the end. */
	@Test
	void treeOfTrees7PrintsTheDistanceMatrixOfTheDrawnTree() throws Exception {
		TreeOfTrees7.main(new String[0]);
		JFrame main = frame(MAIN);
		JTree tree = find(main, JTree.class);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		for (DefaultMutableTreeNode node : List.of(root, (DefaultMutableTreeNode) root.getChildAt(0).getChildAt(0),
				root.getFirstLeaf())) {
			onEdt(() -> tree.setSelectionPath(new TreePath(node.getPath())));
			clearOut();
			visualize(main);
			String out = out();
			String head = "with random lengths of Links = \n";
			String lengthened = out.substring(out.lastIndexOf(head) + head.length()).split("\n")[0];
			assertMatrix(matrixOf(lengthened), printedMatrix(out, "Distance Matrix"));
		}
	}

	@Test
	void treeOfTrees6ReadsBackEveryLengthItWrites() throws Exception {
		String tree = "(((((Ad,Fd)c,Ec)b,Db)a,Ba),Ca)";
		for (int draw = 0; draw < 3000; draw++) {
			String lengthened = TreeOfTrees6.addLengths(tree);
			Map<String, String> lengths = new HashMap<>();
			Matcher m = LENGTH.matcher(lengthened);
			while (m.find()) lengths.put(m.group(1), m.group(2));
			TreeOfTrees6.translate(lengthened);
			for (String[] pair : record(TreeOfTrees6.class)) {
				Matcher label = LENGTH.matcher(pair[1]);
				assertTrue(label.matches(), lengthened + " gave " + pair[1]);
				assertTrue(tree.contains(label.group(1)), lengthened + " gave " + pair[1]);
				assertEquals(lengths.get(label.group(1)), label.group(2), lengthened);
			}
			if (draw % 100 == 0) clearOut();
		}
	}

	/**
	 * NwckToBin2's window: its label names an eight-leaf tree, the recorded address of each leaf
	 * is the one the label's tree gives it, and the drawing writes every leaf inside the pane.
	 * Returns the tree.
	 */
	static String assertNwckToBin2Tree(JFrame frame, NwckToBin2.drawingPane21 pane) throws Exception {
		String label = findAll(frame, JLabel.class).get(0).getText();
		assertTrue(label.startsWith("Tree = "), label);
		String tree = label.substring("Tree = ".length());
		String leaves = tree.replaceAll("[^A-Z]", "");
		List<String> addresses = new ArrayList<>(List.of(ConsoleProgramsTest.addresses(tree).split("[(),]+")));
		addresses.remove("");
		Map<String, String> expected = new HashMap<>();
		for (int i = 0; i < leaves.length(); i++) expected.put(leaves.substring(i, i + 1), addresses.get(i));
		Map<String, String> recorded = new HashMap<>();
		for (String[] pair : record(NwckToBin2.class)) recorded.put(pair[1], pair[0]);
		assertEquals(8, leaves.length());
		assertEquals(expected, recorded);
		Drawing d = atLaidOutSize(pane, pane::paintComponent);
		assertEquals(0, d.redOutside());
		assertEquals(List.of("A", "B", "C", "D", "E", "F", "G", "H"), d.strings().stream().sorted().toList());
		return tree;
	}

	@Test
	void nwckToBin2DrawsARandomTreeAndANewOneOnRightRelease() throws Exception {
		NwckToBin2.main(new String[0]);
		JFrame frame = frame("Visor of trees in Link notation");
		NwckToBin2.drawingPane21 pane = find(frame, NwckToBin2.drawingPane21.class);
		String first = assertNwckToBin2Tree(frame, pane);
		String tree = first;
		for (int release = 0; release < 5 && tree.equals(first); release++) {
			onEdt(() -> pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_RELEASED,
					System.currentTimeMillis(), 0, 50, 50, 1, false, MouseEvent.BUTTON3)));
			tree = assertNwckToBin2Tree(frame, pane);
		}
		assertTrue(!tree.equals(first));
	}
}

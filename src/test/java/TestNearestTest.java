import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** Nearest-ancestor search by n-gram distance: TestNearest to TestNearest5. */
class TestNearestTest extends ProgramTest {

	/**
	 * The last chain printed: the node named in "The direct ancestor of X is:" and the ancestors
	 * listed after it (a listing that starts with the node itself is not counted twice).
	 */
	static List<String> lastChain(String out) {
		String head = "The direct ancestor of  ";
		int start = out.lastIndexOf(head);
		assertTrue(start >= 0, out);
		String[] lines = out.substring(start + head.length()).split("\n");
		List<String> chain = new ArrayList<>();
		chain.add(lines[0].replace(" is: ", ""));
		for (int i = 1; i < lines.length && lines[i].startsWith("Direct ancestor       = "); i++) {
			String address = lines[i].substring("Direct ancestor       = ".length());
			if (i > 1 || !address.equals(chain.get(0))) chain.add(address);
		}
		return chain;
	}

	/**
	 * The direct ancestor of the node with this address: among the nodes one generation up
	 * recorded before it, the one whose text is at the least n-gram distance from the node's text,
	 * by the program's own n-gram code; on a tie, the one recorded last.
	 */
	static String nearest(Class<?> program, List<String[]> record, String address) throws Exception {
		Method frequencies = program.getDeclaredMethod("nGramsFrequency", int.class, StringBuffer.class);
		Method distance = program.getDeclaredMethod("euclideanDistance", int.class, double[].class, double[].class);
		frequencies.setAccessible(true);
		distance.setAccessible(true);
		int n = field(program, "n"), size = field(program, "N");
		int node = record.stream().map(pair -> pair[0]).toList().indexOf(address);
		Object f = frequencies.invoke(null, n, new StringBuffer(record.get(node)[1]));
		String nearest = null;
		double least = Double.MAX_VALUE;
		for (int i = node; i >= 0; i--) {
			if (record.get(i)[0].length() != address.length() - 1) continue;
			double d = (Double) distance.invoke(null, size, f, frequencies.invoke(null, n, new StringBuffer(record.get(i)[1])));
			if (d < least) {
				least = d;
				nearest = record.get(i)[0];
			}
		}
		return nearest;
	}

	/** Each ancestor is the nearest one to the node below it; a whole chain ends at a root. */
	static void assertChain(Class<?> program, List<String> chain, boolean whole) throws Exception {
		List<String[]> record = record(program);
		for (int i = 1; i < chain.size(); i++)
			assertEquals(nearest(program, record, chain.get(i - 1)), chain.get(i), chain.toString());
		if (whole) assertEquals(1, chain.get(chain.size() - 1).length(), chain.toString());
		else assertEquals(Math.min(2, chain.get(0).length()), chain.size(), chain.toString());
	}

	static Map<String, String> addresses(Class<?> program) throws Exception {
		Map<String, String> map = new HashMap<>();
		for (String[] pair : record(program)) map.put(pair[0], pair[1]);
		return map;
	}

	/**
	 * The whole tree lies inside the drawn pane, reaching both its halves, and every recorded
	 * node's text is drawn inside it.
	 */
	static void assertDrawnWhole(Drawing d, Class<?> program) throws Exception {
		assertEquals(0, d.redOutside());
		int h = d.image().getHeight() - 2 * d.margin();
		assertTrue(d.red(0, h / 2) > 0 && d.red(h / 2, h) > 0);
		for (String[] pair : record(program))
			assertTrue(d.texts().stream().anyMatch(t -> t.text().equals(pair[1])
					&& t.y() >= d.margin() && t.y() < d.margin() + h), pair[0] + " drawn inside");
	}

	/** The texts drawn in blue, less the program's seed, which is drawn in blue once. */
	static List<String> blue(Drawing d, Class<?> program) throws Exception {
		List<String> blue = new ArrayList<>(d.texts().stream().filter(t -> Color.blue.equals(t.color()))
				.map(RecordingGraphics.Text::text).toList());
		assertTrue(blue.remove((String) field(program, "seed")), blue.toString());
		return blue.stream().sorted().toList();
	}

	static List<String> textsOf(List<String> chain, Map<String, String> record) {
		return chain.stream().map(record::get).sorted().toList();
	}

	/** A real mouse release of the given button on the pane, at the row of a drawn text. */
	static void release(JComponent pane, int button, int y) throws Exception {
		onEdt(() -> pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_RELEASED,
				System.currentTimeMillis(), 0, 60, y, 1, false, button)));
	}

	/** The pane row to click for the text drawn for this node: its stored height, 3 px above the baseline. */
	static int rowOf(Drawing d, String text) {
		return d.texts().stream().filter(t -> t.text().equals(text)).findFirst().orElseThrow().y()
				- d.margin() - 3;
	}

	/**
	 * Starts a program with a Reset button; checks its drawing and the chain printed for the
	 * newest node (whole: up to a root), then the same after each of a few resets.
	 */
	void assertStartAndReset(Class<?> program, Class<? extends JComponent> paneType, boolean whole)
			throws Exception {
		program.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		JFrame frame = frame("TestNearest");
		JComponent pane = find(frame, paneType);
		Consumer<Graphics2D> painter = painter(pane);
		AbstractButton reset = button(frame, "Reset");
		List<String[]> before = List.of();
		for (int run = 0; run < 10; run++) {
			if (run > 0) onEdt(reset::doClick);
			clearOut();
			assertDrawnWhole(atPreferredSize(pane, painter), program);
			List<String[]> record = record(program);
			assertNotEquals(BinaryEvoTest.texts(before), BinaryEvoTest.texts(record));
			List<String> chain = lastChain(out());
			assertEquals(record.get(record.size() - 1)[0], chain.get(0));
			assertChain(program, chain, whole);
			before = record;
		}
	}

	@Test
	void testNearestDrawsTheWholeTreeAndNamesTheNewestNodesAncestor() throws Exception {
		assertStartAndReset(TestNearest.class, TestNearest.drawingPane16.class, false);
	}

	@Test
	void testNearest2TracesTheWholeChainToARoot() throws Exception {
		assertStartAndReset(TestNearest2.class, TestNearest2.drawingPane17.class, true);
	}

	/**
	 * Paints the pane (sizing it first when asked) and checks that the chain printed starts at the
	 * given node, runs up to a root, and is the set of texts drawn in blue. Returns the drawing.
	 */
	Drawing assertBlueChain(Class<?> program, JComponent pane, String node, boolean size) throws Exception {
		clearOut();
		Drawing d = size ? atPreferredSize(pane, painter(pane)) : paint(pane.getWidth(), pane.getHeight(), 40, painter(pane));
		Map<String, String> record = addresses(program);
		List<String> chain = lastChain(out());
		assertEquals(node, chain.get(0));
		assertChain(program, chain, true);
		assertEquals(textsOf(chain, record), blue(d, program));
		return d;
	}

	/** Starts a program and checks its drawing and the chain of its last node. */
	<T extends JComponent> Drawing start(Class<?> program, Class<T> paneType) throws Exception {
		program.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		T pane = find(frame("TestNearest"), paneType);
		List<String[]> record = record(program);
		Drawing d = assertBlueChain(program, pane, record.get(record.size() - 1)[0], true);
		assertDrawnWhole(d, program);
		return d;
	}

	@Test
	void testNearest3ShowsTheChainOfTheClickedNodeAndEvolvesOnRightClick() throws Exception {
		Drawing d = start(TestNearest3.class, TestNearest3.drawingPane18.class);
		TestNearest3.drawingPane18 pane = find(frame("TestNearest"), TestNearest3.drawingPane18.class);
		List<String> labels = findAll(frame("TestNearest"), JLabel.class).stream().map(JLabel::getText).toList();
		assertTrue(labels.contains("Click left mouse button to reveal ancestors."), labels.toString());
		assertTrue(labels.contains("Click right mouse button to reset."), labels.toString());
		List<String[]> first = record(TestNearest3.class);

		// a left release on a label drawn on one row only (a chain label is drawn again in blue on
		// its own row, a root left unmutated shares the seed's text) selects that node and traces
		// its chain
		List<String[]> unique = first.stream().filter(p -> d.texts().stream().filter(t -> t.text().equals(p[1]))
				.map(RecordingGraphics.Text::y).distinct().count() == 1).toList();
		String[] picked = unique.stream().filter(p -> p[0].length() == 2).findFirst().orElse(unique.get(0));
		clearOut();
		release(pane, MouseEvent.BUTTON1, rowOf(d, picked[1]));
		assertTrue(out().contains("Path = " + picked[0] + "\n"), out());
		assertBlueChain(TestNearest3.class, pane, picked[0], false);

		// a right release runs a new evolution, drawn whole each time
		for (int run = 0; run < 5; run++) {
			release(pane, MouseEvent.BUTTON3, 10);
			List<String[]> next = record(TestNearest3.class);
			assertNotEquals(BinaryEvoTest.texts(first), BinaryEvoTest.texts(next));
			assertDrawnWhole(assertBlueChain(TestNearest3.class, pane, next.get(next.size() - 1)[0], true),
					TestNearest3.class);
			first = next;
		}
	}

	@Test
	void testNearest4DrawsTheFixedTreeAndTheClickedChain() throws Exception {
		Drawing d = start(TestNearest4.class, TestNearest4.drawingPane19.class);
		TestNearest4.drawingPane19 pane = find(frame("TestNearest"), TestNearest4.drawingPane19.class);
		Map<String, String> record = addresses(TestNearest4.class);
		assertEquals(30, record.size());
		assertEquals("1111", lastChain(out()).get(0));
		release(pane, MouseEvent.BUTTON1, rowOf(d, record.get("0110")));
		assertBlueChain(TestNearest4.class, pane, "0110", false);
	}

	@Test
	void testNearest5DrawsBothSidesAndLetsTheirLabelsBeClicked() throws Exception {
		Drawing d = start(TestNearest5.class, TestNearest5.drawingPane20.class);
		TestNearest5.drawingPane20 pane = find(frame("TestNearest"), TestNearest5.drawingPane20.class);
		Map<String, String> record = addresses(TestNearest5.class);
		assertEquals("1111", lastChain(out()).get(0));
		for (String address : List.of("111", "1111", "0010")) {
			release(pane, MouseEvent.BUTTON1, rowOf(d, record.get(address)));
			assertBlueChain(TestNearest5.class, pane, address, false);
		}
	}
}

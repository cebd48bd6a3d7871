import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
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

	/** Each ancestor is a recorded node one generation up; a whole chain ends at a root. */
	static void assertChain(List<String> chain, Map<String, String> record, boolean whole) {
		for (int i = 0; i < chain.size(); i++) {
			assertTrue(record.containsKey(chain.get(i)), chain.get(i));
			if (i > 0) assertEquals(chain.get(i - 1).length() - 1, chain.get(i).length(), chain.toString());
		}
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

	/** The texts drawn in blue, the program's seed left out. */
	static List<String> blue(Drawing d, Class<?> program) throws Exception {
		String seed = field(program, "seed");
		return d.texts().stream().filter(t -> Color.blue.equals(t.color()) && !t.text().equals(seed))
				.map(RecordingGraphics.Text::text).sorted().toList();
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
	 * newest node (whole: up to a root), then the same after Reset.
	 */
	void assertStartAndReset(Class<?> program, Class<? extends JComponent> paneType, boolean whole)
			throws Exception {
		program.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		JFrame frame = frame("TestNearest");
		JComponent pane = find(frame, paneType);
		Consumer<Graphics2D> painter = painter(pane);
		clearOut();
		assertDrawnWhole(atPreferredSize(pane, painter), program);
		List<String[]> first = record(program);
		List<String> chain = lastChain(out());
		assertEquals(first.get(first.size() - 1)[0], chain.get(0));
		assertChain(chain, addresses(program), whole);

		AbstractButton reset = button(frame, "Reset");
		onEdt(reset::doClick);
		clearOut();
		assertDrawnWhole(atPreferredSize(pane, painter), program);
		assertNotEquals(BinaryEvoTest.texts(first), BinaryEvoTest.texts(record(program)));
		assertChain(lastChain(out()), addresses(program), whole);
	}

	@Test
	void testNearestDrawsTheWholeTreeAndNamesTheNewestNodesAncestor() throws Exception {
		assertStartAndReset(TestNearest.class, TestNearest.drawingPane16.class, false);
	}

	@Test
	void testNearest2TracesTheWholeChainToARoot() throws Exception {
		assertStartAndReset(TestNearest2.class, TestNearest2.drawingPane17.class, true);
	}

	@Test
	void testNearest3NamesTheButtonsAsItUsesThem() throws Exception {
		TestNearest3.main(new String[0]);
		List<String> labels = findAll(frame("TestNearest"), JLabel.class).stream().map(JLabel::getText).toList();
		assertTrue(labels.contains("Click left mouse button to reveal ancestors."), labels.toString());
		assertTrue(labels.contains("Click right mouse button to reset."), labels.toString());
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
		assertChain(chain, record, true);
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
		List<String[]> first = record(TestNearest3.class);

		// a left release on a drawn label selects that node and traces its chain
		String[] picked = first.stream().filter(p -> p[0].length() == 2).findFirst().orElse(first.get(0));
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

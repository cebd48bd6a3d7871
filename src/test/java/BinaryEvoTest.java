import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** Evolution drawn over a binary tree: BinaryEvo to BinaryEvo7, their drawings and Reset. */
class BinaryEvoTest extends ProgramTest {

	static final String SEED = "evolution is run and recorded over a binary tree";
	static final String ALPHABET = "abcdefghijklmnopqrstuvwxyz ";

	/**
	 * The recorded tree is well formed: two roots "0" and "1", each later address one bit below
	 * an earlier one, no address twice, none deeper than the generations, and every individual a
	 * string over the alphabet as long as the seed ('$' marks a male).
	 */
	static void assertWellFormed(List<String[]> record, int generations) {
		assertEquals("0", record.get(0)[0]);
		assertEquals("1", record.get(1)[0]);
		Set<String> seen = new HashSet<>();
		for (String[] pair : record) {
			String address = pair[0];
			assertTrue(address.matches("[01]{1," + generations + "}"), address);
			if (address.length() > 1)
				assertTrue(seen.contains(address.substring(0, address.length() - 1)), address);
			assertTrue(seen.add(address), "twice: " + address);
			String text = pair[1].startsWith("$") ? pair[1].substring(1) : pair[1];
			assertEquals(SEED.length(), text.length());
			for (char c : text.toCharArray()) assertTrue(ALPHABET.indexOf(c) >= 0, pair[1]);
		}
	}

	/** The drawing writes exactly the recorded individuals, plus the seed where it writes it. */
	static void assertDrawsTheIndividuals(Drawing d, List<String[]> record, boolean seed) {
		List<String> expected = new ArrayList<>();
		if (seed) expected.add(SEED);
		for (String[] pair : record) expected.add(pair[1]);
		assertEquals(expected.stream().sorted().toList(), d.strings().stream().sorted().toList());
	}

	/**
	 * Starts the program, checks its tree and drawing, presses Reset, and checks that a new tree
	 * is recorded and drawn, all of it on the pane painted at its preferred size, which the scroll
	 * pane lets the user reach.
	 */
	void startAndReset(Class<?> program, String title, Class<? extends JPanel> paneType,
			int generations, boolean drawsSeed) throws Exception {
		program.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		JFrame frame = frame(title);
		JPanel pane = find(frame, paneType);
		Consumer<Graphics2D> painter = painter(pane);
		List<String[]> first = record(program);
		assertWellFormed(first, generations);
		assertDrawsTheIndividuals(paint(pane.getWidth(), pane.getHeight(), 0, painter), first, drawsSeed);

		AbstractButton reset = button(frame, "Reset");
		onEdt(reset::doClick);
		List<String[]> second = record(program);
		assertWellFormed(second, generations);
		assertNotEquals(texts(first), texts(second));
		Drawing d = atPreferredSize(pane, painter);
		assertEquals(0, d.redOutside());
		assertEquals(0, d.textsOutside());
		assertDrawsTheIndividuals(d, second, drawsSeed);
	}

	static List<String> texts(List<String[]> record) {
		List<String> texts = new ArrayList<>();
		for (String[] pair : record) texts.add(pair[0] + " " + pair[1]);
		return texts;
	}

	/** In the sexual programs only females ('$' marks males) have children. */
	static void assertOnlyFemalesBear(List<String[]> record) {
		for (String[] child : record)
			for (String[] parent : record)
				if (child[0].length() > 1 && parent[0].equals(child[0].substring(0, child[0].length() - 1)))
					assertTrue(!parent[1].startsWith("$"), "a male bore " + child[0]);
	}

	@Test
	void binaryEvoDrawsTheEvolvedTreeAndResets() throws Exception {
		startAndReset(BinaryEvo.class, "BinaryEvo", BinaryEvo.DrawingPane8.class, 4, false);
	}

	@Test
	void binaryEvo2DrawsTheAsexualTreeAndResets() throws Exception {
		startAndReset(BinaryEvo2.class, "BinaryEvo", BinaryEvo2.DrawingPane9.class, 5, false);
	}

	@Test
	void binaryEvo4LetsOnlyFemalesBear() throws Exception {
		startAndReset(BinaryEvo4.class, "BinaryEvo", BinaryEvo4.DrawingPane11.class, 5, true);
		assertOnlyFemalesBear(record(BinaryEvo4.class));
	}

	@Test
	void binaryEvo5SizesItsCanvasToTheTree() throws Exception {
		startAndReset(BinaryEvo5.class, "BinaryEvo5", BinaryEvo5.drawingPane13.class, 3, true);
	}

	@Test
	void binaryEvo6DrawsEveryNodeOnItsCanvas() throws Exception {
		startAndReset(BinaryEvo6.class, "BinaryEvo6", BinaryEvo6.drawingPane14.class, 8, true);
		BinaryEvo6.drawingPane14 pane = find(frame("BinaryEvo6"), BinaryEvo6.drawingPane14.class);
		for (int run = 0; run < 10; run++) {
			Drawing d = atPreferredSize(pane, pane::paintComponent);
			assertEquals(0, d.redOutside());
			AbstractButton reset = button(frame("BinaryEvo6"), "Reset");
			onEdt(reset::doClick);
		}
	}

	@Test
	void binaryEvo7LetsOnlyFemalesBearOnItsCanvas() throws Exception {
		startAndReset(BinaryEvo7.class, "BinaryEvo7", BinaryEvo7.drawingPane15.class, 4, true);
		assertOnlyFemalesBear(record(BinaryEvo7.class));
	}

	/**
	 * The recombined tree, and over many resets each new one, stays inside the panel, and no
	 * label runs under the Reset button.
	 */
	@Test
	void binaryEvo3KeepsEveryTreeInsideItsPanelOverManyResets() throws Exception {
		startAndReset(BinaryEvo3.class, "BinaryEvo", BinaryEvo3.DrawingPane10.class, 5, true);
		JFrame frame = frame("BinaryEvo");
		BinaryEvo3.DrawingPane10 pane = find(frame, BinaryEvo3.DrawingPane10.class);
		AbstractButton reset = button(frame, "Reset");
		Rectangle button = onEdtGet(reset::getBounds);
		FontMetrics metrics = pane.getFontMetrics(pane.getFont());
		for (int run = 0; run < 40; run++) {
			onEdt(reset::doClick);
			Drawing d = paint(pane.getWidth(), pane.getHeight(), 60, pane::paintComponent);
			assertEquals(0, d.redOutside(), "run " + run);
			for (RecordingGraphics.Text t : d.texts()) {
				Rectangle label = new Rectangle(t.x() - d.margin(), t.y() - d.margin() - metrics.getAscent(),
						metrics.stringWidth(t.text()), metrics.getAscent() + metrics.getDescent());
				assertFalse(label.intersects(button), "run " + run + ": " + t.text() + " at " + label);
			}
		}
	}
}

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/** The drawings of fixed binary bushes: BinaryBushDrawing to BinaryBushDrawing7. */
class BushDrawingTest extends ProgramTest {

	static final List<String> ALL_LABELS = List.of("a", "b", "aa", "ab", "ba", "bb",
			"aaa", "aab", "aba", "abb", "baa", "bab", "bba", "bbb");

	/** Separate vertical runs of red in the pane's column x. */
	static int runs(Drawing d, int x) {
		int runs = 0;
		boolean inRun = false;
		for (int y = 0; y < d.image().getHeight(); y++) {
			boolean red = isRed(d.image().getRGB(x + d.margin(), y));
			if (red && !inRun) runs++;
			inRun = red;
		}
		return runs;
	}

	/** The rightmost pane column holding red. */
	static int rightmostRed(Drawing d) {
		for (int x = d.image().getWidth() - 1; x >= 0; x--)
			for (int y = 0; y < d.image().getHeight(); y++)
				if (isRed(d.image().getRGB(x, y))) return x - d.margin();
		return -1;
	}

	/**
	 * Each label stands on its own leg: labels one letter longer stand one column further right,
	 * and within a generation the labels run in address order, upwards when aOnTop.
	 */
	static void assertLabelsOnTheirLegs(Drawing d, List<String> labels, boolean aOnTop) {
		assertEquals(new ArrayList<>(labels).stream().sorted().toList(),
				d.strings().stream().sorted().toList());
		List<RecordingGraphics.Text> texts = new ArrayList<>(d.texts());
		texts.sort(Comparator.comparing(RecordingGraphics.Text::text));
		for (RecordingGraphics.Text t : texts)
			for (RecordingGraphics.Text u : texts) {
				int length = t.text().length(), other = u.text().length();
				if (length < other) assertTrue(t.x() < u.x(), t + " left of " + u);
				if (length == other && t.text().compareTo(u.text()) < 0)
					assertTrue(aOnTop ? t.y() < u.y() : t.y() > u.y(), t + " and " + u);
			}
	}

	@Test
	void binaryBushDrawingDrawsSevenGenerationsOfRedUShapes() throws Exception {
		BinaryBushDrawing.main(new String[0]);
		JFrame frame = frame("BinaryBushDrawing");
		BinaryBushDrawing.DrawingPane pane = find(frame, BinaryBushDrawing.DrawingPane.class);
		Drawing d = atPreferredSize(pane, pane::paintComponent);
		// the 64 U shapes of the seventh generation end in 128 separate stubs, all on the pane
		assertEquals(128, runs(d, rightmostRed(d) - 4));
		assertEquals(0, d.redOutside());
		assertTrue(d.strings().isEmpty());
	}

	@Test
	void binaryBushDrawing2PutsEachLabelOnItsLeg() throws Exception {
		BinaryBushDrawing2.main(new String[0]);
		BinaryBushDrawing2.DrawingPane2 pane = find(frame("BinaryBushDrawing2"),
				BinaryBushDrawing2.DrawingPane2.class);
		assertLabelsOnTheirLegs(paint(800, 800, 10, pane::paintComponent), ALL_LABELS, false);
	}

	@Test
	void binaryBushDrawing3PutsLabelAOnTop() throws Exception {
		BinaryBushDrawing3.main(new String[0]);
		BinaryBushDrawing3.DrawingPane3 pane = find(frame("BinaryBushDrawing3"),
				BinaryBushDrawing3.DrawingPane3.class);
		assertLabelsOnTheirLegs(paint(800, 800, 10, pane::paintComponent), ALL_LABELS, true);
	}

	@Test
	void binaryBushDrawing4MarksTheLegsTheTableLeavesOut() throws Exception {
		BinaryBushDrawing4.main(new String[0]);
		BinaryBushDrawing4.DrawingPane4 pane = find(frame("BinaryBushDrawing4"),
				BinaryBushDrawing4.DrawingPane4.class);
		clearOut();
		Drawing d = paint(800, 800, 10, pane::paintComponent);
		// the table has no "10" (ba), "100" (baa) or "011" (abb): their legs carry placeholders,
		// which stand where those labels would
		int secondGeneration = d.texts().stream().filter(t -> t.text().equals("bb")).findFirst().orElseThrow().x();
		List<RecordingGraphics.Text> named = new ArrayList<>();
		for (RecordingGraphics.Text t : d.texts()) {
			String text = t.text();
			if (text.equals("NothingUp")) text = t.x() == secondGeneration ? "ba" : "baa";
			if (text.equals("NothingDown")) text = "abb";
			named.add(new RecordingGraphics.Text(text, t.x(), t.y(), t.color()));
		}
		assertLabelsOnTheirLegs(new Drawing(d.image(), d.margin(), named), ALL_LABELS, true);
		String out = out();
		assertTrue(out.contains("test for the fullIndex\n0 0 a\n1 1 b\n00 2 aa\n01 3 ab\n11 5 bb\n"
				+ "000 6 aaa\n001 7 aab\n010 8 aba\n101 11 bab\n110 12 bba\n111 13 bbb\n"), out);
		assertTrue(out.contains("Odd\nDown = bb"), out);
	}

	/** Paints BinaryBushDrawing4's pane for the table of these labels, each at its address. */
	static Drawing bush4Drawing(BinaryBushDrawing4.DrawingPane4 pane, List<String> labels) throws Exception {
		List<String> table = new ArrayList<>();
		for (String label : labels) table.addAll(List.of(label.replace('a', '0').replace('b', '1'), label));
		setTable(table.toArray(new String[0]));
		return paint(800, 800, 10, pane::paintComponent);
	}

	/** Each text drawn, with its place. */
	static List<String> placed(Drawing d) {
		List<String> placed = new ArrayList<>();
		for (RecordingGraphics.Text t : d.texts()) placed.add(t.text() + " at " + t.x() + "," + t.y());
		return placed;
	}

	/** Gives BinaryBushDrawing4 this table of addresses and labels, sized as the program sizes its own. */
	static void setTable(String[] table) throws ReflectiveOperationException {
		Object[][] fields = {{"Input", table}, {"InputLength", table.length},
				{"numberOfGenerations", table[table.length - 1].length()}};
		for (Object[] field : fields) {
			Field f = BinaryBushDrawing4.class.getDeclaredField((String) field[0]);
			f.setAccessible(true);
			f.set(null, field[1]);
		}
	}

	/**
	 * A table that leaves out both addresses of a fork ("010" and "011") and ends on an upper leg
	 * ("111" left out): each label stands where the full table draws it, and the legs left out
	 * carry placeholders.
	 */
	@Test
	void binaryBushDrawing4KeepsLabelsOnTheirLegsWhenAForkAndTheLastAddressAreLeftOut() throws Exception {
		BinaryBushDrawing4.main(new String[0]);
		BinaryBushDrawing4.DrawingPane4 pane = find(frame("BinaryBushDrawing4"),
				BinaryBushDrawing4.DrawingPane4.class);
		String[] input = field(BinaryBushDrawing4.class, "Input");
		try {
			Drawing fullTable = bush4Drawing(pane, ALL_LABELS);
			assertLabelsOnTheirLegs(fullTable, ALL_LABELS, true);
			List<String> full = placed(fullTable);
			List<String> labels = new ArrayList<>(ALL_LABELS);
			labels.removeAll(List.of("aba", "abb", "bbb"));
			List<String> expected = new ArrayList<>();
			for (String leg : full) {
				String label = leg.split(" ")[0];
				if (labels.contains(label)) expected.add(leg);
				else expected.add(leg.replace(label, label.endsWith("a") ? "NothingUp" : "NothingDown"));
			}
			assertEquals(expected.stream().sorted().toList(), placed(bush4Drawing(pane, labels)).stream().sorted().toList());
		} finally {
			setTable(input);
		}
	}

	@Test
	void binaryBushDrawing5DrawsOnlyTheListedLabels() throws Exception {
		BinaryBushDrawing5.main(new String[0]);
		BinaryBushDrawing5.DrawingPane5 pane = find(frame("BinaryBushDrawing5"),
				BinaryBushDrawing5.DrawingPane5.class);
		assertLabelsOnTheirLegs(paint(800, 800, 10, pane::paintComponent),
				List.of("a", "b", "aa", "ab", "bb", "aba", "bab", "bba", "bbb"), true);
	}

	static final List<String> PATHS = new ArrayList<>();
	static {
		for (int i = 0; i < 32; i++)
			PATHS.add(String.format("%5s", Integer.toBinaryString(i)).replace(' ', '0'));
	}

	@Test
	void binaryBushDrawing6TracesTheThirtyTwoPaths() throws Exception {
		BinaryBushDrawing6.main(new String[0]);
		BinaryBushDrawing6.DrawingPane6 pane = find(frame("BinaryBushDrawing6"),
				BinaryBushDrawing6.DrawingPane6.class);
		clearOut();
		Drawing d = paint(800, 800, 10, pane::paintComponent);
		assertTrue(out().contains(String.join("\n", PATHS) + "\n"));
		assertEquals(32, runs(d, rightmostRed(d) - 4));
		assertLabelsOnTheirLegs(d, List.of("a", "b", "aa", "ab", "bb", "aba", "bab", "bba", "bbb"), true);
	}

	@Test
	void binaryBushDrawing7AddsTheDeeperLabels() throws Exception {
		BinaryBushDrawing7.main(new String[0]);
		BinaryBushDrawing7.DrawingPane7 pane = find(frame("BinaryBushDrawing7"),
				BinaryBushDrawing7.DrawingPane7.class);
		clearOut();
		Drawing d = paint(800, 800, 10, pane::paintComponent);
		assertTrue(out().contains(String.join("\n", PATHS) + "\n"));
		assertLabelsOnTheirLegs(d, List.of("a", "b", "aa", "ab", "bb", "aba", "bab", "bba", "bbb",
				"aaaa", "bbbb", "bbbbb"), true);
	}
}

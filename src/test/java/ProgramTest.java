import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Base of the program tests: captures the console, runs work on the event thread, finds the
 * frames and widgets a program opened, paints drawing panes into images, and disposes every
 * frame after each test (never closing one, since the programs exit on close).
 */
abstract class ProgramTest {
	private static final PrintStream CONSOLE = System.out;
	private ByteArrayOutputStream console;

	@BeforeEach
	void captureConsole() {
		console = new ByteArrayOutputStream();
		System.setOut(new PrintStream(console, true, StandardCharsets.UTF_8));
	}

	/** Disposes the frames on the event thread, waiting for it a while only, in case it is stuck. */
	@AfterEach
	void disposeFrames() throws Exception {
		System.setOut(CONSOLE);
		CountDownLatch disposed = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			for (Frame f : Frame.getFrames()) f.dispose();
			disposed.countDown();
		});
		disposed.await(10, TimeUnit.SECONDS);
	}

	/** What the program printed so far, after the event queue is drained. */
	String out() throws Exception {
		drain();
		return console.toString(StandardCharsets.UTF_8);
	}

	/** Forgets what was printed so far. */
	void clearOut() throws Exception {
		drain();
		console.reset();
	}

	static void drain() throws Exception {
		SwingUtilities.invokeAndWait(() -> { });
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static <T> T onEdtGet(Callable<T> c) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(c.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null) throw failure.get();
		return result.get();
	}

	/** A static field of a program, private ones included. */
	@SuppressWarnings("unchecked")
	static <T> T field(Class<?> program, String name) throws ReflectiveOperationException {
		Field f = program.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(null);
	}

	/** The (address, text) pairs a program holds in its static Record, up to lastUsedPosition. */
	static List<String[]> record(Class<?> program) throws Exception {
		String[] record = field(program, "Record");
		int last = field(program, "lastUsedPosition");
		List<String[]> pairs = new ArrayList<>();
		for (int i = 0; i < last; i = i + 2) pairs.add(new String[] {record[i], record[i + 1]});
		return pairs;
	}

	/** The open frame with this title, waiting a little for it to appear. */
	static JFrame frame(String title) throws Exception {
		for (int tries = 0; tries < 200; tries++) {
			drain();
			for (Frame f : Frame.getFrames())
				if (f.isDisplayable() && title.equals(f.getTitle())) return (JFrame) f;
			Thread.sleep(50);
		}
		throw new AssertionError("no frame titled " + title);
	}

	/** The open frames whose title starts with this text. */
	static List<JFrame> frames(String titleStart) throws Exception {
		drain();
		List<JFrame> found = new ArrayList<>();
		for (Frame f : Frame.getFrames())
			if (f.isDisplayable() && f.getTitle().startsWith(titleStart)) found.add((JFrame) f);
		return found;
	}

	static <T extends Component> List<T> findAll(Component root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) found.add(type.cast(root));
		if (root instanceof Container)
			for (Component c : ((Container) root).getComponents()) found.addAll(findAll(c, type));
		return found;
	}

	static <T extends Component> T find(Component root, Class<T> type) {
		List<T> found = findAll(root, type);
		if (found.isEmpty()) throw new AssertionError("no " + type.getSimpleName() + " in " + root);
		return found.get(0);
	}

	static AbstractButton button(Component root, String text) {
		for (AbstractButton b : findAll(root, AbstractButton.class))
			if (text.equals(b.getText())) return b;
		throw new AssertionError("no button " + text);
	}

	/** A pane painted into an image with a margin around it, and the strings it wrote. */
	record Drawing(BufferedImage image, int margin, List<RecordingGraphics.Text> texts) {
		List<String> strings() {
			List<String> s = new ArrayList<>();
			for (RecordingGraphics.Text t : texts) s.add(t.text());
			return s;
		}

		/** Red pixels in the pane's rows y0 (inclusive) to y1 (exclusive), margins included. */
		int red(int y0, int y1) {
			int count = 0;
			for (int y = Math.max(0, y0 + margin); y < Math.min(image.getHeight(), y1 + margin); y++)
				for (int x = 0; x < image.getWidth(); x++)
					if (isRed(image.getRGB(x, y))) count++;
			return count;
		}

		int red() {
			return red(-margin, image.getHeight());
		}

		/** Strings whose baseline starts outside the pane itself, in the margin or beyond it. */
		long textsOutside() {
			return texts.stream().filter(t -> t.x() < margin || t.y() < margin
					|| t.x() >= image.getWidth() - margin || t.y() >= image.getHeight() - margin).count();
		}

		/** Red pixels drawn outside the pane itself, in the margin. */
		int redOutside() {
			int inside = 0;
			for (int y = margin; y < image.getHeight() - margin; y++)
				for (int x = margin; x < image.getWidth() - margin; x++)
					if (isRed(image.getRGB(x, y))) inside++;
			return red() - inside;
		}
	}

	/** Paints with the pane's own paintComponent, which a drawing pane of every program declares. */
	static Consumer<Graphics2D> painter(JComponent pane) throws NoSuchMethodException {
		Method paint = pane.getClass().getDeclaredMethod("paintComponent", Graphics.class);
		paint.setAccessible(true);
		return g -> {
			try {
				paint.invoke(pane, g);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		};
	}

	/** The drawing pane of a drawing window. */
	static JPanel drawingPane(JFrame window) {
		return findAll(window, JPanel.class).stream()
				.filter(p -> p.getClass().getSimpleName().startsWith("drawingPane")).findFirst().orElseThrow();
	}

	/**
	 * Paints on the event thread into a white image of the given size plus a margin on every
	 * side, the graphics translated into the margin so that drawing outside the pane shows there.
	 */
	static Drawing paint(int width, int height, int margin, Consumer<Graphics2D> painter)
			throws Exception {
		BufferedImage image = new BufferedImage(width + 2 * margin, height + 2 * margin,
				BufferedImage.TYPE_INT_RGB);
		RecordingGraphics g = new RecordingGraphics(image.createGraphics());
		onEdt(() -> {
			g.setColor(Color.white);
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			g.translate(margin, margin);
			painter.accept(g);
			g.dispose();
		});
		return new Drawing(image, margin, g.texts);
	}

	/**
	 * Paints a font-sized canvas once so that it sizes itself, lets the scroll pane lay it out,
	 * then paints it at its laid-out size with a margin.
	 */
	static Drawing atLaidOutSize(JComponent pane, Consumer<Graphics2D> painter) throws Exception {
		paint(10, 10, 0, painter);
		drain();
		drain();
		assertTrue(pane.getHeight() >= pane.getPreferredSize().height);
		return paint(pane.getWidth(), pane.getHeight(), 40, painter);
	}

	/**
	 * Paints a font-sized canvas once so that it sizes itself, then paints it at its own preferred
	 * size with a margin, so that whatever overruns the canvas, which no scrolling reaches, shows
	 * in the margin.
	 */
	static Drawing atPreferredSize(JComponent pane, Consumer<Graphics2D> painter) throws Exception {
		paint(10, 10, 0, painter);
		Dimension size = onEdtGet(pane::getPreferredSize);
		return paint(size.width, size.height, 40, painter);
	}

	static boolean isRed(int rgb) {
		int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
		return r > 180 && r - g > 60 && r - b > 60;
	}
}

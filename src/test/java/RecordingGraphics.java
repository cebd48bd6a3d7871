/*
 * Wraps a Graphics2D and forwards every call to it. The two String drawString overloads also log
 * the text, its baseline start mapped through the current transform into image pixels, and the
 * current colour. create wraps the copy and hands it the same list, so strings drawn through child
 * graphics are logged as well. ProgramTest.paint builds one over a BufferedImage's graphics, and
 * Drawing reads texts after painting.
 */
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Graphics that paints into an image and also records every string drawn with its position in
 * the image and its colour, so a test can read the labels a drawing pane writes.
 */
class RecordingGraphics extends Graphics2D {
	/** A string as drawn: its text, its baseline start in image pixels and its colour. */
	record Text(String text, int x, int y, Color color) { }

	/**
	 * Shared by this wrapper and every copy made through create, so one list gathers all strings
	 * from a paint pass, in call order.
	 */
	final List<Text> texts;
	/**
	 * Holds all drawing state, including transform, colour, font and clip. The wrapper keeps none
	 * of its own, so record reads the state from here.
	 */
	private final Graphics2D g;

	RecordingGraphics(Graphics2D g) {
		// A top-level wrapper starts an empty list; only create passes an existing one.
		this(g, new ArrayList<>());
	}

	private RecordingGraphics(Graphics2D g, List<Text> texts) {
		this.g = g;
		this.texts = texts;
	}

	private void record(String s, double x, double y) {
		// Maps the user-space point to image pixels with the current transform. After
		// ProgramTest.paint translates by a margin of 40, drawString("a", 10, 20) is logged at
		// (50, 60).
		Point2D p = g.getTransform().transform(new Point2D.Double(x, y), null);
		// Rounds to the nearest pixel, so a float baseline of 12.5 is logged as 13. The colour is
		// the one in effect at the time of the call.
		texts.add(new Text(s, (int) Math.round(p.getX()), (int) Math.round(p.getY()), g.getColor()));
	}

	/**
	 * Both String overloads log first, then forward, so the text is still painted into the image.
	 */
	@Override public void drawString(String s, int x, int y) { record(s, x, y); g.drawString(s, x, y); }
	@Override public void drawString(String s, float x, float y) { record(s, x, y); g.drawString(s, x, y); }
	/**
	 * Without wrapping the copy, strings drawn through it would reach the image but not the list.
	 */
	@Override public Graphics create() { return new RecordingGraphics((Graphics2D) g.create(), texts); }

	/**
	 * Text drawn through this overload, the float one below and drawGlyphVector is forwarded only,
	 * so tests see only strings passed as String.
	 */
	@Override public void drawString(AttributedCharacterIterator i, int x, int y) { g.drawString(i, x, y); }
	@Override public void drawString(AttributedCharacterIterator i, float x, float y) { g.drawString(i, x, y); }
	@Override public void draw(Shape s) { g.draw(s); }
	@Override public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) { return g.drawImage(img, xform, obs); }
	@Override public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) { g.drawImage(img, op, x, y); }
	@Override public void drawRenderedImage(RenderedImage img, AffineTransform xform) { g.drawRenderedImage(img, xform); }
	@Override public void drawRenderableImage(RenderableImage img, AffineTransform xform) { g.drawRenderableImage(img, xform); }
	@Override public void drawGlyphVector(GlyphVector gv, float x, float y) { g.drawGlyphVector(gv, x, y); }
	@Override public void fill(Shape s) { g.fill(s); }
	@Override public boolean hit(Rectangle rect, Shape s, boolean onStroke) { return g.hit(rect, s, onStroke); }
	@Override public GraphicsConfiguration getDeviceConfiguration() { return g.getDeviceConfiguration(); }
	@Override public void setComposite(Composite comp) { g.setComposite(comp); }
	@Override public void setPaint(Paint paint) { g.setPaint(paint); }
	@Override public void setStroke(Stroke s) { g.setStroke(s); }
	@Override public void setRenderingHint(RenderingHints.Key k, Object v) { g.setRenderingHint(k, v); }
	@Override public Object getRenderingHint(RenderingHints.Key k) { return g.getRenderingHint(k); }
	@Override public void setRenderingHints(Map<?, ?> hints) { g.setRenderingHints(hints); }
	@Override public void addRenderingHints(Map<?, ?> hints) { g.addRenderingHints(hints); }
	@Override public RenderingHints getRenderingHints() { return g.getRenderingHints(); }
	/**
	 * The translation lands in the wrapped graphics, where record's getTransform sees it.
	 */
	@Override public void translate(int x, int y) { g.translate(x, y); }
	@Override public void translate(double tx, double ty) { g.translate(tx, ty); }
	@Override public void rotate(double theta) { g.rotate(theta); }
	@Override public void rotate(double theta, double x, double y) { g.rotate(theta, x, y); }
	@Override public void scale(double sx, double sy) { g.scale(sx, sy); }
	@Override public void shear(double shx, double shy) { g.shear(shx, shy); }
	@Override public void transform(AffineTransform tx) { g.transform(tx); }
	/**
	 * Replacing the transform here also changes the mapping record uses for later strings.
	 */
	@Override public void setTransform(AffineTransform tx) { g.setTransform(tx); }
	@Override public AffineTransform getTransform() { return g.getTransform(); }
	@Override public Paint getPaint() { return g.getPaint(); }
	@Override public Composite getComposite() { return g.getComposite(); }
	@Override public void setBackground(Color color) { g.setBackground(color); }
	@Override public Color getBackground() { return g.getBackground(); }
	@Override public Stroke getStroke() { return g.getStroke(); }
	@Override public void clip(Shape s) { g.clip(s); }
	@Override public FontRenderContext getFontRenderContext() { return g.getFontRenderContext(); }
	@Override public Color getColor() { return g.getColor(); }
	/**
	 * record reads the colour back from the wrapped graphics, so a colour set here is the one
	 * logged with later strings.
	 */
	@Override public void setColor(Color c) { g.setColor(c); }
	@Override public void setPaintMode() { g.setPaintMode(); }
	@Override public void setXORMode(Color c1) { g.setXORMode(c1); }
	@Override public Font getFont() { return g.getFont(); }
	@Override public void setFont(Font font) { g.setFont(font); }
	@Override public FontMetrics getFontMetrics(Font f) { return g.getFontMetrics(f); }
	@Override public Rectangle getClipBounds() { return g.getClipBounds(); }
	@Override public void clipRect(int x, int y, int w, int h) { g.clipRect(x, y, w, h); }
	@Override public void setClip(int x, int y, int w, int h) { g.setClip(x, y, w, h); }
	@Override public Shape getClip() { return g.getClip(); }
	@Override public void setClip(Shape clip) { g.setClip(clip); }
	@Override public void copyArea(int x, int y, int w, int h, int dx, int dy) { g.copyArea(x, y, w, h, dx, dy); }
	@Override public void drawLine(int x1, int y1, int x2, int y2) { g.drawLine(x1, y1, x2, y2); }
	@Override public void fillRect(int x, int y, int w, int h) { g.fillRect(x, y, w, h); }
	@Override public void clearRect(int x, int y, int w, int h) { g.clearRect(x, y, w, h); }
	@Override public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) { g.drawRoundRect(x, y, w, h, aw, ah); }
	@Override public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) { g.fillRoundRect(x, y, w, h, aw, ah); }
	@Override public void drawOval(int x, int y, int w, int h) { g.drawOval(x, y, w, h); }
	@Override public void fillOval(int x, int y, int w, int h) { g.fillOval(x, y, w, h); }
	@Override public void drawArc(int x, int y, int w, int h, int sa, int aa) { g.drawArc(x, y, w, h, sa, aa); }
	@Override public void fillArc(int x, int y, int w, int h, int sa, int aa) { g.fillArc(x, y, w, h, sa, aa); }
	@Override public void drawPolyline(int[] xs, int[] ys, int n) { g.drawPolyline(xs, ys, n); }
	@Override public void drawPolygon(int[] xs, int[] ys, int n) { g.drawPolygon(xs, ys, n); }
	@Override public void fillPolygon(int[] xs, int[] ys, int n) { g.fillPolygon(xs, ys, n); }
	@Override public boolean drawImage(Image img, int x, int y, ImageObserver o) { return g.drawImage(img, x, y, o); }
	@Override public boolean drawImage(Image img, int x, int y, int w, int h, ImageObserver o) { return g.drawImage(img, x, y, w, h, o); }
	@Override public boolean drawImage(Image img, int x, int y, Color bg, ImageObserver o) { return g.drawImage(img, x, y, bg, o); }
	@Override public boolean drawImage(Image img, int x, int y, int w, int h, Color bg, ImageObserver o) { return g.drawImage(img, x, y, w, h, bg, o); }
	@Override public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver o) { return g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, o); }
	@Override public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bg, ImageObserver o) { return g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bg, o); }
	/**
	 * Frees only the wrapped graphics; the texts list stays readable, which ProgramTest.paint
	 * relies on when it builds its Drawing after disposing.
	 */
	@Override public void dispose() { g.dispose(); }
}

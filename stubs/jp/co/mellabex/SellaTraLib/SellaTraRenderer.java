/*
 * Stand-in for the app's native brush renderer library (an OpenGL engine, not available here): a
 * software ink layer (ARGB, black with the ink's coverage in alpha) painted by touches with the
 * brush, undo/redo stacks of ink snapshots, clear, and a paper (background colour or image) that
 * the ink is composed on with the two brush tints.
 */
package jp.co.mellabex.SellaTraLib;

import java.util.ArrayDeque;

import app.sellatra.ui.ActivityRunnable;
import app.sellatra.ui.UndoRedoButtonUpdater;
import jp.co.mellabex.zenbrushfree.SellaTraActivity;

public class SellaTraRenderer {

	/** Ink coverage that each channel leaves, in ColorChannel order; -1 erases to half, 0 erases. */
	private static final int[] CHANNEL_COVERAGE = { 255, 170, 85, 0, -1 };

	public SellaTraActivity listener;
	public int width;
	public int height;

	private int[] ink = new int[0];
	private int[] strokeBase;
	private int[] background;
	private int backgroundColor = 0xffffffff;
	private int tint1 = 0xff000000;
	private int tint2 = 0xff000000;
	private int channel;
	private int brushSize = 1;
	private float lastX;
	private float lastY;
	private final ArrayDeque<int[]> undoStack = new ArrayDeque<>();
	private final ArrayDeque<int[]> redoStack = new ArrayDeque<>();

	/** The surface got its size: a new empty ink layer, then the activity restores its state. */
	public final void onSurfaceChanged(int w, int h) {
		synchronized (this) {
			if (w != width || h != height) {
				width = w;
				height = h;
				ink = new int[w * h];
				background = null;
				undoStack.clear();
				redoStack.clear();
			}
		}
		if (listener != null) {
			listener.runOnUiThread(new ActivityRunnable(listener, 1));
			listener.runOnUiThread(new ActivityRunnable(listener, 2));
		}
	}

	public final synchronized void setColorChannel(int channel) {
		this.channel = channel;
	}

	public final synchronized void setBrushSize(int size) {
		brushSize = size;
	}

	public final synchronized void setBrushTintColor(float r1, float g1, float b1, float a1,
			float r2, float g2, float b2, float a2) {
		tint1 = argb(a1, r1, g1, b1);
		tint2 = argb(a2, r2, g2, b2);
	}

	public final synchronized void setBackgroundColor(float r, float g, float b) {
		backgroundColor = argb(1f, r, g, b);
	}

	/** An image of the surface's size, or null for the plain background colour. */
	public final synchronized void setBackgroundImage(int[] pixels, int w, int h) {
		background = (pixels != null && w == width && h == height) ? pixels : null;
	}

	public final synchronized void beginStroke(float x, float y) {
		undoStack.push(ink.clone());
		redoStack.clear();
		strokeBase = ink.clone();
		lastX = x;
		lastY = y;
		stamp(x, y);
	}

	public final synchronized void strokeTo(float x, float y) {
		if (strokeBase == null) {
			return;
		}
		float dx = x - lastX;
		float dy = y - lastY;
		int steps = (int) Math.ceil(Math.hypot(dx, dy) / Math.max(1f, brushSize / 2f));
		for (int i = 1; i <= steps; ++i) {
			stamp(lastX + dx * i / steps, lastY + dy * i / steps);
		}
		lastX = x;
		lastY = y;
	}

	public final void endStroke() {
		synchronized (this) {
			strokeBase = null;
		}
		if (listener != null) {
			listener.runOnUiThread(new UndoRedoButtonUpdater(listener, this, 0));
		}
	}

	private void stamp(float cx, float cy) {
		int r = brushSize;
		int coverage = CHANNEL_COVERAGE[channel];
		for (int y = Math.max(0, (int) (cy - r)); y <= Math.min(height - 1, (int) (cy + r)); ++y) {
			for (int x = Math.max(0, (int) (cx - r)); x <= Math.min(width - 1, (int) (cx + r)); ++x) {
				if ((x - cx) * (x - cx) + (y - cy) * (y - cy) > r * r) {
					continue;
				}
				int i = y * width + x;
				int before = strokeBase[i] >>> 24;
				int now = ink[i] >>> 24;
				int a = coverage > 0 ? Math.max(now, coverage)
						: coverage == 0 ? 0 : Math.min(now, before / 2);
				ink[i] = a << 24;
			}
		}
	}

	public final synchronized boolean canClearInk() {
		for (int pixel : ink) {
			if ((pixel >>> 24) != 0) {
				return true;
			}
		}
		return false;
	}

	public final void clearInk() {
		synchronized (this) {
			undoStack.push(ink);
			redoStack.clear();
			ink = new int[width * height];
		}
		if (listener != null) {
			listener.runOnUiThread(new UndoRedoButtonUpdater(listener, this, 0));
		}
	}

	public final synchronized boolean canUndo() {
		return !undoStack.isEmpty();
	}

	public final synchronized boolean canRedo() {
		return !redoStack.isEmpty();
	}

	public final synchronized void undo() {
		redoStack.push(ink);
		ink = undoStack.pop();
	}

	public final synchronized void redo() {
		undoStack.push(ink);
		ink = redoStack.pop();
	}

	public final synchronized void setInkImageARGB8888(int[] pixels) {
		if (pixels.length == width * height) {
			ink = pixels.clone();
		}
	}

	public final synchronized int[] getInkImageARGB8888() {
		return ink.clone();
	}

	/** The picture as shown: the ink composed on the current paper. */
	public final synchronized int[] getImageARGB8888() {
		return compose(ink, background, backgroundColor, tint1, tint2);
	}

	/**
	 * Composes an ink layer on a paper: full coverage takes tint 1, light coverage tint 2, each
	 * with its alpha.
	 */
	public static int[] compose(int[] ink, int[] background, int backgroundColor, int tint1, int tint2) {
		int[] out = new int[ink.length];
		for (int i = 0; i < ink.length; ++i) {
			int base = background != null ? background[i] : backgroundColor;
			int a = ink[i] >>> 24;
			int tint = mix(tint2, tint1, a);
			int alpha = a * (tint >>> 24) / 255;
			out[i] = 0xff000000 | (mix(base, tint, alpha) & 0xffffff);
		}
		return out;
	}

	/** Per colour component: from c0 at weight 0 to c1 at weight 255. */
	private static int mix(int c0, int c1, int weight) {
		int out = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			int v0 = (c0 >>> shift) & 0xff;
			int v1 = (c1 >>> shift) & 0xff;
			out |= ((v0 * (255 - weight) + v1 * weight) / 255) << shift;
		}
		return out;
	}

	private static int argb(float a, float r, float g, float b) {
		return Math.round(a * 255) << 24 | Math.round(r * 255) << 16 | Math.round(g * 255) << 8 | Math.round(b * 255);
	}
}

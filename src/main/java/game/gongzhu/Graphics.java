package game.gongzhu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.LinkedList;

/**
 * The drawing object every screen draws through: J2ME-style calls over the frame's
 * android.graphics.Canvas. The clip is kept here rather than in the canvas, because setClip
 * replaces it, and a canvas may only narrow its clip; each draw applies it.
 */
public class Graphics {
	// J2ME anchors; LEFT (4) and TOP (16) are where a bitmap or text already starts.
	static final int HCENTER = 1;
	static final int RIGHT = 8;
	static final int BOTTOM = 32;

	Canvas c;
	private Paint paint = new Paint();
	private Rect clip;
	private LinkedList<Rect> saved = new LinkedList<Rect>();

	public void setCanvas(Canvas canvas) {
		c = canvas;
		clip = null;
		saved.clear();
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	public void setTextSize(int size) {
		paint.setTextSize(size);
	}

	public void setClip(int x, int y, int w, int h) {
		clip = new Rect(x, y, x + w, y + h);
	}

	public void clipRect(int left, int top, int right, int bottom) {
		if (clip == null) {
			clip = new Rect(left, top, right, bottom);
		} else if (!clip.intersect(left, top, right, bottom)) {
			clip.setEmpty();
		}
	}

	public void save() {
		saved.push(clip == null ? null : new Rect(clip));
	}

	public void restore() {
		clip = saved.isEmpty() ? null : saved.pop();
	}

	public void fillRect(int x, int y, int w, int h) {
		begin();
		c.drawRect(x, y, x + w, y + h, paint);
		c.restore();
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		begin();
		c.drawLine(x1, y1, x2, y2, paint);
		c.restore();
	}

	public void drawBitmap(Bitmap bitmap, float x, float y, Paint bitmapPaint) {
		begin();
		c.drawBitmap(bitmap, x, y, bitmapPaint);
		c.restore();
	}

	public void drawImage(Bitmap image, int x, int y, int anchor) {
		if ((anchor & HCENTER) != 0) {
			x -= image.getWidth() / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= image.getWidth();
		}
		if ((anchor & BOTTOM) != 0) {
			y -= image.getHeight();
		}
		drawBitmap(image, x, y, null);
	}

	public void drawString(String str, int x, int y, int anchor) {
		float left = x;
		if ((anchor & HCENTER) != 0) {
			left -= paint.measureText(str) / 2;
		} else if ((anchor & RIGHT) != 0) {
			left -= paint.measureText(str);
		}
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// Canvas draws text on its baseline; the anchor names the top or bottom edge.
		float baseline = (anchor & BOTTOM) != 0 ? y - metrics.descent : y - metrics.ascent;
		begin();
		c.drawText(str, left, baseline, paint);
		c.restore();
	}

	private void begin() {
		c.save();
		if (clip != null) {
			c.clipRect(clip);
		}
	}
}

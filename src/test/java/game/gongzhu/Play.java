package game.gongzhu;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The start: runs MyActivity in its host, Robolectric, as a phone would, then plays the actions in
 * -Dplay, separated by ';': "tap X Y", "key CODE", "positive", "negative", "pause", "resume",
 * "wait MS". After each it saves the screen to target/play/NN.png and prints the showing dialog.
 * mvn -q test -Dtest=Play -Dplay="tap 400 240; wait 1500"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Play.Screen.class)
public class Play {

	/** The phone's part: a surface of 800x480 that the game locks a fresh canvas on each frame. */
	@Implements(SurfaceView.class)
	public static class Screen extends ShadowSurfaceView {
		static volatile Bitmap shown;

		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			private Bitmap frame;

			@Override
			public Canvas lockCanvas() {
				frame = Bitmap.createBitmap(MyCanvas.SCREEN_W, MyCanvas.SCREEN_H, Bitmap.Config.ARGB_8888);
				return new Canvas(frame);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				shown = frame;
			}
		};

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	private ActivityController<MyActivity> activity;

	@Test
	public void play() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity = Robolectric.buildActivity(MyActivity.class).create().start().resume().visible();
		SurfaceHolder holder = MyActivity.canvas.getHolder();
		for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, MyCanvas.SCREEN_W, MyCanvas.SCREEN_H);
		}
		File out = new File("target/play");
		out.mkdirs();
		int n = 0;
		show(out, n++, "start", 500);
		for (String action : System.getProperty("play", "").split(";")) {
			if (!action.trim().isEmpty()) {
				show(out, n++, action.trim(), act(action.trim().split("\\s+")));
			}
		}
		MyCanvas.runningFlag = false;
		MyActivity.canvas.thread.join(1000);
	}

	/** Carries out one action; returns how long the game is then given to answer it. */
	private long act(String[] word) throws Exception {
		long now = SystemClock.uptimeMillis();
		switch (word[0]) {
		case "tap":
			float x = Float.parseFloat(word[1]), y = Float.parseFloat(word[2]);
			MyActivity.canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
			// A finger stays down for a few frames, as the game reads a press once a frame.
			idle(100);
			MyActivity.canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
			return 200;
		case "key":
			int code = Integer.parseInt(word[1]);
			activity.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			idle(100);
			activity.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			return 200;
		case "positive":
		case "negative":
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog instanceof AlertDialog && dialog.isShowing()) {
				((AlertDialog) dialog).getButton(word[0].equals("positive")
						? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
			}
			return 200;
		case "pause":
			activity.pause();
			return 200;
		case "resume":
			activity.resume();
			return 200;
		case "wait":
			return Long.parseLong(word[1]);
		}
		throw new IllegalArgumentException("unknown action: " + word[0]);
	}

	/** Lets the game and the main thread run for ms, then saves the screen and prints the dialog. */
	private void show(File out, int n, String action, long ms) throws Exception {
		idle(ms);
		File png = new File(out, String.format("%02d.png", n));
		try (FileOutputStream file = new FileOutputStream(png)) {
			Screen.shown.compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		String line = png + " after " + action + ": state " + MyCanvas.mainState;
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			line += ", dialog \"" + shadowOf((AlertDialog) dialog).getTitle() + "\": "
					+ shadowOf((AlertDialog) dialog).getMessage();
		}
		System.out.println(line);
	}

	private static void idle(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
	}
}

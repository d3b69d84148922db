package game.gongzhu;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts MyActivity as its host does and drives MyCanvas's loop one frame at a time, so that
 * each test sees the game as a player would. The game keeps its state in statics, which
 * Robolectric keeps between tests; launch sets those that the tests rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
	ActivityController<MyActivity> controller;
	MyCanvas canvas;
	Bitmap screen = Bitmap.createBitmap(MyCanvas.SCREEN_W, MyCanvas.SCREEN_H, Bitmap.Config.ARGB_8888);

	@Before
	public void launch() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MyActivity.canvas = null;
		MyCanvas.Key = new int[4];
		MyCanvas.caozuoFlag = false;
		MyCanvas.optionFlag = false;
		MyCanvas.vibrateFlag = true;
		MyCanvas.pointMainMenu = 0;
		MyCanvas.pointGameMenu = 0;
		MyCanvas.gameMenuState = MyCanvas.MenuOpen;
		Actor.fuhuojifeiflag = false;
		Actor.wudiCount = 0;
		Prop.springFlag = Prop.fastFlag = Prop.powerupFlag = false;
		controller = Robolectric.buildActivity(MyActivity.class).setup();
		canvas = MyActivity.canvas;
		idle();
		canvas.surfaceChanged(canvas.getHolder(), PixelFormat.RGBA_8888, MyCanvas.SCREEN_W, MyCanvas.SCREEN_H);
	}

	@After
	public void unpaid() {
		Purchase.getInstance().setPaid(false);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** One turn of MyCanvas.run: input, update, paint. */
	void frame() {
		canvas.g.setCanvas(new Canvas(screen));
		MyCanvas.input();
		MyCanvas.update();
		canvas.paint(canvas.g);
		idle();
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A finger down for one frame. */
	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void key(int code) {
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frame();
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		idle();
	}

	/** The dialog on the screen, or null. */
	static AlertDialog dialog() {
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
	}

	static String title(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getTitle());
	}

	/** From the title screen through loading into a running game. */
	void play() throws InterruptedException {
		tap(400, 240);
		tap(700, 180);
		while (Others.loadingFlag) {
			Thread.sleep(10);
		}
		while (MyCanvas.mainState == MyCanvas.LOADING) {
			frame();
		}
	}

	/** Stands the actor on the first platform with no enemy about. */
	static void land() {
		for (Enemy enemy : Enemy.enemy) {
			enemy.isAlive = false;
		}
		MyCanvas.actor.y = Map.map[0].y - Map.map[0].height;
		MyCanvas.actor.speedY = 0;
	}
}

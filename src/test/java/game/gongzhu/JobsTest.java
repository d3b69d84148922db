package game.gongzhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** One test for each job of shared/JOBS.md, in its order. */
public class JobsTest extends GameTest {

	@Test
	public void launchShowsTitleWithMenuMusicOnceBillingIsReady() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, controller.get().getRequestedOrientation());
		assertEquals(MyCanvas.ANYKEY, MyCanvas.mainState);
		assertTrue(Sound.mp.isPlaying());
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals("请稍候.....", String.valueOf(shadowOf(wait).getMessage()));
		assertFalse(wait.isShowing());
		Sound.mp = null;
		Sound.startMusic(MyCanvas.MAINMENU);
		assertTrue(Sound.mp.isPlaying());
		controller.recreate();
		assertSame(canvas, MyActivity.canvas);
		assertSame(controller.get().getWindow().getDecorView(), canvas.getRootView());
	}

	@Test
	public void tapOnTitleOpensMainMenu() {
		tap(123, 456);
		assertEquals(MyCanvas.MAINMENU, MyCanvas.mainState);
	}

	@Test
	public void startLoadsThenPlays() throws Exception {
		tap(400, 240);
		tap(700, 180);
		assertEquals(MyCanvas.LOADING, MyCanvas.mainState);
		play();
		assertEquals(MyCanvas.GAME, MyCanvas.mainState);
		assertEquals(210, MyCanvas.hp);
		assertEquals(10, MyCanvas.bulletNum);
		assertTrue(Map.map[0].isAlive);
	}

	@Test
	public void tutorialShowsFourCardsThenPlayBegins() throws Exception {
		MyCanvas.caozuoFlag = true;
		MyCanvas.caozuoIndex = 0;
		MyCanvas.caozuoCount = 0;
		play();
		for (int card = 0; card < 3; card++) {
			assertEquals(card, MyCanvas.caozuoIndex);
			int x = MyCanvas.actor.x;
			tap(400, 240);
			frames(20);
			assertEquals(x, MyCanvas.actor.x);
		}
		assertEquals(3, MyCanvas.caozuoIndex);
		tap(400, 240);
		assertFalse(MyCanvas.caozuoFlag);
		frame();
		assertTrue(MyCanvas.actor.x > 200);
	}

	@Test
	public void jumpButtonJumpsThenDoubleJumpsThenFliesWhileHeld() throws Exception {
		play();
		land();
		tap(60, 420);
		assertEquals(Actor.ACTION_JUMP, MyCanvas.actor.status);
		tap(60, 420);
		assertEquals(Actor.ACTION_DOUBLEJUMP, MyCanvas.actor.status);
		touch(MotionEvent.ACTION_DOWN, 60, 420);
		frames(5);
		touch(MotionEvent.ACTION_UP, 60, 420);
		assertEquals(Actor.ACTION_FLY, MyCanvas.actor.status);
		assertEquals(205, MyCanvas.hp);
		assertEquals(7, MyCanvas.score);
	}

	@Test
	public void enemyHurtsAndPickUpHeals() throws Exception {
		play();
		land();
		Actor actor = MyCanvas.actor;
		Enemy.enemy[0].init(actor.x + 12, actor.y + 50, 0);
		frame();
		assertEquals(Actor.ACTION_HURT, actor.status);
		assertEquals(185, MyCanvas.hp);
		Prop.prop[0].init(2, actor.x + 12, actor.y - 20);
		for (Map tile : Map.map) {
			tile.isAlive = false;
		}
		frame();
		assertFalse(Prop.prop[0].isAlive);
		assertEquals(210, MyCanvas.hp);
	}

	@Test
	public void fireShootsTheEnemyAheadAndSavesTheCount() throws Exception {
		play();
		// A frame builds a platform, and maybe its enemies; after this one, and land(), the
		// platform built in the tap's frame starts out of the bullet's reach. The placed enemy,
		// which the bullet tests first, is met in the frame after the tap.
		frame();
		land();
		Enemy enemy = Enemy.enemy[0];
		enemy.init(MyCanvas.actor.x + 150, MyCanvas.actor.y + 50, 0);
		tap(735, 445);
		assertEquals(9, MyCanvas.bulletNum);
		assertEquals(9, Others.sp.getInt("bulletNum", 0));
		assertTrue(Bullet.bullet[0].isAlive);
		for (int i = 0; i < 10 && enemy.isAlive; i++) {
			frame();
		}
		assertFalse(enemy.isAlive);
		assertTrue(Effect.effect[0].isAlive);
	}

	@Test
	public void fallOffersReviveAndRefusingEndsTheGame() throws Exception {
		play();
		MyCanvas.actor.y = 2000;
		frame();
		AlertDialog revive = dialog();
		assertEquals("原地复活", title(revive));
		int score = MyCanvas.score;
		revive.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(MyCanvas.GAMEFAIL, MyCanvas.mainState);
		assertEquals(score, Others.sp.getInt("paper0", -1));
	}

	@Test
	public void gameOverYesPlaysAgainAndNoAsksBeforeTheMenu() throws Exception {
		play();
		MyCanvas.score = 77;
		MyCanvas.changeMainState(MyCanvas.GAMEFAIL);
		tap(200, 410);
		assertEquals(MyCanvas.GAME, MyCanvas.mainState);
		assertTrue(MyCanvas.score <= 1);
		MyCanvas.score = 50;
		MyCanvas.changeMainState(MyCanvas.GAMEFAIL);
		tap(560, 410);
		frame();
		assertEquals(MyCanvas.MenuQuit, MyCanvas.gameMenuState);
		tap(400, 300);
		frame();
		assertEquals(MyCanvas.GAMEFAIL, MyCanvas.mainState);
		tap(560, 410);
		frame();
		tap(400, 236);
		frame();
		assertEquals(MyCanvas.MAINMENU, MyCanvas.mainState);
		assertEquals(77, Others.sp.getInt("paper0", -1));
		assertEquals(50, Others.sp.getInt("paper1", -1));
		assertEquals(0, Others.sp.getInt("paper2", -1));
	}

	@Test
	public void shopIconAsksThePriceAndUnpaidGrantsNothing() throws Exception {
		play();
		MyCanvas.hp = 100;
		tap(235, 445);
		assertEquals(MyCanvas.GAMEMENU, MyCanvas.mainState);
		AlertDialog buy = dialog();
		assertEquals("能量槽满", title(buy));
		assertEquals("购买《能量槽满》需要4.0元", String.valueOf(shadowOf(buy).getMessage()));
		buy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(100, MyCanvas.hp);
		assertEquals(MyCanvas.GAMEMENU, MyCanvas.mainState);
	}

	@Test
	public void gameMenuResumesHelpsAndQuits() throws Exception {
		play();
		tap(750, 50);
		assertEquals(MyCanvas.GAMEMENU, MyCanvas.mainState);
		int score = MyCanvas.score;
		frames(3);
		assertEquals(score, MyCanvas.score);
		tap(400, 240);
		assertEquals(MyCanvas.MenuHelp, MyCanvas.gameMenuState);
		tap(750, 430);
		frame();
		assertEquals(MyCanvas.MenuOpen, MyCanvas.gameMenuState);
		tap(400, 190);
		assertEquals(MyCanvas.GAME, MyCanvas.mainState);
		tap(750, 50);
		tap(400, 290);
		tap(400, 236);
		frame();
		assertEquals(MyCanvas.MAINMENU, MyCanvas.mainState);
	}

	@Test
	public void rankingShowsTheSavedTopFive() {
		for (int i = 0; i < 5; i++) {
			Others.sp.edit().putInt("paper" + i, 500 - i * 100).commit();
		}
		tap(400, 240);
		tap(700, 250);
		frame();
		assertEquals(MyCanvas.RANKING, MyCanvas.mainState);
		assertEquals(500, MyCanvas.topScore[0]);
		assertEquals(100, MyCanvas.topScore[4]);
		tap(750, 430);
		frame();
		assertEquals(MyCanvas.MAINMENU, MyCanvas.mainState);
	}

	@Test
	public void helpShowsThenGoesBack() {
		tap(400, 240);
		tap(700, 330);
		frame();
		assertEquals(MyCanvas.HELP, MyCanvas.mainState);
		tap(750, 430);
		frame();
		assertEquals(MyCanvas.MAINMENU, MyCanvas.mainState);
	}

	@Test
	public void settingsBarTogglesMusicSoundAndVibration() {
		tap(400, 240);
		tap(25, 25);
		assertTrue(MyCanvas.optionFlag);
		tap(30, 80);
		assertFalse(Sound.musicStartFlag);
		assertFalse(Sound.mp.isPlaying());
		tap(30, 80);
		assertTrue(Sound.mp.isPlaying());
		tap(30, 130);
		assertFalse(Sound.soundFlag);
		tap(30, 185);
		assertFalse(MyCanvas.vibrateFlag);
		tap(30, 185);
		assertTrue(MyCanvas.vibrateFlag);
		Vibrator vibrator = (Vibrator) controller.get().getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void quitIconAndBackKeyAskBeforeExit() throws Exception {
		tap(400, 240);
		tap(760, 50);
		AlertDialog exit = dialog();
		assertEquals("是否退出游戏？", String.valueOf(shadowOf(exit).getMessage()));
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(dialog());
		play();
		key(KeyEvent.KEYCODE_BACK);
		assertNotNull(dialog());
		assertFalse(controller.get().isFinishing());
	}

	@Test
	public void pauseStopsMusicAndTapReturnsToTheGame() throws Exception {
		play();
		controller.pause();
		assertEquals(MyCanvas.PAUSE, MyCanvas.mainState);
		assertFalse(Sound.mp.isPlaying());
		controller.resume();
		tap(400, 240);
		assertEquals(MyCanvas.GAME, MyCanvas.mainState);
		assertTrue(Sound.mp.isPlaying());
	}

	@Test
	public void dpadChoosesJumpsAndSetsTheVolume() throws Exception {
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(MyCanvas.MAINMENU, MyCanvas.mainState);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(MyCanvas.LOADING, MyCanvas.mainState);
		play();
		land();
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(Actor.ACTION_JUMP, MyCanvas.actor.status);
		tap(750, 50);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(MyCanvas.MenuSet, MyCanvas.gameMenuState);
		int volume = Sound.vol_level;
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(volume - 1, Sound.vol_level);
		AudioManager audio = (AudioManager) controller.get().getSystemService(Context.AUDIO_SERVICE);
		assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void gameScreenPaintsBarButtonsAndTextWhereTheCodePlacesThem() throws Exception {
		play();
		MyCanvas.hp = 100;
		frame();
		assertEquals(0xFF32CD32, screen.getPixel(198, 30));
		assertEquals(0xFF404040, screen.getPixel(202, 30));
		assertEquals(0xFFDC143C, screen.getPixel(795, 475));
		assertEquals(0xFF1E90FF, screen.getPixel(750, 50));
		controller.pause();
		frame();
		int left = MyCanvas.SCREEN_W, right = 0, top = MyCanvas.SCREEN_H;
		for (int y = 0; y < MyCanvas.SCREEN_H; y++) {
			for (int x = 0; x < MyCanvas.SCREEN_W; x++) {
				if (screen.getPixel(x, y) == 0xFFFFFFFF) {
					left = Math.min(left, x);
					right = Math.max(right, x);
					top = Math.min(top, y);
				}
			}
		}
		assertTrue(top >= 160 && top < 175);
		assertTrue(Math.abs(left + right - MyCanvas.SCREEN_W) < 6);
	}
}

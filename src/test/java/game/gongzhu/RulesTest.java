package game.gongzhu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import mm.purchasesdk.Purchase;

import org.junit.Test;

/** The rules that the jobs rest on. */
public class RulesTest extends GameTest {

	@Test
	public void keysMapToGameKeysAndUnknownToOthers() {
		assertEquals(MyCanvas.KEY_UP, canvas.getKeyTransform(MyCanvas.KEY_NUM2));
		assertEquals(MyCanvas.KEY_RIGHT, canvas.getKeyTransform(MyCanvas.KEY_RIGHT_ARROW));
		assertEquals(MyCanvas.KEY_LEFT_BUTTON, canvas.getKeyTransform(MyCanvas.KEY_SOFTKEY3));
		assertEquals(MyCanvas.KEY_LEFT_BUTTON, canvas.getKeyTransform(MyCanvas.KEY_SOFTKEY1));
		assertEquals(MyCanvas.KEY_RIGHT_BUTTON, canvas.getKeyTransform(MyCanvas.KEY_SOFTKEY2));
		assertEquals(MyCanvas.KEY_7, canvas.getKeyTransform(MyCanvas.KEY_NUM7));
		assertEquals(MyCanvas.KEY_CODE_POUND, canvas.getKeyTransform(MyCanvas.KEY_POUND));
		assertEquals(MyCanvas.KEY_OTHERS, canvas.getKeyTransform(999));
	}

	@Test
	public void scoreIsPlacedIntoTheTopFive() {
		MyCanvas.topScore = new int[] { 50, 40, 30, 20, 10 };
		MyCanvas.paiMing(45);
		assertArrayEquals(new int[] { 50, 45, 40, 30, 20 }, MyCanvas.topScore);
		MyCanvas.paiMing(60);
		assertArrayEquals(new int[] { 60, 50, 45, 40, 30 }, MyCanvas.topScore);
		MyCanvas.paiMing(30);
		assertArrayEquals(new int[] { 60, 50, 45, 40, 30 }, MyCanvas.topScore);
	}

	@Test
	public void bulletAngleOnAxesDiagonalsAndBetween() {
		int[][] cases = { { 10, 0, 0 }, { 0, -10, 10 }, { -10, 0, 20 }, { 0, 10, 30 }, { 0, 0, 0 },
				{ 5, -5, 5 }, { -5, -5, 15 }, { -5, 5, 25 }, { 5, 5, 35 },
				{ 10, -5, 3 }, { 5, -10, 7 }, { -10, -5, 17 }, { -5, 10, 27 }, { 10, 5, 37 }, { 100, 1, 0 } };
		for (int[] c : cases) {
			assertEquals(c[0] + "," + c[1], c[2], Bullet.getAngle(c[0], c[1]));
		}
	}

	@Test
	public void jumpLadderGoesJumpDoubleJumpFlyAndSpringJumpsHigher() {
		Actor actor = MyCanvas.actor;
		actor.init();
		actor.input(5, 0);
		assertEquals(Actor.ACTION_JUMP, actor.status);
		assertEquals(-40, actor.speedY);
		actor.input(5, 0);
		assertEquals(Actor.ACTION_DOUBLEJUMP, actor.status);
		assertEquals(-32, actor.speedY);
		actor.speedY = 30;
		actor.input(5, 0);
		assertEquals(Actor.ACTION_FLY, actor.status);
		assertEquals(16, actor.speedY);
		actor.init();
		actor.speedY = 8;
		actor.input(5, 0);
		assertEquals(Actor.ACTION_DOUBLEJUMP, actor.status);
		actor.init();
		Prop.springFlag = true;
		actor.input(5, 0);
		Prop.springFlag = false;
		assertEquals(-60, actor.speedY);
		actor.init();
		Actor.wudiCount = 3;
		actor.input(5, 0);
		Actor.wudiCount = 0;
		assertEquals(Actor.ACTION_RUN, actor.status);
	}

	@Test
	public void flyingDrainsHpAndLiftsOnlyWhileHpLasts() {
		Actor actor = MyCanvas.actor;
		actor.init();
		actor.changeStatus(Actor.ACTION_FLY);
		MyCanvas.hp = 2;
		actor.input(0, 5);
		assertEquals(1, MyCanvas.hp);
		assertTrue(Actor.flyPress);
		actor.input(0, 5);
		assertEquals(0, MyCanvas.hp);
		assertFalse(Actor.flyPress);
		actor.input(0, 5);
		assertEquals(0, MyCanvas.hp);
	}

	@Test
	public void enemiesHurtKnockOutOrDieToPowers() {
		MyCanvas.loadGameRes();
		MyCanvas.initScene();
		Actor actor = MyCanvas.actor;
		Enemy enemy = Enemy.enemy[0];
		MyCanvas.hp = 10;
		enemy.init(actor.x, actor.y + 50, 1);
		enemy.collideActor();
		assertEquals(0, MyCanvas.hp);
		assertEquals(12, Actor.wudiCount);
		enemy.collideActor();
		assertEquals(0, MyCanvas.hp);
		actor.init();
		enemy.init(actor.x, actor.y, 3);
		enemy.y = actor.y;
		enemy.collideActor();
		assertEquals(Actor.ACTION_BANG, actor.status);
		assertEquals(0, actor.speedX);
		assertFalse(enemy.isAlive);
		actor.init();
		MyCanvas.hp = 100;
		Prop.initFastRun();
		enemy.init(actor.x, actor.y + 50, 0);
		enemy.collideActor();
		assertFalse(enemy.isAlive);
		assertEquals(100, MyCanvas.hp);
	}

	@Test
	public void pickUpsGiveTheirEffectsWithinCaps() {
		MyCanvas.loadGameRes();
		MyCanvas.initScene();
		Actor actor = MyCanvas.actor;
		Prop prop = Prop.prop[0];
		int[] hpAfter = { 210, 208, 210 };
		for (int type = 0; type <= 4; type++) {
			MyCanvas.hp = 208;
			prop.init(type, actor.x, actor.y);
			prop.collideActor();
			assertFalse(prop.isAlive);
			if (type != 1 && type < 3) {
				assertEquals(hpAfter[type], MyCanvas.hp);
			}
		}
		assertEquals(11, Others.sp.getInt("bulletNum", 0));
		assertTrue(Prop.fastFlag);
		assertEquals(30, actor.speedX);
		assertTrue(Prop.springFlag);
		actor.changeStatus(Actor.ACTION_BANG);
		prop.init(0, actor.x, actor.y);
		prop.collideActor();
		assertTrue(prop.isAlive);
		Map.map[0].init(0, prop.x, prop.y);
		prop.update();
		assertFalse(prop.isAlive);
	}

	@Test
	public void paidReviveKeepsPlayingAndOnceBoughtAFallEndsTheGame() throws Exception {
		play();
		Purchase.getInstance().setPaid(true);
		MyCanvas.actor.y = 2000;
		frame();
		int x = MyCanvas.actor.x;
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(MyCanvas.GAME, MyCanvas.mainState);
		assertFalse(MyCanvas.askRevive);
		assertEquals(x, MyCanvas.actor.x);
		assertEquals(30, MyCanvas.actor.y);
		assertEquals(100, Prop.powerupCount);
		MyCanvas.actor.y = 2000;
		frame();
		assertNull(dialog());
		assertEquals(MyCanvas.GAMEFAIL, MyCanvas.mainState);
	}

	@Test
	public void unpaidReviveEndsTheGameAndLeavesLaterPurchasesAlone() throws Exception {
		play();
		MyCanvas.actor.y = 2000;
		frame();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(MyCanvas.GAMEFAIL, MyCanvas.mainState);
		tap(200, 410);
		MyCanvas.actor.y = 2000;
		frame();
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		tap(200, 410);
		tap(235, 445);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(MyCanvas.GAMEMENU, MyCanvas.mainState);
	}

	@Test
	public void paidItemsTakeEffectAndOneTimeItemsStayBought() throws Exception {
		play();
		land();
		Purchase.getInstance().setPaid(true);
		MyCanvas.hp = 100;
		Enemy.enemy[1].init(900, 300, 0);
		for (int item = 1; item < 8; item++) {
			MyActivity.iap.buy(item);
			idle();
		}
		assertEquals(70, MyCanvas.bulletNum);
		assertEquals(210, MyCanvas.hp);
		assertTrue(Prop.springFlag);
		assertTrue(Prop.fastFlag);
		assertFalse(Enemy.enemy[1].isAlive);
		assertEquals(500, Prop.powerupCount);
		IAPChinaMobile restarted = new IAPChinaMobile(controller.get());
		assertTrue(restarted.isItemBuyed(1));
		assertTrue(restarted.isItemBuyed(4));
		assertFalse(restarted.isItemBuyed(2));
	}

	@Test
	public void shopIconsOpenTheirItemsAndBoughtBulletsHideIcon1() throws Exception {
		play();
		int[] items = { 3, 1, 2, 6, 5, 7, 4 };
		for (int icon = 0; icon < items.length; icon++) {
			tap(235 + icon * 56, 445);
			AlertDialog buy = dialog();
			assertEquals(IAPChinaMobile.ITEMS_NAME[items[icon]], title(buy));
			buy.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			idle();
			tap(400, 190);
		}
		Purchase.getInstance().setPaid(true);
		MyActivity.iap.buy(1);
		idle();
		tap(291, 445);
		assertNull(dialog());
	}
}

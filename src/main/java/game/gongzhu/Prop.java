/*
 * Keeps a fixed pool of collectible pickups in world coordinates. createProp now and then revives
 * a dead slot just past the right edge of the view. update retires props that scroll off to the
 * left or overlap a live map tile. collideActor applies a prop's effect when the actor overlaps
 * it: it changes shared hp or bullet count, or starts a timed mode held in static flags and
 * counters. A pickup also starts a short rising message, counted down by updatePropMessage.
 * loadPropRes must run before updateProp or drawProp, because those index every slot without null
 * checks.
 */
package game.gongzhu;

import android.graphics.Bitmap;

public class Prop {
	/**
	 * Reusable pool: slots are filled once by loadPropRes and revived through init instead of
	 * being reallocated.
	 */
	static Prop[] prop = new Prop[10];
	/**
	 * Slots 0–4 hold the prop sprites and slots 5–9 the message strips, indexed by type and type +
	 * 5; loadPropRes fills only these ten.
	 */
	static Bitmap[] propImage = new Bitmap[20];

	int type;
	int x, y;
	int width, height;
	boolean isAlive;
	boolean showMessage;
	int messageCount;
	static boolean powerupFlag;
	static boolean springFlag;
	static boolean fastFlag;
	static int powerupCount;
	static int springCount;
	static int fastCount;

	/**
	 * Sets the size per type so getRect matches the sprite; a type outside 0–4 keeps the previous
	 * width and height.
	 */
	void init(int Type, int dx, int dy) {
		isAlive = true;
		showMessage = false;
		type = Type;
		x = dx;
		y = dy;
		switch (type) {
		case 0:
			width = 42;
			height = 48;
			break;
		case 1:
			width = 74;
			height = 66;
			break;
		case 2:
			width = 60;
			height = 54;
			break;
		case 3:
			width = 30;
			height = 32;
			break;
		case 4:
			width = 74;
			height = 74;
			break;
		}
	}

	static void loadPropRes() {
		for (int i = 0; i < prop.length; i++) {
			if (prop[i] == null)
				prop[i] = new Prop();
		}
		int[] tempId = new int[] { R.drawable.p0, R.drawable.p1, R.drawable.p2,
				R.drawable.p3, R.drawable.p4, R.drawable.p5, R.drawable.p6,
				R.drawable.p7, R.drawable.p8, R.drawable.p9, };
		for (int i = 0; i < tempId.length; i++) {
			if (propImage[i] == null) {
				propImage[i] = MyCanvas.createImage(tempId[i]);

			}
		}
	}

	void update() {
		// A prop more than 32 pixels left of the scrolled view edge is retired and its message
		// dropped.
		if (this.x < Map.screenX - 32) {
			isAlive = false;
			showMessage = false;
		}
		// A prop overlapping any live map tile is discarded at once, before it can be collected.
		for (int i = 0; i < Map.map.length; i++) {
			if (Map.map[i].isAlive) {
				if (collideWithMap(Map.map[i])) {
					isAlive = false;
					return;
				}
			}
		}
		collideActor();

	}

	boolean collideWithMap(Map m) {
		int[] area1 = getRect();
		int[] area2 = m.getRect();

		// The comparisons are inclusive, so rectangles that only share an edge count as touching.
		if (area1[0] <= area2[0] + area2[2] && area1[0] + area1[2] >= area2[0]
				&& area1[1] <= area2[1] + area2[3]
				&& area1[1] + area1[3] >= area2[1])
			return true;
		return false;
	}

	void collideActor() {
		if (isAlive) {
			// While the actor is in ACTION_BANG, touching a prop has no effect.
			if (MyCanvas.actor.status != Actor.ACTION_BANG) {
				int[] area1 = getRect();
				int[] area2 = MyCanvas.actor.getRect();

				if (area1[0] <= area2[0] + area2[2]
						&& area1[0] + area1[2] >= area2[0]
						&& area1[1] <= area2[1] + area2[3]
						&& area1[1] + area1[3] >= area2[1]) {
					isAlive = false;
					initMessage();
					switch (type) {
					case 0: // health + 5
						Sound.playSoundEffect(4);
						MyCanvas.hp += 5;
						// For example, with maxHp 100, hp 98 becomes 103 and is clamped back to
						// 100.
						if (MyCanvas.hp >= MyCanvas.maxHp)
							MyCanvas.hp = MyCanvas.maxHp;
						break;
					case 1: // bullet + 1
						Sound.playSoundEffect(4);
						MyCanvas.bulletNum++;
						Others.saveBulletNum();
						break;
					case 2: // health + 30
						Sound.playSoundEffect(3);
						MyCanvas.hp += 30;
						if (MyCanvas.hp >= MyCanvas.maxHp)
							MyCanvas.hp = MyCanvas.maxHp;
						break;
					case 3: // fast run
						Sound.playSoundEffect(0);
						initFastRun();
						break;
					case 4: // spring jump
						Sound.playSoundEffect(7);
						initSpringJump();
						break;
					}
				}
			}
		}
	}

	static void initPowerup(int count) {
		powerupFlag = true;
		powerupCount = count;
	}

	static void killAllEnemy() {
		for (int i = 0; i < Enemy.enemy.length; i++) {
			if (Enemy.enemy[i].isAlive) {
				Enemy.enemy[i].enemyDead();
			}
		}
	}

	static void initSpringJump() {
		springFlag = true;
		springCount = 300;

	}

	static void initFastRun() {
		fastFlag = true;
		fastCount = 300;
		// Fast run also sets the actor's horizontal speed to 30 directly, besides starting the
		// counter.
		MyCanvas.actor.speedX = 30;
	}

	static void updateProp() {
		createProp();
		for (int i = 0; i < prop.length; i++) {
			prop[i].update();
		}
	}

	static void createProp() {
		// Spawning is tried only when the scroll position is a multiple of 80; for example,
		// screenX 160 tries and 170 does not.
		if (!(Map.screenX % 80 == 0))
			return;
		int n = Others.createRandom(0, 2);
		if (n == 0) {

			// Only the first dead slot is revived, so at most one prop appears per call.
			for (int i = 0; i < prop.length; i++) {
				if (prop[i].isAlive == false) {
					n = Others.createRandom(0, 10);
					// Small rolls give a health prop of type 0; otherwise the type comes from
					// createRandom(1, 4). Either way the prop sits at the view's right edge,
					// raised a random amount above flatY.
					if (n < 9)
						prop[i].init(
								0,
								Map.screenX + MyCanvas.SCREEN_W,
								Map.flatY
										- Others.createRandom(
												10,
												60));
					else
						prop[i].init(
								Others.createRandom(
										1, 4),
								Map.screenX + MyCanvas.SCREEN_W,
								Map.flatY
										- Others.createRandom(
												10,
												60));
					return;
				}

			}
		}
	}

	static void drawProp(Graphics g) {
		for (int i = 0; i < prop.length; i++) {
			if (prop[i].isAlive) {
				prop[i].paint(g);
			}
		}
	}

	void paint(Graphics g) {
		g.save();
		g.drawImage(propImage[type], Map.getActualX(x), Map.getActualY(y),
				33);
		g.restore();
	}

	int[] getRect() {
		int tx = x;
		int ty = y;
		// The result is {left, top, width, height}, with x as the horizontal centre and y as the
		// bottom. For example, x 100, y 200, width 42, height 48 gives {79, 152, 42, 48}.
		int[] rect = new int[] { tx - (width >> 1), ty - height, width, height, };
		return rect;
	}

	void initMessage() {
		showMessage = true;
		// Counting down by 2 from 15 gives 13, 11, …, 1, then -1, so the message stays visible for
		// eight updates.
		messageCount = 15;
	}

	static void updatePropMessage() {
		for (int i = 0; i < prop.length; i++) {
			if (prop[i].showMessage) {
				prop[i].messageCount = prop[i].messageCount - 2;
				if (prop[i].messageCount < 0)
					prop[i].showMessage = false;
			}
		}
	}

	static void drawPropMessage(Graphics g) {
		g.setClip(0, 0, MyCanvas.SCREEN_W, MyCanvas.SCREEN_H);
		for (int i = 0; i < prop.length; i++) {
			if (prop[i].showMessage) {
				// Each strip holds three stacked frames. messageCount / 5 picks the row (13 gives
				// row 2, 7 gives 1, 3 gives 0), and the image rises as messageCount falls.
				int frameHeight = propImage[prop[i].type + 5].getHeight() / 3;
				Others.drawClip(g, 0, // srcX
						(prop[i].messageCount / 5) * frameHeight, // srcY
						propImage[prop[i].type + 5].getWidth(), // srcW
						propImage[prop[i].type + 5].getHeight() / 3, // srcH
						Map.getActualX(prop[i].x) - prop[i].width,
						Map.getActualY(prop[i].y) + prop[i].messageCount * 2
								- 50, propImage[prop[i].type + 5]);
			}
		}
	}
}

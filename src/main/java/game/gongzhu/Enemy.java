/*
 * Runs a pool of five enemies of four types that the actor can run into. createEnemy revives the
 * first idle slot with a random type. updateEnemy checks each live enemy against the actor, drops
 * it once it is more than 32 pixels left of Map.screenX, and loops its animation. drawEnemy paints
 * the live ones. loadEnemy must run before the rest, since it fills the slots and loads one bitmap
 * per type. The tables at the bottom are indexed by type through getCartoonData, getFrameData and
 * getImageData.
 */
package game.gongzhu;

import android.graphics.Bitmap;

public class Enemy extends MyObject {

	static final byte enemyImgNum = 4;
	static Bitmap[] enemyImage = new Bitmap[enemyImgNum];
	static Enemy[] enemy = new Enemy[5];

	public static final byte ACTION_STAND = 0, ACTION_DEAD = 1;

	void init(int dx, int dy, int tp) {
		isAlive = true;
		type = (byte) tp;
		// Type sets the hit box size and how far above dy the enemy sits, and type 3 is raised a
		// further random multiple of 50. Type must stay within 0 to 3, because every table below
		// is indexed by it.
		switch (type) {
		case 0:
			width = 56;
			height = 55;
			x = dx;
			y = dy - 50;
			break;
		case 1:
			width = 70;
			height = 55;
			x = dx;
			y = dy - 50;
			break;
		case 2:
			width = 60;
			height = 60;
			x = dx;
			y = dy - 43;
			break;
		case 3:
			width = 40;
			height = 48;
			x = dx;
			y = dy - 60 - Others.createRandom(0, 4) * 50;
			break;
		}
	}

	void changeStatus(byte status) {
		this.status = status;
		// Restarting at frame 0 keeps frame inside the new sequence, which may be shorter than the
		// old one.
		frame = 0;
		speedX = 0;
		speedY = 0;
	}

	static void drawEnemy(Graphics g) {
		g.save();
		for (int i = 0; i < enemy.length; i++) {
			if (enemy[i].isAlive) {
				enemy[i].paint(g);
			}
		}
		g.restore();
	}

	static void updateEnemy() {
		for (int i = 0; i < enemy.length; i++) {
			enemy[i].update();
		}
	}

	void update() {
		if (isAlive) {
			collideActor();
			if (x < Map.screenX - 32) {
				isAlive = false;
			}
			frameUpdate();
		}
	}

	void collideActor() {
		// The check is skipped while the actor is in its bang state, and while it is hurt unless
		// this is a type 3 enemy.
		if (isAlive && MyCanvas.actor.status != Actor.ACTION_BANG
				&& (MyCanvas.actor.status != Actor.ACTION_HURT || type == 3)) {
			int[] e = getRect();
			int[] a = MyCanvas.actor.getRect();
			// Edges are inclusive, so boxes that only touch still count as a hit.
			if ((e[0] <= a[0] + a[2] && e[0] + e[2] >= a[0])
					&& (e[1] <= a[1] + a[3] && e[1] + e[3] >= a[1])) {
				if (Prop.fastFlag || Prop.powerupFlag) {
					enemyDead();
				} else {
					// Without a power-up, a type 3 enemy still dies but puts the actor into its
					// bang state. Other types hurt the actor, take 25 hp clamped at 0, and set the
					// hurt timers.
					if (type == 3) {
						enemyDead();
						speedY = 0;
						MyCanvas.actor.changeStatus(Actor.ACTION_BANG);
						if (MyCanvas.vibrateFlag) {
							MyActivity.myActivity.vibrateAction(100);
						}
					} else {
						MyCanvas.actor.changeStatus(Actor.ACTION_HURT);
						Actor.wudiCount = 12;
						Actor.fall = 4;
						MyCanvas.hp -= 25;
						if (MyCanvas.hp <= 0) {
							MyCanvas.hp = 0;
						}
						if (MyCanvas.vibrateFlag) {
							MyActivity.myActivity.vibrateAction(100);
						}
					}
					
				}
			}
		}
	}

	void enemyDead() {
		isAlive = false;
		Effect.createEffect(x, y);
	}

	int[] getRect() {
		int tx = x;
		int ty = y;
		// x is the box's horizontal centre and y its bottom, giving {left, top, width, height}; a
		// type 0 enemy at (100, 200) yields {72, 145, 56, 55}.
		int[] rect = { tx - (width >> 1), ty - height, width, height };
		return rect;
	}

	
	static void createEnemy(int dx, int dy) {
		for (int i = 0; i < enemy.length; i++) {
			if (!enemy[i].isAlive) {
				enemy[i].init(dx, dy, Others.createRandom(0, 3));
				break;
			}
		}
	}

	static void loadEnemy() {
		for (int i = 0; i < enemy.length; i++) {
			if (enemy[i] == null) {
				enemy[i] = new Enemy();
			}
		}
		int[] tempId = { R.drawable.e0, R.drawable.e1, R.drawable.e2,
				R.drawable.e3 };
		for (int i = 0; i < tempId.length; i++) {
			if (enemyImage[i] == null) {
				enemyImage[i] = MyCanvas.createImage(tempId[i]);
			}
		}
	}

	static void releaseEnemy(int index) {
		// Clearing the bitmap lets loadEnemy create it again, since it only loads null slots.
		enemyImage[index] = null;
	}

	static void clearEnemyRes() {
		for (int i = 0; i < enemyImgNum; i++) {
			releaseEnemy(i);
		}
	}

	// ---------------------------------------obj
	static short[][] enemyBaseData = { null, null, null, null };
	static {
		enemyBaseData[0] = new short[] { 0, 0, 64, 58, 64, 0, 64, 58, 128, 0,
				64, 58 };
		enemyBaseData[1] = new short[] { 0, 0, 74, 57, 74, 0, 74, 57 };
		enemyBaseData[2] = new short[] { 0, 0, 63, 62, 63, 0, 63, 62 };
		enemyBaseData[3] = new short[] { 0, 0, 46, 48 };
	}
	static short[][][] enemyFrameData = { null, null, null, null };
	static {
		enemyFrameData[0] = new short[][] { { 0, 1, -32, -58 },
				{ 0, 2, -32, -60 }, { 0, 3, -32, -62 } };
		enemyFrameData[1] = new short[][] { { 1, 1, -37, -57 },
				{ 1, 1, -37, -60 }, { 1, 2, -37, -63 }, { 1, 2, -37, -66 } };
		enemyFrameData[2] = new short[][] { { 1, 1, -32, -62 },
				{ 1, 1, -32, -65 }, { 1, 2, -32, -68 }, { 1, 2, -32, -71 } };
		enemyFrameData[3] = new short[][] { { 1, 1, -23, -48 },
				{ 1, 1, -23, -51 }, { 1, 1, -23, -54 } };
	}
	static byte enemyCartoonData[][][] = {
			{ { 1, 1, 2, 2, 3, 3, 2, 2 }, },
			{ { 1, 1, 2, 2, 3, 3, 4, 4, 3, 3, 2, 2 }, },
			{ { 1, 1, 2, 2, 3, 3, 4, 4, 3, 3, 2, 2 }, },
			{ { 1, 1, 2, 2, 3, 3, 2, 2 }, }, };

	@Override
	short getCartoonData(int statusIndex) {
		// frame indexes the chosen sequence; for type 1, frame 6 gives 4, which getFrameData turns
		// into row 3, {1, 2, -37, -66}.
		return enemyCartoonData[type][statusIndex][frame];
	}

	@Override
	short[] getFrameData(int cartoonIndex) {
		return enemyFrameData[type][cartoonIndex - 1];
	}

	@Override
	short[] getImageData(int frameIndex, int imgType) {
		int temp_index = Math.abs(frameIndex) - 1;
		short[] data = new short[4];
		for (int i = 0; i < data.length; i++) {
			data[i] = enemyBaseData[type][(temp_index << 2) + i];
		}
		return data;
	}

	@Override
	Bitmap getImage(int imageIndex) {
		return enemyImage[type];
	}
	
	@Override
	void frameUpdate() {
		if (frame < getFinishFrame()) {
			frame++;
		} else {
			frame = 0;
		}
	}

	@Override
	int actionList(int status) {
		int stNum = -1;
		switch (status) {
		case ACTION_STAND:
			stNum = 0;
			break;
		case ACTION_DEAD:
			stNum = 1;
			break;
		}
		return stNum;
	}

	@Override
	public int getFinishFrame() {
		// Each type has a single sequence row, so actionList(status) + direction must come to 0.
		// For type 0 the finish frame is 7, and frameUpdate cycles frame from 0 to 7.
		return enemyCartoonData[type][actionList(status) + direction].length - 1;
	}
	// ---------------------------------------obj
}

/*
 * Animates falling particles from a pool of twenty, each with a random velocity, cycling through
 * eight frames. When one falls below the screen or drifts left of the scroll edge, it is recycled
 * to a random height 800 to 2400 pixels ahead of the view. loadWispers must run before
 * updateWispers or drawWispers.
 */
package game.gongzhu;

import android.graphics.Bitmap;

public class Wispers {
	static Wispers[] wispers = new Wispers[20];
	static Bitmap[] wisperImg = new Bitmap[8];

	int x, y, speedX, speedY;
	int frame;
	boolean isAlive;

	static void loadWispers() {
		for (int i = 0; i < wispers.length; i++) {
			if (wispers[i] == null) {
				wispers[i] = new Wispers();
				wispers[i].init();
			}
		}
		int[] tempId = new int[] { R.drawable.wis0, R.drawable.wis1,
				R.drawable.wis2, R.drawable.wis3, R.drawable.wis4,
				R.drawable.wis5, R.drawable.wis6, R.drawable.wis7, };
		for (int i = 0; i < tempId.length; i++) {
			if (wisperImg[i] == null) {
				wisperImg[i] = MyCanvas.createImage(tempId[i]);
			}
		}
	}

	void init() {
		frame = 0;
		isAlive = true;
		x = Others.createRandom(0, MyCanvas.SCREEN_W);
		y = Others.createRandom(-300, 200);
		speedY = Others.createRandom(3, 5);
		speedX = Others.createRandom(-3, 3);
	}

	void update() {
		frame++;
		// The frame wraps after 7, matching the eight loaded images.
		if (frame > 7)
			frame = 0;
		x += speedX;
		y += speedY;
		// For example, with screenX 1000, a recycled particle restarts somewhere between x 1800
		// and 3400.
		if (y > MyCanvas.SCREEN_H || x < Map.screenX) {
			x = Map.screenX + Others.createRandom(800, 2400);
			y = Others.createRandom(-300, 200);
		}
	}

	static void updateWispers() {
		for (int i = 0; i < wispers.length; i++) {
			wispers[i].update();
		}
	}

	void paint(Graphics g) {
		g.drawImage(wisperImg[frame], Map.getActualX(x), Map.getActualY(y),
				20);
	}

	static void drawWispers(Graphics g) {
		for (int i = 0; i < wispers.length; i++) {
			wispers[i].paint(g);
		}
	}
}

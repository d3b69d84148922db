/*
 * Keeps a pool of 20 background clouds. Each one appears at Map.lastX at a height from
 * Others.createRandom(-400, 240), is drawn relative to the map scroll, and is retired once it lies
 * 124 pixels left of Map.screenX. loadCloudRes must run before the other static methods, which
 * read every slot.
 */
package game.gongzhu;

import android.graphics.Bitmap;

public class Cloud {
	int x;
	int y;
	boolean isAlive;
	static Bitmap cloudImage;

	static Cloud[] cloud = new Cloud[20];

	static void loadCloudRes() {
		for (int i = 0; i < cloud.length; i++) {
			if (cloud[i] == null)
				cloud[i] = new Cloud();
		}
		cloudImage = MyCanvas.createImage(R.drawable.cloud);
	}

	/**
	 * Revives only the first free slot; when all 20 are alive, no cloud is added.
	 */
	static void createCloud() {
		for (int i = 0; i < cloud.length; i++) {
			if (!cloud[i].isAlive) {
				cloud[i].isAlive = true;
				cloud[i].x = Map.lastX;
				cloud[i].y = Others.createRandom(-400, 240);
				break;
			}
		}
	}

	void paint(Graphics g) {
		g.setClip(0, 0, MyCanvas.SCREEN_W, MyCanvas.SCREEN_H);
		g.drawImage(cloudImage, Map.getActualX(x), Map.getActualY(y),
				20);
	}

	/**
	 * Only checks for expiry; x itself is not changed here.
	 */
	void update() {
		if (x < Map.screenX - 124)
			isAlive = false;
	}

	static void drawCloud(Graphics g) {
		for (int i = 0; i < cloud.length; i++) {
			if (cloud[i].isAlive)
				cloud[i].paint(g);
		}
	}

	static void updateCloud() {
		for (int i = 0; i < cloud.length; i++) {
			if (cloud[i].isAlive)
				cloud[i].update();
		}
	}
}

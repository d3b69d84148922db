/*
 * Keeps a fixed pool of three one-shot animations. createEffect starts the first idle slot at a
 * point, updateEffect advances each live one by a frame, and drawEffect paints them between a save
 * and a restore of the graphics state. loadEffect must run before the others, because it fills the
 * slots and loads the shared bitmap. Each effect plays its seven-entry sequence once and then
 * frees its slot.
 */
package game.gongzhu;

import android.graphics.Bitmap;

public class Effect extends MyObject {

	static Effect[] effect = new Effect[3];
	static Bitmap effectImg;

	void init(int dx, int dy) {
		isAlive = true;
		frame = 0;
		x = dx;
		y = dy;
	}

	/**
	 * If all three slots are alive, the request is dropped and no effect appears.
	 */
	static void createEffect(int dx, int dy) {
		for (int i = 0; i < effect.length; i++) {
			if (!effect[i].isAlive) {
				effect[i].init(dx, dy);
				break;
			}
		}
	}

	void update() {
		frameUpdate();
	}

	static void updateEffect() {
		for (int i = 0; i < effect.length; i++) {
			if (effect[i].isAlive) {
				effect[i].update();
			}
		}
	}

	static void drawEffect(Graphics g) {
		g.save();
		for (int i = 0; i < effect.length; i++) {
			if (effect[i].isAlive) {
				effect[i].paint(g);
			}
		}
		g.restore();
	}

	static void loadEffect() {
		for (int i = 0; i < effect.length; i++) {
			if (effect[i] == null) {
				effect[i] = new Effect();
			}
			if (effectImg == null) {
				effectImg = MyCanvas.createImage(R.drawable.effect);
			}
		}
	}

	// ---------------------------------------obj
	static short[] baseData = { 45, 83, 28, 27, 28, 51, 36, 35, 64, 36,
			51, 50, 115, 28, 59, 58, 174, 13, 74, 73, 248, 3, 84, 83, 332, 0,
			84, 86 };

	static short[][] frameData = { { 1, 1, -14, -27 }, { 1, 2, -18, -31 },
			{ 1, 3, -25, -39 }, { 1, 4, -29, -43 }, { 1, 5, -37, -51 },
			{ 1, 6, -42, -56 }, { 1, 7, -42, -56 } };

	static byte cartoonData[] = { 1, 2, 3, 4, 5, 6, 7 };

	@Override
	short getCartoonData(int status) {
		return cartoonData[frame];
	}

	@Override
	int actionList(int status) {
		return 0;
	}

	@Override
	short[] getFrameData(int cartoonIndex) {
		return frameData[cartoonIndex - 1];
	}

	@Override
	short[] getImageData(int frameIndex, int imgType) {
		// Takes four consecutive shorts from baseData; frameIndex 2 (or -2) reads entries 4 to 7,
		// giving {28, 51, 36, 35}.
		int temp_index = Math.abs(frameIndex) - 1;
		short[] data = new short[4];
		for (int i = 0; i < data.length; i++) {
			data[i] = baseData[(temp_index << 2) + i];
		}
		return data;
	}

	@Override
	Bitmap getImage(int imageIndex) {
		return effectImg;
	}

	@Override
	void frameUpdate() {
		// getFinishFrame is 6, so the update after frame 6 clears isAlive and an effect lasts
		// seven updates after init.
		if (frame < getFinishFrame()) {
			frame++;
		} else {
			isAlive = false;
		}
	}

	@Override
	public int getFinishFrame() {
		return cartoonData.length - 1;
	}
	// ---------------------------------------obj

}

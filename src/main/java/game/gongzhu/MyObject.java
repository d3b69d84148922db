/*
 * Base class for animated objects: subclasses supply animation tables and bitmaps, and paint draws
 * the current frame as pieces placed from the object's world position through Map's camera. A
 * frame is a run of four-short groups whose first two signs choose mirroring, and getDrawType can
 * flip the whole frame on top of that. init binds the shared canvas and Others instance.
 */
package game.gongzhu;

import android.graphics.Bitmap;

public abstract class MyObject {
	static MyCanvas canvas;
	byte type;//类型
	int x;//X坐标
	int y;//Y坐标
	int speedX;//水平移动速度
	int speedY;//垂直移动速度
	int direction;//移动方向
	int nextDirect;
	byte frameDelay = 1;
	public byte delayCount;
	int frame;//桢序号
	byte status;
	byte nextStatus;
	int width;//宽
	int height;//高
	boolean isAlive;//是否存活
	int id;

	/** 公有类 */
	static Others others = new Others();

	/**
	 * Replaces the default Others with the canvas's shared instance.
	 */
	final static void init(MyCanvas gc) {
		canvas =gc;
		others = MyCanvas.others;
		
	}
	public void autoMove() {
		x += speedX;
		y += speedY;
	}

	public void setActorTarget(int rx, int ry) {
		x = rx;
		y = ry;
	}

	public void setDirect(int dir) {
		direction = dir;
	}

	/**
	 * 获得图片的绘制方式
	 * @param frameData0
	 * @param frameData1
	 * @return
	 */
	private static final int getTransType(int frameData0, int frameData1) {
		// A negative second value gives 1 (horizontal mirror in drawRegion), a negative first
		// gives 2 (vertical) and both negative give 3.
		int pieceTransType = (frameData0 >= 0 && frameData1 >= 0) ? (0)
				: (((frameData0 >= 0 && frameData1 < 0)) ? (1)
						: ((frameData0 < 0 && frameData1 >= 0) ? (2) : (3)));
		return pieceTransType;
	}

	/**
	 * 绘制动画
	 * @param g
	 */
	void paint(Graphics g) {
		try {
			int pieceDrawX = 0;
			int pieceDrawY = 0;
			int pieceTransType = 0;
			// 获得桢数据
			short[] frameData = getFrameData(getCartoonData(actionList(status)));
			for (int i = 0; i < frameData.length >> 2; i += 1) {
				// 获得动画中的图片数据
				short[] imageData = getImageData(frameData[(i << 2) + 1],
						frameData[(i << 2) + 0]);
				// 获得动画中的图片
				Bitmap image = getImage(Math
						.abs(frameData[(i << 2) + 0]));
				// Types 1 to 3 mirror each piece's offset around the object and toggle its flip:
				// at screen x 100, a piece at offset 10 and 20 wide spans 110 to 130 in type 0 but
				// 70 to 90 in type 1.
				switch (getDrawType()) {
				case 0:
					pieceTransType = getTransType(frameData[(i << 2) + 0],
							frameData[(i << 2) + 1]);
					pieceDrawX = Map.getActualX(x) + frameData[(i << 2) + 2];
					pieceDrawY = Map.getActualY(y) + frameData[(i << 2) + 3];
					break;
				case 1:
					pieceTransType = getTransType(frameData[(i << 2) + 0],
							-frameData[(i << 2) + 1]);
					pieceDrawX = Map.getActualX(x) - frameData[(i << 2) + 2]
							- imageData[2];
					pieceDrawY = Map.getActualY(y) + frameData[(i << 2) + 3];
					break;
				case 2:
					pieceTransType = getTransType(-frameData[(i << 2) + 0],
							frameData[(i << 2) + 1]);
					pieceDrawX = Map.getActualX(x) + frameData[(i << 2) + 2];
					pieceDrawY = Map.getActualY(y) - frameData[(i << 2) + 3]
							- imageData[3];
					break;
				case 3:
					pieceTransType = getTransType(-frameData[(i << 2) + 0],
							-frameData[(i << 2) + 1]);
					pieceDrawX = Map.getActualX(x) - frameData[(i << 2) + 2]
							- imageData[2];
					pieceDrawY = Map.getActualY(y) - frameData[(i << 2) + 3]
							- imageData[3];
					break;
				}
				Others.drawClip(g, imageData, pieceDrawX, pieceDrawY,
						pieceTransType, image);

			}
		} catch (Exception ex) {
			// With the default toString, game.gongzhu.X@1f yields gongzhu.X, the text between the
			// first dot and the @.
			String s = this.toString();
			System.out
					.println("MyObject paint err: " + ex + "  object = "
							+ s.substring(s.indexOf(".") + 1, s.indexOf("@"))
							+ "  type = " + type + "  status = " + status
							+ "  frame = " + frame);
		}
	}

	/**
	 * With the default finish frame 0, frame returns to 0 on reaching 1, so longer loops need
	 * getFinishFrame overridden.
	 */
	void frameUpdate() {
		addFrame();
		if (frame > getFinishFrame()) {
			frame = 0;
		}
	}
	/**
	 * 0 draws pieces as stored; 1 to 3 mirror horizontally, vertically or both.
	 */
	int getDrawType() {
		return 0;
	}

	void addFrame() {
		// The counter is tested before the decrement, so frame advances every frameDelay + 1
		// calls: with delay 1 and a counter of 0, on calls 1, 3, 5.
		if (delayCount-- <= 0) {
			delayCount = frameDelay;
			frame++;
		}
	}
	public int getFinishFrame() {
		return 0;
	}

	/* *********************************抽象方法************************************** */
	abstract int actionList(int action);
	abstract short getCartoonData(int action);
	abstract short[] getFrameData(int cartoon);
	abstract short[] getImageData(int data1, int data0);
	abstract Bitmap getImage(int index);
}

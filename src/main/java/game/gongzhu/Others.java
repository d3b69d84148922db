/*
 * Gathers shared helpers: a background loader thread, random numbers, integer math, clipped and
 * mirrored bitmap drawing, bounded step counters and saves in SharedPreferences. startThread
 * raises loadingFlag, and run clears it only after music, game resources and the scene are set up,
 * so other code can wait on the flag. The saves need sp, which MyActivity sets at creation.
 */
package game.gongzhu;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

public class Others implements Runnable{

	static boolean loadingFlag;
	static boolean isLoad;
	static SharedPreferences sp;
	static final String gameCode = "paper";
	
	public void startThread() {
		Thread thread = new Thread(this);
		// Raised before the thread starts so a poller cannot see false before loading begins.
		loadingFlag = true;
		thread.start();
	}	
	
	/*************************************************************************************
	 * 读取游戏数据
	 *************************************************************************************/
	public void run() {
		if(Sound.musicStartFlag)
		Sound.startMusic(MyCanvas.GAME);

		MyCanvas.loadGameRes();


		// 初始化场景
		MyCanvas.initScene();

		loadingFlag = false;

	}
	
	public static void loadGameRes(int gamestate) {
	}
	
	private static Random random = new Random();
	
	/**
	 * Returns a value from min to max inclusive: min 3 and max 7 take r modulo 5 and add 3.
	 */
	static int createRandom(int min, int max) {
		int r = Math.abs(random.nextInt());
		return (min + r % (max - min + 1));
	}
	
	/**
	 * 求平方根
	 * @param x
	 * @return
	 */
	static int sqrt(int x) {
		// Subtracts the odd numbers 3, 5, 7 and onward from x - 1 until it goes negative, giving
		// the floor square root: x 10 runs 9, 6, 1, -6 and returns 3; x 0 returns 0.
		int sqrt = 0, i = x - 1, temp = 3;
		while (i >= 0) {
			i -= temp;// 1,4,9,16,
			temp += 2;// 3,5,7,9,
			sqrt++;
		}
		return sqrt;
	}

	/**
	 * 求次方
	 * @param x
	 * @param y
	 * @return
	 */
	static int pow(int x, int y){
		// Multiplies x in y - 1 times, e.g. pow(2, 3) runs 2, 4, 8; any y below 2 returns x.
		int z=x;
		for(int i=1; i<y; i++){
			z*=x;
		}
		return z;
	}
	
	public static void drawRegion(Graphics g, int ix,int iy, int w,int h,int px
			, int py, int trans, Bitmap img) {
		try {
			// Saving and restoring the clip limits painting to the w by h target and leaves later
			// drawing unclipped.
			g.save();
			g.clipRect(px, py, px+w, py+h);
			switch (trans){
			case 0:
				// The whole sheet is shifted so source corner ix, iy lands at px, py, and the clip
				// hides the rest.
				g.drawBitmap(img, px-ix, py-iy, new Paint());
				break;
			case 1:
			{
				Matrix matrix = new Matrix();
				// The region is copied out first because the matrix scale mirrors the whole bitmap
				// it is applied to.
				Bitmap tempImg = Bitmap.createBitmap(img, ix, iy, w, h);
				matrix.setScale(-1, 1);
				tempImg = Bitmap.createBitmap(tempImg, 0, 0, w, h, matrix, true);
				g.drawBitmap(tempImg, px, py, new Paint());
			}
				break;
			case 2:
			{
				Matrix matrix = new Matrix();
				Bitmap tempImg = Bitmap.createBitmap(img, ix, iy, w, h);
				matrix.setScale(1, -1);
				tempImg = Bitmap.createBitmap(tempImg, 0, 0, w, h, matrix, true);
				g.drawBitmap(tempImg, px, py, new Paint());
			}
				break;
			case 3:
			{
				Matrix matrix = new Matrix();
				Bitmap tempImg = Bitmap.createBitmap(img, ix, iy, w, h);
				// Mirroring horizontally then vertically turns the piece 180 degrees.
				matrix.setScale(-1, 1);
				tempImg = Bitmap.createBitmap(tempImg, 0, 0, w, h, matrix, true);	
				matrix.setScale(1, -1);
				tempImg = Bitmap.createBitmap(tempImg, 0, 0, w, h, matrix, true);
				g.drawBitmap(tempImg, px, py, new Paint());
			}
				break;
			}
			
			
			g.restore();
		} catch (Exception e) {
			System.out.println("drawclip error  = " + e + ",trans = " + trans);
		}

	}
	
	static void drawClip(Graphics g, short[] imageData, int px, int py, int trans, Bitmap image) {
		// imageData holds source x, y, width and height in that order.
		drawRegion(g, imageData[0], imageData[1], imageData[2], imageData[3], px, py, trans, image);
	}
	
	static void drawClip(Graphics g, int ix,int iy, int w,int h,int px
			, int py, Bitmap image) {
		drawRegion(g, ix, iy, w, h, px, py, 0, image);
	}
    

	/*******************以下方法都是根据指定方向返回加\减1的数*****************************/
	static int pointMoveAdd(int min, int max, int point){
		// Steps up but stops at max; the cyclic forms wrap instead, e.g. pointMoveAddCyc(0, 3, 3)
		// gives 0.
		int result = point != max ? point+1:max;
		return result;
	}
	static int pointMoveDecrease(int min, int max, int point){
		int result = point != min ? point-1:min;
		return result; 
	}

	static int pointMoveAddCyc(int min, int max, int point){
		int result = point != max ? point+1:min;
		return result;
	}
	static int pointMoveDecreaseCyc(int min, int max, int point){
		int result = point != min ? point-1:max;
		return result; 
	}
	
	public static boolean saveGame(String s) {
		// Each score is stored under s plus its index, e.g. s "paper" writes paper0, paper1 and so
		// on, committing each entry.
		try {
			for (int i = 0; i < MyCanvas.topScore.length; i++)
				sp.edit().putInt(s + i, MyCanvas.topScore[i]).commit();
			return true;
		} catch (Exception ex) {
			System.out.println("savegame err = " + ex);
		}
		return false;
	}
	
	public static void loadBulletNum(){
		// Defaults to 10 when no count has been saved.
		MyCanvas.bulletNum = sp.getInt("bulletNum", 10);
	}
	
	public static void saveBulletNum(){
		sp.edit().putInt("bulletNum", MyCanvas.bulletNum).commit();
	}
	
	public static boolean loadGame(String s) {
		try {
			for (int i = 0; i < MyCanvas.topScore.length; i++)
				MyCanvas.topScore[i] = sp.getInt(s + i, 0);
			return true;
		} catch (Exception ex) {
			System.out.println(" load record err:" + ex);	
		}
		return false;
	}
	
}

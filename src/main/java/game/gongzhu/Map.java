/*
 * Keeps a fixed pool of 40 platform tiles in static arrays and scrolls them under a horizontal
 * camera. loadMapRes must run first, since it fills every pool slot and loads the five images.
 * createFlat(true) then clears the pool and lays the first platform. Each updateMap call moves
 * screenX, frees tiles left behind and lays the next platform, while drawMap paints the backdrop
 * and live tiles.
 */
package game.gongzhu;

import android.graphics.Bitmap;

public class Map {

	/***************************************************************************
	 * 变量定义
	 **************************************************************************/
	int x;
	int y;
	int type;
	boolean isAlive;
	int width;
	int height;
	static Map[] map = new Map[40];
	static Bitmap[] mapImg = new Bitmap[5];
	static int flatY;
	static int distance;
	static int lastX;
	static int screenX;
	static int screenY;
	/**
	 * Each tile spawns an enemy at its position with a 1 in 17 chance, as createRandom(0, 16) is
	 * inclusive.
	 */
	void init(int Type, int mx, int my) {
		type = Type;
		x = mx;
		y = my;
		width = 90;
		height = 53;
		isAlive = true;
		if(Others.createRandom(0, 16) == 3){
			Enemy.createEnemy(x, y);
		}
	}

	static void createFlat(boolean isStart) {
		if(isStart){
			for(int i = 0; i < map.length; i++){
				map[i].isAlive = false;
			}
		}
		// Building stops at 25 live tiles, so at most 24 are alive and at least 16 slots stay
		// free, enough for the longest 8-tile platform.
		int n = 0;
		for(int i = 0; i < map.length; i++){
			if(map[i].isAlive){
				n++;
				if(n > 24){
					return;
				}
			}
		}
		// A platform sits at height 130 to 470 and holds 3 to 7 tiles 32 apart (8 for the first),
		// typed 0 first, 2 last and 1 between.
		int dy = Others.createRandom(130, 470), len = Others.createRandom(3, 7), cont = 0, wid = 32;
		flatY = dy - 65;
		if(isStart){
			int dx = screenX + wid;
			distance = 0;
			len = 8;
			for(int i = 0; i < map.length; i++){
				if(map[i].isAlive == false){
					if(cont == 0){
						map[i].init(0, dx, dy);
						lastX = map[i].x;
					}else if(cont == len - 1){
						map[i].init(2, cont * wid + dx, dy);
					}else{				
						map[i].init(1, cont * wid + dx, dy);
					}
					cont++;
					if(cont >= len){
						// The next platform starts this far after this one's first tile, e.g. len
						// 5 and a roll of 2 give 160 + 64 = 224.
						distance = len * wid + Others.createRandom(1, 6) * wid;
						Cloud.createCloud();
						return;
					}
				}
			}
		}else{
			int dx = lastX + distance;
			for(int i = 0; i < map.length; i++){
				if(map[i].isAlive == false){
					if(cont == 0){
						map[i].init(0, dx, dy);
						lastX = map[i].x;
					}else if(cont == len - 1){
						map[i].init(2, cont * wid + dx, dy);
					}else{				
						map[i].init(1, cont * wid + dx, dy);
					}
					cont++;
					if(cont >= len){
						distance = len * wid + Others.createRandom(1, 6) * wid;
						Cloud.createCloud();
						return;
					}
				}
			}
		}
	}

	static void drawFlat(Graphics g){
		for(int i=0; i < map.length; i++){
			if(map[i].isAlive){
				map[i].paint(g);
			}
		}
	}
	void paint(Graphics g){
		g.drawImage(mapImg[type], getActualX(x), getActualY(y), 33);
	}
	/**
	 * x is the tile's horizontal centre and y its bottom, so x 200, y 300 gives {155, 247, 90,
	 * 53}.
	 */
	int[] getRect() {
		int tx = x;
		int ty = y;
		int[] rect = { tx - (width >> 1), ty - height,
					   width, height };
		return rect;
	}

	/**
	 * Subtracts the camera offset to turn world coordinates into screen ones; MyObject uses these
	 * too.
	 */
	static int getActualX(int x) {
		return x - screenX;
	}

	static int getActualY(int y) {
		return y - screenY;
	}
	static void loadMapRes(){
		for(int i = 0; i < map.length; i++){
			if(map[i] == null){
				map[i] = new Map();
			}
		}
		int[] tempId = {
				R.drawable.map0,
				R.drawable.map1,
				R.drawable.map2,
				R.drawable.map3,
				R.drawable.map4,
		};
		for(int i = 0; i < tempId.length; i++){
			if(mapImg[i] == null){
				mapImg[i] = MyCanvas.createImage(tempId[i]);
			}
		}
	}
	static void updateMap(){
		screenX += MyCanvas.actor.speedX;
		for(int i = 0; i < map.length; i++){
			// Tiles more than 100 behind the camera's left edge are freed for reuse.
			if(map[i].x < screenX - 100){
				map[i].isAlive = false;
			}
		}
		createFlat(false);
	}
	static void drawMap(Graphics g){
		// The backdrop comes first; tiles use images 0 to 2 by type.
		g.drawImage(mapImg[4], 0, 0, 20);
		drawFlat(g);
	}

}

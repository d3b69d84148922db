/*
 * Manages a pool of three projectiles that the actor fires toward enemies. loadBullet must run
 * first, because shoot, updateBullet and drawBullet read every slot. shoot reuses the first dead
 * slot, and init aims it at the first live enemy ahead of the actor within range, using getAngle
 * to get a COS_TABLE index and reading speeds from the table. Each update moves the bullet, kills
 * it past the right screen edge or on hitting an enemy, and advances a three-frame animation loop.
 */
package game.gongzhu;

import android.graphics.Bitmap;

public class Bullet extends MyObject {
    /**
     * Indexed by getAngle's result. getAngle compares squared entries, and init scales entries to
     * speeds with * 48 >> 6.
     */
    static final byte[] COS_TABLE = {
    		64, 63, 61, 57, 52, 45, 37, 29, 20, 10, 0, -10, -20, -29, -37, -45, -52, -57, -61,
    		-63, -64, -63, -61, -57, -52, -45, -37, -29, -20, -10, 0, 10, 20, 29, 37, 45, 52, 57, 61, 63
    };
    int Angle;
    static  Bitmap  bulletImg;
    boolean isAlive;
    /**
     * Slots that already exist are kept, so a repeat call only reloads the image.
     */
    static	void		loadBullet()
	{
		bulletImg = MyCanvas.createImage( R.drawable.bullet);	
		for ( int i = 0; i < bullet.length; i++ )
		{
		if ( bullet[i] == null )
			    	bullet[i] = new Bullet();
		}
	}

    /**
     * Four values per image region, addressed by getImageData.
     */
    static short[] baseData = { 0, 0, 145, 63, 145, 0, 139, 63, 284, 0, 132, 63 };

    static short[][] frameData =
    { { 1, 1, -82, -59 }, { 1, 2, -75, -59 }, { 1, 3, -67, -59 } };

    static byte cartoonData[] = new byte[ ] { 1, 2, 3 };
    /**
     * Fixed pool, so at most three bullets are in flight.
     */
    static  Bullet[] bullet = new Bullet[3];
    
    void		init()
    {
    	isAlive = true;
    	width = 48;
    	height = 48;
    	// Spawns half the actor's width to the right of its x, and about half its height above its
    	// feet.
    	x = MyCanvas.actor.x + MyCanvas.actor.width / 2;
    	y = MyCanvas.actor.y - MyCanvas.actor.height / 2 + 6;
    	for (int i = 0; i < Enemy.enemy.length; i++) {
    		// Targets the first live enemy, in array order, that is right of the spawn point and
    		// less than 600 minus the actor width past the actor's x. It aims at the enemy's
    		// vertical middle.
    		if(Enemy.enemy[i].isAlive && Enemy.enemy[i].x > x && Enemy.enemy[i].x < MyCanvas.actor.x + 600 - MyCanvas.actor.width) {
    			Angle = Bullet.getAngle(Enemy.enemy[i].x - x, Enemy.enemy[i].y - Enemy.enemy[i].height / 2 - y);
    			// Index Angle gives the horizontal speed and Angle + 10, a quarter turn later, the
    			// vertical speed. Multiplication binds before the shift, so an entry of 64 becomes
    			// 64 * 48 >> 6 = 48.
    			speedX = COS_TABLE[Angle] * 48 >> 6;
            	speedY = COS_TABLE[(Angle + 40 / 4)%40] * 48 >> 6;
            	return;
    		}
    	}
    	// With no target, the bullet flies straight right at 48.
    	speedX = 48;
    	speedY = 0;
    }
    static void		shoot()
    {
    	// Does nothing when all three slots are alive.
    	for (int i = 0; i < bullet.length; i++) {
    		if(!bullet[i].isAlive) {
    			bullet[i].init();
    			break;
    		}
    	}
    }

    static	void	updateBullet()
	{
		for (int i = 0; i < bullet.length; i++) 
		{
		if ( bullet[i].isAlive)
		{
					bullet[i].update();
		}
		}
	}
    void update()
    {
    	autoMove();   	
    	// Dies once its screen x is more than half its width past the right edge.
    	if(Map.getActualX(x) > width / 2 + MyCanvas.SCREEN_W)
    		isAlive = false;
    	// isAlive is checked again on each pass, so one bullet destroys at most one enemy.
    	for(int i = 0; i < Enemy.enemy.length; i++) {
    		if(isAlive && Enemy.enemy[i].isAlive) {
    			collideEnemy(Enemy.enemy[i]);
    		}
    	}
     	frameUpdate();
    }
    
 
    /**
     * Bottom-centre anchored {left, top, width, height}; unlike Actor's box, it ignores speedY.
     */
    int[]	getRect()
    {
		int tx = x;
		int ty = y;
		int[] rect={tx - (width >> 1), ty - height, width, height};
		return rect;				
    }
    
    void	collideEnemy(Enemy enemy)
    {
    	int[] area1, area2;
		boolean collided;
		area1 = getRect();
    	area2 = enemy.getRect();
    	collided = area1[0] <= area2[0] + area2[2] &&
				area1[0] + area1[2] >= area2[0] &&
				area1[1] <= area2[1] + area2[3] &&
				area1[1] + area1[3] >= area2[1];
    	if(collided) {
    		isAlive = false;
    		enemy.enemyDead();
    	}
    }
    
    static	void		drawBullet(Graphics g)
	{
		g.save();
		for (int i = 0; i < bullet.length; i++) 
		{
		if ( bullet[i].isAlive )
		{
			bullet[i].paint( g );
		}
		}
		g.restore();
	}
 
    // Returns an index into COS_TABLE (40 steps per full turn) for the given direction.
    static int getAngle(int deltx, int delty) {
        int anglex = 0, angley = 0, angle = 0;
        // A zero vector returns 0.
        if(deltx != 0 || delty != 0) {
	        // Axis directions are exact: positive deltx gives 0, negative delty 10, negative deltx
	        // 20, and positive delty 30.
	        if(deltx == 0) {
	            if(delty < 0)
	                angle = 10;
	            else
	                angle = 30;
	        }
	        else if(delty == 0) {
	            if(deltx >= 0)
	                angle = 0;
	            else
	                angle = 20;
	        }
	        else
	        {
	            int temp = Math.abs(deltx);
	            int temp1 = Math.abs(delty);
	            // With unequal magnitudes, picks the five-step range [anglex, angley] for the
	            // eighth of the turn the vector lies in. Equal magnitudes go straight to the
	            // diagonals 5, 15, 25 or 35.
	            if(temp != temp1) {
	                if(deltx > 0) {
	                    if(delty > 0) {
	                        if(temp > temp1) {
	                            anglex = 35;
	                            angley = 40;
	                        }
	                        else {
	                            anglex = 30;
	                            angley = 35;
	                        }
	                    }
	                    else if(temp > temp1) {
	                        anglex = 0;
	                        angley = 5;
	                    }
	                    else {
	                        anglex = 5;
	                        angley = 10;
	                    }
	                }
	                else if(delty > 0) {
	                    if(temp > temp1) {
	                        anglex = 20;
	                        angley = 25;
	                    }
	                    else {
	                        anglex = 25;
	                        angley = 30;
	                    }
	                }
	                else if(temp > temp1) {
	                    anglex = 15;
	                    angley = 20;
	                }
	                else {
	                    anglex = 10;
	                    angley = 15;
	                }
	                // Squared horizontal share of the length, scaled by 4096 to match a squared
	                // table entry, whose largest value is 64 * 64. Example: deltx=3, delty=4 gives
	                // (9 << 12) / 25 = 1474.
	                long tempcos = ((deltx * deltx) << 12) / (deltx * deltx + delty * delty);
	                long temp22 = COS_TABLE[anglex] * COS_TABLE[anglex];
	                anglex = anglex + 1;
	                boolean flag = true;
	                long temp33;
	                // Walks forward until a squared entry equals tempcos or tempcos lies between
	                // it and the previous one. Past 39 the index wraps to 0 and the loop ends
	                // after that step.
	                do {
	                    if(anglex >= 40) {
	                        flag = false;
	                        anglex = anglex - 40;
	                    }
	                    temp33 = COS_TABLE[anglex] * COS_TABLE[anglex];
	                    if(tempcos == temp33 || (temp33 - tempcos ) * (tempcos - temp22) > 0L)
	                        break;
	                    anglex++;
	                    temp22 = temp33;
	                } while(anglex <= angley && flag);
	                // Steps back one if the previous entry was closer, then wraps a negative index
	                // into 0..39.
	                if(Math.abs(temp33 - tempcos) > Math.abs(temp22 - tempcos))
	                    anglex--;
	                if(anglex < 0)
	                    anglex += 40;
	                angle = anglex;
	            }
	            else
	            if(deltx > 0)
	                if(delty > 0)
	                    angle = 35;
	                else
	                    angle = 5;
	            else
	            if(delty > 0)
	                angle = 25;
	            else
	                angle = 15;
	        }
        }
        return angle;
    }

	@Override
	short getCartoonData(int status) {
		// Ignores status because bullets have a single animation.
		return cartoonData[frame];
	}
	@Override
	short[] getFrameData(int frame) {
		// Frame numbers are 1-based, so frame n reads row n-1.
		return frameData[frame - 1];
	}
	@Override
	Bitmap getImage(int imgIndex) {
		return bulletImg;
	}
	@Override
	short[] getImageData(int actualFrame, int offIndex) {
		// The sign of actualFrame is dropped; frame n reads baseData[(n-1)*4] through [(n-1)*4+3].
		int temp_index = Math.abs(actualFrame) - 1;
		short[] data = new short[4];
		for (int i = 0; i < data.length; i++)
			data[i] = baseData[(temp_index << 2) + i];
		return data;
	}
	@Override
	int actionList(int status) {
		return 0;
	}
	@Override
	public int getFinishFrame() {
		return cartoonData.length - 1;
	}
	@Override
	void frameUpdate() {
		// Cycles 0, 1, 2, 0 and so on.
		this.frame++;
		if (this.frame > this.getFinishFrame())
			this.frame = 0;
	}
	
   
}

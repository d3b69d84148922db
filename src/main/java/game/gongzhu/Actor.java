/*
 * Drives the player character: the jump, double-jump and fly state machine, gravity, landing on
 * map platforms, power-up timers, falling off screen, and the vertical camera. updateActor runs
 * each tick in a fixed order: invincibility countdown, gravity, collideMap, autoMove, frameUpdate,
 * prop timers, the fall-out check, then screenYChange. input can change status between ticks. The
 * static step, fall, flyPress and wudiCount carry state between input, collideMap and updateActor.
 * Animation uses three tables: actorCartoonData lists 1-based frame numbers per action,
 * actorFrameData holds one row per frame number, and actorBaseData holds four values per image
 * region.
 */
package game.gongzhu;

import android.graphics.Bitmap;

public class Actor extends MyObject{
	static public final byte ACTION_RUN = 0;
	static public final byte ACTION_FASTRUN = 1;
	static public final byte ACTION_JUMP = 2;
	static public final byte ACTION_DOUBLEJUMP = 3;
	static public final byte ACTION_FLY = 4;
	static public final byte ACTION_BANG = 5;
	static public final byte ACTION_HURT = 6;

	/**
	 * Jump stage: 0 on the ground, 1 after the first jump, 2 after the double jump. collideMap
	 * resets it to 0 on landing.
	 */
	static int step;
	/**
	 * Invincibility ticks, counted down in updateActor. While it is above zero, input is ignored,
	 * landing keeps the current status, and frameUpdate holds ACTION_HURT.
	 */
	static int wudiCount;
	/**
	 * Added to speedY every tick in updateActor: 4 for gravity, -6 while flying with lift, and 0
	 * after landing or at the climb cap.
	 */
	static int fall;
	/**
	 * Set while the fly key is held in ACTION_FLY with hp left. Every accepted input call clears
	 * it, and ACTION_BANG and ACTION_HURT clear it too.
	 */
	static boolean flyPress;
	static boolean fuhuojifeiflag;
	static final int usualSpeed = 12;
	static final byte DIRECT_LEFT = 0;
	static final byte DIRECT_RIGHT = 1;
	static final byte actorImgNum = 1;
	static final short actorCount = 1;
	static Bitmap[] actorImage = new Bitmap[actorImgNum];
    static void loadActor(int i) {
    	if(actorImage[i] == null)
			actorImage[i] = MyCanvas.createImage(R.drawable.a0);
    }
    static void releaseActor(int i) {
    	actorImage[i] = null;
    }

	/**
	 * One row per type. Each consecutive group of four values is one image region, addressed by
	 * getImageData.
	 */
	static short[][] actorBaseData = {
		{
			0, 5, 98, 85, 98, 4, 98, 86, 196, 4, 97, 87, 293, 2, 94, 89,
			387, 0, 94, 91, 481, 1, 96, 90, 2, 90, 74, 93, 76, 90, 108, 94,
			184, 91, 104, 93, 288, 91, 98, 93, 386, 91, 57, 93, 443, 91, 69, 94,
			512, 91, 71, 95, 2, 184, 76, 92, 78, 184, 58, 95, 136, 184, 78, 61,
			214, 184, 71, 81, 285, 184, 77, 76, 362, 184, 88, 58, 450, 186, 77, 79,
			529, 186, 66, 85, 2, 276, 59, 95, 61, 279, 73, 90, 136, 265, 99, 98,
			235, 265, 99, 102, 334, 260, 92, 94, 426, 265, 103, 94
		}
	};
	/**
	 * Per type, one row per 1-based frame number used in actorCartoonData; getFrameData subtracts
	 * 1.
	 */
	static short[][][] actorFrameData = {
		{
			{1, 7, -37, -93},
			{1, 8, -71, -93} ,
			{1, 9, -66, -93} ,
			{1, 10, -61, -93} ,
			{1, 24, -51, -98} ,
			{1, 25, -52, -94} ,
			{1, 26, -42, -97} ,
			{1, 27, -54, -94} ,
			{1, 11, -27, -93} ,
			{1, 12, -35, -93} ,
			{1, 13, -26, -96} ,
			{1, 14, -30, -92} ,
			{1, 15, -22, -94} ,
			{1, 16, -36, -61} ,
			{1, 17, -43, -68} ,
			{1, 18, -39, -63} ,
			{1, 19, -49, -52} ,
			{1, 20, -45, -70} ,
			{1, 21, -37, -80} ,
			{1, 1, -50, -85} ,
			{1, 2, -51, -87} ,
			{1, 3, -49, -88} ,
			{1, 4, -47, -89} ,
			{1, 5, -46, -89} ,
			{1, 6, -49, -88} ,
			{1, 23, -37, -90} ,
			{1, 22, -32, -95}
		}
	};
	/**
	 * Per type, one frame-number sequence per action, in the row order returned by actionList. A
	 * row's length sets getFinishFrame.
	 */
	static byte[][][] actorCartoonData = {
			
		{
			{1,1,2,2,3,3,4,4},  //run
			{5,6,7,8},   //fastRun
			{9,9,9,10,10,11,11,12,12,13,13}, //jump
			{14, 15, 16, 17, 18, 19},  //doubleJump
			{20, 21, 22, 23, 24, 25},  //fly
			{27,27,27,27},  //bang
			{26,26,26,26}  //hurt
		}
	};
	
	/**
	 * Resets the actor for a new run: running right at usualSpeed, gravity 4, no jump stage.
	 */
	void init() {
		changeStatus(ACTION_RUN);
		x = 200;
		y = 30;
		speedX = usualSpeed;
		speedY = 0;
		fall = 4;
		step = 0;
		nextDirect = DIRECT_RIGHT;
		direction = DIRECT_RIGHT;
		width = 48;
		height = 88;
	}

	/**
	 * Switches action and restarts its animation at frame 0. nextStatus is reset to 0, which is
	 * ACTION_RUN, so a plain run stays running; most other actions set nextStatus to themselves so
	 * frameUpdate keeps them looping. ACTION_HURT stores the previous status as nextStatus, so the
	 * actor returns to it once invincibility ends. Jump impulses are skipped when leaving
	 * ACTION_HURT. The spring prop raises them from -40 to -60 and from -32 to -48.
	 */
	void changeStatus(byte status) {
		byte tempStatus = this.status;
		this.status = status;
		direction = nextDirect;
		nextStatus = 0;
		frame = 0;
		switch (this.status) {
			case ACTION_RUN:
				
				break;
			case ACTION_FASTRUN:
				nextStatus = ACTION_FASTRUN;
				break;
			case ACTION_FLY:
				nextStatus = ACTION_FLY;
				break;
			case ACTION_JUMP:
				nextStatus = ACTION_JUMP;
				if(tempStatus != ACTION_HURT) {
					if(Prop.springFlag)
						speedY = -60;
					else
						speedY = -40;
				}
				break;
			case ACTION_DOUBLEJUMP:
				if(tempStatus != ACTION_HURT) {
					if(Prop.springFlag)
						speedY = -48;
					else
						speedY = -32;
				}
				nextStatus = ACTION_DOUBLEJUMP;
				break;
			// Stops horizontal motion and cancels any flying lift.
			case ACTION_BANG:				
				speedX = 0;
				nextStatus = ACTION_BANG;
				flyPress = false;
				break;
			case ACTION_HURT:			
				nextStatus = tempStatus;
				flyPress = false;
				break;
		}
	}
	

	@Override
	void frameUpdate() {
		// Looping actions wrap to frame 0 after their last frame. ACTION_JUMP instead holds its
		// last frame until another status replaces it.
		if (frame < getFinishFrame())
			frame++;
		else if(status == ACTION_JUMP)
			frame = getFinishFrame();
		else
			frame = 0;
		// Moves to nextStatus when it differs, except that ACTION_HURT is held while wudiCount is
		// above zero.
		if (status != nextStatus&&(status != ACTION_HURT || wudiCount ==0)) 
			changeStatus(nextStatus);
	}

	/**
	 * Returns the bounding box {left, top, width, height}, anchored at the bottom centre and
	 * placed speedY ahead. Example after init: x=200, y=30, speedY=0 gives {176, -58, 48, 88}.
	 */
	int[] getRect() {
		int tx = x;
		int ty = y + speedY;
		int[] rect = {tx - (width >> 1), ty - height, width, height};
		return rect;
	}

	
	@Override
	int getDrawType() {
		return (direction == DIRECT_LEFT) ? 1 : 0;
	}

	@Override
	public int getFinishFrame() {
		return actorCartoonData[type][actionList(status)].length - 1;
	}

	@Override
	int actionList(int status) {
		int i;
		switch (status) {
			case ACTION_RUN: i = 0; break;
			case ACTION_FASTRUN: i = 1; break;
			case ACTION_JUMP: i = 2; break;
			case ACTION_DOUBLEJUMP: i = 3; break;
			case ACTION_FLY: i = 4; break;
			case ACTION_BANG: i = 5; break;
			case ACTION_HURT: i = 6; break;
			default: i = -1;
		}
		return i;
	}

	@Override
	short getCartoonData(int status) {
		// The argument is used directly as the row, and the current frame as the column.
		return actorCartoonData[type][status][frame];
	}

	@Override
	short[] getFrameData(int frame) {
		// Frame numbers are 1-based, so frame n reads row n-1.
		return actorFrameData[type][frame - 1];
	}

	@Override
	short[] getImageData(int actualFrame, int offIndex) {
		// The sign of actualFrame is dropped. Frame number n selects the four values starting at
		// (n-1)*4, so 3 reads entries 8 to 11.
		int temp_index = Math.abs(actualFrame) - 1;
		short[] data = new short[4];
		for (int i = 0; i < data.length; i++)
			data[i] = actorBaseData[type][(temp_index << 2) + i];
		return data;
	}

	@Override
	Bitmap getImage(int imgIndex) {
		return actorImage[type];
	}

	/**
	 * Lands the actor on the first live platform it meets while falling; otherwise it sets the
	 * fall acceleration for the next tick.
	 */
	void collideMap() {
		int[] area1, area2;
		boolean collided;
		for (int i = 0; i < Map.map.length; i++) {
			if (Map.map[i].isAlive && status != ACTION_BANG) {
				// A landing counts only when moving down and the feet before this tick's fall (y -
				// speedY) were at or above the platform top (y - height). Platforms are therefore
				// passed through from below or the side.
				if(speedY > 0 && y - (speedY) <=Map.map[i].y - Map.map[i].height) {
					area1 = getRect();
					area2 = Map.map[i].getRect();
					// Inclusive overlap test: touching edges count as a hit.
					collided = area1[0] <= area2[0] + area2[2] &&
							area1[0] + area1[2] >= area2[0] &&
							area1[1] <= area2[1] + area2[3] &&
							area1[1] + area1[3] >= area2[1];
					if (collided) {//已发生碰撞
						// Snaps the feet onto the platform top and clears vertical speed, fall and
						// jump stage, so the next press is a ground jump. With the fast prop the
						// actor lands in ACTION_FASTRUN; otherwise it returns to ACTION_RUN unless
						// invincible.
						y = Map.map[i].y - Map.map[i].height;
						if (Prop.fastFlag) {
							if (status != ACTION_FASTRUN)				 
							    changeStatus(ACTION_FASTRUN);
						}
						else if (status != ACTION_RUN && wudiCount == 0)	
						    changeStatus(ACTION_RUN);
						step = 0;
						fall = 0;
						speedY = 0;
						return;
					}
				}
			}
		}
		// Airborne: normal gravity of 4, or with flyPress an upward push of -6 that drops to 0
		// once speedY is -18 or less, capping climb speed.
		if(!flyPress)
		fall = 4;
		else {
		fall = -6;
		if(speedY <= -18 )
		fall = 0;
		}
	}

	/**
	 * Each left press advances the jump stage. On the ground it jumps; after a jump, or when
	 * running in the air after walking off an edge, it double-jumps; after a double jump it flies,
	 * limiting downward speed to 16.
	 */
	void input(int key, int keyr) {
		if (wudiCount == 0 && status != ACTION_HURT &&
				status != ACTION_BANG) {
			flyPress = false;
			if (key == MyCanvas.KEY_LEFT_BUTTON) {
				if (speedY == 0 && (status == ACTION_RUN || status == ACTION_FASTRUN)) {
					changeStatus(ACTION_JUMP);
					Sound.playSoundEffect(2);
					step = 1;
				} else if (step == 1 || (speedY != 0 && (status == ACTION_RUN || status == ACTION_FASTRUN))) {
					changeStatus(ACTION_DOUBLEJUMP);
					Sound.playSoundEffect(5);
					step = 2;
				} else if (step == 2) {
					MyCanvas.pressFlag1 = true;
					changeStatus(ACTION_FLY);
					Sound.playSoundEffect(6);
					if (speedY >= 16)				
					speedY = 16;
				}
			}
			// While flying, each keyr match costs one hp and grants lift. At zero hp, hp is
			// clamped and no lift is given.
			if (keyr == MyCanvas.KEY_LEFT_BUTTON ) {
					if( status == ACTION_FLY){
						MyCanvas.hp--;
						if(MyCanvas.hp<=0)
							MyCanvas.hp = 0;
						else {
							flyPress = true;
							MyCanvas.pressFlag1 = true;
						}
					}
				}
			}
		
	}

	void updateActor() {
		if (wudiCount > 0)
			wudiCount--;
		
		// Uses the fall value set by the previous collideMap, before this tick's collision check.
		// Downward speed is limited to 50.
		speedY += fall;
		if (speedY >= 50) {
			speedY = 50;
		}
		collideMap();
		autoMove();
		frameUpdate();
		// Each active prop counts down one per tick. When the fast prop ends, horizontal speed
		// goes back to usualSpeed.
		if (Prop.fastFlag) {
			Prop.fastCount--;
			if (Prop.fastCount <= 0) {
				Prop.fastFlag = false;
				speedX = usualSpeed;
			}
		}
		if (Prop.springFlag) {
			Prop.springCount--;
			if (Prop.springCount <= 0)
				Prop.springFlag = false;
		}
		if (Prop.powerupFlag) {
			Prop.powerupCount--;
			if (Prop.powerupCount <= 0) {
				Prop.powerupCount = 0;
				Prop.powerupFlag = false;
			}
		}
		// Triggers once the actor is below the screen by more than its height plus its current
		// fall speed. If purchase item 0 is not owned, a revive purchase dialog is shown and
		// askRevive is set; otherwise the game goes to GAMEFAIL.
		if (y > MyCanvas.SCREEN_H + height + speedY) {
			if (!MyActivity.iap.isItemBuyed(0)) {
				fuhuojifeiflag = true;
				MyCanvas.askRevive = true;
				MyActivity.iap.buyDialogShow(0);
			} else {
				MyCanvas.changeMainState(MyCanvas.GAMEFAIL);
			}
			Sound.playSoundEffect(1);
		}

		switch (status) {
			case ACTION_RUN:
				break;
			case ACTION_FASTRUN:
				break;
		}
		screenYChange();
	}
	
	
	
	
	/**
	 * Scrolls the view up when the actor rises above y 186; for example, y = 100 gives screenY =
	 * -86. At 186 or below the view stays at 0.
	 */
	void screenYChange() {
		if (y < 186) {
		    Map.screenY = (y - 186);
		}
		else
	    	Map.screenY = 0;
	}

	/**
	 * Skips drawing while MyCanvas.caozuoFlag is set.
	 */
	void drawActor(Graphics g) {
		if (!MyCanvas.caozuoFlag) {
			paint(g);		
		} 
	}

}

/*
 * Runs the game screen as a SurfaceView. A background thread repeats input(), update() and paint()
 * about every 50 ms, and the byte mainState picks which input, update and draw routine handles
 * each frame. Most touches and keys do not act directly: they write translated codes into the
 * shared Key array, which input() latches at the start of the next frame. changeMainState switches
 * screens and loads each screen's bitmaps into static arrays the first time they are needed.
 * Layout is designed at 800x480; surfaceChanged scales every touch rectangle to the real surface
 * and paint scales drawing by the same factors, so hit tests and images line up.
 */
package game.gongzhu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MyCanvas extends SurfaceView implements Runnable, SurfaceHolder.Callback,
		GestureDetector.OnGestureListener {
	/**
	 * Design resolution. All drawing coordinates use this space, and calcRateX/calcRateY convert
	 * it to real pixels.
	 */
	final static int SCREEN_W = 800;
	final static int SCREEN_H = 480;
	/**
	 * While true, the run loop skips input, update and drawing, but it keeps looping as long as
	 * runningFlag holds.
	 */
	static volatile boolean stop = false;
	/**
	 * Maps raw key codes to the internal KEY_* codes that the input routines switch on. Keypad
	 * digits and arrow codes share the four directions. Unmapped codes return KEY_OTHERS (13),
	 * which is non-zero, so the ANYKEY screen still counts them as a press.
	 */
	protected byte getKeyTransform(int keyCode) {
		switch (keyCode) {
		case KEY_NUM2:
		case KEY_UP_ARROW:
			return KEY_UP;

		case KEY_NUM8:
		case KEY_DOWN_ARROW:
			return KEY_DOWN;

		case KEY_NUM4:
		case KEY_LEFT_ARROW:
			return KEY_LEFT;

		case KEY_NUM6:
		case KEY_RIGHT_ARROW:
			return KEY_RIGHT;

		// Three different raw codes all mean confirm. Touch handlers inject KEY_SOFTKEY1 or
		// KEY_SOFTKEY3, and both arrive as KEY_LEFT_BUTTON.
		case KEY_SOFTKEY1:
		case KEY_NUM5:
		case KEY_SOFTKEY3:
			return KEY_LEFT_BUTTON;

		case KEY_SOFTKEY2:
			return KEY_RIGHT_BUTTON;

		case KEY_NUM9:
			return KEY_9;

		case KEY_NUM7:
			return KEY_7;

		case KEY_NUM0:
			return KEY_0;

		case KEY_POUND:
			return KEY_CODE_POUND;

		case KEY_STAR:
			return KEY_CODE_STAR;

		case KEY_NUM3:
			return KEY_3;

		case KEY_NUM1:
			return KEY_1;

		}
		return KEY_OTHERS;
	}

	/**
	 * These raw codes equal the character codes of '0' to '9', '*' (42) and '#' (35).
	 */
	public static final int KEY_NUM0 = 48;
	public static final int KEY_NUM1 = 49;
	public static final int KEY_NUM2 = 50;
	public static final int KEY_NUM3 = 51;
	public static final int KEY_NUM4 = 52;
	public static final int KEY_NUM5 = 53;
	public static final int KEY_NUM6 = 54;
	public static final int KEY_NUM7 = 55;
	public static final int KEY_NUM8 = 56;
	public static final int KEY_NUM9 = 57;
	public static final int KEY_STAR = 42;
	public static final int KEY_POUND = 35;

	/**
	 * Arrow and soft-key codes are negative, so they can never collide with the positive character
	 * codes above.
	 */
	public static final byte KEY_UP_ARROW = -1;
	public static final byte KEY_DOWN_ARROW = -2;
	public static final byte KEY_LEFT_ARROW = -3;
	public static final byte KEY_RIGHT_ARROW = -4;
	public static final byte KEY_SOFTKEY3 = -5;
	public static final byte KEY_SOFTKEY1 = -6;
	public static final byte KEY_SOFTKEY2 = -7;

	/**
	 * The run loop continues only while this is true. inputQuit clears it, which ends the loop and
	 * then the process.
	 */
	public static boolean runningFlag;
	
	/**
	 * Filled by surfaceChanged. Each rate is real size divided by design size; for example, a
	 * 1280x720 surface gives rate_x 1.6 and rate_y 1.5.
	 */
	static int realWidth, realHeight;
	static float rate_x, rate_y;
	public static Resources res;

	/**
	 * Screen ids stored in mainState. paint, input and the touch handler each switch on the
	 * current value to pick their routine.
	 */
	static final byte LOGO = 0;
	static final byte SOUND = 1;
	static final byte ANYKEY = 2;
	static final byte MAINMENU = 3;
	static final byte OPTION = 4;
	static final byte HELP = 5;
	static final byte ABOUT = 6;
	static final byte QUIT = 7;
	static final byte GAME = 8;
	static final byte PAUSE = 9;
	static final byte LOADING = 10;
	static final byte GAMEMENU = 11;
	static final byte COVERCONFIRM = 12;
	static final byte NORECORD = 13;
	static final byte RANKING = 14;
	static final byte GAMEFAIL = 15;
	static final byte GAMEWIN = 16;
	static final byte PRELUDE = 17;

	/**
	 * Sub-states of the GAMEMENU screen, kept in gameMenuState.
	 */
	static final byte MenuOpen = 0;
	static final byte MenuSet = 1;
	static final byte MenuHelp = 2;
	static final byte MenuQuit = 3;

	/**
	 * Internal key codes. KEY_NONE is 0 and every other code is non-zero, which input() relies on
	 * when it tests Key[1] != 0.
	 */
	static final byte KEY_NONE = 0;
	static final byte KEY_UP = 1;
	static final byte KEY_DOWN = 2;
	static final byte KEY_LEFT = 3;
	static final byte KEY_RIGHT = 4;
	static final byte KEY_LEFT_BUTTON = 5;
	static final byte KEY_RIGHT_BUTTON = 6;
	static final byte KEY_0 = 7;
	static final byte KEY_1 = 8;
	static final byte KEY_3 = 9;
	static final byte KEY_7 = 14;
	static final byte KEY_9 = 10;
	static final byte KEY_CODE_POUND = 11;
	static final byte KEY_CODE_STAR = 12;
	static final byte KEY_OTHERS = 13;

	/**
	 * Slots 2 and 3 are written by the event handlers. input() copies slot 2 to 1 and slot 3 to 0,
	 * then clears only slot 2. As a result, Key[1] holds a press for exactly one frame, while
	 * Key[0] keeps reporting the held key until a release clears slot 3.
	 */
	static int[] Key = new int[4];
	/**
	 * pressFlag0 is set by a touch on the fire area and cleared at the start of each GAME input
	 * frame; drawStatus picks the pressed button image from it. pressFlag1 selects the jump button
	 * image.
	 */
	static boolean pressFlag0, pressFlag1;

	/**
	 * Single shared instances used by the static routines below.
	 */
	static Others others = new Others();
	static Actor actor = new Actor();
	/**
	 * Starts at LOGO, but the constructor immediately moves the screen to ANYKEY.
	 */
	static byte mainState = LOGO;
	private SurfaceHolder mSurfaceHolder;
	public Thread thread;
	public Graphics g = new Graphics();
	static byte gameMenuState;
	/**
	 * Raw code passed to the last keyPressed call. inputSound checks it together with the
	 * translated key.
	 */
	static int keyCode;

	/**
	 * drawMainMenu and drawAnyKey move menuUd by 3 each frame and reverse direction once its
	 * magnitude reaches 18. From 0 it climbs to 18 in six frames, then falls to -18.
	 */
	static int menuUd;
	static boolean upOrDown;

	/**
	 * Frame counter, incremented once per update. flash_count(n) takes it modulo n to drive
	 * blinking and dot animations.
	 */
	static int flash_count;

	/**
	 * Holds the screen that was active when hideNotify paused the game. A touch in PAUSE restores
	 * it.
	 */
	static byte tempState;
	static String[] aboutStr = { "示例游戏工作室", "10000000000",
			"10000000000@mail.example" };
	static String[] helpStr = { "可爱的小公主来了。您需要操控一名身怀",
			"绝技的萝莉公主，利用不同的能量和道具",
			"不断的跃过各种障碍，打破自己的最佳成绩。",
			"游戏中触摸屏幕左下方的按键跳跃，跳跃",
			"后再次触摸此键可二段跳跃，二段跳跃后",
			"长按住此键飞翔（需消耗能量）屏幕右下",
			"方的攻击按键可以发射火焰子弹攻击（需",
			"消耗子弹），子弹会自动瞄准,锁定命中敌",
			"人" };

	/**
	 * Bitmap caches. A null slot means the image is not loaded yet, which the load loops check
	 * before decoding.
	 */
	static Bitmap[] anykey = new Bitmap[3];
	static Bitmap[] mainmenu = new Bitmap[13];
	static Bitmap[] loading = new Bitmap[2];
	static Bitmap[] game_2 = new Bitmap[17];

	static Bitmap[] gamemenu = new Bitmap[3];
	static Bitmap[] caozuo = new Bitmap[8];
	static Bitmap[] propItem = new Bitmap[7];
	static Bitmap button;

	/**
	 * While true, the GAME state shows the caozuo page sequence instead of running the game.
	 * inputGame clears it after the last page and drops those images.
	 */
	static boolean caozuoFlag = true;

	/**
	 * caozuoIndex is the current page, 0 to 3. caozuoCount is the horizontal offset of the page as
	 * it slides.
	 */
	static int caozuoIndex, caozuoCount;
	
	// 获取触屏坐标
	static int onTouchX = -1, onTouchY = -1;

	// 开始
	static Rect menu_start;
	/**
	 * Touch rectangles are in real pixels and stay null until surfaceChanged builds them.
	 */
	static Rect menu_rank;
	static Rect menu_help;
	
	static Rect quitRect;

	static Rect setRect; // 设置
	static Rect musicRect; // 音乐
	static Rect soundRect; // 音效
	static Rect vibrateRect; // 震动
	/**
	 * True while the option bar is open. Touches in MAINMENU and GAME then go to its toggles
	 * first.
	 */
	static boolean optionFlag;
	
	static Rect gmButton;
	static boolean caozuoSlip;
	static Rect screenLeftButton, screenRightButton, screenFull;

	/**
	 * hp is also used directly as the clip width of the health bar in drawStatus, so a full 210
	 * shows 210 design pixels.
	 */
	static final int maxHp = 210;
	static int hp;
	static int score;
	static int milk;
	/**
	 * One hit box per item icon in the bottom bar.
	 */
	static Rect[] proRect = new Rect[7];
	static int bulletNum;
	
	static boolean vibrateFlag = true;
	
	
	/**
	 * While true, item icons ignore touches, the game does not update, and actor input is skipped.
	 */
	static boolean askRevive;
	static Rect[] reviveRect = new Rect[2];
	
	/**
	 * While true, updateGame freezes all game movement and scoring.
	 */
	static boolean buyFlag;
	/**
	 * Set on entering GAMEFAIL and cleared by initScene. It lets the quit dialog's cancel return
	 * to the fail screen.
	 */
	static boolean failFlag;
	static Rect mainmenuLeft;
	static Rect mainmenuRight;
	static Rect mainmenuRect;
	
	static Rect gameRect0, gameRect1;
	static Rect gf0, gf1; // 确定取消
	
	static Rect gmRect0, gmRect1, gmRect2;
	static Rect gmQuit0, gmQuit1;
	static Rect buyRect, buyRect2;
	
	// 判断是否已购
	static boolean flag_10 = false;
	
	/**
	 * The five best scores in descending order. paiMing inserts into it, and
	 * Others.loadGame/saveGame are called around it.
	 */
	static int[] topScore = new int[5];
	
	/**
	 * Chosen by touch in onTouchEvent, then acted on by inputMainMenu when the injected confirm
	 * key arrives next frame.
	 */
	static int pointMainMenu;
	static int pointGameMenu;
	
	/**
	 * Current cell of the six-cell power-up strip, cycling 0 to 5.
	 */
	static int powerupFrame;

	// 图块数据，每组4个值
	static short[] mBase = { 0, 0, 161, 381, 161, 0, 167, 381, 328, 0, 168, 381,
			496, 0, 166, 381, 0, 381, 47, 58, 47, 381, 47, 56, 94, 381, 47, 38,
			141, 381, 47, 35, 188, 381, 47, 34 };
	/**
	 * Each row is a multiple of four values, read in groups of four. The 12 rows match the 12
	 * distinct values in mCartoon.
	 */
	static short[][] mFrame = { { 1, 1, -85, -367 }, { 1, 2, -86, -367 },
			{ 1, 3, -87, -366 }, { 1, 4, -85, -366 },
			{ 1, 1, -85, -367, 1, 8, 41, -340 }, { 1, 2, -86, -367, 1, 7, 37, -344 },
			{ 1, 6, 40, -353, 1, 1, -85, -367 }, { 1, 5, 41, -355, 1, 2, -86, -367 },
			{ 1, 9, 44, -358, 1, 1, -85, -367 }, { 1, 2, -86, -367, 1, 9, 54, -364 },
			{ 1, 1, -85, -367, 1, 9, 62, -370 }, { 1, 9, 85, -382, 1, 2, -86, -367 } };
	/**
	 * Values 1 to 12 in order, each repeated three times (36 entries).
	 */
	static int[] mCartoon = { 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6,
			7, 7, 7, 8, 8, 8, 9, 9, 9, 10, 10, 10, 11, 11, 11, 12, 12, 12 };
	
	/**
	 * Initializes resources and sound, registers this view for surface callbacks, and makes it
	 * focusable for both keys and touch. It then enters ANYKEY. The loop thread is started later,
	 * in surfaceCreated.
	 */
	public MyCanvas(Context context) {
		super(context);
		res = context.getResources();
		Sound.loadMusic(0);
		Sound.initEffectSounds();
		
		// 初始化surfaceview类
		this.mSurfaceHolder = getHolder();
		this.mSurfaceHolder.addCallback(this);
		this.setKeepScreenOn(true);
		this.setFocusable(true); // 设置焦点
		this.setFocusableInTouchMode(true); // 设置触屏
		// The detector receives every touch at the end of onTouchEvent. The listener methods below
		// only return fixed values.
		mGestureScanner = new GestureDetector(this);
		
		// Hands this canvas to MyObject through a static field.
		MyObject.canvas = this; // 传递类
		changeMainState(ANYKEY);
	}

	static void toMainMenu() {
		// Repeats the MAINMENU loading in changeMainState, then also starts menu music at full
		// volume. The null checks make repeated calls cheap, but button and the loading images are
		// decoded again on every call.
		int[] mainId = new int[] { R.drawable.m0, R.drawable.m1, R.drawable.m2,
				R.drawable.m3, R.drawable.m4, R.drawable.m5, R.drawable.m6,
				R.drawable.m7, R.drawable.m8, R.drawable.m9, R.drawable.m10,
				R.drawable.m11, R.drawable.m12 };
		for (int i = 0; i < mainId.length; i++) {
			if (mainmenu[i] == null) {
				mainmenu[i] = createImage(mainId[i]);
			}
		}
		button = createImage(R.drawable.button);
		loading[0] = createImage(R.drawable.loading0);
		loading[1] = createImage(R.drawable.loading1);
		Sound.startMusic(MAINMENU);
		Sound.setVolume(Sound.vol_Max_level);
		Sound.musicStartFlag = true;
		changeMainState(MAINMENU);
	}

	// 产生图片
	public static Bitmap createImage(int id) {
		// Returns null if decoding throws; the error is printed with the resource id appended.
		Bitmap image = null;
		try {
			image = BitmapFactory.decodeResource(res, id);
		} catch (Exception ex) {
			System.out.println("createImage error = " + ex + id);
		}
		return image;
	}

	public void keyPressed(int keyCode) {
		// Both slots get the translated code: slot 2 becomes a one-frame press and slot 3 a held
		// key (see Key).
		MyCanvas.keyCode = keyCode;
		Key[2] = Key[3] = getKeyTransform(keyCode);
	}

	public void keyReleased(int code) {
		// Clears both slots. input() sees a press only if a frame starts between the press and
		// this release.
		Key[2] = Key[3] = KEY_NONE;
		keyCode = 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back exits through MyActivity.iap.exit(). D-pad codes are routed through the negative
		// raw arrow and soft-key codes so they share getKeyTransform. Every other key goes
		// straight to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			MyActivity.iap.exit();
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
			Key[2] = Key[3] = getKeyTransform(KEY_UP_ARROW);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			Key[2] = Key[3] = getKeyTransform(KEY_DOWN_ARROW);
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			Key[2] = Key[3] = getKeyTransform(KEY_LEFT_ARROW);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			Key[2] = Key[3] = getKeyTransform(KEY_RIGHT_ARROW);
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			Key[2] = Key[3] = getKeyTransform(KEY_SOFTKEY1);
			break;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
		// Any key release clears the latched key, whichever key it was.
		keyReleased(KEY_NONE);
		return super.onKeyUp(keyCode, keyEvent);
	}

	// 触屏
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN acts on a screen and ACTION_UP releases keys. The per-state blocks are
		// separate ifs checked in order against the current mainState. A block that changes the
		// state can therefore let a later block react to the same touch.
		onTouchX = (int) event.getX();
		onTouchY = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mainState == MAINMENU) {
				// Exits at once, without going through the QUIT screen.
				if (quitRect.contains(onTouchX, onTouchY)) {
					MyActivity.iap.exit();
				}
				// Each menu item sets pointMainMenu and injects a confirm key; inputMainMenu acts
				// on it next frame.
				if (menu_start.contains(onTouchX, onTouchY)) {
					// 开始
					pointMainMenu = 0;
					Key[2] = Key[3] = getKeyTransform(KEY_SOFTKEY3);
					if (vibrateFlag) {
						MyActivity.myActivity.vibrateAction(100);
					}
				} else if (menu_rank.contains(onTouchX, onTouchY)) {
					// 排行
					pointMainMenu = 1;
					if (vibrateFlag) {
						MyActivity.myActivity.vibrateAction(100);
					}
					Key[2] = Key[3] = getKeyTransform(KEY_SOFTKEY3);
				} else if (menu_help.contains(onTouchX, onTouchY)) {
					// 帮助
					pointMainMenu = 2;
					if (vibrateFlag) {
						MyActivity.myActivity.vibrateAction(100);
					}
					Key[2] = Key[3] = getKeyTransform(KEY_SOFTKEY3);
				}
				// 设置
				if (optionFlag) {
					if (musicRect.contains(onTouchX, onTouchY)) {
						// Music can be turned on and off from here; restarting uses the menu track
						// id.
						Sound.musicStartFlag = !Sound.musicStartFlag;
						if (Sound.musicStartFlag) {
							Sound.startMusic(MAINMENU);
						} else {
							Sound.stopMusic();
						}
					} else if (soundRect.contains(onTouchX, onTouchY)) {
						Sound.soundFlag = !Sound.soundFlag;
					} else if (vibrateRect.contains(onTouchX, onTouchY)) {
						if (vibrateFlag) {
							vibrateFlag = false;
						} else {
							vibrateFlag = true;
							MyActivity.myActivity.vibrateAction(100);
						}
					} else if (setRect.contains(onTouchX, onTouchY)) {
						optionFlag = !optionFlag;
					} else {
						optionFlag = !optionFlag;
					}
				} else {
					if (setRect.contains(onTouchX, onTouchY)) {
						optionFlag = !optionFlag;
					}
				}
			}
			// A touch anywhere injects a key, and input() then moves ANYKEY to MAINMENU.
			if (mainState == ANYKEY) {
				if (screenFull.contains(onTouchX, onTouchY)) {
					Key[2] = Key[3] = getKeyTransform(KEY_SOFTKEY3);
				}
			}
			if (mainState == GAMEFAIL){
				if (gf0.contains(onTouchX, onTouchY)){
					Key[2] = Key[3] = getKeyTransform(KEY_SOFTKEY1);
				}
				if (gf1.contains(onTouchX, onTouchY)){
					Key[2] = Key[3] = getKeyTransform(KEY_SOFTKEY2);
				}
			}
			if (mainState == GAME) {
				// While the page sequence is showing, touches only feed the confirm key to
				// inputGame, and the game controls below are ignored.
				if (caozuoFlag) {
					if (screenFull.contains(onTouchX, onTouchY)) {
						Key[2] = Key[3] = getKeyTransform(KEY_SOFTKEY3);
					}
				} else {
					// 设置
					if (optionFlag) {
						if (musicRect.contains(onTouchX, onTouchY)) {
							Sound.musicStartFlag = !Sound.musicStartFlag;
							if (Sound.musicStartFlag) {
								Sound.startMusic(GAME);
							} else {
								Sound.stopMusic();
							}
						} else if (soundRect.contains(onTouchX, onTouchY)) {
							Sound.soundFlag = !Sound.soundFlag;
						} else if (vibrateRect.contains(onTouchX, onTouchY)) {
							if (vibrateFlag) {
								vibrateFlag = false;
							} else {
								vibrateFlag = true;
								MyActivity.myActivity.vibrateAction(100);
							}
						} else if (setRect.contains(onTouchX, onTouchY)) {
							optionFlag = !optionFlag;
						} else {
							optionFlag = !optionFlag;
						}
					} else {
						if (setRect.contains(onTouchX, onTouchY)) {
							optionFlag = !optionFlag;
						}
					}
					// Opens the game menu immediately, without the key latch.
					if (gmButton.contains(onTouchX, onTouchY)) {
						changeMainState(GAMEMENU);
						changeGameMenuState(MenuOpen);
					}
					if (!askRevive) {
						for (int i = 0; i < proRect.length; i++) {
							// Icon index and purchase id do not match (icon 0 opens item 3, and so
							// on). Icon 1 responds only when item 1 has not been bought, which
							// matches drawStatus hiding that icon once flag_10 is set.
							if (proRect[i].contains(onTouchX, onTouchY)
									&& (i != 1 || !MyActivity.iap.isItemBuyed(1))) {
								changeMainState(GAMEMENU);
								System.out.println("ontouch propItem +" + i); // 道具
								switch (i) {
								case 0:
									MyActivity.iap.buyDialogShow(3);
									break;
								case 1:
									if (!MyActivity.iap.isItemBuyed(1)) {
										MyActivity.iap.buyDialogShow(1);
									}
									break;
								case 2:
									MyActivity.iap.buyDialogShow(2);
									break;
								case 3:
									MyActivity.iap.buyDialogShow(6);
									break;
								case 4:
									MyActivity.iap.buyDialogShow(5);
									break;
								case 5:
									MyActivity.iap.buyDialogShow(7);
									break;
								case 6:
									MyActivity.iap.buyDialogShow(4);
									break;
								}
							}
						}
					}
					// The lower-left area injects confirm, which reaches actor.input through
					// inputGame on the next frame.
					if (gameRect0.contains(onTouchX, onTouchY)) {
						if (vibrateFlag) {
							MyActivity.myActivity.vibrateAction(100);
						}
						Key[2] = Key[3] = getKeyTransform(KEY_SOFTKEY1);
					}
					// Fires only with ammo left and at least one dead bullet slot. The ammo count
					// drops and is saved before Bullet.shoot() runs; the loop index is not passed
					// on.
					if (gameRect1.contains(onTouchX, onTouchY)) {
						if (vibrateFlag) {
							MyActivity.myActivity.vibrateAction(100);
						}
						pressFlag0 = true;
						if (bulletNum > 0) {
							for (int i = 0; i < Bullet.bullet.length; i++) {
								if (!Bullet.bullet[i].isAlive) {
									bulletNum--;
									Others.saveBulletNum();
									Bullet.shoot();
									break;
								}
							}
						}
					}
				}
			}
			// Yes and no in the quit dialog inject confirm and back.
			if (mainState == GAMEMENU && gameMenuState == MenuQuit){
				if (gmQuit0.contains(onTouchX, onTouchY)){
					Key[2] = Key[3] = getKeyTransform(KEY_SOFTKEY1);
				}
				if (gmQuit1.contains(onTouchX, onTouchY)){
					Key[2] = Key[3] = getKeyTransform(KEY_SOFTKEY2);
				}
			}
			// Resume, help and quit act directly, without a key.
			if (mainState == GAMEMENU && gameMenuState == MenuOpen && gameMenuState != MenuQuit){
				if (gmRect0.contains(onTouchX, onTouchY)){
					changeMainState(GAME);
				}
				if (gmRect1.contains(onTouchX, onTouchY)){
					changeGameMenuState(MenuHelp);
				}
				if (gmRect2.contains(onTouchX, onTouchY)){
					changeGameMenuState(MenuQuit);
				}
			}
			// On screens without their own layout, and in the game menu's help and settings
			// sub-states, the bottom-left and bottom-right corners act as confirm and back.
			if (mainState != MAINMENU && mainState != GAMEMENU && mainState != GAME
					|| mainState == GAMEMENU && gameMenuState != MenuOpen && gameMenuState != MenuQuit) {
				if (screenLeftButton.contains(onTouchX, onTouchY)) {
					Key[2] = Key[3] = getKeyTransform(KEY_SOFTKEY1);
				}
				if (screenRightButton.contains(onTouchX, onTouchY)){
					Key[2] = Key[3] = getKeyTransform(KEY_SOFTKEY2);
				}
			}
			// Restores the saved screen by assigning mainState directly, so changeMainState's
			// loading is skipped. Music restarts with the saved state id.
			if (mainState == PAUSE && screenFull.contains(onTouchX, onTouchY)) {
				mainState = tempState;
				if (Sound.musicStartFlag){
					Sound.startMusic(tempState);
				}
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			keyReleased(0);
		}
		// Whatever the gesture detector returns becomes this method's result.
		return mGestureScanner.onTouchEvent(event);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Starts the loop only while MyActivity.startFlag is false. startThread also avoids
		// creating a second thread object.
		if (!MyActivity.startFlag) {
			MyActivity.startFlag = false;
			startThread();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Rebuilds every touch rectangle from design coordinates. For example, on 1280x720
		// quitRect's 723..795 by 12..96 becomes 1156..1272 by 18..144.
		realWidth = width;
		realHeight = height;
		rate_x = (width / (float) SCREEN_W);
		rate_y = (height / (float) SCREEN_H);

		int setLeft = calcRateX(0);
		int setTop = calcRateY(380);
		int setRight = calcRateX(100);
		int setBottom = calcRateY(SCREEN_H);
		screenLeftButton = new Rect(setLeft, setTop, setRight, setBottom);

		setLeft = calcRateX(SCREEN_W - 100);
		setTop = calcRateY(380);
		setRight = calcRateX(SCREEN_W);
		setBottom = calcRateY(SCREEN_H);
		screenRightButton = new Rect(setLeft, setTop, setRight, setBottom);

		setLeft = calcRateX(0);
		setTop = calcRateY(0);
		setRight = calcRateX(SCREEN_W);
		setBottom = calcRateY(SCREEN_H);
		// Anchored at 0,0 and covering the whole scaled surface.
		screenFull = new Rect(0, 0, setRight, setBottom);

		setLeft = calcRateX(723);
		setTop = calcRateY(12);
		setRight = calcRateX(795);
		setBottom = calcRateY(96);
		quitRect = new Rect(setLeft, setTop, setRight, setBottom);

		setLeft = calcRateX(0);
		setTop = calcRateY(400);
		setRight = calcRateX(279);
		setBottom = calcRateY(SCREEN_H);
		mainmenuLeft = new Rect(setLeft, setTop, setRight, setBottom);

		setLeft = calcRateX(545);
		setTop = calcRateY(400);
		setRight = calcRateX(800);
		setBottom = calcRateY(SCREEN_H);
		mainmenuRight = new Rect(setLeft, setTop, setRight, setBottom);

		setLeft = calcRateX(269);
		setTop = calcRateY(400);
		setRight = calcRateX(551);
		setBottom = calcRateY(SCREEN_H);
		mainmenuRect = new Rect(setLeft, setTop, setRight, setBottom);
		
		setLeft = calcRateX(700);
		setTop = calcRateY(0);
		setRight = calcRateX(800);
		setBottom = calcRateY(100);
		gmButton = new Rect(setLeft, setTop, setRight, setBottom);
		
		setLeft = calcRateX(321);
		setTop = calcRateY(164);
		setRight = calcRateX(477);
		setBottom = calcRateY(215);
		gmRect0 = new Rect(setLeft, setTop, setRight, setBottom);
		
		setLeft = calcRateX(321);
		setTop = calcRateY(214);
		setRight = calcRateX(477);
		setBottom = calcRateY(266);
		gmRect1 = new Rect(setLeft, setTop, setRight, setBottom);
		
		setLeft = calcRateX(321);
		setTop = calcRateY(264);
		setRight = calcRateX(477);
		setBottom = calcRateY(317);
		gmRect2 = new Rect(setLeft, setTop, setRight, setBottom);
		
		setLeft = calcRateX(0);
		setTop = calcRateY(350);
		setRight = calcRateX(130);
		setBottom = calcRateY(SCREEN_H);
		gameRect0 = new Rect(setLeft, setTop, setRight, setBottom);
		
		setLeft = calcRateX(670);
		setTop = calcRateY(350);
		setRight = calcRateX(800);
		setBottom = calcRateY(SCREEN_H);
		gameRect1 = new Rect(setLeft, setTop, setRight, setBottom);
		
		setLeft = calcRateX(321);
		setTop = calcRateY(203);
		setRight = calcRateX(471);
		setBottom = calcRateY(269);
		gmQuit0 = new Rect(setLeft, setTop, setRight, setBottom);
		
		setLeft = calcRateX(321);
		setTop = calcRateY(269);
		setRight = calcRateX(471);
		setBottom = calcRateY(335);
		gmQuit1 = new Rect(setLeft, setTop, setRight, setBottom);
		
		setLeft = calcRateX(132);
		setTop = calcRateY(374);
		setRight = calcRateX(295);
		setBottom = calcRateY(457);
		gf0 = new Rect(setLeft, setTop, setRight, setBottom); // 是
		
		setLeft = calcRateX(485);
		setTop = calcRateY(374);
		setRight = calcRateX(648);
		setBottom = calcRateY(459);
		gf1 = new Rect(setLeft, setTop, setRight, setBottom); // 否
		
		setLeft = calcRateX(380);
		setTop = calcRateY(0);
		setRight = calcRateX(470);
		setBottom = calcRateY(90);
		buyRect = new Rect(setLeft, setTop, setRight, setBottom);
		
		setLeft = calcRateX(460);
		setTop = calcRateY(0);
		setRight = calcRateX(550);
		setBottom = calcRateY(90);
		buyRect2 = new Rect(setLeft, setTop, setRight, setBottom);
		
		// Seven 51x50 boxes, 56 apart from x 210 at y 420, the same positions drawStatus draws the
		// icons at. For example, i = 2 covers design x 322..373.
		for (int i = 0; i < proRect.length; i++) {
			setLeft = 210;
			setTop = 420;
			setRight = setLeft + 51;
			setBottom = setTop + 50;
			proRect[i] = new Rect(calcRateX(setLeft + i * 56), calcRateY(setTop), 
					calcRateX(261 + i * 56), calcRateY(setBottom));
		}
		
		reviveRect[0] = new Rect(calcRateX(233), calcRateY(302),
			  calcRateX(350), calcRateY(362));
		reviveRect[1] = new Rect(calcRateX(449), calcRateY(302),
			  calcRateX(566), calcRateY(362));
		
		// The three main menu items stack 77 design pixels apart in the right-hand column.
		setLeft = calcRateX(645);
		setTop = calcRateY(142);
		setRight = calcRateX(800);
		setBottom = calcRateY(219);
		menu_start = new Rect(setLeft, setTop, setRight, setBottom);
		
		setLeft = calcRateX(645);
		setTop = calcRateY(219);
		setRight = calcRateX(800);
		setBottom = calcRateY(296);
		menu_rank = new Rect(setLeft, setTop, setRight, setBottom);

		setLeft = calcRateX(645);
		setTop = calcRateY(296);
		setRight = calcRateX(800);
		setBottom = calcRateY(373);
		menu_help = new Rect(setLeft, setTop, setRight, setBottom);

		// 设置
		setLeft = calcRateX(0);
		setTop = calcRateY(0);
		setRight = calcRateX(50);
		setBottom = calcRateY(50);
		setRect = new Rect(setLeft, setTop, setRight, setBottom);
		
		// 音乐
		setLeft = calcRateX(0);
		setTop = calcRateY(50);
		setRight = calcRateX(69);
		setBottom = calcRateY(104);
		musicRect = new Rect(setLeft, setTop, setRight, setBottom);
		
		// 音效
		setLeft = calcRateX(0);
		setTop = calcRateY(104);
		setRight = calcRateX(69);
		setBottom = calcRateY(158);
		soundRect = new Rect(setLeft, setTop, setRight, setBottom);

		// 震动
		setLeft = calcRateX(0);
		setTop = calcRateY(158);
		setRight = calcRateX(69);
		setBottom = calcRateY(212);
		vibrateRect = new Rect(setLeft, setTop, setRight, setBottom);
	}

	static int calcRateX(int x) {
		// Truncates toward zero, so a right edge at 800 maps to realWidth or a pixel short of it.
		return (int) (x * rate_x);
	}

	static int calcRateY(int y) {
		return (int) (y * rate_y);
	}

	static void changeMainState(byte state) {
		// The state is set before loading, so an exception while loading is printed and the screen
		// still switches. Only the states listed here load anything.
		MyCanvas.mainState = state;
		try {
			switch (mainState) {
			case ANYKEY:
				int[] anykeyId = new int[] { R.drawable.anykey0,
						R.drawable.anykey1, R.drawable.anykey2 };
				for (int i = 0; i < anykeyId.length; i++) {
					if (anykey[i] == null) {
						anykey[i] = createImage(anykeyId[i]);
					}
				}
				// Entering ANYKEY forces both music and sound effects on.
				Sound.musicStartFlag = true;
				Sound.soundFlag = true;
				Sound.startMusic(MAINMENU);
				break;
			case MAINMENU:
				int[] mainId = new int[] { R.drawable.m0, R.drawable.m1,
						R.drawable.m2, R.drawable.m3, R.drawable.m4,
						R.drawable.m5, R.drawable.m6, R.drawable.m7,
						R.drawable.m8, R.drawable.m9, R.drawable.m10,
						R.drawable.m11, R.drawable.m12 };
				for (int i = 0; i < mainId.length; i++) {
					if (mainmenu[i] == null) {
						mainmenu[i] = createImage(mainId[i]);
					}
				}
				button = createImage(R.drawable.button);
				loading[0] = createImage(R.drawable.loading0);
				loading[1] = createImage(R.drawable.loading1);
				break;
			case LOADING:
				// 异步
				loadingCount = 0;
				if (!Others.loadingFlag) {
					others.startThread();
				}
				break;
			case RANKING:
				// Reloads saved data before the ranking is drawn.
				Others.loadGame(Others.gameCode);
				if (gamemenu[0] == null) {
					gamemenu[0] = createImage(R.drawable.gm0);
				}
				break;
			case GAMEFAIL:
				// Loads saved records, inserts the final score and saves them, once per entry into
				// this state. failFlag lets the quit dialog return here later without repeating
				// this.
				failFlag = true;
				Others.loadGame(Others.gameCode);
				paiMing(score);
				Others.saveGame(Others.gameCode);
				break;
			}
		} catch (Exception ex) {
			System.out.println("changeMainState ex = " + ex + "  mainState = "
					+ mainState);
		}
	}
	
	// 排名
	static void paiMing(int setScore){
		// Inserts setScore into the descending topScore and pushes lower entries down one place,
		// dropping the last. For example, {90,70,50,30,10} with 60 becomes {90,70,60,50,30}. A
		// score equal to an entry goes after it, and a score not above any entry changes nothing,
		// so 0 never enters.
		for(int i = 0; i < topScore.length; i++){
			int temp0 = 0;
			int temp1 = 0;
			if (setScore > topScore[i]){
				temp0 = topScore[i];
				topScore[i] = setScore;
				for (int j = i + 1; j < topScore.length; j++){
					if (j == i + 1){
						temp1 = topScore[j];
						topScore[j] = temp0;
					}else{
						temp0 = topScore[j];
						topScore[j] = temp1;
						temp1 = temp0;
					}
				}
				break;
			}
		}
	}
	
	static int logoCount;

	static void updateLogo() {
		// logoCount starts at 0, so the first update already moves on to SOUND.
		logoCount++;
		if (logoCount > 0) {
			changeMainState(SOUND);
		}
	}

	static void inputSound(int key) {
		// Confirm turns music on at the stored volume only when the last raw key was soft key 1.
		// Back starts the music at volume 0. Both lead to ANYKEY.
		if (key == KEY_LEFT_BUTTON && keyCode == KEY_SOFTKEY1) {
			Sound.startMusic(MAINMENU);
			Sound.setVolume(Sound.vol_level);
			changeMainState(ANYKEY);
		}
		if (key == KEY_RIGHT_BUTTON) {
			Sound.startMusic(MAINMENU);
			Sound.setVolume(0);
			changeMainState(ANYKEY);
		}
	}

	static void drawSound(Graphics g) {
		// Fills the screen with opaque black (0xFF000000).
		g.setColor(-16777216);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
	}
	
	static int loadingCount;

	static void drawOptionBar(Graphics g) {
		// A disabled setting draws mainmenu[5] on top of its icon.
		int setAnchor = 20;
		g.drawImage(mainmenu[8], 5, 5, setAnchor);
		if (Sound.musicStartFlag) {
			g.drawImage(mainmenu[3], 12, 59, setAnchor);
		} else {
			g.drawImage(mainmenu[3], 12, 59, setAnchor);
			g.drawImage(mainmenu[5], 13, 59, setAnchor);
		}
		if (Sound.soundFlag) {
			g.drawImage(mainmenu[4], 13, 110, setAnchor);
		} else {
			g.drawImage(mainmenu[4], 13, 110, setAnchor);
			g.drawImage(mainmenu[5], 13, 110, setAnchor);
		}
		if (vibrateFlag){
			g.drawImage(mainmenu[7], 17, 163, setAnchor);
		}else{
			g.drawImage(mainmenu[7], 17, 163, setAnchor);
			g.drawImage(mainmenu[5], 13, 163, setAnchor);
		}
	}

	static void drawMainMenu(Graphics g) {
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		// Animates menuUd (see the field).
		if (upOrDown) {
			menuUd -= 3;
		} else {
			menuUd += 3;
		}
		if (Math.abs(menuUd) >= 18) {
			upOrDown = !upOrDown;
		}

		int setAnchor = 20;
		g.drawImage(anykey[0], 0, 0, setAnchor);
		// Each of the three items draws a frame, then a quarter-height strip of mainmenu[0]
		// selected by i. For example, with a 200-pixel image, item 1 uses rows 50..99 drawn at y
		// 236.
		for (int i = 0; i < 3; i++) {
			g.drawImage(mainmenu[1], SCREEN_W
					- mainmenu[1].getWidth(), 100 + i * 76, setAnchor);
			Others.drawClip(g, 0, mainmenu[0].getHeight() / 4 * i, 
					mainmenu[0].getWidth(), mainmenu[0].getHeight() / 4, 
					(SCREEN_W - mainmenu[0].getWidth()) - 10, 160 + i * 76, mainmenu[0]);
		}
		
		g.save();
		if (optionFlag) {
			drawOptionBar(g);
		}
		g.drawImage(mainmenu[2], 13, 8, setAnchor); // ico
		g.drawImage(mainmenu[6], 800 - (SCREEN_W - 723), 12, setAnchor);
		g.restore();
	}

	static void inputMainMenu(int key) {
		// Acts only on confirm and uses the item chosen earlier by touch.
		switch (key) {
		case KEY_LEFT_BUTTON:
			switch (pointMainMenu) {
			case 0:
				pointMainMenu = 0;
				changeMainState(LOADING);
				break;
			case 1:
				changeMainState(RANKING);
				break;
			case 2:
				changeMainState(HELP);
				break;
			case 3:
				changeMainState(ABOUT);
				break;
			}
			break;
		}
	}

	// HELP ABOUT OPTION
	static void buttonDraw(Graphics g) {
		// Draws the button bitmap at the bottom-right corner coordinates.
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.drawImage(button, SCREEN_W, SCREEN_H, 40);
	}

	static void drawOption(Graphics g) {
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		// The volume marker's x is 36 + volumesetting / 10 * 13 in integer steps; for example, 45
		// gives 36 + 4 * 13 = 88.
		Others.drawClip(g, 0, 36, 72, 18, 82, 35, mainmenu[0]);

		int setAnchor = 20;
		g.drawImage(mainmenu[3], 13, 162, setAnchor);
		g.drawImage(mainmenu[4], 36 + Sound.volumesetting / 10 * 13, 158, setAnchor);
		buttonDraw(g);
	}

	static void inputOption(int keyCode) {
		switch (keyCode) {
		// Keeps vol_level between 0 and vol_Max_level before applying it.
		case KEY_LEFT:
			Sound.vol_level--;
			if (Sound.vol_level <= 0) {
				Sound.vol_level = 0;
			}
			Sound.setVolume(Sound.vol_level);
			break;
		case KEY_RIGHT:
			Sound.vol_level++;
			if (Sound.vol_level >= Sound.vol_Max_level) {
				Sound.vol_level = Sound.vol_Max_level;
			}
			Sound.setVolume(Sound.vol_level);
			break;
		case KEY_RIGHT_BUTTON:
			changeMainState(MAINMENU);
			break;
		}
	}

	static void drawHelp(Graphics g) {
		// The title is the middle third of mainmenu[9]. Text lines follow 32 pixels apart from y
		// 133, so the ninth line sits at y 389.
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.drawImage(anykey[1], SCREEN_W / 2, 0, 17);
		Others.drawRegion(g, 0, mainmenu[9].getHeight() / 3
				* 1, mainmenu[9].getWidth(), mainmenu[9]
				.getHeight() / 3, (SCREEN_W - mainmenu[9]
				.getWidth()) / 2, 24, 0, mainmenu[9]);
		g.setColor(-5976331);
		for (int i = 0; i < helpStr.length; i++) {
			g.drawString(helpStr[i], SCREEN_W / 2, i * 32 + 133, 17);
		}
		buttonDraw(g);
	}

	static void inputHelp(int keyCode) {
		switch (keyCode) {
		case KEY_RIGHT_BUTTON:
			changeMainState(MAINMENU);
			break;
		}
	}

	static void fontEffect(Graphics g, String str,
			int x, int y, int outlineColor, int fillColor,
			int anchor) {
		// Draws the string at the eight surrounding one-pixel offsets in the outline color, then
		// once on top in the fill color.
		g.setColor(outlineColor);
		g.drawString(str, x + 1, y,
				anchor);
		g.drawString(str, x - 1, y,
				anchor);
		g.drawString(str, x, y - 1,
				anchor);
		g.drawString(str, x, y + 1,
				anchor);
		g.drawString(str, x + 1, y + 1,
				anchor);
		g.drawString(str, x + 1, y - 1,
				anchor);
		g.drawString(str, x - 1, y - 1,
				anchor);
		g.drawString(str, x - 1, y + 1,
				anchor);
		g.setColor(fillColor);
		g.drawString(str, x, y, anchor);
	}

	static void drawAbout(Graphics g) {
		// Same layout as drawHelp, using the bottom third of mainmenu[9] for the title.
		int setAnchor = 17;
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.drawImage(anykey[1], SCREEN_W / 2, 0, setAnchor);
		Others.drawRegion(g, 0, mainmenu[9].getHeight() / 3
				* 2, mainmenu[9].getWidth(), mainmenu[9]
				.getHeight() / 3, (SCREEN_W - mainmenu[9]
				.getWidth()) / 2, 24, 0, mainmenu[9]);
		g.setColor(-1);
		for (int i = 0; i < aboutStr.length; i++) {
			g.drawString(aboutStr[i], SCREEN_W / 2, i * 32 + 133, setAnchor);
		}
		buttonDraw(g);
	}

	static void drawRanking(Graphics g) {
		// Uses the top third of mainmenu[9] for the title. The five scores are centred near x 380,
		// 51 pixels apart from y 143.
		int setAnchor = 17;
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.drawImage(anykey[1], SCREEN_W / 2, 0, setAnchor);
		Others.drawRegion(g, 0, mainmenu[9].getHeight() / 3
				* 0, mainmenu[9].getWidth(), mainmenu[9]
				.getHeight() / 3, (SCREEN_W - mainmenu[9]
				.getWidth()) / 2, 24, 0, mainmenu[9]);
		g.drawImage(mainmenu[11], SCREEN_W / 2 - 5, 22, setAnchor);
		for (int i = 0; i < topScore.length; i++) {
			drawNums(g, topScore[i], SCREEN_W / 2 - 20, i * 51 + 143, mainmenu[12]);
		}
		buttonDraw(g);
	}

	static void drawQuit(Graphics g) {
		int setAnchor = 17;
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.setColor(-12829892);
		g.drawString("是否结束游戏？", SCREEN_W / 2, 160, setAnchor);
		g.drawString("是", 10, 470, 36); // 左键
		g.drawString("否", 790, 470, 40); // 右键
	}
	
	static void drawLoading(Graphics g) {
		// Progress grows 4 per frame while Others is still loading and 25 once it is done. It is
		// held at 800 until loading ends, and only when it passes 800 with loading done does the
		// state become GAME. If loading is already done at the start, that takes 33 frames (825 >
		// 800).
		if (Others.loadingFlag) {
			loadingCount += 4;
		} else {
			loadingCount += 25;
		}

		g.drawImage(anykey[1], 0, 0, 20);
		g.drawImage(loading[1], 287, 180, 20);
		// Draws from zero to five dots, cycling with the frame counter.
		for (int i = 0; i < flash_count(6); i++) {
			g.drawImage(loading[0], i * 23 + 408, 203, 20);
		}
		if (loadingCount > 800) {
			if (Others.loadingFlag) {
				loadingCount = 800;
			} else {
				changeMainState(GAME);
			}
		}
	}

	static void loadGameRes() {
		// The caozuo images load only while the page sequence is still pending, since inputGame
		// drops them after the last page.
		Actor.loadActor(0);
		Enemy.loadEnemy();
		Prop.loadPropRes();
		Map.loadMapRes();
		Bullet.loadBullet();
		Effect.loadEffect();
		Cloud.loadCloudRes();
		Wispers.loadWispers();
		int[] caozuoId;
		if (caozuoFlag) {
			caozuoId = new int[] { R.drawable.c0, R.drawable.c1, R.drawable.c2,
					R.drawable.c3, R.drawable.c4, R.drawable.c5, R.drawable.c6,
					R.drawable.c7 };
			for (int i = 0; i < caozuoId.length; i++) {
				if (caozuo[i] == null) {
					caozuo[i] = createImage(caozuoId[i]);
				}
			}
		}

		int[] game_2Id = new int[] { R.drawable.g0, R.drawable.g1,
				R.drawable.g2, R.drawable.g3, R.drawable.g4, R.drawable.g5,
				R.drawable.g6, R.drawable.g7, R.drawable.g8, R.drawable.g9,
				R.drawable.g10, R.drawable.g11, R.drawable.g12, R.drawable.g13,
				R.drawable.g14, R.drawable.g15, R.drawable.g16 };
		for (int i = 0; i < game_2Id.length; i++) {
			if (game_2[i] == null) {
				game_2[i] = createImage(game_2Id[i]);
			}
		}

		int[] gamemenuId = new int[] { R.drawable.gm0, R.drawable.gm1,
				R.drawable.gm2 };
		for (int i = 0; i < gamemenuId.length; i++) {
			if (gamemenu[i] == null) {
				gamemenu[i] = createImage(gamemenuId[i]);
			}
		}

		int[] propId = new int[] { R.drawable.prop0, R.drawable.prop1, 
				R.drawable.prop2, R.drawable.prop3, R.drawable.prop4,
				R.drawable.prop5, R.drawable.prop6 };
		for (int i = 0; i < propId.length; i++) {
			if (propItem[i] == null) {
				propItem[i] = createImage(propId[i]);
			}
		}
	}

	static void initScene() {
		// Resets a round. flag_10 caches whether item 1 is bought, and bulletNum starts at 10
		// unless Others.loadBulletNum replaces it. Every pooled object is marked dead so nothing
		// carries over.
		flag_10 = MyActivity.iap.isItemBuyed(1);
		score = 0;
		hp = maxHp;
		bulletNum = 10;
		Others.loadBulletNum();
		milk = 1;
		Actor.wudiCount = 0;
		Map.lastX = 0;
		Map.screenX = 0;
		failFlag = false;
		buyFlag = false;
		askRevive = false;
		
		Prop.powerupFlag = false;
		Prop.fastFlag = false;
		Prop.springFlag = false;

		actor.init();
		Map.createFlat(true);
		for (int i = 0; i < Prop.prop.length; i++) {
			Prop.prop[i].isAlive = false;
		}
		for (int i = 0; i < Enemy.enemy.length; i++) {
			Enemy.enemy[i].isAlive = false;
		}
		for (int i = 0; i < Bullet.bullet.length; i++) {
			Bullet.bullet[i].isAlive = false;
		}
		for (int i = 0; i < Effect.effect.length; i++) {
			Effect.effect[i].isAlive = false;
		}
		for (int i = 0; i < Wispers.wispers.length; i++) {
			Wispers.wispers[i].isAlive = false;
		}
	}

	static void drawGame(Graphics g) {
		// Draw order matters: the map, then props, enemies and bullets, then the status bar. The
		// actor is drawn over the status bar, and effects come last.
		g.save();
		Map.drawMap(g);
		g.restore();
		g.save();
		Prop.drawProp(g);
		Enemy.drawEnemy(g);
		Bullet.drawBullet(g);
		drawStatus(g);
		actor.drawActor(g);
		if (Prop.powerupFlag){
			drawPowerupEffect(g);
		}
		Prop.drawPropMessage(g);
		Effect.drawEffect(g);
		g.restore();
	}

	// caozuoFlag
	static void drawCaoZuo(Graphics g) {
		// The game is drawn underneath, then the current page on top. Every frame caozuoCount
		// drops by 100. During a slide it runs to -900 after nine frames, jumps to 800 with the
		// next page, and falls back to 0, where it rests. The prompt blinks only while the page is
		// at rest.
		drawGame(g);
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.save();
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.drawImage(caozuo[caozuoIndex], caozuoCount + SCREEN_W / 2, 60, 17);
		// Four dots, with the one for the current page highlighted.
		for (int i = 0; i < 4; i++) {
			g.drawImage(caozuo[6], i * 50 + 310, 390, 20);
			if (i == caozuoIndex) {
				g.drawImage(caozuo[7], i * 50 + 310, 390, 20);
			}
		}
		caozuoCount -= 100;
		if (caozuoSlip) {
			if (caozuoCount < -800) {
				caozuoSlip = false;
				caozuoCount = 800;
				caozuoIndex++;
			}
		} else {
			if (caozuoCount <= 0) {
				caozuoCount = 0;
			}
		}
		if (flash_count(10) < 5 && caozuoCount == 0) {
			g.drawImage(caozuo[5], SCREEN_W / 2, 420, 17);
		}
		g.restore();
	}

	static void drawStatus(Graphics g) {
		// The health bar clips the full bar to hp pixels from x 100; for example, hp 105 shows its
		// left half. Item icon 1 is hidden once flag_10 is set. The jump button image depends on
		// actor.status and pressFlag1.
		int setAnchor = 20;
		int setX = 100;
		g.save();
		g.setClip(0, 0, SCREEN_W, SCREEN_H);

		g.restore();

		g.drawImage(game_2[0], setX, 15, setAnchor);
		g.save();
		g.setClip(setX, 23, hp, SCREEN_H);
		g.drawImage(game_2[1], setX, 15, setAnchor);
		g.restore();
		g.save();
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.restore();

		for (int i = 0; i < propItem.length; i++) {
			if (!flag_10 || i != 1){
				g.drawImage(propItem[i], i * 56 + 210, 420, setAnchor);
			}
		}

		drawNums(g, score, 640, 0, game_2[4]);
		g.drawImage(game_2[2], (SCREEN_W - 18) - game_2[2].getWidth(), 18, setAnchor);
		g.drawImage(game_2[5], 8, 100, setAnchor);
		
		drawNums(g, bulletNum, 88, 124, game_2[4]);
		
		if (pressFlag0){
			g.drawImage(game_2[8], SCREEN_W, SCREEN_H, 40);
		}else{
			g.drawImage(game_2[3], SCREEN_W, SCREEN_H, 40);
		}
		if (actor.status == Actor.ACTION_DOUBLEJUMP || actor.status == Actor.ACTION_FLY) {
			if (pressFlag1){
				g.drawImage(game_2[9], 0, SCREEN_H, 36);
			}else{
				g.drawImage(game_2[13], 0, SCREEN_H, 36);
			}
		}else{
			if (actor.status == Actor.ACTION_JUMP){
				g.drawImage(game_2[12], 0, SCREEN_H, 36);
			}else{
				g.drawImage(game_2[6], 0, SCREEN_H, 36);
			}
		}
		if (optionFlag) {
			drawOptionBar(g);
		}
		g.drawImage(mainmenu[2], 13, 8, 20);
	}
	
	static void drawPowerupEffect(Graphics g){
		// game_2[16] is a strip of six equal cells. One cell is drawn per frame, centred on
		// actor.x and on the actor's vertical middle, with Map converting to screen coordinates.
		int x = actor.x - (game_2[16].getWidth() / 6) / 2;
		int y = actor.y - actor.height / 2 - game_2[16].getHeight() / 2;
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		int width = game_2[16].getWidth() / 6;
		Others.drawRegion(g, powerupFrame * width, 0, 
				game_2[16].getWidth() / 6, 
				game_2[16].getHeight(), 
				Map.getActualX(x), Map.getActualY(y), 0, game_2[16]);
		powerupFrame++;
		if (powerupFrame >= 6){
			powerupFrame = 0;
		}
	}
	
	static void drawRevive(Graphics g){
		// Minus binds tighter than shift, so this is (800 - width) / 2.
		int absX = SCREEN_W - game_2[10].getWidth() >> 1;
		int absY = (SCREEN_H - game_2[10].getHeight()) / 2;
		g.drawImage(game_2[10], absX, absY, 20);
		g.drawImage(game_2[14], absX + 34, absY + 150, 20);
		g.drawImage(game_2[15], absX + 248, absY + 150, 20);
	}
	
	static void drawGameFail(Graphics g){
		// Shows the final score and topScore[0], the best score after paiMing ran on entry.
		Map.drawMap(g);
		g.drawImage(game_2[7], (SCREEN_W - game_2[7].getWidth()) / 2, (SCREEN_H - game_2[7].getHeight()) / 2, 20);
		drawNums(g, score, 480, 153, game_2[11]);
		drawNums(g, topScore[0], 480, 207, game_2[11]);
	}
	
	static void inputGameFail(int key){
		// Confirm restarts a fresh round. Back opens the quit dialog, which can return here
		// through failFlag.
		if(key == KEY_LEFT_BUTTON){
			initScene();
			changeMainState(GAME);
		}
		if (key == KEY_RIGHT_BUTTON){
			changeMainState(GAMEMENU);
			changeGameMenuState(MenuQuit);
		}
	}
	
	static void drawNums(Graphics g, int num, int x, int y, Bitmap image){
		// The image holds ten equal digit cells, 0 to 9, and the number is centred on x. For
		// example, with 20-pixel cells, 305 draws at x-20, x and x+20. Negative numbers draw
		// nothing.
		int setWidth = image.getWidth() / 10;
		int setHeight = image.getHeight();
		if (num >= 0){
			String tempNum = String.valueOf(num);
			for (int i = 0; i < tempNum.length(); i++){
				Others.drawRegion(g,
						Integer.parseInt(tempNum.substring(i, i + 1)) * setWidth, 
						0, setWidth, setHeight, i * setWidth - ((tempNum.length() - 1) * setWidth >> 1) + x, 
						y, 0, image);
			}
		}
	}
	
	static void inputQuit(int key){
		// Confirm stops the music and ends the run loop; back returns to the main menu.
		if (key == KEY_LEFT_BUTTON){
			Sound.stopMusic();
			runningFlag = false;
		}
		if(key == KEY_RIGHT_BUTTON){
			changeMainState(MAINMENU);
		}
	}

	static void inputGame(int keyDown, int keyUp) {
		// During the page sequence, confirm starts a slide only when the page is at rest. On page
		// 3 it ends the sequence, clears the held key so the actor does not receive it, and drops
		// the page images. Otherwise, keys go to the actor unless a revive prompt is up.
		if (caozuoFlag) {
			if (keyDown == KEY_LEFT_BUTTON) {
				if (caozuoCount == 0) {
					caozuoSlip = true;
				}
				if (caozuoIndex == 3) {
					caozuoFlag = false;
					Key[3] = 0;
					keyCode = 0;
					for (int i = 0; i < caozuo.length; i++) {
						caozuo[i] = null;
					}
					return;
				}
			}
		} else {
			if (!askRevive) {
				actor.input(keyDown, keyUp);
			}
		}
	}

	static void changeGameMenuState(byte state) {
		gameMenuState = state;
	}

	static void drawGameMenu(Graphics g) {
		// The running game is drawn under a translucent black layer (alpha 0x99).
		drawGame(g);
		g.setColor(0x99000000); 
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		switch (gameMenuState) {
		case MenuOpen:
			g.drawImage(gamemenu[1], (SCREEN_W - gamemenu[1].getWidth()) / 2,
					(SCREEN_H - gamemenu[1].getHeight()) / 2, 20);
			// Three 44-pixel label strips from gamemenu[0], 50 apart from y 168, lining up with
			// gmRect0 to gmRect2.
			for (int i = 0; i < 3; i++) {
				Others.drawClip(g, 0, i * 44,
					154, 44, 
					(SCREEN_W - gamemenu[0].getWidth()) / 2, i * 50 + 168, gamemenu[0]);
			}
			g.setColor(-16777216);
			break;
		case MenuHelp:
			drawHelp(g);
			g.setColor(-16777216);
			break;
		case MenuQuit:
			g.setColor(-16777216);
			g.drawImage(gamemenu[1], (SCREEN_W - gamemenu[1].getWidth()) / 2,
					(SCREEN_H - gamemenu[1].getHeight()) / 2, 20);
			g.drawImage(gamemenu[2], (SCREEN_W - gamemenu[2].getWidth()) / 2, 139, 20);
		}
	}

	static void inputGameMenu(int key) {
		// In MenuOpen, up and down move the pointer cyclically over 0 to 3. Quit's confirm resets
		// the pointer and the sub-state before returning to the main menu.
		switch (gameMenuState) {
		case MenuOpen:
			switch (key) {
			case KEY_UP:
				pointGameMenu = Others.pointMoveDecreaseCyc(0, 3, pointGameMenu);
				break;
			case KEY_DOWN:
				pointGameMenu = Others.pointMoveAddCyc(0, 3, pointGameMenu);
				break;
			case KEY_LEFT_BUTTON:
				switch (pointGameMenu) {
				case 0: // 返回游戏
					changeMainState(GAME);
					break;
				case 1:
					changeGameMenuState(MenuSet);
					break;
				case 2:
					changeGameMenuState(MenuHelp);
					break;
				case 3:
					changeGameMenuState(MenuQuit);
					break;
				}
				break;
			case KEY_RIGHT_BUTTON:
				pointGameMenu = 0;
				changeMainState(GAME);
				break;
			}
			break;
		case MenuSet: // 设置
			switch (key) {
			case KEY_LEFT:
				Sound.vol_level--;
				if (Sound.vol_level <= 0) {
					Sound.vol_level = 0;
				}
				Sound.setVolume(Sound.vol_level);
				break;
			case KEY_RIGHT:
				Sound.vol_level++;
				if (Sound.vol_level >= Sound.vol_Max_level) {
					Sound.vol_level = Sound.vol_Max_level;
				}
				Sound.setVolume(Sound.vol_level);
				break;
			case KEY_LEFT_BUTTON:
			case KEY_RIGHT_BUTTON:
				changeGameMenuState(MenuOpen);
				break;
			}
			break;
		case MenuHelp:
			switch (key) {
			case KEY_RIGHT_BUTTON:
				changeGameMenuState(MenuOpen);
				break;
			}
			break;
		case MenuQuit:
			if (key == KEY_LEFT_BUTTON) {
				pointGameMenu = 0;
				changeGameMenuState(MenuOpen);
				changeMainState(MAINMENU);
				if (Sound.musicStartFlag){
					Sound.startMusic(MAINMENU);
				}
			}
			if (key == KEY_RIGHT_BUTTON) {
				// After a game over, cancelling here goes back to the fail screen rather than the
				// menu, without placing the same score into the top five again.
				if (failFlag){
					mainState = GAMEFAIL;
				}else{
					// 取消
					changeGameMenuState(MenuOpen);
				}
			}
			break;
		}
	}
	
	static void drawPause(Graphics g){
		g.setColor(-16777216);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
		g.setColor(-1);
		g.drawString("暂停中，触摸屏幕继续", SCREEN_W / 2, 160, 17);
	}

	static void input() {
		// Latches this frame's key. Clearing slot 2 makes Key[1] a one-frame press, while Key[0]
		// keeps the held key. Exceptions from the handlers are printed, and the frame carries on.
		Key[1] = Key[2];
		Key[0] = Key[3];
		Key[2] = 0;
		try {
			switch (mainState) {
			case SOUND: inputSound(Key[1]);
				break;
			case ANYKEY:
				if (Key[1] != 0) {
					changeMainState(MAINMENU);
				}
				break;
			case MAINMENU: inputMainMenu(Key[1]);
				break;
			case OPTION: inputOption(Key[1]);
				break;
			case GAME:
				pressFlag0 = false;
				pressFlag1 = false;
				inputGame(Key[1], Key[0]);
				break;
			case GAMEMENU:
				inputGameMenu(Key[1]);
				break;
			case QUIT:
				inputQuit(Key[1]);
				break;
			case HELP:
			case ABOUT:
			case NORECORD:
			case RANKING:
				if (Key[1] == KEY_RIGHT_BUTTON) {
					changeMainState(MAINMENU);
				}
				break;
			case GAMEFAIL: inputGameFail(Key[1]);
				break;
			}
		} catch (Exception ex) {
			System.out.println("input ex = " + ex + " mainState = " + mainState);
		}
	}

	// dir:0 尖端朝上 1 尖端朝下 2 尖端朝左 3 尖端朝右
	static void triangleDraw(Graphics g, int x, int y, int dir, int color, int size) {
		// Draws a filled triangle one line at a time, size lines in all, with the tip at (x, y).
		// For example, dir 0 widens downward, so line i spans x - i to x + i.
		g.setColor(color);
		switch (dir) {
		case 0:
			for (int i = 0; i < size; i++) {
				g.drawLine(x - i, y + i, x + i, y + i);
			}
			break;
		case 1:
			for (int i = 0; i < size; i++) {
				g.drawLine(x - i, y - i, x + i, y - i);
			}
			break;
		case 2:
			g.setColor(color);
			for (int i = 0; i < size; i++) {
				g.drawLine(x + i, y - i, x + i, y + i);
			}
			break;
		case 3:
			g.setColor(color);
			for (int i = 0; i < size; i++) {
				g.drawLine(x - i, y - i, x - i, y + i);
			}
			break;
		}
	}

	static int flash_count(int n) {
		// For example, n = 20 gives 0 to 19, so drawAnyKey shows its prompt in 10 of every 20
		// frames.
		return flash_count % n;
	}

	static void update() {
		// Only LOGO and GAME have per-frame logic; every other screen changes only on input.
		flash_count++;
		switch (mainState) {
		case LOGO: updateLogo();
			break;
		case GAME:
			updateGame();
			break;
		}

	}
	
	static void updateGame(){		
		// While the page sequence shows, only Wispers animate. Otherwise, score rises 1 per frame
		// while the actor moves (2 with fastFlag), and every subsystem steps in a fixed order.
		if (caozuoFlag) {
			Wispers.updateWispers();
		} else {
			if (!buyFlag && !askRevive){
				if (actor.speedX != 0){
					score++;
					if (Prop.fastFlag){
						score++;
					}
				}
				actor.updateActor();
				Map.updateMap();
				Cloud.updateCloud();
				Enemy.updateEnemy();
				Prop.updateProp();
				Prop.updatePropMessage();
				Bullet.updateBullet();
				Effect.updateEffect();
				Wispers.updateWispers();
			}
		}
	}

	static int getTransType(int first, int second) {
		// Classifies the signs of two values, counting zero as non-negative: (+,+) gives 0, (+,-)
		// 1, (-,+) 2 and (-,-) 3.
		if (first >= 0 && second >= 0) {
			return 0;
		}
		if (first >= 0 && second < 0) {
			return 1;
		}
		if (first < 0 && second >= 0) {
			return 2;
		}
		return 3;
	}

	static short[] getImageData(int n, short[] table) {
		// n is 1-based and its sign is ignored. The result is a new array with the four values
		// starting at 4 * (|n| - 1); for example, n = -3 reads entries 8 to 11. n = 0 indexes
		// before the start and throws.
		short[] data = new short[4];
		int i = Math.abs(n) - 1;
		for (int k = 0; k < data.length; k++) {
			data[k] = table[(i << 2) + k];
		}
		return data;
	}

	static void drawAnyKey(Graphics g) {
		// Animates menuUd (see the field) and blinks the prompt.
		if (upOrDown) {
			menuUd -= 3;
		} else {
			menuUd += 3;
		}
		if (Math.abs(menuUd) >= 18){
			upOrDown = !upOrDown;
		}
		int setAnchor = 17;
		g.drawImage(anykey[0], 400, 0, setAnchor);
		if (flash_count(20) < 10) {
			g.drawImage(anykey[2], 400, 470, 33);
		}
	}

	static void backDraw(Graphics g) {
		g.setColor(-1);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
	}

	protected void paint(Graphics g) {
		// The scale is set first, so every draw routine can use 800x480 coordinates. Exceptions
		// are printed, which keeps the loop running.
		try {
			g.c.scale(rate_x, rate_y);
			g.setTextSize(30); // 字体
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
			switch (mainState) {
			case SOUND: drawSound(g);
				break;
			case ANYKEY: drawAnyKey(g);
				break;
			case MAINMENU: drawMainMenu(g);
				break;
			case LOADING: drawLoading(g);
				break;
			case OPTION: drawOption(g);
				break;
			case GAME:
				if (caozuoFlag) {
					drawCaoZuo(g);
				} else {
					drawGame(g);
				}
				break;
			case PAUSE:
				drawPause(g);
				break;
			case GAMEMENU:
				drawGameMenu(g);
				break;
			case QUIT:
				drawQuit(g);
				break;
			case HELP:
				drawHelp(g);
				break;
			case ABOUT:
				drawAbout(g);
				break;
			case RANKING:
				drawRanking(g);
				break;
			case GAMEFAIL:
				drawGameFail(g);
				break;
			}
		} catch (Exception ex) {
			System.out.println("paint ex = " + ex + " mainState = " + mainState);
		}
	}
	
	static void hideNotify() {
		// The guard keeps a repeated call from overwriting tempState with PAUSE, which would leave
		// nothing to return to.
		if (mainState != PAUSE){
			Sound.stopMusic();
			tempState = mainState;
			changeMainState(PAUSE);
		}
	}

	/**
	 * 游戏主循环，线程启动后循环执行
	 */
	@Override
	public void run() {
		// Each frame locks the canvas, runs input and update, draws only if a canvas was obtained,
		// and then sleeps out the rest of 50 ms. Input and update run even when the canvas is
		// null. The finally block posts the canvas even if something throws.
		while (runningFlag) {
			Canvas c = null;
			try {
				if (!stop) {
					long lasttime = System.currentTimeMillis();
					long time = System.currentTimeMillis();
					c = mSurfaceHolder.lockCanvas();
					g.setCanvas(c);
					input();
					update();
					if (c != null) {
						paint(g); // 绘制
					}
					time = System.currentTimeMillis() - time;
					if (time < 50) // 每帧至少50毫秒
					{
						try {
							Thread.sleep(50 - time);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			} finally {
				// 把绘制完成的内容放到画面上
				if (c != null) {
					mSurfaceHolder.unlockCanvasAndPost(c);
				}
			}
		}
		// Reached only after runningFlag goes false.
		this.exitGame();
	}

	/**
	 * 退出游戏的方法
	 */
	private void exitGame() {
		// Ends the whole process rather than just this view.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	private GestureDetector mGestureScanner;

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	/**
	 * 启动主类的启动线程方法
	 */
	private void startThread() {
		// Creates the thread object once and starts it only if it is not already running.
		System.out.println("<start thread>");
		runningFlag = true;
		if (thread == null) {
			thread = new Thread(this, "");
		}
		if (!thread.isAlive()) {
			thread.start();
		}
	}
}

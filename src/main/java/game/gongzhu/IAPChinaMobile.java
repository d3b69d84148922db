/*
 * Wraps the purchase SDK for the game's eight paid items, plus the analytics SDK, and keeps
 * purchase state in SharedPreferences. The constructor must run first: it registers the listener
 * with the SDK, shows a progress dialog and loads saved state. A purchase goes from buyDialogShow
 * to a confirm dialog on the UI thread, then to buy, which places the order.
 * billingSuccessCallback applies the item's effect to the game's static state, and the cancel
 * paths clear the revive prompt. The same preferences also hold an accumulated play time that
 * isTimeUp checks.
 */
package game.gongzhu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.chinaMobile.MobileAgent;

import mm.purchasesdk.Purchase;

public class IAPChinaMobile {

	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";

	public static Purchase purchase; // SDK实例

	private IAPListener mListener;
	private String mPaycode;
	String paycode = null;
	private int mProductNum = 1;

	private static final int PRODUCT_NUM = 1;

	/**
	 * The four ITEMS_ arrays are parallel: one index names the same item in each, and that index
	 * is what buy, buyDialog and billingSuccessCallback pass around.
	 */
	public static final String[] ITEMS_PAYCODE = { "YOUR_PAYCODE_01",
			"YOUR_PAYCODE_02", "YOUR_PAYCODE_03", "YOUR_PAYCODE_04",
			"YOUR_PAYCODE_05", "YOUR_PAYCODE_06", "YOUR_PAYCODE_07",
			"YOUR_PAYCODE_08", };

	public static final String[] ITEMS_NAME = { "原地复活", 	//0
			"10枚子弹", 		//1     
			"50枚子弹", 		//2     
			"能量槽满", 		//3  		  
			"超级弹跳", 		//4  		  
			"瞬间加速", 		//5  		  
			"全屏消亡", 		//6
			"主角无敌", 		//7
	};

	public static final float[] ITEMS_PRICE = { 0.01f, 0.1f, 2, 4, 6, 8, 10,
			12 };

	public static final boolean[] ITEMS_REPEAT = { false, false, true, true,
			false, true, true, true };

	/**
	 * Statuses are loaded by name from preferences, so renaming an entry of ITEMS_NAME loses its
	 * saved status.
	 */
	private boolean[] itemsStatus = new boolean[ITEMS_REPEAT.length];

	public IAPChinaMobile(Activity activity) {
		// activity is set first because the dialog and initializeTime both use it.
		this.activity = activity;
		IAPHandler mHandler = new IAPHandler(this);
		mListener = new IAPListener(this, mHandler);
		purchase = Purchase.getInstance();
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			purchase.init(activity, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		showProgressDialog();
		// This must come before any save, since it sets sp.
		initializeTime();
	}

	/**
	 * 计费成功回调函数
	 * */
	public void billingSuccessCallback(String paycode) {
		// paycode must be non-null. A code not in ITEMS_PAYCODE changes nothing, and a match runs
		// the switch for its index.
		for (int i = 0; i < ITEMS_PAYCODE.length; i++) {
			if (paycode.equals(ITEMS_PAYCODE[i])) {
				eventReport(activity, ITEMS_PAYCODE[i] + "_success");
				MyCanvas.buyFlag = false;
				saveItemsStatus(i);
				// 购买成功的物品效果
				switch (i) {
				case 0:// 原地复活
					Actor.fuhuojifeiflag = false;
					// The actor's x is kept across init, so the revive happens where the actor
					// was.
					int tempx = MyCanvas.actor.x;
					MyCanvas.askRevive = false;
					MyCanvas.actor.init();
					MyCanvas.actor.x = tempx;
					Prop.initPowerup(100);
					Sound.playSoundEffect(7);
					break;
				case 1:// 10枚子弹
					MyCanvas.bulletNum += 10;
					Sound.playSoundEffect(4);
					break;
				case 2:// 50枚子弹
					MyCanvas.bulletNum += 50;
					Sound.playSoundEffect(4);
					break;
				case 3:// 能量槽满
					MyCanvas.hp = 210;
					Sound.playSoundEffect(3);
					break;
				case 4:// 超级弹跳
					Prop.initSpringJump();
					Sound.playSoundEffect(7);
					break;
				case 5:// 瞬间加速
					Prop.initFastRun();
					Sound.playSoundEffect(0);
					break;
				case 6:// 全屏消亡
					Prop.killAllEnemy();
					break;
				case 7:// 主角无敌
					Prop.initPowerup(500);
					Sound.playSoundEffect(7);
					break;

				}

			}
		}
	}

	/**
	 * 取消计费回调函数
	 * */
	public void billingCancelCallback(String paycode) {
		MyCanvas.buyFlag = false;
		MyCanvas.askRevive = false;
		// The state change follows only a cancelled revive purchase.
		if (Actor.fuhuojifeiflag) {
			MyCanvas.changeMainState((byte) 15);
			Actor.fuhuojifeiflag = false;
		}
	}

	public void buy(final int index) {
		// The order is placed on the UI thread with the same listener given to init; exceptions
		// are printed and the game state is left unchanged.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					purchase.order(activity, ITEMS_PAYCODE[index], mListener);
				} catch (Exception e) {
					System.out.println("e=" + e);
					e.printStackTrace();
				}

			}
		});
	}

	private void saveItemsStatus(int index) {
		// Only items marked not repeatable, indices 0, 1 and 4, are written to preferences; the
		// others leave itemsStatus false.
		if (!ITEMS_REPEAT[index]) {
			// 非重复购买的商品,保存在本地.
			itemsStatus[index] = true;
			editor = sp.edit();
			editor.putBoolean(ITEMS_NAME[index], itemsStatus[index]);
			editor.commit();
		}
	}

	public boolean isItemBuyed(int index) {
		return itemsStatus[index];
	}

	/**
	 * 购买进度对话框
	 * */
	private ProgressDialog mProgressDialog;
	Activity activity;

	private void showProgressDialog() {
		if (null == mProgressDialog) {
			mProgressDialog = new ProgressDialog(activity);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}

		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * 解除进度框
	 * */
	public void dismissProgressDialog() {
		// Does nothing if the dialog was never created or is already hidden.
		if (null != mProgressDialog && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public long startTime;
	public long consumingTime;
	long consumingTimeSummation;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	Context ctx;

	/**
	 * 初始化本地存储.
	 * */
	public void initializeTime() {
		ctx = activity;
		sp = ctx.getSharedPreferences("SP", Context.MODE_PRIVATE);
		consumingTimeSummation = sp.getLong(TIME_KEY, 0);
		payFlag = sp.getBoolean(SMS_KEY, false);
		// 获取物品购买状态.
		for (int i = 0; i < itemsStatus.length; i++) {
			itemsStatus[i] = sp.getBoolean(ITEMS_NAME[i], false);
		}
	}

	public boolean isTimeUp() {
		// consumingTime is added on each call and is not cleared here. With a total of 170000 ms
		// and consumingTime 15000, the sum of 185000 passes the three-minute limit, is capped to
		// 180000 and saved; below the limit nothing is saved.
		consumingTimeSummation += consumingTime;
		boolean isTimeUp = false;
		if (consumingTimeSummation >= TIME_LIMIT) {
			isTimeUp = true;
			consumingTimeSummation = TIME_LIMIT;
			// 保存时间到本地储存.
			saveTime();
		}
		return isTimeUp;
	}

	/**
	 * 保存时间到本地.
	 * */
	public void saveTime() {
		editor = sp.edit();
		editor.putLong(TIME_KEY, consumingTimeSummation);
		editor.putBoolean(SMS_KEY, payFlag);
		editor.commit();
	}

	private boolean payFlag;

	public boolean isPayed(int index) {
		return payFlag;
	}
	static final long TIME_LIMIT = 1000 * 60 * 3;

	static final String TIME_KEY = "TIME_KEY";
	static final String SMS_KEY = "SMS_KEY";

	public void buyDialogShow(final int index) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				buyDialog(index);
			}
		});
	}

	/**
	 * 计费提示框
	 * */
	private void buyDialog(final int index) {
		// Java prints the float price, so item 2 reads as 购买《50枚子弹》需要2.0元.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("购买《" + ITEMS_NAME[index] + "》需要"
				+ ITEMS_PRICE[index] + "元");
		builder.setTitle(ITEMS_NAME[index]);

		builder.setPositiveButton("购买", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				onBuyButton(index);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				onCancleButton(index);
			}
		});

		builder.create().show();
	}

	private void onBuyButton(int index) {
		buy(index);
	}

	private void onCancleButton(int index) {
		// Only declining the revive item has an effect: it clears the revive prompt and moves the
		// game to main state 15.
		switch (index) {
		case 0:
			MyCanvas.askRevive = false;
			Actor.fuhuojifeiflag = false;
			MyCanvas.changeMainState((byte) 15);
			break;
		}
	}

	public void exit() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				exitDialog();
			}
		});
	}

	private void exitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("是否退出游戏？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// System.exit ends the process after the activity is finished.
				activity.finish();
				System.exit(0);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	// ------------------------------APIcall--------------------------------

	/**
	 * 数据采集控制位
	 * */
	boolean dataUflag = false;

	/**
	 * onPause
	 * */
	public void onPause(Activity activity) {
		// dataUflag starts false, so the analytics calls here and below run only once it is set;
		// their exceptions are printed, not thrown.
		if (dataUflag) {
			try {
				MobileAgent.onPause(activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * onResume
	 * */
	public void onResume(Activity activity) {
		if (dataUflag) {
			try {
				MobileAgent.onResume(activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * eventReport
	 * */
	public void eventReport(Activity activity, String eventId) {
		if (dataUflag) {
			try {
				MobileAgent.onEvent(activity, eventId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}

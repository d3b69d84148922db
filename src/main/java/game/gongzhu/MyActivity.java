/*
 * Hosts the game's single MyCanvas view full screen in landscape and exposes itself and the
 * purchase helper through static fields. The static canvas survives activity recreation, so it is
 * reattached rather than rebuilt. onPause stops music and sets MyCanvas.stop, which onResume
 * clears.
 */
package game.gongzhu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class MyActivity extends Activity {

	public static MyActivity myActivity;
	static MyCanvas canvas;
	public static IAPChinaMobile iap;
	static boolean startFlag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		myActivity=this;
		// The title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);		//全屏		
		// Others saves and loads scores and bullet counts through this file, so it must be set
		// before any save or load.
		Others.sp = getSharedPreferences("et", MODE_PRIVATE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);	//横屏
		iap = new IAPChinaMobile(this);
		// A static canvas keeps game state across activity recreation and is built only on the
		// first create.
		if (canvas == null) {
			canvas = new MyCanvas(this);//调用MyCanvas类的构造方法
		} else if (canvas.getParent() != null) {
			// The old window still holds the reused canvas, so it is taken out of it first.
			((ViewGroup) canvas.getParent()).removeView(canvas);
		}	
		setContentView(canvas);
	}

	/**************************************************
	 * 震动语句
	 **************************************************/
	public void vibrateAction(int time) {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// The duration is in milliseconds and needs the vibrate permission.
		vibrator.vibrate(time);	//震动的时长
	}

	/**************************************************
	 * 弹出退出游戏的确认对话框
	 **************************************************/
	public void exit() {
		// Dialogs must be built on the UI thread, so exit can be called from any thread.
		runOnUiThread(new Runnable() {
			public void run() {
				exitDialog();
			}
		});
	}

	private void exitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
		builder.setMessage("退出游戏");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// Ending the process skips the normal activity lifecycle.
						System.exit(0);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void onPause() {
		super.onPause();
		//停止背景音乐
		startFlag=true;
		Sound.stopMusic();		
		MyCanvas.stop=true;
		MyCanvas.hideNotify();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Music is not restarted here.
		MyCanvas.stop=false;
		
	}
	
}

package game.gongzhu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Takes IAPListener's messages on the main thread. Message 10000 ends billing's start: the wait
 * dialog goes and the init result is printed.
 */
public class IAPHandler extends Handler {

	public static final int INIT_FINISH = 10000;

	private IAPChinaMobile context;

	public IAPHandler(IAPChinaMobile context) {
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case INIT_FINISH:
			context.dismissProgressDialog();
			System.out.println(msg.obj);
			break;
		}
	}
}

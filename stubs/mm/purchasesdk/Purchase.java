/*
 * Stand-in for the billing SDK, which cannot be had here. init reports its end at once, and every
 * order answers unpaid: no money can be taken, so nothing is granted. Only a test's own call to
 * setPaid makes an order answer paid.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {

	static final String INIT_FINISHED = "100";
	static final String NOT_PAID = "401";
	static final String PAID = "1030000";

	private static Purchase instance;

	private boolean paid;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_FINISHED);
	}

	/** For tests only: the answer that the following orders give. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		if (paid) {
			HashMap<String, String> result = new HashMap<String, String>();
			result.put("Paycode", paycode);
			listener.onBillingFinish(PAID, result);
		} else {
			listener.onBillingFinish(NOT_PAID, null);
		}
	}

	public static String getReason(String code) {
		if (INIT_FINISHED.equals(code)) {
			return "初始化完成";
		}
		if (PAID.equals(code)) {
			return "订购成功";
		}
		if (NOT_PAID.equals(code)) {
			return "未付费：没有可用的计费服务";
		}
		return "未知结果 " + code;
	}
}

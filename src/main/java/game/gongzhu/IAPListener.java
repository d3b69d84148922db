/*
 * Receives the purchase library's callbacks, turns each status code and result map into a readable
 * result string, and forwards the outcome. Initialization results are posted as a message to the
 * shared IAPHandler, and billing results go to billingSuccessCallback or billingCancelCallback on
 * the IAPChinaMobile owner. The billing, query and unsubscribe callbacks each end by calling
 * dismissProgressDialog, so a dialog shown before a request closes whatever the result.
 */
package game.gongzhu;

import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {

	private final String TAG = "IAPListener";
	private IAPChinaMobile context = null;
	private IAPHandler iapHandler;

	/**
	 * context receives billing callbacks and dialog dismissal; iapHandler receives the init
	 * message.
	 */
	public IAPListener(IAPChinaMobile context, IAPHandler iapHandler) {
		this.context = context;
		this.iapHandler = iapHandler;
	}

	/**
	 * 购买完成之前调用
	 */
	public void onBeforeApply() {
	}

	/**
	 * 购买完成之后调用
	 */
	public void onAfterApply() {

	}

	public void onBeforeDownload() {
	}

	/**
	 * 下载应用之后调用
	 */
	public void onAfterDownload() {
	}

	public void onInitFinish(String code) {
		Log.d(TAG, "Init finish, status code = " + code);
		// 初始化结果

		Message message = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
		// Purchase.getReason turns the raw code into text; sendToTarget queues the message to the
		// handler's looper thread.
		String result = "初始化结果：" + Purchase.getReason(code);
		message.obj = result;
		message.sendToTarget();
	}

	public void onBillingFinish(String code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";

		iapHandler.obtainMessage(10001);

		// Stays null unless a successful result map has a Paycode entry, so the cancel branch
		// always passes null.
		String paycode = null;
		// 表示订购成功的代码包括1030000、1020000、1090003
		if ("1030000".equalsIgnoreCase(code)
				|| "1020000".equalsIgnoreCase(code)
				|| "1090003".equalsIgnoreCase(code)) {
			{
				if (arg1 != null) {
					// 单笔购买剩余时间
					String leftday = (String) arg1.get("LeftDay");
					// Each optional field is appended only when present and not blank, so a map
					// holding only OrderId A1 yields the success text plus ",OrderID ： A1".
					if (leftday != null && leftday.trim().length() != 0)
						result = result +"," +"剩余时间 ： "+ leftday;

					// 本次交易的OrderID
					String orderID = (String) arg1
							.get("OrderId");
					if (orderID != null && orderID.trim().length() != 0)
						result = result +"," +"OrderID ： "+ orderID;

					// 订购代码
					paycode = (String) arg1.get("Paycode");
					if (paycode != null && paycode.trim().length() != 0)
						result = result + "," + "Paycode"
								+ ":" + paycode;
					// 交易ID
					String tradeID = (String) arg1
							.get("TradeID");
					if (tradeID != null && tradeID.trim().length() != 0)
						result = result + "," + "tradeID"
								+ ":" + tradeID;

					// 交易类型
					String ordertype = (String) arg1
							.get("OrderType");
					if (ordertype != null && ordertype.trim().length() != 0)
						result = result + "," + "ORDERTYPE"
								+ ":" + ordertype;
				}
				// Success is reported even when the map is null.
				context.billingSuccessCallback(paycode);
			}

		} else {
			context.billingCancelCallback(paycode);
			// Any other code replaces the success text with the library's reason.
			result = "订购结果：" + Purchase.getReason(code);
		}

		context.dismissProgressDialog();
		System.out.println(result);
	}

	public void onQueryFinish(String code, HashMap arg1) {
		Log.d(TAG, "license finish, status code = " + code);
		String result = "查询成功,该商品已购买";
		iapHandler.obtainMessage(10002);

		// A non-zero compareTo means the code is anything but 1050000, the only code taken as
		// already purchased.
		if (code.compareTo("1050000") != 0) {
			result = "查询结果：" + Purchase.getReason(code);

		} else {
			String leftday = (String) arg1.get("LeftDay");
			if (leftday != null && leftday.trim().length() != 0)
				result = result +"," +"剩余时间 ： "+ leftday;

			String orderID = (String) arg1.get("OrderId");
			if (orderID != null && orderID.trim().length() != 0)
				result = result +"," +"OrderID ： "+ orderID;

			String paycode = (String) arg1.get("Paycode");
			if (paycode != null && paycode.trim().length() != 0)
				result = result + "," + "Paycode" + ":"
						+ paycode;

		}
		System.out.println(result);
		context.dismissProgressDialog();
	}

	public void onUnsubscribeFinish(String code) {
		String result = "退订结果：" + Purchase.getReason(code);
		System.out.println(result);
		context.dismissProgressDialog();
	}
}

/*
 * Handles the reply to a CMGE order request. On response code zero it reads order_id from the JSON
 * data, joins it with the game id into a callback string, and posts a CmgePurchaseTask carrying
 * server, role, amount and handler to the UI thread; any other code, or unreadable data, shows a
 * toast and closes the purchase.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

class CmgeOrderListener implements Beldelin.GetOrderListener {
	private final String gameId;
	private final Context context;
	private final int serverId;
	private final String serverName;
	private final int roleId;
	private final String roleName;
	private final int amount;
	private final Handler handler;
	
	CmgeOrderListener(String gameId, Context context, int serverId, String serverName, int roleId, String roleName,
			int amount, Handler handler) {
		this.gameId = gameId;
		this.context = context;
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleId = roleId;
		this.roleName = roleName;
		this.amount = amount;
		this.handler = handler;
	}
	
	public void onComplete(int responseCode, String errorMsg, BeldelinDataEntity beldelinDataEntity) {
		if (0 == responseCode) {
			String json = beldelinDataEntity.getData();
			try {
				JSONObject data = BeldelinUtil.parseJson(json);
				final String orderId = data.getString("order_id");
				// Order id and game id are joined by three underscores, so order 1001 and game g7
				// give 1001___g7.
				final String callbackInfo = orderId + "___" + gameId;
				
				((Activity) context).runOnUiThread(new CmgePurchaseTask(this, serverId, serverName, roleId, roleName, amount,
						callbackInfo, handler));
			} catch (JSONException e) {
				BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
				Beldelin.purchaseClose("生成订单失败，请稍后再试");
			}
		} else {
			BeldelinToastUtil.showMessage(context, errorMsg);
			Beldelin.purchaseClose(errorMsg);
		}
	}
	
	
}

/* Stand-in for Appota's payment server (https://api.appota.com), answered by the stand-in platform server. */
package standin;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in server's answer for Appota's server (https://api.appota.com/): the in-app result
 * check that AppotaSdkApi.checkInAppResult posts to /payment/inapp?access_token=<api key> with
 * the transaction's inapp_id. Appota's reply is {"error_code": n, "message": "...", "data": ...}:
 * 0 with the transaction only when the run set Appota's payments paid; the request is hit-logged
 * by PlatformServer.hits() like every request.
 */
public final class AppotaActs {

	private AppotaActs() {
	}

	public static void register() {
		PlatformServer.act("/payment/inapp", AppotaActs::checkInApp);
	}

	private static String checkInApp(Map<String, String> p) throws JSONException {
		String apiKey = p.get("access_token"), inAppId = p.get("inapp_id");
		if (apiKey == null || apiKey.isEmpty() || inAppId == null || inAppId.isEmpty()) {
			return new JSONObject().put("error_code", 1).put("message", "Invalid request").toString();
		}
		if (!StandIn.paid("appota")) {
			return new JSONObject().put("error_code", 2).put("message", "Transaction is not success").toString();
		}
		JSONObject data = new JSONObject().put("inapp_id", inAppId).put("status", "success");
		return new JSONObject().put("error_code", 0).put("message", "Success").put("data", data).toString();
	}
}

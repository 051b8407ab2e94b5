/* Stand-in for the Cocos2d-x engine's platform interface. */
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the engine's platform interface: the calls the native game makes into the platform
 * SDK that PlatformHelper.init registered.
 */
public interface IQdSDKAbstract {
	void _Qdinit(Activity context);

	void _Qdexit();

	void _QdopenLogin();

	void _QdsetUserInfo(int pid, int sid, int rid, String platformUserId, String platformUserName,
			String serverName, String roleName, int roleLevel, String extraInfo);

	void _Qdlogin(String username, String password, String stringParam, Object objParam);

	void _Qdlogout(String username);

	int _QdgetLoginState(String username);

	void _QdopenUserPanel();

	void _QdopenPay(int chargeId, int amount, int price, int pid, int sid, int rid, String platformUserId,
			String platformUserName, String serverName, String moneyName, float exchange, String roleName,
			String extra, String ext1, String ext2, String ext3);

	String _QdgetError(String username);

	String _QdgetChannelId();

	String _QdgetPlatformAppId();

	void _QdSendStatistic(int serverId, String name);

	void _QdplayAnimation();
}

/** Stand-in for UC Game SDK: the result of a login or payment, a code (0 for success) and its data. */
package cn.uc.gamesdk;

public interface UCCallbackListener {
	void callback(int code, String data);
}

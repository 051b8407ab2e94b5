/** Stand-in for the Baidu game adapter SDK: what its payment screen charges. */
package com.baidu.game.adapter;

public class PaymentInfo {
	int amount;
	String serverId, serverName, customInfo;

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}
}

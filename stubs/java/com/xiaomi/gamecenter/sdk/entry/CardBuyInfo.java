/** Stand-in for Xiaomi Game Center SDK: a recharge-card payment: the card's number, password and operator, the order and the amount. */
package com.xiaomi.gamecenter.sdk.entry;

public class CardBuyInfo {
	private final String num;
	private final String pass;
	private final String orderId;
	private final String customData;
	private final CardType cardType;
	private final int amount;

	public CardBuyInfo(String num, String pass, String orderId, String customData, CardType cardType, int amount) {
		this.num = num;
		this.pass = pass;
		this.orderId = orderId;
		this.customData = customData;
		this.cardType = cardType;
		this.amount = amount;
	}

	public String toString() {
		return cardType + " num=" + num + " pass=" + pass + " order=" + orderId + " amount=" + amount + " data="
				+ customData;
	}
}

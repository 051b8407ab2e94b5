package com.beldelin.platform.android;

/**
 * A row of the orderlist table: a store receipt the server has not yet accepted.
 */
public class BeldelinOrderListEntity {
	/**
	 * Every field is final, so a row is built once with all its columns and never changes.
	 */
	private final String uniqueId, userId, userName, orderDate, orderChannel;
	private final String orderInfo1, orderInfo2, orderInfo3, orderInfo4, orderInfo5;

	/**
	 * The arguments follow the field order: the five identity columns, then orderInfo1 to
	 * orderInfo5. Swapping two String arguments still compiles but stores the values in the wrong
	 * fields.
	 */
	public BeldelinOrderListEntity(String uniqueId, String userId, String userName, String orderDate,
			String orderChannel, String orderInfo1, String orderInfo2, String orderInfo3, String orderInfo4,
			String orderInfo5) {
		this.uniqueId = uniqueId;
		this.userId = userId;
		this.userName = userName;
		this.orderDate = orderDate;
		this.orderChannel = orderChannel;
		this.orderInfo1 = orderInfo1;
		this.orderInfo2 = orderInfo2;
		this.orderInfo3 = orderInfo3;
		this.orderInfo4 = orderInfo4;
		this.orderInfo5 = orderInfo5;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getOrderChannel() {
		return orderChannel;
	}

	public String getOrderInfo1() {
		return orderInfo1;
	}

	public String getOrderInfo2() {
		return orderInfo2;
	}

	public String getOrderInfo3() {
		return orderInfo3;
	}

	public String getOrderInfo4() {
		return orderInfo4;
	}

	public String getOrderInfo5() {
		return orderInfo5;
	}
}

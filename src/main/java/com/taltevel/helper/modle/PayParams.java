/*
 * Holds one purchase as five strings, set once in the constructor. The amount stays text: in
 * PayTest, "6" is posted as amount=6 to the pre-pay server and reaches the UC pay call as
 * amount=6.0, and attach travels on as customInfo.
 */
package com.taltevel.helper.modle;

/**
 * What the game pays for.
 */
public class PayParams {

	private String productId;
	private String productName;
	private String amount;
	/** The game's own extra info. */
	private String attach;
	private String goodsNum;

	public PayParams(String productId, String productName, String amount, String attach, String goodsNum) {
		this.productId = productId;
		this.productName = productName;
		this.amount = amount;
		this.attach = attach;
		this.goodsNum = goodsNum;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getAmount() {
		return amount;
	}

	public String getAttach() {
		return attach;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

}

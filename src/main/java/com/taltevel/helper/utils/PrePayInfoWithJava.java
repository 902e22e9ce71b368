/*
 * Extends the base form with product, sign and gateway fields, which PayTest sees posted as eight
 * keys.
 */
package com.taltevel.helper.utils;

import android.app.Activity;

/**
 * The java route's form: the server makes the order id.
 */
public class PrePayInfoWithJava extends PrePayInfo {

	public PrePayInfoWithJava(Activity activity, String productId, String productName, String productDesc, String amount, String goodsNum, String signType, String customInfo, String gatewayId) {
		// orderId is null here, so Helper never posts that key.
		super(activity, customInfo, amount, null);
		getPrePayInfo().put("productId", productId);
		getPrePayInfo().put("productName", productName);
		getPrePayInfo().put("productDesc", productDesc);
		getPrePayInfo().put("goodsNum", goodsNum);
		getPrePayInfo().put("signType", signType);
		getPrePayInfo().put("gatewayId", gatewayId);
	}

}

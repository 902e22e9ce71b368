/*
 * Carries the amount, developer attachment, product ID and order ID of a payment as strings. It
 * moves them between components either as an Android Parcel or as a JSON string. Parcel writing
 * and reading use the same fixed field order, so the two must change together.
 */
package com.taltevel.helper.callback;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltevel.helper.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值流程中的一些信息
 */
public class PayInfo implements Parcelable {

	/**
	 * 支付的总价
	 */
	private String amount = "0";
	/**
	 * 开发者自定义的附加信息
	 */
	private String attach = "";
	/**
	 * 商品ID
	 */
	private String productId = "";
	/**
	 * 订单号
	 */
	private String orderId = "";

	@Override
	public int describeContents() {

		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in the Parcel constructor; reordering either side
		// swaps field values on unparcel.
		dest.writeString(amount);
		dest.writeString(attach);
		dest.writeString(productId);
		dest.writeString(orderId);

	}

	/**
	 * Required static creator that Android uses to rebuild PayInfo objects from a Parcel and to
	 * allocate typed arrays.
	 */
	public static final Parcelable.Creator<PayInfo> CREATOR = new Parcelable.Creator<PayInfo>() {
		public PayInfo[] newArray(int size) {
			return new PayInfo[size];
		}

		public PayInfo createFromParcel(Parcel source) {
			return new PayInfo(source);
		}
	};

	private PayInfo(Parcel in) {
		amount = in.readString();
		attach = in.readString();
		productId = in.readString();
		orderId = in.readString();
	}

	/**
	 * Leaves attach at its default empty string.
	 */
	public PayInfo(String amount, String productId, String orderId) {
		this.amount = amount;
		this.productId = productId;
		this.orderId = orderId;
	}

	public PayInfo(String amount, String attach, String productId, String orderId) {
		this.amount = amount;
		this.attach = attach;
		this.productId = productId;
		this.orderId = orderId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * 将本类的值序列化为json字符串
	 */
	public String toJSONString() {
		// On a JSONException the stack trace is printed, and whatever fields were already put are
		// still serialized and returned.
		final JSONObject jObject = new JSONObject();
		try {
			jObject.put("amount", amount);
			jObject.put("attach", attach);
			jObject.put("productId", productId);
			jObject.put("orderId", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		final String json = jObject.toString();
		Logger.d("PayInfo : " + json);
		return json;
	}

	@Override
	public String toString() {
		return "PayInfo [amount=" + amount + ", attach=" + attach + ", productId=" + productId
				+ ", orderId=" + orderId + "]";
	}

}

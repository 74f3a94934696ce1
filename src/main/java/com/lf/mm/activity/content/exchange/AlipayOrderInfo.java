/*
 * The setters are the only writers here: setName fills the third value and setFee the fourth, and
 * the getters return them under their position names.
 */
package com.lf.mm.activity.content.exchange;

/**
 * 支付宝提现的一单：再加第三行姓名、第四行手续费和手续费说明
 */
public class AlipayOrderInfo extends OrderInfo {
	private String thirdValue;
	private String fourthValue;
	/** 手续费说明，AlipayOrderDialog 直接读 */
	String explain;

	public void setName(String name) {
		this.thirdValue = name;
	}

	public void setFee(String fee) {
		this.fourthValue = fee;
	}

	public void setFeeNote(String note) {
		this.explain = note;
	}

	public String getThirdValue() {
		return thirdValue;
	}

	public String getFourthValue() {
		return fourthValue;
	}
}

/*
 * Plain holder of two label and value rows: the setters call them amount and account, the getters
 * first and second, so setAmount feeds getFirstValue and setAccount feeds getSecondValue. Fields
 * left unset read as null.
 */
package com.lf.mm.activity.content.exchange;

/**
 * 确认框里的一单：第一行金额，第二行帐号
 */
public class OrderInfo {
	private String firstLabel;
	private String firstValue;
	private String secondLabel;
	private String secondValue;

	public void setAmountLabel(String label) {
		this.firstLabel = label;
	}

	public void setAmount(String amount) {
		this.firstValue = amount;
	}

	public void setAccountLabel(String label) {
		this.secondLabel = label;
	}

	public void setAccount(String account) {
		this.secondValue = account;
	}

	public String getFirstLabel() {
		return firstLabel;
	}

	public String getFirstValue() {
		return firstValue;
	}

	public String getSecondLabel() {
		return secondLabel;
	}

	public String getSecondValue() {
		return secondValue;
	}
}

/*
 * A plain holder of four strings, filled by setters and read by ExchangeConfirmDialog: the
 * amount's label and text, and the account's label and text. The dialog's exchange also sends the
 * account text as the account, so it must hold the account itself.
 */
package com.lf.mm.activity.content.exchange;

/**
 * What the exchange confirm dialog shows: the amount and the account, each with its label.
 */
public class ExchangeInfo {
	private String valueLabel;
	private String valueText;
	private String accountLabel;
	private String accountText;

	public void setValueLabel(String valueLabel) {
		this.valueLabel = valueLabel;
	}

	public void setValueText(String valueText) {
		this.valueText = valueText;
	}

	public void setAccountLabel(String accountLabel) {
		this.accountLabel = accountLabel;
	}

	public void setAccountText(String accountText) {
		this.accountText = accountText;
	}

	public String getValueLabel() {
		return valueLabel;
	}

	public String getValueText() {
		return valueText;
	}

	public String getAccountLabel() {
		return accountLabel;
	}

	public String getAccountText() {
		return accountText;
	}
}

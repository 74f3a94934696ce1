package com.lf.mm.activity.content.View.exchange;

/**
 * The host activity of the exchange pages: asks it to load the data of one page again.
 */
public interface DataRequestListener {

	void requestData(String page);
}

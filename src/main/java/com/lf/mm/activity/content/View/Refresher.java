/*
 * One-method callback that callers invoke to request a reload.
 */
package com.lf.mm.activity.content.View;

public interface Refresher {
	public void refresh();
}

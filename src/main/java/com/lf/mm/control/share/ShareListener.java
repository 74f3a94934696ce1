package com.lf.mm.control.share;

/**
 * The result of one share; the platform may be null when it is not known.
 */
public interface ShareListener {

	void onShareSuccess(SharePlatform platform);

	void onShareFail(SharePlatform platform);
}

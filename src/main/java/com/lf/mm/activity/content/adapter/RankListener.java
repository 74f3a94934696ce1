package com.lf.mm.activity.content.adapter;

/**
 * Told when a row of a ranking page is tapped: the page (0 exchanges, 1 income, 2 popular) and the
 * row's item.
 */
public interface RankListener {

	void onItemClick(int page, Object item);
}

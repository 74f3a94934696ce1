package com.lf.mm.view.tools;

/**
 * 需要刷新数据的activity或view实现此接口
 */
public interface DataRefreshListener {
	/**
	 * 刷新子对象数据
	 */
	public void refreshDatas();

}

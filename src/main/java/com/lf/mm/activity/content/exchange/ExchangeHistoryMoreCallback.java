/*
 * Handles a first-page reload. On success it resets pageIndex and posts message 2 with the
 * records, and unlike the next-page callback it does not read active. On error it only shows the
 * message as a long toast.
 */
package com.lf.mm.activity.content.exchange;

import android.os.Message;
import android.widget.Toast;

import com.lf.mm.control.callback.RequestCallback;

import java.util.List;

/**
 * 重新加载第一页数据的回调
 *
 */
final class ExchangeHistoryMoreCallback implements RequestCallback{
   private ExchangeHistory history;
	 
	   ExchangeHistoryMoreCallback(ExchangeHistory history) {
	    this.history = history;
	   }
	 
  @Override
  public final void onSuccess(Object result) {
    List records = (List)result;
    history.pageIndex = -1;
    Message message = history.handler.obtainMessage();
    message.what = 2;
    message.obj = records;
    history.handler.sendMessage(message);
  }
  
  @Override
  public final void onError(int errorCode, String errorMsg) {
    // pageIndex stays 0 here, a value that loadNextPage's guard still accepts.
    history.toastHelper.showToast(history, errorMsg, Toast.LENGTH_LONG);
   }
}

// Stand-in for the Domob offer-wall SDK: answers a points query (Double consumed, Double total) or a consume (Integer status, 1 = done).
package cn.dow.android.listener;

public interface DataListener {
	void onResponse(Object... args);

	void onError(String message);
}

// Stand-in for the maker's toast helper (lf.view.tools): shows one Toast at a time and cancels it.
package lf.view.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

	private Toast toast;

	/** A new message replaces the one still showing. */
	public void showToast(Context context, String text, int duration) {
		cancel();
		toast = Toast.makeText(context, text, duration);
		toast.show();
	}

	public void show(Context context, String text, int duration) {
		showToast(context, text, duration);
	}

	public void cancel() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}

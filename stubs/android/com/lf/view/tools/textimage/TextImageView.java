// Stand-in for the maker's rich text view (com.lf.view.tools): scrolls its header views and, below them, HTML content as rich text.
package com.lf.view.tools.textimage;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class TextImageView extends ScrollView {

	private LinearLayout content;
	private TextView contentText;

	public TextImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		contentText = new TextView(context);
		content.addView(contentText);
		addView(content);
	}

	/** Headers stack in the order they are added, above the content. */
	public void addHeaderView(View header) {
		content.addView(header, content.getChildCount() - 1);
	}

	public void setContent(String html, TextImageListener listener) {
		contentText.setText(Html.fromHtml(html));
	}
}

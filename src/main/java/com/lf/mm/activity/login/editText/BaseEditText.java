/*
 * Base for the login input fields. init is called from the constructor: it applies shared
 * centered, single-line, ellipsized styling, then installs the subclass's text watcher and
 * registers the field as its own focus listener. detachListeners undoes both registrations, using
 * the stored watcher.
 */
package com.lf.mm.activity.login.editText;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.mobi.tool.ResourceUtil;

public abstract class BaseEditText extends EditText implements
		View.OnFocusChangeListener {
	private TextWatcher watcher;

	public BaseEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public final void detachListeners() {
		removeTextChangedListener(watcher);
		setOnFocusChangeListener(null);
	}

	protected abstract TextWatcher createTextWatcher();

	protected void init() {
		setGravity(Gravity.CENTER);
		setSingleLine();
		setTextColor(getContext().getResources().getColor(ResourceUtil.getColorId( getContext(), "color_text_5")));
		setHintTextColor(getContext().getResources().getColor(ResourceUtil.getColorId( getContext(), "color_text_3")));
		setTextSize(20);
		setGravity(Gravity.CENTER);
		setEllipsize(TextUtils.TruncateAt.END);

		// This runs inside the superclass constructor, before subclass field initializers. A
		// subclass field assigned in init keeps its value only if it is declared without an
		// initializer; a field with one is overwritten after init returns.
		watcher = createTextWatcher();
		addTextChangedListener(watcher);
		setOnFocusChangeListener(this);
	}
}

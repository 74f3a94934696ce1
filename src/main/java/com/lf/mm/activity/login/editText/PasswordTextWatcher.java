/*
 * Text watcher for PasswordCheckEditText. It rejects any edit that leaves more than 20 characters
 * or anything other than letters and digits: it shows a toast, puts back the field's lastValidText
 * and places the cursor at selectionPosition. beforeTextChanged computes that cursor position from
 * the pre-edit text so that afterTextChanged can restore it.
 */
package com.lf.mm.activity.login.editText;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.mobi.tool.ResourceUtil;

import java.util.regex.Pattern;

final class PasswordTextWatcher  implements TextWatcher {
	private  PasswordCheckEditText editText;
	
	PasswordTextWatcher(PasswordCheckEditText editText){
		this.editText = editText;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Empty text is accepted without a message and forgets lastValidText, so cleared text is
		// never restored.
		if (s == null || s.length() == 0) {
			editText.lastValidText = null;
		} else if (s.length() > 20) {
			editText.toaster.showToast(editText.getContext(), editText.getResources()
					.getString(
							ResourceUtil.getStringId(editText.getContext(),
											"login_password_length_unlegall")),
					Toast.LENGTH_LONG);
			if (editText.lastValidText != null) {
				// setText re-enters this watcher with the old text, which passes and is stored
				// again.
				editText.setText(editText.lastValidText);
				editText.setSelection(editText.selectionPosition);
			} else {
				editText.setText(null);
			}
		} else if (!Pattern
				.compile("^[A-Za-z0-9]+[A-Za-z0-9]*$").matcher(s).find()) {
			editText.toaster.showToast(editText.getContext(), editText.getResources()
					.getString(
							ResourceUtil.getStringId(editText.getContext(),
									"login_password_unlegall")),
					Toast.LENGTH_LONG);
			if (editText.lastValidText != null) {
				editText.setText(editText.lastValidText);
				editText.setSelection(editText.selectionPosition);
			} else {
				editText.setText(null);
			}
		} else {
			editText.lastValidText = s.toString();
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if (s != null) {
			if (editText.lastValidText == null){
			  editText.selectionPosition = 0;
			}else{
			  // The cursor is shifted back by how much longer the current text is than the last
			  // valid one. For example, with lastValidText "abc", typing "!" gives "abc!" with the
			  // cursor at 4. The restoring setText then calls this with "abc!", giving 4 - (4 - 3)
			  // = 3.
			  editText.selectionPosition = editText.getSelectionStart() - (s.length() - editText.lastValidText.length());
			}
		}
		// Clamping prevents a negative index from reaching setSelection.
		if (editText.selectionPosition <= 0) {
			editText.selectionPosition = 0;
		}
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}

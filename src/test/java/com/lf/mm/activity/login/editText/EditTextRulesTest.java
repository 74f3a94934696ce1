/*
 * Builds each checking EditText directly with an empty attribute set, outside any activity. Each
 * test drives a field by appending or setting text, and by calling onFocusChange with false as if
 * focus had left it. It then reads the text kept, the latest toast and the current text color.
 * assertToast resets the toasts after every match, so a later assertNull or assertToast sees only
 * toasts raised since then.
 */
package com.lf.mm.activity.login.editText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.lf.mm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The accept and reject rules of the input fields, as the user types and when checked. */
@RunWith(RobolectricTestRunner.class)
public class EditTextRulesTest {
	private Context context;

	@Before
	public void setUp() {
		// Uses the application context and starts from an empty toast record, so no toast from an
		// earlier test is read.
		context = RuntimeEnvironment.getApplication();
		ShadowToast.reset();
	}

	private void assertToast(int stringId) {
		assertEquals(context.getString(stringId), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
	}

	private void assertColor(int colorId, EditText field) {
		// The expected color is resolved from resources to an ARGB int, the same form that
		// getCurrentTextColor returns.
		assertEquals(context.getResources().getColor(colorId), field.getCurrentTextColor());
	}

	@Test
	public void phoneKeepsUpToElevenDigitsAndChecksTheNumber() {
		PhoneCheckEditText phone = new PhoneCheckEditText(context, Robolectric.buildAttributeSet().build());
		phone.append("1380000000");
		// The phone input type lets dial symbols through; the field rolls them back.
		phone.append("-");
		assertEquals("1380000000", phone.getText().toString());
		assertToast(R.string.login_input_number_err);
		// The first 0 makes eleven digits and stays; the second would make twelve, so it is
		// dropped with the length toast.
		phone.append("0");
		phone.append("0");
		assertEquals("13800000000", phone.getText().toString());
		assertToast(R.string.login_input_length_err);
		// Leaving the field with a number that passes sets color_text_5 and raises no toast.
		phone.onFocusChange(phone, false);
		assertColor(R.color.color_text_5, phone);
		assertNull(ShadowToast.getTextOfLatestToast());

		// This number has eleven digits but fails the number check, so leaving the field gives the
		// error color and the unlegall toast.
		phone.setText("12800000000");
		phone.onFocusChange(phone, false);
		assertColor(R.color.ssmm_color_text_12, phone);
		assertToast(R.string.login_input_unlegall);
		phone.setText("");
		assertFalse(phone.isValidPhone());
		assertToast(R.string.login_username_empty);
		// A cleared field does not bring back the deleted number, nor keep a pasted long one.
		phone.append("-");
		assertEquals("", phone.getText().toString());
		// A twelve-digit text set in one go is refused whole, and the field stays empty.
		phone.setText("138000000001");
		assertEquals("", phone.getText().toString());
	}

	@Test
	public void passwordTakesSixToTwentyLettersOrDigits() {
		PasswordCheckEditText password = new PasswordCheckEditText(context, Robolectric.buildAttributeSet().build());
		password.append("abc12");
		password.append("#");
		assertEquals("abc12", password.getText().toString());
		assertToast(R.string.login_password_unlegall);
		// Five characters are one short of the minimum, so leaving the field gives color_text_6
		// and the length toast.
		password.onFocusChange(password, false);
		assertColor(R.color.color_text_6, password);
		assertToast(R.string.login_password_length_unlegall);
		// Fifteen more characters make twenty, the maximum; the x would make twenty-one and is
		// rejected with the length toast.
		password.append("345678901234567");
		password.append("x");
		assertEquals("abc12345678901234567", password.getText().toString());
		assertToast(R.string.login_password_length_unlegall);
		password.onFocusChange(password, false);
		assertColor(R.color.color_text_5, password);

		password.setText("");
		password.append("#");
		assertEquals("", password.getText().toString());
		password.onFocusChange(password, false);
		assertToast(R.string.login_password_empty);
	}

	@Test
	public void payIdTakesAPhoneNumberOrAnEmail() {
		ExchangePayIdCheckEditText payId = new ExchangePayIdCheckEditText(context, Robolectric.buildAttributeSet().build());
		for (String good : new String[] { "13800000000", "a-b@example.com", "a_b.c@mail.example.cn" }) {
			payId.setText(good);
			// The value is passed as the assertion message, so a failure names the input that was
			// refused.
			assertTrue(good, payId.isValidPayId());
			assertColor(R.color.color_text_5, payId);
		}
		assertNull(ShadowToast.getTextOfLatestToast());
		payId.setText("a{b@example.com");
		assertFalse(payId.isValidPayId());
		assertColor(R.color.ssmm_color_text_12, payId);
		assertToast(R.string.login_input_payid_unlegall);
		// Any further edit puts the normal color back before the value is checked again.
		payId.append("x");
		assertColor(R.color.color_text_5, payId);
		payId.setText("");
		assertFalse(payId.isValidPayId());
		assertToast(R.string.login_payid_empty);
	}

	@Test
	public void qqTakesFourToTwelveDigits() {
		QQCheckEditText qq = new QQCheckEditText(context, Robolectric.buildAttributeSet().build());
		qq.setText("12345");
		assertTrue(qq.isValidQq());
		qq.setText("123");
		assertFalse(qq.isValidQq());
		assertColor(R.color.ssmm_color_text_12, qq);
		assertToast(R.string.login_input_qq_unlegall);
		qq.append("4");
		assertColor(R.color.color_text_5, qq);
		qq.setText("");
		assertFalse(qq.isValidQq());
		// An empty QQ field raises the same empty toast as the pay id field.
		assertToast(R.string.login_payid_empty);
	}

	@Test
	public void nameStaysWithinSixteenAndNumberTakesDigitsOnly() {
		NameCheckEditText name = new NameCheckEditText(context, Robolectric.buildAttributeSet().build());
		name.setText("一二三四五六七八九十abcdefghij");
		// Of twenty characters the first sixteen are kept, with each CJK character counting as
		// one.
		assertEquals("一二三四五六七八九十abcdef", name.getText().toString());
		assertToast(R.string.login_name_length_unlegall);
		name.append("x");
		assertEquals("一二三四五六七八九十abcdef", name.getText().toString());
		assertToast(R.string.login_name_length_unlegall);
		name.setText("  ");
		// Two spaces count as empty when focus leaves the field.
		name.onFocusChange(name, false);
		assertColor(R.color.ssmm_color_text_12, name);
		assertToast(R.string.login_name_empty);

		NumberEditText number = new NumberEditText(context, Robolectric.buildAttributeSet().build());
		// Unlike the phone field, this field filters characters out of a single append instead of
		// refusing the whole append, so 12a-3 leaves 123.
		number.append("12a-3");
		assertEquals("123", number.getText().toString());
	}

	@Test
	public void detachedFieldChecksNothing() {
		PhoneCheckEditText phone = new PhoneCheckEditText(context, Robolectric.buildAttributeSet().build());
		// With the listeners detached, neither the rollback nor the toast happens.
		phone.detachListeners();
		phone.append("1-");
		assertEquals("1-", phone.getText().toString());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}

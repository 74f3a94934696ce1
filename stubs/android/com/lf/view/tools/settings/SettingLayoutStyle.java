// Stand-in for the maker's settings row style (com.lf.view.tools): the style and drawable ids the screens set before their rows are inflated.
package com.lf.view.tools.settings;

public class SettingLayoutStyle {

	// SettingsActivity's names
	public static int titleColor;
	public static int subtitleColor;
	public static int summaryColor;
	public static int valueColor;
	public static int checkBoxDrawable;
	public static int arrowDrawable;
	public static int[] switchColors;
	public static int messageBackground;
	public static int titleBackground;
	public static int noticeDrawable;
	public static int radioButtonDrawable;
	public static int radioButtonSelectedDrawable;
	public static int layoutGravity;
	public static int buttonBackground;

	// MobileMatch's names
	public static int titleStyle;
	public static int summaryStyle;
	public static int checkboxDrawable;
	public static int gotoDrawable;
}

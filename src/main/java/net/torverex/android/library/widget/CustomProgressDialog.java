/*
 * A Dialog built on the progress layout whose only state is its text line; show(String) sets that
 * text and then shows the dialog.
 */
package net.torverex.android.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import net.torverex.android.library.R;

/**
 * The waiting dialog of the screens (layout progress): a spinner and one line of text, 正在加载
 * unless a screen gives its own.
 */
public class CustomProgressDialog extends Dialog {

	private static final String DEFAULT_MESSAGE = "正在加载，请稍候";

	private TextView txtLoading;

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.progress);
		txtLoading = (TextView) findViewById(R.id.txtLoading);
		// Set here so that a plain show() with no text given shows the default.
		setMessage();
	}

	/**
	 * Shows the dialog with the text, or the default text when it is null.
	 */
	public void show(String message) {
		// null means the default text, so a screen can pass a missing message straight through.
		if (message == null)
			setMessage();
		else
			setMessage(message);
		show();
	}

	public void setMessage() {
		setMessage(DEFAULT_MESSAGE);
	}

	public void setMessage(String message) {
		txtLoading.setText(message);
	}
}

/*
 * Builds a titled list dialog of share options and turns the tapped row into an action. The row
 * listener first adjusts the row index for the Tencent setting and then passes it to setListener.
 * For modes 0 and 1, setListener requires sign-in and starts a microblog recommendation. For SMS
 * and email it builds a send intent, launches it, and shows a toast when no activity can take it.
 */
package net.torverex.android.library.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import net.torverex.android.library.R;
import net.torverex.android.library.util.AccountUtils;
import net.torverex.android.library.util.ProjectConfig;
import net.torverex.android.library.util.TwitterUtils;

public class ShareAndRecommendDialog {
	private AlertDialog.Builder builder;
	private Activity m_act;
	public ShareAndRecommendDialog(Activity act) {
		m_act = act;
		builder = new AlertDialog.Builder(act);
		builder.setTitle(R.string.shareOptionTitle);
		builder.setIcon(android.R.drawable.ic_dialog_dialer);
		builder.setItems(R.array.shareOptions,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// When show_tencent is false, every row after the first moves up by one,
						// so row 1 becomes mode 2 (SMS) and row 2 becomes mode 3 (email). Mode 1
						// can then never be chosen.
						int mode = which;
						
						if (!ProjectConfig.show_tencent) {
							if ( mode > 0 ) {
								mode++;
							}
						}
						setListener(mode);
					}

				});
	}

	public void show() {
		builder.show();
	}

	/**
	 * Modes 0 and 1 are the two microblog recommends, 2 is SMS and 3 is email. Any other value
	 * leaves the intent null, so nothing happens.
	 */
	public void setListener(int which) {
		Intent it = null;
		boolean bound_sina = TwitterUtils.isBoundSinaTwitter();
		boolean bound_tencent = TwitterUtils.isBoundTencentTwitter();
		// The sign-in check covers only the two microblog modes. Without sign-in, the sign-up
		// dialog opens and no recommendation is sent.
		if(which == 0 || 1 == which){
			if (!AccountUtils.isSignned()) {
				AccountUtils.showSignUpDialog(m_act);
				return ;
			}
		}
		if (which == 0) {
			TwitterUtils.twitterRecommend(m_act, bound_sina, 2, 1, 1);

		}else if (1 == which) {
			TwitterUtils.twitterRecommend(m_act, bound_tencent, 1, 1, 1);
			
		} else if (2 == which) {//short message
			it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			it.putExtra("sms_body",m_act.getResources().getString(R.string.SmsMessage));

		} else if (3 == which) {//Email
			
			it = new Intent(Intent.ACTION_SENDTO);
			it.setData(Uri.parse("mailto:"));
			it.putExtra(Intent.EXTRA_SUBJECT,
					m_act.getResources().getString(R.string.EmailTitle));
			it.putExtra(Intent.EXTRA_TEXT,
					m_act.getResources().getString(R.string.EmailMessage));
		}if (it != null) {
			try {
				m_act.startActivity(it);
			} catch (Exception e) {
				// A toast appears only when the exception message starts with "No Activity found".
				// Any other launch failure is caught and ignored.
				if (e.getMessage().startsWith("No Activity found")) {
					Toast.makeText(
							m_act,
							"您的手机没有发送"
									+ m_act.getResources().getStringArray(
											R.array.shareOptions)[which]
									+ "的程序", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}

/*
 * Drives the settings-style More screen. onCreate finds each row, hides the sections turned off in
 * ProjectConfig, and routes every row's click to the single onClick method. onResume refreshes the
 * login label and the two microblog binding labels each time the screen returns to the front, so
 * changes made on other screens show up. onClick picks an action by view id or by identity, asks
 * the user to sign up first for account-bound actions, and at the end starts at most one activity
 * with a slide animation.
 */
package net.torverex.android.library;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.umeng.xp.controller.ExchangeDataService;
import com.umeng.xp.view.ExchangeViewManager;

import net.torverex.android.library.util.AccountUtils;
import net.torverex.android.library.util.ProjectConfig;
import net.torverex.android.library.util.TwitterUtils;
import net.torverex.android.library.widget.ShareAndRecommendDialog;
import net.torverex.android.library.widget.TitleView;

public class MoreActivity extends BaseActivity implements View.OnClickListener{
	private View login,sbind,tbind,renew,about,feedback,order,shareAndRecommend,rest,cproducts,deveote;
	private TitleView titleView;
	private TextView tv,tTxt,sTxt;
	private Intent intent;
	private String tencent,sina;
	private LinearLayout devote;
	private ExchangeViewManager exchangeViewManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.enableExitDialog(); // 是否向导出退出界面
		UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);// 检测回复信息
		// The window feature has to be requested before setContentView, because Android rejects
		// requestWindowFeature once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more);
		
		exchangeViewManager = new ExchangeViewManager(this, new ExchangeDataService());
		login = this.findViewById(R.id.lay_login);
		tbind = this.findViewById(R.id.lay_tbind);
		sbind = this.findViewById(R.id.lay_sbind);
		deveote = this.findViewById(R.id.lay_devote);
		feedback = this.findViewById(R.id.btnFeedback);
		about = this.findViewById(R.id.lay_about);
		order = this.findViewById(R.id.lay_order);
		rest = this.findViewById(R.id.lay_rest);
		cproducts = this.findViewById(R.id.lay_cproducts);
		shareAndRecommend = this.findViewById(R.id.lay_share);
		renew = this.findViewById(R.id.lay_renew);
		titleView = (TitleView)this.findViewById(R.id.more_titleView);
		tv = (TextView)this.findViewById(R.id.logintxt);
		sTxt =(TextView)this.findViewById(R.id.sbindtxt);
		tTxt =(TextView)this.findViewById(R.id.tbindtxt);
		devote = (LinearLayout)findViewById(R.id.devote);
		// Each ProjectConfig flag left false removes its row or section with GONE, so it takes no
		// layout space. show_menu works the other way round: when true, it hides the title bar and
		// the other_text label.
		if (ProjectConfig.show_devote==false) {
			devote.setVisibility(View.GONE);
		}
		if (ProjectConfig.show_roducts==false) {
			cproducts.setVisibility(View.GONE);
		}
		if (ProjectConfig.show_Bind==false) {
			findViewById(R.id.bind).setVisibility(View.GONE);
		}
		if (ProjectConfig.show_Login==false) {
			findViewById(R.id.login).setVisibility(View.GONE);
		}
		if (ProjectConfig.show_Order==false) {
			findViewById(R.id.order).setVisibility(View.GONE);
		}
		if (ProjectConfig.show_menu) {
			titleView.setVisibility(View.GONE);
		}
		if (ProjectConfig.show_menu) {
			findViewById(R.id.other_text).setVisibility(View.GONE);
		}
		titleView.setText(this.getResources().getString(R.string.more));
		renew.setOnClickListener(this);
		rest.setOnClickListener(this);
		about.setOnClickListener(this);
		login.setOnClickListener(this);
		sbind.setOnClickListener(this);
		tbind.setOnClickListener(this);
		deveote.setOnClickListener(this);
		feedback.setOnClickListener(this);
		cproducts.setOnClickListener(this);
		order.setOnClickListener(this);
		shareAndRecommend.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both screen names are read, but each is shown only when its account is bound; otherwise
		// the label offers the bind action.
		tencent=TwitterUtils.getTencentTwitterName();
		sina=TwitterUtils.getSinaTwitterName();
//		已登录显示昵称，否则显示登录提示
		if (AccountUtils.isSignned()) {
			tv.setText(AccountUtils.getNickName());
		} else {
			tv.setText(R.string.login);
		}
//		查询用户是否绑定过
//		腾迅
		if (!TwitterUtils.isBoundTencentTwitter()) {
			tTxt.setText(R.string.bind);
		} else {
			tTxt.setText(tencent);
		}
//		新浪
		if (!TwitterUtils.isBoundSinaTwitter()) {
			sTxt.setText(R.string.bind);
		} else {
			sTxt.setText(sina);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The field is cleared on each click, so only a branch that picked a destination leads to
		// startActivity at the end. The branches are separate ifs, but a view has one id, so at
		// most one of them applies.
		intent = null;
		int vid = v.getId();
		if (vid == R.id.lay_renew) {
			umengUpdate(this, true);
		}
		if (vid == R.id.lay_login) {
			if (AccountUtils.isSignned()) {
				intent = new Intent(this, UserInformation.class);
			} else {
				intent = new Intent(this, LoginActivity.class);
			}
		}
		if (vid == R.id.lay_about) {
			intent = new Intent(this, AboutActivity.class);
		}
		if (vid == R.id.lay_cproducts) {
			exchangeViewManager.addView((ViewGroup) cproducts, 7);
		}
//		判断是否绑定
		if (vid == R.id.lay_tbind) {
			// Binding and unbinding both need a signed-in account. The first argument, 1 here and
			// 2 in the next branch, pairs each call with the platform whose bound state was just
			// checked, and unbind also receives that platform's label view.
			if (!AccountUtils.isSignned()) {
				AccountUtils.showSignUpDialog(this);
			} else {
				if (!TwitterUtils.isBoundTencentTwitter()) {
//					绑定腾迅微博
					TwitterUtils.bindTwitter(this, 1, 1, 1);
				} else {
//					解绑腾迅微博
					TwitterUtils.unbindTwitter(this, 1, tTxt);
				}
			}
		}
		if (vid == R.id.lay_sbind) {
			if (!AccountUtils.isSignned()) {
				AccountUtils.showSignUpDialog(this);
			} else {
				if (!TwitterUtils.isBoundSinaTwitter()) {
//					绑定新浪微博
					TwitterUtils.bindTwitter(this, 2, 1, 1);
				} else {
//					解绑新浪微博
					TwitterUtils.unbindTwitter(this, 2, sTxt);
				}
			}
		}
		// These two rows are matched against the stored views by object identity rather than by
		// id. Both open their screen only for signed-in users.
		if(deveote ==v){
			if (!AccountUtils.isSignned()) {
				AccountUtils.showSignUpDialog(this);
			} else {
				intent=new Intent(this,DevoteSpotActivity.class);
			}
		}
		if(order ==v){
			if (!AccountUtils.isSignned()) {
				AccountUtils.showSignUpDialog(this);
			} else {
				intent=new Intent(this,OrderListActivity.class);
			}
		}
		if(vid == R.id.leftIcon){

		}
		if (vid == R.id.lay_share) {
			if (!AccountUtils.isSignned()) {
				AccountUtils.showSignUpDialog(this);
			} else {
				ShareAndRecommendDialog dlg = new ShareAndRecommendDialog(this);
				dlg.show();
			}
		}
		if (vid == R.id.lay_rest) {
			if (!AccountUtils.isSignned()) {
				AccountUtils.showSignUpDialog(this);
			} else {
				showActivityRecommendSelector();
			}
		}
		if(feedback ==v){
			UMFeedbackService.setGoBackButtonVisible();
			UMFeedbackService.openUmengFeedbackSDK(this);
		}
		// Only the navigation branches set intent. Dialogs, the update check and feedback open
		// without it, and the slide animation is applied right after the new activity starts.
		if(null!=intent){
			startActivity(intent);
			this.overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
		}
	}
	
	public void showActivityRecommendSelector() {
		// Item order in R.array.twitter decides the mapping. Index 0 recommends through the Sina
		// account with platform code 2, and index 1 through the Tencent account with code 1; each
		// call passes whether that account is bound. Other indices do nothing.
		String []item = this.getResources().getStringArray(R.array.twitter);
		
		new AlertDialog.Builder(this)
		.setItems(item, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (1 == which) {
					TwitterUtils.twitterRecommend(MoreActivity.this, 
							TwitterUtils.isBoundTencentTwitter(), 1, 1, 2);
				} else if (0 == which) {
					TwitterUtils.twitterRecommend(MoreActivity.this, 
							TwitterUtils.isBoundSinaTwitter(), 2, 1, 2);
					
				}
			}
		})
		.show();
	}
	
	@Override
	public void finish() {	
		super.finish();
	}
}

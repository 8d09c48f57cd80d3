/*
 * Shows an about screen: it inflates the about layout, sets up a title bar whose left button
 * closes the activity, and fills a name label. When ProjectConfig.show_about is false, the about
 * text block is hidden and the label reads the app name followed by " Demo". Otherwise the label
 * is the app name followed by the installed version name.
 */
package net.torverex.android.library;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.torverex.android.library.util.ProjectConfig;
import net.torverex.android.library.widget.TitleView;

public class AboutActivity extends BaseActivity {
	String versionName;
	private LinearLayout about_text;
	private TextView name;
	private TitleView titleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires this call before setContentView; making it afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		titleView = (TitleView)findViewById(R.id.about_titleView);
		about_text = (LinearLayout)findViewById(R.id.about_text);
		if(ProjectConfig.show_about == false){
			about_text.setVisibility(View.GONE);
			versionName = getResources().getString(R.string.app_name)+" Demo";
		}else{
			// There is no separator, so an app name "Hunan" with version "1.2" gives "Hunan1.2". A
			// null version appends the text "null".
			versionName =getResources().getString(R.string.app_name) + getCurrentVersionName();
		}
		
		name = (TextView)findViewById(R.id.name);
		name.setText(versionName);
		
		titleView.setMode(TitleView.TITLE_MODE);
		titleView.setText(getResources().getString(R.string.about));
		titleView.setLeftButtonOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
				
			}
		});
	}
	/**
	 * 获取当前手机内安装的程序版本号
	 */
	public String getCurrentVersionName()
	{
		String version = null;

		PackageManager manager = this.getPackageManager();
		try
		{
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			// String.valueOf turns a null versionName into the string "null" rather than null.
			version = String.valueOf(info.versionName);

		}
		catch (NameNotFoundException e)
		{
			// After the stack trace is printed, the method returns null.
			e.printStackTrace();
		}

		return version;
	}
	

}

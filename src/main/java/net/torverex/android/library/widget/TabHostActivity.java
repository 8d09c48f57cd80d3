/*
 * A base tab activity whose subclasses supply the tab count, ids, intents, texts and icons.
 * onCreate sets up the window and layout, calls prepare, and then builds each tab, wiring it to
 * the RadioButton at the same position in custom_tabs. When a button is checked, its index passes
 * through onSelectTabBtn and then into setCurrentTab. setCurrentTab maps the index back to a
 * button through onSetSelectTabBtn, checks that button, may message the active map screen, and
 * switches the TabHost. mapClickCount is static, so its count is shared by every instance in the
 * process.
 */
package net.torverex.android.library.widget;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import net.torverex.android.library.AmapMapActivity;
import net.torverex.android.library.GoogleMapActivity;
import net.torverex.android.library.R;
import net.torverex.android.library.maputils.MapUtil;
import net.torverex.android.library.util.ActivityTool;
import net.torverex.android.library.util.ProjectConfig;

public abstract class TabHostActivity extends TabActivity 
{
	protected TabHost mTabHost;
	protected TabWidget mTabWidget;

	protected RadioGroup m_tabContainer;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the title bar cannot be removed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setTheme(R.style.Theme_Tabhost);
		setContentView(R.layout.tab_host);
	
		mTabHost = getTabHost();
		mTabWidget = getTabWidget();
		
		// prepare runs before any tab is built, so a subclass can set up what its getTabItem
		// methods need.
		prepare();
		initTabSpec();
	}
	
	private void initTabSpec()
	{
		final int count = this.getTabItemCount();
		m_tabContainer = (RadioGroup) findViewById(R.id.custom_tabs);
		
		for (int i = 0; i < count; i++) {
			final String tabItemId = getTabItemId(i);
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabItemId);
			tabSpec.setIndicator(tabItemId);
			tabSpec.setContent(this.getTabItemIntent(i));
			mTabHost.addTab(tabSpec);
			// Only tabs with an icon resource above 0 get a configured button. Other tabs are
			// still added, but their button keeps its layout state and has no listener.
			if (this.getTabItemIconRes(i) > 0) {
				RadioButton rbtn = (RadioButton) m_tabContainer.getChildAt(i);
				if (rbtn != null) {
					rbtn.setTag(i);
					rbtn.setText(getTabItemText(i));
					// The fourth button (i == 3) is hidden when show_product is false, but its tab
					// is still added.
					if (i == 3 && !ProjectConfig.show_product) {
						rbtn.setVisibility(View.GONE);
					}else{
						rbtn.setVisibility(View.VISIBLE);
					}
					rbtn.setOnCheckedChangeListener(
						new	CompoundButton.OnCheckedChangeListener(){
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								// The listener also fires when the previously checked button
								// becomes unchecked. The isChecked test lets only the newly
								// checked button switch tabs.
								if (isChecked && buttonView.isChecked()){
									int index = (Integer)buttonView.getTag();
									index = onSelectTabBtn(index);
									// Index 5 resets the list mode and counts map selections. From
									// the second one on, setCurrentTab sends msg_id to the
									// active map's handler.
									if (index==5) {
										ActivityTool.setListMode(ActivityTool.AroundMode);
										mapClickCount++;
									}
									setCurrentTab(index);
								}
							}
						}
					);
				}
			}
		}
	}
	
	protected void prepare(){
		
	}

	
	protected int getTabCount(){
		return mTabHost.getTabWidget().getTabCount();
	}
	
	protected abstract int getTabItemCount();
	protected abstract String getTabItemId(int index);
	protected abstract Intent getTabItemIntent(int index);
	protected abstract String getTabItemText(int index);
	protected abstract int getTabItemIconRes(int index);
	
	protected abstract int 	onSelectTabBtn(int btnIndex);
	 
	
	protected abstract int	onSetSelectTabBtn(int btnIndex);
	protected abstract void setTabItemTextView(TextView textView, int index); 
	
	private static int mapClickCount=0;

	/**
	 * The button is chosen from the onSetSelectTabBtn result, and -1 skips checking any button.
	 * The tab shown is still btnIndex itself, not the mapped value.
	 */
	protected void setCurrentTab(int btnIndex) {
		int i;
		
		i = onSetSelectTabBtn( btnIndex );
		if (-1 != i) {
			RadioButton rbtn = (RadioButton) m_tabContainer.getChildAt(i);
			if (rbtn != null) {
				rbtn.setChecked(true);
			}
		}
		if (mapClickCount>1) {
			if (MapUtil.getMapType(this).equals(MapUtil.MapType.google)&&GoogleMapActivity.handler != null) {
				GoogleMapActivity.handler.sendEmptyMessage(GoogleMapActivity.msg_id);
			}else if(MapUtil.getMapType(this).equals(MapUtil.MapType.amap)&&AmapMapActivity.handler != null){
				AmapMapActivity.handler.sendEmptyMessage(AmapMapActivity.msg_id);
			}
		}
		
		mTabHost.setCurrentTab(btnIndex);
	}
	protected void focusCurrentTab(int index) {
		mTabWidget.focusCurrentTab(index);
	}
	
	
 
}

/*
 * Hosts the app's six bottom tabs, each pairing a title, an icon and an Intent that opens one
 * screen. prepare() builds mItems, and the getTabItem* callbacks and setTabItemTextView read from
 * it by index, so prepare must run before they are used. Other screens switch tabs by sending
 * MSG_JUMP_TO_* codes to the static mHandler. The onSelectTabBtn and onSetSelectTabBtn hooks remap
 * indexes: button 2 redirects to the map tab at 5, and the first selection is forced to 2.
 */
package net.torverex.android.library;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torverex.android.library.entity.TabItem;
import net.torverex.android.library.maputils.MapUtil;
import net.torverex.android.library.util.ProjectConfig;
import net.torverex.android.library.widget.TabHostActivity;

public class TabsActivity extends TabHostActivity {
	public static final int MSG_JUMP_TO_MAP = 1001;
	public static final int MSG_JUMP_TO_ZONE_LIST = 1002;
	public static final int MSG_JUMP_TO_PRODUCT_LIST = 1003;
	public static final int MSG_JUMP_TO_CITY_ZONE_LIST = 1004;

	/**
	 * Static so other activities can post MSG_JUMP_TO_* codes without holding a reference; it
	 * stays null until onCreate has run.
	 */
	public static Handler mHandler;

	public static boolean isAround = true;
	public static boolean isCompetitiveProduct = false;
	public static boolean isDestination = false;
	public static boolean isMapFinish=false;
    public static boolean isOrderFinish=false;
	Class activityClasses[];
	/**
	 * Indexed in step with activityClasses; the trailing 0 gives the sixth (map) tab no drawable.
	 */
	int[] tabIcons = {
			R.drawable.icon_meassage,
			R.drawable.icon_selfinfo,
			R.drawable.icon_home,
			R.drawable.icon_square,
			R.drawable.icon_more,
			0};
	String tab_name[];
	List<TabItem> mItems;
	
	
	@Override
	protected void prepare() {
		// Order matters: index 1 may be swapped for the city chooser and index 5 for the Google
		// map screen, and the tab strings are matched to these slots by position.
		activityClasses = new Class[] { SearchActivity.class,DestinationListActivity.class, AroundListActivity.class, CompetitiveproductsActivity.class, MoreActivity.class, AmapMapActivity.class };
		
		if(ProjectConfig.city_choose){
			 activityClasses[1]=CityChooseActivity.class;
		}
		
		if(MapUtil.getMapType(this).equals(MapUtil.MapType.google)){
			activityClasses[5]=GoogleMapActivity.class;
		}
		
		tab_name=getResources().getStringArray(R.array.tabs);
		
		mItems = new ArrayList<TabItem>();

		// tab_name drives the count, so R.array.tabs must hold no more than six entries or
		// activityClasses and tabIcons overflow.
		for (int i = 0; i < tab_name.length; i++) {
			Intent intent = new Intent(TabsActivity.this, activityClasses[i]);
			// CLEAR_TOP removes any screens stacked above an existing instance of the target
			// activity when a tab is re-entered.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			TabItem item = new TabItem(tab_name[i], tabIcons[i], R.drawable.tab_item_bg, intent);
			mItems.add(item);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setCurrentTab(5);
		
		mHandler = new Handler() {
			@SuppressWarnings("deprecation")
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case MSG_JUMP_TO_MAP:
						// Reset here so a map screen marked finished can be shown again.
						isMapFinish=false;
						setCurrentTab(5);
						break;
					case MSG_JUMP_TO_ZONE_LIST:
						setCurrentTab(2);
						break;
					case MSG_JUMP_TO_PRODUCT_LIST:
						setCurrentTab(3);
						break;
					case MSG_JUMP_TO_CITY_ZONE_LIST:
						setCurrentTab(1);
						break;
				}
			}
		};
	}

	/**当前是否为周边的点击*/
	private boolean aroundFlag = true; // 首次启动显示那个界面

	@Override
	protected void setTabItemTextView(TextView tv, int index) {
		tv.setPadding(3, 8, 3, 3);
		tv.setText(mItems.get(index).getTitle());
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundResource(mItems.get(index).getBg());
		tv.setCompoundDrawablesWithIntrinsicBounds(0, mItems.get(index).getIcon(), 0, 0);
	}

	@Override
	protected String getTabItemId(int i) {
		return mItems.get(i).getTitle();
	}


	@Override
	protected String getTabItemText(int i) {
		return mItems.get(i).getTitle();
	}


	@Override
	protected int getTabItemIconRes(int i) {
		return mItems.get(i).getIcon();
	}

	@Override
	protected Intent getTabItemIntent(int i) {
		return mItems.get(i).getIntent();
	}

	@Override
	protected int getTabItemCount() {
		return mItems.size();
	}
	
	/** 每个按键独有的属性操作 */
	@Override
	protected int onSelectTabBtn(int i) { 
		// Tapping button 2 is redirected to tab 5, the map screen.
		return (2 == i) ? 5 : i;
	}
	
	/** 每个activity独有的属性操作 */
	@Override
    protected int onSetSelectTabBtn(int curr_btn_i) {
		
		int i = curr_btn_i;
		// The very first selection is forced to tab 2 whatever index arrives, then the flag is
		// cleared for good.
		if(aroundFlag){
			aroundFlag=false;
			i=2;
		}else if(isOrderFinish&&i==5){
            isOrderFinish=false;
            i=2;
        } else if(5 == i){
			i=-1;
		}
		
		return i;
	}

}

/*
 * Nearby-spots list screen that shows distances and asks before exiting on back. The left button
 * switches the tab host to its map in around mode. The right button opens the camera view only
 * when Sensor.flag is set, and otherwise shows a toast. ProjectConfig.city_choose picks the button
 * images, and all parameters and handlers are set before super.onCreate runs.
 */
package net.torverex.android.library;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import net.torverex.android.library.service.service;
import net.torverex.android.library.util.ActivityTool;
import net.torverex.android.library.util.ProjectConfig;
import net.torverex.android.library.util.Sensor;

public class AroundListActivity extends ListBaseActivity {
	private int columnid = 0;
	private int cityId = 0;
	private int product = 0;
	private int leftId, rightId;
	private int aiSort = 1;
	Intent mapintent, arintent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isShowDis = true;
		super.enableExitDialog();
		if (ProjectConfig.city_choose) {
			leftId = R.drawable.btn_hunan_map;
			rightId = R.drawable.btn_map_ar;
		} else {
			leftId = R.drawable.btn_map;
			rightId = R.drawable.btn_arround_ar;
		}
		setParameter("", columnid, product, aiSort, service.myLocation, cityId);
		setLeftParameter(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityTool.setListMode(ActivityTool.AroundMode);
				TabsActivity.mHandler.sendEmptyMessage(TabsActivity.MSG_JUMP_TO_MAP);
			}
		}, "", leftId);
		setRightParameter(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Sensor.flag) {
					Toast.makeText(
							AroundListActivity.this,
							getResources()
									.getString(R.string.ar_disuse1),
							Toast.LENGTH_SHORT).show();
				} else {
					// One intent is created on first use and reused for later launches.
					if (arintent == null) {
						arintent = new Intent(AroundListActivity.this,
								ArActivity.class);
					}
					startActivity(arintent);
				}
			}
		}, "", rightId);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Around mode is set again on every return to the foreground, not only on create.
		ActivityTool.setListMode(ActivityTool.AroundMode);
		if (ProjectConfig.show_product) {
			super.setTitle(getResources().getString(R.string.nearby_map));
		}
	}
}

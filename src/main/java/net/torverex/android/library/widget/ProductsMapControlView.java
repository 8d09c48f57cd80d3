/*
 * Sets up the shared map view for products. It runs the base setControl first, then overwrites the
 * inherited columnId and product fields and sets the title bar's text and right button.
 */
package net.torverex.android.library.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenmeto.jni.vsapi;

import net.torverex.android.library.R;
import net.torverex.android.library.TabsActivity;
import net.torverex.android.library.logic.ProjectManager;
import net.torverex.android.library.util.ActivityTool;

/**
 * The map in products mode: the current city's zones of the products column (8449) that are on
 * offer, as the products list shows them; its right button goes back to that list.
 */
public class ProductsMapControlView extends MapControlView {

	public static final int PRODUCTS_COLUMN = 8449;

	public ProductsMapControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setControl(MapControlInterface control, Activity activity) {
		super.setControl(control, activity);
		// The city id is read during this call, so a later change of city takes effect only at the
		// next setControl.
		columnId = new int[] { PRODUCTS_COLUMN, ProjectManager.getMyCity().id };
		product = vsapi.zone_product_coupon;
		title_view.setText(getResources().getString(R.string.product_title));
		title_view.setRightButtonOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list mode is set before the message is sent, so it is already in place
				// whenever the handler acts on the message.
				ActivityTool.setListMode(ActivityTool.CompetitiveProductMode);
				TabsActivity.mHandler.sendEmptyMessage(TabsActivity.MSG_JUMP_TO_PRODUCT_LIST);
			}
		});
	}
}

// Stand-in for Umeng's exchange (app recommendation) SDK, an ad service: its view is a plain
// text line saying that there is nothing to recommend.
package com.umeng.xp.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.xp.controller.ExchangeDataService;

public class ExchangeViewManager {

	private Context context;

	public ExchangeViewManager(Context context, ExchangeDataService service) {
		this.context = context;
	}

	public void addView(ViewGroup parent, int type) {
		TextView view = new TextView(context);
		view.setText("暂无推荐应用");
		parent.addView(view);
	}
}

/*
 * Sets the list query and title bar before super.onCreate and the widget state after it; the
 * search itself runs in ListBaseActivity.
 */
package net.torverex.android.library;

import android.os.Bundle;
import android.view.View;

import com.fenmeto.jni.vsapi;

import net.torverex.android.library.service.service;

/**
 * The zones whose names hold the searched word (extra keyword), as a spot list.
 */
public class SearchResultActivity extends ListBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		String keyword = getIntent().getStringExtra("keyword");
		// A missing keyword becomes an empty search term, while the title gets the raw value,
		// which may be null.
		setParameter(keyword == null ? "" : keyword, 0, vsapi.zone_product_all,
				vsapi.vsapi_sort_hot, service.myLocation, 0);
		setTitle(keyword);
		setLeftParameter(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, "", R.drawable.btn_title_back);
		super.onCreate(savedInstanceState);
		setWidgetState(0);
	}
}

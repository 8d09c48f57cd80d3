/*
 * The items come from JsonDatas under the who key, and index picks the one shown. show redraws the
 * three text views from that item. The last and next buttons share one listener, which moves index
 * by one inside the list bounds, so taps past either end do nothing.
 */
package net.torverex.android.library;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.List;

import net.torverex.android.library.util.JsonDatas;
import net.torverex.android.library.widget.TitleView;

/**
 * One weibo item the zone page stored (extras who: weiboItems or qwweiboItems, index): its text,
 * time and source, with the last and next items a tap away.
 */
public class WeiboActivity extends BaseActivity implements View.OnClickListener {

	private List<JSONObject> items;
	private int index;
	private TextView text, time, from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiboqingbao);
		items = JsonDatas.getItems(getIntent().getStringExtra("who"));
		index = getIntent().getIntExtra("index", 0);
		TitleView title_view = (TitleView) findViewById(R.id.weiboqingbao_titleView);
		title_view.setText(getResources().getString(R.string.weibo));
		title_view.setLeftBackGround(R.drawable.btn_title_back);
		title_view.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		text = (TextView) findViewById(R.id.text);
		time = (TextView) findViewById(R.id.wbTime);
		from = (TextView) findViewById(R.id.wbFrom);
		findViewById(R.id.last).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
		show();
	}

	private void show() {
		// An index out of range at start, or an empty list, closes the screen instead of showing
		// blank fields; onClick keeps later moves in range.
		if (index < 0 || index >= items.size()) {
			finish();
			return;
		}
		JSONObject item = items.get(index);
		// optString gives an empty string for a missing key, so items with missing fields still
		// show.
		text.setText(item.optString("text"));
		time.setText(item.optString("time"));
		from.setText(item.optString("source"));
	}

	@Override
	public void onClick(View v) {
		// Any clicked view other than last counts as next.
		int step = v.getId() == R.id.last ? -1 : 1;
		if (index + step >= 0 && index + step < items.size()) {
			index += step;
			show();
		}
	}
}

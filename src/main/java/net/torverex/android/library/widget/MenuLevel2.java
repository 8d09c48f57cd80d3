/*
 * Builds a row of equal-width menu items, one per addTab call, in call order. Each item is
 * inflated without attaching, then added with width 0 and weight 1. A tap is reported to that
 * tab's own listener as an event carrying the tab's icon resource id.
 */
package net.torverex.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.torverex.android.library.R;

/**
 * The bottom menu of the zone screens: a row of items (layout menulevel2), each an icon over a
 * label; the selected item is the screen on show.
 */
public class MenuLevel2 extends LinearLayout {

	public MenuLevel2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void addTab(String label, int icon, OnCustomViewItemClickListener listener) {
		addTab(label, icon, listener, false);
	}

	public void addTab(String label, final int icon, final OnCustomViewItemClickListener listener,
			boolean selected) {
		View item = LayoutInflater.from(getContext()).inflate(R.layout.menulevel2, this, false);
		((ImageView) item.findViewById(R.id.itemBtn)).setImageResource(icon);
		((TextView) item.findViewById(R.id.itemTv)).setText(label);
		item.setSelected(selected);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the icon id is reported, so tabs that share an icon cannot be told apart; a
				// tap does not change which item is selected.
				listener.onClick(new CustomViewItemClickEvent(icon));
			}
		});
		addView(item, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}
}

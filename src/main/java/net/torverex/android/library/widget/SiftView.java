/*
 * Wraps one Sift_view_destination inflated from its layout. It forwards the SiftViewListener
 * calls, the change listener, refresh requests and back-key handling to that destination. All
 * column state lives in the destination; this class holds only the reference.
 */
package net.torverex.android.library.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenmeto.jni.vsapiColumn;

import net.torverex.android.library.R;

/**
 * The sift panel of the list screens (layout sift_view): it holds a Sift_view_destination and
 * passes the screen's settings and its pick through.
 */
public class SiftView extends LinearLayout implements SiftViewListener {

	/**
	 * Told of the column picked in the panel (bFeed: from the second box).
	 */
	public interface SiftViewOnChangeListener {
		void notifyOnChange(vsapiColumn aColumn);
	}

	private Sift_view_destination destination;

	public SiftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.sift_view, this);
		destination = (Sift_view_destination) findViewById(R.id.siftviewdestination1);
	}

	@Override
	public void setColumnId(int column) {
		destination.setColumnId(column);
	}

	@Override
	public void setIndexById(int current) {
		destination.setIndexById(current);
	}

	@Override
	public void setIndex(int index) {
		destination.setIndex(index);
	}

	public void setMode(int mode, SiftViewOnChangeListener listener) {
		destination.setSiftViewListener(listener);
	}

	/**
	 * Reloads the panel's columns from the server, once the local list that the panel posted at
	 * its construction is in, so that the server's list replaces it.
	 */
	public void setRefresh() {
		// new Handler() binds to the calling thread's looper, so this must be called on a thread
		// that has one. Posting waits for the messages already queued, and the reload then runs on
		// a new background thread.
		new Handler().post(new Runnable() {
			public void run() {
				new Thread(destination.reloadColumns).start();
			}
		});
	}

	/**
	 * Back closes the open dropdown, else leaves the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		// The dropdown counts as open while sift_lin is visible. Closing it and finishing both
		// consume the key, and the cast means this view must sit in an Activity.
		if (findViewById(R.id.sift_lin).getVisibility() == View.VISIBLE)
			destination.onScroll();
		else
			((Activity) getContext()).finish();
		return true;
	}

	/**
	 * Closes the open dropdown.
	 */
	public void onScroll() {
		destination.onScroll();
	}

	public void setOnClick() {
		destination.setVisibility();
	}
}

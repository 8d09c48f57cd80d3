/*
 * Extends ListView with a footer that starts loading the next page. A tap on the footer, or a
 * scroll that comes to rest on the last row, shows the footer's progress bar, hides its text and
 * calls the MyListViewState's setOnScrollBottom. setFootVisibility sets the progress bar back to
 * INVISIBLE, which lets the next load start. While the list scrolls, a Handler refreshes the
 * footer text or shows the footer, depending on the adapter's row count, and isStop records
 * whether a touch scroll is running.
 */
package net.torverex.android.library.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.torverex.android.library.R;
import net.torverex.android.library.TabsActivity;

public class MyListView extends ListView{

	private View footer;
	private ProgressBar progressBar;
	private LayoutInflater myInflater;
	private	TextView footerText;
	public static final String TAG="MyListView";
	private MyListViewState myListViewState;
	public static final int id_2=0x1001;
	private int lastItem;

	/**
	 * True while idle and false once a touch scroll starts; a fling leaves it as it was.
	 */
	private boolean isStop=true;
	public boolean getStop(){
		return isStop;
	}

	/**
	 * Sets the footer text right away, so footerText must exist; only the two-argument constructor
	 * creates it.
	 */
	public void setState(MyListViewState setmyListViewState){
		myListViewState=setmyListViewState;
		footerText.setText(myListViewState.setFootText());
	}

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setTag(TAG);

		myInflater = LayoutInflater.from(context);
		footer = myInflater.inflate(R.layout.listview_footer, null);
		progressBar=(ProgressBar)footer.findViewById(R.id.main_pb);
		footerText=(TextView)footer.findViewById(R.id.TextView_farther);

		// A load starts only while the progress bar is INVISIBLE, so taps during a running load
		// are ignored; myListViewState must be set by then.
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(progressBar.getVisibility()==View.INVISIBLE){
					progressBar.setVisibility(View.VISIBLE);
					footerText.setVisibility(View.INVISIBLE);
					myListViewState.setOnScrollBottom();
				}
				
			}
		});
		addFooterView(footer);
		if(TabsActivity.isCompetitiveProduct){
			footer.setVisibility(View.GONE);
		}
		setScroll();
	}
	public void setScroll(){
		this.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState==OnScrollListener.SCROLL_STATE_IDLE){
					isStop=true;
					// Redraws all rows once scrolling stops.
					view.invalidateViews();
				}else if (scrollState==OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
					isStop=false;
				}

				// reached the last item while idle: load the next page
				if(lastItem==getAdapter().getCount()-1 && scrollState==OnScrollListener.SCROLL_STATE_IDLE){
					if(progressBar.getVisibility()==View.INVISIBLE){
						progressBar.setVisibility(View.VISIBLE);
						footerText.setVisibility(View.INVISIBLE);
						myListViewState.setOnScrollBottom();
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if(getAdapter()!=null){
					// With fewer than 20 rows the footer text is refreshed. With more than 20 the
					// footer is shown unless isCompetitiveProduct is set. Exactly 20 does neither.
					if(getAdapter().getCount()<20){
						// Posting through the Handler defers the update until after this callback
						// returns.
						handler.sendEmptyMessage(show_id);
					}else if(getAdapter()!=null && getAdapter().getCount()>20){
						if(!TabsActivity.isCompetitiveProduct)
							handler.sendEmptyMessage(diss_id);
					}
				}

				// The index of the last visible row, read by onScrollStateChanged: 3 rows from
				// index 7 give 9.
				lastItem=firstVisibleItem+visibleItemCount-1;
			}
		});
	}

	private final int show_id=0x0000;
	private final int diss_id=0x0001;
	private final int view_iv=0x0002;
	/**
	 * Created with no Looper, so it runs on the thread that built the view.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==show_id)
				footerText.setText(myListViewState.setFootText());
			else if(msg.what==diss_id)
				footer.setVisibility(View.VISIBLE);
			else if(msg.what==view_iv)
				;
		}	
	};

	public void setFootVisibility(){
		// Ends a load; the INVISIBLE progress bar re-enables both load triggers, and the footer is
		// hidden again when isCompetitiveProduct is set.
		progressBar.setVisibility(View.INVISIBLE);
		footerText.setVisibility(View.VISIBLE);
		if(TabsActivity.isCompetitiveProduct){
			footer.setVisibility(View.GONE);
		}
	}

	/**
	 * setOnScrollBottom is called when a load should start; setFootText supplies the footer text
	 * and is read by setState and on each scroll with fewer than 20 rows.
	 */
	public interface MyListViewState{
		void setOnScrollBottom();
		String setFootText();
	}
}

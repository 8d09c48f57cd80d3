/*
 * A keyword search screen: a typed keyword or a tapped floating keyword opens SearchResultActivity
 * with that keyword. At start StringTask loads zone names through SpotManager.getZone in the
 * background and cuts them into groups of pageSize names. show() then moves to the next group,
 * wrapping at the end, and plays it into the KeywordsView. A fling in any direction past 100
 * pixels on that view calls show() again.
 */
package net.torverex.android.library;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.torverex.android.library.entity.MyLocation;
import net.torverex.android.library.entity.Spot;
import net.torverex.android.library.logic.SpotManager;
import net.torverex.android.library.util.MyHandler;
import net.torverex.android.library.util.ProjectConfig;
import net.torverex.android.library.widget.KeywordsView;
import net.torverex.android.library.widget.TitleView;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	protected static final String TAG = "SearchActivity";
	
	
	private TitleView titleView;
	private GestureDetector gestureDetector;
	private EditText editText;
	private Button search;
	private KeywordsView showKeywords=null;
	private List<String[]> list;
	private String[] key_words;
	private MyHandler myHandler;
	/**
	 * Index of the group on screen; it starts at -1 so the first show() lands on group 0.
	 */
	private int page=-1;
	private int pageSize=10;
	Intent intent;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.searchpage);
		super.enableExitDialog();
		myHandler = new MyHandler(this);
		myHandler.handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 10000:
					break;
				}
			}
		};	
		titleView=(TitleView)findViewById(R.id.search_titleView);
		titleView.setText("景点搜索");
		editText = (EditText)findViewById(R.id.EditText_keyword);
		search = (Button) findViewById(R.id.Button_search);
		search.setOnClickListener(this);
		showKeywords = (KeywordsView) findViewById(R.id.word);
		showKeywords.setDuration(2000);
		// Clicks from the keyword view come to onClick below, where any view other than the search
		// button is read as a TextView holding the keyword.
		showKeywords.setOnClickListener(this);
		gestureDetector = new GestureDetector(new MyGestureListener());
		showKeywords.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Touches on the keyword view go to the gesture detector, so flings there change
				// the keyword group.
				return gestureDetector.onTouchEvent(event);
			}
		});
		
		
		new StringTask().execute(page);
		
	}
	/**
	 * A null or empty group adds nothing; otherwise each keyword is fed in order.
	 */
	private void feedKeywordsFlow(KeywordsView keywordsFlow, String[] arr) {
		if (arr == null||arr.length==0)
			return;
		for (int i = 0; i < arr.length; i++) {
			String tmp = arr[i];
			keywordsFlow.feedKeyword(tmp);
		}
	}

	@Override
	public void onClick(View v){
		String kw;
		if(v.getId() == R.id.Button_search){
			kw = editText.getText().toString().trim();
		}else{
			kw = ((TextView)v).getText().toString().trim();
		}
		if("".equals(kw)){
			Toast.makeText(this, "请先输入关键字", Toast.LENGTH_SHORT).show();
		}else{
			// One Intent is kept and reused; only its "keyword" extra is replaced on each search.
			if (intent==null) {
				intent = new Intent(this, SearchResultActivity.class);
			}
			intent.putExtra("keyword", kw);
			startActivity(intent);
		}
	}
	/**
	 * Advances page with wrap-around. With 3 groups the index runs -1, 0, 1, 2, 0, and so on.
	 * Nothing happens while the list is empty or still null.
	 */
	private void show(){
		if (list == null||list.size()==0) {
			Log.i(TAG, "暂无热门关键词");
			
		}else {
			if(page<list.size()-1){
				page=page+1;
			}else {
				page=0;
			}
			if(page < list.size()){
				key_words =list.get(page);
				
				if (key_words != null && key_words.length > 0) {
					
					// Clears the previous keywords before feeding the new group, then starts the
					// animation.
					showKeywords.rubKeywords();
					
					feedKeywordsFlow(showKeywords, key_words);
					
					showKeywords.go2Show(KeywordsView.ANIMATION_OUT);
					
				}
			}
		}
		
		
	}
	class MyGestureListener implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true on the down event lets the detector get the rest of the gesture, so
			// onFling can fire.
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
			boolean changed = false;
			// Horizontal movement is tested first, then vertical; a move of more than 100 pixels
			// either way along an axis shows the next group.
			if (e2.getX() - e1.getX() > 100) {
				show();
				changed = true;
			} else if (e2.getX() - e1.getX() < -100) {
				show();
				changed = true;
			} else if (e2.getY() - e1.getY() < -100) {
				show();
				changed = true;
			} else if (e2.getY() - e1.getY() > 100) {
				show();
				changed = true;
			}
			return changed;
		}
	
	}
	/*
	 * 请求数据
	 */
	private class StringTask extends AsyncTask<Integer, Integer, Integer>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Integer doInBackground(Integer... params) {
			Log.i("js671", page+"");
			int[] columnids={ProjectConfig.city_columnId,8449};
			List<Spot> temp =new ArrayList<Spot>();
			double[] bounds = {0,0,0,0};
			MyLocation myLocation = new MyLocation(0, 0);
		   // Fills temp with the zones found for the two column ids; only their names are used
		   // below.
		   SpotManager.getZone("", columnids, 0, myLocation, bounds, 0, 0, 100, 0, 0, temp);
			// Rounds the count up to whole groups. For example, 23 names with pageSize 10 give 2
			// full groups plus 1 for the rest, sized 10, 10 and 3.
			int pageCount=temp.size()/pageSize;
			if (temp.size()%pageSize>0) {
				pageCount=pageCount+1;
			}
			list=new ArrayList<String[]>();
			for (int i = 0; i < pageCount; i++) {
				String[] s;
				// Full groups take pageSize names; the last group takes whatever is left.
				if(temp.size()-pageSize*i >=pageSize){
					 s=new String[pageSize];
				}else {
					 s=new String[temp.size()-pageSize*i];
				}
				for (int j = 0; j < s.length; j++) {
					s[j]=temp.get(pageSize*i+j).getab_name();
				}
				list.add(s);
			}	
			// The group count reaches onPostExecute; 0 means there is nothing to show.
			return list.size();
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(result>0){
				for(int i=0;i<list.size();i++){
					
					for(int j=0;j<list.get(i).length;j++){
						System.out.print(list.get(i)[j]+" ");
					}
					System.out.println();
				}
				show();
			}
		}

	}
}

/*
 * A destination picker with two selector fields that share one dropdown list and one adapter. The
 * constructor posts setSiftData, which loads both lists and writes the starting label for each
 * field. Tapping a field loads that field's list into the adapter and toggles the dropdown.
 * sift_Flag records which field opened it, so an item click fills the right field, sets bFeed and
 * notifies the listener. setColumnId, setIndex and setIndexById must be called before the posted
 * load runs, because setSiftData reads them.
 */
package net.torverex.android.library.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmeto.jni.vsapiColumn;

import java.util.ArrayList;
import java.util.List;

import net.torverex.android.library.R;
import net.torverex.android.library.adapter.Sift_destination_Adapter;
import net.torverex.android.library.logic.SpotManager;

/**选择目的地
 */
public class Sift_view_destination extends LinearLayout implements View.OnClickListener,SiftViewListener {
	private SiftView.SiftViewOnChangeListener listener;
	private ListView siftList;
	private Activity activity;
	/**
	 * sList1 holds the entries for the second box, read from an array resource. sList holds the
	 * columns fetched for columnId. Both lists feed the same adapter.
	 */
	private List<vsapiColumn> sList1 = new ArrayList<vsapiColumn>();
	private List<vsapiColumn> sList = new ArrayList<vsapiColumn>();
	private int pageSize = 20;
	private static final int sift_view_msg = 4;
	InputMethodManager imm;
	LayoutInflater myInflater;
	private Context context;
	private TextView sift_text1;
	private View lay1;
	private View lay;
	private TextView sift_text;
	private LinearLayout sift_lin;
	private int columnId;
	private int index;
	private boolean sift_Flag = false;
	private Sift_destination_Adapter sAdapter;
	/**
	 * The sentinel -100 means no id was given, so labels are chosen by position (index) rather
	 * than by matching id.
	 */
	private int indexByid = -100;
	
	/**
	 * This handler is created without a Looper argument, so it runs on the thread that built the
	 * view. It rebinds sList whenever reloadColumns sends sift_view_msg.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case sift_view_msg:
				sAdapter.setSiftData(sList);
				sAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	// Reloads the column list and refreshes the adapter on the UI thread
	Runnable reloadColumns = new Runnable() {
		
		@Override
		public void run() {
			List<vsapiColumn> tList = SpotManager.getColumn(columnId, pageSize, true, 1, context);
			// An empty result leaves the current list as it is and sends no refresh message.
			if (tList.size() > 0) {
				synchronized (sList) {
					sList.clear();
					sList.addAll(tList);
					// notifyAll needs the monitor of sList, which the surrounding synchronized
					// block holds; it wakes any thread waiting on sList.
					sList.notifyAll();
					handler.sendEmptyMessage(sift_view_msg);
				}
			}
		}
	};

	/**
	 * This constructor only calls super. None of the views, the adapter or the context used by the
	 * other methods are set up here.
	 */
	public Sift_view_destination(Context context) {
		super(context);
	}

	public Sift_view_destination(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The context must be an Activity, because it is cast here and finish() is later called on
		// it.
		activity = (Activity)context;
		imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		myInflater = LayoutInflater.from(context);
		myInflater.inflate(R.layout.sift_view_destination, this);
		sift_lin = (LinearLayout) findViewById(R.id.sift_lin);
		siftList = (ListView) findViewById(R.id.sift_list);  
		sift_text = (TextView) findViewById(R.id.sift_edit);
		sift_text1 = (TextView) findViewById(R.id.sift_edit1);
		lay = findViewById(R.id.sift_edit_container);
		lay1= findViewById(R.id.sift_edit1_container);
		lay.setOnClickListener(this);
		lay1.setOnClickListener(this);
		sift_lin.setOnClickListener(this);
		sAdapter = new Sift_destination_Adapter(context);
		sAdapter.setSiftData(sList);
		siftList.setAdapter(sAdapter);
		siftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				vsapiColumn aColumn = (vsapiColumn)parent.getItemAtPosition(position);
				// sift_Flag is true when the first field (sift_text, backed by sList) opened the
				// dropdown, and false for the second field (backed by sList1).
				if (sift_Flag) {
					sift_text.setText(aColumn.sName);
				}else {
					sift_text1.setText(aColumn.sName);
				}
				// bFeed becomes true for a pick from the second field's list and false for a pick
				// from the first.
				aColumn.bFeed = !sift_Flag;
				listener.notifyOnChange(aColumn);
				sift_lin.setVisibility(View.GONE);
			}
		});
		// Posting the load delays it until after the constructor returns. This lets the owner set
		// columnId, index and indexByid first.
		handler.post(setSiftDataRunnable);
	}
	Runnable setSiftDataRunnable = new Runnable() {
		
		@Override
		public void run() {
			setSiftData();
		}
	};

	public void setSiftData(){
		// The results are appended without clearing sList first, so each call adds to what is
		// already there.
		sList.addAll(SpotManager.getColumn(columnId, pageSize, false, 1, context));
		
		String myName = "_name";
		int nameArrayId = 0;
		// The array is found by the host activity's simple class name plus "_name": an activity
		// named FooActivity reads the array FooActivity_name. getIdentifier returns 0 when no such
		// array exists.
		nameArrayId = context.getResources().getIdentifier(context.getClass().getSimpleName()
				+ myName, "array", context.getPackageName());
		
		if(sList1.size() > 0){
			sList1.clear();
		}
		sList1.addAll(SpotManager.getSiftList(nameArrayId, context));
		if(sList.size() > 0){
			// If the host is SpotListActivity, index is read as a string resource id for the
			// label. Otherwise the label comes from an sList row.
			if(!context.getClass().getSimpleName().equals("SpotListActivity")){
				for(int i = 0 ; i < sList.size();i++){
					// With no id set, the row at position index wins, so index 2 gives the third
					// row's name. Otherwise the row whose id equals indexByid is used, and if
					// several match, the last one wins.
					if(indexByid == -100){
						if(i == index){
							sift_text.setText(sList.get(i).sName);
						}	
					}else{
						if (sList.get(i).id == indexByid) {
							sift_text.setText(sList.get(i).sName);
						}
					}
				}
				// If no row matched, the first row's name is the fallback.
				if(sift_text.getText().equals("")){
					sift_text.setText(sList.get(0).sName);
				}
			}else{
				sift_text.setText(getResources().getString(index));
			}
		}
		// The second field uses the same matching rule but has no fallback, so it stays unchanged
		// when nothing matches.
		if(sList1.size() > 0){
			for(int i = 0 ; i < sList1.size();i++){
				if(indexByid == -100){
					if(i == index){
						sift_text1.setText(sList1.get(i).sName);
					}	
				}else{
					if (sList1.get(i).id == indexByid) {
						sift_text1.setText(sList1.get(i).sName);
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Tapping the first field while its own dropdown is open closes it. Otherwise, including
		// when the second field's dropdown is open, the list switches to sList and the dropdown
		// opens for this field.
		if (v.getId() == R.id.sift_edit_container) {
			if (sift_lin.getVisibility() == View.VISIBLE && sift_Flag) {
				sift_lin.setVisibility(View.GONE);
			}else {
				sAdapter.setSiftData(sList);
				sAdapter.notifyDataSetChanged();
				siftList.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				sift_lin.setVisibility(View.VISIBLE);
				sift_Flag = true;
			}
		}
		// This mirrors the first field: it closes the dropdown only if the second field opened it,
		// and otherwise shows sList1.
		if (v.getId() == R.id.sift_edit1_container) {
			if (sift_lin.getVisibility() == View.VISIBLE && !sift_Flag) {
				sift_lin.setVisibility(View.GONE);
			}else {
				sAdapter.setSiftData(sList1);
				sAdapter.notifyDataSetChanged();
				siftList.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				sift_lin.setVisibility(View.VISIBLE);
				sift_Flag = false;
			}
		}
		// A tap on the dropdown container itself closes the dropdown.
		if(v.getId() == R.id.sift_lin){
			sift_lin.setVisibility(View.GONE);
		}
		if(v.getId() == R.id.leftIcon){
			activity.finish();
		}

	}
	/**
	 * Closes the dropdown if it is showing; a hidden dropdown stays as it is.
	 */
	public void setVisibility() {
		if(sift_lin.getVisibility() == View.VISIBLE){
			sift_lin.setVisibility(View.GONE);
		}
	}
	
	public void setSiftViewListener(SiftView.SiftViewOnChangeListener Listener){
		this.listener = Listener;
	}

	public void onScroll() {
		sift_lin.setVisibility(View.GONE);
	}
	@Override
	public void setColumnId(int column) {
		this.columnId = column;
	}
	
	@Override
	public void setIndexById(int current) {
		this.indexByid = current;
	}
	
	@Override
	public void setIndex(int index) {
		this.index = index;
		}
}

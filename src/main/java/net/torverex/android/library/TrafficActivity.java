/*
 * Lists the sub-columns of one traffic column as entries in a ProfileAdapter. onCreate inflates
 * the shared citypat layout, binds the adapter to the list and starts getNearSpots. That task
 * fetches up to pageSize columns off the UI thread and rebuilds the list from them, turning each
 * vsapiColumn into a MyContent entry.
 */
package net.torverex.android.library;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.fenmeto.jni.vsapiColumn;

import java.util.ArrayList;
import java.util.List;

import net.torverex.android.library.adapter.ProfileAdapter;
import net.torverex.android.library.entity.MyContent;
import net.torverex.android.library.logic.ProjectManager;
import net.torverex.android.library.logic.SpotManager;
import net.torverex.android.library.widget.CustomProgressDialog;
import net.torverex.android.library.widget.TitleView;

/**
 * 交通 
 */
public class TrafficActivity extends BaseActivity implements View.OnClickListener{
	private int columnId;// 栏目id
	private View convertView;
	private LayoutInflater inflater;
	private TitleView title;
	private String title_text;
	private ListView listView;
	private ProfileAdapter myAdapter;
	private CustomProgressDialog progressDialog;
	private List<MyContent> list;
	
	private int pageSize=20;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title_text=getIntent().getStringExtra("name_key");
		// Falls back to column 7879 when the caller passes no id.
		columnId=getIntent().getIntExtra("id_key", 7879);
		findView();
		
		setContentView(convertView);
		
		progressDialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
		
		list = new ArrayList<MyContent>();
		myAdapter = new ProfileAdapter(this, list, InformationActivity.class);
		
		listView.setAdapter(myAdapter);
		
		// The flag is passed unchanged to SpotManager.getColumn as its third argument.
		getNearSpots(true);
		
	}

	private void findView() {
		inflater=LayoutInflater.from(this);
		convertView=inflater.inflate(R.layout.citypat, null);
		
		title=(TitleView) convertView.findViewById(R.id.citypat_titleView);
		title.setText(title_text);
		
		title.setLeftButtonOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrafficActivity.this.finish();
			}
		});
		
		listView=(ListView) convertView.findViewById(R.id.listView);
		listView.setCacheColorHint(0);	

	}

	/** 查询栏目列表 */
	public void getNearSpots(final boolean flag) {
		new AsyncTask<Integer, Integer, List<vsapiColumn>>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog.show(null);
			}
			@Override
			protected List<vsapiColumn> doInBackground(Integer... counts) {
				// counts[0] is the pageSize passed to execute, so at most 20 columns are
				// requested.
				return SpotManager.getColumn(columnId,counts[0], flag,1,TrafficActivity.this);
			}

			@Override
			protected void onPostExecute(List<vsapiColumn> result) {
				super.onPostExecute(result);
				progressDialog.dismiss();
				// An empty result leaves the previous list on screen instead of clearing it.
				if (result.size()>0) {
					if(list.size()>0){
						list.clear();
					}
					
					// The type comes from a string resource named after the column, e.g. column
					// 7879 reads "type_7879", which must hold an integer or parseInt throws.
					int type_id=getResources().getIdentifier("type_"+columnId, "string", getPackageName());
					int type=Integer.parseInt(getResources().getString(type_id));
					
					// 交通动态
					for ( int i=0;i<result.size(); i++) { 
							MyContent content=new MyContent();
							content.setUrl(result.get(i).sIcon);
							content.setName(result.get(i).sName);
							content.setId(result.get(i).id);
							content.setType(type);
							// Each entry keeps its parent column id, and every entry gets the
							// current city's id as its content id from ProjectManager.getMyCity().
							content.setColumn(result.get(i).iParent);// 栏目父ID
							content.setContentId(ProjectManager.getMyCity().id);
							list.add(content);  
					}
					myAdapter.notifyDataSetChanged();
					listView.invalidateViews();
				}
			}
			
		}.execute(pageSize);
	}
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.leftIcon) {
			finish();
		}
		
	}
}

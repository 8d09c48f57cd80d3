/*
 * Builds the home screen's icon grid from four resource arrays and opens a different activity when
 * a cell is tapped. onCreate reads the captions, ids and icon names, and turns each name into a
 * Drawable. It then hands these arrays, plus activityClasses, to MyAdapter. The adapter treats
 * them as parallel arrays by position, so entry i of each one describes the same cell and its
 * target screen. The title bar's right button opens the city list.
 */
package net.torverex.android.library;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import net.torverex.android.library.widget.TitleView;

/* 
 * 
 * 主界面activity，每个图标对应一个界面
 */
public class MainActivity extends BaseActivity {
	private GridView gridView;
	private String grid_icon_page = ""; // 图标资源名前缀
	private String[] myDrawableNameList; // 图标名字列表
	private Drawable[] myDrawableList; // 图片列表
	private String[] myTextList; // 文字说明列表
	private int[] myIdList; // id列表
	private MyAdapter myAdapter; // 适配器
	public static final int requestCode = 1;
	private TitleView title_view;
	// 跳转的界面
	Class[] activityClasses = { DestinationListActivity.class,
			TravelMutualityActivity.class, TravelMutualityActivity.class,
			TravelMutualityActivity.class, TravelMutualityActivity.class,
			TrafficActivity.class, TrNewsActivity.class, WeatherActivity.class,
			CityProfileActivity.class
			};
	/**
	 * Extra keys under which every launched screen receives the caption of its cell and the
	 * matching value from R.array.grid_id.
	 */
	public final static String Name_Key = "name_key";
	public final static String ID_Key = "id_key";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		super.enableExitDialog(); // 是否向导出退出界面
		gridView = (GridView) findViewById(R.id.gridView1);
		title_view = (TitleView) findViewById(R.id.titleView1);
		title_view.setMode(TitleView.TITLE_MODE);
		title_view.setText(getResources().getString(R.string.app_name));
		title_view.setLeftText("你好");
		title_view.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("TAG", "T");
			}
		});
		title_view.setRightButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						CityListActivity.class);
				MainActivity.this.startActivity(intent);
			}
		});

		// Captions, ids, icon names and the activity table are all indexed by grid position. The
		// adapter's count comes from the icon list, so the other arrays must have at least as many
		// entries, or getView fails with an index error.
		myTextList = this.getResources().getStringArray(R.array.grid_name); // 获得文字说明列表
		myIdList = this.getResources().getIntArray(R.array.grid_id);
		grid_icon_page = this.getResources().getString(R.string.grid_draw_page);

		myDrawableNameList = this.getResources().getStringArray(
				R.array.grid_draw); // 获得图标名字列表

		myDrawableList = new Drawable[myDrawableNameList.length]; /*
																 * 为图片列表分配内存
																 */
		for (int i = 0; i < myDrawableNameList.length; i++) {
			// The resource name is the shared prefix plus the listed name. getIdentifier returns 0
			// when no drawable of that name exists in this package, and getDrawable then throws,
			// so every name in R.array.grid_draw must match a real drawable.
			String imgname = grid_icon_page + myDrawableNameList[i];
			int imgid = getResources().getIdentifier(imgname, "drawable",
					getPackageName());
			myDrawableList[i] = this.getResources().getDrawable(imgid);
		}

		myAdapter = new MyAdapter(myDrawableList, this, myTextList, activityClasses,
				myIdList);
		gridView.setAdapter(myAdapter);
	}

	/**
	 * 适配器，参数：图标的图片列表，上下文，文字说明列表，界面列表，id列表
	 */
	class MyAdapter extends BaseAdapter {
		private Drawable[] myList;
		private Class[] activityList;
		private Context myContext;
		private LayoutInflater myInflater;
		private int[] idList;
		private String[] textList;

		private MyAdapter(Drawable[] list, Context context, String[] _textList,
				Class[] _activityList, int[] _idList) {
			this.myList = list;
			this.textList = _textList;
			this.activityList = _activityList;
			this.idList = _idList;
			this.myContext = context;
			this.myInflater = LayoutInflater.from(myContext);
		}

		@Override
		public int getCount() {
			// The icon array alone sets how many cells the grid shows.
			return myList.length;
		}

		@Override
		public Object getItem(int position) {
			return myList[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder t_holder = new ViewHolder();

			// Each call inflates its own cell and builds an Intent for this position, so the click
			// listener always carries the target, caption and id of the cell it is attached to.
			View view = myInflater.inflate(R.layout.mygridview, null);

			t_holder.image = (ImageView) view.findViewById(R.id.grid_imageView);
			t_holder.text = (TextView) view.findViewById(R.id.grid_textView);

			t_holder.image.setBackgroundDrawable(myList[position]);
			t_holder.text.setText(textList[position]);

			// For example, position 5 opens TrafficActivity with caption 5 of R.array.grid_name
			// and value 5 of R.array.grid_id. Positions 1 to 4 all open TravelMutualityActivity
			// and differ only in these extras.
			final Intent intent = new Intent();
			intent.setClass(myContext, activityList[position]);
			intent.putExtra(Name_Key, textList[position]);
			intent.putExtra(ID_Key, idList[position]);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity.this.startActivity(intent); // 启动对应界面
				}
			});

			return view;
		}

		class ViewHolder { // 用于表示一个item
			ImageView image;
			TextView text;
		}
	}

}

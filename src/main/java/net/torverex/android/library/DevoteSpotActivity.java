/*
 * Collects a new scenic spot from a form with up to three photos and submits it in two background
 * steps. check requires a name and an address, then submit turns the ticket price into cents and
 * starts UpdateProgress. That task sends the spot through vsapi.contribute and opens the returned
 * zone to read its content id. It then either starts photoUpdateProgress to upload each gallery
 * photo under that id, or goes straight to MoreActivity. Photos arrive through onActivityResult,
 * and setImage keeps the path list and drawable list in step, with the handler refreshing the
 * gallery.
 */
package net.torverex.android.library;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeto.jni.vsapi;
import com.fenmeto.jni.vsapiZone;

import java.util.ArrayList;
import java.util.List;

import net.torverex.android.library.service.service;
import net.torverex.android.library.util.ImageFileHelper;
import net.torverex.android.library.util.Imagedeal;
import net.torverex.android.library.widget.TitleView;

//分享景区所要的Activity
public class DevoteSpotActivity extends BaseActivity implements View.OnClickListener {

	private static String TAG="DevoteSpotActivty";

	/**
	 * Set in UpdateProgress only when contribute returns a positive id; the photo upload task
	 * reads it and starts only after that.
	 */
	private int ContentID;

	private Button gps;
	private Button add;
	private EditText spotname,Longitude,Latitude,address,ticket,introduction;
	private TitleView titleView;
	private TextView nameHint,addressHint,introductionHint;
	private Gallery gallery;
	/**
	 * Parallel to drawables: index i of each list describes the same photo, and
	 * photoUpdateProgress walks pathList up to the adapter's count.
	 */
	private List<String> pathList;
	private ImageAdapter adapter;
	private Handler handler;
	private List<Drawable> drawables;
	private Uri uri;
	private Imagedeal deal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devote);
		//绑定定位按钮
		gps=(Button)findViewById(R.id.GPS);
		//绑定增加照片按钮
		add=(Button)findViewById(R.id.addphoto);
		//绑定景点名称
		spotname=(EditText)findViewById(R.id.spotname);
		//绑定经度
		Longitude=(EditText)findViewById(R.id.Longitude);
		//绑定纬度
		Latitude=(EditText)findViewById(R.id.Latitude);
		//绑定景点地址
		address=(EditText)findViewById(R.id.address);
		//绑定景区门票
		ticket=(EditText)findViewById(R.id.price);
		//绑定景区描述
		introduction=(EditText)findViewById(R.id.introduction);
		//绑定顶部按钮
		titleView=(TitleView)findViewById(R.id.devote_titleView);
		titleView.setMode(TitleView.TITLE_MODE);
		titleView.setLeftButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();	
			}
		});
		titleView.setRightBackGround(R.drawable.btn_hand);
		titleView.setRightButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				check();

			}
		});
		nameHint=(TextView)findViewById(R.id.hint_text1);
		addressHint=(TextView)findViewById(R.id.hint_text2);
		introductionHint=(TextView)findViewById(R.id.hint_text3);
		//绑定照片列表
		gallery=(Gallery)findViewById(R.id.photoshow);

		//为按钮添加监听器
		gps.setOnClickListener(this);
		add.setOnClickListener(this);
		spotname.setOnClickListener(this);
		ticket.setOnClickListener(this);
		introduction.setOnClickListener(this);
		address.setOnClickListener(this);
		Longitude.setOnClickListener(this);
		Latitude.setOnClickListener(this);
		drawables =new ArrayList<Drawable>();
		pathList=new ArrayList<String>();
		adapter=new ImageAdapter(this,drawables);
		gallery.setAdapter(adapter);
		gallery.setSpacing(10);
		// Created on the main thread in onCreate, so the gallery refresh runs there whichever
		// thread calls setImage.
		handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				adapter.notifyDataSetChanged();
				gallery.invalidate();
			}

		};

	}
	public void  submit(){
		//判断能否提交
		if(spotname.getText().equals("")){
			Toast.makeText(this, "景区名称不能为空", Toast.LENGTH_SHORT).show();

		}
		else if(address.getText().equals("")){
			Toast.makeText(this, "景区地址不能为空", Toast.LENGTH_SHORT).show();

		}
		else {
			// A blank price sends 0 cents; text that will not parse shows a toast and returns
			// without starting the task.
			int price=0;
			if(ticket.getText().toString().equals("")){
				price=0;	
			}else try {
				price = IntWrapper(ticket.getText().toString());
			} catch (NumberFormatException e) {
				Toast.makeText(this, "门票价格格式有误", Toast.LENGTH_SHORT).show();
				return;
			}
				Log.e("TAG", "T");
			// Only the price goes into the task; name, address, coordinates and introduction are
			// read later in doInBackground.
			UpdateProgress task =new UpdateProgress(price);


			task.execute(this);


		}
	}

	//选择照片
	public void add(){
		if(deal==null)
			deal=Imagedeal.getdeal();

		// The returned image arrives in onActivityResult, which handles request code 2 as a picked
		// image and 1 as a camera shot.
		deal. choose(1, this);



	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent intent){
		// A cancelled or failed pick returns here and leaves both photo lists unchanged.
		if(resultCode!=RESULT_OK){
			return;
		}
		if(requestCode==2){ //选择图片
			if(resultCode==RESULT_OK){

				try { 
					uri = intent.getData();
				} catch (Exception e) 
				{ 
					Toast.makeText(this, "选择图片错误!", Toast.LENGTH_SHORT).show();
				}
			}
		}else if (requestCode==1){ //拍照


			try { 
				// A camera shot's URI is read back from the vsapi string "URI"; an empty string
				// means no image, and nothing is added.
				String uristring=vsapi.getString(null, "URI", "");
				if(!uristring.equals(""))
					uri=Uri.parse(uristring);
				else 
					uri=null;
			} catch (Exception e) 
			{ 
				Toast.makeText(this, "选择图片错误!", Toast.LENGTH_SHORT).show();
			}

		}

		if(uri!=null)
			setImage();

	}

	//单击监听事件处理程序
	@Override
	public void onClick(View v) {
		int vid= v.getId();
		if(vid==R.id.leftIcon)
			this.finish();
		if(vid==R.id.GPS){
			//取定位数据
			Longitude.setText(String.valueOf(service.myLocation.getLongitude()));
			Latitude.setText(String.valueOf(service.myLocation.getLatitude()));
		}
		if(vid==R.id.rightIcon){
			this.check();
		}
		if(vid==R.id.addphoto){

			add();
		}
		if(vid==R.id.spotname){
			// The first tap on a field clears its hint and, where there is one, hides the helper
			// text.
			spotname.setHint("");
			nameHint.setVisibility(View.GONE);
		}

		if(vid==R.id.Longitude){
			Longitude.setHint("");

		}
		if(vid==R.id.Latitude){
			Latitude.setHint("");


		}
		if(vid==R.id.address){
			address.setHint("");
			addressHint.setVisibility(View.GONE);
		}

		if(vid==R.id.introduction){
			introduction.setHint("");
			introductionHint.setVisibility(View.GONE);

		}
	}
	public void setImage() {
		// Each photo appends to both lists; on the fourth, the oldest is dropped from both, so
		// photos A, B, C, D leave B, C, D.
		String path=ImageFileHelper.uriToRealPath(uri, this);
		pathList.add(path);
		Drawable imageDrawable=BitmapDrawable.createFromPath(path);
		drawables.add(imageDrawable);
		if(drawables.size()==4) {
			drawables.remove(0);
			pathList.remove(0);
		}
		handler.sendEmptyMessage(0);

	}
	//即将退出时要执行的语句
	public void finish(){
		// Runs on every exit, including after a successful submit: it stops the image helper and
		// releases the drawables.
		if(deal==null)
			deal=Imagedeal.getdeal();

		deal.stop();
		drawables.clear();
		System.gc();
		super.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "DevoteSpotActivity is stop");
	}
	//以下静态方法用于统一将price转化成分为单位的int
	public static int IntWrapper(String s){
		// Yuan to cents, rounded: "12.5" gives 1250 and "0.015" gives 2. Unparseable text throws
		// NumberFormatException to the caller.
		double yuan=Double.parseDouble(s);
		int cents=(int) Math.round(100*yuan);
		return cents;
	}

	//以下内部类用于更新提交的景点的信息以及景区信息
	private class UpdateProgress extends AsyncTask<Activity, Integer, Integer>{
		ProgressDialog frmProgress =new ProgressDialog(DevoteSpotActivity.this);
		int price=0;
		public UpdateProgress(int price){
			this.price=price;

		}
		//任务执行之前调用
		@Override
		protected void onPreExecute(){
			frmProgress.setMessage("正在提交景点资料，请稍候");
			frmProgress.show();

		}
		//任务执行中调用
		@Override
		protected Integer doInBackground(Activity... params){
			String name=spotname.getText().toString();
			String addressText = address.getText().toString();	
			int liRet=0;
			// Starts from the device location and altitude; typed coordinates may replace the
			// first two.
			double longitude=service.myLocation.getLongitude();
			double latitude=service.myLocation.getLatitude();
			// Typed coordinates win; blank or unreadable ones leave the device's.
			try {
				// Longitude is assigned only after latitude also parses, so both values come from
				// the fields or both from the device. For example, a typed longitude with a blank
				// latitude keeps both device values.
				double typed = Double.parseDouble(Longitude.getText().toString());
				latitude = Double.parseDouble(Latitude.getText().toString());
				longitude = typed;
			} catch (NumberFormatException e) {
			}
			double altitude=service.myLocation.getAltitude();
			String aIntroduction = introduction.getText().toString();
			// Degrees are scaled to thousandths of an arcsecond and truncated: 116.4 degrees gives
			// 419,040,000. Altitude is scaled by the same factor.
			long lon=(long) (3600*1000*longitude);
			long lat=(long) (3600*1000*latitude);
			long alt=(long) (3600*1000*altitude);

			liRet = vsapi.contribute(0, 0,null , null,name, addressText,
					lon,lat, alt, price, aIntroduction);

			// A positive result is the new zone's id. The zone is opened just long enough to read
			// the content id that the photo uploads need.
			if (liRet>0){
				vsapiZone zone = new vsapiZone();
				zone.id=liRet;
				vsapi.zoneFilesOpen(zone,0,1);
				ContentID=zone.uContentID;
				vsapi.zoneFilesClose();
				Log.e("TAG", "liRet="+liRet+"+"+zone.uContentID);
			}
			return liRet;
		}

		//任务执行后调用
		@Override
		protected void onPostExecute(Integer result){	
			frmProgress.dismiss();
			// Only a zero result shows the failure toast and leaves the form open for another try.
			if(result!=0)
			{Log.d("TAG", "ok");	
			int num=gallery.getAdapter().getCount();
			//判断是否有图片
			if(num!=0){
				photoUpdateProgress photo =new photoUpdateProgress();
				photo.execute(DevoteSpotActivity.this);
			}else {
				Toast.makeText(DevoteSpotActivity.this, "景区正在待审核…\n感谢分享，分享快乐！", Toast.LENGTH_SHORT).show();
				Intent intent =new Intent(DevoteSpotActivity.this,MoreActivity.class);
				startActivity(intent);
				finish();
			}

			}
			else{
				Toast.makeText(DevoteSpotActivity.this, "贡献未成功\n可能网络太差，再试一次吧", Toast.LENGTH_SHORT).show();
			}
		}

	}
	//以下类用于上传景点配图
	private class photoUpdateProgress extends AsyncTask<Activity, Integer, Integer> {
		ProgressDialog frmProgress =new ProgressDialog(DevoteSpotActivity.this);
		//任务执行之前调用
		@Override
		protected void onPreExecute(){
			frmProgress.setMessage("正在上传图片，请稍候");
			frmProgress.show();

		}
		//任务执行中调用
		@Override
		protected Integer doInBackground(Activity... params) {

			String path;
			int liRet = -1;
			if (liRet == 0) return liRet;

			int num=gallery.getAdapter().getCount();
			Log.e("TAG", "ContentID="+ContentID);
			for(int i=0;i<num;i++){
				path=pathList.get(i);
				// Each file is uploaded under its last path segment, so "/sdcard/DCIM/a.jpg" is
				// sent as "a.jpg".
				String []str=path.split("/");
				String name=str[str.length-1];
				liRet=vsapi.uploadFile(0, ContentID, name, path);
				Log.e("TAG","liRet="+liRet);
			}
			// Only the last upload's result comes back, so earlier upload results are not used to
			// decide success.
			return liRet;
		}

		//任务执行后调用
		@Override
		protected void onPostExecute(Integer result){	
			frmProgress.dismiss();

			// Success is judged by that last result alone, with -1 meaning failure.
			if (result!= -1)
			{Log.d("TAG", "ok");
			Toast.makeText(DevoteSpotActivity.this, "景区正在待审核…\n感谢分享，分享快乐！", Toast.LENGTH_SHORT).show();
			Intent intent =new Intent(DevoteSpotActivity.this,MoreActivity.class);
			startActivity(intent);
			finish();
			}
			
			else{
				Toast.makeText(DevoteSpotActivity.this, "贡献未成功\n可能网络太差，再试一次吧", Toast.LENGTH_SHORT).show();
			}

		}
	}

	//显示图片的adapter
	private class ImageAdapter extends BaseAdapter{
		private Context mContext;
		/**
		 * This list is the activity's drawables list itself, so additions appear once
		 * notifyDataSetChanged runs.
		 */
		private List<Drawable> draw;
		public ImageAdapter(Context c,List<Drawable> draw){
			mContext =c;
			this.draw=draw;
		}

		//返回要显示的图片的数量
		@Override
		public int getCount()
		{ 
			return draw.size();
		}

		//返回要显示的图片的内容

		@Override
		public Object getItem(int position)
		{
			return draw.get(position);
		}

		//返回要显示的图片的id
		@Override
		public long getItemId(int position)
		{ 
			return position;
		}

		//图片视图的创建函数
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			//设置图片视图ImageView

			ImageView i =new ImageView(mContext);

			i.setImageDrawable(draw.get(position));
			//设置图片视图的拉伸效果
			i.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			//设置图片的布局大小
			i.setLayoutParams(new Gallery.LayoutParams(180,120));
			//返回设置好的用于装载图片的图片视图i
			return i;
		}

	}

	public void check() {
		//判断是否为景点名称，景点地址是否为空
		if(TextUtils.isEmpty(spotname.getText().toString())){
			Toast.makeText(this, "景区名称不能为空", Toast.LENGTH_SHORT).show();
		}
		else if(TextUtils.isEmpty(address.getText().toString())){
			Toast.makeText(this, "景区地址不能为空", Toast.LENGTH_SHORT).show();
		}
		else{
			submit();}

	}

}

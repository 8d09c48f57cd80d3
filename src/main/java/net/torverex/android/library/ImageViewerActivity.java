/*
 * Displays one image from the "image" extra with the "text" caption, taking it from the
 * AsyncImageLoader cache when present and loading it otherwise, then centering it through the
 * shared Imagedeal. The title, caption and button bar hide 3 seconds after being shown; touching
 * the image shows them again and queues another hide. All buttons share the onTouch handler and
 * act on ACTION_DOWN.
 */
package net.torverex.android.library;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;

import net.torverex.android.library.util.AsyncImageLoader;
import net.torverex.android.library.util.ImageFileHelper;
import net.torverex.android.library.util.Imagedeal;
import net.torverex.android.library.util.MD5;
import net.torverex.android.library.widget.TitleView;

public class ImageViewerActivity extends BaseActivity implements View.OnTouchListener {
	
	private ImageView img;
	private Button right,left,save,zoomin,zoomout;
	private Imagedeal deal;
	private Context context;
	private Toast toast;
	private LinearLayout buttonBar;
	private TitleView title_view;
	private TextView name;
	private String imgUrl;
	
	/**
	 * True while the title, caption and buttons are visible.
	 */
	private boolean isShow=true;
	/**
	 * Any message hides the overlays; onCreate and show post it after 3000 ms.
	 */
	private Handler handler =new Handler(){
		public void handleMessage(Message msg) {
			isShow=false;
			title_view.setVisibility(View.GONE);
			name.setVisibility(View.GONE);
			buttonBar.setVisibility(View.GONE);
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.image_viewer);
		
		Intent intent = getIntent();
		context = this;
		img = (ImageView) findViewById(R.id.img);
		img.setOnTouchListener(this);
		title_view=(TitleView) findViewById(R.id.image_titleView);
		title_view.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageViewerActivity.this.finish();
			}
		});
		buttonBar=(LinearLayout) findViewById(R.id.lay_btn);
		name=(TextView) findViewById(R.id.spot_text);
		name.setText(intent.getStringExtra("text"));
		
		right = (Button) findViewById(R.id.trun_right);
		left = (Button) findViewById(R.id.trun_left);
		save = (Button) findViewById(R.id.photo_down);
		zoomin = (Button) findViewById(R.id.photo_zoomin);
		zoomout = (Button) findViewById(R.id.photo_zoomout);
		zoomout.setOnTouchListener(this);
		zoomin.setOnTouchListener(this);
		
		right.setOnTouchListener(this);
		left.setOnTouchListener(this);
		save.setOnTouchListener(this);

		toast = Toast.makeText(this, "图片正在载入中", Toast.LENGTH_SHORT);
		imgUrl = getIntent().getStringExtra("image");
		// TextUtils.isEmpty treats both null and "" as missing.
		if (!TextUtils.isEmpty(imgUrl)) {
			// The cache entry and the drawable it holds are each checked, because either can be
			// absent.
			if (AsyncImageLoader.imageCache.containsKey(imgUrl)
					&& AsyncImageLoader.imageCache.get(imgUrl) != null
					&& AsyncImageLoader.imageCache.get(imgUrl).get() != null) {
				Drawable draw = AsyncImageLoader.imageCache.get(imgUrl).get();
				img.setImageDrawable(draw);
				deal=Imagedeal.getdeal();
				deal.center(true, true, false, img);
			} else {
				toast.show();
				AsyncImageLoader loader = new AsyncImageLoader(this);
				loader.loadDrawable(imgUrl, "460",
						new AsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable, String imageUrl, String id) {
								img.setImageDrawable(imageDrawable);
								// A null drawable leaves the loading toast visible and skips
								// centering.
								if (imageDrawable != null) {
									toast.cancel();
								deal=Imagedeal.getdeal(); //取得画图类
								deal.center(true, true, false, img);//居中调整所有图片
									
								}
							}
							@Override
							public void bmpLoaded(Bitmap bmp) {
								
							}
						}, false);
			}
		} else {
			Toast.makeText(this, "获取图片异常", Toast.LENGTH_SHORT).show();
		}
		handler.sendEmptyMessageDelayed(0, 3000);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Obtained lazily because a touch can arrive before any image has loaded.
		if(deal==null){
			deal=Imagedeal.getdeal(); //取得画图类
		}
		// Until the image loads, each press re-shows the loading toast.
		if(img.getDrawable()==null && event.getAction()==MotionEvent.ACTION_DOWN){
			if(toast!=null){
				toast.cancel();
			}
			toast.show();
		}else if(img.getDrawable()!=null && v.getId()!=R.id.img && event.getAction()==MotionEvent.ACTION_DOWN ){
			int vid = v.getId();
			if(vid==R.id.trun_left) deal.turn(1, img, context, false); 
			if(vid==R.id.trun_right) deal.turn(0, img, context, false); 
			if(vid==R.id.photo_down) save();
			if(vid==R.id.photo_zoomin)deal.turn(2, img, context, false); 
			if(vid==R.id.photo_zoomout) deal.turn(3, img, context, false);
		}else if(img.getDrawable()!=null && v.getId()==R.id.img ){
			// Every image touch event goes to Imagedeal, and a hidden overlay is restored.
			deal.set(v,event);
			if(!isShow){
				isShow=true;
				show();
			}
		}

		// Always consumes the event, so the buttons don't also get ordinary clicks.
		return true;
	}



	/**
	 * Inserts the locally stored file for imgUrl into MediaStore, named by the URL's MD5 hex and
	 * described by its suffix. The progress dialog is shown and dismissed within this same call.
	 */
	public void save() {
		if(imgUrl!=null){
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("正在保存图片,请稍后");
			dialog.show();
			String url = null;
			try {
				url = MediaStore.Images.Media.insertImage(getContentResolver(),ImageFileHelper.getFilename(imgUrl)
						, MD5.hex(imgUrl), ImageFileHelper.suffix(imgUrl));
			} catch (FileNotFoundException e) {
				url = null;
				e.printStackTrace();
			}
			String str;
			if (url != null) {
				str = "下载成功，图片已下载保存为"+ImageFileHelper.uriToRealPath(Uri.parse(url), this);
			} else {
				str = "下载失败";
			}
			setToast(str);
			dialog.dismiss();
		}else{
			setToast("网络不给力，请检查网络");
		}
		
	}

	/**
	 * Reuses a single toast so a new message replaces the current one. Because onCreate already
	 * creates it, the centered-gravity branch runs only when it is null.
	 */
	public void setToast(String t) {
		if (toast == null) {
			toast = Toast.makeText(this, t, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast.setText(t);
		}
		toast.show();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Each call queues one more hide message, and earlier pending ones still fire.
	 */
	public void show(){
		title_view.setVisibility(View.VISIBLE);
		name.setVisibility(View.VISIBLE);
		buttonBar.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(0, 3000);
	}
	
	@Override
	public void onStop() {
		if(deal!=null){
			deal.stop();
		}
		super.onStop();
	}
}

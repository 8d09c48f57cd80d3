/*
 * Start screen that runs global setup and then opens the app's main screen. onCreate reads the
 * system settings and sensor flag, starts VsapiServer with the handler, and may set a start
 * picture saved on storage as the background. On message 10010 the handler may start a download of
 * a newer start picture and loads account and project data. It then opens the class named by
 * ProjectConfig.sMainActivity and finishes. The stored picture id under STATUS/aFileId decides
 * whether the download runs. startPhotoMissing, set by show(), resets that id so a missing file is
 * fetched again.
 */
package net.torverex.android.library;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.fenmeto.jni.vsapi;
import com.fenmeto.jni.vsapiFile;

import java.io.File;

import net.torverex.android.library.logic.ProjectManager;
import net.torverex.android.library.util.AccountUtils;
import net.torverex.android.library.util.ProjectConfig;
import net.torverex.android.library.util.SdCardTool;
import net.torverex.android.library.util.Sensor;
import net.torverex.android.library.util.VsapiServer;

public class SplashActivity extends BaseActivity {
	
	private static final String TAG = "SplashActivity";
	
	public static final String STATUS = "status";
	
	/**
	 * Key under the STATUS section that stores the id of the start picture last downloaded.
	 */
	private static final String aFileIdKey = "aFileId";
	
	private vsapiFile aFile;
	
	/**
	 * Still 0 when show() runs in onCreate, so show() reads 0.jpg, the same fixed name the
	 * download writes to.
	 */
	private int aFileId = 0;
	
	private int aiContentID = 77091, aiType = 3;
	
	private View view;
	
	private boolean startPhotoMissing = false;
	
	private Intent itNext = null;
    
    Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 10010){
    			
    			if(ProjectConfig.download_start){
    				downloadLogo();
    			}
    			
    			//初始化账号信息
            	AccountUtils.getAccountInfo();
    			
            	ProjectManager.getProjectManager(SplashActivity.this);
    			
            	Intent intent = getNextActivityIntent();
            	
            	// The main screen is started only if its class was found; this screen finishes
            	// either way.
            	if (itNext!=null) {
            		 startActivity(intent);
				}
            	
            	SplashActivity.this.finish();
			}
    		super.handleMessage(msg);
		}
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	//全局初始化信息
        super.onCreate(savedInstanceState);
        
        ProjectConfig.readSystemSetting(this);//获取系统参数
        Sensor.readFlag(this);
        
        setContentView(R.layout.activity_start);
        
        view = findViewById(R.id.start);
        
        new VsapiServer(handler, this).execute(0);
        
        if(ProjectConfig.show_start)
        	show();
    }

    /**
	 * @return 应该跳转到下一Activity 的 Intent
	 */
	protected Intent getNextActivityIntent(){
		try {
			// The main screen is loaded by class name; if no such class exists, itNext stays null.
			Class<?> classObject = Class.forName(ProjectConfig.sMainActivity);//最初始的进入界面
			itNext = new Intent(this,classObject);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return itNext;
	}
    
    private void show(){
    	
    	String filePath = null;
    	
    	// Uses the vsapi home folder when set, otherwise a fixed folder on the SD card.
    	if (vsapi.sHomeDir != null) {
			filePath = vsapi.sHomeDir + "/startpicture/"+ aFileId + ".jpg";
		} else {
			filePath = "/sdcard/android/startpicture/" + aFileId + ".jpg";
		}
    	
    	Log.i(TAG, "filePath="+filePath);
		
		// With no usable SD card the default background stays and startPhotoMissing is not set.
		if(SdCardTool.IsCanUseSdCard() == true){
			
			File file = new File(filePath);
			
			if(file.exists()){
				
				Log.i(TAG, "显示从服务器下载的启动图片："+ filePath);

				Bitmap bitmap = BitmapFactory.decodeFile(filePath);

        		Drawable drawable = new BitmapDrawable(bitmap);

	        	view.setBackgroundDrawable(drawable);
			}
            else{
            	
            	// A missing file makes getFileId() reset the stored id, so the next download is
            	// not skipped as already done.
            	startPhotoMissing=true;

            }
		}
    }
	/**
	 * 下载启动图片
	 */
	private void downloadLogo() {
		
		aFileId = getFileId();
		
		new AsyncTask<Integer, Integer, Integer>() {

			@Override
			protected Integer doInBackground(Integer... params) {

				Integer result = -1;

				// Opens the file set for the fixed content id and type, reads the first record,
				// then closes the set.
				result = vsapi.filesOpen(aiContentID, aiType);
				
				Log.i(TAG,"vsapi.filesOpen(" + aiContentID + "," + aiType + ")=" + result);
				
				aFile = new vsapiFile();
				
				vsapi.filesRead(aFile);
				
				vsapi.filesClose();
				
				Log.i(TAG, "aFile.id=" + aFile.id);
				
				// A download runs only when the server's file id differs from the stored one. For
				// example, after a reset the stored id is 0, so any other id is fetched again. A
				// matching id returns -1 and skips it.
				if (aFile.id != aFileId) {
					// 下载图片至系统文件夹下
					String filePath = null;

					if (vsapi.sHomeDir != null) {
						filePath = vsapi.sHomeDir + "/startpicture/0.jpg";
					} else {
						filePath = "/sdcard/android/startpicture/0.jpg";
					}

					Log.i(TAG, "filePath=" + filePath);

					// httpGet启动图片
					result = vsapi.httpGet(aFile.sURL, null, filePath, 1, 0);

					Log.i(TAG, "下载返回：" + result);

				} else if (aFile.id == aFileId) {
					result = -1;
				}

				return result;
			}

			@Override
			protected void onPostExecute(Integer result) {
				
				super.onPostExecute(result);
				
				// Only a result of 0 records the new id, so a failed download is tried again on
				// the next launch.
				if (result == 0) {
					// 刷新启动图id
					vsapi.setString(STATUS, aFileIdKey, String.valueOf(aFile.id));
					Log.i(TAG, "update aFileId=" + aFile.id);
				}
				
				aFile = null;
			}
			
		}.execute(0);
	}
	
	private int getFileId() {

		int aFileId = 0;

		// When the picture is missing, the stored id is set to "0" and 0 is returned; otherwise
		// the stored value is parsed, and "0" is the default if nothing is stored.
		if (startPhotoMissing) {

			vsapi.setString(STATUS, aFileIdKey, "0");

		} else {

			aFileId = Integer.parseInt(vsapi.getString(STATUS, aFileIdKey, "0"));

		}
		
		Log.i(TAG, "aFileId=" + aFileId);

		return aFileId;
	}
    
}

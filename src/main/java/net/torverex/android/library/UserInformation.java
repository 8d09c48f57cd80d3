/*
 * Edits the user's profile: nickname, gender and portrait. onResume fills the screen from
 * AccountUtils and shows the stored portrait URL, or the local file once a new picture has been
 * picked. onActivityResult records the picked image's path and clears flag. Submitting runs
 * ProfileProgress, which updates the name and gender and, when flag is false, then uploads the
 * chosen picture. The result code it returns decides which toast is shown and whether the screen
 * closes. The name row opens a nickname panel, and that panel's cancel and confirm buttons hide it
 * again.
 */
package net.torverex.android.library;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmeto.jni.vsapi;

import net.torverex.android.library.util.AccountUtils;
import net.torverex.android.library.util.AsyncImageLoader;
import net.torverex.android.library.util.ImageFileHelper;
import net.torverex.android.library.util.Imagedeal;
import net.torverex.android.library.widget.TitleView;

public class UserInformation extends BaseActivity implements View.OnClickListener{
	
	
	private static String TAG=UserInformation.class.getSimpleName();
	/**
	 * flag stays true until an image is picked. It selects which photo onResume shows, whether
	 * ProfileProgress uploads a portrait, and which result code counts as success.
	 */
	private   boolean flag  = true;
	private TitleView titleView;
	private FrameLayout update;
	private FrameLayout name;
	private LinearLayout newNameLayout;
	private Button newNameCancel;
	private Button newNameConfirm;
	private RadioButton man;
	private RadioButton woman;
	private RadioButton undisclosed;
	private EditText newname;
	private RadioGroup radio;
	private ImageView photo ;
	private TextView petname;
	private View quit;
	private Uri uri = null;
	/**
	 * These are size strings for AsyncImageLoader; only FLAG_SIZE_460 is used in this class.
	 */
	public static final String FLAG_SIZE_100="100"; 

	public static final String FLAG_SIZE_120="120";

    public static final String FLAG_SIZE_160="160";

    public static final String FLAG_SIZE_460="460"; 
    private String portrait;
    /**
     * Holds the real file path of the picked image. It is set in onActivityResult and read by
     * onResume and ProfileProgress.
     */
    String path = null;
	
	private Imagedeal imagedeal;
	private String tName;
	String suffix;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information);
		titleView=(TitleView)findViewById(R.id.user_titleView);
		update=(FrameLayout) findViewById(R.id.lay_update);
		name=(FrameLayout) findViewById(R.id.lay_name);
		quit=findViewById(R.id.lay_quit);
		newNameLayout=(LinearLayout)findViewById(R.id.lay_newname);
		newNameCancel=(Button) findViewById(R.id.new_btn1);
		newNameConfirm=(Button) findViewById(R.id.new_btn2);
		man=(RadioButton) findViewById(R.id.man);
		woman=(RadioButton) findViewById(R.id.woman);
		undisclosed=(RadioButton) findViewById(R.id.re);
		photo=(ImageView) findViewById(R.id.update_view);
		petname=(TextView) findViewById(R.id.name);
		newname=(EditText) findViewById(R.id.newname);
		radio=(RadioGroup) findViewById(R.id.radioGroup1);
	}
	
	ProfileProgress profileProgress;
	@Override
	protected void onResume() {
		
		super.onResume();
		// This runs again after returning from the image picker, so the photo and fields are
		// redrawn from the latest state each time.
		imagedeal=Imagedeal.getdeal();
		titleView.setMode(TitleView.TITLE_MODE);
		titleView.setText("个人资料");
		titleView.setLeftButtonOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		titleView.setRightBackGround(R.drawable.btn_give);
		titleView.setRightButtonOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty nickname blocks submission and shows a toast.
				if(petname.getText().toString().equals("")){
					Toast.makeText(UserInformation.this, getResources().getString(R.string.uer_toast), Toast.LENGTH_SHORT).show();
				}else{
					submit();
				}
			}
		});
		newNameCancel.setOnClickListener(this);
		newNameConfirm.setOnClickListener(this);
		man.setOnClickListener(this);
		woman.setOnClickListener(this);
		undisclosed.setOnClickListener(this);
		update.setOnClickListener(this);
		name.setOnClickListener(this);
		quit.setOnClickListener(this);
		
		
		// A fresh dialog is created on each resume; ProfileProgress uses whichever one is current.
		frmProgress=new ProgressDialog(this);
		// Gender codes are 0 undisclosed, 1 male and 2 female, the same values submit sends back.
		// Any other value leaves all three buttons unchecked.
		switch (AccountUtils.getGender()) {
		case 0:
			undisclosed.setChecked(true);
			break;
		case 1:
			man.setChecked(true);
			break;
		case 2:
			woman.setChecked(true);
			break;
		}

        portrait = AccountUtils.getPortrait();
        if(path!=null){
        	Log.e(TAG, path);
        }
        String photo_path = "";
        // Example: with a stored portrait and nothing picked (flag true), the portrait URL is
        // shown. After picking, flag is false and path is shown. With neither, the default head
        // image is used.
        if (!TextUtils.isEmpty(portrait) && flag) {
			photo_path = portrait;
		} else if (path != null) {
			photo_path = path;
		}

		if (!photo_path.equals("")) {
			// 异步加载图片
			new AsyncImageLoader(this).loadDrawable(photo_path, FLAG_SIZE_460,
					new AsyncImageLoader.ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl, String id) {
							photo.setImageDrawable(imageDrawable);
						}

						@Override
						public void bmpLoaded(Bitmap bmp) {

						}
					}, false);
		} else {
			photo.setImageResource(R.drawable.set_head_bg);
		}
		tName=AccountUtils.getNickName();
		// An empty stored nickname keeps whatever text the view already holds, such as a name
		// confirmed before opening the picker.
		if(!tName.equals("")){
			petname.setText(tName);
		}
	}

	
	
	@Override
	public void onClick(View v) {
		// Each id is tested in turn rather than with else-if, but since a view has only one id, at
		// most one branch runs.
		int vid=v.getId();
		if(vid==R.id.lay_update){
			update();
		}
		if(vid==R.id.lay_name){
			
			newNameLayout.setVisibility(View.VISIBLE);
		}
		if(vid==R.id.lay_quit){
			AccountUtils.showSignOutDialog(this, true);
		}
		if(vid==R.id.rightIcon){
			submit();
		}
		if(vid==R.id.leftIcon){
			finish();
		}
		if(vid==R.id.new_btn1){
			newNameLayout.setVisibility(View.GONE);
			
		}
		if(vid==R.id.new_btn2){
			// Confirm only copies the text into the displayed nickname; nothing is saved until
			// submit.
			petname.setText(newname.getText().toString());
			newNameLayout.setVisibility(View.GONE);
		}
		// A panel left INVISIBLE is set to GONE on any click, so it stops taking up layout space.
		if(newNameLayout.getVisibility()==View.INVISIBLE){
			newNameLayout.setVisibility(View.GONE);
		}
		
		
		}
	
	/**
	 * 远程提交信息
	 */
	public void submit(){
		// Maps the checked radio button to a gender code. If none is checked, sex stays 0.
		int id=radio.getCheckedRadioButtonId();
		int sex = 0;
		if(id==R.id.man){
			sex = 1;
		}
		if(id==R.id.woman){
			sex = 2;
		}
		if(id==R.id.re){
			sex = 0;
		}
		
		String sName=petname.getText().toString();
		// A new task is created for each submit, because an AsyncTask instance can be executed
		// only once.
		profileProgress=this.new ProfileProgress(sName, sex);
		profileProgress.execute(this);
		
		
	}
	
	ProgressDialog frmProgress;
	
	
	
	/**
	 * 更换头像
	 */
	
	public void update(){
		
			// Keeps the nickname typed so far before the picker opens.
			tName=petname.getText().toString();
			imagedeal.choose(1, this);
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  
		if (resultCode == RESULT_OK) {
			
			
				try {
					// For request 1 the image URI is read back from the value vsapi stores under
					// "URI". For request 2 it comes from the returned intent.
					if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
						uri = Uri.parse(vsapi.getString(null, "URI", "")); 

					} else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
						uri=data.getData();
					}
					
						// flag is cleared only if nothing above threw, so a failed URI read keeps
						// the stored portrait in use.
						flag = false;
				
					
				} catch (Exception e) {
					Log.e("TAG", "error");
				}
				
				
				
				
				// uri is a field, so when neither request code matched, the previously picked
				// image is used again.
				if (uri != null) {
					path = ImageFileHelper.uriToRealPath(uri, this);
					
					suffix = ImageFileHelper.suffix(path);
				}
				
			
		}
		
	}
	
	
	@Override
	public void finish() {
		
		super.finish();
		// imagedeal is first set in onResume, hence the null check for a finish before that.
		if(imagedeal!=null){
			imagedeal.stop();
		}
		// Clearing the drawable drops the view's reference to the loaded image.
		photo.setImageDrawable(null);
	}
	
	/**
	 * 提交信息
	 * 
	 * 
	 */

	private class ProfileProgress extends AsyncTask<Activity, Integer, Integer> {

		
		int sex;
		String name;
		private ProfileProgress(String name,int sex){
			this.name=name;
			this.sex=sex;
		}
		
		@Override
		protected void onPreExecute() {
			frmProgress.setMessage("正在提交信息");
            frmProgress.show();
		
		}
		@Override
		protected Integer doInBackground(Activity... params) {
			
			int liRet = AccountUtils.updateAccountInfo(name, sex, null);
			// A negative result from the profile update becomes -2 and skips the portrait upload
			// entirely.
			if(liRet<0){
				liRet=-2;
			}else{
				try {
					if(!flag){
						// The upload name is the last path segment; for example, a path ending in
						// /DCIM/a.jpg uploads as a.jpg. The upload result then replaces liRet, and
						// any exception turns it into -1.
						String[] names = path.split("/");
						String file_name = names[names.length - 1];
						liRet = AccountUtils.updateAccountPortrait(file_name, path);
						Log.e("TAG", "liRet="+liRet);
					}
					Log.e("TAG", "liRet="+liRet);
				} catch (Exception e) {
					liRet = -1;
					Log.e(TAG, "" + e.getMessage());
				}
			}
			return liRet;
		}

		@Override
		protected void onPostExecute(Integer result) {
			

			frmProgress.dismiss();
			// Without a new picture, success is 0. After a portrait upload, success is 1, and -1
			// or -2 choose the failure toast; any other value in that case shows nothing and
			// leaves the screen open.
			if(flag){
			if(result==0){
				Toast.makeText(UserInformation.this, "用户资料修改成功", Toast.LENGTH_SHORT).show();
				Log.e("TAG", "sName="+vsapi.sName+"sex="+vsapi.iGender+"photo="+vsapi.sPortrait);
				finish();
			}else{
				Toast.makeText(UserInformation.this, "用户资料修改失败", Toast.LENGTH_SHORT).show();
			}
			
			}else{
				
				if(result==1){
					Toast.makeText(UserInformation.this, "用户资料修改成功", Toast.LENGTH_SHORT).show();
					Log.e("TAG", "sName="+vsapi.sName+"sex="+vsapi.iGender+"photo="+vsapi.sPortrait);
					finish();
				}else if(result==-1){
					Toast.makeText(UserInformation.this, "上传图片失败", Toast.LENGTH_SHORT).show();
				}
				else if(result==-2){
					
					Toast.makeText(UserInformation.this, "用户资料修改失败", Toast.LENGTH_SHORT).show();
				}
			}

		}
	}
}

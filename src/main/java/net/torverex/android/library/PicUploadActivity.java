/*
 * onCreate reads the path and content id from the intent, shows the decoded picture and waits for
 * the action button. upload then sends the file off the UI thread. When that returned 1 and text
 * was typed, it also sends the text as photo-type data under the same file name. The toast and
 * closing follow the file upload's result alone.
 */
package net.torverex.android.library;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenmeto.jni.vsapi;
import com.fenmeto.jni.vsapiData;

import java.io.File;

import net.torverex.android.library.widget.TitleView;

/**
 * Uploads a picture to a content's album (extras uri: the file's path, id: the content id) with
 * the description the user types (layout picupload).
 */
public class PicUploadActivity extends BaseActivity {

	private String path;
	private int contentId;
	private EditText description;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picupload);
		path = getIntent().getStringExtra("uri");
		contentId = getIntent().getIntExtra("id", 0);
		TitleView title_view = (TitleView) findViewById(R.id.picupload_titleView);
		title_view.setText("上传照片");
		title_view.setLeftBackGround(R.drawable.btn_title_back);
		title_view.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((ImageView) findViewById(R.id.pic)).setImageBitmap(BitmapFactory.decodeFile(path));
		description = (EditText) findViewById(R.id.txtInput);
		findViewById(R.id.btnAction).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upload();
			}
		});
	}

	private void upload() {
		// Read on the UI thread before the task starts, since the background thread must not touch
		// the EditText; trimmed so that spaces alone send no description.
		final String text = description.getText().toString().trim();
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				// The file name ties the two uploads together: the description goes out under the
				// same name and content id.
				String name = new File(path).getName();
				int ret = vsapi.uploadFile(vsapi.channel_none, contentId, name, path);
				if (ret == 1 && text.length() > 0) {
					vsapiData data = new vsapiData();
					data.mData = text.getBytes();
					// The value this call returns is not used; the toast and finish depend on ret
					// from uploadFile only.
					vsapi.uploadData(vsapi.channel_none, vsapi.content_type_photo, name, data, contentId);
				}
				return ret;
			}

			@Override
			protected void onPostExecute(Integer ret) {
				Toast.makeText(PicUploadActivity.this, ret == 1 ? "上传成功" : "上传失败",
						Toast.LENGTH_SHORT).show();
				if (ret == 1)
					finish();
			}
		}.execute();
	}
}

/*
 * Shows a landscape camera preview with markers for nearby spots laid over an absolute layout,
 * together with a radar and a radius selector. onCreate wires the views and sensor, then runs a
 * ConnectServer task. The task gets the location, fetches spots within the chosen radius, turns
 * them into PlaceView markers and radar dots, and adds them to the layout. Orientation sensor
 * events turn the markers by the change in heading and rotate the radar. The seek bar and arrow
 * buttons pick a radius from distances, and isLoading with loadedDis keep to one load at a time
 * while still ending on the last radius chosen.
 */
package net.torverex.android.library;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.torverex.android.library.entity.MyLocation;
import net.torverex.android.library.entity.ScreenPoi;
import net.torverex.android.library.entity.Spot;
import net.torverex.android.library.logic.SpotManager;
import net.torverex.android.library.service.service;
import net.torverex.android.library.util.ArTool;
import net.torverex.android.library.widget.CustomProgressDialog;
import net.torverex.android.library.widget.PlaceView;
import net.torverex.android.library.widget.Radar;

@TargetApi(Build.VERSION_CODES.FROYO)
public class ArActivity extends BaseActivity implements SensorEventListener,
		Callback, OnClickListener {
	private static final String TAG = "AR";
	/**
	 * Runs on the main thread; a DIS_SHOW message hides the radius panel once its delay has passed
	 * without further interaction.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == POP_SHOW_ID) {
				if (window != null && window.isShowing()) {
					window.dismiss();
				}
			} else if (msg.what == DIS_SHOW) {
				if (dis_lay != null) {
					dis_lay.setVisibility(View.INVISIBLE);

				}
			}
		}
	};
	private Configuration configuration;
	private List<Spot> spots;
	private SensorManager sensorManager;
	private Sensor sensor;
	public MyLocation location;
	private List<PlaceView> placeViews;
	private Radar radar;
	private SurfaceView surfaceView;
	private SurfaceHolder cameraHolder;
	private Camera camera;
	private Parameters parameters;
	private AbsoluteLayout parent;
	private PopupWindow window;
	private CustomProgressDialog dialog;
	private ImageButton back;
	private View rdview;
	private SeekBar mySeekbar;
	private ImageView lineview;
	private RotateAnimation rotateAnimation;
	private static final int POP_SHOW_ID = 1002;
	/**
	 * Heading the markers are currently turned to; it changes only after a turn of more than 5
	 * degrees.
	 */
	private float currentDegree = 0f;
	private boolean isPreview = false;
	/**
	 * Index into distances; it starts at 1 to match setProgress(1) in init, so the first load uses
	 * 5 km.
	 */
	private int progress = 1;
	/**
	 * Radii in kilometres; the seek bar max is length - 1, so each position maps to one entry.
	 */
	private int[] distances = { 2, 5, 10, 20, 30, 50, 100 };
	private PopupWindow popupWindow;
	/**
	 * Initialised after progress, so it reads distances[1], which is 5.
	 */
	private int dis = distances[progress];
	private RelativeLayout dis_lay;
	private TextView dis_text;
	public static final int ra = 3;
	/**
	 * Message code for hiding the radius panel, sent with a DIS_TIME delay in milliseconds.
	 */
	private static final int DIS_SHOW = 4000;
	private static final int DIS_TIME = 5000;
	private ImageButton dis_left, dis_right;
	public DisplayMetrics dm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate, because BaseActivity.onCreate reads screenMode to
		// request the orientation.
		setScreenMode(ScreenMode.Landscape);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ar);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		dialog = new CustomProgressDialog(this, R.style.CustomProgressDialog);
		// Sweep line of the radar: one full turn every 3000 ms at constant speed, repeating
		// without end, pivoting at half the parent's width and height.
		rotateAnimation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_PARENT,
				0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
		rotateAnimation.setDuration(3000);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		init();
		ConnectServer connectServer = new ConnectServer();
		connectServer.execute(false);
		// The radius panel hides itself 5 s after start unless the user touches it first.
		handler.sendEmptyMessageDelayed(DIS_SHOW, DIS_TIME);
	}

	@SuppressWarnings("deprecation")
	private void init() {
		if (dm == null) {
			dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
		}
		configuration = getResources().getConfiguration();
		surfaceView = (SurfaceView) findViewById(R.id.sv);
		cameraHolder = surfaceView.getHolder();
		cameraHolder.setFixedSize(dm.heightPixels, dm.widthPixels);
		// Push buffers are the surface type the camera preview needs on older Android releases.
		cameraHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		cameraHolder.addCallback(this);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		rdview = findViewById(R.id.rdview);
		rdview.setOnClickListener(this);
		radar = (Radar) findViewById(R.id.rd);
		lineview = (ImageView) findViewById(R.id.rd_img);
		lineview.startAnimation(rotateAnimation);
		parent = (AbsoluteLayout) findViewById(R.id.parent);
		parent.setOnClickListener(this);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// For this sensor type, values[0] is the azimuth in degrees, which onSensorChanged reads.
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		dis_lay = (RelativeLayout) findViewById(R.id.dis_lay);
		dis_text = (TextView) findViewById(R.id.dis_text);
		mySeekbar = (SeekBar) findViewById(R.id.seek);
		mySeekbar.setMax(distances.length - 1);
		mySeekbar.setProgress(1);
		mySeekbar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						// Drops any pending hide and posts a new one, so the panel stays for 5 s
						// after the latest touch.
						handler.removeMessages(DIS_SHOW);
						handler.sendEmptyMessageDelayed(DIS_SHOW, DIS_TIME);

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// setProgress calls from onClick also land here; a reload starts only when
						// the index really changes.
						if (ArActivity.this.progress != progress) {
							ArActivity.this.progress = progress;
							seekBarChange(progress);
						}

					}
				});
		dis_left = (ImageButton) findViewById(R.id.dis_left);
		dis_right = (ImageButton) findViewById(R.id.dis_right);
		dis_left.setOnClickListener(this);
		dis_right.setOnClickListener(this);
	}

	/**
	 * For example, index 3 shows "20KM" and sets dis to 20, then starts a load unless one is
	 * already running.
	 */
	private void seekBarChange(int progress) {
		if (progress < distances.length) {
			dis_text.setText(distances[progress] + "KM");
			dis = distances[progress];
			// No new load starts while one is running; it reloads for the new dis when it ends.
			if (!isLoading) {
				ConnectServer connectServer = new ConnectServer();
				connectServer.execute(true);
			}
		}
	}

	/**
	 * Marker i opens details for spots.get(i), so placeViews and spots must stay in the same order
	 * and length.
	 */
	private void createView() {
		for (int i = 0; i < placeViews.size(); i++) {
			final int index = i;
			final PlaceView view = placeViews.get(i);
			view.setOnClickListener(new OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
						// Closes any popup already open before a new one is built for this spot.
						popupWindowDismiss();
						Intent it = new Intent(ArActivity.this,
								ZoneInfoActivity.class);
						it.putExtra("id", spots.get(index).getId());
						it.putExtra("name", spots.get(index).getab_name());
						it.putExtra("address", spots.get(index).getAddress());
						it.putExtra("ContentId", spots.get(index).getContentId());
						it.putExtra("latitude", spots.get(index).getC_latitude());
						it.putExtra("longitude", spots.get(index).getC_longitude());
						popupWindow = ArTool.popupWindow(ArActivity.this,
								spots.get(index), it);
						popupWindow.showAtLocation(parent, Gravity.CENTER, 0,
								0);
				}
			});
			view.setLayoutParams(getLayoutParams(i, view));
			parent.addView(view);
		}
	}

	/**
	 * Only reapplies positions after rotatePoi has moved the markers' x and y; views are not added
	 * again.
	 */
	private void resetView() {
		for (int i = 0; i < placeViews.size(); i++) {
			final PlaceView view = placeViews.get(i);
			view.setLayoutParams(getLayoutParams(i, view));
		}

	}

	/**
	 * Anchors the marker at its bottom centre on (x, y): with width 80, height 60, x 400 and y
	 * 300, the left edge is at 360 and the top at 240. Existing params are reused and changed in
	 * place.
	 */
	private AbsoluteLayout.LayoutParams getLayoutParams(int index,
			PlaceView view) {
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view
				.getLayoutParams();
		if (params == null) {
			params = new AbsoluteLayout.LayoutParams(view.width, view.height,
					view.x - view.width / 2, view.y - view.height);
		} else {
			params.x = view.x - view.width / 2;
			params.y = view.y - view.height;
		}
		return params;
	}

	/**
	 * Projects the spots into a radar-sized area with the user at its centre and draws each one as
	 * a 3x3 green dot on a copy of map_bg. The finished bitmap is then handed to the radar.
	 */
	private void drawRadar() {
		int width = (int) getResources().getDimension(R.dimen.rdwidth);
		int height = (int) getResources().getDimension(R.dimen.rdheight);
		ScreenPoi myPoi = new ScreenPoi(1, width / 2, height / 2);
		List<ScreenPoi> radarPois = ArTool.mapPoi2screenPoi(spots, width,
				height, location, myPoi);
		Bitmap bmp = BitmapFactory
				.decodeResource(getResources(), R.drawable.map_bg);
		// A new blank bitmap of the same size and config gives the Canvas a mutable target; the
		// decoded resource is then drawn onto it.
		Bitmap bitmapAltered = Bitmap.createBitmap(bmp.getWidth(),
				bmp.getHeight(), bmp.getConfig());
		Canvas canvas = new Canvas(bitmapAltered);
		Paint paint = new Paint();
		paint.setColor(Color.GREEN);
		paint.setAntiAlias(true);
		canvas.drawBitmap(bmp, 0, 0, paint);
		if (radarPois.size() > 0) {
			for (ScreenPoi poi : radarPois) {
				int x = (int) poi.x;
				int y = (int) poi.y;
				// Nine points around (x, y); a spot at (50, 40) fills x 49 to 51 and y 39 to 41.
				float position[] = new float[] { x - 1, y - 1, x - 1, y,
						x - 1, y + 1, x, y - 1, x, y, x, y + 1, x + 1, y - 1,
						x + 1, y, x + 1, y + 1 };
				canvas.drawPoints(position, paint);
			}
		}
		radar.setBgbmp(bitmapAltered);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sensor updates flow only while in the foreground; onPause unregisters them.
		sensorManager.registerListener(this, sensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * The azimuth gets 90 added in landscape. Markers turn by m = currentDegree - degree only when
	 * |m| > 5, so small jitter is ignored. For example, 100 to 108 gives m = -8, and currentDegree
	 * becomes 108. The radar gets 360 - degree for 0 to 180 (90 gives 270) and -degree otherwise
	 * (200 gives -200).
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		float degree = 0;
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ORIENTATION:
			// Nothing is turned until a load has produced markers.
			if (placeViews != null && placeViews.size() > 0) {
				degree = event.values[0];
				if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					degree = degree + 90;
				}
				float m = currentDegree - degree;
				if (Math.abs(m) > 5) {
					for (PlaceView view : placeViews) {
						// The pivot passed is the bottom centre of the screen.
						ArTool.rotatePoi(dm.widthPixels / 2, dm.heightPixels,
								view, m);
					}
					resetView();
					currentDegree = degree;
				}
				if (0 <= degree && degree <= 180) {
					radar.setRound(360 - degree);
					radar.postInvalidate();
				} else {
					radar.setRound(-degree);
					radar.postInvalidate();
				}
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Parameters are cached here for surfaceChanged, which runs after creation.
		camera = Camera.open();
		parameters = camera.getParameters();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Keeps the widest supported preview size; the first entry seeds the search, so 640x480,
		// 1280x720, 800x600 gives 1280x720.
		List<Size> size = parameters.getSupportedPreviewSizes();
		Size better = null;
		for (int i = 0; i < size.size(); i++) {
			if (i == 0) {
				better = size.get(i);
				continue;
			}
			if (better.width < size.get(i).width) {
				better = size.get(i);
			}
		}
		parameters.setPreviewFrameRate(15);
		parameters.setPictureFormat(PixelFormat.JPEG);
		Log.i(TAG, "better.width=" + better.width + "  better.height"
				+ better.height);
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			parameters.setPreviewSize(better.width, better.height);
		} else {
			parameters.setPreviewSize(better.width, better.height);
			// setDisplayOrientation exists from API level 8, hence the check for versions above 7.
			if (net.torverex.android.library.util.Sensor.getAndroidSDKVersion() > 7) {
				camera.setDisplayOrientation(90);
			}
		}
		camera.setParameters(parameters);
		try {
			camera.setPreviewDisplay(cameraHolder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		camera.startPreview();
		// surfaceDestroyed stops and releases the camera only when this flag is set.
		isPreview = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null && isPreview) {
			camera.stopPreview();
			camera.release();
		}
	}

	private void popupWindowDismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		if (window != null && window.isShowing()) {
			window.dismiss();
		}
	}

	/**
	 * The arrows step the seek bar by one within 0 to length - 1, which reaches seekBarChange
	 * through onProgressChanged. The radar toggles the radius panel, a tap on the layout closes
	 * popups, and back closes the screen.
	 */
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == R.id.dis_left) {
			handler.removeMessages(DIS_SHOW);
			handler.sendEmptyMessageDelayed(DIS_SHOW, DIS_TIME);
			if (progress > 0) {
				mySeekbar.setProgress(progress - 1);
			}
		}
		if (vid == R.id.dis_right) {
			handler.removeMessages(DIS_SHOW);
			handler.sendEmptyMessageDelayed(DIS_SHOW, DIS_TIME);
			if (progress < distances.length - 1) {
				mySeekbar.setProgress(progress + 1);
			}
		}
		if (vid == R.id.rdview) {
			// Showing the panel starts the 5 s hide timer; hiding it cancels the pending hide.
			if (dis_lay.getVisibility() == View.INVISIBLE) {
				dis_lay.setVisibility(View.VISIBLE);
				handler.sendEmptyMessageDelayed(DIS_SHOW, DIS_TIME);
			} else {
				dis_lay.setVisibility(View.INVISIBLE);
				handler.removeMessages(DIS_SHOW);
			}
		}

		if (vid == R.id.parent) {
			popupWindowDismiss();
		}
		if (vid == R.id.back) {
			finish();
		}
	}

	/**
	 * Touched only on the main thread, from seekBarChange and the task's pre and post steps.
	 */
	boolean isLoading = false;

	/**
	 * onPreExecute clears the old markers and spots on the main thread, doInBackground refills
	 * them, and onPostExecute draws the result or shows a toast.
	 */
	class ConnectServer extends AsyncTask<Boolean, Integer, Integer> {
		int loadedDis;
		@Override
		protected void onPreExecute() {
			isLoading = true;
			// Snapshot of the radius this run loads, compared with dis at the end to spot a change
			// made meanwhile.
			loadedDis = dis;
			if (parent.getChildCount() != 0) {
				parent.removeAllViews();
			}
			if (placeViews != null) {
				placeViews.clear();
			}
			if (spots == null) {
				spots = new ArrayList<Spot>();
			} else {
				spots.clear();
			}
		}

		// (0)定位失败(-1)数据为空(1)成功
		@Override
		protected Integer doInBackground(Boolean... params) {
			int loc = service.Location();
			try {
				if (loc > 0) {
					location = service.myLocation;
					// The radius is loadedDis times 1000, so 5 KM gives 5000. Results are added to the
					// shared spots list.
					SpotManager.getZone("", null, 0, location, new double[] {
							location.getLongitude(), location.getLatitude(), 0,
							0 }, loadedDis * 1000, 0, 20, 0, 0, spots);
					// An empty result maps to -1, the no-data case.
					if (spots == null || spots.size() < 1) {
						return -1;
					}
					if (dm == null) {
						dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
					}
					placeViews = ArTool.mapPoi2screenPoi4(ArActivity.this,
							spots);
					// New markers stand where the heading applied so far puts them.
					for (PlaceView view : placeViews)
						ArTool.rotatePoi(dm.widthPixels / 2, dm.heightPixels, view, -currentDegree);
					return 1;
				} else {
					return 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			Log.i("js672", "result=" + result);
			switch (result) {
			case 0:
				Toast.makeText(ArActivity.this,
						getResources().getString(R.string.locate_failed),
						Toast.LENGTH_SHORT).show();
				break;
			case -1:
				Toast.makeText(ArActivity.this, "暂无数据", Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				drawRadar();
				createView();
				break;
			}
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
			// Cleared last, so a seek bar change during drawRadar or createView does not start
			// another load.
			isLoading = false;
			// If the user moved from 5 to 20 km during the load, another run fetches 20 km.
			if (loadedDis != dis) {
				new ConnectServer().execute(true);
			}
		}
	}
}

package net.torverex.android.library.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.fenmeto.jni.vsapi;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ImageFileHelper {
	
	private static final String TAG = "ImageFileHelper";
	public static final String EXT = ".png";
	private static boolean hasSdcard;
	
	static {
		String s = Environment.getExternalStorageState();
		// Read once at class load; a later mount or unmount is not seen by hasSdcard().
		hasSdcard = Environment.MEDIA_MOUNTED.equals(s);
	}
	
	public static void save(Bitmap bm,String filename){
		FileOutputStream fos=null;
		try {
			// The name is always mapped through getFilename, so callers pass the cache key, not a
			// path.
			File file = new File(getFilename(filename));
			file.createNewFile();
			fos = new FileOutputStream(file);
			
			bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			
			// An empty file is removed so exists() does not report a cache hit after a failed
			// compress.
			if(file.length()==0){
				file.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 计算图片解码时的采样率 inSampleSize。
	 * 
	 * <br/>1. 手动指定 MaxNumOfPixelsConstrained 为 -1， 则 MaxNumOfPixelsConstrained 无限制， 即不限制最大的图片范围。
	 * <br/>2. 手动指定 MinSideLengthConstrained 为 -1， 则 maxRectSideLength 为 128.
	 * <br/>3. 手动指定 MaxNumOfPixelsConstrained 且为有效值， 则下限为 ceil(sqrt(宽*高/MaxNumOfPixelsConstrained))。
	 * <br/>4. 手动指定 MinSideLengthConstrained 且为有效值， 则 maxRectSideLength 启动算法计算, 其算法为: floor(),即想尽量把长宽的大边限制在 MinSideLengthConstrained 的范围内。
	 * <br/>结果不大于 8 时取不小于它的 2 的幂，否则向上取整为 8 的倍数。
	 *  
	 * @param options
	 *            Options对象，它存放了图片的长度和宽度的信息
	 * @param minSideLengthConstrained 最小边长限制，若指定，则启动算法指定 maxRectSideLength 条件;若为-1， 则表示128上限
	 * @param maxNumOfPixelsConstrained 最大图片像素数限制，-1(无限制), else(有上限指定)
	 * @return the sample size
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLengthConstrained, int maxNumOfPixelsConstrained) {
		final int initialSize = computeInitialSampleSize(options, minSideLengthConstrained, maxNumOfPixelsConstrained);
		
		int roundedSize;
		// Examples: 3 becomes 4, 8 stays 8, 9 becomes 16, 17 becomes 24.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}
	
	/**
	 * With a 1024x768 image and a side length of 256, upperBound is min(4, 3) = 3. A side longer
	 * than the image gives 0, so lowerBound wins.
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLengthConstrained, int maxNumOfPixelsConstrained) {
		// If both the bounds are -1, the default scale value of 1 is returned.
		if (minSideLengthConstrained == -1 && maxNumOfPixelsConstrained == -1) {
			return 1;
		}
		
		// The lower bound for the scale values. The ceil of the square root of the image area divided by the
		// area limit. This ensures that the scaled image will have an area less than or equal to the max value
		// specified.
		final int lowerBound;
		if (maxNumOfPixelsConstrained == -1) {
			lowerBound = 1;
		} else {
			double w = options.outWidth;
			double h = options.outHeight;
			
			// 略大于 maxPixelNum 开根号值(若是正方形，面积相当)
			lowerBound = (int) Math.ceil( Math.sqrt(w * h / maxNumOfPixelsConstrained) );
		}
		
		// The upper bound for the scale factor.
		final int upperBound;
		if (minSideLengthConstrained == -1) {
			upperBound = 128;
		} else {
			// Use the largest scale value that will not exceed the upper bound for scaling both the image's
			// width and height. 只要选取宽高较大一个值，保证另一条边不会超出限制即可。
			int minSideLengthDivisor;
			minSideLengthDivisor = (int) Math.floor((double) options.outWidth / minSideLengthConstrained);
			int div = (int) Math.floor((double) options.outHeight / minSideLengthConstrained);
			
			upperBound = Math.min(minSideLengthDivisor, div);
		}
		
		if (upperBound < lowerBound) {
			// The side length bound can't be met within the pixel bound; the pixel bound wins.
			return lowerBound;
		}
		
		if ((maxNumOfPixelsConstrained == -1) && (minSideLengthConstrained == -1)) {
			return 1;
		} else if (minSideLengthConstrained == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}
	
	public static Bitmap read(String filename, long max) {
		Bitmap bm = null;
		// Absolute paths are used as given; any other name is mapped to its cache file. exists()
		// follows the same rule.
		if(!filename.startsWith("/")){
			filename = getFilename(filename);
		}
		
		if(max==0){
			bm = BitmapFactory.decodeFile(filename);
		}else{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inJustDecodeBounds=true;
			// With inJustDecodeBounds set, this pass only fills outWidth and outHeight, so the
			// sample size can be computed before any pixels are allocated.
			BitmapFactory.decodeFile(filename, options);
			int maxPixels = 512 * 256;
			// The max argument only chooses between full size (0) and this fixed 131072-pixel cap;
			// its value is otherwise unused. A 2048x1536 file gets initial size 5, rounded to 8.
			options.inSampleSize = computeSampleSize(options, -1, maxPixels);
			options.inJustDecodeBounds=false;
			
			// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			// inNativeAlloc only exists on some platform versions; any failure is ignored
			try {
				try {	
					Class c = options.getClass();
					Field f = c.getField("inNativeAlloc");
					f.setBoolean(options, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Throwable t) {
			}
			
			try (FileInputStream in = new FileInputStream(filename)) {
				bm = BitmapFactory.decodeStream(in, null, options);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return bm;
	}
	
	public static Bitmap loadImageFromUrl(String url,String filename){
		Log.d(TAG, "loading image url:"+url);
		Bitmap bm=null;
		//判断文件名是否符合要求
		if(!checkUrl(url)){
			return bm;
		}
		InputStream im = null;
		try {
			im = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(im);
			if (hasSdcard()) {
				// Only written to the cache when storage is mounted. Then the bitmap returned is
				// the one re-read from the cache with sampling; else the one decoded here.
				save(bitmap, filename);// 只有有SDcard文件才存到缓存
			}
			
			im.close();
			bm=hasSdcard() ? read(filename, 300) : bitmap;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bm;
	}
	
	public static Bitmap loadImageFromUrl(String url,String filename, long max){
		Bitmap bm = null;
		if(!hasSdcard()){
			bm = loadImageFromUrl(url, filename);
		}else{
			InputStream im = null;
			try{
				if(hasSdcard()){//判断 SD 卡是否存在
					String path=getFilename(filename);
					
					downloadImageToFile(url, filename);
					
					bm=read(path, max);
				}else{
					im=new URL(url).openStream();
					bm=BitmapFactory.decodeStream(im);
					im.close();
				}
			}catch(Exception e){
				Log.d(TAG, e.getMessage());
			}
		}
		return bm;
		
	}
	
	public static long downloadImageToFile(String url,String filename){
		long count = 0;
		filename=getFilename(filename);
		
		InputStream input = null;
		OutputStream output = null;
		try{
			URL u = new URL(url);
		  URLConnection conn = u.openConnection();
	    // getting file length
		  conn.connect();

	    int lengthOfFile = conn.getContentLength();
	    Log.d(TAG, "Lenght of file: " + lengthOfFile);
	    
	    // The length comes from conn, but the bytes are read from a second connection opened by
	    // openStream().
	    input = new BufferedInputStream(u.openStream());
	    output = new FileOutputStream(filename);

	    byte data[] = new byte[1024];

	    long total = 0;

	    int c = 0;
	    while ((c = input.read(data)) != -1) {
	        total += c;
	        output.write(data, 0, c);
	    }

	    output.flush();
	    output.close();
	    input.close();
	    // Set only after the whole copy succeeds, so any failure returns 0.
	    count = total;
	}catch(Exception e){
		// A partial file would pass exists() as a cached copy.
		new File(filename).delete();
		Log.d(TAG, e.getMessage());
	}finally{
		try{
			if(output!=null){
				output.close();
			}
			if(input!=null){
				input.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
		return count;
	}
	
	public static void copyFile(String oldfileUrl, String path, String name) {
		try {
			File oldfile = new File(oldfileUrl);
			String st = suffix(oldfileUrl);
			if (oldfile.exists()) {
				InputStream inStream = new FileInputStream(oldfileUrl);
				File newFilePath = new File(path);
				if (!newFilePath.isDirectory()) {
					Log.w("devlog", "文件夹不存在创建文件夹");
					// mkdir creates only the last directory level.
					newFilePath.mkdir();
				}
				FileOutputStream outputStream = new FileOutputStream(path + "/"
						+ name + st);
				byte[] buffer = new byte[1024];
				int length;
				while ((length = inStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, length);
				}
				Log.e("devlog", "复制文件成功");
				outputStream.flush();
				outputStream.close();
				inStream.close();
			}else{
				Log.e("TAG", "NULL");
			}
		} catch (Exception e) {
			Log.e("devlog", "error=" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	public static boolean exists(String filename){
		File f = null;
		if(filename.startsWith("/")){
			f = new File(filename);
		}else{
			f = new File(getFilename(filename));
		}
		return f.exists();
	}
	
	public static boolean hasSdcard(){
		return hasSdcard;
	}
	
	/** 检查URL是否以支持的图片后缀结尾
	  * 
	  * @param url
	  * @return boolean
	 */
	public static boolean checkUrl(String url){
		boolean issupport=false;
		if(url!=null&&url.trim().length()!=0){
			url=url.toLowerCase();
			// Case-insensitive and only the end of the string counts, so "a.PNG" passes but
			// "a.png?x=1" does not. Null or blank gives false.
			if(url.endsWith(".png")||url.endsWith(".jpg")||url.endsWith(".jpeg")||url.endsWith(".bmp")||url.endsWith(".gif")){
				issupport=true;
			}
		}
		return issupport;
	}
	
	public static String getFilename(String filename){
		md();
		// The key is the MD5 hex of the whole string plus its suffix, so the same URL always maps
		// to the same file, e.g. ".../<hex>.jpg".
		filename=vsapi.sHomeDir+"/cache/images/"+MD5.hex(filename)+suffix(filename);
		return filename;
	}
	public static boolean md(){
		String mkpath=vsapi.sHomeDir+"/cache/images/";
		File file = new File(mkpath);
		if (file.exists()) {
			return true;
		} else {
			
			// True if the directory exists or was created.
			return file.mkdirs();
		}
	}
	/**
	 * URL地址转换成Drawable
	 * @param uri 图片地址
	 * @return Drawable
	 */
	public static Drawable GetDrawableByUrl(String uri){
			InputStream is = null;
			Drawable drawable = null;
			try {
				is = GetImageByUrl(uri);
				if (is != null) {
					drawable = Drawable.createFromStream(is, "src");
					is.close();
				}
					
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return drawable;
	
	}
	public static Bitmap GetBitmapByUrl(String uri){
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			is = GetImageByUrl(uri);
			if (is != null) {
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			}
				
		} catch (MalformedURLException e) {
			Log.e("TAGg",e.getMessage());
		} catch (IOException e) {
			Log.e("TAG",e.getMessage());
		}
		return bitmap;
	}
	public static InputStream GetImageByUrl(String uri)throws MalformedURLException{
		InputStream is = null;
		// A malformed URL is thrown to the caller. Connection failures return null, which both
		// callers check.
		URL url = new URL(uri);
		try {
			URLConnection	con = url.openConnection();
			con.connect();
			is = (InputStream)url.getContent();
		} catch (IOException e) {
			// connection failures yield null
		}
		return is;
	}
	  /** 
     * 用户从相册选择照片等。
		转换成本地真实路径名字
	 */
	public static String uriToRealPath(Uri uri,Activity activity){
		Cursor c = activity.managedQuery(uri,new String[] { MediaStore.Images.Media.DATA },null, null, null);
		// Assumes the cursor is non-null and has at least one row.
		c.moveToFirst();
		String path = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			return path;
		}
	public static String suffix(String filename){
		// The name must contain '.'; otherwise index is -1 and substring throws.
		int index = filename.lastIndexOf('.');
		String st = filename.substring(index, filename.length());
		return st;
	}
}

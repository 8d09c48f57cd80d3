/*
 * Static helpers over the native vsapi account state: they read profile fields, show sign-out and
 * sign-in prompts, load the linked twitter names, and push profile or portrait updates.
 * getAccountInfo does its fetch only while isFirstGet is false and then sets it, so later calls,
 * including the one after a portrait upload, do nothing until the flag is reset.
 */
package net.torverex.android.library.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.fenmeto.jni.vsapi;
import com.fenmeto.jni.vsapiTwitter;

import net.torverex.android.library.LoginActivity;

public class AccountUtils {
	
	public static boolean isFirstGet = false;
	
	/**
	 * Passed to vsapi.profile as the last argument of the fetch in getAccountInfo.
	 */
	private static final int MAX_TWITTER_COUNT = 2;
	
	public static String getNickName()
	{
		return vsapi.sName;
	}
	
	public static int getGender()
	{
		return vsapi.iGender;
	}
	
	public static String getPortrait()
	{
		return vsapi.sPortrait;
	}
	
	public static void showSignOutDialog(final Activity act , final boolean finish)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setTitle("提示");
		builder.setMessage("您确定要注销吗 ?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The finish flag is handed on, so the task closes act only after a successful
				// sign-out.
				SignOutTask task = new SignOutTask(act,finish);
				task.execute();
			}
		}).setNegativeButton("取消",new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.cancel();
			}
		});
		builder.show();
	}
	
	public static boolean isSignned()
	{
		// Zero or a negative id counts as signed out.
		return vsapi.uUserID > 0;
	}
	
	public static void showSignUpDialog(final Context context)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("您还没有登录，请先登录");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				Intent it = new Intent(context, LoginActivity.class);
				context.startActivity(it);
			}
		}).setNegativeButton("取消",new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.cancel();
			}
		});
		builder.show();
	}
	
	public static void getAccountInfo()
	{
		if (isFirstGet == false)
		{
			isFirstGet = true;
			// The return value is used as the number of twitter entries to read.
			int iTwitterCount = vsapi.profile(
					0, null, null, -1,
					null, null, null, null, MAX_TWITTER_COUNT);
			vsapiTwitter TwitterInfo = new vsapiTwitter();
			for(int i=0;i<iTwitterCount;++i)
			{
				// Only entries read with status 0 are used. IDs 1 and 2 set the two stored names;
				// any other ID is ignored.
				if(vsapi.twittersRead(i,TwitterInfo)==0)
				{
					if(1==TwitterInfo.iTwitterID)
					{
						TwitterUtils.setTencentTwitterName(TwitterInfo.sName);
					}
					else if(2==TwitterInfo.iTwitterID)
					{
						TwitterUtils.setSinaTwitterName(TwitterInfo.sName);
					}
				}
			}
			vsapi.twittersClose();
			
		    // When signed out, both names are cleared, overriding anything the loop set.
		    if (!AccountUtils.isSignned()) 
		    {
				TwitterUtils.setTencentTwitterName("");
				TwitterUtils.setSinaTwitterName("");
		    }
		}
	}
	
	public static int updateAccountInfo(String nick_name, int gender, String password)
	{
		// An empty nick name becomes null; a null argument passes through as null.
		return vsapi.profile(0, null, "".equals(nick_name) ? null : nick_name, 
				gender, 
				null, null, null, password, 0);
	}
	
	public static int updateAccountPortrait(String head_sculpture_name, String head_sculpture_file_path)
	{
		// Stays -1 when either argument is empty, and the upload is skipped.
		int ret = -1;
		if (!TextUtils.isEmpty(head_sculpture_name) && !TextUtils.isEmpty(head_sculpture_file_path))
		{
			ret = vsapi.uploadFile(0, 0, head_sculpture_name, head_sculpture_file_path);
		}
        getAccountInfo();
        return ret;
	}
}

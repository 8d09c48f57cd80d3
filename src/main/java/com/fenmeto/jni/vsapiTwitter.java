/*
 * Holder of an account id and display name with public fields.
 */
package com.fenmeto.jni;

/**
 * Filled by twittersRead: one weibo account linked to the signed-in user.
 */
public class vsapiTwitter
{
	public int		iTwitterID;
	public String	sName;
}

/*
 * Holder of a file's id and URL, written by native code through public fields.
 */
package com.fenmeto.jni;

/**
 * Filled by filesRead, siteFilesRead and zoneFilesRead: one file of a content.
 */
public class vsapiFile
{
	public int		id;
	public String	sURL;
}

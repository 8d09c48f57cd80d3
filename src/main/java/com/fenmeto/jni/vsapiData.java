/*
 * Holder of one byte array; PicUploadActivity fills mData with the description's bytes before
 * calling uploadData.
 */
package com.fenmeto.jni;

/**
 * Bytes handed to saveFile and uploadData, or filled by getFile.
 */
public class vsapiData
{
	public byte[]	mData;
}

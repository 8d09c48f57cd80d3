/*
 * Public fields only; id, name, description and image are set by native code.
 */
package com.fenmeto.jni;

/**
 * Filled by sitesRead, then passed back into siteFilesOpen to list that site's files.
 */
public class vsapiSite
{
	public int		id;
	public String	sName;
	public String	sDescription;
	public String	sImage;
}

package com.fenmeto.jni;

/**
 * Passed to contentsRead, cache and getFavorite. The file fields and the site/POI fields apply to
 * different kinds of entry.
 */
public class vsapiContent
{
	public int		id;
	public int		iType;
	public int		iFiles;		// Number of files included
	
	public String	sName;
	public String	sIcon;
	public String	sBody;
	public String	sIssue;
	
	public long	  tCreate;
	public int		iLength;		// playback length, 0 means live, < 0 means hot
	
// for files
	public int		iSize;
	public int		iSpeed;
	public String	sURL;

// for sites, poi-s, etc
	public String	sArea;
	public String	sCategory;
	public String	sLanguage;
	public String	sStyle;
	public String sSpecial;
	
	public String	sDescription;
	public String sPlacard;  // 海报信息，可用于活动等
	public String sSource;   // 来源

	public int		iHot;
}

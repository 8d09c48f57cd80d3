// Stand-in for Umeng's update SDK: what an update check hands its listener (no update here).
package com.umeng.update;

public class UpdateResponse {

	public boolean hasUpdate;
	public String version;
}

// Stand-in for Umeng's update SDK: told the result of an update check (0 update, 1 none).
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}

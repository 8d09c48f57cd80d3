// Stand-in for Umeng's update SDK: told when a downloaded update ends (0 failed, 1 done).
package com.umeng.update;

public interface UmengDownloadListener {

	void OnDownloadEnd(int result);
}

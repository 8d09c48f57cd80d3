// Stand-in for Umeng's feedback SDK: how a reply to a feedback is announced.
package com.umeng.fb;

public enum NotificationType {
	AlertDialog, NotificationBar
}

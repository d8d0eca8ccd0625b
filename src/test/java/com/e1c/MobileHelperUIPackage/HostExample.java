/*
 * Drives MobileHelperUIClass the way a host would, under Robolectric. It builds an Activity,
 * creates the helper with that Activity and 1001L, calls show(), then invokes each entry point
 * once. It prints every return value along with the title, text and progress of each notification
 * posted at that moment.
 */
package com.e1c.MobileHelperUIPackage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays the host platform, which creates MobileHelperUIClass with its Activity and a
 * call object, calls show(), then makes its calls once each. It prints what comes back.
 * Run it with: mvn -B test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	MobileHelperUIClass helper;
	NotificationManager notificationManager;

	@Test
	public void run() {
		// Sends Robolectric's captured android.util.Log output to standard output, so the helper's
		// log lines appear between the printed results.
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.setupActivity(Activity.class);
		notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		helper = new MobileHelperUIClass(activity, 1001L);
		helper.show();

		print("ShowSyncProcess", helper.ShowSyncProcess("{\"ContentTitle\":\"Sync\",\"ContentText\":\"Sending documents\","
				+ "\"IsError\":false,\"Indeterminate\":false,\"Progress\":40}"));
		// Same title and progress as the call before, but with IsError true, so the notification
		// printed next shows how an error changes the posted one.
		print("ShowSyncProcess", helper.ShowSyncProcess("{\"ContentTitle\":\"Sync\",\"ContentText\":\"Server not reached\","
				+ "\"IsError\":true,\"Indeterminate\":false,\"Progress\":40}"));
		print("StopSyncProcess", helper.StopSyncProcess());
		print("OpenDevice", helper.OpenDevice());
		print("GetDevicesChoiceList", helper.GetDevicesChoiceList());
		print("ShowToast", helper.ShowToast("Hello from the platform", true));
		// ShowToast's return only reports the call, so the text actually shown is read back from
		// the toast shadow.
		System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
	}

	void print(String call, Object result) {
		System.out.println(call + " returned " + result);
		// Lists every notification still posted, so the list after StopSyncProcess shows what the
		// stop removed. A missing title or text prints null, and missing progress prints 0.
		for (Notification notification : shadowOf(notificationManager).getAllNotifications())
			System.out.println("  notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
					+ notification.extras.getCharSequence(Notification.EXTRA_TEXT) + " / progress "
					+ notification.extras.getInt(Notification.EXTRA_PROGRESS));
	}
}

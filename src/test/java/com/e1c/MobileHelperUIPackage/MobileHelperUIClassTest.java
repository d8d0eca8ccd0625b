/*
 * Checks MobileHelperUIClass under Robolectric by reading what the notification, toast and log
 * shadows captured. Each test gets a fresh Activity and helper from setUp, calls helper methods,
 * then inspects the shadows. Notification tests post JSON built by sync() and read back title,
 * text, progress, channel, flags and content intent. The other tests cover toast text and
 * duration, the device choice list, the print calls' log messages under the MobileHelperUI tag,
 * and OpenDevice after show().
 */
package com.e1c.MobileHelperUIPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MobileHelperUIClassTest {

	Activity activity;
	MobileHelperUIClass helper;
	ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(Activity.class);
		helper = new MobileHelperUIClass(activity, 42L);
		// The shadow of the Activity's NotificationManager records posts and cancels, so size()
		// and getAllNotifications() reflect what the helper did.
		notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * Builds the JSON that ShowSyncProcess reads, with ContentText set to "Text " plus the title.
	 * Values are inserted unescaped, so a title must not contain a quote. For example,
	 * sync("First", false, true, 10) ends with "Indeterminate":true,"Progress":10}.
	 */
	static String sync(String title, boolean isError, boolean indeterminate, int progress) {
		return "{\"ContentTitle\":\"" + title + "\",\"ContentText\":\"Text " + title + "\",\"IsError\":" + isError
				+ ",\"Indeterminate\":" + indeterminate + ",\"Progress\":" + progress + "}";
	}

	@Test
	public void progressNotificationIsPostedAndReplaced() {
		assertTrue(helper.ShowSyncProcess(sync("First", false, true, 10)));
		assertTrue(helper.ShowSyncProcess(sync("Second", false, false, 40)));

		// Two posts but one notification, so the second replaced the first and only its values
		// remain.
		assertEquals(1, notifications.size());
		Notification notification = notifications.getAllNotifications().get(0);
		Bundle extras = notification.extras;
		assertEquals(MobileHelperUIClass.CHANNEL_ID, notification.getChannelId());
		assertEquals("Second", extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Text Second", extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(40, extras.getInt(Notification.EXTRA_PROGRESS));
		// The second call's Indeterminate false replaced the first call's true.
		assertFalse(extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));

		assertTrue(helper.StopSyncProcess());
		assertEquals(0, notifications.size());
	}

	@Test
	public void errorNotificationShowsFullBarAndOpensLibActivity() {
		// IsError with Indeterminate true and Progress 10 still yields a determinate bar at 100,
		// so the error flag overrides both fields.
		assertTrue(helper.ShowSyncProcess(sync("Failed", true, true, 10)));

		Notification notification = notifications.getAllNotifications().get(0);
		assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS));
		assertFalse(notification.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
		// The error notification carries FLAG_AUTO_CANCEL, so a tap dismisses it.
		assertNotEquals(0, notification.flags & Notification.FLAG_AUTO_CANCEL);

		Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
		// The last intent saved by the content PendingIntent is the one a tap launches, and it
		// must target LibActivity.
		Intent opened = intents[intents.length - 1];
		assertEquals(LibActivity.class.getName(), opened.getComponent().getClassName());
		// Starting LibActivity from that intent must leave a TextView holding the hello_world
		// string as its whole content view.
		LibActivity libActivity = Robolectric.buildActivity(LibActivity.class, opened).setup().get();
		TextView content = (TextView) shadowOf(libActivity).getContentView();
		assertEquals(libActivity.getString(R.string.hello_world), content.getText().toString());
	}

	@Test
	public void badOrIncompleteJsonPostsNothing() {
		// Both calls return true, yet neither unparsable text nor JSON lacking Indeterminate posts
		// anything.
		assertTrue(helper.ShowSyncProcess("not json"));
		assertTrue(helper.ShowSyncProcess("{\"ContentTitle\":\"T\",\"ContentText\":\"X\",\"IsError\":false,\"Progress\":5}"));
		assertEquals(0, notifications.size());
	}

	@Test
	public void toastsShowTextAndDuration() {
		assertTrue(helper.ShowToast("Short", true));
		assertEquals("Short", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

		assertTrue(helper.ShowToast("Long", false));
		assertEquals("Long", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		// GetLineLength returns 32 and also shows a toast, whose text is checked on the next line.
		assertEquals(32, helper.GetLineLength());
		assertEquals("555555", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void devicesChoiceListHoldsEachDevice() {
		String list = helper.GetDevicesChoiceList();
		for (String device : new String[] {"Device_1", "Device_2", "Device_3"})
			assertTrue(list, list.contains("<Item Value=\"" + device + "\">" + device + "</Item>"));
		// split drops trailing empty strings, so three pieces means exactly three closing tags
		// with nothing after the last one.
		assertEquals(3, list.split("</Item>").length);
	}

	@Test
	public void printCallsLogWhatTheyAreGiven() {
		assertTrue(helper.OpenDocument());
		assertTrue(helper.PrintString("Line one"));
		assertTrue(helper.PrintBarCode("EAN13", "4600000000008"));
		assertTrue(helper.CloseDocument());
		assertTrue(helper.OpenCashDrawer());

		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobileHelperUI"))
			log.append(item.msg).append('\n');
		// endsWith lets earlier entries under the tag pass. The messages must match exactly and
		// arrive in call order.
		assertTrue(log.toString(), log.toString().endsWith("OpenDocument_Java\nmeLog\nPrintString_Java111 Line one\n"
				+ "PrintBarCode_Java, type EAN13, value 4600000000008\nCloseDocument_Java\nOpenCashDrawer_Javat\n"));
	}

	@Test
	public void openDeviceSendsEventThroughLoadedLibrary() {
		// show() runs first, as in the host example, and the test only checks that OpenDevice
		// returns true.
		helper.show();
		assertTrue(helper.OpenDevice());
	}
}

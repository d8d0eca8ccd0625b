/*
 * Bridges an Activity and a native library: it is built with an Activity and a native handle, and
 * exposes public methods for outside callers. ShowSyncProcess turns JSON into one progress
 * notification under a fixed id, which StopSyncProcess removes. show posts run to the UI thread to
 * load the library that SendEvent, used by OpenDevice, needs. Several device and print methods
 * only log and return true.
 */
package com.e1c.MobileHelperUIPackage;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.TaskStackBuilder;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class MobileHelperUIClass implements Runnable {

	/**
	 * Both fields hold the same Activity: the context reaches system services, and the activity
	 * posts to the UI thread.
	 */
	Context mContext;
	Activity m_Activity;
	/**
	 * Native handle passed back unchanged as the first argument of SendEvent.
	 */
	long m_CallObject;
	String mErrorStr = "";
	String mDeviceAddress = "";

	private static final int NOTIFICATION_ID = 165486540;

	public static final String CHANNEL_ID = "Mobile_Helper_UI_channel_ID";
	public static final CharSequence CHANNEL_NAME = "Mobile_Helper_UI_channel_NAME";

	public MobileHelperUIClass(Activity paramActivity, long pObject){
		mContext = paramActivity;
		m_Activity = paramActivity;
		m_CallObject = pObject;
		Logger.out("Activity start");
	}

	/**
	 * A missing key or malformed JSON throws, the exception is logged, and true is returned
	 * anyway, so the result never signals failure.
	 */
	public boolean ShowSyncProcess(String paramJSON)
	{
		Logger.out("meLog ShowSyncProcess start");
		try
		{
			JSONObject jsonObject = new JSONObject(paramJSON);
			String contentTitle = jsonObject.getString("ContentTitle");
			String contentText = jsonObject.getString("ContentText");
			boolean isError = jsonObject.getBoolean("IsError");
			boolean indeterminate = jsonObject.getBoolean("Indeterminate");
			// Progress is read against a maximum of 100 set in showSync; for example, 40 draws a
			// bar 40 percent full.
			int progress = jsonObject.getInt("Progress");
			showSync(contentTitle, contentText, indeterminate, progress, isError);
		}
		catch (Exception e)
		{
			Logger.out(e.getMessage());
		}
		return true;
	}

	private void showSync(String contentTitle, String contentText, boolean indeterminate, int progress,
						  boolean isError) {

		Logger.out("melog showSync start");
		final NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(mContext)
				.setContentTitle(contentTitle)
				.setContentText(contentText);

		// From Android 8 notifications need a channel; re-creating an existing channel id changes
		// nothing, so each call keeps one channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
			channel.enableVibration(false);
			notificationManager.createNotificationChannel(channel);
			builder.setChannelId(CHANNEL_ID);
		}

		// Errors show a full determinate bar whatever Progress says, and the notification opens
		// LibActivity on tap and then dismisses itself.
		if (isError) {
			builder.setProgress(100, 100, false)
					.setSmallIcon(android.R.drawable.stat_notify_error);

			// Tapping the error notification opens LibActivity
			Intent resultIntent = new Intent(mContext, LibActivity.class);
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
			stackBuilder.addNextIntent(resultIntent);
			// Request code 0 with FLAG_UPDATE_CURRENT makes repeated errors update one
			// PendingIntent rather than add new ones.
			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(resultPendingIntent);
			builder.setAutoCancel(true);
		} else
			builder.setProgress(100, progress, indeterminate)
					.setSmallIcon(android.R.drawable.stat_notify_sync);

		Notification notification = builder.build();
		notification.when = System.currentTimeMillis();
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * Cancelling when nothing is shown has no effect; true is returned either way.
	 */
	public boolean StopSyncProcess()
	{
		final NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTIFICATION_ID);
		return true;
	}

	public void show ()
	{
		Logger.out("Show_java");
		m_Activity.runOnUiThread(this);
	}

	@Override
	public void run() {
	
		try{
			// A library already loaded by this class loader is not loaded again; a failure is
			// logged, not rethrown.
			System.loadLibrary ("com_1c_MobileHelperUI");
			Logger.out("com_1c_MobileHelperUI loaded");
			}
		catch( UnsatisfiedLinkError e )
			{ 
				Logger.out("com_1c_MobileHelperUI load failed");
				Logger.out(e.getMessage());
			} 
	}

	public boolean OpenDevice()
	{
		Logger.out("OpenDevice_Java");
		// Sends a fixed test string through SendEvent with the stored handle.
		SendEventViaJni("TestEventData");
		return true;
	}

	public boolean CloseDevice()
	{
		Logger.out("CloseDevice_Java");
		return true;
	}
	
	public boolean TestDevice()
	{
		Logger.out("TestDevice_Java");
		return true;
	}
	
	public String GetDevicesChoiceList()
	{
		Logger.out("GetDevicesList_Java_start");
		String strDevicesChoiceList = "";
		Set<String> devicesAddressesSet = new HashSet<String>();
		devicesAddressesSet.add("Device_1");
		devicesAddressesSet.add("Device_2");
		devicesAddressesSet.add("Device_3");
		
		for (String strAddress : devicesAddressesSet) {
			// Appends one Item element per address, e.g. <Item Value="Device_1">Device_1</Item>,
			// with no separator; HashSet iteration decides the order.
			strDevicesChoiceList = strDevicesChoiceList + "<Item Value=\"" + strAddress + "\">" + strAddress + "</Item>";
		}
		
		Logger.out("GetDevicesList_Java " + strDevicesChoiceList);
		return strDevicesChoiceList;	
	}
	public String GetLastError()
	{
		Logger.out("GetLastError_Java");
		return mErrorStr;
	}
	public boolean OpenDocument()
	{
		Logger.out("OpenDocument_Java");
		return true;
	}
	
	public boolean PrintString(String strText)
	{
		Logger.out("meLog");	
		Logger.out("PrintString_Java111 " + strText);
		return true;
	}
	public boolean ShowToast(final String strText, final boolean shortDuration)
	{
		Logger.out("meLog");	
		// The toast is created on the UI thread and this returns before it appears; shortDuration
		// false gives LENGTH_LONG.
		m_Activity.runOnUiThread(new Runnable() {
		    public void run() {
		    	Toast.makeText(m_Activity, strText, shortDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();	
		    }
		});
		
		return true;
	}
	public boolean PrintBarCode(String strBarcodeType, String strBarcode)
	{
		Logger.out("PrintBarCode_Java, type " + strBarcodeType + ", value " + strBarcode);	
		return true;
	}
	public boolean CloseDocument()
	{
		Logger.out("CloseDocument_Java");
		return true;
	}
	
	public boolean OpenCashDrawer()
	{
		Logger.out("OpenCashDrawer_Javat");
		return true;
	}
	public int GetLineLength()
	{
		Logger.out("GetLineLength_Java");
		Toast.makeText(m_Activity, "555555", Toast.LENGTH_SHORT).show();	
		return 32;
	}
	
	public boolean SetDeviceAddress(String strDeviceAddress)
	{
		Logger.out("SetDeviceAddress " + strDeviceAddress);
		mDeviceAddress = strDeviceAddress;
		return true;
	}
	
	void SendEventViaJni(String strEventData){
		Logger.out("SendEventViaJni " + strEventData);
		SendEvent(m_CallObject, strEventData);
	}
	
	/**
	 * Kept until overwritten; nothing here resets it to empty.
	 */
	void SetError(String strError){
		mErrorStr = strError;
	}
	/**
	 * Resolved from the native library that run loads; being static, it gets no instance
	 * reference, only the handle.
	 */
	private static native void SendEvent(long callObject, String data);
}

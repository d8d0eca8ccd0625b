/*
 * Activity that the error notification opens. It sets the main layout, logs its start-up and reads
 * an optional showSyncProcess string extra.
 */
package com.e1c.MobileHelperUIPackage;

import android.app.Activity;
import android.os.Bundle;

public class LibActivity extends Activity {
	
	@Override
	protected void onStart() {
		super.onStart();
		Logger.out("melog onStart");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Logger.out("melog onCreate");
		// The error notification's intent carries no extras, so that launch returns here.
		if (getIntent().getExtras()==null)
			return;
		String showSyncProcess = getIntent().getStringExtra("showSyncProcess");
		if (showSyncProcess!=null){
			Logger.out("melog onCreate");
		}
	}
}

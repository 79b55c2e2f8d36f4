package com.telvotor.susuvidha;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;

/**
 * SplashActivity
 *<br/>
 */
public class SplashActivity_old extends Activity 
{
	SplashHandler mHandler;

	@SuppressWarnings("deprecation")
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which Android requires for window features.
		requestWindowFeature( Window.FEATURE_NO_TITLE);
		mHandler = new SplashHandler();
		this.setContentView(R.layout.splash);
        try {
			Message msg = new Message();
			msg.what = 0;
			// After 1.5 s, a message with what 0 opens MainActivity_V3.
			mHandler.sendMessageDelayed(msg, 1500);
		} catch (Exception e) {
			Log.e("Splash Old",e.toString());
			finish();
		}
	}

	/**
	 * Opens the main screen when the delayed message arrives
	 */
	public class SplashHandler extends Handler 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			// Only code 0 starts the main screen; other codes are ignored.
			case 0:
				super.handleMessage(msg);
				Intent intent = new Intent(SplashActivity_old.this, MainActivity_V3.class);
				startActivity(intent);
				finish();
				break;
				default:
					break;
			}
		}
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onDestroy() 
	{
		// A splash left early does not open the main screen later.
		mHandler.removeMessages(0);
		super.onDestroy();
	}
}

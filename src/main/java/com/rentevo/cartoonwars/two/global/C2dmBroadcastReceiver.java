/*
 * Receives C2DM push broadcasts and a local push action. Registration results go to the launcher
 * activity. When the user has accepted pushes, each message is shown as a toast and as a
 * status-bar notification. onReceive picks the path by action: registration intents go to
 * handleRegistration, and message intents are unpacked into a four-element array (title, sender,
 * msg, callback) that feeds both the toast and showNotification. A static counter gives each
 * notification a new id while the process lives.
 */
package com.rentevo.cartoonwars.two.global;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.rentevo.nexus2.v9.NexusUtilsV9;

public class C2dmBroadcastReceiver extends BroadcastReceiver
{
	
	/**
	 * Static so the count carries across receiver instances in one process; it starts again at
	 * zero after a process restart.
	 */
	private static int notifyCount = 0;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		System.out.println("+-------------------------------");
		System.out.println("|C2DM 	C2dmBroadcastReceiver intent :" + intent.getAction());
		System.out.println("|C2DM 	class :" + context.getPackageName());
		System.out.println("|C2DM 	xxxstate :" + context.getApplicationInfo().flags);
		System.out.println("+-------------------------------");

		if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION"))
		{
			
			System.out.println("+-------------------------------");
			System.out.println("|C2DM 	com.google.android.c2dm.intent.REGISTRATION ");
			System.out.println("+-------------------------------");
			handleRegistration(context, intent);
			
		}else if(intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE") ||
				intent.getAction().equals("com.rentevo.push.intent.LOCAL"))
		{
			
				if(NexusUtilsV9.isUserAcceptC2dm(context))
				{
					
					
					// Positions matter: 0 is title, 1 sender, 2 msg, 3 callback, and
					// showNotification reads them by index.
					String[] _message = { 
							intent.getExtras().getString("title"),
							intent.getExtras().getString("sender"),
							intent.getExtras().getString("msg"),
							intent.getExtras().getString("callback")
							};

					// An absent extra shows up as the text "null" through string concatenation.
					Toast toast = Toast.makeText(context, 
							_message[0]+ "\n"+
							_message[1]+ "\n"+
							_message[2]+ "\n"
								, Toast.LENGTH_LONG);
			
					toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 150);
					toast.show();
					
					showNotification(context, _message);
				
				}
						
					

		}
	}

	private void handleRegistration(Context context, Intent intent)
	{
		
		System.out.println("+-------------------------------");
		System.out.println("|C2DM 	handleRegistration	 ");
		System.out.println("+-------------------------------");
		
		String registrationId = intent.getStringExtra("registration_id");
		String error = intent.getStringExtra("error");
		String unregistered = intent.getStringExtra("unregistered");
			

		// Only one branch runs per intent: an error wins over an unregistered flag, which wins
		// over a registration id.
		if(error != null)
		{
			Log.v("C2DM_REGISTRATION", ">>>>>Registration failed, should try again later.<<<<<");
		}else if(unregistered != null)
		{
			Log.v("C2DM_REGISTRATION", ">>>>>unregistration done, new messages from the authorized sender will be rejected<<<<<");
		}else if(registrationId != null)
		{
			System.out.println("registration_id complete!!");
			
			// The registration id is reported only when the launcher activity exists; otherwise it
			// goes no further here.
			if(CartoonWars2Launcher.getMyActivity() != null)
			{
				CartoonWars2Launcher.getMyActivity().reportC2dmRegistered(registrationId);
			}
		}

	}
	
	private void showNotification(Context context, String[] _message)
	{

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// The names shift the fields: from holds the title extra, title holds the sender, and text
		// holds msg.
		CharSequence from = _message[0];
		CharSequence title = _message[1];
		CharSequence text = _message[2];

		/**
		 * _message[3] holds an optional callback URI to open;
		 * without one the DRMLicensing activity is started.
		 */

		Intent tempIntent;

		// A callback shorter than five characters, for example "abc", counts as absent and falls
		// back to starting the DRMLicensing activity.
		if(_message[3] != null && _message[3].length() >= 5)
		{
			tempIntent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(_message[3]));

			System.out.println("+-------------------------------");
			System.out.println("|	_message[3]	 " + _message[3]);
			System.out.println("+-------------------------------");
		}else
		{
			tempIntent = new Intent(Intent.ACTION_MAIN);
			tempIntent.setClassName(context, context.getPackageName() + ".DRMLicensing");
			
			System.out.println("+-------------------------------");
			System.out.println("|	_context.getPackageName()	 " + context.getPackageName());
			System.out.println("+-------------------------------");
		}
		// Added in both branches, so the opened activity always gets the title extra.
		tempIntent.putExtra("title", from);

		PendingIntent intent = PendingIntent.getActivity(context, 0, tempIntent, 0);

		// The ticker text is the title extra.
		Notification notif = new Notification(R.drawable.icon, from, System.currentTimeMillis());

		notif.setLatestEventInfo(context, title, text, intent);

		// Values are milliseconds, alternating off and on: wait 100, vibrate 250, wait 100,
		// vibrate 500.
		long[] vibrate = { 100, 250, 100, 500 };
		notif.vibrate = vibrate;

		notif.defaults |= Notification.DEFAULT_SOUND;

		// Tapping the notification removes it.
		notif.flags |= Notification.FLAG_AUTO_CANCEL;

		// The id is the resource value plus the counter: the first uses rentevo_live and the next
		// rentevo_live + 1. Each notification therefore stays separate instead of replacing the
		// previous one.
		nm.notify(R.drawable.rentevo_live + (notifyCount++), notif);
	}

}

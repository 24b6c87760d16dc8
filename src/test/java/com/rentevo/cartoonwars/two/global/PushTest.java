/*
 * Robolectric tests of push handling. C2dmBroadcastReceiver is called directly with registration
 * and receive intents, and the engine's accept flag and local-push calls are reached by name
 * through Game.engine. Results are read from shared preferences, from the forms the StubServer
 * recorded, and from the shadow toast, notification and alarm managers. A push shows only after
 * setUserAcceptC2dm(1), so each test sets that flag before the checks that depend on it.
 */
package com.rentevo.cartoonwars.two.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;

import com.rentevo.cartoonwars.two.Game;
import com.rentevo.cartoonwars.two.JNINatives;
import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.v9.ProfileSenderV9;
import com.rentevo.stub.StubServer;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	// A registration id is stored, sent to the profile server as "3", then marked sent.
	@Test
	public void registrationIdIsStoredSentAndMarked() throws Exception {
		// The stub keeps its files under the working directory. It is stopped in finally, so a
		// failed assert does not leave it running.
		StubServer stub = new StubServer(new File("."));
		stub.start();
		try {
			ProfileSenderV9.serverUrl = stub.url() + "/profile.php";
			CartoonWars2Launcher game = Game.launch();
			new C2dmBroadcastReceiver().onReceive(game,
					new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-7"));
			SharedPreferences prefs = game.getSharedPreferences("MyPrefsFile", 0);
			// Waits up to 200 rounds of idle plus 50 ms, about 10 seconds, for regiSent, because
			// the send finishes after onReceive has returned.
			for (int i = 0; i < 200 && !prefs.getBoolean("regiSent", false); i++) {
				Game.idle();
				Thread.sleep(50);
			}
			assertEquals("reg-7", prefs.getString("registrationId", null));
			assertTrue(prefs.getBoolean("regiSent", false));
			boolean sent = false;
			for (Map<String, String> form : stub.profiles()) {
				// |= keeps sent true once any recorded form matches; forms of other types or with
				// other ids are skipped.
				sent |= "3".equals(form.get("type")) && "reg-7".equals(form.get("c2dmId"));
			}
			assertTrue(sent);
		} finally {
			stub.stop();
		}
	}

	// A push shows a toast and a notification opening its callback, only once pushes are accepted.
	@Test
	public void pushShowsOnlyWhenAccepted() {
		CartoonWars2Launcher game = Game.launch();
		ShadowNotificationManager nm = shadowOf(game.getSystemService(NotificationManager.class));
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "T")
				.putExtra("sender", "S").putExtra("msg", "M").putExtra("callback", "http://news.example/");
		// The flag is 0 first, so the push must show neither a toast nor a notification.
		Game.engine(JNINatives.class, "setUserAcceptC2dm", 0);
		new C2dmBroadcastReceiver().onReceive(game, push);
		// The sum is 0 only when both counts are 0.
		assertEquals(0, ShadowToast.shownToastCount() + nm.size());

		// The flag is set through Natives and read back through JNINatives, and the read must
		// return 1.
		Game.engine(Natives.class, "setUserAcceptC2dm", 1);
		assertEquals(1, Game.engine(JNINatives.class, "isUserAcceptC2dm"));
		new C2dmBroadcastReceiver().onReceive(game, push);
		// The toast text joins title, sender and message, each followed by a newline.
		assertEquals("T\nS\nM\n", ShadowToast.getTextOfLatestToast());
		Notification n = nm.getAllNotifications().get(0);
		assertEquals("M", shadowOf(n).getContentText());
		// The notification's content intent carries the push's callback URL as its data.
		assertEquals("http://news.example/", shadowOf(n.contentIntent).getSavedIntent().getDataString());
	}

	// The engine's local push fires after its seconds and shows; cancel removes the alarm.
	@Test
	public void localPushFiresAfterItsSecondsAndCancels() {
		CartoonWars2Launcher game = Game.launch();
		ShadowAlarmManager alarms = shadowOf(game.getSystemService(AlarmManager.class));
		Game.engine(JNINatives.class, "setUserAcceptC2dm", 1);
		// The call gets id 3, title, sender and message as byte arrays, one more byte array, and a
		// delay of 60 seconds.
		Game.engine(JNINatives.class, "setLocalPushNotification", 3, "T".getBytes(), "S".getBytes(),
				"M".getBytes(), "".getBytes(), 60);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// Trigger time minus now. The window from 50000 to 60000 ms allows for the time spent
		// since scheduling: a 60 s delay read 200 ms later gives 59800.
		long delay = alarm.triggerAtTime - System.currentTimeMillis();
		assertTrue(delay > 50000 && delay <= 60000);
		// fireAlarm delivers the alarm's intent, and the idle lets the work it posts run before
		// the toast is read.
		alarms.fireAlarm(alarm);
		Game.idle();
		assertEquals("T\nS\nM\n", ShadowToast.getTextOfLatestToast());
		Notification n = shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		// A local push opens DRMLicensing, not a URL.
		assertEquals(DRMLicensing.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		Game.engine(Natives.class, "setLocalPushNotification", 4, "T".getBytes(), "S".getBytes(),
				"M".getBytes(), "".getBytes(), 60);
		Game.engine(JNINatives.class, "cancelLocalPushNotification", 4);
		// This counts every scheduled alarm, so after cancelling id 4 no alarm may be left at all.
		assertEquals(0, alarms.getScheduledAlarms().size());
	}
}

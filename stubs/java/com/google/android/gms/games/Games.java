// Stand-in for the game-services SDK's achievements, which are not part of this project:
// unlocked ids are kept here instead of being sent to the service.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Games {

	public static class Achievements {

		public static final Set<String> unlocked = ConcurrentHashMap.newKeySet();

		public static void unlock(GoogleApiClient client, String id) {
			unlocked.add(id);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}
	}
}

// Stand-in for Play Games' Games entry points. Plain: the achievements screen's intent is made as
// usual, and each unlock is kept (the achievement ids in unlocked) so a test can read it.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Games {
    public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
    public static final List<String> unlocked = Collections.synchronizedList(new ArrayList<String>());

    public static final com.google.android.gms.games.achievement.Achievements Achievements =
            new com.google.android.gms.games.achievement.Achievements() {
                @Override
                public Intent getAchievementsIntent(GoogleApiClient apiClient) {
                    return new Intent(ACTION_VIEW_ACHIEVEMENTS);
                }

                @Override
                public void unlock(GoogleApiClient apiClient, String id) {
                    unlocked.add(id);
                }
            };

    private Games() {
    }
}

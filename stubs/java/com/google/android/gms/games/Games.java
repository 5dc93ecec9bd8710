// Stand-in for Play Games' Games entry points. Plain: the player is never signed in, so every
// achievements call fails as it does on a client that is not connected.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
    public static final com.google.android.gms.games.achievement.Achievements Achievements =
            new com.google.android.gms.games.achievement.Achievements() {
                @Override
                public Intent getAchievementsIntent(GoogleApiClient apiClient) {
                    checkConnected(apiClient);
                    return null;
                }

                @Override
                public void unlock(GoogleApiClient apiClient, String id) {
                    checkConnected(apiClient);
                }
            };

    private static void checkConnected(GoogleApiClient apiClient) {
        if (!apiClient.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    private Games() {
    }
}

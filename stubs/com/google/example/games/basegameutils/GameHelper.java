// Stand-in for the Play Games sign-in helper: sign-in is not rebuilt, a user-initiated sign-in
// connects the api client at once and tells the listener.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GameHelper {
	public static final int CLIENT_GAMES = 1;

	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	public GameHelperListener listener;
	final GoogleApiClient client = new GoogleApiClient();

	/** The activity and the clients to connect are not needed: the client connects at once. */
	public GameHelper(Activity activity, int clients) {
	}

	/** The options change nothing here: no connecting popup is shown. */
	public void setGamesApiOptions(Games.GamesOptions options) {
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
	}

	/** Nothing signs in by itself here, so the limit is not kept. */
	public void setMaxAutoSignInAttempts(int max) {
	}

	public GoogleApiClient getApiClient() {
		return client;
	}

	public boolean isSignedIn() {
		return client.connected;
	}

	/** Signing in finishes within beginUserInitiatedSignIn, so it is never under way. */
	public boolean isConnecting() {
		return false;
	}

	public void beginUserInitiatedSignIn() {
		client.connected = true;
		listener.onSignInSucceeded();
	}

	public void signOut() {
		client.connected = false;
	}

	/** A sign-in never fails here, so there is no failure to show. */
	public void showFailureDialog() {
	}
}

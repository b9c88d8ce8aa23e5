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

	public final Activity activity;
	public final int clients;
	public Games.GamesOptions gamesOptions;
	public GameHelperListener listener;
	public int maxAutoSignInAttempts;
	public int failureDialogs;
	final GoogleApiClient client = new GoogleApiClient();

	public GameHelper(Activity activity, int clients) {
		this.activity = activity;
		this.clients = clients;
	}

	public void setGamesApiOptions(Games.GamesOptions options) {
		gamesOptions = options;
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
	}

	public void setMaxAutoSignInAttempts(int max) {
		maxAutoSignInAttempts = max;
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

	public void showFailureDialog() {
		failureDialogs++;
	}
}

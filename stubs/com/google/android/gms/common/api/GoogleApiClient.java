// Stand-in for the Google Play services api client: it keeps whether it is connected and what
// Play Games was given through it, so a run or a test can read it.
package com.google.android.gms.common.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient {
	public boolean connected;
	/** Achievement calls in order: "unlock <id>" or "increment <id> <steps>". */
	public final List<String> achievements = new ArrayList<String>();
	/** Submitted scores per leaderboard id, in order. */
	public final Map<String, List<Long>> scores = new HashMap<String, List<Long>>();
}

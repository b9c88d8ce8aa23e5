/*
 * Launches the Android activity under Robolectric so the game is built with the AndroidFormatter.
 * It then checks that MathGame.format rounds 2.125 to "2.13" and prints 3 with no fraction.
 */
package org.ralraria.mathgame.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralraria.mathgame.MathGame;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidFormatterTest {
	@Test
	public void launcherGameFormatsWithTwoDecimalsAtMost() {
		Robolectric.buildActivity(AndroidLauncher.class).setup();
		assertEquals("2.13", MathGame.format(2.125f));
		assertEquals("3", MathGame.format(3f));
	}
}

/*
 * Starts the game in an 800×480 desktop window titled with the game tag. It uses the same
 * formatter as Android, a GameRequestAdapter instead of the Android request handler, and false as
 * the third argument.
 */
package org.ralraria.mathgame.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import org.ralraria.mathgame.GameRequestAdapter;
import org.ralraria.mathgame.MathGame;
import org.ralraria.mathgame.android.AndroidFormatter;

public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(MathGame.GAME_TAG);
		config.setWindowedMode(800, 480);

		new Lwjgl3Application(new MathGame(new AndroidFormatter(), new GameRequestAdapter(), false), config);
	}
}

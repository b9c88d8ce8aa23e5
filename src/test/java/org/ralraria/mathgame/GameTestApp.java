package org.ralraria.mathgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.ralraria.mathgame.android.AndroidFormatter;

/**
 * One desktop game per test JVM, started as the desktop launcher starts it, in a hidden window on a
 * thread of its own. Tests hand work to its GL thread and wait for the result.
 */
public final class GameTestApp {

	private static MathGame game;
	/** the screen that MathGame.create() set */
	public static Screen firstScreen;

	public static synchronized MathGame game() throws Exception {
		if (game == null) {
			final CountDownLatch created = new CountDownLatch(1);
			game = new MathGame(new AndroidFormatter(), new GameRequestAdapter(), false) {
				@Override
				public void create() {
					super.create();
					firstScreen = getScreen();
					created.countDown();
				}
			};
			Thread thread = new Thread(() -> {
				Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
				config.setWindowedMode(800, 480);
				config.setInitialVisible(false);
				new Lwjgl3Application(game, config);
			}, "gdx");
			thread.setDaemon(true);
			thread.start();
			if (!created.await(60, TimeUnit.SECONDS))
				throw new IllegalStateException("the game did not start");
		}
		return game;
	}

	/** runs the task on the GL thread between two frames and gives back its result or exception */
	public static <T> T onGl(Callable<T> task) throws Exception {
		game();
		final Object[] result = new Object[2];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				result[0] = task.call();
			} catch (Throwable t) {
				// an exception escaping a runnable would end the application loop
				result[1] = t;
			}
			done.countDown();
		});
		if (!done.await(60, TimeUnit.SECONDS))
			throw new IllegalStateException("the GL thread did not answer");
		if (result[1] instanceof Exception)
			throw (Exception) result[1];
		if (result[1] != null)
			throw new AssertionError(result[1]);
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}

	/** lets the game render on its own for the given time */
	public static void frames(float seconds) throws Exception {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		do {
			onGl(() -> null);
		} while (System.nanoTime() < end);
	}

	/** touches the middle of the actor on its stage, as a finger or a mouse click would (GL thread) */
	public static void click(Actor actor) {
		Stage stage = actor.getStage();
		Vector2 point = stage.stageToScreenCoordinates(
				actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		stage.touchDown((int) point.x, (int) point.y, 0, 0);
		stage.touchUp((int) point.x, (int) point.y, 0, 0);
	}

	/** the first actor under root, depth first, that matches */
	@SuppressWarnings("unchecked")
	public static <T extends Actor> T find(Group root, Predicate<Actor> matches) {
		for (Actor child : root.getChildren()) {
			if (matches.test(child))
				return (T) child;
			if (child instanceof Group) {
				Actor found = find((Group) child, matches);
				if (found != null)
					return (T) found;
			}
		}
		return null;
	}

	/** the button drawn with the UI skin's ButtonStyle of that name */
	public static Button button(Stage stage, String style) {
		Button.ButtonStyle buttonStyle = Assets.getUISkin().get(style, Button.ButtonStyle.class);
		return find(stage.getRoot(), actor -> actor instanceof Button && ((Button) actor).getStyle() == buttonStyle);
	}
}

/*
 * Drives the menu screens of a running game from GameTestApp. Each test shows a screen and lets
 * frames pass. It then clicks scene2d buttons, found by style name or by their text, and checks
 * which screen the game switched to or what state it kept. show and backToTitle are the shared
 * steps. Screen changes, clicks and asserts go through onGl, while GameTestApp.frames is called
 * outside it.
 */
package org.ralraria.mathgame.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.ralraria.mathgame.GameTestApp.button;
import static org.ralraria.mathgame.GameTestApp.click;
import static org.ralraria.mathgame.GameTestApp.find;
import static org.ralraria.mathgame.GameTestApp.onGl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

import org.junit.Before;
import org.junit.Test;
import org.ralraria.mathgame.Assets;
import org.ralraria.mathgame.GameTestApp;
import org.ralraria.mathgame.HighScore;
import org.ralraria.mathgame.MathGame;
import org.ralraria.mathgame.screens.test.SkinTest;
import org.ralraria.mathgame.uiwidgets.EquationWidget;
import org.ralraria.mathgame.uiwidgets.PauseDialog;

public class MenuScreensTest {

	MathGame game;

	@Before
	public void startGame() throws Exception {
		game = GameTestApp.game();
	}

	/** sets the screen and lets it run for a moment, as a user would see it */
	private <T extends Screen> T show(T screen) throws Exception {
		onGl(() -> {
			game.setScreen(screen);
			return null;
		});
		// Frames for 0.4 s let the new screen settle before the test looks at its actors.
		GameTestApp.frames(0.4f);
		return screen;
	}

	/** the back button slides the screen away, then the title screen shows */
	private void backToTitle(Stage stage) {
		click(button(stage, "back"));
		// Twenty acts of 0.02 s give the slide-away 0.4 s to finish before the current screen is
		// checked.
		for (int i = 0; i < 20; i++)
			stage.act(0.02f);
		assertTrue(game.getScreen() instanceof TitleScreen);
	}

	private TextButton textButton(TitleScreen title, String key) {
		// The text comes from the title screen's own messages, so the button is found by what it
		// shows rather than by a style name.
		String text = title.titleMessages.getMessageString(key);
		return find(title.stage.getRoot(), a -> a instanceof TextButton && ((TextButton) a).getText().toString().equals(text));
	}

	@Test
	public void titleButtonsToggleSoundAndMusicAndOpenTheirScreens() throws Exception {
		// The game starts on a title screen before any test shows one.
		assertTrue(GameTestApp.firstScreen instanceof TitleScreen);
		TitleScreen first = show(new TitleScreen(game));
		onGl(() -> {
			Button sound = button(first.stage, "sound"), music = button(first.stage, "music");
			click(sound);
			click(music);
			// Each click mutes through Assets, and the toggle button shows as checked.
			assertTrue(Assets.isSoundMuted() && sound.isChecked());
			assertTrue(Assets.isMusicMuted() && music.isChecked());
			return null;
		});
		// a title screen shown later keeps the state
		TitleScreen second = show(new TitleScreen(game));
		onGl(() -> {
			// The new screen reads the muted state back into its toggles, and clicking them again
			// unmutes both.
			assertTrue(button(second.stage, "sound").isChecked() && button(second.stage, "music").isChecked());
			click(button(second.stage, "sound"));
			click(button(second.stage, "music"));
			assertFalse(Assets.isSoundMuted() || Assets.isMusicMuted());
			return null;
		});

		// play opens the level selection once help has shown the tutorial
		game.getGameState().currentLevelId = 1;
		String[] styles = {"help", "info", "play"};
		// styles and screens run in parallel: the button with styles[i] must open screens[i].
		Class<?>[] screens = {TutorialScreen.class, CreditsScreen.class, ScenarioSelectionScreen.class};
		for (int i = 0; i < styles.length; i++) {
			// A new title screen is shown for each style, because every click leaves it for
			// another screen.
			TitleScreen title = show(new TitleScreen(game));
			String style = styles[i];
			onGl(() -> {
				click(button(title.stage, style));
				return null;
			});
			// assertSame compares the Class objects, so the exact screen class must match.
			assertSame(style, screens[i], game.getScreen().getClass());
		}
	}

	@Test
	public void signInThenSignOutThroughTheDialog() throws Exception {
		// Starts signed out, whatever an earlier test left.
		game.gameRequestHandler.logOut();
		TitleScreen title = show(new TitleScreen(game));
		onGl(() -> {
			click(button(title.stage, "achievements"));
			assertTrue("signed out, achievements sign in first", game.gameRequestHandler.isLoggedIn());
			// A click on achievements while signed out signs in first, so the test signs out again
			// to reach the SignIn button.
			game.gameRequestHandler.logOut();

			// Each act lets the stage update before the next button is looked up by its text.
			title.stage.act(0.1f);
			click(textButton(title, "SignIn"));
			assertTrue("signed in", game.gameRequestHandler.isLoggedIn());
			title.stage.act(0.1f);
			click(textButton(title, "SignedIn"));
			assertTrue("sign out dialog shown", title.signOutDialog.isVisible());
			return null;
		});
		// Frames outside onGl let the sign-out dialog finish showing before its SignOut button is
		// clicked.
		GameTestApp.frames(0.1f);
		onGl(() -> {
			click(textButton(title, "SignOut"));
			assertFalse("signed out", game.gameRequestHandler.isLoggedIn());
			assertFalse("sign out dialog hidden", title.signOutDialog.isVisible());
			return null;
		});
	}

	@Test
	public void tutorialTurnsPagesAndItsAnswerUnlocksCuriousOnce() throws Exception {
		// Removing curious first lets the test see this run unlock it, and check that it is not
		// added twice.
		game.getGameState().unlockedAchievements.removeValue("curious", false);
		TutorialScreen tutorial = show(new TutorialScreen(game));
		onGl(() -> {
			click(tutorial.next);
			click(tutorial.next);
			// Two clicks on next move from step 0 to step 2.
			assertEquals(2, tutorial.currentStep);
			return null;
		});
		// One second lets the equation of step 2 appear before its buttons are read.
		GameTestApp.frames(1f);
		onGl(() -> {
			EquationWidget widget = find(tutorial.stage.getRoot(), a -> a instanceof EquationWidget);
			TextButton answer = widget.getButtons().get(0);
			assertEquals("2", answer.getText().toString());
			click(answer);
			// Clicking the first answer, which reads 2, swaps its image to the skin's check
			// drawable; the drawables are compared by identity.
			assertSame(tutorial.skin.getDrawable("check"), widget.getImageFor(answer).getDrawable());
			return null;
		});
		GameTestApp.frames(1f);
		onGl(() -> {
			EquationWidget widget = find(tutorial.stage.getRoot(), a -> a instanceof EquationWidget);
			click(widget.getButtons().get(0));
			Array<String> unlocked = game.getGameState().unlockedAchievements;
			assertTrue(unlocked.contains("curious", false));
			// indexOf equals lastIndexOf only when curious is in the list once.
			assertEquals("unlocked once", unlocked.indexOf("curious", false), unlocked.lastIndexOf("curious", false));

			click(tutorial.prev);
			assertEquals(1, tutorial.currentStep);
			game.getGameState().currentLevelId = 3;
			backToTitle(tutorial.stage);
			return null;
		});
	}

	@Test
	public void creditsScrollByThemselvesAndGoBack() throws Exception {
		CreditsScreen credits = show(new CreditsScreen(game));
		// a pixel a frame
		GameTestApp.frames(1f);
		onGl(() -> {
			// After one second, the scroll has moved more than 10 pixels.
			assertTrue(credits.scrolling.getScrollY() > 10);
			backToTitle(credits.stage);
			return null;
		});
	}

	@Test
	public void levelSelectionLocksLevelsPastTheCurrentOneOnThreePages() throws Exception {
		// With currentLevelId at 12, levels 1 to 12 are open, and level 1 gets a best time to
		// display.
		game.getGameState().currentLevelId = 12;
		HighScore first = new HighScore();
		first.bestTime = 65;
		game.getGameState().highScores.put("1", first);
		ScenarioSelectionScreen selection = show(new ScenarioSelectionScreen(game));
		onGl(() -> {
			Drawable lock = Assets.getUISkin().getDrawable("lock");
			int open = 0, locked = 0;
			for (Actor page : selection.scroll.getPages()) {
				for (Actor level : ((Group) page).getChildren()) {
					// An open level is a named child of its page. A locked one has no name and
					// holds an Image whose drawable is the skin's lock, compared by identity.
					if (level.getName() != null)
						open++;
					else if (find((Group) level, a -> a instanceof Image && ((Image) a).getDrawable() == lock) != null)
						locked++;
				}
			}
			// Three pages hold 12 open and 13 locked levels, 25 in all.
			assertEquals(3, selection.scroll.getPages().size);
			assertEquals(12, open);
			assertEquals(13, locked);
			// 65 seconds shows as minutes and two-digit seconds.
			assertNotNull("a best time of 65 s", find(selection.stage.getRoot(), a -> a instanceof Label && ((Label) a).textEquals("1:05")));
			// level 12 is on the second page, and its dot is the selected one
			assertEquals(1, selection.scroll.currentIndex);
			// pagging holds one dot Image per page, and dot 1 must carry the selected drawable.
			assertSame(selection.selected, ((Image) selection.pagging.getChildren().get(1)).getDrawable());
			click(selection.next);
			// Acting the scroll with zero delta is enough for currentIndex to reach the next page.
			selection.scroll.act(0);
			assertEquals(2, selection.scroll.currentIndex);
			backToTitle(selection.stage);
			return null;
		});
	}

	@Test
	public void skinTestPauseButtonOpensThePauseDialogOnceTheScoreDialogIsBack() throws Exception {
		show(new SkinTest());
		// the score counts up first, then hands the input to the stage
		GameTestApp.frames(1.8f);
		onGl(() -> {
			// The stage is taken from Gdx.input, where the screen has set it as the input
			// processor.
			Stage stage = (Stage) Gdx.input.getInputProcessor();
			PauseDialog paused = find(stage.getRoot(), a -> a instanceof PauseDialog);
			// drawn with SkinTest's own skin
			Button pause = find(stage.getRoot(), a -> a instanceof Button && a.getX() == 20 && a.getY() == 220);
			click(pause);
			assertFalse("the modal score dialog holds the clicks", paused.isVisible());
			// The back button closes the score dialog. After that, pause opens the dialog titled
			// Paused.
			click(button(stage, "back"));
			click(pause);
			assertTrue(paused.isVisible());
			assertEquals("Paused", paused.getTitleLabel().getText().toString());
			return null;
		});
	}
}

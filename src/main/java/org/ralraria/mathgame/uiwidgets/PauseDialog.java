/*
 * Builds a fixed, non-movable pause window with a Continue button and an Exit button, each of
 * which fires one of two shared marker events up the actor tree and plays a click sound. Continue
 * hides the window before firing its close event. Exit fires without hiding the window, which
 * leaves that to whoever handles the event. A CloseListener attached to the dialog or to an
 * ancestor turns those events into onClose and onExit calls.
 */
package org.ralraria.mathgame.uiwidgets;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TitleBarWindow;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.ralraria.mathgame.Assets;
import org.ralraria.mathgame.utils.LocalizedMessages;

public class PauseDialog extends TitleBarWindow{

	/**
	 * The same instance is fired on every click, so a handler should not rely on any per-click
	 * state stored in the event.
	 */
	private static final Event closeEvent = new CloseEvent();
	private static final Event exitEvent = new ExitEvent();

	public PauseDialog(Skin skin) {
		// The window starts visible and reads its strings from messages.xml.
		this(skin, true, new LocalizedMessages("messages.xml"));
	}

	public PauseDialog(Skin skin, boolean visible, LocalizedMessages messages){
		super(messages.getMessageString("Paused"), skin, "dialog");
		setVisible(visible);
		setMovable(false);

		padTop(32);
		defaults().pad(3f);

		TextButton btnContinue = new TextButton(messages.getMessageString("Continue"), skin);
		btnContinue.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setVisible(false);
				// The window is hidden first, so a listener reacting to the close event already
				// finds the dialog invisible.
				fire(closeEvent);
				Assets.play(Assets.SOUND_CLICK);
			}
		});

		TextButton btnExit = new TextButton(messages.getMessageString("Exit"), skin, "error");
		btnExit.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				fire(exitEvent);
				Assets.play(Assets.SOUND_CLICK);
			}
		});

		// An empty spacer cell, at least 15 pixels tall, spans both columns above the buttons.
		add().colspan(2).minHeight(15f);
		row();
		add(btnContinue).colspan(2).fillX();
		row().maxHeight(40f);
		add(btnExit).colspan(2).fillX();
	}


	public static class ExitEvent extends Event {
	}

	public static class CloseEvent extends Event {
	}

	public static abstract class CloseListener implements EventListener{
		public void onClose (){

		}

		public void onExit(){

		}

		/**
		 * Returns true only for close events, which marks them handled. Exit events still run
		 * onExit but are returned unhandled.
		 */
		public boolean handle(Event event) {
			if(event instanceof CloseEvent){
				onClose();
				return true;
			}
			else if(event instanceof ExitEvent){
				onExit();
			}
			return false;
		}
	}


}

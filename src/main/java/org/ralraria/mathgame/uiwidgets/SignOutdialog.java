/*
 * Modal, non-movable confirmation window, hidden at creation, that asks before signing out. It
 * shows a wrapped description above a sign-out button and a cancel button. Each button hides the
 * window, plays a click sound and fires one of two shared marker events up the actor tree. A
 * SignOutListener turns those events into onLogout and onCancel calls.
 */
package org.ralraria.mathgame.uiwidgets;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TitleBarWindow;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.ralraria.mathgame.Assets;
import org.ralraria.mathgame.utils.LocalizedMessages;

public class SignOutdialog extends TitleBarWindow{

	private static final Event logOutEvent = new LogOutEvent();
	private static final Event cancelEvent = new CancelEvent();

	Label info;

	public SignOutdialog(LocalizedMessages messages) {
		super(messages.getMessageString("SignOutQuestion"), Assets.getUISkin().get("dialog", TitleBarWindowStyle.class));

		padTop(32f);
		defaults().pad(3f);

		// Wrapping lets the description break across lines to the width of its expanded, filled
		// cell.
		info = new Label(messages.getMessageString("SignOutDesc"), Assets.getUISkin(), "system-dark");
		info.setWrap(true);

		TextButton cancel = new TextButton(messages.getMessageString("SignOutCancel"), Assets.getUISkin());
		cancel.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setVisible(false);
				// Cancel hides the window before firing, so listeners already see it invisible.
				fire(cancelEvent);
				Assets.play(Assets.SOUND_CLICK);
			}
		});

		TextButton logOut = new TextButton(messages.getMessageString("SignOut"), Assets.getUISkin(), "error");
		logOut.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Sign-out fires while the window is still visible and hides it only afterwards.
				fire(logOutEvent);
				Assets.play(Assets.SOUND_CLICK);
				setVisible(false);
			}
		});

		add(info).expand().fill().left().top().colspan(2);
		row();
		// Both buttons are capped at 160 pixels wide, one per column.
		add(logOut).maxWidth(160f);
		add(cancel).maxWidth(160f);

		// The window stays hidden until a caller makes it visible.
		setVisible(false);
		setMovable(false);

		setModal(true);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
	}


	public static class CancelEvent extends Event {
	}

	public static class LogOutEvent extends Event {
	}

	public static abstract class SignOutListener implements EventListener {
		public void onLogout (){

		}

		public void onCancel(){

		}

		/**
		 * Returns true only for log-out events, marking them handled; cancel events run onCancel
		 * but are returned unhandled.
		 */
		public boolean handle(Event event) {
			if(event instanceof LogOutEvent){
				onLogout();
				return true;
			}
			else if(event instanceof CancelEvent){
				onCancel();
			}
			return false;
		}
	}

}

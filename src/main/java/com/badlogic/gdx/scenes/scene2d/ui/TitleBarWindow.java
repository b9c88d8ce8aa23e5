package com.badlogic.gdx.scenes.scene2d.ui;

/**
 * A Window whose title stands in a bar across its top; the style's background draws the bar.
 */
public class TitleBarWindow extends Window {

	public TitleBarWindow(String title, Skin skin, String styleName) {
		this(title, skin.get(styleName, TitleBarWindowStyle.class));
		setSkin(skin);
	}

	public TitleBarWindow(String title, TitleBarWindowStyle style) {
		super(title, style);
	}

	public void setTitle(String title) {
		getTitleLabel().setText(title);
	}

	/** places the window so that its centre is at x, y */
	public void setCenterPosition(float x, float y) {
		setPosition(x - getWidth() * 0.5f, y - getHeight() * 0.5f);
	}

	/** the style of the game's dialogs: a WindowStyle that the skin keeps under this class */
	public static class TitleBarWindowStyle extends WindowStyle {
	}
}

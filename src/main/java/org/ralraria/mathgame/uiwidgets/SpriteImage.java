/*
 * An Image subclass that adds nothing to Image's behaviour.
 */
package org.ralraria.mathgame.uiwidgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class SpriteImage extends Image{



}

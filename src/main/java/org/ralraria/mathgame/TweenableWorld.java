package org.ralraria.mathgame;

import aurelienribon.tweenengine.TweenManager;

import com.artemis.World;

import org.ralraria.mathgame.systems.TweeningSystem;

/**
 * World implementation which holds a {@link TweenManager} and registers a {@link TweeningSystem}
 */
public class TweenableWorld extends World {

	public boolean isPaused;

	public TweenManager tweenManager;

	public TweenableWorld(TweenManager tweenM) {
		tweenManager = tweenM;

		// Every constructor registers a TweeningSystem.
		setSystem(new TweeningSystem());
	}

	public TweenableWorld() {
		// With no argument, the world creates its own TweenManager.
		this(new TweenManager());
	}
}

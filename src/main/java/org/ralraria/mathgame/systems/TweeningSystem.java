/*
 * Advances the world's shared TweenManager by world delta on each pass, which fires the timelines
 * and callbacks started on it.
 */
package org.ralraria.mathgame.systems;

import aurelienribon.tweenengine.TweenManager;

import com.artemis.systems.VoidEntitySystem;

import org.ralraria.mathgame.TweenableWorld;

public class TweeningSystem extends VoidEntitySystem{

	TweenManager tweenManager;
	
	@Override
	protected void initialize () {
		tweenManager = ((TweenableWorld)world).tweenManager;
	}
	
	@Override
	protected void processSystem() {
		tweenManager.update(world.delta);
	}

}

/*
 * Pooled animation state: a name, an action, elapsed time, a draw offset and a tint, which
 * toString joins with a facing into an animation key.
 */
package org.ralraria.mathgame.components.pooled;

import com.artemis.PooledComponent;
import com.badlogic.gdx.graphics.Color;

public class Animator extends PooledComponent {
	private static final com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder();
	
	public String animationName;
	public String action;
	public float stateTime;	//animation time elapsed
	public float x;	//x offset
	public float y;	//y offset
	/**
	 * Each instance copies white so that setting its color never alters the shared Color.WHITE.
	 */
	public Color color = Color.WHITE.cpy();
	
	public Animator(String name, String action, float x, float y){
		this.action = action;
		this.animationName = name;
		
		this.x = x;
		this.y = y;
	}
	
	public Animator(String name, String action){
		this(name, action, 0, 0);
	}
	
	public Animator(){}
	
	//convert to animation name
	public String toString(String facing){
		builder.setLength(0);
		builder.append(animationName).append("-").append(action).append("-").append(facing);
		
		return builder.toString();
	}
	
	@Override
	protected void reset(){
		stateTime = 0;
		color.set(Color.WHITE);
	}
}

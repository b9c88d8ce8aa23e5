/*
 * Pooled sprite state: a name, a draw offset and a tint, which toString joins with a facing into a
 * sprite key.
 */
package org.ralraria.mathgame.components.pooled;

import com.artemis.PooledComponent;
import com.badlogic.gdx.graphics.Color;

public class Renderer extends PooledComponent {

	private static final com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder();
	
	public String spriteName = "";
	public float x;	//x offset
	public float y;	//y offset
	public Color color = Color.WHITE.cpy();
	
	@Override
	public void reset() {
		// Restores every field to its default, including a fresh white tint in the same Color
		// object.
		color.set(Color.WHITE);
		y = 0;
		x = 0;
		spriteName = "";
	}

	public String toString(String facing) {
		builder.setLength(0);
		builder.append(spriteName);
		// An empty facing gives the bare name; "tree" with "left" gives "tree-left".
		if(!"".equals(facing)){
			builder.append("-").append(facing);
		}
		return builder.toString();
	}

}

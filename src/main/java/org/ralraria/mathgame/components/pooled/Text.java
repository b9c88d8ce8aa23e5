package org.ralraria.mathgame.components.pooled;

import com.artemis.PooledComponent;

public class Text extends PooledComponent {
	public String value;
	public String labelStyle = "default";

	@Override
	protected void reset() {
		// Reset restores the default style and an empty value.
		value = "";
		labelStyle = "default";
	}
	
}

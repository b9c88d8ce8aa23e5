package org.ralraria.mathgame.components.pooled;

import com.artemis.PooledComponent;

public class Tag extends PooledComponent {
	public String tagName;
	
	public Tag(String tagName){
		this.tagName = tagName;
	}
	
	public Tag(){}

	/**
	 * Pooled reset keeps tagName from the previous use.
	 */
	@Override
	protected void reset() {}

}

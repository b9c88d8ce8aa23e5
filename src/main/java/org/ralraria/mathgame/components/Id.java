/*
 * Labels each instance with its prefix plus a global counter: three Id("enemy") calls after reset
 * give enemy0, enemy1 and enemy2.
 */
package org.ralraria.mathgame.components;

import com.artemis.Component;

public class Id extends Component{
	private static com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder();
	
	public static int count = 0;
	public String value;
	
	public static void reset(){
		count = 0;
	}
	
	public Id(String value){
		builder.setLength(0);
		this.value = builder.append(value).append(count++).toString();
	}
}

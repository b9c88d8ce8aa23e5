/*
 * Formats floats with at most two decimals, rounding half up and dropping trailing zeros, e.g.
 * 3.125f gives "3.13" and 2.0f gives "2".
 */
package org.ralraria.mathgame.android;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.ralraria.mathgame.NumberFormatter;

public class AndroidFormatter implements NumberFormatter {
	DecimalFormat formatter = new DecimalFormat("#.##");
	
	public AndroidFormatter(){
		formatter.setRoundingMode(RoundingMode.HALF_UP);
	}
	
	public String format(float number) {
		return formatter.format(number);
	}

}

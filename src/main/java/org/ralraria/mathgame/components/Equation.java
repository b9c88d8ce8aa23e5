package org.ralraria.mathgame.components;

import com.artemis.Component;

/**
 * Holds the operands, operator, correct and wrong results and answer state. The prev fields keep
 * the previous equation's values.
 */
public class Equation extends Component {
	public int n1;
	public int n2;
	public int prevN1;
	public int prevN2;
	public char operator;
	public char prevOperator = '*'; //init to some inexistant operator
	public float result;
	public float wrongResult;
	
	public boolean isWaitingDelay; //whether waiting for delay before showing next equation
	public float timeTillNextAnswer; //time waiting after answer
	public boolean isAnswerGiven;
	public boolean isAnswerCorrect;
	
	public StringBuilder stringValue = new StringBuilder();
}

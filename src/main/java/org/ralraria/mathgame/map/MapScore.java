/*
 * Tracks one play session's score, answer streaks and right and wrong counts per operator, and
 * turns the score into a star rating. correct and incorrect take an operator character ('+', '-',
 * 'x', '÷'), get its points from getValueFor, and update the streak and counters. getStars
 * compares the score with a full score built from the level's MapInfo. reset clears the session
 * values for a replay.
 */
package org.ralraria.mathgame.map;

import com.badlogic.gdx.utils.Array;

/**
 * Represents the game score data and game statistics
 * that the user achieved or made over a gameplay session
 */
public class MapScore {

    public int currentScore;
    public volatile int firedArrows;
    public volatile int maxSolveStreak;
    public volatile int solveStreak;

    public volatile int scoreAnim;
    public float timeElapsed;
    public int previousStars = 0;

    //accuracy
    public short correctMinus, correctPlus, correctDiv, correctMulti;
    public short incorrectMinus, incorrectPlus, incorrectDiv, incorrectMulti;
    /**
     * Points per answer: 45 for '+' or '-', 50 for 'x' or '÷', and 0 for any other character.
     */
    public static short getValueFor(char op){
        int val;
        switch(op){
            case '+':
            case '-':
                val = 45;
                break;
            case 'x':
            case '÷':
                val = 50;
                break;
            default:
                val = 0;
        }

        return (short)val;
    }

    public void correct(char op){
        // An unknown operator adds 0 points but still extends the streak, and no counter changes.
        currentScore += getValueFor(op);

        ++solveStreak;
        maxSolveStreak = Math.max(solveStreak, maxSolveStreak);

        switch(op){
            case '+':
                ++correctPlus;
                break;
            case '-':
                ++correctMinus;
                break;
            case 'x':
                ++correctMulti;
                break;
            case '÷':
                ++correctDiv;
                break;
        }
    }

    public void incorrect(char op){
        // The penalty is half the value, truncated, and the score never drops below zero. For
        // example, a wrong '+' costs 22 (45 * 0.5 = 22.5), so a score of 10 becomes 0.
        currentScore = Math.max(0, currentScore - (int)(getValueFor(op) * 0.5f));

        solveStreak = 0;

        switch(op){
            case '+':
                ++incorrectPlus;
                break;
            case '-':
                ++incorrectMinus;
                break;
            case 'x':
                ++incorrectMulti;
                break;
            case '÷':
                ++incorrectDiv;
                break;
        }
    }

    /** calculates stars based on current score */
    public int getStars(MapInfo info){
        int stars;

        // 'a' stays if the level has none of the four operators. getValueFor then gives 0, so
        // fullscore is 0 and any score earns 3 stars.
        char min = 'a';
        Array<Character> operators = info.operators;
        // The first present operator in this order wins, so min holds the cheapest one: '+' over
        // '-' over 'x' over '÷'.
        if(operators.contains('+', false)){
            min = '+';
        }
        else if(operators.contains('-', false)){
            min = '-';
        }
        else if(operators.contains('x', false)){
            min = 'x';
        }
        else if(operators.contains('÷', false)){
            min = '÷';
        }

        // With only 'x' and 20 enemies, fullscore is 50 * 20 = 1000. A score of 900 or more gives
        // 3 stars, 600 gives 2, and 300 gives 1.
        int fullscore = getValueFor(min)*info.getTotalEnemies();

        if(currentScore  >= fullscore*.9f){
            stars = 3;
        } else if (currentScore >= fullscore*.6f){
            stars = 2;
        } else if (currentScore >= fullscore*.3f){
            stars = 1;
        } else{
            stars = 0;
        }

        return stars;
    }

    public int getMissedArrows() {
        int correct = correctDiv + correctMinus + correctMulti + correctPlus;
        // Only correct answers are subtracted, so arrows that hit a wrong answer count as missed.
        return firedArrows - correct;
    }

    /**
     * scoreAnim and previousStars are not touched here.
     */
    public void reset() {
        currentScore = 0;
        firedArrows = 0;

        correctPlus = 0;
        correctMulti = 0;
        correctMinus = 0;
        correctDiv = 0;

        incorrectPlus = 0;
        incorrectMulti = 0;
        incorrectMinus = 0;
        incorrectDiv = 0;

        maxSolveStreak = 0;
        solveStreak = 0;

        timeElapsed = 0;
    }
}

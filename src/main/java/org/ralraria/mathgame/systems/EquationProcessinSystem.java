/*
 * Generates arithmetic questions for Equation entities from the current level's MapInfo. Each
 * question draws a random operator, a first operand from operands and a second from fixedOperands,
 * and is redrawn until it differs from the entity's previous question and from every other active
 * equation. It then computes the correct result and a wrong answer, stores the draw as the
 * previous one and rebuilds the display text. A fresh question is made when the entity is
 * inserted, and again once a waiting entity's timeTillNextAnswer has counted down.
 */
package org.ralraria.mathgame.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Wire;
import com.artemis.systems.EntityProcessingSystem;

import java.math.BigDecimal;
import java.util.Random;

import org.ralraria.mathgame.components.Equation;
import org.ralraria.mathgame.map.MapInfo;
import org.ralraria.mathgame.map.TileMap;

public class EquationProcessinSystem extends EntityProcessingSystem {

    private static final Random random = new Random();

    @Wire
    ComponentMapper<Equation> em;

    private TileMap map;

    @SuppressWarnings("unchecked")
    public EquationProcessinSystem(TileMap map) {
        super(Aspect.getAspectForAll(Equation.class));

        this.map = map;
    }

    @Override
    protected void inserted(Entity e) {
        Equation eq = em.get(e);

        resetEquation(eq, true);
    }

    @Override
    protected void process(Entity e) {
        Equation eq = em.get(e);

        // Only entities flagged as waiting are timed; each pass takes one frame delta off the
        // countdown, and the new question comes on the pass after it reaches zero or below.
        if (eq.isWaitingDelay) {
            if (eq.timeTillNextAnswer > 0) {
                eq.timeTillNextAnswer -= world.delta;
            } else {
                resetEquation(eq, false);
            }
        }
    }

    /**
     * Operand order is ignored, so under the same operator 3 + 5 counts as a repeat of 5 + 3,
     * whether against this entity's last question or another entity's current one.
     */
    private boolean isRepeated(Equation eq) {
        if (eq.operator == eq.prevOperator
                && (eq.prevN1 == eq.n1 || eq.prevN1 == eq.n2)
                && (eq.prevN2 == eq.n1 || eq.prevN2 == eq.n2)) {
            return true;
        }

        for (int i = 0; i < getActives().size(); i++) {
            Equation e2 = em.get(getActives().get(i));
            if (e2 == eq) {
                continue;
            }

            if (eq.operator == e2.operator &&
                    (eq.n1 == e2.n1 || eq.n1 == e2.n2) &&
                    (eq.n2 == e2.n1 || eq.n2 == e2.n2)) {
                return true;
            }
        }

        return false;
    }

    private void resetEquation(Equation eq, boolean firstAnimation) {
        MapInfo levelInfo = this.map.info;

        do {
            eq.operator = levelInfo.operators.get(random.nextInt(levelInfo.operators.size));
            eq.n1 = levelInfo.operands[random.nextInt(levelInfo.operands.length)];
            eq.n2 = levelInfo.fixedOperands[random.nextInt(levelInfo.fixedOperands.length)];
        } while (isRepeated(eq));

        createEquationAnswers(eq);

        eq.prevN1 = eq.n1;
        eq.prevN2 = eq.n2;
        eq.prevOperator = eq.operator;

        eq.stringValue.setLength(0);
        eq.stringValue.append(eq.n1).append(" ").append(eq.operator).append(" ").append(eq.n2);
        eq.isAnswerGiven = false;
        eq.isWaitingDelay = false;
    }

    private float round(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2,
                BigDecimal.ROUND_HALF_UP).floatValue();
    }

    private void createEquationAnswers(Equation eq) {
        switch (eq.operator) {
            case '+':
                eq.result = eq.n1 + eq.n2;
                break;
            case '-':
                eq.result = eq.n1 - eq.n2;
                break;
            case 'x':
                eq.result = eq.n1 * eq.n2;
                break;
            case '÷':
                eq.result = eq.n1 / (float) eq.n2;

                // Non-whole quotients are rounded half up to two decimals, so 7 ÷ 3 gives 2.33.
                if ((eq.result % 1) != 0) {
                    eq.result = round(eq.result);
                }
                break;
        }

        float min = Math.min(eq.n1, eq.n2);

        // The wrong answer is the result plus 1 plus a random share of the smaller operand,
        // truncated to int, so it always lies above the result: for 6 + 3 = 9 it falls in [10, 13)
        // and ends up 10, 11 or 12.
        do {
            eq.wrongResult = (int) (eq.result + random.nextFloat() * min + 1);
        } while (eq.result == eq.wrongResult);
    }
}

package org.ralraria.mathgame.utils;

import aurelienribon.tweenengine.TweenAccessor;

import org.ralraria.mathgame.map.MapScore;

/**
 * Very simple class to tween the animated score value.
 * If more tweened objects are added they should use a smarter implementation.
 */
public class ScoreTweener implements TweenAccessor<MapScore> {
  /**
   * Only one value is tweened, so tweenType is ignored and the count is 1.
   */
  @Override
  public int getValues(MapScore target, int tweenType, float[] returnValues) {
    returnValues[0] = target.scoreAnim;
    return 1;
  }

  @Override
  public void setValues(MapScore target, int tweenType, float[] newValues) {

    // The cast truncates toward zero, so 12.9 becomes 12.
    target.scoreAnim = (int) newValues[0];
  }

}

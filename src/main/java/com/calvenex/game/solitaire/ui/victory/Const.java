/*
 * Constants for the victory screen, held as interface fields, which Java makes public, static and
 * final.
 */
package com.calvenex.game.solitaire.ui.victory;

public interface Const {
    // 光圈旋转一圈的时间
    int LIGHT_ROTATION_DURATION = 10000;
    float SUPER_BONUS_FACTOR = 10F;
}

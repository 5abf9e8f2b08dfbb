/*
 * Contract for one category's red dots: a global "has new" flag plus the set of item keys still
 * marked new.
 */
package com.calvenex.game.solitaire.ui.theme.red.point;

import java.util.Set;

public interface RedPointHelper {

    Set<String> getNewSet();

    boolean isNew(String key);

    /**
     * 浏览样式
     */
    void browse();

    /**
     * 点击某个样式，这个样式的红点就会消失
     */
    void clickCard(String key);

    boolean hasNew();
}

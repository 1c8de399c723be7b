/*
 * Fills a lookup table from each screen type's ordinal to a case number from 1 to 4, for switching
 * over Utils.ScreenType values; any type not listed keeps 0.
 */
package com.soltazo.tabnavigation;

import com.soltazo.util.Utils;

/**
 * Maps screen types to switch case indices.
 */
class ScreenTypeSwitchMap {
    static final int[] $SwitchMap$com$breakingnews$util$Utils$ScreenType = new int[Utils.ScreenType.values().length];

    static {
        // Each NoSuchFieldError is caught so a constant missing at runtime leaves its slot at 0
        // instead of failing class initialization.
        try {
            $SwitchMap$com$breakingnews$util$Utils$ScreenType[Utils.ScreenType.PHONE_PORTRAIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$breakingnews$util$Utils$ScreenType[Utils.ScreenType.PHONE_LANDSCAPE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$breakingnews$util$Utils$ScreenType[Utils.ScreenType.TABLET_PORTRAIT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$breakingnews$util$Utils$ScreenType[Utils.ScreenType.TABLET_LANDSCAPE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}

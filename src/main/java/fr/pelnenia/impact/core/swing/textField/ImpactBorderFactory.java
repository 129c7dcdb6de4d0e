/*
 * Builds shared static Swing borders by nesting colored matte frames around a 10-pixel empty
 * padding. Each compound border puts its first argument outside its second, so insets add up layer
 * by layer. The helper methods wrap b2 in one more frame of a given color.
 */
package fr.pelnenia.impact.core.swing.textField;

import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class ImpactBorderFactory {

    public static final Border b1 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    public static final Border b2 = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UiColorFactory.BORDER1_CHECK_COMBO_BOX), b1);
    /**
     * Three layers: a 2-pixel frame around b2's 1-pixel frame and 10-pixel padding, giving 13
     * pixels of inset on every side.
     */
    public static final Border b3 = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UiColorFactory.BORDER2_CHECK_COMBO_BOX), b2);
    public static final Border b4 = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UiColorFactory.BORDER2_CHECK_COMBO_BOX_ENABLED), b1);
    /**
     * Uses the same widths as b3 (2 + 1 + 10 = 13) with other colors, so swapping b3 and b5
     * changes color without moving the content.
     */
    public static final Border b5 = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UiColorFactory.BORDER1_CHECK_COMBO_BOX_ENABLED), b4);

    public static Border createTextFieldBorder( final Color color ){

        // The default width of 2 gives 2 + 1 + 10 = 13 pixels per side, the same as b3.
        return createTextFieldBorder( color, 2 );
    }

    public static Border createTextFieldBorder( final Color color, final int width ){

        return BorderFactory.createCompoundBorder( BorderFactory.createMatteBorder( width, width, width, width, color ), b2 );
    }

}

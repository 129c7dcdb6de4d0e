/*
 * Selection button whose drawing is a ShapeToggleButtonShape with theme gradients and colours
 * supplied, and whose reported foreground follows its selection state.
 */
package fr.pelnenia.impact.core.swing.button;

import fr.pelnenia.impact.core.swing.button.shape.DrawCache2BordersSelectable;
import fr.pelnenia.impact.core.swing.button.shape.ShapeToggleButtonShape;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;

@SuppressWarnings("serial")
public class SelectBoolButton extends SelectItemButton {

    public SelectBoolButton(String text) {
        super(text);
    }

    public SelectBoolButton(ILocalizedString lsText, IFontFactory.FontType styleFont) {
        super(lsText, styleFont);
    }



    public DrawCache2BordersSelectable getDrawing() {


        // The anonymous shape overrides only the colour factories. The selected gradient runs from
        // GRADIENT_1 at the bottom to GRADIENT_2 at the top, and the unselected one runs from top
        // to bottom, both over the height returned by getHeight().
        return new ShapeToggleButtonShape(this) {
            @Override
            public Paint createClipColorSelected() {
                return new GradientPaint(0, getHeight(), UiColorFactory.General.Button.State.Selected.BACKGROUND_GRADIENT_1, 0,0, UiColorFactory.General.Button.State.Selected.BACKGROUND_GRADIENT_2);
            }

            @Override
            public Color createForegroundColorSelected() {
                return UiColorFactory.General.Button.State.Selected.FOREGROUND;
            }

            @Override
            public Paint createClipColor() {
                return new GradientPaint(0, 0, UiColorFactory.General.Button.State.NotSelected.BACKGROUND_GRADIENT_1,0, getHeight(),UiColorFactory.General.Button.State.NotSelected.BACKGROUND_GRADIENT_2);
            }

            @Override
            public Color createForegroundColor() {
                // Black is the shape's unselected foreground, while getForeground below reports
                // the theme colour instead.
                return Color.BLACK;
            }
        };


    }

    /**
     * Returns the selected theme foreground when selected and the unselected one otherwise; values
     * stored with setForeground are not reported.
     */
    public Color getForeground() {

        if (isSelected()) {
            return UiColorFactory.General.Button.State.Selected.FOREGROUND;
        }
        return UiColorFactory.General.Button.State.NotSelected.FOREGROUND;
    }


}

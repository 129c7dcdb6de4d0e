/*
 * Button with a rounded right edge. Its drawing is the normal or the invalid right-rounded shape,
 * chosen by valid mode at the moment getDrawing is called, and the foreground it reports depends
 * on selection.
 */
package fr.pelnenia.impact.core.swing.button;

import fr.pelnenia.impact.core.swing.button.shape.DrawCache2BordersSelectable;
import fr.pelnenia.impact.core.swing.button.shape.InvalidRightRoundedImpactButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.RightRoundedImpactButtonShape;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.Color;

import javax.swing.Icon;

/**
 * Bouton au bord droit arrondi
 */
public class RightRoundedButton extends JShapedButton {

    public RightRoundedButton(String text) {


        super(text);

    }


    public RightRoundedButton(ILocalizedString lsText, IFontFactory.FontType styleFont) {
        super(lsText, styleFont);
    }


    public RightRoundedButton(ILocalizedString lsText, Icon icon, IFontFactory.FontType styleFont, boolean left) {
        super(lsText, styleFont, icon);
        reset();
    }

    public DrawCache2BordersSelectable getDrawing() {
        DrawCache2BordersSelectable drawable;
        if (isValidMode()) {
            drawable = new RightRoundedImpactButtonShape(this);
        } else {
            drawable = new InvalidRightRoundedImpactButtonShape(this);
        }
        return drawable;
    }

    /**
     * Overriding getForeground means the text colour comes from theme constants keyed on
     * selection, not from any value stored with setForeground.
     */
    public Color getForeground() {

        if (isSelected()) {
            return UiColorFactory.General.Button.State.NotSelected.FOREGROUND;
        }
        return UiColorFactory.General.Button.State.Selected.FOREGROUND;
    }


}

package priroVio.gui.renderer;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import priroVio.gui.panels.ACVPanel;

import java.awt.Color;

/**
 * Base of the gui toolkit cell renderers: a grid panel laid out by the subclass, whose rows take
 * the theme's table row colours.
 */
public class CVRenderer extends ACVPanel {

    public CVRenderer() {
        super(EnumPanelState.BORDERLESS);
    }

    /**
     * Background of a row: the selection colour, else the even or odd row colour.
     */
    public Color background(final int row, final boolean selected) {
        if (selected) {
            return UiColorFactory.Specific.TableBasic.TableRow.BACKGROUND_SELECTED;
        }
        // Selection wins. Otherwise rows 0, 2, 4 take the pair colour and rows 1, 3 the unpair
        // one; a negative odd row also gives unpair.
        return row % 2 == 0 ? UiColorFactory.Specific.TableBasic.TableRow.BACKGROUND_PAIR
                : UiColorFactory.Specific.TableBasic.TableRow.BACKGROUND_UNPAIR;
    }
}

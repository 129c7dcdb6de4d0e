package fr.pelnenia.impact.gui.calibration.pos;

import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.swing.renderer.EnumListCellRenderer;
import fr.pelnenia.impact.uimodel.EnumOrientationSonde;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;

/**
 * Renders probe orientation values as localized labels, taking into account whether the current
 * piece is welded.
 */
public class AxisOrientationCellRenderer extends EnumListCellRenderer<EnumOrientationSonde>{

    /**
     * Crée un nouveau <code>AxisOrientationCellRenderer</code> pour l'internationalisation.
     *
     * @param resourceBundle permet de récupérer les textes localisés.
     */
    public AxisOrientationCellRenderer(IResourceBundle resourceBundle) {
        super(resourceBundle);
    }

    /**
     * Gets the text to display for the specified value.<br>
     * On a welded piece, the parallel orientation is labelled as perpendicular.
     *
     * @param value the value.
     * @return the text to display for this value.
     */
    @Override
    protected ILocalizedString getTextForLabel(final EnumOrientationSonde value) {
        // The welded state is read on every render, so the label follows the current piece without
        // rebuilding the renderer; only the text changes, the selected value stays PARALLELE.
        if (value == EnumOrientationSonde.PARALLELE && ImpactModelUtilities.isCurrentPieceWelded()) {
            return super.getTextForLabel(EnumOrientationSonde.PERPENDICULAIRE);
        }
        else {
            return super.getTextForLabel(value);
        }
    }
}

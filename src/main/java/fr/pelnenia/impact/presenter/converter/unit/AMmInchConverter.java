/*
 * Base for converters that scale a double only when the application's distance-unit preference is
 * INCH, and return it unchanged otherwise. Subclasses supply fCoeff for forward and rCoeff for
 * reverse.
 */
package fr.pelnenia.impact.presenter.converter.unit;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.presenter.converter.ADoubleConverter;
import fr.pelnenia.impact.uimodel.EnumUnit;

abstract public class AMmInchConverter extends ADoubleConverter {

    /**
     * The preference is read again on every conversion, so a change takes effect on the next call
     * without rebuilding any converter.
     */
    public static boolean isInchSystem() {
        return GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH;
    }

    protected abstract Double fCoeff();

    protected abstract Double rCoeff();

    @Override
    public Double convertForward(Double value) {
        if (isInchSystem()) {
            return value * fCoeff();
        }
        return value;
    }

    @Override
    public Double convertReverse(Double value) {
        if (isInchSystem()) {
            return value * rCoeff();
        }
        return value;
    }
}

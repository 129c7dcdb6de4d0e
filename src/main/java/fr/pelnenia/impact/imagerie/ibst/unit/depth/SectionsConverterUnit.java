/*
 * Wraps a sections unit and passes its displayed values through a bean-binding converter, so the
 * same raw axis can be shown in another unit. getDisplayed applies the wrapped unit and then
 * convertForward. getRaw undoes these in the opposite order, running convertReverse first.
 * Sections and linearity come unchanged from the wrapped unit, because they work on raw bounds.
 * The name reports the converted unit kind.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.depth;

import fr.pelnenia.civavisu.us.ibst.util.units.ISectionsUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

import org.jdesktop.beansbinding.Converter;

/**
 * SectionsConverterUnit
 * <p>
 * Sections unit whose displayed values are passed through a converter.
 * </p>
 *
 */
public class SectionsConverterUnit implements ISectionsUnit {

    private final ISectionsUnit unit;
    private final Converter<Double, Double> converter;
    private final EnumUnit convertedUnitType;

    public SectionsConverterUnit(ISectionsUnit unit, Converter<Double, Double> converter, EnumUnit convertedUnitType) {
        this.unit = unit;
        this.converter = converter;
        this.convertedUnitType = convertedUnitType;
    }

    @Override
    public double getDisplayed(double raw) {
        return converter.convertForward(unit.getDisplayed(raw));
    }

    @Override
    public double getRaw(double displayed) {
        // The order is the mirror of getDisplayed: the converter's inverse must run before the
        // wrapped unit's inverse.
        return unit.getRaw(converter.convertReverse(displayed));
    }

    @Override
    public String getName() {
        return convertedUnitType.name();
    }

    @Override
    public double[] getRawSections(double rawmin, double rawmax) {
        return unit.getRawSections(rawmin, rawmax);
    }

    @Override
    public boolean isSectionLinear() {
        return unit.isSectionLinear();
    }

    public Converter<Double, Double> getConverter() {
        return converter;
    }

    public ISectionsUnit getTargetUnit() {
        return unit;
    }
}

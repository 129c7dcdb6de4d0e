/*
 * Picks a scaling converter for doubles from the unit held by an upstream node, and rebuilds it
 * when that node changes. computePropertyValue maps each supported unit to a factor and wraps it
 * in ImperialUnitConverter, which divides by the factor going forward and multiplies by it going
 * back.
 */
package fr.pelnenia.impact.presenter.converter.node;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.converter.ADoubleConverter;
import fr.pelnenia.impact.uimodel.EnumUnit;

import org.jdesktop.beansbinding.Converter;

/**
 * ImperialUnitConverter goal is to provide a converter
 * which is able to convert from "Inch" to "Millimeter" and vice-versa.
 */
public class ImperialUnitConverterNode extends AComputeNode<Converter<Double, Double>> {

    private final IRONode<EnumUnit> unitNode;

    public ImperialUnitConverterNode(IRONode<EnumUnit> unitNode) {
        super(null, unitNode);
        this.unitNode = unitNode;
    }

    @Override
    protected ImperialUnitConverter computePropertyValue() {
        EnumUnit unit = unitNode.getValue();
        // A unit outside the listed cases throws UnsupportedOperationException, and a null unit
        // makes the switch throw NullPointerException.
        switch (unit) {
            case MILIMETER:
            case MILIMETER_PER_POINT:
            case METER_PER_SECOND:
            case MICROSECONDS:
            case POINT_PER_MILIMETER:
                // A factor of 1 leaves values unchanged in both directions.
                return new ImperialUnitConverter(1);
            case INCH:
            case INCH_PER_POINT:
                // Example: forward 50.8 / 25.4 gives 2.0, and reverse 2.0 * 25.4 gives 50.8.
                return new ImperialUnitConverter(25.4);
            case INCH_PER_MICROSECOND:
                // The factor is 25400, so forward turns 25400 into 1.0.
                return new ImperialUnitConverter(25.4 * 1000);
            case POINT_PER_INCH:
                // This factor is below 1, so forward enlarges values and reverse shrinks them.
                return new ImperialUnitConverter(0.03937007874015748);
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static class ImperialUnitConverter extends ADoubleConverter {

        private final double factor;

        public ImperialUnitConverter(double factor) {
            this.factor = factor;
        }

        @Override
        public Double convertForward(Double value) {
            // Forward and reverse undo each other up to floating-point rounding, because one
            // divides and the other multiplies by the same factor.
            return value / factor;
        }

        @Override
        public Double convertReverse(Double value) {
            return value * factor;
        }
    }
}

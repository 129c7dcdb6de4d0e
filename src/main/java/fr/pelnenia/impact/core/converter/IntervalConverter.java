package fr.pelnenia.impact.core.converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Convert value from a beans binding to an other interval
 * The range between min and max is 0 to 1
 */
public class IntervalConverter extends Converter<Double, Double> {

    private final Double max;
    private final Double min;

    /**
     * The order is max then min, the reverse of the usual one.
     */
    public IntervalConverter(Double max, Double min) {
        this.max = max;
        this.min= min;
    }

    public Double convertForward(Double value) {
        // Maps 0..1 onto min..max; with min 10 and max 20, 0.5 gives 15.
        return (max - min) * value + min ;
    }

    public Double convertReverse(Double value) {
        // Divides by zero when max equals min.
        return (value - min) / (max - min);
    }
}

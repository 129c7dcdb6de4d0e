package fr.pelnenia.impact.uimodel.state;

/**
 * \class ConfigurationAVGSDHState.java
 * Class definition for a ConfigurationAVGSDHState
 */
public class ConfigurationAVGSDHState extends ConfigurationAVGState {

    /** The depth */
    public final double depth;
    /** The diameter */
    public final double diameter;

    /**
     * Depth is the first argument and diameter the second. Both are doubles, so a swapped call
     * still compiles.
     */
    public ConfigurationAVGSDHState(double depth, double diameter) {
        super();
        this.depth = depth;
        this.diameter = diameter;
    }

    /**
     * Get the depth
     * @return the depth
     */
    public final double getDepth() {
        return this.depth;
    }

    /**
     * Get the diameter
     * @return the diameter
     */
    public final double getDiameter() {
        return this.diameter;
    }
}

/*
 * Base for concrete weld profiles. It stores the weld shape, thickness and length given at
 * construction and returns them unchanged, leaving chamfer dimensions and chamfer-type flags to
 * subclasses.
 */
package fr.privenex.impact.analysisassist.weld;

public abstract class ACaptureAssistWeldProfile implements ICaptureAssistWeldProfile {

    private final ICaptureAssistWeldShape captureWeldShape;
    private final double thikness;
    private final double length;

    public ACaptureAssistWeldProfile(double thikness, double length,ICaptureAssistWeldShape captureWeldShape) {
        this.captureWeldShape = captureWeldShape;
        this.thikness = thikness;
        this.length = length;
    }

    @Override
    public ICaptureAssistWeldShape getWeldShape() {
        return captureWeldShape;
    }

    /**
     * Final, so every subclass reports the length passed to the constructor.
     */
    @Override
    public final double getL() {
        return length;
    }
    @Override
    public double getThikness() {
        return thikness;
    }
}

/*
 * Fallback profile returned by the builder when neither chamfer node has a value. It answers false
 * to both chamfer-type checks and throws UnsupportedOperationException from every other getter,
 * the shape included.
 */
package fr.privenex.impact.analysisassist.weld;

/**
 * Default implementation with throws {@link UnsupportedOperationException}
 */
public class CaptureAssistWeldProfileAdapter implements ICaptureAssistWeldProfile {

    @Override
    public ICaptureAssistWeldShape getWeldShape() {
        throw new UnsupportedOperationException();
    }

    /**
     * The two type checks are the only calls that succeed, so callers can test them before asking
     * for any geometry.
     */
    @Override
    public boolean isChamferV() {
        return false;
    }

    @Override
    public boolean isChamferDoubleV() {
        return false;
    }

    @Override
    public double getThikness() {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getS() {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getG() {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getH() {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getAlpha1() {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getAlpha2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getL() {
        throw new UnsupportedOperationException();
    }

}

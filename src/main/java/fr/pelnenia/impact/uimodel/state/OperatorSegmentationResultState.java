/*
 * Records the outcome of a segmentation step as fourteen values fixed at construction. They are a
 * length, a segment count, ampMax with ampMaxRef and balMecAmpMax, and the three values xAmpMax,
 * yAmpMax and zAmpMax. Then come x, y and z values for a 3D ellipse, and x, y and a tilt for a 2D
 * ellipse. Every getter returns its field unchanged, and nothing is computed or validated here.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class OperatorSegmentationResultState implements IState {
    public final double length;
    /**
     * The only int among the fourteen fields; the other thirteen are doubles.
     */
    public final int countSegments;
    public final double ampMax;
    public final double ampMaxRef;
    public final double balMecAmpMax;
    public final double xAmpMax;
    public final double yAmpMax;
    public final double zAmpMax;
    public final double xEllipse3D;
    public final double yEllipse3D;
    public final double zEllipse3D;
    public final double xEllipse2D;
    public final double yEllipse2D;
    public final double tiltEllipse2D;

    /**
     * Takes the fourteen values by position with no checks. After countSegments come twelve
     * doubles in a row, so swapping two of them, such as xEllipse2D and yEllipse2D, still
     * compiles, and callers must keep to this exact order.
     */
    public OperatorSegmentationResultState(double length, int countSegments, double ampMax, double ampMaxRef, double balMecAmpMax, double xAmpMax, double yAmpMax, double zAmpMax, double xEllipse3D, double yEllipse3D, double zEllipse3D, double xEllipse2D, double yEllipse2D, double tiltEllipse2D) {
        this.length = length;
        this.countSegments = countSegments;
        this.ampMax = ampMax;
        this.ampMaxRef = ampMaxRef;
        this.balMecAmpMax = balMecAmpMax;
        this.xAmpMax = xAmpMax;
        this.yAmpMax = yAmpMax;
        this.zAmpMax = zAmpMax;
        this.xEllipse3D = xEllipse3D;
        this.yEllipse3D = yEllipse3D;
        this.zEllipse3D = zEllipse3D;
        this.xEllipse2D = xEllipse2D;
        this.yEllipse2D = yEllipse2D;
        this.tiltEllipse2D = tiltEllipse2D;
    }

    public final double getLength() {
        return this.length;
    }

    public final int getCountSegments() {
        return this.countSegments;
    }

    public final double getAmpMax() {
        return this.ampMax;
    }

    public final double getAmpMaxRef() {
        return this.ampMaxRef;
    }

    public final double getBalMecAmpMax() {
        return this.balMecAmpMax;
    }

    /**
     * Under JavaBeans naming, getXAmpMax gives the property name XAmpMax rather than xAmpMax,
     * because its first two letters are upper case. The same holds for the other axis-prefixed
     * getters.
     */
    public final double getXAmpMax() {
        return this.xAmpMax;
    }

    public final double getYAmpMax() {
        return this.yAmpMax;
    }

    public final double getZAmpMax() {
        return this.zAmpMax;
    }

    public final double getXEllipse3D() {
        return this.xEllipse3D;
    }

    public final double getYEllipse3D() {
        return this.yEllipse3D;
    }

    public final double getZEllipse3D() {
        return this.zEllipse3D;
    }

    public final double getXEllipse2D() {
        return this.xEllipse2D;
    }

    public final double getYEllipse2D() {
        return this.yEllipse2D;
    }

    public final double getTiltEllipse2D() {
        return this.tiltEllipse2D;
    }
}

/*
 * Holds one resolved color map: the allowed color set keys and ramp shapes with the selected index
 * of each, a ramp, a domain, and the color set cache and IndexColorModel looked up from
 * ColorSetMgr for the selected key. Fields are set only by checkAndSet, called from the
 * constructors, and no setter changes them. A value becomes a fractional position through the
 * shape method picked by getDblIndex, and the cache turns that position into a color index or
 * pixel. equals and hashCode cover keys, shapes, both indices, ramp and domain, but not the cache
 * or color model, which follow from the key.
 */
package fr.pelnenia.civavisu.core.graph.ctbl;

import fr.pelnenia.xtools.geom.g1d.Interval;

import java.awt.image.IndexColorModel;
import java.util.Arrays;

public final class RampColorMapInstance implements IRampColorMap {

    private String[] authColorSetKeys;

    private int colorSetIdx;

    private RampShape[] authRampShapes;

    private int rampShapeIdx;

    private Interval ramp;

    private Interval domain;

    private ColorSetMgr.ColSetCache colSetCache;

    private IndexColorModel indexColorModel;

    /**
     * One key and one shape; checkAndSet derives the domain from the ramp.
     */
    public RampColorMapInstance(final String colorSetKey,
            final RampShape rampShape,
            final Interval ramp) {
        checkAndSet(new String[] {colorSetKey}, 0,
                new RampShape[] {rampShape}, 0,
                ramp, null);
    }

    public RampColorMapInstance(final String colorSetKey,
            final RampShape rampShape,
            final Interval ramp,
            final Interval domain) {
        checkAndSet(new String[] {colorSetKey}, 0,
                new RampShape[] {rampShape}, 0,
                ramp, domain);
    }

    /**
     * The arrays are stored as given; an out-of-range index selects the last entry.
     */
    public RampColorMapInstance(final String[] colorSetKeys, final int colorSetIdx,
            final RampShape[] rampShapes, final int rampShapeIdx,
            final Interval ramp,
            final Interval domain) {
        checkAndSet(colorSetKeys, colorSetIdx, rampShapes, rampShapeIdx,
                ramp, domain);
    }

    /**
     * Returns a copy, so callers can't alter the allowed keys.
     */
    @Override
    public String[] getAuthColorSetKeys() {
        return authColorSetKeys.clone();
    }

    @Override
    public RampShape[] getAuthRampShapes() {
        return authRampShapes.clone();
    }

    @Override
    public RampShape getRampShape() {
        return authRampShapes[rampShapeIdx];
    }

    @Override
    public int getColorSetIndex() {
        return colorSetIdx;
    }

    @Override
    public int getRampShapeIndex() {
        return rampShapeIdx;
    }

    @Override
    public String getColorSetKey() {
        return authColorSetKeys[colorSetIdx];
    }

    @Override
    public Interval getRamp() {
        return ramp;
    }

    @Override
    public Interval getDomain() {
        return domain;
    }

    @Override
    public byte getColorIndex(final double value) {
        // NaN maps to color index 0; other values go through getDblIndex and then the color set
        // cache.
        if (Double.isNaN(value)) {
            return 0;
        }
        return colSetCache.getColorIndex(getDblIndex(value));
    }

    @Override
    public IndexColorModel getIndexColorModel() {
        return indexColorModel;
    }

    @Override
    public int getPixel(final double value, final int transfT) {

        // NaN gives the pixel of ColorSetMgr.TRANSPARENT.
        if (Double.isNaN(value)) {
            return ColorSetMgr.TRANSPARENT.getPixel(transfT);
        }

        return colSetCache.getPixel(getDblIndex(value), transfT);

    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode(authColorSetKeys);
        result = prime * result + Arrays.hashCode(authRampShapes);
        result = prime * result + colorSetIdx;
        result = prime * result + ((domain == null) ? 0 : domain.hashCode());
        result = prime * result + ((ramp == null) ? 0 : ramp.hashCode());
        result = prime * result + rampShapeIdx;
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final RampColorMapInstance other = (RampColorMapInstance) obj;
        if (!Arrays.equals(authColorSetKeys, other.authColorSetKeys)) {
            return false;
        }
        if (!Arrays.equals(authRampShapes, other.authRampShapes)) {
            return false;
        }
        if (colorSetIdx != other.colorSetIdx) {
            return false;
        }
        if (domain == null) {
            if (other.domain != null) {
                return false;
            }
        } else if (!domain.equals(other.domain)) {
            return false;
        }
        if (ramp == null) {
            if (other.ramp != null) {
                return false;
            }
        } else if (!ramp.equals(other.ramp)) {
            return false;
        }
        if (rampShapeIdx != other.rampShapeIdx) {
            return false;
        }
        return true;
    }

    /**
     * A null or empty key or shape array, a key with no color set cache, or both ramp and domain
     * null throw IllegalArgumentException. When only one of ramp and domain is given, the other is
     * derived from it according to the selected shape.
     */
    private void checkAndSet(final String[] colorSetkeys,
            int colorSetIdx,
            final RampShape[] rampShapes,
            int rampShapeIdx,
            final Interval ramp,
            final Interval domain) {

        if (colorSetkeys == null
                || colorSetkeys.length == 0) {
            throw new IllegalArgumentException();
        }
        // Out-of-range index falls back to the last key
        if (colorSetIdx < 0
                || colorSetIdx > colorSetkeys.length - 1) {
            colorSetIdx = colorSetkeys.length - 1;
        }

        this.authColorSetKeys = colorSetkeys;
        this.colorSetIdx = colorSetIdx;

        if (rampShapes == null
                || rampShapes.length == 0) {
            throw new IllegalArgumentException();
        }
        // Same fallback for shapes: with 2 shapes, an index of 5 or -1 becomes 1.
        if (rampShapeIdx < 0
                || rampShapeIdx > rampShapes.length - 1) {
            rampShapeIdx = rampShapes.length - 1;
        }

        this.authRampShapes = rampShapes;
        this.rampShapeIdx = rampShapeIdx;

        // Both lookups use the selected key; only a missing cache is rejected.
        this.colSetCache = ColorSetMgr.getColSetCache(authColorSetKeys[this.colorSetIdx]);
        this.indexColorModel = ColorSetMgr.getIndexColorModel(authColorSetKeys[this.colorSetIdx]);

        if (colSetCache == null) {
            throw new IllegalArgumentException();
        }

        if (ramp == null
                && domain == null) {
            throw new IllegalArgumentException();
        } else {
            // Domain only: LINEAR uses the domain as the ramp, while SYMETRIC and ANTISYMETRIC use
            // a ramp from 0 to the max of the domain enlarged around 0.
            if (ramp == null) {
                this.domain = domain;
                switch (authRampShapes[this.rampShapeIdx]) {
                case SYMETRIC:
                case ANTISYMETRIC:
                    final Interval centered = domain.getEnlargedCentered(0);
                    this.ramp = new Interval(0, centered.getMax());
                    break;
                case LINEAR:
                    this.ramp = domain;
                    break;
                default:
                    assert false;
                }
            } else {
                // Ramp only: LINEAR uses the ramp as the domain, while the other shapes use the
                // ramp enlarged around 0.
                if (domain == null) {
                    this.ramp = ramp;
                    switch (authRampShapes[this.rampShapeIdx]) {
                    case SYMETRIC:
                    case ANTISYMETRIC:
                        this.domain = ramp.getEnlargedCentered(0);
                        break;
                    case LINEAR:
                        this.domain = ramp;
                        break;
                    default:
                        assert false;
                    }
                } else {
                    this.ramp = ramp;
                    this.domain = domain;
                }
            }
        }
        return;
    }

    /**
     * The final 0.5 is reached only if the switch has no case for the shape.
     */
    private double getDblIndex(final double val) {
        switch (getRampShape()) {
        case SYMETRIC:
            return getDblIndexSymetric(val);
        case ANTISYMETRIC:
            return getDblIndexAntisymetric(val);
        case LINEAR:
            return getDblIndexLinear(val);
        default:
            assert false;
        }
        return 0.5;
    }

    private double getDblIndexLinear(final double val) {
        return this.ramp.getRelativePosition(val);
    }

    /**
     * The first branch is taken when val and max+min share a sign. A zero value, a zero sum or
     * opposite signs take the second branch, which measures val against the interval built from
     * -min and -max.
     */
    private double getDblIndexSymetric(final double val) {
        final double max = this.ramp.getMax();
        final double min = this.ramp.getMin();

        double dblIdx;

        if (Double.compare(val * (max + min), 0) > 0) {
            dblIdx = this.ramp.getRelativePosition(val);
        } else {
            dblIdx = new Interval(-min, -max).getRelativePosition(val);
        }
        return dblIdx;
    }

    /**
     * Same sign as max+min: the ramp position, clamped below at 0, is mapped into the upper half,
     * so a position of 0.5 gives 0.75. Otherwise the position in [-max, -min], clamped above at 1,
     * is halved into [0, 0.5], so 1 gives 0.5.
     */
    private double getDblIndexAntisymetric(final double val) {
        final double max = this.ramp.getMax();
        final double min = this.ramp.getMin();

        if (Double.compare(val * (max + min), 0) > 0) {
            double dblIdx = this.ramp.getRelativePosition(val);
            if (Double.compare(dblIdx, 0) < 0) {
                dblIdx = 0;
            }
            return dblIdx * 0.5 + 0.5;

        } else {
            double dblIdx = new Interval(-max, -min).getRelativePosition(val);

            if (Double.compare(dblIdx, 1.) > 0) {
                dblIdx = 1.;
            }

            return dblIdx * 0.5;
        }
    }
}

/*
 * Like the unfiltered maximum iterator, produces one DataAcquisition per data accessor whose
 * absolute maximum amplitude reaches the threshold. It also requires that the ray-path point
 * reached at the maximum's time of flight lies inside an interval on one specimen axis. hasNext
 * scans, caches the accepted accessor's data and ray path, and sets the pending flag. next then
 * calls findNext, which builds the record from that cache and clears the flag.
 */
package fr.pelnenia.visudck.us.ibst.data.iterators.signals;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndices;
import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.visudck.us.ibst.data.algo.tools.IEnvelopeComputerFactory;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g3d.Point3d;

/**
 * Iterate over ultrasonic data from a IBST src like argument at construction. We use the maximum data available
 * in order to get the data value along max and reference.
 *
 * This implementation filters the ray path on specimen geometry parts thanks to its constructor parameters.
 *
 */
public final class MaxAmpIteratorFiltered extends AAmpIterator {

    // cache
    private boolean wasNextCalled = true;

    private final MutableAmpMaxTofData data = new MutableAmpMaxTofData();

    private final EIbstAxis            filteredAxis;
    private final Interval             filter;
    /**
     * Position of the maximum on the ray path, recomputed for each examined accessor and used only
     * for the filter test.
     */
    private Point3d                    maxPointPos = null;

    private final double       tpsRefMin;

    private final double       tpsRefMax;

    /**
     * Iterates over the signals maxima of the given domain whose absolute amplitude reaches the threshold and whose
     * position along the ray path lies inside the filter interval on the filtered axis.
     * @throws InterruptedException
     *
     */
    public MaxAmpIteratorFiltered(final IIBSTSrc ibst, final IDomainDefinition domaineDef, final double ampThreshold, final double gain,
                                  final IEnvelopeComputerFactory envelopeComputerFactory, final EIbstAxis filteredAxis,
                                  final Interval filter) throws InterruptedException  {
        // Ray-path storing is always on, because hasNext needs the path of every accessor to
        // locate its maximum.
        super(ibst, domaineDef, ampThreshold, gain, true, envelopeComputerFactory, Flags.valueOf(5) );
        this.filter = filter;
        this.filteredAxis = filteredAxis;
        tpsRefMin = ibst.getTpsMin();
        tpsRefMax = ibst.getTpsMax();
    }

    @Override
    public boolean hasNext() throws InterruptedException {
        if (!wasNextCalled) {
            return true;
        }
        if (!iterator.hasNext()) {
            return false;
        }

        // An accessor is skipped when it has no ray path, when no position exists at its time of
        // flight, when that position falls outside the filter, or when its amplitude is below the
        // threshold. The filter uses the raw time of flight, before findNext clamps it.
        while (true) {
            currentDataAccessor = iterator.next();
            trajet3D = currentDataAccessor.getRayPath3D();
            if (null != trajet3D) {
                currentDataAccessor.getAmpMaxTofValue(data);
                final double tof = data.getTof();
                maxPointPos = trajet3D.getPosition(tof);
                if (null != maxPointPos) {
                    if (isInsideFilter(maxPointPos)) {
                        final double amplitudeMax = data.getAmplitudeMax();
                        if (Math.abs(amplitudeMax) >= ampThreshold) {
                            wasNextCalled = false;
                            return true;
                        }
                    }
                }
            }
            if (!iterator.hasNext()) {
                return false;
            }
        }
    }

    /**
     * Projects the point onto the chosen axis and tests the value against the closed interval from
     * min to max.
     */
    private boolean isInsideFilter(final Point3d toTest) {
        // If the axis is none of the five handled below, val stays at the smallest positive
        // double, and the result depends only on whether the interval contains that value.
        double val = Double.MIN_VALUE;
        if (filteredAxis == EIbstAxis.xSpecimen) {
            val = toTest.getX();
        } else if (filteredAxis == EIbstAxis.ySpecimen) {
            val = toTest.getY();
        } else if (filteredAxis == EIbstAxis.zSpecimen) {
            val = toTest.getZ();
        } else if (filteredAxis == EIbstAxis.rSpecimen) {
            // Distance from the Y axis, measured in the X-Z plane; example: x 3 and z 4 give 5.
            val = Math.hypot(toTest.getZ(), toTest.getX());
        } else if (filteredAxis == EIbstAxis.thetaSpecimen) {
            // Angle in radians measured from the -Z direction toward +X; example: x 1 and z -1
            // give atan2(1, 1) = pi/4.
            val = Math.atan2(toTest.getX(), -toTest.getZ());
        }
        return val <= filter.getMax() && val >= filter.getMin();
    }

    @Override
    protected void findNext() throws InterruptedException {

        final double amplitudeMax = data.getAmplitudeMax();
        double tof = data.getTof();

        // Same clamp as in the unfiltered iterator: the scaled maximum is truncated and kept
        // within plus or minus Short.MAX_VALUE.
        int iAmp = (int) (shortNormalizationFactor * amplitudeMax);
        if (iAmp > Short.MAX_VALUE) {
            iAmp = Short.MAX_VALUE;
        } else if (iAmp < -Short.MAX_VALUE) {
            iAmp = -Short.MAX_VALUE;
        }

        this.setAmpAlongRef((short) iAmp);
        this.setAmpAlongMax(amplitudeMax);

        // This clamp changes only the stored time of flight and the sample numbers, not the
        // position already used for filtering.
        if (tof < tpsRefMin) {
            tof = tpsRefMin;
        } else if (tof > tpsRefMax) {
            tof = tpsRefMax;
        }
        this.setTof(tof);
        int numEch_relative = ibst.getNumEch(tof);
        this.setRelativeEchNum(numEch_relative);
        int numEch_reference = ibst.getNumEchInRef(tof);
        this.setNumEchReference(numEch_reference);

        numPass = 0;

        IBSTIndices indices = new IBSTIndices(currentDataAccessor.getNumIncMec(), currentDataAccessor.getNumBalMec(),
                currentDataAccessor.getNumBalElec(), currentDataAccessor.getNumTir(),
                currentDataAccessor.getNumChannel());

        this.setNumId(this.indexTool.getIndexFromIndices(indices));
        incr = currentDataAccessor.getPosIncMec();
        bal = currentDataAccessor.getPosBalMec();


        this.setEnvelop(null != this.envelopeComputer ? this.envelopeComputer.computeEnvelope(indices,
                this.trajet3D) : null);
        this.trajet3D = currentDataAccessor.getRayPath3D();
        // Clears the pending flag, so the next hasNext advances to a new accessor instead of
        // returning this one again.
        wasNextCalled = true;
    }
}

/*
 * Produces one DataAcquisition per data accessor whose absolute maximum amplitude reaches the
 * threshold. hasNext does the scanning: it advances the accessor iterator, reads the maximum and
 * time of flight into a reused cache, and stops at the first accepted accessor, marking it pending
 * through wasNextCalled. The inherited next then calls findNext. findNext turns the cached maximum
 * into the scaled short amplitude, the clamped time of flight, the sample numbers, the index and
 * the positions, then clears the pending flag so the following hasNext resumes the scan.
 */
package fr.pelnenia.visudck.us.ibst.data.iterators.signals;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndices;
import fr.pelnenia.visudck.us.ibst.data.algo.tools.IEnvelopeComputerFactory;

/**
 * Iterate over ultrasonic data from a IBST src like argument at construction. We use the maximum data available
 * in order to get the data value along max and reference.
 * 
 *
 */
public final class MaxAmpIterator extends AAmpIterator {

    // cache
    private boolean wasNextCalled = true;
    /**
     * Filled by hasNext and read by findNext, so between the two calls it holds the maximum of the
     * accepted accessor.
     */
    private final MutableAmpMaxTofData cacheData = new MutableAmpMaxTofData();
    private final double        minGateTime;
    private final double        maxGateTime;

    /**
     * Iterates over the signals maxima of the given domain whose absolute amplitude reaches the threshold. Time of
     * flights are clamped to the source time range.
     * @throws InterruptedException 
     * 
     */
    public MaxAmpIterator(final IIBSTSrc ibst, final IDomainDefinition domaineDef, final double ampThreshold, final double gain, final boolean isStoringRayPath,
                          final IEnvelopeComputerFactory envelopeComputerFactory) throws InterruptedException  {
        // Passes flags 1, or 1+4 = 5 when the ray path is stored; 5 is the same value the filtered
        // iterator always uses.
        super(ibst, domaineDef, ampThreshold, gain, isStoringRayPath, envelopeComputerFactory, Flags.valueOf(1+(isStoringRayPath?4:0)));  
        this.minGateTime = ibst.getTpsMin();
        this.maxGateTime = ibst.getTpsMax();
    }

    @Override
    public boolean hasNext() throws InterruptedException {
        // An accepted accessor is still waiting for next; returning true without advancing keeps
        // repeated hasNext calls from skipping data.
        if (!this.wasNextCalled) {
            return true;
        }
        if (!this.iterator.hasNext()) {
            return false;
        }

        while (true) {
            this.currentDataAccessor = this.iterator.next();
            if (isStoringRayPath()) {
                this.trajet3D = this.currentDataAccessor.getRayPath3D();
            }
            this.currentDataAccessor.getAmpMaxTofValue(cacheData);
            final double amplitudeMax = cacheData.getAmplitudeMax();
            // Example: with a threshold of 0.1, a maximum of -0.3 is accepted and one of 0.05 is
            // skipped; a zero threshold accepts every accessor.
            if (Math.abs(amplitudeMax) >= ampThreshold) {
                this.wasNextCalled = false;
                return true;
            }
            if (!this.iterator.hasNext()) {
                return false;
            }
        }
    }

    @Override
    protected void findNext() throws InterruptedException {
        final double amplitudeMax = this.cacheData.getAmplitudeMax();

        // Example: a reference amplitude of 1.0 and a gain of 2 give a factor of 65534, so a
        // maximum of 0.6 becomes 39320 and is clamped to 32767. The cast truncates toward zero,
        // and the range is kept symmetric, so -32768 is never produced.
        int iAmp = (int) (this.shortNormalizationFactor * amplitudeMax);
        if (iAmp > Short.MAX_VALUE) {
            iAmp = Short.MAX_VALUE;
        } else if (iAmp < -Short.MAX_VALUE) {
            iAmp = -Short.MAX_VALUE;
        }
        this.setAmpAlongRef((short) iAmp);
        this.setAmpAlongMax(amplitudeMax);
        double tof = cacheData.getTof();
        // Keeps the time of flight inside the source's time range before it is turned into sample
        // numbers.
        if (tof < minGateTime) {
            tof = minGateTime;
        } else if (tof > maxGateTime) {
            tof = maxGateTime;
        }
        this.setTof(tof);
        int numEch_relative = ibst.getNumEch(tof);
        this.setRelativeEchNum(numEch_relative);
        int numEch_reference = ibst.getNumEchInRef(tof);
        this.setNumEchReference(numEch_reference);

        this.numPass = 0;

        IBSTIndices indices = new IBSTIndices(currentDataAccessor.getNumIncMec(), currentDataAccessor.getNumBalMec(),
                currentDataAccessor.getNumBalElec(), currentDataAccessor.getNumTir(),
                currentDataAccessor.getNumChannel());
        
        this.setNumId(this.indexTool.getIndexFromIndices(indices));
        this.incr = currentDataAccessor.getPosIncMec();
        this.bal = currentDataAccessor.getPosBalMec();

        
        this.setEnvelop(null != this.envelopeComputer ? this.envelopeComputer.computeEnvelope(indices,
                this.trajet3D) : null);
        this.wasNextCalled = true;
    }
}

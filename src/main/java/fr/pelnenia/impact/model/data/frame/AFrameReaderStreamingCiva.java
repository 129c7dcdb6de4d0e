/*
 * Turns the bytes held in a ring buffer into a stream of per-shot data accessors.
 * getDataAccessorIterator returns an iterator that yields nothing when the buffer info is null or
 * holds zero bytes. Otherwise it walks the buffer frame by frame through
 * RingBufferUncutFrameIterator and hands each frame's ByteBuffer to the subclass's
 * buildDataAcessorIterator, draining that inner iterator before opening the next frame.
 * DataAcessor is the value a subclass can return: its fields, fixed at construction, hold a summed
 * signal, mechanical positions and indices, the amplitude maximum with its time of flight, and a
 * ray path.
 */
package fr.pelnenia.impact.model.data.frame;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.util.IInterruptedIterator;
import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civa.util.data.signals.MutableContiguousShortSignal;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessor;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;

import java.nio.ByteBuffer;
import java.util.NoSuchElementException;

abstract class AFrameReaderStreamingCiva {

    /**
     * Five-slot array allocated once per reader; getEncoderInputs hands out this same array, not a
     * copy, so what a subclass writes into it is seen by every later caller.
     */
    private final int[] encoderInputs = new int[5];

    protected int[] getEncoderInputs() {
        return encoderInputs;
    }

    /**
     * A null info or a zero-byte buffer short-circuits to an iterator that is empty from the
     * start, so no frame iterator is ever built over an empty buffer.
     */
    public IDataAccessorIterator getDataAccessorIterator(final RingBufferInfo ringBufferInfo, IDomainDefinition domain) {

        if (ringBufferInfo == null || ringBufferInfo.getNbBytes() == 0) {
            return new EmptyDataAccessorIterator();
        } else {
            return new DataAccessorIterator(ringBufferInfo, domain);
        }
    }

    /**
     * Called once per frame with that frame's bytes. The returned iterator must end through
     * hasNext returning false, because only then does the outer iterator move to the next frame;
     * an InterruptedException thrown here propagates out of nextIntern.
     */
    protected abstract IInterruptedIterator<IDataAccessor> buildDataAcessorIterator(final ByteBuffer buffer, IDomainDefinition domain) throws InterruptedException;

    /**
     * Two-level iteration: the outer level runs over frames and the inner level over the accessors
     * decoded from the current frame. Returning null from nextIntern marks the end of the whole
     * stream.
     */
    private class DataAccessorIterator extends OptimizedInterruptedIterator<IDataAccessor> implements IDataAccessorIterator {

        final RingBufferFrameIterator frameIterator;
        /**
         * Null means no frame is currently being read; it is set lazily on the first nextIntern
         * call and cleared each time a frame is exhausted.
         */
        IInterruptedIterator<IDataAccessor> dataAccessorIterator;
        final IDomainDefinition domain;

        public DataAccessorIterator(final RingBufferInfo ringBufferInfo, IDomainDefinition domain) {
            this.frameIterator = new RingBufferUncutFrameIterator(ringBufferInfo);
            this.domain = domain;
        }

        @Override
        protected IDataAccessor nextIntern() throws InterruptedException {
            if (dataAccessorIterator == null) {
                if (!frameIterator.hasNext()) {
                    return null;
                }
                // Opens the next frame; each frame gets its own accessor iterator built by the
                // subclass.
                dataAccessorIterator = buildDataAcessorIterator(frameIterator.next(), domain);
            }
            if (dataAccessorIterator.hasNext()) {
                return dataAccessorIterator.next();
            } else {
                // Dropping the exhausted inner iterator makes the recursive call take the first
                // branch and open the next frame. A frame that yields no accessors costs one more
                // level of recursion, so a run of such frames deepens the stack by one call per
                // frame.
                dataAccessorIterator = null;
                return nextIntern();    // We should reach the first case
            }
        }
    }

    protected static final class DataAcessor implements IDataAccessor {

        private final ISignal signal;
        private final int idIncr;
        private final double incr;
        private final int idBal;
        private final double bal;
        private final int numBalElec;
        private final int numTir;
        private final RayPath3D rayPath;

        private final double max, tofMax;

        /**
         * Shared all-zero ray path used whenever no path is given, so getRayPath3D never returns
         * null.
         */
        private static final RayPath3D RAYS_NULL = new RayPath3D(new double[]{0, 0, 0, 0, 0, 0}, new double[]{0, 0});

        DataAcessor(final double incr, final int idIncr,
                double bal, int idBal, int numBalElec, int numTir,
                final double t0,
                final double dt,
                final short[] samples, final double max, final double tofMax, RayPath3D rayPath) {
            // Wraps the raw short samples, with t0 and dt, in a MutableContiguousShortSignal; this
            // is the only signal the accessor exposes.
            this.signal = new MutableContiguousShortSignal(t0, 0, dt, samples);
            this.idIncr = idIncr;
            this.incr = incr;
            this.idBal = idBal;
            this.bal = bal;
            this.numBalElec = numBalElec;
            this.numTir = numTir;
            this.rayPath = (rayPath == null) ? RAYS_NULL : rayPath;
            this.max = max;
            this.tofMax = tofMax;
        }
        
        /**
         * Same fields as the first constructor, but takes an already built signal and stores that
         * reference as is.
         */
        DataAcessor(final double incr, final int idIncr,
                double bal, int idBal, int numBalElec, int numTir, ISignal signal, final double max, final double tofMax, RayPath3D rayPath) {
            this.signal = signal;
            this.idIncr = idIncr;
            this.incr = incr;
            this.idBal = idBal;
            this.bal = bal;
            this.numBalElec = numBalElec;
            this.numTir = numTir;
            this.rayPath = (rayPath == null) ? RAYS_NULL : rayPath;
            this.max = max;
            this.tofMax = tofMax;
        }

        public double getMaxTirValue() throws InterruptedException {
            return max;
        }

        public double getTimeOfFlightValue() throws InterruptedException {
            return tofMax;
        }

        @Override
        public double getPosIncMec() {
            return incr;
        }

        @Override
        public double getPosBalMec() {
            return bal;
        }

        @Override
        public RayPath3D getRayPath3D() throws InterruptedException {
            return rayPath;
        }

        @Override
        public int getNumIncMec() {
            return idIncr;
        }

        @Override
        public int getNumBalMec() {
            return idBal;
        }

        @Override
        public int getNumBalElec() {
            return numBalElec;
        }

        @Override
        public int getNumTir() {
            return numTir;
        }

        @Override
        public void getAmpMaxTofValue(MutableAmpMaxTofData result) throws InterruptedException {
            result.setAmplitudeMax(max);
            result.setTof(tofMax);
        }

        /**
         * Only the summed signal is available: the channel getters and the tdsalgo Signal getters
         * throw UnsupportedOperationException, and getNumChannel reports 0.
         */
        public fr.pelnenia.tdsalgo.Signal getChannelSignal() throws InterruptedException {
            throw new UnsupportedOperationException();
        }

        public ISignal getMutableChannelSignal() throws InterruptedException {
            throw new UnsupportedOperationException();
        }

        @Override
        public ISignal getMutableSumSignal() throws InterruptedException {
            return signal;
        }

        @Override
        public int getNumChannel() {
            return 0;
        }

        public fr.pelnenia.tdsalgo.Signal getSumSignal() throws InterruptedException {
            throw new UnsupportedOperationException();
        }

        /**
         * The wave type is ignored; every type gets the same stored path.
         */
        public RayPath3D getRayPath3D(int typeOnde) throws InterruptedException {
            return rayPath;
        }
    }
    
    /**
     * Returned for a null or empty ring buffer: hasNext is always false, and next returns null
     * instead of throwing.
     */
    protected static class EmptyDataAccessorIterator implements IDataAccessorIterator {

        @Override
        public boolean hasNext() throws InterruptedException {
            return false;
        }

        @Override
        public IDataAccessor next() throws InterruptedException, NoSuchElementException {
            return null;
        }
    }
}

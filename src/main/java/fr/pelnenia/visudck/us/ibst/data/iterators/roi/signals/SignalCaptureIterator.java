/*
 * Yields, one at a time, the samples of a signal that lie within given sample intervals, have a
 * time of flight inside one of the bound pairs, and reach an absolute amplitude threshold.
 * setMutableSignal loads a signal: it reshapes it according to the SignalForm, restricts it to the
 * intervals clipped to its extent, and opens a sample iterator over it. hasNext scans ahead and
 * keeps the matching sample pending, and next converts that sample into the single reused
 * SigValue. Until setMutableSignal is called the iterator is empty, and each new call replaces the
 * previous signal and closes its sample iterator.
 */
package fr.pelnenia.visudck.us.ibst.data.iterators.roi.signals;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.civa.util.IInterruptedIterator;
import fr.pelnenia.civa.util.data.signals.IDoubleSignal;
import fr.pelnenia.civa.util.data.signals.IEchIterator;
import fr.pelnenia.civa.util.data.signals.IShortSignal;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civa.util.data.signals.MutableContiguousDoubleSignal;
import fr.pelnenia.civa.util.data.signals.MutableNPartedDoubleSignal;
import fr.pelnenia.civa.util.data.signals.MutableNPartedShortSignal;
import fr.pelnenia.tdsalgo.Signal;
import fr.pelnenia.tdsalgo.TdsTools;
import fr.pelnenia.util.interval.IInterval;
import fr.pelnenia.util.interval.Interval;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.SignalForm;
import fr.pelnenia.visudck.us.ibst.data.iterators.signals.AAmpIterator;
import fr.pelnenia.xtools.util.TaskSerializer;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

final class SignalCaptureIterator implements IInterruptedIterator<AAmpIterator.SigValue> {

    public SignalCaptureIterator(final int firstNumEch, final SignalForm signalForm, final double shortNormalizationFactor, final double ampThreshold) {
        this.firstNumEch = firstNumEch;
        this.signalForm = signalForm;
        this.shortNormalizationFactor = shortNormalizationFactor;
        this.ampThreshold = ampThreshold;
        // A single SigValue is refilled by every next call, so a caller must read it before asking
        // for the next sample.
        toReturn = new AAmpIterator.SigValue((short) 0, 0d, 0, 0d);
        // True means no sample is pending, so the next hasNext must scan forward.
        wasNextCalled = true;
        bounds = new ArrayList<>();
        // Iterateur vide tant qu'aucun signal n'a ete fourni
        echIterator = new IEchIterator() {

            @Override
            public boolean hasNext() {
                return false;
            }

            @Override
            public INextEch next() {
                return null;
            }

            @Override
            public void close() {
            }
        };

    }

    void setMutableSignal(final ISignal mutableSignal, final List<IInterval> intervals, final Interval echLimits, final List<Double> bounds)
            throws InterruptedException {
        assert intervals != null;
        assert ConditionUtil.checkDoNotContainNullValue(intervals, "intervals");

        // For transformed forms the result is the shared cache signal, whose sample numbering
        // starts at firstNumEch.
        this.newMutableSignal = convertSignal(mutableSignal, signalForm);

        final int signalEchNumStart = newMutableSignal.getEchNumStart();
        // signalEchNumEnd is one past the last sample number: for example, a start of 100 and a
        // length of 50 give 150.
        final int signalEchNumEnd = signalEchNumStart + newMutableSignal.getLength();

        this.bounds = bounds;

        final List<IInterval> newIntervals = new ArrayList<>();
        for (final IInterval interval : intervals) {
            int fromEch = interval.getFrom();
            int toEch = interval.getTo();
            // Keeps only intervals that overlap the signal and clips them to it: with the signal
            // above, [80, 200] becomes [100, 150], while [150, 160] is dropped because 150 is not
            // below 150.
            if (signalEchNumEnd > fromEch && signalEchNumStart < toEch) {
                fromEch = Math.max(fromEch, signalEchNumStart);
                toEch = Math.min(toEch, signalEchNumEnd);
                newIntervals.add(new Interval(fromEch, toEch));
            }
        }

        // Double and short signals are wrapped so that only the clipped intervals are iterated;
        // any other native type keeps the whole signal and ignores the intervals.
        switch (newMutableSignal.getNativeType()) {
        case DOUBLE:
            final IDoubleSignal doubleSignal = (IDoubleSignal) newMutableSignal;
            newMutableSignal = new MutableNPartedDoubleSignal(doubleSignal, newIntervals);
            break;
        case SHORT:
            final IShortSignal shortSignal = (IShortSignal) newMutableSignal;
            newMutableSignal = new MutableNPartedShortSignal(shortSignal, newIntervals);
            break;
        default:
            break;
        }
        // The previous sample iterator is closed before being replaced; when echLimits is given,
        // the new one covers only that sample range.
        if (echIterator != null) {
            echIterator.close();
        }
        if (echLimits != null) {
            echIterator = newMutableSignal.getEchIterator(echLimits.getFrom(), echLimits.getTo());
        } else {

            echIterator = newMutableSignal.getEchIterator();
        }
    }

    @Override
    public boolean hasNext() throws InterruptedException {
        boolean res;
        // A pending sample from an earlier hasNext is kept, so repeated hasNext calls do not skip
        // samples.
        if (wasNextCalled) {
            res = false;
            int cpt = 0;
            while (echIterator.hasNext()) {
                // Interruption is polled once per 1000 scanned samples.
                if ((cpt % 1000) == 0) {
                    TaskSerializer.checkInterrupt();
                }
                ech = echIterator.next();

                boolean timeValid = false;
                // bounds is read as consecutive [low, high] time pairs, inclusive at both ends, so
                // its size must be even; an empty list makes every sample fail the time test.
                for (int i = 0, size = bounds.size(); i < size; i += 2) {

                    if (ech.getTof() >= bounds.get(i) && ech.getTof() <= bounds.get(i + 1)) {
                        timeValid = true;
                    }

                }
                // The threshold applies to the absolute amplitude, so negative peaks pass as well
                // as positive ones.
                final double v = Math.abs(ech.getDoubleAmplitude());
                if ((v >= ampThreshold) && timeValid) {
                    wasNextCalled = false;
                    res = true;
                    break;
                }
                ++cpt;
            }
        } else {
            res = true;
        }
        // The sample iterator is closed as soon as a scan finds nothing more.
        if (!res  && echIterator != null) {
            echIterator.close();
        }
        return res;
    }

    @Override
    public AAmpIterator.SigValue next() throws InterruptedException, NoSuchElementException {
        // hasNext either confirms the pending sample or scans for one; with none left, this
        // throws.
        if (!hasNext()) {
            throw new NoSuchElementException("End of signal");
        }
        // Marks the sample as consumed so the following hasNext scans forward.
        wasNextCalled = true;
        final double doubleAmplitude = ech.getDoubleAmplitude();
        // The amplitude is scaled and truncated toward zero, then clamped symmetrically to plus or
        // minus Short.MAX_VALUE, so -32768 never appears: for example, a factor of 32767 with an
        // amplitude of 1.5 gives 49150, clamped to 32767, and -0.5 gives -16383.
        final int intAmplitude = (int) (shortNormalizationFactor * doubleAmplitude);
        final short shortAmplitude;
        if (intAmplitude > Short.MAX_VALUE) {

            shortAmplitude = Short.MAX_VALUE;
        } else
            if (intAmplitude < (-Short.MAX_VALUE)) {

            shortAmplitude = -Short.MAX_VALUE;
        } else {

            shortAmplitude = (short) intAmplitude;
        }
        toReturn.ampAlongRef = shortAmplitude;
        toReturn.ampAlongMax = doubleAmplitude;
        toReturn.numEch = ech.getEchNum();
        toReturn.tof = ech.getTof();
        return toReturn;
    }

    /**
     * ENVELOPPE, REDRESSE and ALTERNANCE_POSITIVE apply the matching TdsTools transform to the
     * Signal built by TdsTools.convertToSignal, then load its real part, start time and step into
     * the shared cache, with numbering from firstNumEch; any other form returns the input
     * unchanged.
     */
    private ISignal convertSignal(final ISignal mutableSignal, final SignalForm form) {
        assert mutableSignal != null;
        assert form != null;
        ISignal res;
        switch (form) {
        case ENVELOPPE: {
            final Signal signal = TdsTools.convertToSignal(mutableSignal);
            TdsTools.enveloppe(signal);
            mutableDoubleSignalCache.setEchNumStart(firstNumEch);
            mutableDoubleSignalCache.setTStart(signal.getT0());
            mutableDoubleSignalCache.setDt(signal.getDt());
            mutableDoubleSignalCache.setAmplitudes(signal.getRe());
            res = mutableDoubleSignalCache;
            break;
        }
        case REDRESSE: {

            final Signal signal = TdsTools.convertToSignal(mutableSignal);
            TdsTools.redresse(signal);
            mutableDoubleSignalCache.setEchNumStart(firstNumEch);
            mutableDoubleSignalCache.setTStart(signal.getT0());
            mutableDoubleSignalCache.setDt(signal.getDt());
            mutableDoubleSignalCache.setAmplitudes(signal.getRe());
            res = mutableDoubleSignalCache;
            break;
        }
        case ALTERNANCE_POSITIVE: {
            final Signal signal = TdsTools.convertToSignal(mutableSignal);
            TdsTools.alternancePositive(signal);
            mutableDoubleSignalCache.setEchNumStart(firstNumEch);
            mutableDoubleSignalCache.setTStart(signal.getT0());
            mutableDoubleSignalCache.setDt(signal.getDt());
            mutableDoubleSignalCache.setAmplitudes(signal.getRe());
            res = mutableDoubleSignalCache;
            break;
        }
        default: {

            res = mutableSignal;
            break;
        }
        }
        return res;
    }

    /**
     * True when no sample is pending; set by next, cleared when hasNext finds a match.
     */
    private boolean wasNextCalled;
    private final AAmpIterator.SigValue toReturn;

    private IEchIterator echIterator;
    /**
     * Sample found by hasNext and read by next.
     */
    private IEchIterator.INextEch ech;

    private ISignal newMutableSignal = null;
    private final int firstNumEch;
    private final SignalForm signalForm;
    private final double shortNormalizationFactor;
    private final double ampThreshold;
    /**
     * Flat list of time-of-flight pairs set by setMutableSignal; empty until then, so nothing
     * passes the time filter.
     */
    private List<Double> bounds;
    /**
     * Reused by every transformed conversion, so each conversion overwrites the contents returned
     * by the previous one.
     */
    private final MutableContiguousDoubleSignal mutableDoubleSignalCache = new MutableContiguousDoubleSignal();

}

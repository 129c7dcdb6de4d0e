/*
 * Walks the samples of a signal, after reshaping it by a signal form and restricting it to a set
 * of sample intervals, and yields only the samples whose absolute amplitude reaches a threshold.
 * Data must be loaded with setMutableSignal; until then the sample iterator is an empty
 * placeholder, so hasNext returns false. hasNext advances the underlying sample iterator until a
 * qualifying sample is found and holds it in ech, and next consumes that sample. Every call to
 * next fills and returns the same SigValue instance, so callers must copy its fields before
 * calling again. The wasNextCalled flag lets hasNext be called repeatedly without skipping
 * samples.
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

/**
 * Iterates over the samples of a signal whose absolute amplitude reaches a threshold.
 */
final class SignalIterator implements IInterruptedIterator<AAmpIterator.SigValue> {

	/**
	 * True when the held sample has been consumed or none is held yet, so hasNext must scan; false
	 * while ech holds a found sample that next has not returned.
	 */
	private boolean wasNextCalled;
	private final AAmpIterator.SigValue toReturn;
	private IEchIterator echIterator;
	private IEchIterator.INextEch ech;
	/**
	 * The loaded signal after form conversion and interval restriction; its sample iterator is
	 * echIterator.
	 */
	private ISignal newMutableSignal = null;
	private final int firstNumEch;
	private final SignalForm signalForm;
	private final double shortNormalizationFactor;
	private final double ampThreshold;
	
	/**
	 * Reused as the output of every form conversion, so each call to setMutableSignal with a
	 * reshaping form fills this one object instead of allocating a new signal.
	 */
	private final MutableContiguousDoubleSignal mutableDoubleSignalCache = new MutableContiguousDoubleSignal();

	
	/**
	 * @param firstNumEch, the first num ech of the signal stored in the iterator.
	 * @param signalForm the form of the iterator. Signal is decorated to respect a form.
	 */
	public SignalIterator(final int firstNumEch, final SignalForm signalForm, final double shortNormalizationFactor, final double ampThreshold) {
		this.firstNumEch = firstNumEch;
		this.signalForm = signalForm;
		this.shortNormalizationFactor = shortNormalizationFactor; 
		this.ampThreshold = ampThreshold;
		toReturn = new AAmpIterator.SigValue((short)0, 0, 0, 0);
		// Starts true so the first hasNext scans for a sample instead of reporting one as pending.
		wasNextCalled = true;
		// Empty placeholder so hasNext, next and the close in setMutableSignal work before any
		// signal is set.
		echIterator = new IEchIterator(){

			public boolean hasNext() {
				return false;
			}

			public IEchIterator.INextEch next() {
				return null;
			}

			public void close() {				
			}
		};
	}

	/**
	 * Set a new signal. Calling hasNext after calling this method completes the data to iterate in the first place.
	 *
	 * @param mutableSignal, an alterable signal.
	 * @param intervals The intervals to iterate over. NPartedSignal is decorated in order to do this.
	 * @param echLimits the limits to iterate on, in echo num.
	 * @throws InterruptedException
	 */
	void setMutableSignal(final ISignal mutableSignal, final List<IInterval> intervals, final Interval echLimits ) throws InterruptedException {
		assert intervals != null;
		assert ConditionUtil.checkDoNotContainNullValue(intervals, "intervals");
		
		// Conversion runs before interval clipping, so the bounds below come from the converted
		// signal, which for reshaping forms starts at firstNumEch.
		this.newMutableSignal = convertSignal(mutableSignal, signalForm);
		
		int signalEchNumStart = newMutableSignal.getEchNumStart();
		// End is one past the last sample: a signal starting at 100 with length 50 covers 100 to
		// 149 and gives 150.
		int signalEchNumEnd = signalEchNumStart + newMutableSignal.getLength();
		List< IInterval > newIntervals = new ArrayList<IInterval>();
		for(IInterval i : intervals){
			int fromEch = i.getFrom();
			int toEch = i.getTo();
			// Keeps only intervals overlapping the signal and clips them to it; with a signal from
			// 100 to end 150, interval [80,120) becomes [100,120), while [150,200) is dropped
			// because 150 > 150 fails.
			if(signalEchNumEnd > fromEch && signalEchNumStart < toEch){
				fromEch = Math.max(fromEch, signalEchNumStart);
				toEch = Math.min(toEch, signalEchNumEnd);
				newIntervals.add(new Interval(fromEch, toEch));
			}
		}
		
		// Wrapping by native type makes iteration visit only the clipped intervals; a signal of
		// any other native type stays unrestricted.
		switch(newMutableSignal.getNativeType()) {
		case DOUBLE :
			IDoubleSignal doubleSignal = (IDoubleSignal)newMutableSignal;
			newMutableSignal = new MutableNPartedDoubleSignal(doubleSignal, newIntervals);
			break;
		case SHORT:
			IShortSignal shortSignal = (IShortSignal)newMutableSignal;
			newMutableSignal = new MutableNPartedShortSignal(shortSignal, newIntervals);
			break;
		}
		
		// The previous iterator is closed before it is replaced.
		if (echIterator != null)
			echIterator.close();

		// echLimits narrows iteration further to a sample range; null iterates over the whole
		// restricted signal.
		if ( echLimits != null )
			echIterator = newMutableSignal.getEchIterator(echLimits.getFrom(), echLimits.getTo());
		else
			echIterator = newMutableSignal.getEchIterator();
	}

	/**
	 * @see java.util.Iterator#hasNext()
	 */
	@Override
	public boolean hasNext() throws InterruptedException {
		boolean res;
		if (wasNextCalled) {
			res = false;
			int cpt=0;
			while(echIterator.hasNext()) {
				// The interrupt check runs when cpt is 0, 1000, 2000 and so on; cpt counts only
				// rejected samples in this scan.
				if ( cpt%1000 == 0)
					TaskSerializer.checkInterrupt();
				ech = echIterator.next();
	
				// The absolute value lets negative peaks qualify: with threshold 0.5 a sample of
				// -0.7 is accepted.
				final double v = Math.abs(ech.getDoubleAmplitude());
				if (v>=ampThreshold) 
				{
					wasNextCalled = false;
					res = true;
					break;
				}
				cpt++;
			}        
		}
		else {
			// A previously found sample is still pending, so no scan happens.
			res = true;
		}

		// Once no qualifying sample remains, the sample iterator is closed.
		if ( !res & echIterator != null )
			echIterator.close();
		return res;
	}

	/**
	 * @see java.util.Iterator#next()
	 */
	@Override
	public AAmpIterator.SigValue next() throws InterruptedException, NoSuchElementException {
		
		if (!hasNext()) throw new NoSuchElementException("End of signal");

		// Marks the sample as consumed so the next hasNext scans forward.
		wasNextCalled = true;

		final double d = ech.getDoubleAmplitude();
		// The amplitude is scaled, truncated toward zero by the int cast and clamped
		// symmetrically: with factor 100, amplitude 400 gives 40000, clamped to 32767, and -400
		// gives -32767, never -32768.
		final int toShort = (int)(shortNormalizationFactor*d);
		short s;

		if (toShort>Short.MAX_VALUE) s = Short.MAX_VALUE;
		else {
			if (toShort< -Short.MAX_VALUE)  s = -Short.MAX_VALUE;
			else {
				s = (short)toShort;
			}
		}
		toReturn.ampAlongRef = s;
		toReturn.ampAlongMax = d;
		toReturn.numEch = ech.getEchNum();
		toReturn.tof = ech.getTof();
		return toReturn;
	}

	/**
	 * @param mutableSignal
	 * @param form
	 * @return the modified source
	 */
	private ISignal convertSignal(final ISignal mutableSignal, final SignalForm form) {
		assert mutableSignal != null;
		assert form != null;
		final ISignal res;
		// The envelope, rectified and positive-half forms each build a Signal, transform it in
		// place and copy its start time, step and real parts into the shared cache numbered from
		// firstNumEch; any other form returns the input signal unchanged.
		switch(form) {
		case ENVELOPPE:
			final Signal signal = TdsTools.convertToSignal(mutableSignal);
			
			TdsTools.enveloppe(signal);
			
			mutableDoubleSignalCache.setEchNumStart(firstNumEch);
			mutableDoubleSignalCache.setTStart(signal.getT0());
			mutableDoubleSignalCache.setDt(signal.getDt());
			mutableDoubleSignalCache.setAmplitudes(signal.getRe());
			res = mutableDoubleSignalCache;
			break;
		case REDRESSE:
			final Signal signal2 = TdsTools.convertToSignal(mutableSignal);		
			
			TdsTools.redresse(signal2);     
			mutableDoubleSignalCache.setEchNumStart(firstNumEch);
			mutableDoubleSignalCache.setTStart(signal2.getT0());
			mutableDoubleSignalCache.setDt(signal2.getDt());
			mutableDoubleSignalCache.setAmplitudes(signal2.getRe());
			res = mutableDoubleSignalCache;
			break;
		case ALTERNANCE_POSITIVE:
			final Signal signal3 = TdsTools.convertToSignal(mutableSignal);
			
			TdsTools.alternancePositive(signal3);
			mutableDoubleSignalCache.setEchNumStart(firstNumEch);
			mutableDoubleSignalCache.setTStart(signal3.getT0());
			mutableDoubleSignalCache.setDt(signal3.getDt());
			mutableDoubleSignalCache.setAmplitudes(signal3.getRe());
			res = mutableDoubleSignalCache;
			break;
		default:
			res = mutableSignal;
		}
		return res;
	}
}

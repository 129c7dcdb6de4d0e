/*
 * Walks the waves of a region one by one and, inside each wave, yields only the echoes whose
 * absolute amplitude reaches ampThreshold. hasNext pulls data accessors from the inherited
 * iterator until it finds a wave with a qualifying echo. That wave's signal may first be turned
 * into an envelope or a rectified form. findNext then copies the held echo into the inherited
 * setters, and it refreshes the per-wave indices, positions and envelope only on the first echo of
 * each wave. Callers must alternate hasNext and findNext, because the inner SignalIterator keeps
 * one echo pending between the two calls.
 */
package fr.pelnenia.visudck.us.ibst.data.iterators.signals;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civa.util.data.signals.IEchIterator;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civa.util.data.signals.MutableContiguousDoubleSignal;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndices;
import fr.pelnenia.tdsalgo.Signal;
import fr.pelnenia.tdsalgo.TdsTools;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.SignalForm;
import fr.pelnenia.visudck.us.ibst.data.algo.tools.IEnvelopeComputerFactory;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over the ultrasound waves of a roi. The next method returns the
 * wave amplitude of the next ROI wave that is above the data amplitude
 * threshold. The maximum amplitude is normalized and fixed "Short". The getters
 * return for the current wave its tof, the ech number, its amplitude, its
 * increment position,its balayage position, its balayage number, ...
 */

public final class WaveIterator extends AAmpIterator{

	/**
	 * Constructor
	 */
	public WaveIterator(final IIBSTSrc src, final IDomainDefinition domaineDef,
			final double ampThreshold, final double gain,
			final boolean computingDepth, final IEnvelopeComputerFactory envelopeComputerFactory,
			final SignalForm signalForm)
			throws InterruptedException {
		super(src, domaineDef, ampThreshold, gain, computingDepth, envelopeComputerFactory,
				Flags.valueOf(2+(computingDepth?4:0)));
		this.signalForm=signalForm;
		firstEchNum=src.getFirstEchNum();
		// Computed once from the source's minimum time and shared by every wave; findNext adds
		// each echo number to it to get the reference echo number.
		numEchInRefOfT0=src.getNumEchInRef(src.getTpsMin());
		// With more than one channel each accessor's channel signal is read, otherwise its summed
		// signal.
		useChannelSignals=domaineDef.getNbChannels()>1;
	}

	/**
	 * Returns true if there is a next wave or false otherwise. Sets the wave
	 * changing flag when the current signal is exhausted. Provides only the
	 * waves that have amplitude above the ampThreshold.
	 */
	@Override
	public boolean hasNext() throws InterruptedException {
		// The inner iterator still holds or can find a qualifying echo of the current wave, so no
		// new accessor is fetched.
		if (currentSignalIterator.hasNext())
			return true;
		// Set before moving on so the next findNext reloads indices, positions and envelope for
		// the new wave.
		isWaveChanged = true;
		ISignal mutableSignal;
		while (iterator.hasNext()) {
			currentDataAccessor = iterator.next();

			mutableSignal = useChannelSignals?
								currentDataAccessor.getMutableChannelSignal():
								currentDataAccessor.getMutableSumSignal();
			
			// Empty signals are skipped without touching the inner iterator.
			if(mutableSignal.getLength()>0){
				currentSignalIterator.setMutableSignal(mutableSignal);
				if (currentSignalIterator.hasNext()){
					// The ray path is kept only when storing is requested; findNext passes it to
					// the envelope computer.
					if (this.isStoringRayPath()) {
						trajet3D = this.currentDataAccessor.getRayPath3D();
					}
					return true;
				}
			}
		}
		// Once every accessor is consumed, the last echo iterator is released.
		if (currentSignalIterator.echIterator!=null) {
			currentSignalIterator.echIterator.close();
		}
		
		return false;
	}

	@Override
	protected void findNext() throws InterruptedException {
		final SigValue cVal = currentSignalIterator.next();
		this.setAmpAlongRef(cVal.ampAlongRef);
		this.setAmpAlongMax(cVal.ampAlongMax);
		this.setTof(cVal.tof);

		final int numEch_relative=cVal.numEch;
		this.setRelativeEchNum(numEch_relative);
		// Example: with numEchInRefOfT0 = 100 and an echo numbered 5, the reference echo number is
		// 105.
		final int numEch_reference=numEchInRefOfT0+cVal.numEch;// absolute value
		this.setNumEchReference(numEch_reference);

		// Runs only for the first echo of a wave, so per-wave lookups are not repeated for each
		// echo.
		if(isWaveChanged){
			this.numPass=0;
			final IBSTIndices indices =  new IBSTIndices(currentDataAccessor.getNumIncMec(),currentDataAccessor.getNumBalMec(), currentDataAccessor.getNumBalElec(), currentDataAccessor.getNumTir(), currentDataAccessor.getNumChannel());
			setNumId(indexTool.getIndexFromIndices(indices));
			incr=currentDataAccessor.getPosIncMec();
			bal=currentDataAccessor.getPosBalMec();
			isWaveChanged = false;
			
			this.setEnvelop(
					null!=this.envelopeComputer ?
							this.envelopeComputer.computeEnvelope(indices,trajet3D)
							: null);
		}
	}

	private class SignalIterator implements Iterator<SigValue> {
		/**
		 * One instance is refilled and returned by every next call, so a caller must read it
		 * before asking for the next echo.
		 */
		private final SigValue toReturn = new SigValue((short) 0,0.0,0,0.0);
		/**
		 * True when no echo is pending; hasNext then scans ahead and stores the found echo in ech
		 * until next consumes it.
		 */
		private boolean wasNextCalled = true;
		private IEchIterator echIterator;
		private IEchIterator.INextEch ech;

		public SignalIterator()  {
			// An empty iterator to start with, so the first outer hasNext finds nothing here and
			// loads the first wave.
			echIterator=new IEchIterator(){
				@Override
				public boolean hasNext() { return false; }
				@Override
				public INextEch next() { return null; }
				@Override
				public void close() { }
			};
		}

		private void setMutableSignal(ISignal mutableSignal) {
			mutableSignal=convertSignal(mutableSignal,signalForm);
			// The previous wave's echo iterator is closed before it is replaced.
			if(echIterator!=null){
				echIterator.close();
			}
			echIterator=mutableSignal.getEchIterator();
		}

		@Override
		public boolean hasNext() {
			if (wasNextCalled) {
				double v;
				while (echIterator.hasNext()) {
					// We check if the next echo is above the cut-off threshold:
					ech = echIterator.next();
					// The threshold applies to the absolute value, so negative echoes of large
					// magnitude pass too.
					v = Math.abs(ech.getDoubleAmplitude());
					if (v >= ampThreshold) {
						wasNextCalled = false;
						return true;
					}
				}
				return false;
			}
			return true;
		}

		@Override
		public SigValue next() {
			if (!hasNext()) {
				throw new NoSuchElementException("End of signal");
			}
			wasNextCalled = true;
			final double doubleAmplitude = ech.getDoubleAmplitude();
			// The amplitude is scaled, truncated toward zero and clamped to ±Short.MAX_VALUE. For
			// example, a factor of 1000 and an amplitude of -50.0 give -50000, which is clamped to
			// -32767.
			final int intAmplitude=(int)(shortNormalizationFactor * doubleAmplitude);
			final short shortAmplitude;
			if(intAmplitude>Short.MAX_VALUE){
				shortAmplitude=Short.MAX_VALUE;
			}else if(intAmplitude < -Short.MAX_VALUE){
				shortAmplitude=-Short.MAX_VALUE;
			}else{
				shortAmplitude = (short) intAmplitude;
			}
			toReturn.ampAlongRef = shortAmplitude;
			toReturn.ampAlongMax = doubleAmplitude;
			toReturn.numEch = ech.getEchNum();
			toReturn.tof = ech.getTof(); 
			return toReturn;
		}

		@Override
		public void remove() {
		}
	}

	/**
	 * For ENVELOPPE or REDRESSE the signal is converted, transformed and copied into the single
	 * cached signal, with echo numbering starting at firstEchNum. Any other form returns the input
	 * unchanged. The cache is overwritten for each converted wave.
	 */
	private ISignal convertSignal(ISignal mutableSignal,SignalForm form){
		final ISignal res;
		switch (form) {
		case ENVELOPPE:
			final Signal signal=TdsTools.convertToSignal(mutableSignal);
			TdsTools.enveloppe(signal);
			mutableDoubleSignalCache.setEchNumStart(firstEchNum);
			mutableDoubleSignalCache.setTStart(signal.getT0());
			mutableDoubleSignalCache.setDt(signal.getDt());
			mutableDoubleSignalCache.setAmplitudes(signal.getRe());
			res=mutableDoubleSignalCache;
			break;
		case REDRESSE:
			final Signal signal2=TdsTools.convertToSignal(mutableSignal);
			TdsTools.redresse(signal2);
			mutableDoubleSignalCache.setEchNumStart(firstEchNum);
			mutableDoubleSignalCache.setTStart(signal2.getT0());
			mutableDoubleSignalCache.setDt(signal2.getDt());
			mutableDoubleSignalCache.setAmplitudes(signal2.getRe());
			res=mutableDoubleSignalCache;
			break;
		default:
			res=mutableSignal;
			break;
		}
		return res;
	}

	private SignalIterator currentSignalIterator = new SignalIterator();
	private boolean isWaveChanged = true;
	private final SignalForm signalForm;  
	private final int firstEchNum;
	private final int numEchInRefOfT0;
	/**
	 * Reused for every converted wave instead of allocating a new signal each time.
	 */
	private final MutableContiguousDoubleSignal mutableDoubleSignalCache = new MutableContiguousDoubleSignal();
	private final boolean useChannelSignals;

}

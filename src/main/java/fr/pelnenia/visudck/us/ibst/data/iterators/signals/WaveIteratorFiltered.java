/*
 * Walks the summed signals of a region's waves, yielding only the samples that reach ampThreshold
 * and that lie inside an interval along one specimen axis. For x, y or z, the constructor builds
 * two facing planes. For each wave, a RayPathFilterer turns them into (start, end) echo-number
 * pairs in a shared queue, which SignalIterator consumes range by range. For r or theta,
 * RSignalIterator or ThetaSignalIterator test each sample instead, using the position of the ray
 * path at the sample's time. hasNext creates a fresh inner iterator per wave, and findNext
 * publishes the pending sample and refreshes per-wave data on a wave's first sample.
 */
package fr.pelnenia.visudck.us.ibst.data.iterators.signals;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndices;
import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Plan3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.tdsalgo.Signal;
import fr.pelnenia.tdsalgo.TdsTools;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.SignalForm;
import fr.pelnenia.visudck.us.ibst.data.algo.tools.IEnvelopeComputerFactory;
import fr.pelnenia.visudck.us.ibst.data.iterators.roi.tools.filters.RayPathFilterer;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g3d.Point3d;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;

/**
 * Wave iterator on the ROI cut on one of its coordinates
 *
 */
public final class WaveIteratorFiltered extends AAmpIterator {

	/**
	 * Constructor
	 */
	public WaveIteratorFiltered(final IIBSTSrc ibst, final IDomainDefinition domaineDef,double ampThreshold, double gain,
			final IEnvelopeComputerFactory envelopeComputerFactory,SignalForm signalForm,final EIbstAxis filteredAxis,final Interval filter) throws InterruptedException {
		// Depth computation is always requested here, because the ray path is needed to place
		// samples along the axis.
		super(ibst, domaineDef, ampThreshold, gain,true,envelopeComputerFactory,
				Flags.valueOf(7));
		this.filter=filter;
		this.signalForm=signalForm;
		firstEchNum=ibst.getFirstEchNum();

		Plan3D planMin = null, planMax = null;

		final double min = filter.getMin();
		final double max = filter.getMax();

		/* Find the query to apply */
		if(filteredAxis == EIbstAxis.xSpecimen) {
			// The two planes face each other, at min along the axis direction and at max along its
			// inverse, so the kept slab lies between them.
			planMin = new Plan3D(new Point3D(min,0,0),Direction3D.DX);
			planMax = new Plan3D(new Point3D(max,0,0),Direction3D.DX.inv());

		} else if(filteredAxis == EIbstAxis.ySpecimen) {
			planMin = new Plan3D(new Point3D(0,min,0),Direction3D.DY);
			planMax = new Plan3D(new Point3D(0,max,0),Direction3D.DY.inv());

		} else if(filteredAxis == EIbstAxis.zSpecimen) {
			planMin = new Plan3D(new Point3D(0,0,min),Direction3D.DZ);
			planMax = new Plan3D(new Point3D(0,0,max),Direction3D.DZ.inv());

		} else if(filteredAxis == EIbstAxis.rSpecimen) {
			// Radius and angle cannot be expressed as two planes, so they are checked per sample
			// and no filterer is built.
			isR=true;
		} else if(filteredAxis == EIbstAxis.thetaSpecimen) {
			isTheta=true;
		}

		if(!isR && !isTheta)
			rayPathFilterer =  new RayPathFilterer(ibst, planMin, planMax);
		// Filled by the filterer and drained by SignalIterator for each wave.
		toReturn = new LinkedList<Integer>();
	}

	/**
	 * For each roi pixel, we look for the queue of not shoot echo from the object
	 * against the grid and generate the signal iterator on sum signal according
	 * the toReturn queue
	 */
	@Override
	public boolean hasNext() throws InterruptedException {
		if ((currentSignalIterator != null) && (currentSignalIterator.hasNext())) {
			return true;
		}
		isWaveChanged = true;
		while (iterator.hasNext()) {
			currentDataAccessor = iterator.next();
			// Waves without a ray path are skipped, since no sample of theirs can be placed on the
			// axis.
			this.trajet3D=currentDataAccessor.getRayPath3D();
			if (trajet3D.isEmpty())
				continue;
			final Signal sumSignal=currentDataAccessor.getSumSignal();
			if(isR){
				currentSignalIterator=new RSignalIterator(sumSignal,filter);
			}else if(isTheta){
				currentSignalIterator=new ThetaSignalIterator(sumSignal,filter);
			}else{
				// The ray path is limited to the source's time window before being cut, and the
				// resulting echo-number pairs are added to toReturn.
				rayPathFilterer.filterRayPath(trajet3D.limit(getIbstT0(), getIbstTMax()), toReturn);
				currentSignalIterator=new SignalIterator(sumSignal,toReturn);
			}			
			if (currentSignalIterator.hasNext()){
				// Recomputed per wave from the signal's own t0, unlike the single value used by
				// WaveIterator.
				numEchInRefOfT0=ibst.getNumEchInRef(sumSignal.getT0());
				return true;
			}				
		}
		return false;
	}

	@Override
	protected void findNext() throws InterruptedException {
		final SigValue cVal = currentSignalIterator.next();
		this.setAmpAlongRef(cVal.ampAlongRef);
		this.setAmpAlongMax(cVal.ampAlongMax);
		this.setTof(cVal.tof);

		// Sample indices here start at 0, so firstEchNum is added. For example, firstEchNum = 10,
		// index 3 and numEchInRefOfT0 = 200 give a relative echo 13 and a reference echo 203.
		final int numEch_relative=firstEchNum+cVal.numEch;
		this.setRelativeEchNum(numEch_relative);
		final int numEch_reference=numEchInRefOfT0+cVal.numEch;// valeur absolue
		this.setNumEchReference(numEch_reference);

		if (isWaveChanged) {
			this.numPass=0;
			final IBSTIndices indices=new IBSTIndices(currentDataAccessor.getNumIncMec(),currentDataAccessor.getNumBalMec(), currentDataAccessor.getNumBalElec(),currentDataAccessor.getNumTir(), currentDataAccessor.getNumChannel());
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

	private abstract class ASignalIterator implements Iterator<SigValue> {
		protected int iCur;
		protected boolean wasNextCalled;
		protected final double[] signalRe;
		protected final int signalLenght;
		protected final double minVal, maxVal;
		protected SigValue toReturn;
		private final Signal signal;

		public ASignalIterator(Signal signal,Interval filter) {
			// Changes the signal's amplitudes in place before they are read.
			convertSignal(signal,signalForm);
			this.signal=signal;
			signalRe = signal.getRe();
			// A signal without real amplitudes gets length 0 and yields no sample.
			signalLenght=(signalRe!=null)?signalRe.length:0;
			iCur = 0;
			toReturn = new SigValue((short) 0,0.0,0,0);
			minVal = filter.getMin();
			maxVal = filter.getMax();
			wasNextCalled = true;
		}

		@Override
		public SigValue next() {
			if (hasNext()) {
				wasNextCalled = true;
				// hasNext leaves iCur one past the found sample, so the pending sample is at iCur
				// - 1.
				int iAmp = (int)(shortNormalizationFactor * signalRe[iCur - 1]);
				if (iAmp > Short.MAX_VALUE)
					iAmp = Short.MAX_VALUE;
				if (iAmp < -Short.MAX_VALUE)
					iAmp = -Short.MAX_VALUE;
				toReturn.ampAlongRef = (short) iAmp;
				toReturn.ampAlongMax = signalRe[iCur - 1];
				toReturn.numEch = iCur - 1;
				toReturn.tof = signal.getT0() + ((iCur - 1) * signal.getDt());
				return toReturn;
			} else {
				throw new NoSuchElementException("End of signal");
			}
		}

		@Override
		public void remove() {}

	}

	private class ThetaSignalIterator extends ASignalIterator{

		private double minValMod;
		private double maxValMod;

		public ThetaSignalIterator(Signal signal, Interval filter) {
			super(signal, filter);
			// Both bounds are wrapped into [-π, π] to match the range of atan2. For example, a max
			// of 4 becomes 4 - 2π ≈ -2.283.
			minValMod = minVal;
			while (minValMod < -Math.PI)
				minValMod += 2 * Math.PI;
			while (minValMod > Math.PI)
				minValMod -= 2 * Math.PI;

			maxValMod = maxVal;
			while (maxValMod < -Math.PI)
				maxValMod += 2 * Math.PI;
			while (maxValMod > Math.PI)
				maxValMod -= 2 * Math.PI;
		}

		@Override
		public boolean hasNext() {
			if (!wasNextCalled)
				return true;

			while (iCur < signalLenght) {
				if (Math.abs(signalRe[iCur]) >= ampThreshold) {
					// The position is looked up at the sample's time, from the signal's own t0 and dt.
					final Point3d pos=trajet3D.getPosition(super.signal.getT0() + (iCur * super.signal.getDt()));
					if (pos != null) {
						// The angle is measured in the x–z plane from the -z direction toward +x.
						final double theta = Math.atan2(pos.getX(), -pos.getZ());
						if ((theta <= maxValMod) && (theta >= minValMod)) {
							wasNextCalled = false;
							++iCur;
							return true;
						}
					}
				}
				++iCur;
			}
			return false;
		}
	}

	private class RSignalIterator extends ASignalIterator{

		public RSignalIterator(Signal signal, Interval filter) {
			super(signal, filter);
		}

		@Override
		public boolean hasNext() {
			if (!wasNextCalled)
				return true;
			while (iCur < signalLenght) {
				if (Math.abs(signalRe[iCur]) >= ampThreshold) {
					final Point3d pos=trajet3D.getPosition(super.signal.getT0() + (iCur * super.signal.getDt()));
					if (pos != null) {
						// The radius is the distance from the y axis, computed in the x–z plane.
						final double r = Math.sqrt(pos.getZ()*pos.getZ() + pos.getX()*pos.getX());
						if ((r <= maxVal) && (r >= minVal)) {
							wasNextCalled = false;
							++iCur;
							return true;
						}
					}
				}
				++iCur;
			}
			return false;
		}

	}

	private class SignalIterator implements Iterator<SigValue> {
		private int currentEch;
		private boolean wasNextCalled;
		private final double[] signalRe;
		private int startEch;
		private int endEch;
		private final int numEch;
		private final Queue<Integer> filteredEch;
		private final SigValue toReturn;
		private final double t0,dt;

		public SignalIterator(final Signal signal, final Queue<Integer> filteredEch) {

			// The queue holds (start, end) pairs of echo numbers, so its size must be even.
			assert (filteredEch.size() % 2 == 0);

			this.signalRe = signal.getRe();
			toReturn = new SigValue((short) 0,0.0,0,0);
			wasNextCalled = true;
			this.filteredEch = filteredEch;
			// This is the last valid index, not a count; end bounds are clamped to it.
			numEch = signalRe.length - 1;
			// These sentinels make the first endOfSignal call see currentEch > endEch and poll the
			// first pair.
			this.currentEch = Integer.MAX_VALUE;
			this.startEch = Integer.MIN_VALUE;
			this.endEch = Integer.MIN_VALUE;
			t0=signal.getT0();
			dt=signal.getDt();
		}

		private boolean endOfSignal() {
			if (this.filteredEch.isEmpty() && (this.currentEch > this.endEch))
				return true;
			else if (this.currentEch > this.endEch) {
				// Absolute echo numbers become array indices by subtracting firstEchNum; both
				// bounds are inclusive.
				startEch = this.filteredEch.poll() - firstEchNum;
				endEch = this.filteredEch.poll() - firstEchNum;
				// Example: with firstEchNum 10, pair (15, 40) and 21 samples, the range is index 5
				// to 30, clamped to 20. A start past the clamped end stops the whole iteration.
				if (endEch > numEch) {
					endEch = numEch;
					if (startEch > endEch)
						return true;
				}
				this.currentEch = startEch;
			}
			return false;
		}

		@Override
		public boolean hasNext() {
			if(!wasNextCalled)
				return true;

			while (!endOfSignal()) {
				// endOfSignal may have just moved currentEch to a new range start, so it is called
				// before every read.
				if (Math.abs(signalRe[currentEch]) >= ampThreshold) {
					wasNextCalled = false;
					this.currentEch++;
					return true;
				} else
					this.currentEch++;
			}
			return false;
		}

		@Override
		public SigValue next() {
			if (hasNext()) {
				wasNextCalled = true;
				// Same scaling and clamping to ±Short.MAX_VALUE as ASignalIterator.next.
				int iAmp = (int) (shortNormalizationFactor * signalRe[currentEch - 1]);
				if (iAmp > Short.MAX_VALUE)
					iAmp = Short.MAX_VALUE;
				if (iAmp < -Short.MAX_VALUE)
					iAmp = -Short.MAX_VALUE;
				toReturn.ampAlongRef = (short) iAmp;
				toReturn.ampAlongMax = signalRe[currentEch - 1];
				toReturn.numEch = currentEch - 1;
				toReturn.tof = t0+((currentEch - 1) * dt);
				return toReturn;
			} else {
				throw new NoSuchElementException("End of signal");
			}
		}

		@Override
		public void remove() {}
	}

	/**
	 * Transforms the given signal in place according to the form; other forms leave it as is.
	 */
	private static void convertSignal(Signal signal,SignalForm form){
		switch (form) {
		case ENVELOPPE:
			TdsTools.enveloppe(signal);
		case REDRESSE:
			TdsTools.redresse(signal);
			break;
		default:
			break;
		}
	}

	private RayPathFilterer rayPathFilterer=null;
	private Iterator<SigValue> currentSignalIterator;
	private boolean isWaveChanged = true;
	private boolean isR=false;
	private boolean isTheta=false;
	private final Interval filter;
	private final SignalForm signalForm;
	private final Queue<Integer> toReturn;
	private final int firstEchNum;
	private int numEchInRefOfT0=0;
}

/*
 * Walks the accessors of an IBST source that fall inside a domain and detects a peak in each one's
 * summed signal, over a single start and end time taken from the gate settings. hasNext advances
 * the underlying iterator, runs the detection and keeps the accepted accessor and its peak data in
 * fields. next turns those fields into the one reused DataAcquisition it returns, so it must
 * follow a hasNext that returned true. Nested adapters present an ISignal as regular sample data,
 * either as is, keeping only positive half-waves, or rectified, each scaled by a gain.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civa.util.IInterruptedIterator;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessor;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndexationTool;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndices;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.impact.access.PeakUtils;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.m2m.capture.review.data.standard.ISampleData;

import java.util.NoSuchElementException;

public class CaptureRoiPeakFromSignalIterator implements IInterruptedIterator<DataAcquisition> {
    /**
     * Reused by every next call; its contents are replaced each time, so callers must copy
     * anything they keep.
     */
    private final DataAcquisition next;
	private final IDataAccessorIterator iterator;
	private IDataAccessor currentDataAccessor;
	private final IIBSTSrc ibst;
	private final ICaptureDomainDefinition domainDefinition;
	private final IBSTIndexationTool indexTool;
	private ISampleData data;
    private final ICaptureGatePeakDetection gatePeakDetection;
    private final double shortNormalizationFactor;
	final double gain;

	public CaptureRoiPeakFromSignalIterator(IIBSTSrc ibst, ICaptureDomainDefinition domainDefinition, ICaptureGatePeakDetection gatePeakDetection) throws InterruptedException {
		this.ibst = ibst;
		this.domainDefinition = domainDefinition;
		this.iterator = ibst.getDataAccessorIterator(domainDefinition, Flags.valueOf(2), ibst.getMaskOnde());
		this.next = new DataAcquisition();
		this.indexTool = ibst.getIndexationTool();
		this.gatePeakDetection = gatePeakDetection;
		// Short-scale factor computed as (32767 / ref) * gain; for example ref 20 and gain 1 give
		// 1638.35, so an amplitude of 20 maps to 32767.
		this.shortNormalizationFactor = 32767.0F / gatePeakDetection.getRefSignalValue() * gatePeakDetection.getGain();
		this.gain = gatePeakDetection.getGain();
	}

	boolean valid = true;
	@Override
	public boolean hasNext() throws InterruptedException {
		// Returns at the first accessor in the domain with an accepted peak, leaving it and its
		// peak data in fields for next.
		while(iterator.hasNext()) {
			currentDataAccessor = iterator.next();
			
			int incMec = currentDataAccessor.getNumIncMec();
			int balMec = currentDataAccessor.getNumBalMec();
			int balElec = currentDataAccessor.getNumBalElec();
			int numTir = currentDataAccessor.getNumTir();
			if(domainDefinition.isIn(incMec,balMec,balElec,numTir)) {
				ISignal signal = currentDataAccessor.getMutableSumSignal();
				// Every accessor uses the same gate times here; the signal is wrapped with gain 1
				// and the gate gain is passed separately to the detector.
				data = PeakUtils.computePeakData(new CaptureSignal(signal), gatePeakDetection.getModeDetection(), 
						                                   gatePeakDetection.getStartTime(), gatePeakDetection.getEndTime(), gatePeakDetection.getThresholdLevel(), 
						                                   gatePeakDetection.getThresholdType(), gatePeakDetection.getGain(), gatePeakDetection.getRefSignalValue());
				// Only a zero value paired with an infinite time counts as no peak; that accessor
				// is skipped.
				if ((data.getValue() != 0) || (!Double.isInfinite(data.getTime()))) {				
					return true;
				} else {
					// Early exit when the rejected accessor was the last one, with the same result
					// as the loop ending.
					if (!iterator.hasNext())
                          return false;
				}
			}
		}
		return false;
	}

	/**
	 * Adapter exposing the signal unchanged apart from scaling by gain, which defaults to 1 in the
	 * one-argument constructor.
	 */
	public static class CaptureSignal extends ARegularSignalData {
		//Ibst Signal Data adapter
		private final ISignal signal;
		private final double gain;
		public CaptureSignal(ISignal signal) {
			this(signal, 1);
		}
		
		public CaptureSignal(ISignal signal, double gain) {
			super((float)signal.getTStart(),(float)signal.getDt(), signal.getLength());
			this.signal = signal;
			this.gain = gain;
		}

		@Override
		protected float getSampleValue(int sampleIndex) {			
			return (float) (signal.getDoubleAmplitude(sampleIndex) * gain);
		}	
	}
	
	/**
	 * Keeps only positive samples, scaled by gain; zero and negative samples read as 0, so -3
	 * gives 0 and 2 with gain 1.5 gives 3.
	 */
	public static class CaptureSegSignalRF extends ARegularSignalData {
		//alternances positives seules
		private final ISignal signal;
		private final double gain;
		public CaptureSegSignalRF(ISignal signal, double gain) {
			super((float)signal.getTStart(),(float)signal.getDt(), signal.getLength());
			this.signal = signal;
			this.gain = gain;
		}

		@Override
		protected float getSampleValue(int sampleIndex) {
			double amp = signal.getDoubleAmplitude(sampleIndex);
			return amp > 0 ? (float)(amp * gain) : 0.0f;
		}	
	}
	
	/**
	 * Returns the absolute value of each scaled sample: -3 with gain 2 gives 6.
	 */
	public static class CaptureSegSignalRedress extends ARegularSignalData {
		//signal redresse
		private final ISignal signal;
		private final double gain;
		public CaptureSegSignalRedress(ISignal signal, double gain) {
			super((float)signal.getTStart(),(float)signal.getDt(), signal.getLength());
			this.signal = signal;
			this.gain = gain;
		}

		@Override
		protected float getSampleValue(int sampleIndex) {
			return (float) Math.abs(signal.getDoubleAmplitude(sampleIndex) * gain);
		}	
	}
	
	/**
	 * Applies the gain and nothing else, the same computation as CaptureSignal; no envelope is
	 * derived here.
	 */
	public static class CaptureSegSignalEnvelope extends ARegularSignalData {
		//enveloppe
		private final ISignal signal;
		private final double gain;
		public CaptureSegSignalEnvelope(ISignal signal, double gain) {
			super((float)signal.getTStart(),(float)signal.getDt(), signal.getLength());
			this.signal = signal;
			this.gain = gain;
		}

		@Override
		protected float getSampleValue(int sampleIndex) {
			return (float) (signal.getDoubleAmplitude(sampleIndex) * gain);
		}	
	}

	@Override
	public DataAcquisition next() throws InterruptedException,
			NoSuchElementException {
		// Uses the peak and accessor stored by the last successful hasNext.
		double amplitudeMax = data.getValue();
        double tof = data.getTime();
        // The cast truncates toward zero, and the result is then clamped symmetrically to plus or
        // minus 32767 before being narrowed to short.
        int iAmp = (int) (shortNormalizationFactor * amplitudeMax);
        if(iAmp > 32767) iAmp = 32767;
        else if (iAmp < -32767) iAmp = -32767;
		next.setAmpAlongRef((short)iAmp);
		// Stores the peak scaled by the gate gain without clamping, next to the clamped short form
		// above.
		next.setAmpAlongMax(amplitudeMax * gain);
		next.setTof(tof);
		int numEch_relative = ibst.getNumEch(tof);
		next.setRelativeEchNum(numEch_relative);
		int numEch_reference = ibst.getNumEchInRef(tof);
		next.setNumEchReference(numEch_reference);
		IBSTIndices indices = new IBSTIndices(currentDataAccessor.getNumIncMec(), currentDataAccessor.getNumBalMec(), currentDataAccessor.getNumBalElec(), currentDataAccessor.getNumTir(), currentDataAccessor.getNumChannel());
		next.setNumId(indexTool.getIndexFromIndices(indices));
		next.numPass = 0;
		next.incr = currentDataAccessor.getPosIncMec();
		next.bal = currentDataAccessor.getPosBalMec();
		next.trajet3D = currentDataAccessor.getRayPath3D();
		// Resets the envelope on the reused instance so that no earlier value remains.
		next.setEnvelop(null);
		return next;
	}

	
}

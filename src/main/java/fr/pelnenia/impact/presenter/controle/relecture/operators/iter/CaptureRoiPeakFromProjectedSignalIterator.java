/*
 * Walks the accessors of an IBST source that fall inside a domain and, for each one, finds a peak
 * in its summed signal within a time window chosen per accessor from a multi-interval. The result
 * is written into a DataAcquisition. hasNext advances the underlying iterator, computes the peak
 * and stores both the accessor and the peak data in fields. next only reads those fields. So each
 * next call must follow a hasNext that returned true, and every call refills and returns the same
 * DataAcquisition instance.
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
import fr.privenex.impact.roi.math.CaptureInterval1D;
import fr.privenex.impact.roi.math.CaptureMultiInterval1D;
import fr.m2m.capture.review.data.standard.ISampleData;

import java.util.NoSuchElementException;

public class CaptureRoiPeakFromProjectedSignalIterator implements IInterruptedIterator<DataAcquisition> {
    /**
     * Single instance reused by every next call, so a caller that keeps results must copy them
     * before calling next again.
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
	final CaptureMultiInterval1D timeInterval;
	final boolean modeTir;
	
	public CaptureRoiPeakFromProjectedSignalIterator(IIBSTSrc ibst, ICaptureDomainDefinition domainDefinition, ICaptureGatePeakDetection gatePeakDetection, 
			CaptureMultiInterval1D timeInterval) throws InterruptedException {
		this.ibst = ibst;
		this.domainDefinition = domainDefinition;
		this.iterator = ibst.getDataAccessorIterator(domainDefinition, Flags.valueOf(2), ibst.getMaskOnde());
		this.next = new DataAcquisition();
		this.indexTool = ibst.getIndexationTool();
		this.gatePeakDetection = gatePeakDetection;
		// Maps a peak amplitude onto the short range relative to the reference value, as (32767 /
		// ref) * gain: with ref 10 and gain 2 the factor is 6553.4, so an amplitude of 5 lands
		// exactly on 32767.
		this.shortNormalizationFactor = 32767.0F / gatePeakDetection.getRefSignalValue() * gatePeakDetection.getGain();
		this.gain = gatePeakDetection.getGain();
		this.timeInterval = timeInterval;
		// Decides which accessor index selects the time window in hasNext: the shot number when
		// modeTir is true, the electronic scan number otherwise.
		if(ibst.getNbSequence() > 1 && ibst.getNbTir() == 1) // si l'on a un PA-PA
          modeTir = false;
		else
          modeTir = true;
	}

	boolean valid = true;
	@Override
	public boolean hasNext() throws InterruptedException {
		// Accessors outside the domain, and those without a usable window or peak, are skipped;
		// the loop stops at the first accepted one, leaving it in currentDataAccessor and its peak
		// in data.
		while(iterator.hasNext()) {
			currentDataAccessor = iterator.next();
			
			int incMec = currentDataAccessor.getNumIncMec();
			int balMec = currentDataAccessor.getNumBalMec();
			int balElec = currentDataAccessor.getNumBalElec();
			int numTir = currentDataAccessor.getNumTir();
			if(domainDefinition.isIn(incMec,balMec,balElec,numTir)) {
			  int index = modeTir ? numTir : balElec;	
			  CaptureInterval1D interval1d = null;
			  // An index at or beyond the interval count leaves interval1d null, so that accessor
			  // is skipped rather than failing.
			  if(index < timeInterval.size()) {
				  interval1d = timeInterval.getCaptureInterval1D(index);
			  }
			  if(interval1d != null && !interval1d.isInvalid()) {
				  ISignal signal = currentDataAccessor.getMutableSumSignal();
				  // The signal is wrapped with gain 1, so the detector gets raw amplitudes; the
				  // gain is passed to it separately along with the window bounds narrowed to
				  // float.
				  data = PeakUtils.computePeakData(new CaptureSignal(signal), gatePeakDetection.getModeDetection(), 
						                                     (float)interval1d.getMin(), (float)interval1d.getMax(), gatePeakDetection.getThresholdLevel(), 
						                                     gatePeakDetection.getThresholdType(), gatePeakDetection.getGain(), gatePeakDetection.getRefSignalValue());
				  // A zero value together with an infinite time is treated as no peak found; any
				  // other combination is accepted.
				  if ((data.getValue() != 0) || (!Double.isInfinite(data.getTime()))) {				
				    return true;
				  }				
				}
			  // Stops at once when the rejected accessor was the last one; the loop condition
			  // would give the same false result.
			  if (!iterator.hasNext()) {
                  return false;
			  }
			}
		}
		return false;
	}
	
	 /**
	  * Presents an ISignal as regularly sampled data, with the start time, step and length taken
	  * from the signal and each sample multiplied by gain.
	  */
	 public static class CaptureSignal extends ARegularSignalData {
		//Ibst Signal Data adapter
		final ISignal signal;
		final double gain;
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

	 @Override
	public DataAcquisition next() throws InterruptedException,
			NoSuchElementException {
		// Reads the peak and accessor left by the last successful hasNext; both fields are
		// overwritten on the following hasNext.
		double amplitudeMax = data.getValue();
        double tof = data.getTime();
        // The cast truncates toward zero and the result is clamped to plus or minus 32767: a
        // factor of 6553.4 and an amplitude of 6 give 39320, stored as 32767.
        int iAmp = (int) (shortNormalizationFactor * amplitudeMax);
        if(iAmp > 32767) iAmp = 32767;
        else if (iAmp < -32767) iAmp = -32767;
		next.setAmpAlongRef((short)iAmp);
		// Unlike the short value, this keeps the raw peak scaled only by the gain, with no
		// clamping.
		next.setAmpAlongMax(amplitudeMax * gain);
		next.setTof(tof);
		int numEch_relative = ibst.getNumEch(tof);
		next.setRelativeEchNum(numEch_relative);
		int numEch_reference = ibst.getNumEchInRef(tof);
		next.setNumEchReference(numEch_reference);
		// Flattens the accessor's five indices into a single identifier through the source's
		// indexation tool.
		IBSTIndices indices = new IBSTIndices(currentDataAccessor.getNumIncMec(), currentDataAccessor.getNumBalMec(), currentDataAccessor.getNumBalElec(), currentDataAccessor.getNumTir(), currentDataAccessor.getNumChannel());
		next.setNumId(indexTool.getIndexFromIndices(indices));
		next.numPass = 0;
		next.incr = currentDataAccessor.getPosIncMec();
		next.bal = currentDataAccessor.getPosBalMec();
		next.trajet3D = currentDataAccessor.getRayPath3D();
		// Clears any envelope so that no value from an earlier use of the reused instance
		// survives.
		next.setEnvelop(null);
		return next;
	}


}

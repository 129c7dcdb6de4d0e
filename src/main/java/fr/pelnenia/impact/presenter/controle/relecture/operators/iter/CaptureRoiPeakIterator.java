/*
 * Walks the accessors of an IBST source inside a domain and reads each one's precomputed maximum
 * amplitude and time of flight instead of searching a signal. It accepts the first accessor whose
 * time lies within the source's time range. hasNext fills a reused buffer and keeps the current
 * accessor. next converts them into the one reused DataAcquisition, so it must follow a hasNext
 * that returned true.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civa.util.IInterruptedIterator;
import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessor;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndexationTool;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndices;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.xtools.util.TaskSerializer;

import java.util.NoSuchElementException;

public class CaptureRoiPeakIterator implements IInterruptedIterator<DataAcquisition> {
    private final DataAcquisition next;
	private final IDataAccessorIterator iterator;
	private IDataAccessor currentDataAccessor;
	private final IIBSTSrc ibst;
	private final ICaptureDomainDefinition domainDefinition;
	private final IBSTIndexationTool indexTool;
    /**
     * Buffer reused for every accessor; getAmpMaxTofValue overwrites it, so it is only valid for
     * the current accessor.
     */
    private final MutableAmpMaxTofData data;
    private final double shortNormalizationFactor;
	final double tpsMin;
	final double tpsMax;
	final double gainSoft;

	public CaptureRoiPeakIterator(IIBSTSrc ibst, ICaptureDomainDefinition domainDefinition, ICaptureGatePeakDetection gatePeakDetection) throws InterruptedException {
		this.ibst = ibst;
		this.domainDefinition = domainDefinition;
		this.iterator = ibst.getDataAccessorIterator(domainDefinition, Flags.valueOf(1), ibst.getMaskOnde());
		this.next = new DataAcquisition();
        this.data = new MutableAmpMaxTofData();
		this.indexTool = ibst.getIndexationTool();
		// Short-scale factor (32767 / ref) * gain, used in next to scale the amplitude before
		// clamping.
		this.shortNormalizationFactor = 32767.0F / gatePeakDetection.getRefSignalValue() * gatePeakDetection.getGain();
		this.tpsMin = ibst.getTpsMin();
		this.tpsMax = ibst.getTpsMax();
		this.gainSoft = gatePeakDetection.getGain();
	}

	boolean valid = true;
	@Override
	public boolean hasNext() throws InterruptedException {
		// Interruption is checked once per hasNext call, not for each accessor skipped inside the
		// loop.
		TaskSerializer.checkInterrupt();
		while(iterator.hasNext()) {
			currentDataAccessor = iterator.next();
			
			int incMec = currentDataAccessor.getNumIncMec();
			int balMec = currentDataAccessor.getNumBalMec();
			int balElec = currentDataAccessor.getNumBalElec();
			int numTir = currentDataAccessor.getNumTir();
			if(domainDefinition.isIn(incMec,balMec,balElec,numTir)) {
				currentDataAccessor.getAmpMaxTofValue(data);
				// The bounds are inclusive: a time equal to tpsMin or tpsMax is accepted, while
				// anything outside is skipped.
				if (data.getTof() < tpsMin || data.getTof() > tpsMax) {
					if (!iterator.hasNext())
                          return false;
				} else {
					return true;
				}
			}
		}
		return false;
	}

	 @Override
	public DataAcquisition next() throws InterruptedException,
			NoSuchElementException {
        // Reads the values left in the buffer by the last successful hasNext.
        double amplitudeMax = data.getAmplitudeMax();
        double tof = data.getTof();
        // The cast truncates toward zero and the result is clamped to plus or minus 32767; a
        // factor of 1000 and an amplitude of 40 give 40000, stored as 32767.
        int iAmp = (int) (shortNormalizationFactor * amplitudeMax);
        if(iAmp > 32767) iAmp = 32767;
        else if (iAmp < -32767) iAmp = -32767;
		next.setAmpAlongRef((short)iAmp);
		// Stores the amplitude scaled by the gate gain, with no clamping.
		next.setAmpAlongMax(amplitudeMax * gainSoft);
		next.setTof(tof);
		next.setRelativeEchNum(ibst.getNumEch(tof));
		int numEch_reference = ibst.getNumEchInRef(tof);
		next.setNumEchReference(numEch_reference);
		IBSTIndices indices = new IBSTIndices(currentDataAccessor.getNumIncMec(), currentDataAccessor.getNumBalMec(), currentDataAccessor.getNumBalElec(), currentDataAccessor.getNumTir(), currentDataAccessor.getNumChannel());
		next.setNumId(indexTool.getIndexFromIndices(indices));
		next.numPass = 0;
		next.incr = currentDataAccessor.getPosIncMec();
		next.bal = currentDataAccessor.getPosBalMec();
		next.trajet3D = currentDataAccessor.getRayPath3D();
		next.setEnvelop(null);
		return next;
	}


}

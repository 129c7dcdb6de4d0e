/*
 * Holds a source, a domain, a gain and processing settings, and builds a new
 * CaptureRoiSignalIterator from them on each getDataIterator call.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.pelnenia.civa.util.IInterruptedIterator;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;

/**
 * Accesseur aux signaux Capture d'un domaine
 *
 */
public class CaptureRoiSignalAccessor implements ICaptureRoiSignalAccessor {

	private final IIBSTSrc ibst;
	private final ICaptureDomainDefinition domaineDef;
	private final double gainFinal;
	private final ICaptureProcessingSignal processingSignal;
	
	public CaptureRoiSignalAccessor(IIBSTSrc ibst, ICaptureDomainDefinition domaineDef, Double gain, ICaptureProcessingSignal processingSignal) {
		this.ibst = ibst;
		this.domaineDef = domaineDef;
		// A null, NaN or zero gain becomes 1, so 0 gives 1 while 2.5 and negative values are kept
		// as they are.
		if(gain == null || Double.isNaN(gain) || gain == 0) this.gainFinal = 1;
		else this.gainFinal = gain;
        this.processingSignal = processingSignal;
	}


	@Override
	public IIBSTSrc getIBSTSrc() {
		return this.ibst;
	}

	@Override
	public final IInterruptedIterator<CaptureSignalAcquisition> getDataIterator() throws InterruptedException {
		return buildSignalIterator();
	}
	
	/**
	 * getDataIterator is final, so this method is the hook a subclass overrides to supply a
	 * different iterator.
	 */
	protected IInterruptedIterator<CaptureSignalAcquisition> buildSignalIterator() throws InterruptedException {
		return new CaptureRoiSignalIterator(ibst, domaineDef, gainFinal, processingSignal);
	}

}

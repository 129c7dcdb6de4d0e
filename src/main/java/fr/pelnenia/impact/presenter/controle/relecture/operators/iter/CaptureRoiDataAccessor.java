/*
 * Hands out data iterators over an IBST source for one domain and one gate setting.
 * getDataIterator picks the iterator by iteration type: PEAK builds a CaptureRoiPeakIterator and
 * SIGNAL a CaptureRoiPeakFromSignalIterator, both over the same source, domain and gate detection.
 * A new iterator is built on every call.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.pelnenia.civa.util.IInterruptedIterator;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;

public class CaptureRoiDataAccessor implements ICaptureRoiDataAccessor
{

    private final CaptureTypeIteration typeIteration;
    private final IIBSTSrc ibst;
    private final ICaptureDomainDefinition domaineDef;
    private final ICaptureGatePeakDetection gatePeakDetection;

    public CaptureRoiDataAccessor(CaptureTypeIteration typeIteration, IIBSTSrc ibst, ICaptureDomainDefinition domaineDef, ICaptureGatePeakDetection gatePeakDetection) {
        super();
        this.typeIteration = typeIteration;
        this.ibst = ibst;
        this.domaineDef = domaineDef ;
        this.gatePeakDetection = gatePeakDetection;
    }

    @Override
    public final IInterruptedIterator<DataAcquisition> getDataIterator() throws InterruptedException {

        // The type is compared with ==, so a null typeIteration reaches the else branch and throws
        // UnsupportedOperationException rather than NullPointerException.
        if (typeIteration == CaptureTypeIteration.PEAK) {
            return buildPeakIterator();
        } else if (typeIteration == CaptureTypeIteration.SIGNAL){
            return buildSignalIterator();
        } else
            throw new UnsupportedOperationException("typeIteration");
    }


    /**
     *  Build here your iterator of DataAcquisition
     */
    protected IInterruptedIterator<DataAcquisition> buildSignalIterator() throws InterruptedException {
        // getDataIterator is final, but these two protected builders can be overridden to supply
        // other iterators.
        return new CaptureRoiPeakFromSignalIterator(ibst, domaineDef, gatePeakDetection);
    }

    protected IInterruptedIterator<DataAcquisition> buildPeakIterator() throws InterruptedException {
        return new CaptureRoiPeakIterator(ibst, domaineDef, gatePeakDetection);
    }

    @Override
    public IIBSTSrc getIBSTSrc() {
        return this.ibst;
    }
}

/*
 * Data accessor that builds a peak iterator over the region of interest from the source, domain,
 * gate and time interval it holds. Only the SIGNAL iteration type produces an iterator, and that
 * iterator is a CaptureRoiPeakFromProjectedSignalIterator. Any other type is rejected when an
 * iterator is requested, not when the accessor is built.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.pelnenia.civa.util.IInterruptedIterator;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.privenex.impact.roi.math.CaptureMultiInterval1D;

public class CaptureRoiTrueDataAccessor implements ICaptureRoiDataAccessor {

  private final CaptureTypeIteration typeIteration;
  private final IIBSTSrc ibst;
  private final ICaptureDomainDefinition domaineDef;
  private final ICaptureGatePeakDetection gatePeakDetection;
  private final CaptureMultiInterval1D timeInterval;

  public CaptureRoiTrueDataAccessor(CaptureTypeIteration typeIteration, IIBSTSrc ibst,
      ICaptureDomainDefinition domaineDef, ICaptureGatePeakDetection gatePeakDetection, CaptureMultiInterval1D timeInterval) {
    super();
    this.typeIteration = typeIteration;
    this.ibst = ibst;
    this.domaineDef = domaineDef;
    this.gatePeakDetection = gatePeakDetection;
    this.timeInterval = timeInterval;
  }

  @Override
  public final IInterruptedIterator<DataAcquisition> getDataIterator() throws InterruptedException {
    if (typeIteration == CaptureTypeIteration.SIGNAL) {
      return buildSignalIterator();
    }
    throw new UnsupportedOperationException("typeIteration");
  }

  protected IInterruptedIterator<DataAcquisition> buildSignalIterator() throws InterruptedException {
    return new CaptureRoiPeakFromProjectedSignalIterator(ibst, domaineDef, gatePeakDetection, timeInterval);
  }

  @Override
  public IIBSTSrc getIBSTSrc() {
    return ibst;
  }

}

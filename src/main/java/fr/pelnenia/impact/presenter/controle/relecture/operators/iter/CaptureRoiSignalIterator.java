/*
 * Walks the acquisitions that the source's data-accessor iterator yields, keeps only those inside
 * the capture domain, and turns each one into a CaptureSignalAcquisition. hasNext does the
 * filtering and signal processing, and next fills in the indices, positions and ray paths from the
 * same current accessor. A ray path copy is also expressed in the control frame. One acquisition
 * object is filled on every step, so a caller that keeps a result must copy it with cloneSignal.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civa.util.IInterruptedIterator;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessor;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndexationTool;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndices;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;

import java.util.NoSuchElementException;

public class CaptureRoiSignalIterator implements IInterruptedIterator<CaptureSignalAcquisition> {

  /**
   * Single instance overwritten on each step and returned by every next call; results are only
   * valid until the following hasNext.
   */
  private final CaptureSignalAcquisition next;
  private final IDataAccessorIterator it;
  /**
   * Current accessor, set by hasNext and read by next, so next must follow a successful hasNext.
   */
  private IDataAccessor cda;
  private final ICaptureDomainDefinition domaineDef;
  private final IBSTIndexationTool indexTool;
  private final double gain;
  private final double dt;
  private final ICaptureProcessingSignal processingSignal;

  final IIBSTSrc ibst;

  public CaptureRoiSignalIterator(IIBSTSrc ibst, ICaptureDomainDefinition domaineDef, double gain,
      ICaptureProcessingSignal processingSignal) throws InterruptedException {
    super();
    this.ibst = ibst;
    this.domaineDef = domaineDef;
    // Création de l'itérateur
    it = ibst.getDataAccessorIterator(domaineDef, Flags.valueOf(2), ibst.getMaskOnde());
    next = new CaptureSignalAcquisition();
    indexTool = ibst.getIndexationTool();
    this.gain = gain;
    dt = ibst.getDt();
    this.processingSignal = processingSignal;
  }

  boolean valid = true;

  @Override
  public boolean hasNext() throws InterruptedException {
    while (it.hasNext()) {
      cda = it.next();
      int incMec = cda.getNumIncMec();
      int balMec = cda.getNumBalMec();
      int balElec = cda.getNumBalElec();
      int numTir = cda.getNumTir();
      if (domaineDef.isIn(incMec, balMec, balElec, numTir)) {
        final ISignal signal = cda.getMutableSumSignal();
        next.signal = processingSignal.processing(signal, gain);
        return true;
      }
    }
    return false;
  }

  @Override
  public CaptureSignalAcquisition next() throws InterruptedException, NoSuchElementException {
    IBSTIndices indices = new IBSTIndices(cda.getNumIncMec(), cda.getNumBalMec(), cda.getNumBalElec(), cda.getNumTir(),
        cda.getNumChannel());
    next.i = cda.getNumIncMec();
    next.b = cda.getNumBalMec();
    next.s = cda.getNumBalElec();
    next.t = cda.getNumTir();
    next.c = cda.getNumChannel();
    next.numId = indexTool.getIndexFromIndices(indices);

    next.incr = cda.getPosIncMec();
    next.bal = cda.getPosBalMec();
    next.rayPath3D = cda.getRayPath3D();
    final Repere3D repere = Repere3D.fromArray(ibst.getRepereControle(cda.getNumIncMec(), cda.getNumBalMec()));
    // The trajectory array is cloned so that the accessor's own ray path stays in the global
    // frame, and the points are moved into the control frame with the inverse of the control
    // frame, read as consecutive xyz triples.
    final double[] localTrajectories = cda.getRayPath3D().trajectoires.clone();
    Transformation3D.repereInv(repere).applyOnPoints(localTrajectories, 0, localTrajectories.length / 3, 3);

    // Replaces every second coordinate with the mechanical position, for example indices 1, 4 and
    // 7 for a 9-value array holding three points.
    for (int k = 1; k < localTrajectories.length; k += 3) {
      localTrajectories[k] = cda.getPosBalMec();
    }
    next.rayPath3DRepereControl = new RayPath3D(localTrajectories, cda.getRayPath3D().tps.clone());
    next.dt = dt;
    return next;
  }

}

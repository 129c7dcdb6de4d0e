/*
 * Mutable holder for one acquisition, with its loop indices, flat identifier, positions, ray
 * paths, processed signal and time step. Its fields are public, and iterators fill it in place.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.m2m.capture.review.data.standard.ISignalData;

public class CaptureSignalAcquisition {

  public int i;
  public int b;
  public int s;
  public int t;
  public int c;
  public long numId;

  public double incr;
  public double bal;
  public RayPath3D rayPath3D;
  public RayPath3D rayPath3DRepereControl;

  public ISignalData signal;

  public double dt;

  /**
   * Shallow copy: the integer and double fields are duplicated, but both ray paths and the signal
   * are shared with the original.
   */
  public CaptureSignalAcquisition cloneSignal() {
    final CaptureSignalAcquisition out = new CaptureSignalAcquisition();
    out.i = this.i;
    out.b = this.b;
    out.s = this.s;
    out.t = this.t;
    out.c = this.c;
    out.numId = this.numId;

    out.incr = this.incr;
    out.bal = this.bal;
    out.rayPath3D = this.rayPath3D;
    out.rayPath3DRepereControl = this.rayPath3DRepereControl;

    out.signal = this.signal;
    out.dt = this.dt;
    return out;
  }

}

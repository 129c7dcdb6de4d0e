/*
 * Computes a read-only depth, as a Double, for the current sample of the ech cursor along the
 * current 3D ray path. It listens to the source, the ray path and the sample cursor. Source
 * changes cancel the value. Post-processing converts the sample number to a time with the source
 * and passes it to ComputeDepth. The value is null when there is no sample or the computed depth
 * is NaN.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.common.algo.ComputeDepth;
import fr.pelnenia.visudck.us.ibst.data.IRayPath3DNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

import java.beans.PropertyChangeEvent;

public final class DepthNode extends ValueNode<Double> {

  private final IInstanceNode<IIBSTSrc> srcNode;

  private final IRayPath3DNode rayPath3DNode;

  private final IIntegerNode echNode;

  public DepthNode(IInstanceNode<IIBSTSrc> srcNode,
                   IRayPath3DNode rayPath3DNode,
                   IIntegerNode echNode) {
    this.srcNode = srcNode;
    this.rayPath3DNode = rayPath3DNode;
    this.echNode = echNode;

    listenTo(srcNode);
    listenTo(rayPath3DNode);
    listenTo(echNode);
    // Starts cancelled, so the first transaction computes a value instead of exposing an unset
    // one.
    cancelInstance();
  }

  /**
   * Unlike the pseudo-sequence nodes, every event, including the three handled source events,
   * still reaches the base handler. The evt argument is dereferenced without a null check.
   */
  @Override
  protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
    Object src = evt.getSource();
    String prop = evt.getPropertyName();

    if (src == srcNode) {
      if (prop == "GridChange") {
        cancelInstance();
      } else if (prop == "SignalDataChange") {
        cancelInstance();
      } else if (prop == "RayPathChange") {
        cancelInstance();
      }
    }

    super.handlePropertyChangeEvent(evt);
  }

  /**
   * The depth is only ever derived; callers cannot set it.
   */
  @Override
  public boolean isSettable() {
    return  false;
  }

  /**
   * Geometry is treated as cylindrical only when the source reports a finite cylinder radius.
   * isExternal is always true here. The depth reference comes from the source's user bounds.
   */
  @Override
  protected void postProcessTransaction()
      throws UnavailableValueException, InterruptedException {
    IIBSTSrc src = srcNode.getInstance();
    RayPath3D rayPath3D = rayPath3DNode.getValue();
    double depthRef = src.getUserBoundsReference().getDepthRef();
    double geomCylRadius = src.getGeomCylRadius();
    boolean isCylindric = Double.isFinite(geomCylRadius);
    boolean isExternal = true;

    // With no sample selected, the value becomes null instead of a depth. A NaN depth from
    // ComputeDepth is also published as null.
    if (echNode.getValue() != null) {
      double t_relative = src.getTps(echNode.getValue());
      float depth = ComputeDepth.compute(rayPath3D, t_relative, isCylindric, isExternal, depthRef);

      if (!Float.isNaN(depth)) {
        changeCurrentValue((double) depth);
      } else {
        changeCurrentValue(null);
      }
    } else {
      changeCurrentValue(null);
    }
  }
}

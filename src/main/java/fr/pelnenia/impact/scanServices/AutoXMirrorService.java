/*
 * Keeps the scan view's horizontal mirroring in step with an orientation value. An invalidation
 * trigger depends only on the orientation node and is vetoed while that node holds null. When it
 * fires, it reads the four matrix nodes of the scan transform and the local transform of the
 * view's coordinate context. It acts only if the scan transform is not itself a horizontal mirror.
 * It then calls xMirror when an orientation outside 0 to 180 meets an unmirrored local transform,
 * or an orientation inside that range meets a mirrored one. Uninstalling removes the trigger's
 * dependencies.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.visudck.core.ui.serv.ITransformationService;

import java.awt.geom.AffineTransform;

public class AutoXMirrorService extends ScanService {

  /**
   * Fetched once from the owner's scan view in the constructor; every xMirror request goes through
   * it.
   */
  protected final ITransformationService serviceCivaSupport;

  private final AMultiInvalidationTrigger orientationTrigger;

  public AutoXMirrorService(final IScanLayeredPane owner,
      final ScanTransformNode scanTransformNode,
      final IRONode<Double> orientationNode,
      final IActivity activity) {
    super(owner);
    this.serviceCivaSupport = owner.getScanView().getServiceComponent(
        ITransformationService.class);

    this.orientationTrigger = new AMultiInvalidationTrigger(activity) {
      @Override
      public boolean vetoOnInvalidation() {
        // Vetoes while the orientation is null, because invalidated unboxes that value into a
        // primitive double.
        return orientationNode.getValue() == null;
      }

      @Override
      protected void invalidated() {
        // The coordinate context is read through the owner's scan view, so nothing can be done
        // once either is gone.
        if ((AutoXMirrorService.this.getOwner() == null)
            || (AutoXMirrorService.this.getOwner().getScanView() == null)) {
          return;
        }
        final INode<Double> m11Node = scanTransformNode.getM11Node();
        final INode<Double> m12Node = scanTransformNode.getM12Node();
        final INode<Double> m21Node = scanTransformNode.getM21Node();
        final INode<Double> m22Node = scanTransformNode.getM22Node();
        final CoordContext coordContext = AutoXMirrorService.this.getOwner().getScanView().getCoordContextNode().getValue();
        AffineTransform localTransform;
        // Without a coordinate context, a new identity AffineTransform is tested instead.
        if (coordContext != null) {
          localTransform = coordContext.getLocalTransform();
        } else {
          localTransform = new AffineTransform();
        }
        final double orientation = orientationNode.getValue();
        // The four values are passed in row order m11, m12, m21, m22, matching scaleX, shearX,
        // shearY, scaleY of the local transform below.
        if (!TransformService.isHorizontalMirror(m11Node.getValue(),
            m12Node.getValue(),
            m21Node.getValue(),
            m22Node.getValue())) {
          // For example, 270 or -10 lands here, and a mirror is requested only if the local
          // transform is not already mirrored. A NaN orientation matches neither branch, so
          // nothing happens.
          if (orientation > 180 || orientation < 0) {
            if (!TransformService.isHorizontalMirror(localTransform.getScaleX(),
                localTransform.getShearX(),
                localTransform.getShearY(),
                localTransform.getScaleY())) {
              AutoXMirrorService.this.serviceCivaSupport.xMirror();
            }
          } else if (orientation <= 180 && orientation >= 0) {
            if (TransformService.isHorizontalMirror(localTransform.getScaleX(),
                localTransform.getShearX(),
                localTransform.getShearY(),
                localTransform.getScaleY())) {
              AutoXMirrorService.this.serviceCivaSupport.xMirror();
            }
          }
        }
      }
    };
    // The orientation node is the sole dependency, and update is called right after it is
    // registered, still inside the constructor.
    this.orientationTrigger.addDependencies(new INodeBinding[]{orientationNode});
    this.orientationTrigger.update(activity);
  }

  @Override
  protected void uninstallInternal() {
    // After this, orientation changes no longer reach the trigger.
    this.orientationTrigger.removeAllDependencies();
  }

  @Override
  public EnumServiceType getEnumServiceType() {
    return EnumServiceType.Transform;
  }
}

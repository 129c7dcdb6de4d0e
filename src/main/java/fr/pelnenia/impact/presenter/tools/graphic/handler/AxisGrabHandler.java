/*
 * Moves an axis node by dragging. grab records the axis value and the grab position's parameter
 * along it. Each drag translates that recorded axis so its recorded point lands on the cursor, and
 * release clears the record.
 */
package fr.pelnenia.impact.presenter.tools.graphic.handler;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.xtools.geom.g2d.Droite2d;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.geom.AffineTransform;

/**
 * Grab handler used to move an axis
 *
 */
public class AxisGrabHandler implements IGrObjGrabHandler {

  private final INode<Droite2d> axisNode;
  private final IRONode<Boolean> enableNode;

  /**
   * Set only between grab and release; drag depends on it, so drag must follow a grab.
   */
  private Droite2d axisCapture = null;
  private double alphaCapture = Double.NaN;

  /**
   * Build an axis grab handler
   * 
   * @param axisNode indexable axis node
   */
  public AxisGrabHandler(INode<Droite2d> axisNode, IRONode<Boolean> enableNode) {
    this.axisNode = axisNode;
    this.enableNode = enableNode;
  }

  @Override
  public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
    // The modifiers are ignored, so the enable node alone decides whether grabbing starts.
    return enableNode.getValue();
  }

  @Override
  public void grab(Point2d pos, AffineTransform transform) {
    axisCapture = axisNode.getValue();
    // Storing a parameter along the axis lets drag find the same grabbed point on the captured
    // axis.
    alphaCapture = axisCapture.getPosition(pos);
  }

  @Override
  public void drag(Point2d pos) {
    // Compute the translation to apply to axis
    Vector2d translation = new Vector2d(axisCapture.getPointAt(alphaCapture), pos);

    // Translate the axis captured by translation vector
    axisNode.setValue(axisCapture.getTransformed(AffineTransform.getTranslateInstance(translation.getX(), translation.getY())));
  }

  @Override
  public void release() {
    // Clearing both fields makes a later drag without a fresh grab fail instead of reusing a stale
    // capture.
    axisCapture = null;
    alphaCapture = Double.NaN;
  }

}

package fr.pelnenia.impact.presenter.tools.graphic.handler;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.geom.AffineTransform;

/**
 * Grab handler used to move a point
 *
 */
public class PointGrabHandler implements IGrObjGrabHandler {

  private final INode<Point2d> pointNode;
  private final IRONode<Boolean> enableNode;

  /**
   * Build a point grab handler
   * 
   * @param pointNode the point node
   */
  public PointGrabHandler(INode<Point2d> pointNode, IRONode<Boolean> enableNode) {
    // The node is set straight to the cursor position, so the point jumps under the cursor instead
    // of keeping its offset.
    this.pointNode = pointNode;
    this.enableNode = enableNode;
  }

  @Override
  public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
    return enableNode.getValue();
  }

  /**
   * No state to capture: drag needs only the current position.
   */
  @Override
  public void grab(Point2d pos, AffineTransform transform) {
    // nothing to do
  }

  @Override
  public void drag(Point2d pos) {
    pointNode.setValue(pos);
  }

  @Override
  public void release() {
    // nothing to do
  }

}

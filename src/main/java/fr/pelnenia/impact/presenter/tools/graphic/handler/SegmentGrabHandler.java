/*
 * Moves a segment node by dragging. grab captures the segment and the grab position's parameter
 * from getAplhaPos. Each drag translates that captured segment so the point rebuilt from the
 * parameter follows the cursor, and release clears the capture.
 */
package fr.pelnenia.impact.presenter.tools.graphic.handler;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Segment2d;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.geom.AffineTransform;

/**
 * Grab handler used to move a segment
 *
 */
public class SegmentGrabHandler implements IGrObjGrabHandler {

  private final INode<Segment2d> segmentNode;
  private final IRONode<Boolean> enableNode;

  /**
   * Holds the segment value from grab until release; drag reads it, so a grab must come first.
   */
  private Segment2d segmentCapture = null;
  private double alphaCapture = Double.NaN;

  /**
   * Build a segment grab handler
   * 
   * @param segmentNode the segment Node
   */
  public SegmentGrabHandler(INode<Segment2d> segmentNode, IRONode<Boolean> enableNode) {
    this.segmentNode = segmentNode;
    this.enableNode = enableNode;
  }

  @Override
  public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
    // The modifiers are not consulted; only the enable node controls grabbing.
    return enableNode.getValue();
  }

  @Override
  public void grab(Point2d pos, AffineTransform transform) {
    segmentCapture = segmentNode.getValue();
    alphaCapture = segmentCapture.getAplhaPos(pos);
  }

  @Override
  public void drag(Point2d pos) {
    // The barycentre is taken with weight 1 - alphaCapture, rebuilding the grabbed point from the
    // captured parameter. The translation is measured from the captured segment, so drags never
    // compound.
    Vector2d translation = new Vector2d(segmentCapture.getBarycentre(1 - alphaCapture), pos);
    segmentNode.setValue(segmentCapture.getTranslated(translation));
  }

  @Override
  public void release() {
    // Resetting to null and NaN drops the capture so the next grab starts fresh.
    segmentCapture = null;
    alphaCapture = Double.NaN;
  }

}

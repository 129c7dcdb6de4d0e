/*
 * A grab handler that never accepts grabs: it reports grabbing as disabled and throws on grab,
 * drag and release.
 */
package fr.pelnenia.impact.presenter.tools.graphic.handler;

import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.geom.AffineTransform;

/**
 * A grab handler that do nothing
 *
 */
public class VoidGrabHandler implements IGrObjGrabHandler {

  @Override
  public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
    // Always false, so a caller that checks this never starts a grab, and the throwing methods
    // below stay unreached.
    return false;
  }

  @Override
  public void grab(Point2d pos, AffineTransform transform) {
    // Each grab step throws because no grab can legitimately begin on this handler.
    throw new UnsupportedOperationException();
  }

  @Override
  public void drag(Point2d pos) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void release() {
    throw new UnsupportedOperationException();
  }
}

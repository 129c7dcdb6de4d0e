/*
 * A click handler that never accepts clicks: it reports clicking as disabled and refuses any
 * click.
 */
package fr.pelnenia.impact.presenter.tools.graphic.handler;

import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjClickHandler;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.geom.AffineTransform;

/**
 * A click handler that does nothing
 *
 */
public class VoidClickHandler implements IGrObjClickHandler {
  @Override
  public boolean isClickEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
    // Always false, so callers that check this first never reach click.
    return false;
  }

  @Override
  public void click(Point2d pos, AffineTransform transform) {
    // Reached only if a caller ignores isClickEnabled.
    throw new UnsupportedOperationException();
  }
}

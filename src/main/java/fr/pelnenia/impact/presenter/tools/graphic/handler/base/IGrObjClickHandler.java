/*
 * Contract for a graphic object that reacts to clicks: isClickEnabled gates on the capture
 * modifiers, and click receives the location and transform.
 */
package fr.pelnenia.impact.presenter.tools.graphic.handler.base;

import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.geom.AffineTransform;

public interface IGrObjClickHandler {
    boolean isClickEnabled(CaptureModifiersUtil.ICaptureModifiers ctx);

    void click(Point2d location, AffineTransform curvilinearTransform);
}

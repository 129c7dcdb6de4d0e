/*
 * Contract for a grabbable graphic object: isGrabEnabled takes the capture modifiers, grab gets a
 * location and transform, drag only a location, and release nothing.
 */
package fr.pelnenia.impact.presenter.tools.graphic.handler.base;

import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.geom.AffineTransform;

public interface IGrObjGrabHandler {
    boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers ctx);
    void grab(Point2d location, AffineTransform curvilinearTransform);
    void drag(Point2d location);
    void release();
}

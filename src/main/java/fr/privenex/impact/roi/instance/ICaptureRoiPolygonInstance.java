/*
 * Describes a polygon ROI through its polygon list, its start and end points, and a settable hook
 * that changes the interval the ROI uses.
 */
package fr.privenex.impact.roi.instance;

import fr.pelnenia.xtools.geom.g2d.Polygon;
import fr.privenex.impact.roi.math.CaptureInterval2D;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.util.List;

public interface ICaptureRoiPolygonInstance extends ICaptureRoiInstance {
    List<Polygon> getPolygons();

    CapturePoint2D getPoint2dStart();

    CapturePoint2D getPoint2dEnd();

    ICaptureRoiPolygonSettable getPolygonSettable();

    interface ICaptureRoiPolygonSettable {
        void changeIntervalTime(CaptureInterval2D captureInterval2D);
    }

    /**
     * Shared hook implementation that rejects every change by throwing
     * UnsupportedOperationException.
     */
    ICaptureRoiPolygonSettable EMPTY = new ICaptureRoiPolygonSettable() {
        @Override
        public void changeIntervalTime(final CaptureInterval2D captureInterval2D) {
            throw new UnsupportedOperationException();
        }

    };
}

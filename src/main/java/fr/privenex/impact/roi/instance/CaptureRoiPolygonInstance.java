/*
 * Polygon-type ROI instance holding a list of polygons, start and end points and a settable. Its
 * bounding box is the union of the polygons' bounds, with the center at the box's middle.
 * buildEmpty uses an empty list, invalid points and the EMPTY settable. intersection adds nothing
 * to the caller's list.
 */
package fr.privenex.impact.roi.instance;

import fr.pelnenia.xtools.geom.g2d.Polygon;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.privenex.impact.roi.CaptureBoundingBox;
import fr.privenex.impact.roi.CaptureTypeRoi;
import fr.privenex.impact.roi.ICaptureBoundingBox;
import fr.privenex.impact.roi.math.CaptureInterval2D;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.util.ArrayList;
import java.util.List;

public class CaptureRoiPolygonInstance extends ACaptureRoiInstance implements ICaptureRoiPolygonInstance {

    static public ICaptureRoiPolygonInstance buildEmpty(){
        return build( new ArrayList<>(), CapturePoint2D.buildInvalid(),CapturePoint2D.buildInvalid(), EMPTY );
    }

    static public ICaptureRoiPolygonInstance build(List<Polygon> polygons, CapturePoint2D capturePoint2DStart, CapturePoint2D capturePoint2DEnd, ICaptureRoiPolygonInstance.ICaptureRoiPolygonSettable settable ){

        // With an empty polygon list the extremes stay infinite, so for buildEmpty the half sizes
        // are negative infinity. The center then works out as NaN, and the box is built from the
        // infinities. A null list throws on iteration.
        double xmin = Double.POSITIVE_INFINITY;
        double ymin = Double.POSITIVE_INFINITY;
        double xmax = Double.NEGATIVE_INFINITY;;
        double ymax = Double.NEGATIVE_INFINITY;;

        for( Polygon polygon : polygons){
            RectangularArea rec = polygon.getBounds();

            if( rec.getXmin() < xmin ) xmin = rec.getXmin();
            if( rec.getYmin() < ymin ) ymin = rec.getYmin();
            if( rec.getXmax() > xmax ) xmax = rec.getXmax();
            if( rec.getYmax() > ymax ) ymax = rec.getYmax();
        }
        // For example, bounds (0,0)-(4,2) and (3,1)-(8,6) give the box (0,0)-(8,6), half sizes 4
        // and 3, and the center (4,3).
        double haflWidth = (xmax-xmin) / 2.0;
        double haflHeight = (ymax-ymin) / 2.0;

        CapturePoint2D capturePoint2D = new CapturePoint2D( xmin + haflWidth, ymin + haflHeight );

        return new CaptureRoiPolygonInstance(capturePoint2D,polygons, capturePoint2DStart, capturePoint2DEnd, CaptureBoundingBox.build(xmin,ymin,xmax,ymax), settable);
    }

    private final List<Polygon> polygons;

    private final CapturePoint2D point2DStart;

    private final CapturePoint2D point2DEnd;

    private final ICaptureBoundingBox boundingBox;

    private final ICaptureRoiPolygonSettable polygonSettable;

    /**
     * The constructor is private, so instances come only from build and buildEmpty.
     */
    private CaptureRoiPolygonInstance(CapturePoint2D point2d, List<Polygon> polygons, CapturePoint2D point2DStart, CapturePoint2D point2DEnd, ICaptureBoundingBox boundingBox, ICaptureRoiPolygonSettable polygonSettable )
    {
        super(point2d);
        // The polygon list is kept as given, and getPolygons returns that same list.
        this.polygons = polygons;
        this.point2DStart = point2DStart;
        this.point2DEnd = point2DEnd;
        this.boundingBox = boundingBox;
        this.polygonSettable = polygonSettable;
    }

    @Override
    public ICaptureRoiPolygonSettable getPolygonSettable() {
        return this.polygonSettable;
    }

    @Override
    public CapturePoint2D getPoint2dStart() {
        return this.point2DStart;
    }

    @Override
    public CapturePoint2D getPoint2dEnd() {
        return this.point2DEnd;
    }

    @Override
    public List<Polygon> getPolygons() {
        return this.polygons;
    }

    @Override
    public CaptureTypeRoi getTypeRoi() {
        return CaptureTypeRoi.Polygon;
    }

    @Override
    public ICaptureBoundingBox getBoundingBox() {
        return this.boundingBox;
    }

    @Override
    public List<CapturePoint2D> intersection(CaptureInterval2D interval2d, List<CapturePoint2D> list) {
        // Adds no points and returns the caller's list as given.
        return list;
    }

}

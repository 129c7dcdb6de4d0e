/*
 * Groups segment ROI instances into one Segment-type instance whose bounding box covers every
 * segment and whose center is the middle of that box. build scans each segment's box for the
 * extreme coordinates; a null or empty list yields the default instance, with its center at the
 * origin, no segments and the default box. intersection lets each segment add its hits to one
 * shared list, and iteration walks the segments in list order.
 */
package fr.privenex.impact.roi.instance;

import fr.privenex.impact.roi.CaptureBoundingBox;
import fr.privenex.impact.roi.CaptureTypeRoi;
import fr.privenex.impact.roi.ICaptureBoundingBox;
import fr.privenex.impact.roi.math.CaptureInterval2D;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CaptureRoiMultiSegmentInstance extends ACaptureRoiInstance implements ICaptureRoiMultiSegmentInstance {

    static public ICaptureRoiMultiSegmentInstance buildDefault(){
        return new CaptureRoiMultiSegmentInstance(new CapturePoint2D(0,0), Collections.<ICaptureRoiSegmentInstance>emptyList(), CaptureBoundingBox.buildDefault() );
    }

    static public ICaptureRoiMultiSegmentInstance build( List<ICaptureRoiSegmentInstance> segInstances ){
        if(segInstances!=null && segInstances.isEmpty()==false){
            // Starting at the opposite infinities lets the first segment's box set all four
            // extremes.
            double xmin = Double.POSITIVE_INFINITY;
            double ymin = Double.POSITIVE_INFINITY;
            double xmax = Double.NEGATIVE_INFINITY;;
            double ymax = Double.NEGATIVE_INFINITY;;

            for( ICaptureRoiSegmentInstance seg : segInstances){
                ICaptureBoundingBox captureBoundingBox = seg.getBoundingBox();
                if( captureBoundingBox.getXMin() < xmin ) xmin = captureBoundingBox.getXMin();
                if( captureBoundingBox.getYMin() < ymin ) ymin = captureBoundingBox.getYMin();
                if( captureBoundingBox.getXMax() > xmax ) xmax = captureBoundingBox.getXMax();
                if( captureBoundingBox.getYMax() > ymax ) ymax = captureBoundingBox.getYMax();
            }

            // For example, boxes spanning x 0..4, y 1..3 and x 2..10, y -1..2 give xmin 0, xmax
            // 10, ymin -1 and ymax 3. That makes the half sizes 5 and 2 and the center (5,1).
            double halfX = Math.abs(xmax-xmin)/2.0;
            double halfY = Math.abs(ymax-ymin)/2.0;
            return new CaptureRoiMultiSegmentInstance(new CapturePoint2D(xmin+halfX,ymin+halfY), segInstances,
                    CaptureBoundingBox.build(Math.min(xmin,xmax),Math.min(ymin,ymax),Math.max(xmin,xmax),Math.max(ymin,ymax)));
        }
        return buildDefault();
    }

    private final List<ICaptureRoiSegmentInstance> segInstances;

    private final ICaptureBoundingBox boundingBox;

    public CaptureRoiMultiSegmentInstance(CapturePoint2D point2d, List<ICaptureRoiSegmentInstance> segInstances, ICaptureBoundingBox boundingBox) {
        super(point2d);
        // The list is stored as given, and getInstances and iterator expose that same list.
        this.segInstances = segInstances;

        this.boundingBox = boundingBox;
    }

    @Override
    public CaptureTypeRoi getTypeRoi() {
        return CaptureTypeRoi.Segment;
    }

    @Override
    public ICaptureBoundingBox getBoundingBox() {
        return boundingBox;
    }

    @Override
    public List<CapturePoint2D> intersection(CaptureInterval2D interval2d, List<CapturePoint2D> list) {
        // Hits accumulate in the caller's list; each segment's return value is ignored, so
        // segments must add to the list in place.
        for (ICaptureRoiSegmentInstance segInstance : this.segInstances) {
            segInstance.intersection(interval2d, list);
        }
        return list;
    }

    @Override
    public Iterator<ICaptureRoiSegmentInstance> iterator() {
        return segInstances.iterator();
    }

    @Override
    public List<ICaptureRoiSegmentInstance> getInstances() {
        return this.segInstances;
    }

}

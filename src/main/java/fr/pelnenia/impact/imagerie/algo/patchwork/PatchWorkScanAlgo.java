/*
 * Renders a patchwork scan into an 8-bit indexed-color image in two passes. preBuildAlgo walks
 * each image row and, for each patch from the accessor, finds the columns the patch spans. It
 * stores on each pixel that passes the patch's shot and time limits a PatchCoord holding a
 * fractional shot coordinate, the time at the pixel center and the time span over its corners.
 * buildAlgo then reads that shared PixelGrid and samples the one or two shots around each
 * coordinate over that span. It keeps the largest magnitude per pixel and maps it to a palette
 * index, so preBuildAlgo must fill the grid before buildAlgo runs.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImageGeneric;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessor;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.util.LinkedList;
import java.util.List;

public class PatchWorkScanAlgo extends AAlgoImageGeneric<IPatchWorkAccessor> {
    // constants
    private static final double EPSILON = 1.0e-6;
    // project attributes
    private PixelGrid pixelGrid;
    // constructor
    public PatchWorkScanAlgo(int nbBuffers, IAccessorFactory<IPatchWorkAccessor> accessorFactory, boolean autoBuildAlgoResult) {
        super(nbBuffers, accessorFactory, autoBuildAlgoResult);
    }
    // override AAlgoImageGeneric
    @Override
    protected BufferedImage initImageResultIntern(int w, int h, IPatchWorkAccessor accessor) {
        // Pixels hold indices into the accessor's color model; buildAlgo writes 0, 4, 5 or a value
        // in 6 to 255.
        return ImageFactory.createByteIndexedImage(w, h, accessor.getIndexColorModel());
    }

    @Override
    protected void preBuildAlgo(IPatchWorkAccessor accessor) throws InterruptedException {
        int width = getCoordContext().getDevDrawWidth();
        int height = getCoordContext().getDevDrawHeight();
        // The previous grid's per-pixel lists are emptied before the grid is replaced.
        if(pixelGrid != null) {
            pixelGrid.clear();
        }
        pixelGrid = new PixelGrid(width, height);
        AffineTransform localTransform = getCoordContext().getLocalTransform();
        // No shear means each image row maps to a single user y, so a row is a horizontal line in
        // user space.
        boolean horizontal = (localTransform.getShearX() == 0.0 && localTransform.getShearY() == 0.0);
        // Zero scale terms mean a quarter-turn: image rows map to a single user x and image
        // columns to user y; any other transform throws below.
        boolean vertical = (localTransform.getScaleX() == 0.0 && localTransform.getScaleY() == 0.0);
        Point2D imgPoint = new Point2D.Double(), userPoint = new Point2D.Double();
        Rectangle2D imgRect = new Rectangle2D.Double(), userRect = new Rectangle2D.Double();
        for(int j=0; j<height; j++) {
            for(PatchData patchData : accessor.getPatchList()) {
                int imin, imax;
                if(horizontal) {
                    // With no shear every column of row j gives the same user y, so column 0 is
                    // enough.
                    imgPoint.setLocation(0.0, j);
                    getCoordContext().getDraw2UserImageTransform().transform(imgPoint, userPoint);
                    double y = userPoint.getY();
                    double xmin = patchData.computeXMin(y);
                    // A non-finite bound means the patch does not cross this y, so the patch is
                    // skipped for this row only.
                    if(!Double.isFinite(xmin)) {
                        continue;
                    }
                    userPoint.setLocation(xmin, y);
                    getCoordContext().getUser2DrawImageTransform().transform(userPoint, imgPoint);
                    int ixmin = (int) Math.round(imgPoint.getX());
                    double xmax = patchData.computeXMax(y);
                    if(!Double.isFinite(xmax)) {
                        continue;
                    }
                    userPoint.setLocation(xmax, y);
                    getCoordContext().getUser2DrawImageTransform().transform(userPoint, imgPoint);
                    int ixmax = (int) Math.round(imgPoint.getX());
                    // Bounds are ordered because the transform may flip x, then clamped so that a
                    // span wholly left of the image becomes 0..-1 and one wholly right becomes
                    // width..width-1, both empty loops; e.g. ixmin=-5, ixmax=3 gives 0..3.
                    imin = MathUtil.clamp(Math.min(ixmin, ixmax), 0, width);
                    imax = MathUtil.clamp(Math.max(ixmin, ixmax), -1, width-1);
                } else if(vertical) {
                    imgPoint.setLocation(0.0, j);
                    getCoordContext().getDraw2UserImageTransform().transform(imgPoint, userPoint);
                    double x = userPoint.getX();
                    double ymin = patchData.computeYMin(x);
                    if(!Double.isFinite(ymin)) {
                        continue;
                    }
                    userPoint.setLocation(x, ymin);
                    getCoordContext().getUser2DrawImageTransform().transform(userPoint, imgPoint);
                    // After the quarter-turn, user y lands on image x, hence getX here and the
                    // clamp against width.
                    int iymin = (int) Math.round(imgPoint.getX());
                    double ymax = patchData.computeYMax(x);
                    if(!Double.isFinite(ymax)) {
                        continue;
                    }
                    userPoint.setLocation(x, ymax);
                    getCoordContext().getUser2DrawImageTransform().transform(userPoint, imgPoint);
                    int iymax = (int) Math.round(imgPoint.getX());
                    imin = MathUtil.clamp(Math.min(iymin, iymax), 0, width);
                    imax = MathUtil.clamp(Math.max(iymin, iymax), -1, width - 1);
                } else {
                    throw new UnsupportedOperationException();
                }
                // Each column in the clamped span is still tested against the patch's shot and
                // time limits before it is recorded.
                for(int i=imin; i<=imax; i++) {
                    // pixel rectangle
                    imgRect.setRect(i-0.5, j-0.5, 1.0, 1.0);
                    // The unit square centered on the integer pixel position is mapped to user
                    // space; its center and corners supply the times used below.
                    transformRectangle(imgRect, userRect, getCoordContext().getDraw2UserImageTransform());
                    // compute shot position
                    double shotAlpha = patchData.computeShotAlpha(userRect.getCenterX(), userRect.getCenterY());
                    // Drops pixels whose center lies beyond the patch's two shots along the shot
                    // direction.
                    if(shotAlpha < -EPSILON || shotAlpha > (1.0 + EPSILON)) {
                        continue;
                    }
                    // compute time at pixel center
                    double time = patchData.computeTime(userRect.getCenterX(), userRect.getCenterY());
                    // interpolate min/max allowed time at the shot position
                    double tmin = (1.0-shotAlpha)*patchData.getT1min() + shotAlpha*patchData.getT2min();
                    double tmax = (1.0-shotAlpha)*patchData.getT1max() + shotAlpha*patchData.getT2max();
                    if(time < tmin || time > tmax) {
                        continue;
                    }
                    // compute time in pixel corners
                    double t1 = patchData.computeTime(userRect.getMinX(), userRect.getMinY());
                    double t2 = patchData.computeTime(userRect.getMaxX(), userRect.getMinY());
                    double t3 = patchData.computeTime(userRect.getMaxX(), userRect.getMaxY());
                    double t4 = patchData.computeTime(userRect.getMinX(), userRect.getMaxY());
                    // This corner time range becomes the window searched for samples in buildAlgo,
                    // so a pixel across a steep time gradient covers more samples.
                    double minTime = MathUtil.min(t1, t2, t3, t4);
                    double maxTime = MathUtil.max(t1, t2, t3, t4);
                    // update grid of pixel
                    Pixel pixel = pixelGrid.getPixel(i, j);
                    // Cells are created lazily, so pixels no patch reaches stay null and are later
                    // written as index 0.
                    if(pixel == null) {
                        pixel = pixelGrid.createPixel(i, j);
                    }
                    //dShotIndex = shotIndex2 - shotIndex1 + 1
                    //dShotCoord = shotIndex1 + alpha*(shotIndex2-shotIndex1)
                    //           = shotIndex1 + alpha*(dShotIndex-1)
                    //           = (1 - alpha)*shotIndex1 + alpha*shotIndex2
                    double shotIndex1 = patchData.getShotIndex1();
                    double shotIndex2 = patchData.getShotIndex2();
                    // E.g. shot indices 4 and 6 with alpha 0.25 give 4.5; overlapping patches each
                    // append their own entry to the same pixel.
                    double shotCoord = shotIndex1 + shotAlpha*(shotIndex2 - shotIndex1);
                    pixel.addPatchCoord(new PatchCoord(shotCoord, minTime, maxTime, time));
                }
            }
        }
    }

    /**
     * For each pixel, the largest magnitude over all its patch entries is kept, divided by the
     * reference amplitude and turned into a palette index. The image is walked with its own width
     * and height against the grid built from the draw size, and an image larger than the grid
     * makes getPixel throw.
     */
    @Override
    public ImageResult buildAlgo(ImageResult result, IPatchWorkAccessor accessor) {
        // prepare
        int width = result.getImage().getWidth();
        int height = result.getImage().getHeight();
        DataBuffer dataBuffer = result.getImage().getRaster().getDataBuffer();
        // Only byte-backed rasters are written; any other data type throws.
        if(dataBuffer.getDataType() == DataBuffer.TYPE_BYTE) {
            byte[] pix = ((DataBufferByte) dataBuffer).getData();
            // for each image pixel
            for(int i=0; i<width; i++) {
                for(int j=0; j<height; j++) {
                    Pixel pixel = pixelGrid.getPixel(i, j);
                    if(pixel == null) {
                        // Index 0 marks pixels no patch covers; the buffer is addressed row-major
                        // with width as the row stride.
                        pix[i+j*width] = (byte) 0;
                    } else {
                        float maxValue = 0.0f;
                        int patchCount = pixel.getPatchCoordList().size();
                        for(int patchIndex=0; patchIndex<patchCount; patchIndex++) {
                            PatchCoord patchCoord = pixel.getPatchCoordList().get(patchIndex);
                            // get the shots surrounding the shot coordinate
                            int firstShotId = accessor.getShotIds().get(0);
                            int lastShotId = accessor.getShotIds().get(accessor.getShotIds().size()-1);
                            int shotIndex1 = Math.max(firstShotId, (int) Math.floor(patchCoord.getShotCoord()));
                            int shotIndex2 = Math.min(lastShotId, (int) Math.ceil(patchCoord.getShotCoord()));
                            if(shotIndex1 == shotIndex2) {
                                float startTime = (float) patchCoord.getStartTime();
                                float endTime = (float) patchCoord.getEndTime();
                                float time = (float) patchCoord.getTime();
                                ISignalData signal = accessor.getSignal(shotIndex1);
                                // A shot without samples skips only this patch entry; if every
                                // entry is skipped the pixel keeps magnitude 0 and still goes
                                // through the thresholds.
                                if(signal.getSamples().isEmpty()) {
                                    continue;
                                }
                                // Samples inside the pixel's corner time range contribute their
                                // peak absolute value.
                                List<ISampleData> samples = signal.limit(startTime, endTime).getSamples();
                                float value;
                                if(!samples.isEmpty()) {
                                    value = 0.0f;
                                    for(int sampleIndex=0, sampleCount = samples.size(); sampleIndex<sampleCount; sampleIndex++) {
                                        ISampleData sample = samples.get(sampleIndex);
                                        value = Math.max(value, Math.abs(sample.getValue()));
                                    }
                                } else {
                                    // With no sample in the window, the neighbors before startTime
                                    // and after endTime are blended at the center time using
                                    // linear-interpolation weights that sum to 1, e.g. time1 0,
                                    // time2 10 and time 3 give 0.7 for value1 and 0.3 for value2.
                                    ISampleData sample1 = signal.getPreviousSample(startTime);
                                    float value1 = Math.abs(sample1.getValue());
                                    float time1 = sample1.getTime();
                                    ISampleData sample2 = signal.getNextSample(endTime);
                                    float value2 = Math.abs(sample2.getValue());
                                    float time2 = sample2.getTime();
                                    value = accessor.getMagFilter().filter2(
                                            (time-time2)/(time1-time2),
                                            (time-time1)/(time2-time1),
                                            value1, value2);
                                }
                                maxValue = Math.max(maxValue, value);

                            } else {
                                //pshot = shotIndex1 + alpha*(shotIndex2-shotIndex1)
                                float alpha = (float) (patchCoord.getShotCoord()-shotIndex1);
                                float startTime = (float) patchCoord.getStartTime();
                                float endTime = (float) patchCoord.getEndTime();
                                float time = (float) patchCoord.getTime();
                                ISignalData signal;
                                List<ISampleData> samples;
                                float value;
                                // shot 1
                                signal = accessor.getSignal(shotIndex1);
                                // Either shot lacking samples drops the whole entry, not just that
                                // shot's share.
                                if(signal.getSamples().isEmpty()) {
                                    continue;
                                }
                                samples = signal.limit(startTime, endTime).getSamples();
                                float value1;
                                if(!samples.isEmpty()) {
                                    value = 0.0f;
                                    for(int sampleIndex=0, sampleCount = samples.size(); sampleIndex<sampleCount; sampleIndex++) {
                                        ISampleData sample = samples.get(sampleIndex);
                                        value = Math.max(value, Math.abs(sample.getValue()));
                                    }
                                    value1 = value;
                                } else {
                                    // Same neighbor blend as the single-shot case, applied to shot
                                    // 1 and repeated below for shot 2.
                                    ISampleData sample11 = signal.getPreviousSample(startTime);
                                    float value11 = Math.abs(sample11.getValue());
                                    float time11 = sample11.getTime();
                                    ISampleData sample12 = signal.getNextSample(endTime);
                                    float value12 = Math.abs(sample12.getValue());
                                    float time12 = sample12.getTime();
                                    value1 = accessor.getMagFilter().filter2(
                                            (time-time12)/(time11-time12),
                                            (time-time11)/(time12-time11),
                                            value11, value12);
                                }
                                // shot 2
                                signal = accessor.getSignal(shotIndex2);
                                if(signal.getSamples().isEmpty()) {
                                    continue;
                                }
                                samples = signal.limit(startTime, endTime).getSamples();
                                float value2;
                                if(!samples.isEmpty()) {
                                    value = 0.0f;
                                    for(int sampleIndex=0, sampleCount = samples.size(); sampleIndex<sampleCount; sampleIndex++) {
                                        ISampleData sample = samples.get(sampleIndex);
                                        value = Math.max(value, Math.abs(sample.getValue()));
                                    }
                                    value2 = value;
                                } else {
                                    ISampleData sample21 = signal.getPreviousSample(startTime);
                                    float value21 = Math.abs(sample21.getValue());
                                    float time21 = sample21.getTime();
                                    ISampleData sample22 = signal.getNextSample(endTime);
                                    float value22 = Math.abs(sample22.getValue());
                                    float time22 = sample22.getTime();
                                    value2 = accessor.getMagFilter().filter2(
                                            (time-time22)/(time21-time22),
                                            (time-time21)/(time22-time21),
                                            value21, value22);
                                }
                                // The two shot magnitudes are blended by distance in shot space,
                                // e.g. alpha 0.25 weights shot 1 by 0.75 and shot 2 by 0.25.
                                value = accessor.getMagFilter().filter2(1.0f-alpha, alpha, value1, value2);
                                maxValue = Math.max(maxValue, value);
                            }
                        }
                        // set magnitude
                        float min = accessor.getMinColorThreshold();
                        float max = accessor.getMaxColorThreshold();
                        float data = (float) (maxValue / accessor.getAmpRef());
                        int colorIndex;
                        // Below the lower threshold gives index 4, above the upper gives 5, and
                        // the range between spreads over 6..255; e.g. min 0, max 1 and data 0.5
                        // give (int)124.5 + 6 = 130, and data equal to max gives 255.
                        if(data < min) {
                            colorIndex = 4;
                        } else if(data > max) {
                            colorIndex = 5;
                        } else {
                            colorIndex = (int) ((data - min)/(max-min)*249f)+6;
                        }
                        // Indices above 127 become negative bytes, but DataBufferByte reads its
                        // elements back as unsigned.
                        pix[i+j*width] = (byte) (colorIndex & 0xFF);
                    }
                }
            }

        } else {
            throw new UnsupportedOperationException();
        }
        return result;
    }

    @Override
    protected void releaseResourcesInternal() {

    }

    // inner classes
    private static class PixelGrid {
        // attribute
        private final int width;
        private final int height;
        /**
         * Row-major cells at j*width+i, null where no patch reached.
         */
        private final Pixel[] grid;
        // constructor
        public PixelGrid(int width, int height) {
            this.width = width;
            this.height = height;
            this.grid = new Pixel[width*height];
        }
        // methods
        public Pixel createPixel(int i, int j) {
            // Replaces any existing cell, so callers check getPixel first to keep earlier entries.
            int index = j*width + i;
            return grid[index] = new Pixel();
        }
        public Pixel getPixel(int i, int j) {
            int index = j*width + i;
            // The bound check covers the flat index only.
            if(index<0 || index>=grid.length) {
                throw new UnsupportedOperationException();
            }
            return grid[index];
        }
        public void clear() {
            // Empties each cell's list and nulls the cell, leaving the grid ready for reuse.
            for(int index=0; index<width*height; index++) {
                if(grid[index] != null) {
                    grid[index].clear();
                    grid[index] = null;
                }
            }
        }

    }

    private static class Pixel {
        // attribute
        private final List<PatchCoord> patchCoordList;
        // constructor
        public Pixel() {
            // One entry per patch that covered the pixel, in the patch order of preBuildAlgo.
            patchCoordList = new LinkedList<>();
        }
        // methods
        public void addPatchCoord(PatchCoord patchCoord) {
            patchCoordList.add(patchCoord);
        }
        public List<PatchCoord> getPatchCoordList() {
            return patchCoordList;
        }
        public void clear() {
            patchCoordList.clear();
        }
    }

    private static class PatchCoord {
        // attributes
        private final double shotCoord; // continuous coordinate in shot index space
        /**
         * startTime and endTime are the smallest and largest times at the pixel corners, and time
         * is the value at the pixel center.
         */
        private final double startTime;
        private final double endTime;
        private final double time;
        // constructor
        public PatchCoord(double shotCoord, double startTime, double endTime, double time) {
            this.shotCoord = shotCoord;
            this.startTime = startTime;
            this.endTime = endTime;
            this.time = time;
        }
        // methods
        public double getShotCoord() {
            return shotCoord;
        }

        public double getStartTime() {
            return startTime;
        }

        public double getEndTime() {
            return endTime;
        }

        public double getTime() {
            return time;
        }

    }

}

/*
 * Renders a grid of sampled values, read from the accessor's image rows, into an 8-bit indexed
 * image laid over a rectangle. preBuildAlgo fills the shared pixelGrid: for each draw pixel it
 * maps the pixel's square into user-image coordinates, then into the rectangle's normalized (u,v)
 * space. Pixels whose center falls outside that space get no entry. buildAlgo reads the grid
 * filled by preBuildAlgo. For each entry it either interpolates with the accessor's magnification
 * filter or takes the largest absolute sample the footprint covers. It then turns that value into
 * a palette index.
 */
package fr.pelnenia.impact.imagerie.algo.rectangle;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImageGeneric;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleAccessor;
import fr.m2m.capture.review.data.tfm.IPixelData;
import fr.m2m.capture.review.data.tfm.IRowData;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;

public class RectangleScanAlgo extends AAlgoImageGeneric<IRectangleAccessor>
{

    /**
     * Immutable footprint of one draw pixel in the rectangle's normalized space: the [startU,endU]
     * and [startV,endV] ranges come from the four corners and are clamped to [0,1], while u and v
     * are the center's coordinates, already checked to lie in [0,1] before construction.
     */
    private static class Pixel
    {
        private final double startU;
        private final double endU;
        private final double u;
        private final double startV;
        private final double endV;
        private final double v;

        public Pixel(double startU, double endU, double u, double startV, double endV, double v)
        {
            this.startU=startU;
            this.endU=endU;
            this.u=u;

            this.startV=startV;
            this.endV=endV;
            this.v=v;
        }

        public double getStartU()
        {
            return startU;
        }

        public double getEndU()
        {
            return endU;
        }

        public double getU()
        {
            return u;
        }

        public double getStartV()
        {
            return startV;
        }

        public double getEndV()
        {
            return endV;
        }

        public double getV()
        {
            return v;
        }
    }

    /**
     * Row-major store with one slot per draw pixel at index j*width+i, so with width 100 pixel
     * (3,2) sits at 203; a null slot marks a pixel outside the rectangle.
     */
    private static class PixelGrid
    {
        private final int width;
        private final int height;
        private final Pixel[] grid;

        public PixelGrid(int width, int height)
        {

            this.width=width;
            this.height=height;
            this.grid=new Pixel[width*height];
        }

        public Pixel setPixel(int i, int j, Pixel pixel)
        {
            int index=j*width+i;
            grid[index]=pixel;
            return pixel;
        }

        public Pixel getPixel(int i, int j)
        {
            int index=j*width+i;
            return grid[index];
        }

        public void clear()
        {
            for (int index=0; index<width*height; index++)
                if (grid[index]!=null)
                    grid[index]=null;
        }
    }

    /**
     * Replaced by preBuildAlgo on each call and read by buildAlgo; it is null until preBuildAlgo
     * has run once.
     */
    private PixelGrid pixelGrid;

    public RectangleScanAlgo(int nbBuffers, IAccessorFactory<IRectangleAccessor> accessorFactory, boolean autoBuildAlgoResult)
    {
        super(nbBuffers, accessorFactory, autoBuildAlgoResult);
    }

    @Override
    protected BufferedImage initImageResultIntern(int w, int h, IRectangleAccessor accessor)
    {
        // The palette comes from the accessor and matches the color indices that buildAlgo writes
        // into the byte raster.
        return ImageFactory.createByteIndexedImage(w, h, accessor.getIndexColorModel());
    }

    @Override
    protected void preBuildAlgo(IRectangleAccessor accessor) throws InterruptedException
    {
        // The grid is sized to the device draw area of the coordinate context, one slot per draw
        // pixel.
        int width=getCoordContext().getDevDrawWidth();
        int height=getCoordContext().getDevDrawHeight();

        if(pixelGrid!=null)
            pixelGrid.clear();

        pixelGrid=new PixelGrid(width, height);
        // Without an image every slot stays null, and no footprints are computed.
        if(accessor.getImage()!=null)
        {
            Rectangle2D imgRect=new Rectangle2D.Double();
            Rectangle2D userRect=new Rectangle2D.Double();

            for (int i=0; i<width; i++)
                for (int j=0; j<height; j++)
                {
                    // réupération des 4 coins du pixel dans les coordonnées userImage
                    imgRect.setRect(i-0.5, j-0.5, 1, 1);
                    // The unit square centered on draw pixel (i,j) is mapped into user-image
                    // coordinates; the min/max of userRect then give the four corners used below.
                    transformRectangle(imgRect, userRect, getCoordContext().getDraw2UserImageTransform());

                    // Calcul de la position du point central dans les coordonnées normalisées du rectangle et discard si hors
                    double u=accessor.getRectangle().computeU(userRect.getCenterX(), userRect.getCenterY());
                    // A pixel whose center lies outside the rectangle on either axis keeps a null
                    // slot.
                    if(u<0 || u>1)
                        continue;

                    double v=accessor.getRectangle().computeV(userRect.getCenterX(), userRect.getCenterY());
                    if(v<0 || v>1)
                        continue;

                    // Calcul des coins du pixel dans les coordonnées normalisées du rectangle
                    double u1=accessor.getRectangle().computeU(userRect.getMinX(), userRect.getMinY());
                    double u2=accessor.getRectangle().computeU(userRect.getMaxX(), userRect.getMinY());
                    double u3=accessor.getRectangle().computeU(userRect.getMaxX(), userRect.getMaxY());
                    double u4=accessor.getRectangle().computeU(userRect.getMinX(), userRect.getMaxY());
                    // Corners can fall outside the rectangle even when the center is inside, hence
                    // the clamp; taking min and max over all four corners gives the range whatever
                    // order computeU returns them in.
                    double minU=MathUtil.clamp(MathUtil.min(u1, u2, u3, u4), 0d, 1d);
                    double maxU=MathUtil.clamp(MathUtil.max(u1, u2, u3, u4), 0d, 1d);

                    double v1=accessor.getRectangle().computeV(userRect.getMinX(), userRect.getMinY());
                    double v2=accessor.getRectangle().computeV(userRect.getMaxX(), userRect.getMinY());
                    double v3=accessor.getRectangle().computeV(userRect.getMaxX(), userRect.getMaxY());
                    double v4=accessor.getRectangle().computeV(userRect.getMinX(), userRect.getMaxY());
                    double minV=MathUtil.clamp(MathUtil.min(v1, v2, v3, v4), 0d, 1d);
                    double maxV=MathUtil.clamp(MathUtil.max(v1, v2, v3, v4), 0d, 1d);

                    pixelGrid.setPixel(i, j, new Pixel(minU, maxU, u, minV, maxV, v));
                }
        }
    }

    @Override
    public ImageResult buildAlgo(ImageResult result, IRectangleAccessor accessor)
    {
        int width=result.getImage().getWidth();
        int height=result.getImage().getHeight();

        DataBuffer dataBuffer=result.getImage().getRaster().getDataBuffer();

        // Only byte-backed rasters are written; any other buffer type throws
        // UnsupportedOperationException.
        if (dataBuffer.getDataType()==DataBuffer.TYPE_BYTE)
        {
            byte pix[]=((DataBufferByte)dataBuffer).getData();

            if(accessor.getImage()!=null)
            {
                for (int i=0; i<width; i++)
                    for (int j=0; j<height; j++)
                    {
                        Pixel pixel=pixelGrid.getPixel(i, j);
                        if(pixel!=null)
                        {
                            // Normalized coordinates are scaled by count-1 so that 0 maps to the
                            // first sample and 1 to the last.
                            int rowCount=accessor.getImage().getRows().size();
                            int columnCount=accessor.getImage().getColumns().size();

                            // ceil/floor keep only the sample indices lying inside the footprint:
                            // with 11 columns, startU 0.25 and endU 0.45 give 2.5→3 and 4.5→4, so
                            // columns 3..4 are covered.
                            int startColumnIndex=(int)Math.ceil(pixel.getStartU()*(columnCount-1));
                            int endColumnIndex=(int)Math.floor(pixel.getEndU()*(columnCount-1));
                            int startRowIndex=(int)Math.ceil(pixel.getStartV()*(rowCount-1));
                            int endRowIndex=(int)Math.floor(pixel.getEndV()*(rowCount-1));
                            // A negative span means no sample falls inside the footprint on that
                            // axis: with 11 columns, 0.32..0.38 gives start 4 and end 3. That axis
                            // is then interpolated from the center coordinate instead.
                            boolean uMag=endColumnIndex-startColumnIndex<0;
                            boolean vMag=endRowIndex-startRowIndex<0;

                            float value;
                            // When both axes fall between samples, the four neighbors around the
                            // center are combined by filter4.
                            if(uMag && vMag)
                            {
                                // filtre "Magnification" calculé sur 4 valeurs
                                float columnIndex=(float)(pixel.getU()*(columnCount-1));
                                int previousColumnIndex=(int)Math.floor(columnIndex);
                                int nextColumnIndex=(int)Math.ceil(columnIndex);

                                float rowIndex=(float)(pixel.getV()*(rowCount-1));
                                int previousRowIndex=(int)Math.floor(rowIndex);
                                int nextRowIndex=(int)Math.ceil(rowIndex);

                                // pour l'interpolation linéaire
                                float au1=nextColumnIndex-columnIndex;
                                // For columnIndex 3.25 the neighbors are 3 and 4, with au1 0.75
                                // and au2 0.25; the v weights follow the same rule.
                                float au2=columnIndex-previousColumnIndex;
                                float av1=nextRowIndex-rowIndex;
                                float av2=rowIndex-previousRowIndex;

                                // Samples are taken as absolute values, so the sign of the data
                                // never affects the color.
                                float value11=java.lang.Math.abs(accessor.getImage().getRows().get(previousRowIndex).getPixels().get(previousColumnIndex).getValue());
                                float value12=java.lang.Math.abs(accessor.getImage().getRows().get(previousRowIndex).getPixels().get(nextColumnIndex).getValue());
                                float value21=java.lang.Math.abs(accessor.getImage().getRows().get(nextRowIndex).getPixels().get(previousColumnIndex).getValue());
                                float value22=java.lang.Math.abs(accessor.getImage().getRows().get(nextRowIndex).getPixels().get(nextColumnIndex).getValue());

                                value=accessor.getMagFilter().filter4(av1, av2, au1, au2, value11, value12, value21, value22);
                            }
                            else if(uMag)
                            {
                                // filtre "Magnification" calculé sur 2 valeurs
                                float columnIndex=(float)(pixel.getU()*(columnCount-1));
                                int previousColumnIndex=(int)Math.floor(columnIndex);
                                int nextColumnIndex=(int)Math.ceil(columnIndex);
                                float au1=nextColumnIndex-columnIndex;
                                float au2=columnIndex-previousColumnIndex;

                                float maxValue=0;
                                // For each covered row, the two neighboring columns around the
                                // center are filtered along u, and the largest result over those
                                // rows is kept.
                                for (int rowIndex=startRowIndex; rowIndex<=endRowIndex; rowIndex++)
                                {
                                    float value1=java.lang.Math.abs(accessor.getImage().getRows().get(rowIndex).getPixels().get(previousColumnIndex).getValue());
                                    float value2=java.lang.Math.abs(accessor.getImage().getRows().get(rowIndex).getPixels().get(nextColumnIndex).getValue());

                                    maxValue=java.lang.Math.max(maxValue, accessor.getMagFilter().filter2(au1, au2, value1, value2));
                                }
                                value=maxValue;
                            }
                            else if(vMag)
                            {
                                // filtre "Magnification" calculé sur 2 valeurs
                                float rowIndex=(float)(pixel.getV()*(rowCount-1));
                                int previousRowIndex=(int)Math.floor(rowIndex);
                                int nextRowIndex=(int)Math.ceil(rowIndex);
                                float av1=nextRowIndex-rowIndex;
                                float av2=rowIndex-previousRowIndex;

                                float maxValue=0;
                                // Mirror of the u case: for each covered column, the two
                                // neighboring rows around the center are filtered, and the largest
                                // result is kept.
                                for (int columnIndex=startColumnIndex; columnIndex<=endColumnIndex; columnIndex++)
                                {
                                    float value1=java.lang.Math.abs(accessor.getImage().getRows().get(previousRowIndex).getPixels().get(columnIndex).getValue());
                                    float value2=java.lang.Math.abs(accessor.getImage().getRows().get(nextRowIndex).getPixels().get(columnIndex).getValue());

                                    maxValue=java.lang.Math.max(maxValue, accessor.getMagFilter().filter2(av1, av2, value1, value2));
                                }
                                value=maxValue;
                            }
                            else
                            {
                                // Starting from 0 is enough because every sample is taken as an
                                // absolute value; the result is the peak over all covered samples.
                                float maxValue=0;
                                for (int rowIndex=startRowIndex; rowIndex<=endRowIndex; rowIndex++)
                                    for (int columnIndex=startColumnIndex; columnIndex<=endColumnIndex; columnIndex++)
                                        maxValue=java.lang.Math.max(maxValue, java.lang.Math.abs(accessor.getImage().getRows().get(rowIndex).getPixels().get(columnIndex).getValue()));

                                value=maxValue;
                            }


                            // --------------------------------------------------------------
                            // --- Coloration
                            // --------------------------------------------------------------
                            float min=accessor.getMinColorThreshold();
                            float max=accessor.getMaxColorThreshold();

                            // The value is divided by the accessor's amplitude reference before
                            // the thresholds are compared, so min and max are in those relative
                            // units.
                            float data=(float)(value/accessor.getAmpRef());
                            int colorIndex;
                            // Index 4 is below min and 5 is above max; in range maps to 6..255,
                            // e.g. min 0, max 1, data 0.5 gives 6+124=130. Pixels with a null slot
                            // are written as 0.
                            if(data<min)
                                colorIndex=4;
                            else if(data>max)
                                colorIndex=5;
                            else
                                colorIndex=6+(int)(((data-min)/(max-min))*249);

                            // --------------------------------------------------------------

                            pix[i+j*width]=(byte)(colorIndex&0xFF);
                        }
                        else
                            pix[i+j*width]=0;
                    }
            }
        }
        else
            throw new java.lang.UnsupportedOperationException();

        return result;
    }

    @Override
    protected void releaseResourcesInternal()
    {}

}

package fr.pelnenia.impact.imagerie.algo.saturation;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.imagerie.algo.ascan.AlgoAScan;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.xtools.geom.g2d.Vector2d;
import fr.m2m.capture.collection.list.BooleanList;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.util.Arrays;

/**
 * Draws the A-scan, then overlays a half-transparent bar, 10 pixels high, showing which samples in
 * the visible range are saturated.
 */
public class AlgoSaturationStatusBar extends AlgoAScan {

    public final int SATURATION_STATUS_BAR_HEIGHT=10; // en pixels.
    private BufferedImage bimgSat;
    private IndexColorModel colorModel;
    
    public AlgoSaturationStatusBar(int nbBuffers, IAccessorFactory<IAScanAccessor> accessorFactory, boolean autoBuildAlgoResult) {
        super(nbBuffers, accessorFactory, autoBuildAlgoResult);
    }

    @Override
    protected BufferedImage initImageResultIntern(int w, int h, IAScanAccessor accessor) {
        // The bar spans the drawn width when the time axis is horizontal, otherwise the drawn
        // height.
        boolean horiz = isHorizontal();
        if (horiz) 
            bimgSat=ImageFactory.createByteIndexedImage(w, SATURATION_STATUS_BAR_HEIGHT, getIndexColorModel());
        else
            bimgSat=ImageFactory.createByteIndexedImage(h, SATURATION_STATUS_BAR_HEIGHT, getIndexColorModel());
        return super.initImageResultIntern(w, h, accessor);
    }

    private IndexColorModel getIndexColorModel() {
        // Palette indices: 0 is grey (cleared), 1 is green (no saturation), 2 is red (saturated).
        if (colorModel==null) {
            // gris, vert, rouge.
            colorModel=new IndexColorModel(8, 3,
                    new byte[] {127,0,(byte)255}, 
                    new byte[] {127,(byte)255,0}, 
                    new byte[] {127,0,0});
        }
        return colorModel;
    }

    @Override
    public ImageResult buildAlgo(ImageResult result, IAScanAccessor accessor) {
        super.buildAlgo(result, accessor);
        // Only the first row is computed; the later rows are copied from it below.
        int nbPix=bimgSat.getWidth();
        // réguler le flux d'accès à l'accessor ?
        DataBufferByte dbb = (DataBufferByte)bimgSat.getRaster().getDataBuffer();
        byte[] values=dbb.getData();
        
        BooleanList saturation=accessor.getSaturationSampleFlags();
        // si l'accesseur ne contient AUCUN échantillon, la barre est effacée.
        if (saturation.isEmpty())
            Arrays.fill(values, (byte)0); // effacé.
        else {
            // index sur les bits de saturation contenus par l'accessor.
            double minEch=(getCoordContext().getXmin()-accessor.getStartTime())/accessor.getTimePeriod();
            double maxEch=(getCoordContext().getXmax()-accessor.getStartTime())/accessor.getTimePeriod();
            int rangeBitMin=(int)minEch; // bit 0, de 1er échantillon dans le terminal.
            int rangeBitMax=(int)Math.floor(maxEch); // itèm: dernier échantillon dans le terminal.
            int rangeBitCount=rangeBitMax-rangeBitMin+1;
            // A range that begins before the first sample or is empty is drawn all grey.
            if (rangeBitMin<0 || rangeBitMin>rangeBitMax) {
                LogSettings.printLnCond("Saturation: Context", "[rangeBitMin="+rangeBitMin+";rangeBitMax="+rangeBitMax+"] => sampleCount="+saturation.size());
                
                // pas d'échantillon pour le contexte par défaut du tir;
                Arrays.fill(values, (byte)0); // effacé.
            } else {
            
                LogSettings.resetCond("Saturation: Context");

                // effacé et fond de non saturation.
                Arrays.fill(values, (byte)1); // effacé.
                if (nbPix<=rangeBitCount) {
                    // sous-échantillonnage.
                    downScaling(saturation, rangeBitMin, rangeBitCount, values, nbPix);
                } else {
                    // sur-échantillonnage.
                    upScaling(saturation, rangeBitMin, rangeBitCount, values, nbPix);
                }
                // Copies row 0 into each other row of the bar.
                for (int h=1; h<bimgSat.getHeight(); h++)
                    System.arraycopy(values, 0, values, h*nbPix, nbPix);
            }
        }
        Graphics2D g2d=result.getImage().createGraphics();
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
        // Scales into device units, applies the local transform, then scales back with width and
        // height swapped, so the bar follows the view's orientation.
        g2d.transform(new AffineTransform(getCoordContext().getDevDrawWidth(), 0, 0, getCoordContext().getDevDrawHeight(), 0, 0));
        g2d.transform(getCoordContext().getLocalTransform());
        g2d.transform(new AffineTransform(1.0/getCoordContext().getDevDrawHeight(), 0, 0, 1.0/getCoordContext().getDevDrawWidth(), 0, 0));
        
        // Places the bar against the far edge of the drawing, minus its height.
        g2d.transform(new AffineTransform(1,0,0,1, 0, getCoordContext().getDevDrawWidth()-SATURATION_STATUS_BAR_HEIGHT));
        g2d.drawImage(bimgSat, 0, 0, null);
        g2d.dispose();
        
        return result;
    }


    /**
     * Each pixel covers bitPerVal samples and turns red if any sample in its window is set.
     * Example: 1000 samples over 400 pixels gives 2.5 samples per pixel.
     */
    private void downScaling(BooleanList saturation, int bitFirst, int bitCount, byte[] values, int valCount) {
        double bitPerVal=((double)bitCount)/valCount;
        double bitMinIdx=bitFirst;
        double bitMaxIdx=bitMinIdx+bitPerVal;
        // un bit de saturation est inséré dès l'intersection avec le promier bit ?
        // TODO : evaluer les inconvénients de cette technique au regard du peroformance de l'algorithme, 
        // 1) peu de bits contenant un 1 parmis de légèrement-plus de bits contenant des 0 
        // -> légère surestimation de la sataration.
        // 2) plusieurs bits contenant un 1, parmis des légèrement-moins de bits contenant des 0 ou des 1
        // -> légère sous-estimation de la saturation.
        // TODO : évaluer la proportion de 1 contre 0.
        for (int iVal=0; iVal<valCount; iVal++) {
            int iBitMinIdx=(int)bitMinIdx;
            // The upper bound is rounded and inclusive, so neighbouring windows can overlap by a
            // sample.
            int iBitMaxIdx=(int)(bitMaxIdx+0.5); // arrondi le + proche.
        
            boolean state=false;
            // The size check stops the scan at the end of the flags when the view goes past the
            // last sample.
            for (int i=iBitMinIdx; i<=iBitMaxIdx && i<saturation.size(); i++) {
                state=saturation.get(i);
                if (state)
                    break;
            }
            
            // Pixel 0 never turns red.
            if (state && iVal>0)
                values[iVal]=2; // rouge
            
            // TODO:
            // 1) déterminer la fréquence relative, en fonctions desd variables
            //     'bitPerVal', 'bitMinIdx', 'bitMaxIdx', 'iVal'
            // 2) arrondir à la valeur la plus proche, . 
            // ex: 1.8 -> 2
            bitMinIdx=bitFirst+bitPerVal*iVal;
            bitMaxIdx=bitFirst+bitPerVal*(iVal+1);
        }
    }

    /**
     * Each sample covers pixPerBit pixels. Example: 50 samples over 400 pixels gives 8 pixels per
     * sample.
     */
    private void upScaling(BooleanList saturation, int bitFirst, int bitCount, byte[] values, int nbPix) {
        double pixPerBit=((double)nbPix)/bitCount;
        double pixMinIdx=0;
        double pixMaxIdx=pixPerBit;

        // The fill stops at nbPix-1, so the last pixel keeps the value set by the caller.
        Arrays.fill(values, 0, nbPix-1, (byte)1); // effacé.
        
        boolean state=false;
        for (int iBit=bitFirst; iBit<bitFirst+bitCount&&iBit<saturation.size(); iBit++) {
            state=saturation.get(iBit);
            
            int iPixMinIdx=(int)pixMinIdx;
            // The rounded end is exclusive in Arrays.fill, so a red run is drawn from the floor of
            // the start up to the rounded end.
            int iPixMaxIdx=(int)(pixMaxIdx+0.5); // arrondi le + proche.

            // numération en pix image.
            if (state) 
                Arrays.fill(values, iPixMinIdx, iPixMaxIdx, (byte)2); // rouge.

            // Each window begins where the last one ended, so the windows leave no gaps.
            pixMinIdx=pixMaxIdx;
            pixMaxIdx+=pixPerBit;

        }
    }

    private boolean isHorizontal() {
        CoordContext ctx_ro=getCoordContext();
        
        AffineTransform transformCache=new AffineTransform();

        double ymax=ctx_ro.getYmax();
        double ymin=ctx_ro.getYmin();

        Vector2d axey=(new Vector2d(0, ymax-ymin)).getTransformed(ctx_ro.getUser2DrawTransform(transformCache));
        // The axis counts as horizontal when the user Y axis maps to a positive drawing Y.
        return axey.getY()>0;
    }

}

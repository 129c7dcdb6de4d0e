/*
 * Supplies the profile points of a live source, and the reflection transforms for plate, external
 * cylinder and tee weld geometries. The points are fetched from the source once, in the given
 * coordinate system, and kept for later calls. The main profile gets an identity transform.
 */
package fr.pelnenia.impact.imagerie.vue.common;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;

import java.awt.geom.AffineTransform;

public class ImpactProfilCaoAccessor implements ImpactProfilCao.IAccessor {

    private final IIBSTSrc src;
    private final CoordSystemImm coord;
    private final Geometrie geometrie;

    private double[][] points=null;

    public ImpactProfilCaoAccessor(IIBSTSrc src, CoordSystemImm coordSystem, Geometrie geometrie){
        this.src=src;
        coord=coordSystem;
        this.geometrie=geometrie;
    }

    /**
     * The first call reads the profile from the source, and later calls return the same array, so
     * a different coordinate system needs a new accessor.
     */
    public double[][] getPoints(IDataProgress dp) throws InterruptedException {
        if(points==null){
            points=src.getProfilPiece(coord);
        }
        return points;
    }

    @Override
    public AffineTransform getScanTransform() throws InterruptedException {
        return new AffineTransform();
    }

    @Override
    public AffineTransform getReflectionTransform(int nb) throws InterruptedException {
        return getReflectionTransform(geometrie, nb);
    }

    /**
     * Even indices mirror and odd indices shift, stacking copies of the wall thickness l. Even nb
     * maps y to (nb+2)l - y, so nb=0 mirrors about y=l and sends [0,l] to [l,2l]. Odd nb maps y to
     * y+(nb+1)l, so nb=1 sends [0,l] to [2l,3l], and nb=2 mirrors it onto [3l,4l].
     */
    public static AffineTransform getReflectionTransform(Geometrie geometrie, int nb){
        if(geometrie instanceof Parallelepipede){
            final Parallelepipede parallelepipede = (Parallelepipede)geometrie;
            final double l=parallelepipede.getEpaisseur();           
            if(nb%2==0){
                AffineTransform transform=new AffineTransform();
                transform.translate(0, l);
                transform.scale(1,-1);
                transform.translate(0, -(nb+1)*l);   
                return transform;
            }else{
                AffineTransform transform=new AffineTransform();
                transform.translate(0, (nb+1)*l); 
                return transform;
            }
        }else if(geometrie instanceof CylindreExterne){
            CylindreExterne cylindreExterne=(CylindreExterne)geometrie;
            final double R=cylindreExterne.getRayonExterne();
            final double l=cylindreExterne.getEpaisseur();
            if(nb%2==0){
                AffineTransform transform=new AffineTransform();
                transform.translate(0, -R);
                transform.translate(0, l);
                transform.scale(1,-1);
                transform.translate(0, -(nb+1)*l);
                transform.translate(0, -R);
                return transform;
            }else{
                AffineTransform transform=new AffineTransform();
                transform.translate(0, -R);
                transform.translate(0, (nb+1)*l);
                transform.translate(0, R);
                return transform;
            }
        } else if(geometrie instanceof PieceTeeWeld){
            PieceTeeWeld teeLamine=(PieceTeeWeld)geometrie;
            final double l=teeLamine.getE1();
            if(nb%2==0){
                AffineTransform transform=new AffineTransform();
                transform.translate(0, l);
                transform.scale(1,-1);
                transform.translate(0, -(nb+1)*l);
                return transform;
            }else{
                AffineTransform transform=new AffineTransform();
                transform.translate(0, (nb+1)*l);
                return transform;
            }
        }
        // Any other geometry gets no reflection, and draw skips a null transform.
        return null;
    }
}

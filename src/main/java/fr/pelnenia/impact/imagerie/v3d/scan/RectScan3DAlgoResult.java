/*
 * Holds a grayscale image of one byte per pixel, padded to power-of-two dimensions, together with
 * a textured rectangle whose texture coordinates cover only the filled part of the buffer. build
 * derives everything from a CoordContext, and setRawData then writes the rows one at a time.
 */
package fr.pelnenia.impact.imagerie.v3d.scan;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.math.geom2d.Point2DImm;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.v3d.base.nappe.Geometry3D;

/**
 * Contient les données d'une image rectangulaire pour le balayage en 3D
 */
public class RectScan3DAlgoResult implements IScan3DAlgoResult {

    private final Geometry3D geometry;
    private final int imgWidth;
    private final int bufferWidth;
    private final int bufferHeight;
    private final byte[] dataBuffer;

    public static RectScan3DAlgoResult build(CoordContext coordContext) {
        
        // Calcul de la taille du buffer (puissance de 2)
        int imgWidth = coordContext.getDevDrawWidth();
        int imgHeight = coordContext.getDevDrawHeight();
        // Example: a drawing of 300 x 200 pixels gives a 512 x 256 buffer.
        int bufferWidth = MathUtil.ceilPow2(imgWidth);
        int bufferHeight = MathUtil.ceilPow2(imgHeight);

        // Calcul des coordonnées de textures
        double ratioH = (double) imgWidth / bufferWidth;
        double ratioV = (double) imgHeight / bufferHeight;
        
        // Calcul de la géométrie
        Point3D[] points =
                new Point3D[]{
                    new Point3D(coordContext.getXmin(), 0, coordContext.getYmin()),
                    new Point3D(coordContext.getXmax(), 0, coordContext.getYmin()),
                    new Point3D(coordContext.getXmax(), 0, coordContext.getYmax()),
                    new Point3D(coordContext.getXmin(), 0, coordContext.getYmax())
                };

        double[] scalars = null;

        Point2DImm[] textureCoors =
                new Point2DImm[]{
                    new Point2DImm(0d, 0d),
                    new Point2DImm(ratioH, 0d),
                    new Point2DImm(ratioH, ratioV),
                    new Point2DImm(0d, ratioV)
                };

        int[][] lines = null;
        // The rectangle lies in the XZ plane at Y = 0, with the context's X range on X and its Y
        // range on Z, and is split into two triangles that share the 0-2 diagonal.
        int[][] polys = {{0, 1, 2}, {0, 2, 3}};

        Geometry3D geometrie = new Geometry3D(points, scalars, textureCoors, lines, polys);
        return new RectScan3DAlgoResult(geometrie, imgWidth, bufferWidth, bufferHeight);
    }

    private RectScan3DAlgoResult(Geometry3D geometry, int imgWidth, int bufferWidth, int bufferHeight) {
        this.geometry = geometry;
        this.imgWidth = imgWidth;
        this.bufferWidth = bufferWidth;
        this.bufferHeight = bufferHeight;
        // Sized to the padded buffer; the padding bytes start at zero and setRawData never writes
        // them.
        dataBuffer = new byte[bufferWidth * bufferHeight];
    }

    @Override
    public Geometry3D getGeometry() {
        return geometry;
    }
    
    @Override
    public byte[] getDataBuffer() {
        return dataBuffer;
    }
    
    @Override
    public int getBufferWidth() {
        return bufferWidth;
    }
    
    @Override
    public int getBufferHeight() {
        return bufferHeight;
    }

    /**
     * Copies imgWidth bytes of data into row rawIndex, starting at rawIndex * bufferWidth; for
     * example, row 3 of a 512-wide buffer starts at byte 1536. data must hold at least imgWidth
     * bytes and rawIndex must stay below bufferHeight, or arraycopy throws.
     */
    public void setRawData(int rawIndex, byte[] data) {
        // Facile car ce sont des données GrayByte = 1 octet par pixel sans ordre
        System.arraycopy(data, 0, dataBuffer, rawIndex * bufferWidth, imgWidth);
    }

}

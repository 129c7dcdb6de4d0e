package fr.pelnenia.impact.imagerie.algo.ftpscan;

import fr.pelnenia.impact.imagerie.algo.bscan.Image3DShaderResult;
import fr.pelnenia.math.geom2d.Point2DImm;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.nappe.Geometry3D;

/**
 * Basic treatments for FTP Algorithm interface
 *
 */
public class AlgoFtp3DSupport {

    private AlgoFtp3DSupport() {
    }

    /***
     * Builds algoResult
     * @param result
     * @param ftpData
     * @param ampRef
     */    
     public static void build(Image3DShaderResult result, float[] ftpData, double ampRef) {
         // A null ftpData leaves the result buffer untouched; ftpData is read as a row-major image
         // of imageWidth columns.
         if (ftpData != null) {
             //----- Table of correspondence for color table
             int iMaxVal = 254;
             // Maps |value| in [0, ampRef) onto codes 1..254, keeping 0 apart from any sample;
             // e.g. ampRef 99 gives k 2.54, so 50 maps to 128.
             double k = iMaxVal / (ampRef + 1);
             
             //------ Get buffers references
             int buffWidth = result.getBufferWidth();
             int imageWidth = result.getImageWidth();
             byte[] img = result.getData();

             //----- For each ftpData value
             for (int iftp = 0; iftp < ftpData.length; iftp++) {

                 // The buffer rows are buffWidth wide (padded to a power of two), so each source
                 // row is re-based; e.g. imageWidth 300, buffWidth 512: sample 301 goes to 513.
                 int ipix = (iftp / imageWidth) * buffWidth + iftp % imageWidth;
                 float iVal = ftpData[iftp];
                 if (iVal < 0)
                     iVal = -iVal;
                 // Values at or above ampRef saturate at 254, so the code never wraps past the top
                 // of the table.
                 if (iVal >= ampRef)
                     img[ipix] = ((byte) 0xFE);
                 else
                     img[ipix] = (byte) (k * iVal + 1);
             }
         }
     }

    /***
     * 
     * @param largeur
     * @param hauteur
     * @param imageWidth
     * @param imageHeight
     * @param repere
     */
     public static Image3DShaderResult buildAlgoResult(double largeur, double hauteur, int imageWidth, int imageHeight, Repere3D repere) {
         // The image keeps its real size while the backing buffer is rounded up to powers of two
         // in each direction.
         Image3DShaderResult result = null;

         //----- Construction de la géométrie
         Geometry3D geometry3D = buildGeometry(largeur, hauteur);

         //----- On instancie le résultat
         int wx = imageWidth;
         int hy = imageHeight;
         result = new Image3DShaderResult(wx, hy, nextPowerOf2(wx), nextPowerOf2(hy), repere, geometry3D);

         return result;
     }

    /***
     * Construction de la géométrie
     * @param dimX
     * @param dimY
     */
     private static Geometry3D buildGeometry(double dimX, double dimY) {
         
         // On construit 4 Point3D dans le plan z=0,
         // Dont le centre est l'origine du repère.
         Point3D p1 = new Point3D(-0.5 * dimX, -0.5 * dimY, 0);
         // Corners run counter-clockwise from (-dimX/2, -dimY/2), so the quad is centred on the
         // frame origin.
         Point3D p2 = new Point3D(0.5 * dimX, -0.5 * dimY, 0);
         Point3D p3 = new Point3D(0.5 * dimX, 0.5 * dimY, 0);
         Point3D p4 = new Point3D(-0.5 * dimX, 0.5 * dimY, 0);

         //On associe au 4 sommets leur coordonnées dans la texture
         Point2DImm tc1 = new Point2DImm(0, 0);
         // Texture coordinates follow the same corner order, so the whole image is stretched over
         // the quad.
         Point2DImm tc2 = new Point2DImm(1, 0);
         Point2DImm tc3 = new Point2DImm(1, 1);
         Point2DImm tc4 = new Point2DImm(0, 1);

         //On construit les tableaux de données  constituant la géométrie.
         Point3D[] points = {p1, p2, p3, p4};
         Point2DImm[] textureCoords = {tc1, tc2, tc3, tc4};
         // Two triangles sharing the diagonal 0-2 cover the quad.
         int[][] polys = { {0, 1, 2}, {0, 2, 3} };

         //On construit la géométrie 3D
         return new Geometry3D(points, null, textureCoords, null, polys);
     }

     /**
     * Returns the smallest power of two greater than or equal to the value.
     *
     * @param value the current value to raise
     * @return the smallest power of two >= "value"
     * @precondition (0 &lt; value)
     */
    private static int nextPowerOf2(final int value) {
        // With assertions off, zero or a negative value returns 1; a value above 2^30 makes the
        // shift overflow and the loop never ends.
        assert (0 < value);

        int x = 1;
        // E.g. 300 gives 512; 512 stays 512.
        while (x < value)
            x <<= 1;
        return x;
    }


}

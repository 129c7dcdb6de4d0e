package fr.pelnenia.civavisu.mt.common.data;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.xtools.geom.g1d.Interval;

import java.awt.image.IndexColorModel;
import java.util.Arrays;
import java.util.logging.Logger;

/**
 * Classe utilitaire concernant les IndexColorModel utilisées dans les cartes
 * pour affichage.
 * A chaque palette, est associée une IndexColorModel, mais l'IndexColorModel
 * doit tout de même être prise en compte pour l'affichage des cartes. Cela evite
 * des calculs à chaque affichage de carte.
 */
public final class IndexColorModelUtil {

    /** Logger. */
    private static final Logger LOGGER = Logger.getLogger(IndexColorModelUtil.class.getName());

    /**
     * Constructeur privé.
     */
    private IndexColorModelUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * Construit l'IndexColorModel à partir de la palette de couleurs.
     * 
     * @param colorMap L'IRampColorMap
     * @return L'IndexColorModel correspondante
     */
    public static IndexColorModel buildIndexColorModel(IRampColorMap colorMap) {

        if (colorMap == null) {
            throw new IllegalArgumentException("colorMap can't be null.");
        }

        // Colours are copied from the palette's own model and then remapped according to the ramp.
        IndexColorModel colorModel = colorMap.getIndexColorModel();
        int nbCols = colorModel.getMapSize();
        byte[] r = new byte[nbCols];
        byte[] g = new byte[nbCols];
        byte[] b = new byte[nbCols];
        colorModel.getReds(r);
        colorModel.getGreens(g);
        colorModel.getBlues(b);

        Interval ramp = colorMap.getRamp();
        Interval domain = colorMap.getDomain();

        IRampColorMap.RampShape rampShape = colorMap.getRampShape();

        double rMin = ramp.getMin();
        double rMax = ramp.getMax();

        // For SYMETRIC and ANTISYMETRIC only the domain maximum is used, so indices scale from
        // zero.
        double maxDomain = domain.getMax();

        byte[] newR = new byte[nbCols];
        byte[] newG = new byte[nbCols];
        byte[] newB = new byte[nbCols];
        switch(rampShape) {
        case SYMETRIC :
        {
            // calcul du index min et max de la rampe en fonction de la valeur min/max de la palette
            int minIndex = (int)((rMin * nbCols) / maxDomain);
            int maxIndex = (int)((rMax * nbCols) / maxDomain);

            // Si le minimum de la rampe est dans l'interval.
            if(minIndex >= 0) {
                // Indices below the ramp take the first colour; Arrays.fill throws if minIndex
                // exceeds nbCols.
                Arrays.fill(newR, 0, minIndex, r[0]);
                Arrays.fill(newG, 0, minIndex, g[0]);
                Arrays.fill(newB, 0, minIndex, b[0]);
            }

            // Si le maximum de la rampe est dans l'interval.
            if(maxIndex <= nbCols) {
                // Indices above the ramp take the last colour; a negative maxIndex makes
                // Arrays.fill throw.
                Arrays.fill(newR,  maxIndex, nbCols, r[nbCols - 1]);
                Arrays.fill(newG,  maxIndex, nbCols, g[nbCols - 1]);
                Arrays.fill(newB,  maxIndex, nbCols, b[nbCols - 1]);
            }

            double indexStep;
            if(maxIndex > minIndex) {
                // Stretches the full palette over the ramp span, e.g. 256 colours over 128 indices
                // gives a step of 2.
                indexStep =  (double)nbCols / (double)(maxIndex-minIndex);
                int ind = 0;
                for(int indexColor = minIndex, i=0 ; indexColor < maxIndex && indexColor<nbCols ; indexColor++, i++) {
                    if (indexColor < 0) {
                        continue;
                    }
                    ind = (int)(i * indexStep);
                    newR[indexColor] = r[ind];
                    newG[indexColor] = g[ind];
                    newB[indexColor] = b[ind];
                }
            }
            break;
        }
        case LINEAR :
        {
            double minDomain = domain.getMin();
            // calcul du index min et max de la rampe en fonction de la valeur min/max de la palette
            int minIndex = (int)(nbCols * ((rMin - minDomain) / (maxDomain - minDomain)));
            int maxIndex = (int)(nbCols * ((rMax - minDomain) / (maxDomain - minDomain)));

            // Si le minimum de la rampe est dans l'interval.
            if(minIndex >= 0) {
                Arrays.fill(newR, 0, minIndex, r[0]);
                Arrays.fill(newG, 0, minIndex, g[0]);
                Arrays.fill(newB, 0, minIndex, b[0]);
            }

            // Si le maximum de la rampe est dans l'interval.
            if(maxIndex <= nbCols) {
                Arrays.fill(newR,  maxIndex, nbCols, r[nbCols - 1]);
                Arrays.fill(newG,  maxIndex, nbCols, g[nbCols - 1]);
                Arrays.fill(newB,  maxIndex, nbCols, b[nbCols - 1]);
            }

            double indexStep;
            if(maxIndex > minIndex) {
                indexStep =  (double)nbCols / (double)(maxIndex-minIndex);
                int ind = 0;
                for(int indexColor = minIndex, i=0 ; indexColor < maxIndex && indexColor<nbCols ; indexColor++, i++) {
                    if (indexColor < 0) {
                        continue;
                    }
                    ind = (int)(i * indexStep);
                    newR[indexColor] = r[ind];
                    newG[indexColor] = g[ind];
                    newB[indexColor] = b[ind];
                }
            }
            break;
        }
        case ANTISYMETRIC:
        {
            double indexStep;
            // calcul du index min et max de la rampe en fonction de la valeur min/max de la palette (rMin et rMax positifs)
            if(nbCols % 2 == 0) {
                int semiNbCols = (int)(nbCols * 0.5);
                int position;
                int maxPosition;
                // Ramp bounds are mapped onto each half of the palette, mirrored about its centre.
                int minIndex = (int)((rMin * (semiNbCols - 1)) / maxDomain);
                int maxIndex = (int)((rMax * (semiNbCols - 1)) / maxDomain);
                int diff;
                int minBound;
                int maxBound;
                // Si le minimum de la rampe n'est pas négatif
                if (minIndex >= 0) {
                    // Around the centre, the band below the ramp minimum takes the two central
                    // colours, one on each side.
                    position = semiNbCols;
                    maxBound = Math.min(position + minIndex, nbCols - 1);
                    Arrays.fill(newR, position, maxBound, r[position]);
                    Arrays.fill(newG, position, maxBound, g[position]);
                    Arrays.fill(newB, position, maxBound, b[position]);
                    position--;
                    minBound = Math.max(position - minIndex, 0);
                    Arrays.fill(newR, minBound, position + 1, r[position]);
                    Arrays.fill(newG, minBound, position + 1, g[position]);
                    Arrays.fill(newB, minBound, position + 1, b[position]);
                }
                // Si le maximum de la rampe est dans l'interval
                if (maxIndex < semiNbCols) {
                    // The ends beyond the ramp maximum take the outermost colours at both ends of
                    // the palette.
                    maxPosition = nbCols - 1;
                    diff = (semiNbCols - 1) - maxIndex;
                    minBound = Math.max(maxPosition - diff, 0);
                    Arrays.fill(newR, minBound, nbCols, r[maxPosition]);
                    Arrays.fill(newG, minBound, nbCols, g[maxPosition]);
                    Arrays.fill(newB, minBound, nbCols, b[maxPosition]);

                    maxBound = Math.min(diff, semiNbCols - 1);
                    Arrays.fill(newR, 0, maxBound, r[0]);
                    Arrays.fill(newG, 0, maxBound, g[0]);
                    Arrays.fill(newB, 0, maxBound, b[0]);
                }

                if(maxIndex > minIndex) {
                    indexStep =  (double)(semiNbCols-1) / (double)(maxIndex-minIndex);
                    int ind = 0;
                    // The lower half fills, in mirrored order, from the centre outward using
                    // palette entries from the start.
                    for(int indexColor = semiNbCols-1-maxIndex, i=0 ; indexColor < semiNbCols-1-minIndex && indexColor<semiNbCols; indexColor++, i++) {
                        if (indexColor < 0) {
                            continue;
                        }
                        ind = (int)(i * indexStep);
                        newR[indexColor] = r[ind];
                        newG[indexColor] = g[ind];
                        newB[indexColor] = b[ind];
                    }
                    for(int indexColor = semiNbCols+minIndex, i=0 ; indexColor < semiNbCols+maxIndex && indexColor<nbCols ; indexColor++, i++) {
                        // The upper half reads its colours from the second half of the source
                        // palette, offset by semiNbCols.
                        ind = (int)(semiNbCols + i * indexStep );
                        newR[indexColor] = r[ind];
                        newG[indexColor] = g[ind];
                        newB[indexColor] = b[ind];
                    }
                }
            }
            break;
        }
        default:
            // Unsupported shapes leave the arrays zero, so the model is all black.
            LOGGER.warning("Calcul palette non support\u00e9.");
            break;
        }

        // Builds an 8-bit model with index 0 as the transparent pixel.
        final IndexColorModel icm = new IndexColorModel(8, nbCols, newR, newG, newB, 0);

        return icm;
    }
}

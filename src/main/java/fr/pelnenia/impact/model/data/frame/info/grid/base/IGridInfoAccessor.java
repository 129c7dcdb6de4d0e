package fr.pelnenia.impact.model.data.frame.info.grid.base;

import fr.pelnenia.impact.core.position.IAxisPositionIndexer;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;

/**
 * Cet utilitaire est destiné à simplifier l'utilisation d'une grille {@link fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid} dans le moteur d'algorithme ({@link fr.pelnenia.impact.moteur.algo.base.AbstractAlgo}).
 *
 */
public interface IGridInfoAccessor {

    IAxisPositionIndexer getFirstAxisPositionIndexer();
    IAxisPositionIndexer getSecondAxisPositionIndexer();

    IPositionExtractor getFirstAxisPositionExtractor();
    IPositionExtractor getSecondAxisPositionExtractor();

    IPositionExtractor getSkewPositionExtractor();

    // FTP ou PE
    //----------
    int getShotCount();

    /**
     * Offsets of one shot, returned as an array; the FTP implementation gives {x, 0}.
     */
    double[] getShotOffsets(int shotIndex);

    /**
     * Time of a sample within a shot, in the same unit as the model's sampling period.
     */
    double getTime(int shotIndex, int sampleIndex);

    // Grille de reconstruction
    //-------------------------
    int getColumnCount();
    int getRowCount();

    /**
     * Converts between grid indices and positions; getColumnIndex and getRowIndex round to the
     * nearest index and do not clamp.
     */
    double getDistance(int columnIndex);
    double getDepth(int rowIndex);

    int getColumnIndex(double distance);
    int getRowIndex(double depth);

}

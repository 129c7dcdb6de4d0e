/*
 * Fixes the grid to four dimensions in row-major order: increment, scanning, sequence, shot.
 * Subclasses supply the four sizes through named getters. The named-argument methods are direct
 * formulas that match the generic row-major ones. A helper turns an axis position into a grid
 * index, shifted so the first position maps to zero unless the hardware axes are inverted.
 */
package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.Iterator;

public abstract class AIbstDataIndexer extends ADataIndexer implements IIbstDataIndexer
{
    /**
     * Dimension numbers are also positions in row-major order, so shot varies fastest.
     */
    public static final int INCREMENT_DIM = 0;
    public static final int SCANNING_DIM = 1;
    public static final int SEQUENCE_DIM = 2;
    public static final int SHOT_DIM = 3;

    public static final int DIM_COUNT = 4;

    private final boolean hardwareAxisInversion;

    public AIbstDataIndexer( boolean hardwareAxisInversion ) {
        this.hardwareAxisInversion = hardwareAxisInversion;
    }

    @Override
    public int getGlobalIndex( int incrementIndex, int scanningIndex, int sequenceIndex, int shotIndex )
    {
        // With scanning 10, sequence 2, shot 3, the indices (1,4,1,2) give ((1*10+4)*2+1)*3+2 =
        // 89.
        return ( ( incrementIndex * getScanningMaxCount() + scanningIndex ) * getSequenceMaxCount() + sequenceIndex )
                * getShotMaxCount() + shotIndex;
    }

    @Override
    public int getGlobalIndexCount( int incrementIndexMin, int incrementIndexMax, int scanningIndexMin, int scanningIndexMax,
                                    int sequenceIndexMin, int sequenceIndexMax, int shotIndexMin, int shotIndexMax )
    {
        // Pairs are not checked, so a reversed min/max gives a negative factor.
        return ( incrementIndexMax - incrementIndexMin )
                * ( scanningIndexMax - scanningIndexMin )
                * ( sequenceIndexMax - sequenceIndexMin )
                * ( shotIndexMax - shotIndexMin );
    }

    @Override
    public Iterator<Integer> buildGlobalIndexIterator( int incrementIndexMin, int incrementIndexMax,
                                                       int scanningIndexMin, int scanningIndexMax,
                                                       int sequenceIndexMin, int sequenceIndexMax,
                                                       int shotIndexMin, int shotIndexMax )
    {
        // Forwards the four min/max pairs, in dimension order, as the flat bounds array of the
        // generic iterator.
        return super.buildGlobalIndexIterator( incrementIndexMin, incrementIndexMax, scanningIndexMin, scanningIndexMax,
                                               sequenceIndexMin, sequenceIndexMax, shotIndexMin, shotIndexMax );
    }

    @Override
    public final int getIncrementIndex( int globalIndex )
    {
        return getDimIndex(INCREMENT_DIM, globalIndex);
    }

    @Override
    public final int getScanningIndex( int globalIndex )
    {
        return getDimIndex(SCANNING_DIM, globalIndex);
    }

    @Override
    public final int getSequenceIndex( int globalIndex )
    {
        return getDimIndex(SEQUENCE_DIM, globalIndex);
    }

    @Override
    public final int getShotIndex( int globalIndex )
    {
        return getDimIndex(SHOT_DIM, globalIndex);
    }

    @Override
    public final int getDimIndexMaxCount( int dim )
    {
        // Dimension numbers not handled by the switch throw UnsupportedOperationException.
        switch ( dim ) {
            case INCREMENT_DIM: return this.getIncrementMaxCount();
            case SCANNING_DIM:  return this.getScanningMaxCount();
            case SEQUENCE_DIM:  return this.getSequenceMaxCount();
            case SHOT_DIM:      return this.getShotMaxCount();
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getDimCount()
    {
        return DIM_COUNT;
    }

    protected final double computeScanOffset(Impact impact, int salvoId) {
        return ImpactTools.computeAnalysisScanOffset(impact,salvoId);
    }

    protected final double computeIndexOffset(Impact impact, int salvoId) {
        return ImpactTools.computeAnalysisIndexOffset(impact,salvoId);
    }

    /**
     * The result is not range-checked and may be negative or reach the position count, so callers
     * must check it. Without inversion, if the first position has index 5 and the given position
     * has index 8, the result is 3.
     */
    protected int getIndex( IAxisPositionAccessor axisPositionAccessor, double position ) {
        int index;
        if (hardwareAxisInversion) {
            //L'acquisition a été faite avec une inversion câblé => inversion des sens des axes logiciels
            index = axisPositionAccessor.getIndex(position);
        } else {
            //pas d'inversion : on décale l'axe par soustraction de la premiere position (qui peut être négative)
            index = axisPositionAccessor.getIndex(position) - axisPositionAccessor.getIndex(axisPositionAccessor.getFirstPosition());
        }
        return index;
    }

}

package fr.pelnenia.civavisu.us.ibst.data.axis;

import fr.pelnenia.civavisu.core.data.axis.IAxisTransformNode;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public class AxisFactory {
    /**
     * Returns a transformation node converting coordinates from the input axis quantity to the output axis quantity.
     *
     * @param src source node of the signal
     * @param curseurs cursors, the first one gives the line used for salvo to scan conversion
     * @param srcCoord axis coordinate for the input axis coordinate qty
     * @param dstCoord axis coordinate for the output axis coordinate qty
     *
     * @return a {@link IAxisTransformNode}, null if the src and dst values are the same
     */
    public static IAxisTransformNode getTransformNode(IIBSTSrcNode src, IIntegerNode[] curseurs, int srcCoord, int dstCoord) {
        // Identical quantities need no conversion, so callers must handle the null result as an
        // identity transform.
        if (dstCoord == srcCoord) {
            return null;
        } else {
            // Only three conversions exist: line number to increment, burst number to scan, sample
            // number to time. Any other pair throws UnsupportedOperationException.
            switch (dstCoord) {
                case IIbstAxisConstants.QTE_INCREMENT:
                    switch (srcCoord) {
                        case IIbstAxisConstants.QTE_NUMLIGNE:
                            // I donne l'increment de rotation
                            return new NumLigne2IncrementTransform(src);
                        default:
                            throw new UnsupportedOperationException();
                    }
                case IIbstAxisConstants.QTE_BALAYAGE:
                    switch (srcCoord) {
                        case IIbstAxisConstants.QTE_NUMRAFALE:
                            // B donne l'abscisse le long de la ligne courante ( = "s")
                            return new NumRafale2BalayageTransform(src, curseurs[0]);
                        default:
                            throw new UnsupportedOperationException();
                    }
                case IIbstAxisConstants.QTE_TPS:
                    switch (srcCoord) {
                        case IIbstAxisConstants.QTE_NUMECH:
                            // T donne le temps
                            return new NumEch2TpsTransform(src);
                        default:
                            throw new UnsupportedOperationException();
                    }
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }
}

/*
 * Holds one process-wide, replaceable factory for rectangular selection cursor graphics. By
 * default it builds a plain RectSelCursor from the rectangle node and listener it is given;
 * callers can swap in another factory.
 */
package fr.pelnenia.civavisu.core.graph.curseur;

import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

public final class RectSelCursorManager {

    private static final IRectSelCursorFactory DEFAULT_CURSOR_FACTORY = new IRectSelCursorFactory() {

        public GrObj buildRectSelCursorGrObj(IValueNode<RectangularArea> rect, RectSelCursor.NewSelListener l) {
            // The RectSelCursor constructor is package-private, so this default factory, in the
            // same package, is the way outside code gets one.
            return new RectSelCursor(rect, l);
        } // ---------- end of buildRectSelCursorGrObj
    };
    private static IRectSelCursorFactory rectSelCursorFactory = DEFAULT_CURSOR_FACTORY;

    public static IRectSelCursorFactory getRectSelCursorFactory() {
        return rectSelCursorFactory;
    } // ---------- end of getRectSelCursorFactory

    public static void changeRectSelCursorFactory(IRectSelCursorFactory newRectSelCursorFactory) {
        // Only cursors built after this call use the new factory; cursors already built keep
        // theirs.
        rectSelCursorFactory = newRectSelCursorFactory;
    } // ---------- end of changeRectSelCursorFactory

    public static interface IRectSelCursorFactory {

        public GrObj buildRectSelCursorGrObj(IValueNode<RectangularArea> rect, RectSelCursor.NewSelListener l);
    }
}

/*
 * Base for scan algorithms whose result is a flat rectangular image. It asks AScan3DAlgo for two
 * result buffers and rebuilds the RectScan3DAlgoResult from the coordinate context alone, only
 * when the drawing size or the X/Y bounds change.
 */
package fr.pelnenia.impact.imagerie.v3d.scan;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;

/**
 * Classe commune à tous les algorithmes pour générer les images rectangulaires
 *
 */
public abstract class ARectScan3DAlgo
        extends AScan3DAlgo<IAccessor, RectScan3DAlgoResult> {

    public ARectScan3DAlgo(boolean mustBuildAlgoResult) {
        super(2, mustBuildAlgoResult);
    }

    @Override
    protected boolean mustBuildAlgoResult(CoordContext coordContext) {

        // A rebuild is needed on the first call, or when the device drawing width or height or any
        // of Xmin, Xmax, Ymin, Ymax differ; a context that differs only in other fields reuses the
        // existing result.
        CoordContext lastContext = getCoordContext();
        // Construction nécessaire sauf si aucun des paramètres suivants n'a été modifié
        return (lastContext == null) ||
                (lastContext.getDevDrawWidth() != coordContext.getDevDrawWidth()) ||
                (lastContext.getDevDrawHeight() != coordContext.getDevDrawHeight()) ||
                (lastContext.getXmin() != coordContext.getXmin()) ||
                (lastContext.getXmax() != coordContext.getXmax()) ||
                (lastContext.getYmin() != coordContext.getYmin()) ||
                (lastContext.getYmax() != coordContext.getYmax());
    }
    
    @Override
    protected RectScan3DAlgoResult buildAlgoResult(CoordContext coordContext, IAccessor accessor) {
        // The accessor is not used: the geometry and buffer depend only on the context.
        return RectScan3DAlgoResult.build(coordContext);
    }

}

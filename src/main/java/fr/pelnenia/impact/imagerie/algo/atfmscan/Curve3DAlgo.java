/*
 * Turns an ICurve3DAccessor into a curve result. Result allocation sizes the arrays from the
 * accessor's point count and spaces the abscissae evenly between its x bounds. buildAlgo then
 * copies one accessor value per point. When the model node is invalidated, the factory creates a
 * new accessor from the new model and a new result is requested.
 */
package fr.pelnenia.impact.imagerie.algo.atfmscan;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImpact;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

public class Curve3DAlgo extends AAlgoImpact<IAccessor,Curve3DAlgoResult>{
    private ICurve3DAccessor accessor;
    final InvalidationListener invalidationListener;
    final IRONode<IImmutableModelImpact> immutableModelImpactNode;


    public Curve3DAlgo(int nbBuffers, IModelImpact model, FrameReaderManager frameReaderManager, ICurve3DAccessorFactory accessorFactory, boolean autoBuildAlgoResult) {
        super(nbBuffers, null, autoBuildAlgoResult);
        immutableModelImpactNode=model.getImmutableModelImpactNode();
        immutableModelImpactNode.addListener(invalidationListener=new InvalidationListener() {
            @Override
            public void invalidated(Observable value) {
                // The accessor is replaced before the rebuild request, so the new result takes its
                // point count and bounds from the new model.
                accessor=accessorFactory.createAccessor(model.getImmutableModelImpactNode().getValue(),frameReaderManager);
                requestBuildAlgoResult();
            }
        });
        accessor=accessorFactory.createAccessor(model.getImmutableModelImpactNode().getValue(),frameReaderManager);
    }

    @Override
    public Curve3DAlgoResult buildAlgo(Curve3DAlgoResult result, IAccessor acc) {
        double[] values = result.getValues();
        // The loop follows the result's own array length, which was fixed from the accessor's
        // point count when the result was allocated.
        for (int i : MathUtil.count(values.length)) {
            values[i] = accessor.getValue(i);
        }

        return result;
    }

    @Override
    protected boolean mustBuildAlgoResult(CoordContext ctx) {
        // Reports a rebuild as needed for every context.
        return true;
    }

    @Override
    protected Curve3DAlgoResult buildAlgoResult(CoordContext ctx, IAccessor acc) {
        Curve3DAlgoResult algoResult=new Curve3DAlgoResult(accessor.getNbPoint());
        double[] abscisses=algoResult.getAbscisses();
        double xMin=accessor.getXMin();
        double xMax=accessor.getXMax();
        double xDelta=xMax-xMin;
        // For example, bounds of 8 and 12 with 5 points give a step of 1 and abscissae of 8, 9,
        // 10, 11 and 12, both ends included.
        double xStep=xDelta/(abscisses.length-1);
        for(int i:MathUtil.count(abscisses.length)) {
            abscisses[i]=xMin+i*xStep;
        }

        return algoResult;
    }

    @Override
    protected void preBuildAlgo(IAccessor acc) {
    }

    @Override
    protected void releaseResourcesInternal() {
        // Detaches from the model node, so invalidations no longer replace the accessor.
        immutableModelImpactNode.removeListener(invalidationListener);
    }
}

/*
 * Builds a 3D image result from the ATFM inspection grid of salvo 0. preBuildAlgo copies the zone
 * width, height, pixel counts and dynamic value from their nodes into fields. buildAlgoResult uses
 * those cached values to allocate the image in the absolute frame, and buildAlgo fills it through
 * AlgoFtp3DSupport. A change on any watched node reruns both the parameter read and the
 * allocation, and releasing the algo detaches the trigger.
 */
package fr.pelnenia.impact.imagerie.algo.atfmscan;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.imagerie.algo.bscan.Image3DShaderResult;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImpact;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.ftpscan.AlgoFtp3DSupport;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.data.ATFMDataAccessor;
import fr.pelnenia.math.geom3d.Repere3D;

public class AlgoATFMScan3DCiva extends AAlgoImpact<IAccessor, Image3DShaderResult> {


    private final FrameReaderManager frameReaderManager;
    private final ATFMNode atfmNode;

    //paramètres injection du shader
    private double width;
    private double height;
    private int countOfPixelX, countOfPixelY;
    private final IRONode<Double> dynNode;
    private double dyn;

    /**
     * Any change to one of the five nodes registered in the constructor reruns preBuildAlgo to
     * re-read the cached parameters. It then requests a new result, because buildAlgoResult sizes
     * the image from those same parameters.
     */
    private final AMultiInvalidationTrigger trigger=new AMultiInvalidationTrigger() {
        @Override
        protected void invalidated() {
            requestPreBuildAlgo();
            requestBuildAlgoResult();
        }
    };

    public AlgoATFMScan3DCiva(int nbBuffers, FrameReaderManager frameReaderManager, ATFMNode atfmNode, IRONode<Double> dynNode, boolean autoBuildAlgoResult) {
        super(nbBuffers, null, autoBuildAlgoResult);
        this.atfmNode = atfmNode;
        trigger.addDependency(atfmNode.getZoneInspectionWidthNode());
        trigger.addDependency(atfmNode.getZoneInspectionHeightNode());
        trigger.addDependency(atfmNode.getZoneInspectionFtpInfoNode().getCountOfPixelXNode());
        trigger.addDependency(atfmNode.getZoneInspectionFtpInfoNode().getCountOfPixelYNode());
        this.dynNode = dynNode;
        trigger.addDependency(dynNode);

        this.frameReaderManager = frameReaderManager;
    }

    @Override
    protected void preBuildAlgo(IAccessor accessor) {
        // Snapshot of the node values. buildAlgo and buildAlgoResult read these fields rather than
        // the nodes, so they use whatever was read at the last preBuildAlgo.
        width = atfmNode.getZoneInspectionWidthNode().getValue();
        height = atfmNode.getZoneInspectionHeightNode().getValue();
        countOfPixelX = atfmNode.getZoneInspectionFtpInfoNode().getCountOfPixelXNode().getValue();
        countOfPixelY = atfmNode.getZoneInspectionFtpInfoNode().getCountOfPixelYNode().getValue();
        dyn = dynNode.getValue();
    }

    @Override
    public Image3DShaderResult buildAlgo(Image3DShaderResult result, IAccessor accessor) {
        ATFMDataAccessor atfmGridAccessor = frameReaderManager.getDataAccessorProvider().getAtfmDataAccessor();
        // When there is no ATFM data accessor, or the result has no data array yet, the fill is
        // skipped and the result comes back unchanged.
        if (atfmGridAccessor != null && result.getData() != null) {
            // Only the inspection grid of salvo index 0 is read here, whatever salvo the caller
            // has in view.
            float[] atfmData = atfmGridAccessor.getAtfmData(0).getGridInspection();
            AlgoFtp3DSupport.build(result, atfmData, dyn);
        }
        return result;
    }

    @Override
    protected Image3DShaderResult buildAlgoResult(CoordContext ctx, IAccessor accessor) {
        return AlgoFtp3DSupport.buildAlgoResult(width, height, countOfPixelX, countOfPixelY, Repere3D.ABSOLU);
    }

    @Override
    protected void releaseResourcesInternal() {
        // After release, changes on the watched nodes no longer request rebuilds.
        trigger.removeAllDependencies();
    }

}

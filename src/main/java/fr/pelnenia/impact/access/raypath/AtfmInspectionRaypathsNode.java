package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.TfmRaypathAccessor;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.PieceParametrique;

/**
 * Node to generate Raypaths for Civa ATFM model for the inspection zone.
 */
public class AtfmInspectionRaypathsNode extends AComputeNode<RaypathContainer> {

    private final PieceParametriqueNode pieceNode;
    private final ATFMNode atfmNode;

    public AtfmInspectionRaypathsNode(PieceParametriqueNode pieceNode, ATFMNode atfmNode) {
        // Both the specimen and the ATFM nodes are registered as dependencies, so a change to either
        // triggers recomputation here.
        super(RaypathContainer.class);
        this.pieceNode = pieceNode;
        this.atfmNode = atfmNode;

        this.addDependency(pieceNode);
        this.addDependency(atfmNode);
    }

    @Override
    protected RaypathContainer computePropertyValue() {
        PieceParametrique piece = pieceNode.getValue();
        ATFM atfm = atfmNode.getValue();
        // Rays are always traced in LL mode from the inspection-zone settings, with the final
        // argument fixed at 0.
        return RaypathContainer.build(new TfmRaypathAccessor(
                atfm.getZoneInspectionFtpInfo(),
                piece.getGeometrie(),
                piece.getMateriau(),
                atfm.getZoneInspectionWidth(),
                EnumFTPMode.LL,
                atfm.getZoneInspectionXOffset(),
                0
        ));
    }
}

/*
 * Builds the raypath container for the ATFM profile zone and recomputes it whenever the specimen
 * node or the ATFM node changes. computePropertyValue reads both node values. It passes the
 * profile zone's FTP info, width and X offset, together with the specimen geometry and material,
 * to a TfmRaypathAccessor.
 */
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
 * Node to generate Raypaths for Civa ATFM model for the profile zone.
 */
public class AtfmProfilRaypathsNode extends AComputeNode<RaypathContainer> {

    private final PieceParametriqueNode pieceNode;
    private final ATFMNode atfmNode;

    public AtfmProfilRaypathsNode(PieceParametriqueNode pieceNode, ATFMNode atfmNode) {
        // Both the specimen and the ATFM nodes are dependencies.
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
        // Same construction as the inspection-zone node, with only the zone getters changed. The
        // mode is fixed to LL and the last argument to 0.
        return RaypathContainer.build(new TfmRaypathAccessor(
                atfm.getZoneProfileFtpInfo(),
                piece.getGeometrie(),
                piece.getMateriau(),
                atfm.getZoneProfileWidth(),
                EnumFTPMode.LL,
                atfm.getZoneProfileXOffset(),
                0
        ));
    }
}

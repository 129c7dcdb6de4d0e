/*
 * Computes the shot count for the given RafaleNode from the inspection-zone FtpInfo reached
 * through its calibration and scan chain. It is recomputed when that info node, its only
 * registered dependency, changes.
 */
package fr.pelnenia.impact.utils;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.util.FTPTools;

/**
 * Classe du noeud renvoyant le nombre de tirs
 */
public class TfmShotCountNode extends AComputeNode<Integer> {
    private final RafaleNode rafaleNode;

    public TfmShotCountNode(final RafaleNode rafaleNode) {
        super(Integer.class);
        this.rafaleNode = rafaleNode;
        addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode().getZoneInspectionFtpInfoNode());
    }

    @Override
    protected Integer computePropertyValue() {
        FtpInfo ftpInfo = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode().getZoneInspectionFtpInfoNode().getValue();
        // Gives null while the info node holds no value, so FTPTools is only asked for a count
        // once an FtpInfo exists.
        return ftpInfo!=null ? FTPTools.getNbTir(ftpInfo) : null;
    }
}

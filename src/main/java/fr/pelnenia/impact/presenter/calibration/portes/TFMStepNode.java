/*
 * Supplies a Double computed by FTPTools.getDt from the current FTP and Materiau. The constructor
 * registers five subnodes as dependencies: the FTP hauteur and mode, the Y pixel count of the FTP
 * info, and the L and T wave speeds. Origin and profondeur, which the start node watches, are not
 * among them.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.util.FTPTools;

/**
 * Node dedicated to get step value for specifical porte
 */
public class TFMStepNode extends AComputeNode<Double> {

    private final FTPNode ftpNode;
    private final MateriauNode materiauNode;

    public TFMStepNode(FTPNode ftpNode, MateriauNode materiauNode) {
        super(Double.class);
        this.ftpNode = ftpNode;
        this.materiauNode = materiauNode;
        addDependency(ftpNode.getHauteurNode());
        addDependency(ftpNode.getFtpInfoNode().getCountOfPixelYNode());
        addDependency(ftpNode.getModeNode());
        addDependency(materiauNode.getVitesseOndeLNode());
        addDependency(materiauNode.getVitesseOndeTNode());
    }

    @Override
    protected Double computePropertyValue() {
        FTP ftp = ftpNode.getValue();
        Materiau materiau = materiauNode.getValue();
        // getDt's result is returned unchanged.
        return FTPTools.getDt(materiau, ftp);
    }
}

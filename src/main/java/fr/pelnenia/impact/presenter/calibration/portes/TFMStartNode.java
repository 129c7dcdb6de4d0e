/*
 * Supplies a Double computed by FTPTools.getT0 from the current FTP and Materiau. The constructor
 * registers seven subnodes as dependencies, more than the range and step nodes do: the FTP origin,
 * profondeur, hauteur and mode, the Y pixel count from the FTP info, and the L and T wave speeds.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.util.FTPTools;

/**
 * Node dedicated to start value for specifical porte
 */
public class TFMStartNode extends AComputeNode<Double> {

    private final FTPNode ftpNode;
    private final MateriauNode materiauNode;

    public TFMStartNode(FTPNode ftpNode, MateriauNode materiauNode) {
        super(Double.class);
        this.ftpNode = ftpNode;
        this.materiauNode = materiauNode;
        addDependency(ftpNode.getOriginNode());
        addDependency(ftpNode.getProfondeurNode());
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
        // The FTP and Materiau are read at compute time rather than kept from the constructor, and
        // getT0's result is returned as is.
        return FTPTools.getT0(materiau, ftp);
    }
}

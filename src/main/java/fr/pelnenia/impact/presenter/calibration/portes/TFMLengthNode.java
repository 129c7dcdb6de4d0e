/*
 * Supplies a Double computed by FTPTools.getRange from the current FTP and Materiau, as a node in
 * the compute graph. The constructor registers four subnodes as dependencies: the FTP hauteur and
 * mode, and the material's L and T wave speeds. The FTP and Materiau nodes themselves are not
 * registered.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.util.FTPTools;

/**
 * Node dedicated to get length (in time) for specifical porte
 */
public class TFMLengthNode extends AComputeNode<Double> {

    private final FTPNode ftpNode;
    private final MateriauNode materiauNode;

    public TFMLengthNode(FTPNode ftpNode, MateriauNode materiauNode) {
        super(Double.class);
        this.ftpNode = ftpNode;
        this.materiauNode = materiauNode;
        addDependency(ftpNode.getHauteurNode());
        addDependency(ftpNode.getModeNode());
        addDependency(materiauNode.getVitesseOndeLNode());
        addDependency(materiauNode.getVitesseOndeTNode());
    }

    @Override
    protected Double computePropertyValue() {
        FTP ftp = ftpNode.getValue();
        Materiau materiau = materiauNode.getValue();
        // Both whole values are read from the parent nodes at compute time, and getRange's result
        // is returned unchanged.
        return FTPTools.getRange(materiau, ftp);
    }
}

/*
 * Exposes the settings of a sectorial sweep, namely the auto flag, initial and final angles, angle
 * step, shot count and modification tracking. Each of these is delegated to the
 * SectorialSweepNode. That node is read through getOriginalNode rather than through a clone. The
 * FTP node is reached separately, through the current salvo's shot and sweep calibration chain.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ModificationNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.SectorialSweepNode;
import fr.pelnenia.impact.uimodel.SectorialSweep;

/**
 * Implémentation de ISectorialSweepContext.
 */
public class TFMSectorialSweepContext extends AInvertedContext<SectorialSweep> implements ISectorialSweepContext {

    // Constructeur
    /**
     * Constructeur.
     *
     * @param sectorialSweepNode Le {@link SectorialSweepNode} sous-jacent.
     */
    public TFMSectorialSweepContext(SectorialSweepNode sectorialSweepNode) {
        super(sectorialSweepNode, SectorialSweep.class);
    }

    /**
     * Renvoie un FTPNode.
     *
     * @return Un FTPNode.
     */
    public FTPNode getFTPNode() {
        // The chain starts at the current salvo, not at the sweep node, so the result follows
        // whichever salvo is current.
        return getCurrentSalvoNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
    }

    public SectorialSweepNode getSectorialSweepNode() {
        // Every sweep getter below goes through this original node, not through getCloneNode().
        return (SectorialSweepNode) getOriginalNode();
    }

    @Override
    public INode<Boolean> getAutoNode() {
        return getSectorialSweepNode().getAutoNode();
    }

    @Override
    public INumberNode<Double> getInitialAngleNode() {
        return getSectorialSweepNode().getInitialAngleNode();
    }

    @Override
    public INumberNode<Double> getFinalAngleNode() {
        return getSectorialSweepNode().getFinalAngleNode();
    }

    @Override
    public INumberNode<Double> getAngleStepNode() {
        return getSectorialSweepNode().getAngleStepNode();
    }

    @Override
    public IRONode<Integer> getShotCountNode() {
        // The shot count is exposed only as a read-only node, unlike the angle inputs.
        return getSectorialSweepNode().getShotCountNode();
    }

    @Override
    public ModificationNode getModificationNode() {
        return getSectorialSweepNode().getModificationNode();
    }
}

/*
 * Gives the cursor views one access point to the selected-cursor state held by
 * CursorGrObjNodeManager, and adds a per-dimension step mode for moving cursors. Most getters
 * delegate straight to the manager passed to the constructor. The step mode node is built on first
 * request and keyed by the selected cursor type, with each listed dimension starting at
 * ACCURATE_X_ONE. The lifecycle methods do nothing, and isModified always reports true.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.ICursorNode;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Context des maccanismes des cursors.
 */
public class CursorContext implements IManageContext{

    /**
     * Permet de lier l'application des curseurs de la gate et des scans
     */
    private final CursorGrObjNodeManager cursorNodeManager;

    /**
     * Definit les modes d'utilisation des curseurs pour chaque dimension.
     * Le mesurage peut s'effectuer de facon continue ou par pas de 1, 5, 10 ou 100...
     */
    public enum CursorStepMode
    {
        // Pour les dimensions n'acceptant que des mesures accurate
        ACCURATE(1),
        // modes accurate par facteur de multiplication
        ACCURATE_X_ONE(1), ACCURATE_X_FIVE(5), ACCURATE_X_TEN(10), ACCURATE_X_HUNDRED(100),
        // modes continus par pas
        CONTINUOUS_DOT_ZERO_ZERO_ONE(0.001), CONTINUOUS_DOT_ZERO_ONE(0.01), CONTINUOUS_DOT_ONE(0.1), CONTINUOUS_ONE(1d), CONTINUOUS_TEN(10d);

        /**
         * Definit si le step est en acuracy ou en continu
         */
        private final boolean accurate;

        /**
         * Definit le facteur de multiplication de la position du curseur.
         * Par exemple : pour une valeur de n, on obtient n+5
         * Plus significatif si l'accurate est TRUE
         */
        private final int factor;

        /**
         * Definit le pas de la valeur du curseur
         * Par exemple : pour une valeur de n, on obtient n+0.01
         * Plus significatif si l'accurate est FALSE
         */
        private final double step;

        /**
         * Chosen by an int argument: ACCURATE_X_FIVE(5) gives accurate true, factor 5 and step 0.
         */
        private CursorStepMode(final int prmFactor)
        {
            accurate = true;
            step = 0;
            factor = prmFactor;
        }

        /**
         * Chosen by a double argument, so CONTINUOUS_ONE(1d) lands here while ACCURATE(1) uses the
         * int constructor; CONTINUOUS_DOT_ONE gives accurate false, factor 0 and step 0.1.
         */
        private CursorStepMode(final double prmStep)
        {
            accurate = false;
            factor = 0;
            step = prmStep;
        }

        public boolean isAccurate() {
            return accurate;
        }

        public int getFactor() {
            return factor;
        }

        public double getStep() {
            return step;
        }
    }

    /**
     * Null until the first call to getCursorStepModeNode, which builds it once and returns the
     * same instance afterwards.
     */
    private SwitchedNode<EnumDimension, CursorStepMode> cursorStepModeNode;


    public CursorContext(final CursorGrObjNodeManager prmCursorManager)
    {
        super();
        cursorNodeManager = prmCursorManager;
    }

    public IRONode<Integer> getSelectedSalvoIdNode() {
        return cursorNodeManager.getSelectedCursorSalvoIdNode();
    }

    public IRONode<Integer> getSelectedGateIdNode() {
        return cursorNodeManager.getSelectedCursorGateIdNode();
    }

    public IRONode<Integer> getSelectedSkewIdNode() {
        return cursorNodeManager.getSelectedCursorSkewIdNode();
    }

    public INode<EnumDimension> getSelectedCursorTypeNode() {
        return cursorNodeManager.getSelectedCursorTypeNode();
    }

    public INode<Integer> getSelectedCursorIndexNode() {
        return  cursorNodeManager.getSelectedCursorIndexNode();
    }

    public ICursorNode<Double> getSelectedFirstCursorNode() {
        return cursorNodeManager.getSelectedFirstCursorNode();
    }

    public ICursorNode<Double> getSelectedSecondCursorNode() {
        return cursorNodeManager.getSelectedSecondCursorNode();
    }

    public ICursorNode<Double> getSelectedThirdCursorNode() {
        return cursorNodeManager.getSelectedThirdCursorNode();
    }

    public ICursorNode<Double> getSelectedCursorNode() {
        return cursorNodeManager.getSelectedCursorNode();
    }

    public IRONode<EnumUnit> getSelectedCursorUnitTypeNode() {
        return cursorNodeManager.getSelectedCursorUnitTypeNode();
    }

    public IRONode<EnumUnit> getCursorUnitTypeNode(final int salvoId, final int gateId, final EnumDimension prmTypeCursor) {
        return cursorNodeManager.getCursorUnitTypeNode(salvoId, gateId, prmTypeCursor);
    }

    public IRONode<Set<EnumDimension>> getCursorTypeAvailableSetNode() {
        return cursorNodeManager.getCursorTypeAvailableSetNode();
    }

    public INode<Integer> getVisibleCursorCountNode() {
        return cursorNodeManager.getVisibleCursorCountNode();
    }

    public INode<Integer> getVisibleCursorCountTOFDNode() {
        return cursorNodeManager.getVisibleCursorCountTOFDNode();
    }

    public INode<CursorStepMode> getCursorStepModeNode()
    {
        if(cursorStepModeNode == null){
            // Keyed by the manager's selected cursor type node; each addRefNode below registers a
            // separate external node per dimension, so each listed dimension holds its own mode,
            // all starting at ACCURATE_X_ONE.
            cursorStepModeNode = new SwitchedNode<EnumDimension, CursorStepMode>(CursorStepMode.class, getSelectedCursorTypeNode());
            cursorStepModeNode.addRefNode(EnumDimension.Scan, NodeFactory.getInstance().createExternalNode(CursorStepMode.ACCURATE_X_ONE));
            cursorStepModeNode.addRefNode(EnumDimension.Increment, NodeFactory.getInstance().createExternalNode(CursorStepMode.ACCURATE_X_ONE));
            cursorStepModeNode.addRefNode(EnumDimension.ShotAngle, NodeFactory.getInstance().createExternalNode(CursorStepMode.ACCURATE_X_ONE));
            cursorStepModeNode.addRefNode(EnumDimension.Shot, NodeFactory.getInstance().createExternalNode(CursorStepMode.ACCURATE_X_ONE));
            cursorStepModeNode.addRefNode(EnumDimension.Channel, NodeFactory.getInstance().createExternalNode(CursorStepMode.ACCURATE_X_ONE));
            cursorStepModeNode.addRefNode(EnumDimension.Soundpath, NodeFactory.getInstance().createExternalNode(CursorStepMode.ACCURATE_X_ONE));
            cursorStepModeNode.addRefNode(EnumDimension.Amplitude, NodeFactory.getInstance().createExternalNode(CursorStepMode.ACCURATE_X_ONE));
            cursorStepModeNode.addRefNode(EnumDimension.Depth, NodeFactory.getInstance().createExternalNode(CursorStepMode.ACCURATE_X_ONE));
            cursorStepModeNode.addRefNode(EnumDimension.Distance, NodeFactory.getInstance().createExternalNode(CursorStepMode.ACCURATE_X_ONE));
            cursorStepModeNode.addRefNode(EnumDimension.Frequency, NodeFactory.getInstance().createExternalNode(CursorStepMode.ACCURATE_X_ONE));
        }

        return cursorStepModeNode;
    }

    /**
     * The unit argument is ignored: Shot and ShotAngle get multipliers 1, 5 and 10, every other
     * dimension gets 1, 10 and 100. Continuous modes and ACCURATE are never offered. Arrays.asList
     * returns a fixed-size list, so callers cannot add or remove entries.
     */
    public List<CursorStepMode> getAvailableCursorStepModeList(final EnumDimension cursorType, final EnumUnit unit) {

        if(cursorType == EnumDimension.Shot || cursorType == EnumDimension.ShotAngle)
        {
            return Arrays.asList(CursorStepMode.ACCURATE_X_ONE, CursorStepMode.ACCURATE_X_FIVE, CursorStepMode.ACCURATE_X_TEN);
        }
        else
        {
            return Arrays.asList(CursorStepMode.ACCURATE_X_ONE, CursorStepMode.ACCURATE_X_TEN, CursorStepMode.ACCURATE_X_HUNDRED);
        }
    }

    /**
     * Makes the same manager call as getCursorUnitTypeNode with the same arguments.
     */
    public IRONode<EnumUnit> getSelectedCursorUnitTypeNode(final int salvoId, final int gateId, final EnumDimension prmTypeCursor) {
        return cursorNodeManager.getCursorUnitTypeNode(salvoId, gateId, prmTypeCursor);
    }

    /**
     * The step value comes from the manager for the given salvo, gate and cursor dimension; this
     * class adds nothing to it.
     */
    public Double getStepCursor(final int salvoId, final int gateId, final EnumDimension prmTypeCursor) {
        return cursorNodeManager.getStepCursor(salvoId, gateId, prmTypeCursor);
    }

    /**
     * No state is saved on entry, so undo and validate have nothing to restore or commit.
     */
    @Override
    public void entry() {

    }

    @Override
    public void undo() {

    }

    @Override
    public void validate() {

    }

    @Override
    public boolean isModified() {
        // Always true, whether or not any cursor changed.
        return true;
    }
}

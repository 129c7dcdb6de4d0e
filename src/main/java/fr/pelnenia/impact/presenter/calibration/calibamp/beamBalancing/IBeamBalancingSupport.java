/*
 * Declares what the beam-balancing screen needs from its backing support. That covers persistence
 * on a grid chosen per skew, gate and scan type, driven by start, stop and reset and tracked by a
 * state node. It also covers read-only boolean nodes that say whether each action is enabled or
 * valid, editable scale and T0 number nodes, time-of-flight and amplitude formatters, a view
 * context and skew-to-beam lookups. It extends IReleaseResources, so implementations also carry
 * that release contract.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.algo.common.EnumPersistenceState;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.uimodel.EnumScanType;

public interface IBeamBalancingSupport extends IReleaseResources {
    /**
     * @param skew id de l'équerre
     * @param gateId id de la gate
     * @param scanGrid grille de la voie
     */
    void setPersistenceGrid(int skew, int gateId, EnumScanType scanType, IFrameGrid scanGrid);

    void startPersistence();

    void stopPersistence();

    void resetPersistence();

    /**
     * Unlike the enabled and valid flags, the persistence state is returned as a writable INode.
     */
    INode<EnumPersistenceState> getPersistenceStateNode();

    IRONode<Boolean> getPersistenceStartValidNode();

    IRONode<Boolean> getPersistenceStopValidNode();

    IRONode<Boolean> getPersistenceResetEnabledNode();

    IRONode<Boolean> getPersistenceStartEnabledNode();

    IRONode<Boolean> getPersistenceStopEnabledNode();

    IRONode<Boolean> getResetAllEnabledNode();
    
    IRONode<Boolean> getNextEnabledNode();

    IRONode<Boolean> getNextValidNode();

    IRONode<Boolean> getDetectValidNode();

    IRONode<Boolean> getDetectEnabledNode();

    IRONode<Boolean> getGainEnabledNode();

    IRONode<Boolean> getConfigEnabledNode();

    IRONode<Boolean> getDelayDepthEnabledNode();

    IRONode<Boolean> getAddEnabledNode();

    IRONode<Boolean> getAddValidNode();

    IRONode<Boolean> getBalanceEnabledNode();

    IRONode<Boolean> getBalanceValidNode();

    IRONode<Boolean> getBeamBalancingValidEnableNode();

    IRONode<Boolean> getEditEnabledNode();

    IRONode<Boolean> getDeleteEnabledNode();

    /**
     * The start and range scales are INumberNode instances, so callers can edit them as well as
     * observe them.
     */
    INumberNode<Double> getStartScaleNode();

    INumberNode<Double> getRangeScaleNode();

    double getDt();

    void clear();

    void setViewCtx(IIbstViewContext viewCtx);

    IIbstViewContext getViewCtx();

    IRONode<IUnitFormatter> getTofFormatterNode();

    IRONode<IUnitFormatter> getAmpFormatterNode();

    /**
     * The amplitude unit is passed along with the value, so the raw result depends on the unit the
     * value is expressed in.
     */
    double getRawAmp(IUnit ampFormat, double ampValue);

    boolean isPercent();

    int getBeamId(int skewId);

    INumberNode<Double> getT0Node();

    IRONode<Boolean> getEnabledBeamSelectorModeNode();

    boolean isAllBeams();

    boolean isBalanced();

    void setDecimationFactor(int decimationFactor);

}

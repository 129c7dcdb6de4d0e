/*
 * Wraps an existing IIbstViewContext so an AImpactIbstViewContext can be built on top of it while
 * sharing the parent's state. Each public getter forwards its call to the parent with its
 * arguments unchanged. Each protected build hook returns the node the parent already exposes
 * rather than building a new one. This context and the parent therefore hand out the same
 * calibration, color map, gain, unit and cursor node objects. Subclasses add or replace behavior
 * and reach the wrapped context through getParentIbstViewContext.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.src.ibst.EIbstCoordinateSystem;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.calib.IIbstCalibrationNode;
import fr.pelnenia.civavisu.src.ibst.calib.IbstSrcCalibration;
import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.common.util.units.AUnitNode;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.xtools.srv.IServiceProvider;

public abstract class AImpactIbstViewContextProxy extends AImpactIbstViewContext {

    /**
     * The wrapped context that every delegating member reads from; it is set once, in the
     * constructor.
     */
    private final IIbstViewContext viewContext;

    /**
     * Stores the reference without a null check, so a null parent only fails when the first
     * delegated member is called.
     */
    public AImpactIbstViewContextProxy(IIbstViewContext _viewContext) {
        viewContext = _viewContext;
    }

    /**
     * Final, so subclasses cannot redirect it; they use it to reach parent members that this class
     * does not forward.
     */
    protected final IIbstViewContext getParentIbstViewContext() {
        return viewContext;
    }

    @Override
    public IServiceProvider getExternalServicesProvider() {
        return viewContext.getExternalServicesProvider();
    }

    @Override
    public IIbstViewContext getChannelsViewContext() {
        return viewContext.getChannelsViewContext();
    }

    @Override
    public boolean isSimulatedData() {
        return viewContext.isSimulatedData();
    }

    @Override
    public IValueNode<Boolean> getUseCalibrationNode() {
        return viewContext.getUseCalibrationNode();
    }

    @Override
    public IValueNode<IbstSrcCalibration> getCalibrationNode() {
        return viewContext.getCalibrationNode();
    }

    @Override
    public IIbstCalibrationNode getLocalCalibrationNode() {
        return viewContext.getLocalCalibrationNode();
    }

    @Override
    public IIbstCalibrationNode getDefaultCalibrationNode() {
        return viewContext.getDefaultCalibrationNode();
    }

    /**
     * The index array is passed on as given, and the bounds node returned is the parent's own node
     * for that array.
     */
    @Override
    public IROValueNode<RectangularArea> getExternalBoundsNode(int[] _rafalesIndex) {
        return viewContext.getExternalBoundsNode(_rafalesIndex);
    }

    /**
     * Each cursor id maps to the parent's probe quantity node for the same id, so a quantity set
     * through either context lands in one shared node object.
     */
    @Override
    protected IPropertyValueNode<Double> buildProbeQteCurseurs(int _id) {
        return viewContext.getProbeQteCurseur(_id);
    }

    @Override
    protected IPropertyValueNode<Double> buildProbe2QteCurseurs(int _id) {
        return viewContext.getProbe2QteCurseur(_id);
    }

    /**
     * The color maps returned here are the parent's own objects, so a color ramp changed on the
     * parent is the same ramp seen through this context.
     */
    @Override
    protected IRampColorMapNode buildTableCouleurs() {
        return viewContext.getTablesCouleurs();
    }

    @Override
    protected IRampColorMapNode buildTofColorTable() {
        return viewContext.getTofColorMapNode();
    }

    @Override
    protected IRampColorMapNode buildDepthColorTable() {
        return viewContext.getDepthColorMapNode();
    }

    @Override
    protected IDoubleNode buildGainNode() {
        return viewContext.getGainNode();
    }

    @Override
    protected IValueNode<Double> buildDynamiqueNode() {
        return viewContext.getDynamiqueNode();
    }

    @Override
    protected IUnitNode buildBalayageUnitNode() {
        return viewContext.getBalayageUnitNode();
    }

    @Override
    protected IUnitNode buildIncrementUnitNode() {
        return viewContext.getIncrementUnitNode();
    }

    /**
     * Declared as AUnitNode, narrower than the other unit hooks, so the parent's frequency unit
     * getter must return that type or a subtype for this to compile.
     */
    @Override
    protected AUnitNode buildFrequencyUnitNode() {
        return viewContext.getFrequencyUnitNode();
    }

    @Override
    protected IUnitNode buildNumSequenceUnitNode() {
        return viewContext.getNumSequenceUnitNode();
    }

    @Override
    protected IUnitNode buildNumTirUnitNode() {
        return viewContext.getNumTirUnitNode();
    }

    @Override
    protected IUnitNode buildNumVoieUnitNode() {
        return viewContext.getNumVoieUnitNode();
    }

    @Override
    protected IUnitNode buildTempsUnitNode() {
        return viewContext.getTempsUnitNode();
    }

    @Override
    protected IUnitNode buildTofdUnitNode() {
        return viewContext.getTofdUnitNode();
    }

    /**
     * The specimen axis hooks map onto the parent's X, Y, Z, R and Theta unit getters, whose names
     * differ from the hook names; keep each pairing matched when changing either side.
     */
    @Override
    protected IUnitNode buildXSpecimenUnitNode() {
        return viewContext.getXUnitNode();
    }

    @Override
    protected IUnitNode buildYSpecimenUnitNode() {
        return viewContext.getYUnitNode();
    }

    @Override
    protected IUnitNode buildZSpecimenUnitNode() {
        return viewContext.getZUnitNode();
    }

    @Override
    protected IUnitNode buildRSpecimenUnitNode() {
        return viewContext.getRUnitNode();
    }

    @Override
    protected IUnitNode buildThetaSpecimenUnitNode() {
        return viewContext.getThetaUnitNode();
    }

    @Override
    protected IUnitNode buildDepthUnitNode() {
        return viewContext.getDepthUnitNode();
    }

    @Override
    protected IUnitNode buildDepthForAscanUnitNode() {
        return viewContext.getDepthForAScanUnitNode();
    }

    @Override
    protected IDoubleNode buildTimeOffset() {
        return viewContext.getTimeOffsetNode();
    }

    /**
     * Declared with the concrete DoubleNode type, so the parent's getter must declare DoubleNode
     * or a subtype.
     */
    @Override
    protected DoubleNode buildSeuilAlgoProjNode() {
        return viewContext.getSeuilAlgoProjNode();
    }

    /**
     * Plan and coordinate-system nodes are kept per dimension index, and the same index reaches
     * the parent unchanged.
     */
    @Override
    public IValueNode<EPlan> getPlanNode(int _rafaleDim) {
        return viewContext.getPlanNode(_rafaleDim);
    }

    @Override
    public IValueNode<EIbstCoordinateSystem> getCoordinateSystemNode(int _rafaleDim) {
        return viewContext.getCoordinateSystemNode(_rafaleDim);
    }

    @Override
    public IValueNode<Boolean> areCursorsSpecimenAndIndexLinkedNode() {
        return viewContext.areCursorsSpecimenAndIndexLinkedNode();
    }

    /**
     * The four fixed-cursor nodes are the parent's own, so the choice of which cursor is held
     * fixed is shared with it.
     */
    @Override
    public IValueNode<EFixedCursorID> getIncMecFixedNode() {
        return viewContext.getIncMecFixedNode();
    }

    @Override
    public IValueNode<EFixedCursorID> getBalMecFixedNode() {
        return viewContext.getBalMecFixedNode();
    }

    @Override
    public IValueNode<EFixedCursorID> getBalElecFixedNode() {
        return viewContext.getBalElecFixedNode();
    }

    @Override
    public IValueNode<EFixedCursorID> getTirFixedNode() {
        return viewContext.getTirFixedNode();
    }
}

/*
 * Wraps an existing IIbstViewContext and answers every interface method by calling the same method
 * on that wrapped context, passing the arguments and returning the result unchanged. The proxy
 * holds no state beyond that single reference and caches nothing. Callers therefore get whatever
 * node, array, contributor or context object the source hands out. Being a separate object, it can
 * stand wherever an IIbstViewContext is expected while every answer still comes from the source at
 * the moment of the call.
 */
package fr.pelnenia.impact.imagerie.vue.view3d;

import fr.pelnenia.civavisu.base.data.ISignalNode;
import fr.pelnenia.civavisu.base.ui.IAscanFscanContext;
import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeNode;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeSetNode;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.util.IAxisTransform;
import fr.pelnenia.civavisu.core.util.contrib.Contributor;
import fr.pelnenia.civavisu.core.util.contrib.v3d.V3DManagerNode;
import fr.pelnenia.civavisu.src.ibst.EIbstCoordinateSystem;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.src.ibst.calib.IIbstCalibrationNode;
import fr.pelnenia.civavisu.src.ibst.calib.IbstSrcCalibration;
import fr.pelnenia.civavisu.us.data.IPseudoSequenceNode;
import fr.pelnenia.civavisu.us.data.IPseudoSequenceSerie;
import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.civavisu.us.ibst.util.IIbstSubset;
import fr.pelnenia.common.util.units.AUnitNode;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.visudck.core.data.CursorStateNode;
import fr.pelnenia.visudck.us.ibst.data.RayPath3DNode;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.name.IDefaultValueStringNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.xtools.srv.IServiceProvider;

/**
 * Package-private, so only code in the view3d package can create one. Because nothing is stored
 * between calls, two calls in a row can differ if the source's own answer changes in between.
 */
class ProxyIbstViewContext implements IIbstViewContext {
    /**
     * The one delegate for all calls. It is final, so a proxy stays bound to the context given at
     * construction for its whole life.
     */
    private final IIbstViewContext srcViewContext;

    /**
     * No null check is made here. A null argument is stored as is, and every later method call
     * then throws NullPointerException when it dereferences the field.
     */
    public ProxyIbstViewContext(final IIbstViewContext srcViewContext) {
        this.srcViewContext = srcViewContext;
    }

    @Override
    public IROValueNode<Double> getAngleOfShotNode() {
        return this.srcViewContext.getAngleOfShotNode();
    }

    @Override
    public IUnitNode getBalayageUnitNode() {
        return this.srcViewContext.getBalayageUnitNode();
    }

    /**
     * Returns the array exactly as the source returns it, without copying. Whether its elements
     * are shared with the source's own state is decided by the source, not by the proxy.
     */
    @Override
    public IIntegerNode[] getCurseurs() {
        return this.srcViewContext.getCurseurs();
    }

    @Override
    public IIntegerNode[] getCurseurs2() {
        return this.srcViewContext.getCurseurs2();
    }

    @Override
    public IUnitNode getDepthUnitNode() {
        return this.srcViewContext.getDepthUnitNode();
    }

    @Override
    public IUnitNode getDepthForAScanUnitNode() {
        return this.srcViewContext.getDepthForAScanUnitNode();
    }

    @Override
    public IUnitNode getIncrementUnitNode() {
        return this.srcViewContext.getIncrementUnitNode();
    }

    @Override
    public IUnitNode getNumSequenceUnitNode() {
        return this.srcViewContext.getNumSequenceUnitNode();
    }

    @Override
    public IUnitNode getNumTirUnitNode() {
        return this.srcViewContext.getNumTirUnitNode();
    }

    @Override
    public IUnitNode getNumVoieUnitNode() {
        return this.srcViewContext.getNumVoieUnitNode();
    }

    /**
     * The index goes through unchanged. Its valid range, and what happens outside it, are the
     * source's rules, because the proxy adds no bounds check.
     */
    @Override
    public IPropertyValueNode<Double> getProbe2QteCurseur(final int index) {
        return this.srcViewContext.getProbe2QteCurseur(index);
    }

    @Override
    public boolean isProbe2QteCurseurInitialized(final int qte) {
        return this.srcViewContext.isProbe2QteCurseurInitialized(qte);
    }

    @Override
    public IPropertyValueNode<Double> getProbeQteCurseur(final int index) {
        return this.srcViewContext.getProbeQteCurseur(index);
    }

    @Override
    public boolean isProbeQteCurseurInitialized(final int qte) {
        return this.srcViewContext.isProbeQteCurseurInitialized(qte);
    }

    @Override
    public IValueNode<Double> getQte2Curseur(final int index) {
        return this.srcViewContext.getQte2Curseur(index);
    }

    @Override
    public IValueNode<Double> getQteCurseur(final int index) {
        return this.srcViewContext.getQteCurseur(index);
    }


    /**
     * Like getCurseurs, the array comes straight from the source. The Real and 2 variants are
     * separate calls on the source and are not derived from one another here.
     */
    @Override
    public IIntegerNode[] getRealCurseurs() {
        return this.srcViewContext.getRealCurseurs();
    }


    @Override
    public IIntegerNode[] getRealCurseurs2() {
        return this.srcViewContext.getRealCurseurs2();
    }

    @Override
    public IUnitNode getTempsUnitNode() {
        return this.srcViewContext.getTempsUnitNode();
    }

    /**
     * This flag and the has* methods that follow are asked of the source afresh on each call. The
     * proxy's answers therefore track any change in the source's data.
     */
    @Override
    public boolean hasAngle() {
        return this.srcViewContext.hasAngle();
    }

    @Override
    public boolean hasLignes() {
        return this.srcViewContext.hasLignes();
    }

    @Override
    public boolean hasRafales() {
        return this.srcViewContext.hasRafales();
    }

    @Override
    public boolean hasRayPath() {
        return this.srcViewContext.hasRayPath();
    }

    @Override
    public boolean hasRealLignes() {
        return this.srcViewContext.hasRealLignes();
    }

    @Override
    public boolean hasRealRafales() {
        return this.srcViewContext.hasRealRafales();
    }

    @Override
    public boolean hasRealSequences() {
        return this.srcViewContext.hasRealSequences();
    }

    @Override
    public boolean hasRealTirs() {
        return this.srcViewContext.hasRealTirs();
    }

    @Override
    public boolean hasSequences() {
        return this.srcViewContext.hasSequences();
    }

    @Override
    public boolean hasSignals() {
        return this.srcViewContext.hasSignals();
    }

    @Override
    public boolean hasTirs() {
        return this.srcViewContext.hasTirs();
    }

    @Override
    public boolean hasVoies() {
        return this.srcViewContext.hasVoies();
    }

    /**
     * The name node is the source's own object, so a proxy shows the same name as the context it
     * wraps.
     */
    @Override
    public IDefaultValueStringNode getNameNode() {
        return this.srcViewContext.getNameNode();
    }

    @Override
    public AUnitNode getAmpUnitNode() {
        return srcViewContext.getAmpUnitNode();
    }

    @Override
    public IAscanFscanContext getAscanFscanSrcCtx() {
        return srcViewContext.getAscanFscanSrcCtx();
    }

    @Override
    public IAscanFscanContext getAscanFscanVoieSrcCtx() {
        return srcViewContext.getAscanFscanVoieSrcCtx();
    }

    /**
     * The calibration value node returned is the very object the source hands out. Reading or
     * setting it through the proxy acts on that object.
     */
    @Override
    public IValueNode<IbstSrcCalibration> getCalibrationNode() {
        return srcViewContext.getCalibrationNode();
    }

    /**
     * Returns the source's channel context directly, not wrapped in another proxy. Code that
     * follows this link leaves the proxy and works with the source's object.
     */
    @Override
    public IIbstViewContext getChannelsViewContext() {
        return srcViewContext.getChannelsViewContext();
    }

    @Override
    public IValueNode<String> getCommentNode() {
        return srcViewContext.getCommentNode();
    }

    @Override
    public ICoordSystemNode getCoordSystemNode(final int index) {
        return srcViewContext.getCoordSystemNode(index);
    }

    @Override
    public CursorStateNode getCursorStateNode() {
        return srcViewContext.getCursorStateNode();
    }

    @Override
    public IValueNode<String> getDataTypeNameNode() {
        return srcViewContext.getDataTypeNameNode();
    }

    @Override
    public IIbstCalibrationNode getDefaultCalibrationNode() {
        return srcViewContext.getDefaultCalibrationNode();
    }

    @Override
    public IRampColorMapNode getDepthColorMapNode() {
        return srcViewContext.getDepthColorMapNode();
    }

    @Override
    public IDoubleRangeSetNode getDimLimitsNode() {
        return srcViewContext.getDimLimitsNode();
    }

    @Override
    public IValueNode<Double> getDynamiqueNode() {
        return srcViewContext.getDynamiqueNode();
    }

    /**
     * External services come from the source's provider, and the proxy adds no provider of its
     * own.
     */
    @Override
    public IServiceProvider getExternalServicesProvider() {
        return srcViewContext.getExternalServicesProvider();
    }

    @Override
    public AUnitNode getFrequencyUnitNode() {
        return srcViewContext.getFrequencyUnitNode();
    }

    @Override
    public IDoubleNode getGainNode() {
        return srcViewContext.getGainNode();
    }

    /**
     * Per-index transform node from the source. The int passed in is neither adjusted nor checked
     * here.
     */
    @Override
    public IInstanceNode<IAxisTransform> getImageAxisTransformNode(final int index) {
        return srcViewContext.getImageAxisTransformNode(index);
    }

    @Override
    public IPseudoSequenceNode getLignePSNode() {
        return srcViewContext.getLignePSNode();
    }

    /**
     * As with getChannelsViewContext, the limited context comes back from the source unwrapped.
     */
    @Override
    public IIbstViewContext getLimitedViewContext() {
        return srcViewContext.getLimitedViewContext();
    }

    @Override
    public IIbstCalibrationNode getLocalCalibrationNode() {
        return srcViewContext.getLocalCalibrationNode();
    }

    @Override
    public IIntegerNode[] getModelCurseurs() {
        return srcViewContext.getModelCurseurs();
    }

    @Override
    public IROValueNode<String> getNameTagNode() {
        return srcViewContext.getNameTagNode();
    }

    @Override
    public IDoubleRangeSetNode getQtesLimitsNode() {
        return srcViewContext.getQtesLimitsNode();
    }

    @Override
    public IPseudoSequenceNode getRafalePSNode() {
        return srcViewContext.getRafalePSNode();
    }

    @Override
    public RayPath3DNode getRayPath3DNode() {
        return srcViewContext.getRayPath3DNode();
    }

    @Override
    public RayPath3DNode getRayPath3DNode2() {
        return srcViewContext.getRayPath3DNode2();
    }

    @Override
    public IDoubleNode getSectionThicknessNode(final int index) {
        return srcViewContext.getSectionThicknessNode(index);
    }

    @Override
    public IPseudoSequenceNode getSequencePSNode() {
        return srcViewContext.getSequencePSNode();
    }

    @Override
    public DoubleNode getSeuilAlgoProjNode() {
        return srcViewContext.getSeuilAlgoProjNode();
    }

    @Override
    public IDoubleRangeNode getSignalLimits() {
        return srcViewContext.getSignalLimits();
    }

    /**
     * Gives the wrapped context's source node, so a proxy and the context it wraps read the same
     * source node.
     */
    @Override
    public IIBSTSrcNode getSourceNode() {
        return srcViewContext.getSourceNode();
    }

    @Override
    public IInstanceNode<IIbstSubset> getSubsetNode(final int index) {
        return srcViewContext.getSubsetNode(index);
    }

    @Override
    public IRampColorMapNode getTablesCouleurs() {
        return srcViewContext.getTablesCouleurs();
    }

    @Override
    public IDoubleNode getTimeOffsetNode() {
        return srcViewContext.getTimeOffsetNode();
    }

    @Override
    public IPseudoSequenceNode getTirPSNode() {
        return srcViewContext.getTirPSNode();
    }

    @Override
    public IInstanceNode<IPseudoSequenceSerie> getTirSeqPSSerieNode() {
        return srcViewContext.getTirSeqPSSerieNode();
    }

    @Override
    public ISignalNode getTirSignalNode() {
        return srcViewContext.getTirSignalNode();
    }

    @Override
    public IRampColorMapNode getTofColorMapNode() {
        return srcViewContext.getTofColorMapNode();
    }

    @Override
    public IValueNode<Boolean> getUseCalibrationNode() {
        return srcViewContext.getUseCalibrationNode();
    }

    /**
     * The ids array is passed by reference, not copied, so the source receives the caller's own
     * array.
     */
    @Override
    public IROValueNode<RectangularArea> getExternalBoundsNode(final int[] ids) {
        return srcViewContext.getExternalBoundsNode(ids);
    }

    @Override
    public ISignalNode getVoieSignalNode() {
        return srcViewContext.getVoieSignalNode();
    }

    @Override
    public boolean isConcat() {
        return srcViewContext.isConcat();
    }

    @Override
    public IValueNode<Boolean> isFscanCursorsVisibleNode() {
        return srcViewContext.isFscanCursorsVisibleNode();
    }

    @Override
    public boolean isSimulatedData() {
        return srcViewContext.isSimulatedData();
    }

    /**
     * The only void method in the class. Both arguments pass straight through, and the source
     * argument stays the caller's object rather than being replaced by the proxy.
     */
    @Override
    public void setFscanCursorsVisible(final Object source, final boolean visible) {
        srcViewContext.setFscanCursorsVisible(source, visible);
    }

    @Override
    public IROValueNode<Double> getAmpRefNode() {
        return srcViewContext.getAmpRefNode();
    }

    @Override
    public IUnitNode getXUnitNode() {
        return srcViewContext.getXUnitNode();
    }

    @Override
    public IUnitNode getYUnitNode() {
        return srcViewContext.getYUnitNode();
    }

    @Override
    public IUnitNode getZUnitNode() {
        return srcViewContext.getZUnitNode();
    }

    /**
     * Returns the source's context-changed node, so watching it through the proxy is watching the
     * source's node. The proxy has no change node of its own.
     */
    @Override
    public IDataNode getContextChangedNode() {
        return srcViewContext.getContextChangedNode();
    }

    /**
     * This contributor and the one from getGrObjContributor are the source's objects. Anything
     * registered on them through the proxy is registered on what the source returned.
     */
    @Override
    public Contributor getV3DContributor() {
        return srcViewContext.getV3DContributor();
    }

    /**
     * dimNappe is handed through unchanged to select the source's plan node.
     * getCoordinateSystemNode below takes the same argument the same way.
     */
    @Override
    public IValueNode<EPlan> getPlanNode(final int dimNappe) {
        return srcViewContext.getPlanNode(dimNappe);
    }

    @Override
    public IValueNode<EIbstCoordinateSystem> getCoordinateSystemNode(final int dimNappe) {
        return srcViewContext.getCoordinateSystemNode(dimNappe);
    }

    @Override
    public Contributor getGrObjContributor() {
        return srcViewContext.getGrObjContributor();
    }

    @Override
    public ICoordSystemNode getCoordSystemForV3DNode(final int index) {
        return srcViewContext.getCoordSystemForV3DNode(index);
    }

    @Override
    public ISignalNode getTirSignal2Node() {
        return srcViewContext.getTirSignal2Node();
    }

    /**
     * The V3D manager is whatever the source returns, so there is no separate manager behind the
     * proxy.
     */
    @Override
    public V3DManagerNode getV3DManager() {
        return srcViewContext.getV3DManager();
    }

    @Override
    public ISignalNode getVoieSignal2Node() {
        return srcViewContext.getVoieSignal2Node();
    }

    @Override
    public IUnitNode getTofdUnitNode() {
        return srcViewContext.getTofdUnitNode();
    }

    @Override
    public IUnitNode getRUnitNode() {
        return srcViewContext.getRUnitNode();
    }

    @Override
    public IUnitNode getThetaUnitNode() {
        return srcViewContext.getThetaUnitNode();
    }

    @Override
    public IValueNode<Boolean> areCursorsSpecimenAndIndexLinkedNode() {
        return srcViewContext.areCursorsSpecimenAndIndexLinkedNode();
    }

    /**
     * This getter and the three fixed-cursor getters after it return the source's EFixedCursorID
     * nodes as given.
     */
    @Override
    public IValueNode<EFixedCursorID> getIncMecFixedNode() {
        return srcViewContext.getIncMecFixedNode();
    }

    @Override
    public IValueNode<EFixedCursorID> getBalMecFixedNode() {
        return srcViewContext.getBalMecFixedNode();
    }

    @Override
    public IValueNode<EFixedCursorID> getBalElecFixedNode() {
        return srcViewContext.getBalElecFixedNode();
    }

    /**
     * The last forwarded method. Any new abstract method added to IIbstViewContext must also be
     * forwarded in this class, or it will not compile.
     */
    @Override
    public IValueNode<EFixedCursorID> getTirFixedNode() {
        return srcViewContext.getTirFixedNode();
    }
}

/*
 * Wraps another IBST view context and answers the inherited queries by forwarding them to it, so
 * subclasses override only what differs. Each public getter and each protected build hook in this
 * class delegates to the wrapped context, and none constructs a node of its own. Subclasses remain
 * abstract and must implement whatever AIbstViewContext still leaves abstract.
 */
package fr.pelnenia.civavisu.us.ibst.session;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.src.ibst.EIbstCoordinateSystem;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.calib.IIbstCalibrationNode;
import fr.pelnenia.civavisu.src.ibst.calib.IbstSrcCalibration;
import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.common.util.units.AUnitNode;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.xtools.srv.IServiceProvider;

public abstract class AIbstViewContextProxy extends AIbstViewContext {

	/**
	 * The parent context that all calls go to; it is not null-checked, so a null only fails later,
	 * with a NullPointerException at the first forwarded call.
	 */
	private final IIbstViewContext viewContext;

	public AIbstViewContextProxy(IIbstViewContext viewContext) {
		this.viewContext = viewContext;
	}

	/**
	 * Final accessor that lets subclasses reach the parent for queries this class does not
	 * forward.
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

	@Override
	public IROValueNode<RectangularArea> getExternalBoundsNode(int[] axisQtes) {
		return viewContext.getExternalBoundsNode(axisQtes);
	}

	/**
	 * The build hooks return whatever node the parent's matching getter returns instead of
	 * constructing one, so any state held in that node is shared with the parent. The axis index
	 * goes to getProbeQteCurseur unchanged.
	 */
	@Override
	protected IPropertyValueNode<Double> buildProbeQteCurseurs(int axis) {
		return viewContext.getProbeQteCurseur(axis);
	}

	@Override
	protected IPropertyValueNode<Double> buildProbe2QteCurseurs(int axis) {
		return viewContext.getProbe2QteCurseur(axis);
	}

	/**
	 * Colour tables are obtained the same way, as the parent's own ramp nodes.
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
	 * Unlike its neighbours this hook returns AUnitNode, so the parent's getFrequencyUnitNode must
	 * yield one.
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
	 * The specimen unit hooks map to the parent's plain X, Y, Z, R and Theta unit getters.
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

	/**
	 * The time-offset node and the SeuilAlgoProj node are taken from the parent likewise.
	 */
	@Override
	protected IDoubleNode buildTimeOffset() {
		return viewContext.getTimeOffsetNode();
	}

	/**
	 * Returns the concrete DoubleNode type, so the parent's getSeuilAlgoProjNode must yield one.
	 */
	@Override
	protected DoubleNode buildSeuilAlgoProjNode() {
		return viewContext.getSeuilAlgoProjNode();
	}

	/**
	 * Per-dimension nodes: dimNappe reaches the parent unchanged, so the plan or coordinate-system
	 * node used here is the one the parent gives for that dimension.
	 */
	@Override
	public IValueNode<EPlan> getPlanNode(int dimNappe) {
		return viewContext.getPlanNode(dimNappe);
	}

	@Override
	public IValueNode<EIbstCoordinateSystem> getCoordinateSystemNode(int dimNappe) {
		return viewContext.getCoordinateSystemNode(dimNappe);
	}

	/**
	 * Cursor-linking and fixed-cursor settings are also the nodes the parent returns, not copies
	 * made here.
	 */
	@Override
	public IValueNode<Boolean> areCursorsSpecimenAndIndexLinkedNode() {
		return viewContext.areCursorsSpecimenAndIndexLinkedNode();
	}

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

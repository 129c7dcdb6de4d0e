/*
 * A view context for the Impact imaging side, typed as AIbstViewContext and
 * IIbstViewContextImpact, in which every method it declares, public overrides and protected
 * builders alike, throws UnsupportedOperationException. It has no fields and shares no state, so
 * no call order matters. Any caller that reaches one of these members through this type gets the
 * exception instead of a node, an id or a service provider. Whatever working behaviour an instance
 * has comes only from members it inherits and does not redeclare.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.src.ibst.EIbstCoordinateSystem;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.src.ibst.calib.IIbstCalibrationNode;
import fr.pelnenia.civavisu.src.ibst.calib.IbstSrcCalibration;
import fr.pelnenia.civavisu.us.ibst.session.AIbstViewContext;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.xtools.srv.IServiceProvider;

public class DefaultViewContextImpact extends AIbstViewContext implements IIbstViewContextImpact {

	@Override
	public IIbstViewContext getChannelsViewContext() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IValueNode<Boolean> getUseCalibrationNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IValueNode<IbstSrcCalibration> getCalibrationNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IIbstCalibrationNode getLocalCalibrationNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IIbstCalibrationNode getDefaultCalibrationNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isSimulatedData() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IValueNode<Boolean> areCursorsSpecimenAndIndexLinkedNode() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The X, Y and Z specimen unit builders, like most protected build methods below, are not
	 * final, so a subclass can override them to return a unit node instead of throwing.
	 */
	protected IUnitNode buildXSpecimenUnitNode() {
		throw new UnsupportedOperationException();
	}

	protected IUnitNode buildYSpecimenUnitNode() {
		throw new UnsupportedOperationException();
	}

	protected IUnitNode buildZSpecimenUnitNode() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Declared final, unlike the neighbouring builders: no subclass can override it, so this
	 * builder throws for every subclass too.
	 */
	protected final IUnitNode buildDepthForAscanUnitNode() {
		throw new UnsupportedOperationException();
	}

	protected IUnitNode buildBalayageUnitNode() {
		throw new UnsupportedOperationException();
	}

	protected IUnitNode buildIncrementUnitNode() {
		throw new UnsupportedOperationException();
	}

	protected IUnitNode buildTempsUnitNode() {
		throw new UnsupportedOperationException();
	}

	protected IUnitNode buildDepthUnitNode() {
		throw new UnsupportedOperationException();
	}

	protected IUnitNode buildRSpecimenUnitNode() {
		throw new UnsupportedOperationException();
	}

	protected IUnitNode buildThetaSpecimenUnitNode() {
		throw new UnsupportedOperationException();
	}

	protected IUnitNode buildTofdUnitNode() {
		throw new UnsupportedOperationException();
	}

	protected IUnitNode buildNumVoieUnitNode() {
		throw new UnsupportedOperationException();
	}

	protected IUnitNode buildNumTirUnitNode() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The maximum probe count is not read: zero, negative or large values all end in the same
	 * exception, as does the probe-2 variant below.
	 */
	protected IPropertyValueNode<Double> buildProbeQteCurseurs(int maxRealProbe) {
		throw new UnsupportedOperationException();
	}

	protected IPropertyValueNode<Double> buildProbe2QteCurseurs(int maxRealProbe2) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The axisId array is not read, so a null or empty array leads to the same
	 * UnsupportedOperationException and not a NullPointerException.
	 */
	@Override
	public IROValueNode<RectangularArea> getExternalBoundsNode(final int[] axisId) {
		throw new UnsupportedOperationException();
	}

	protected IValueNode<Double> buildDynamiqueNode() {
		throw new UnsupportedOperationException();
	}

	protected IDoubleNode buildGainNode() {
		throw new UnsupportedOperationException();
	}

	protected IIBSTSrcNode buildSourceNode() {
		throw new UnsupportedOperationException();
	}

	protected IRampColorMapNode buildTofColorTable() {
		throw new UnsupportedOperationException();
	}

	protected IRampColorMapNode buildDepthColorTable() {
		throw new UnsupportedOperationException();
	}

	protected IRampColorMapNode buildTableCouleurs() {
		throw new UnsupportedOperationException();
	}

	protected IDoubleNode buildTimeOffset() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Its return type is the concrete DoubleNode class, not the IDoubleNode interface used by
	 * buildGainNode and buildTimeOffset, so an override must return that class or a subclass of
	 * it.
	 */
	protected DoubleNode buildSeuilAlgoProjNode() {
		throw new UnsupportedOperationException();
	}

	/**
	 * plotNumber is not checked against any range: every plot number, valid or not, ends in the
	 * same exception, here and in getCoordinateSystemNode.
	 */
	@Override
	public IValueNode<EPlan> getPlanNode(int plotNumber) {
		throw new UnsupportedOperationException();
	}

	@Override
	public IValueNode<EIbstCoordinateSystem> getCoordinateSystemNode(int plotNumber) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The gate, salvo and skew ids are plain ints, but no value is ever returned from them; each
	 * call throws.
	 */
	@Override
	public int getGateId() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getSalvoId() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getSkewId() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IServiceProvider getExternalServicesProvider() {
		throw new UnsupportedOperationException();
	}

	/**
	 * No copy is made for any channelId; a caller expecting a per-channel view context gets the
	 * exception.
	 */
	@Override
	public IIbstViewContextImpact cloneViewContext(final int channelId) {
		throw new UnsupportedOperationException();
	}

	@Override
	public IRONode<Double> getDynamicNode() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Cleanup throws as well, so a teardown path that calls releaseResources on this type receives
	 * UnsupportedOperationException.
	 */
	@Override
	public void releaseResources() {
		throw new UnsupportedOperationException();
	}

}

/*
 * Builds the IBST display context for one imaging view in review mode, and ties a parent view
 * context to one salvo, gate and skew. The constructor resolves the salvo's RafaleNode from the
 * global calibration tree. The overridden build methods then assemble the source, gain, dynamic,
 * colour ramps and unit nodes from the global layout-acquisition, preferences and cursor trees.
 * Several builders ask the source model or the salvo whether it is TOFD and pick a different
 * palette, ramp shape or unit. Nodes made here are kept in fields so that releaseResources can
 * close or disconnect them when the view is dropped.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.common.util.units.AUnitNode;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.common.util.units.StaticUnitNode;
import fr.pelnenia.common.util.units.TempsMicrosecUnit;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.imagerie.ibst.DynamiqueNode;
import fr.pelnenia.impact.imagerie.ibst.GainSoftAdapterNode;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.RampColorMapImpactNode;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.TofdSpecimenSpeedNode;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.TofdToolsDepthImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.geom.g1d.Interval;

import java.beans.PropertyChangeEvent;

import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

public class ColorMapViewContext extends AImpactIbstViewContextProxy implements IIbstViewContextImpact {

	/**
	 * Salvo node found once at index salvoId; most builders read its dynamic, emission-transducer
	 * and property-index nodes.
	 */
	final RafaleNode rafaleNode;
	private final int gateId;
	private final int salvoId;
	private final int skewId;

	/**
	 * Ramp nodes stay null until their builder runs; releaseResources disconnects only the
	 * non-null ones. The depth ramp stays null in TOFD mode.
	 */
	private RampColorMapImpactNode rampAmpColorMapImpactNode;
	private RampColorMapImpactNode rampDepthColorMapImpactNode;
	private RampColorMapImpactNode rampTofColorMapImpactNode;
	/**
	 * Mirror of the salvo dynamic made in buildDynamiqueNode; it must be closed to detach its
	 * listener from the salvo node.
	 */
	private IROValueNode<Double> dynamicNode;
	/**
	 * Created lazily by getAmpRefNode and closed in releaseResources.
	 */
	private IROValueNode<Double> ampRefNode;

	/**
	 * Contexte de visu IBST porté par une des vues imagerie en mode relecture.
	 */
	public ColorMapViewContext(final int salvoId, final int gateId, final int skewId, final IIbstViewContext viewContext) {
		super(viewContext);
		// Cast assumes the entry at salvoId in the salvo list is a RafaleNode; the lookup runs
		// before the id fields are assigned, so it uses the parameter.
		rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().
				getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
		this.salvoId = salvoId;
		this.gateId = gateId;
		this.skewId = skewId;
	}

	@Override
	public int getSkewId() {
		return skewId;
	}

	@Override
	public int getGateId() {
		return gateId;
	}

	@Override
	public int getSalvoId() {
		return salvoId;
	}

	/** {@inheritDoc} */
	@Override
	protected IIBSTSrcNode buildSourceNode() {
		// Source wraps the parent context's source with this context's gain node and the salvo's
		// dynamic node.
		return new IbstImpactSrcNode(getParentIbstViewContext().getSourceNode(), getGainNode(), rafaleNode.getDynamicNode());
	}

	/** {@inheritDoc} */
	@Override
	protected IRampColorMapNode buildTableCouleurs() {
		boolean isTOFDModel = false;
		try {
			// An interruption is rethrown unchecked, so the table is never built against an
			// unknown model type.
			isTOFDModel = getSourceNode().getInstance().getModel().isTOFDModel();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}

		// SalvoPaletteMapNode
		final LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
				.getFamilleAppNode().getLayoutAcquisitionNode();
		ColorMapNode ampColorMapNode;
		// TOFD salvos read a separate amplitude palette from the same per-salvo palette entry.
		if (isTOFDModel){
			ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(salvoId).getTofdAmpColorMapNode();
		}
		else{
			ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode()
					.getElementNodeAt(salvoId).getAmpColorMapNode();
		}
		

		// Amplitude domain runs from zero to the current dynamic: with a dynamic of 80 the
		// interval is [0, 80]. The initializer listens to the dynamic node and invalidates the
		// value, so the first read computes it.
		IROValueNode<Interval> ampDomainNode = new AROValueNode<Interval>() {

			{
				listenTo(getDynamiqueNode());
				cancelInstance();
			}

			@Override
			protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
				double dyn = getDynamiqueNode().getValue();
				changeCurrentValue(new Interval(0d, dyn));
			}
		};

		// Only the ramp shape differs: antisymmetric for TOFD, symmetric otherwise. Both branches
		// store the result in the same field.
		if (isTOFDModel) {
			IValueNode<IRampColorMap.RampShape> rampeShapeNode = new ValueNode<>(IRampColorMap.RampShape.ANTISYMETRIC);
			rampAmpColorMapImpactNode = new RampColorMapImpactNode(ampColorMapNode, rampeShapeNode, ampDomainNode);
			return rampAmpColorMapImpactNode;
		} else {
			IValueNode<IRampColorMap.RampShape> rampeShapeNode = new ValueNode<>(IRampColorMap.RampShape.SYMETRIC);
			rampAmpColorMapImpactNode = new RampColorMapImpactNode(ampColorMapNode, rampeShapeNode, ampDomainNode);
			return rampAmpColorMapImpactNode;
		}
	}

	private final IFacade getFacade() {
		return GekkoUtil.getApplication().getImpactModelFacade();
	}

	/** {@inheritDoc} */
	@Override
	protected IRampColorMapNode buildTofColorTable() {
		// GatePaletteMapNode
		final LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
				.getFamilleAppNode().getLayoutAcquisitionNode();
		final ColorMapNode tofColorMapNode = layoutAcquisitionNode.getGatePaletteMapNode()
				.getElementNodeAt(salvoId, gateId).getTofColorMapNode();

		// Time-of-flight domain comes from the source's reference times, with the maximum passed
		// first and the minimum second. It follows the source node.
		IROValueNode<Interval> tofDomainNode = new AROValueNode<Interval>() {

			{
				listenTo(getSourceNode());
				cancelInstance();
			}

			@Override
			protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
				super.handlePropertyChangeEvent(evt);
				// A "SignalDataChange" event invalidates the cached interval, so the next read
				// takes the new reference times.
				if(evt.getPropertyName().equals("SignalDataChange")) cancelInstance();
			}

			@Override
			protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
				IIBSTSrc src = getSourceNode().getInstance();
				changeCurrentValue(new Interval(src.getTpsMaxReference(), src.getTpsMinReference()));
			}
		};

		IValueNode<IRampColorMap.RampShape> rampeShapeNode = new ValueNode<>(IRampColorMap.RampShape.LINEAR);
		rampTofColorMapImpactNode = new RampColorMapImpactNode(tofColorMapNode, rampeShapeNode, tofDomainNode);
		return rampTofColorMapImpactNode;
	}

	/** {@inheritDoc} */
	@Override
	protected IRampColorMapNode buildDepthColorTable() {
		boolean isTOFDModel = false;
		try {
			isTOFDModel = getSourceNode().getInstance().getModel().isTOFDModel();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}

		if (isTOFDModel) {
			// TOFD has no depth colour table, so rampDepthColorMapImpactNode stays null.
			return null;
		}

		// TimeDelayListNode
		final LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
				.getFamilleAppNode().getLayoutAcquisitionNode();
		// Per-salvo time delay; the domain below listens to it directly, so a change of offset
		// invalidates the depth interval.
		final IRONode<Double> offsetNode = layoutAcquisitionNode.getOffsetNode().
				getTimeDelayListNode().getNodeAt(Double.class, salvoId);

		// GatePaletteMapNode
		final ColorMapNode depthColorMapNode = layoutAcquisitionNode.getGatePaletteMapNode()
				.getElementNodeAt(salvoId, gateId).getDepthColorMapNode();

		// Depth domain comes from the source's user bounds, maximum first and then minimum. It is
		// recomputed after offset changes and "FrameChange" events.
		IROValueNode<Interval> depthDomainNode = new AROValueNode<Interval>() {

			private final InvalidationListener listener = evt -> cancelInstance();

			{
				listenTo(getSourceNode());
				offsetNode.addListener(listener);
				cancelInstance();
			}

			@Override
			protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
				super.handlePropertyChangeEvent(evt);
				if(evt.getPropertyName().equals("FrameChange")) cancelInstance();
			}

			@Override
			protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
				IIBSTSrc src = getSourceNode().getInstance();
				changeCurrentValue(new Interval(src.getUserBoundsReference().getDepthMax(),
						src.getUserBoundsReference().getDepthMin()));
			}
		};

		IValueNode<IRampColorMap.RampShape> rampeShapeNode = new ValueNode<>(IRampColorMap.RampShape.LINEAR);
		rampDepthColorMapImpactNode = new RampColorMapImpactNode(depthColorMapNode, rampeShapeNode, depthDomainNode);
		return rampDepthColorMapImpactNode;
	}

	@Override
	protected IUnitNode buildDepthUnitNode() {
		return new ImpactDepthUnitNode();
	}

	/**
	 * Depth unit that follows the preferred distance unit and offers only millimetres and inches.
	 */
	private final class ImpactDepthUnitNode extends AUnitNode {

		private final String[] allowedUnitNames = new String[]{
				MilimeterUnit.get().getName(),
				DistanceInchUnit.get().getName()
		};

		public ImpactDepthUnitNode() {
			// Invalidated at once so the first read runs postProcessTransaction and loads the
			// preference.
			cancelInstance();
		}
		@Override
		protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
			setUnit(DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue());
		}

		@Override
		public String[] getAllowedUnitNames() {
			return allowedUnitNames;
		}

		@Override
		public void setUnit(String unitName) throws IllegalArgumentException {
			// valueOf needs a name that matches an EnumUnit constant exactly; the switch below
			// then maps it to a unit singleton.
			EnumUnit unitFromStr = EnumUnit.valueOf(unitName);
			setUnit(unitFromStr == null ? EnumUnit.MILIMETER : unitFromStr);
		}

		protected void setUnit(EnumUnit enumunit) {
			switch (enumunit) {
				case MILIMETER:
					changeCurrentValue(MilimeterUnit.get());
					break;
				case INCH:
					changeCurrentValue(DistanceInchUnit.get());
					break;
				default:
					// Any other EnumUnit constant is rejected for depth.
					throw new UnsupportedOperationException();
			}
		}
	}

	@Override
	protected IUnitNode buildDepthForAscanUnitNode() {
		// Here TOFD is decided from the salvo value, not the source model. TOFD depth uses the
		// specimen speed (from the part's parametric data and the emission transducer) and the
		// TOFD tools entry for this salvo and gate. Other modes share the cursor manager's
		// soundpath unit.
		boolean isTOFDModel = ImpactTools.isTOFDMode(rafaleNode.getValue());
		if (isTOFDModel) {
			SwitchedNumberNode<EnumTypeOnde, Double> speedNode = new TofdSpecimenSpeedNode(
					getFacade().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode(),
					rafaleNode.
							getTransducerEmissionNode());
			final TofdToolsNode tofdToolsNode = getFacade().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
					.getTofdToolsMapNode().getElementNode(NodeFactory.getInstance().createExternalNode(new GateKey(salvoId,gateId)));

			return new TofdToolsDepthImpactUnitNode(getFacade().getPreferencesNode(), tofdToolsNode, speedNode);
		}
		return DefaultContext.getGlobalContext().getCursorNodeManager().getSoundpathUnitNode(salvoId, gateId);
	}

	@Override
	protected IUnitNode buildBalayageUnitNode() {
		// CursorNodeManager
		return DefaultContext.getGlobalContext().getCursorNodeManager().getScanningUnitNode(salvoId, gateId);
	}

	@Override
	protected IUnitNode buildIncrementUnitNode() {
		// CursorNodeManager
		return DefaultContext.getGlobalContext().getCursorNodeManager().getIncrementUnitNode(salvoId, gateId);
	}

	/** {@inheritDoc} */
	@Override
	protected IUnitNode buildNumTirUnitNode() {
		// CursorNodeManager
		return DefaultContext.getGlobalContext().getCursorNodeManager().getShotUnitNode(salvoId, gateId);
	}

	/** {@inheritDoc} */
	@Override
	protected IUnitNode buildNumSequenceUnitNode() {
		// Compound-scan salvos show the sequence as a shot angle; other salvos reuse the
		// shot-number unit, the same node buildNumTirUnitNode returns.
		if (ImpactTools.isBalayageCompound(rafaleNode.getValue())) {
			return DefaultContext.getGlobalContext().getCursorNodeManager().getShotAngleUnitNode(salvoId, gateId);
		}
		return DefaultContext.getGlobalContext().getCursorNodeManager().getShotUnitNode(salvoId, gateId);
	}

	/** {@inheritDoc} */
	@Override
	protected IDoubleNode buildGainNode() {
		// ListPropertyNode
		final ListPropertyNode<Double> gainSoftListNode = DefaultContext.getGlobalContext().getImpactNode()
				.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getGainSoftListNode();
		// Gain is the entry of the soft-gain list at the salvo's property index, wrapped by the
		// adapter.
		final IRONode<Double> gainSoftNode = new DoublePropertyNode(gainSoftListNode,
				rafaleNode.getPropertyIndexNode(), Double.class);
		return new GainSoftAdapterNode(gainSoftNode);
	}

	/** {@inheritDoc} */
	@Override
	protected IValueNode<Double> buildDynamiqueNode() {
		// Mirrors the salvo's dynamic value until closed
		dynamicNode = new AROValueNode<Double>(rafaleNode.getDynamicNode().getValue()) {

			// Pushes each new salvo dynamic value into this mirror. It is registered in the
			// initializer and removed in close, which releaseResources calls.
			private final ChangeListener<Double> listener = new ChangeListener<Double>() {

				@Override
				public void changed(ObservableValue<? extends Double> observable, Double oldValue, Double newValue) {
					changeCurrentValue(newValue);
				}
			};

			{
				rafaleNode.getDynamicNode().addListener(listener);
			}

			@Override
			public void close() {
				rafaleNode.getDynamicNode().removeListener(listener);
			}
		};
		// The displayed dynamic combines the source, the gain and the mirrored salvo dynamic.
		return new DynamiqueNode(getSourceNode(), getGainNode(), dynamicNode);
	}

	@Override
	protected IUnitNode buildTofdUnitNode() {
		// Same construction as the TOFD branch of buildDepthForAscanUnitNode, but made without
		// checking the mode.
		SwitchedNumberNode<EnumTypeOnde, Double> speedNode = new TofdSpecimenSpeedNode(
				getFacade().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode(),
				rafaleNode.
						getTransducerEmissionNode());
		final TofdToolsNode tofdToolsNode = getFacade().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
				.getTofdToolsMapNode().getElementNode(NodeFactory.getInstance().createExternalNode(new GateKey(salvoId,gateId)));

		return new TofdToolsDepthImpactUnitNode(getFacade().getPreferencesNode(), tofdToolsNode, speedNode);
	}

	@Override
	protected final IUnitNode buildTempsUnitNode() {
		try {
			// Checks for a null model before asking for TOFD; if interrupted, falls through to the
			// microsecond unit.
			if (null != getSourceNode().getInstance().getModel() && getSourceNode().getInstance().getModel().isTOFDModel()) {
				return getTofdUnitNode();
			}
		} catch (InterruptedException ex) {
			/* NOP */
		}

		return new StaticUnitNode(new TempsMicrosecUnit());
	}

	private ATransducerReferenceNode getTransducerReferenceNode() {
		// Transducer reference entry of the offset tree, keyed by the salvo's emission transducer
		// node.
		return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode()
				.getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());
	}


	@Override
	public IROValueNode<Double> getAmpRefNode() {
		// Built once and reused. It reads the salvo's own dynamic node, not the mirror made in
		// buildDynamiqueNode.
		if (ampRefNode == null) {
			ampRefNode = new DynamicAmpRefNode(getSourceNode(), getDynamicNode());
		}
		return ampRefNode;
	}

	@Override
	public IRONode<Double> getDynamicNode() {
		// Returns the salvo's node directly, not the dynamicNode field.
		return rafaleNode.getDynamicNode();
	}

	@Override
	public IIbstViewContextImpact cloneViewContext(int idPorte) {
		// Review contexts cannot be cloned for another gate.
		throw new UnsupportedOperationException();
	}

	@Override
	public void releaseResources() {
		// srcNode and tempsDepthUnitNode are inherited fields and are null if never built.
		if(srcNode != null){
			srcNode.close();
		}

		if(tempsDepthUnitNode != null){
			// The time/depth unit node is closed only when the salvo is in TOFD mode, but the
			// reference is cleared in every case.
			if (ImpactTools.isTOFDMode(rafaleNode.getValue())) {
				tempsDepthUnitNode.close();
			}
			tempsDepthUnitNode = null;
		}

		if(ampRefNode != null){
			ampRefNode.close();
		}

		// Colour ramps are disconnected, not closed. Each one is checked because the depth ramp is
		// never built for TOFD.
		if(rampAmpColorMapImpactNode != null){
			rampAmpColorMapImpactNode.disconnect();
		}
		if(rampDepthColorMapImpactNode != null){
			rampDepthColorMapImpactNode.disconnect();
		}
		if(rampTofColorMapImpactNode != null){
			rampTofColorMapImpactNode.disconnect();
		}
		if (dynamicNode != null) {
			dynamicNode.close();
		}
	}

}

/*
 * Builds the root view context of an IBST source, where all unit nodes, color tables, dynamic and
 * gain nodes are derived from one calibrated source node. The subclass supplies the raw source
 * through buildSourceNodeIntern, and getCalibratedSourceNode wraps it once for calibration. Most
 * builders read the source instance once to seed a node, then make that node listen to the source,
 * dynamic or calibration node and recompute its value in postProcessTransaction. The dynamic and
 * gain nodes are coupled: gain is the amplitude reference divided by the dynamic, and setting a
 * gain writes the matching dynamic back. The calibrated source, plan nodes and coordinate-system
 * nodes are built lazily, cached, and registered with the context-changed node.
 */
package fr.pelnenia.civavisu.us.ibst.session;

import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.civavisu.core.data.curseur.DoubleRangeNode;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.graph.ctbl.RampColorMapNode;
import fr.pelnenia.civavisu.src.ibst.EIbstCoordinateSystem;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.src.ibst.calib.IIbstCalibrationNode;
import fr.pelnenia.civavisu.src.ibst.calib.IbstCalibratedScrNode;
import fr.pelnenia.civavisu.src.ibst.calib.IbstSrcCalibration;
import fr.pelnenia.civavisu.src.ibst.util.NappeOrientationAlgo;
import fr.pelnenia.civavisu.us.data.ExternalBoundNode;
import fr.pelnenia.civavisu.us.ibst.util.ASpecimenUnitNode;
import fr.pelnenia.civavisu.us.ibst.util.DepthUnitNode;
import fr.pelnenia.common.util.units.AmplitudeDbUnit;
import fr.pelnenia.common.util.units.AngleDegreUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.common.util.units.MmUnit;
import fr.pelnenia.common.util.units.IndexUnit;
import fr.pelnenia.common.util.units.StaticUnitNode;
import fr.pelnenia.common.util.units.TempsMicrosecUnit;
import fr.pelnenia.common.util.units.TempsSecUnit;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.beans.PropertyChangeEvent;
import java.util.HashMap;
import java.util.Map;

public abstract class ARootIbstViewContext extends AIbstViewContextProxy {
	/**
	 * Null until the first getCalibratedSourceNode call. After that it is both the calibration
	 * holder and the node that buildSourceNode hands out.
	 */
	private IbstCalibratedScrNode calibratedSrcNode = null;
	/**
	 * Per-layer-dimension cache of plan nodes, allocated on first use by either getPlanNode or
	 * internalSetPlan.
	 */
	private Map<Integer, IValueNode<EPlan>> planNodes = null;
	/**
	 * Per-layer-dimension cache of coordinate-system nodes, allocated on first
	 * getCoordinateSystemNode call.
	 */
	private Map<Integer, IValueNode<EIbstCoordinateSystem>> coordinateSystemNodes = null;
	
	/**
	 * Constructeur
	 */
   public ARootIbstViewContext(IIbstViewContext srcCtx) {
      super(srcCtx);
   } 
	
	/* Graph lifecycle */

   // TODO : a revoir
   // on devrait creer les unites toujours de facon statiques et ensuite les convertir si besoin...
	@Override
   protected final IUnitNode buildIncrementUnitNode() {
      try {
         // The increment unit follows the source's EUnit, and any unit not listed falls back to
         // millimetres. If the instance is unavailable or the thread is interrupted, the method
         // returns null.
         final EUnit uniteIncrement = this.getSourceNode().getInstance().getUniteIncrement();
         switch (uniteIncrement) {
            case Unite_millimetre: return MmUnit.getDefaultNode();
				case Unite_degre: return new StaticUnitNode(AngleDegreUnit.INSTANCE);
            case Unite_microseconde: return TempsMicrosecUnit.DEFAULT_NODE;
            case Unite_seconde: return TempsSecUnit.DEFAULT_NODE;
            default: return MmUnit.getDefaultNode();
         }
      } catch (InterruptedException | UnavailableInstanceException ignored) { 
      }
      return null;
	}

	@Override
   protected final IUnitNode buildBalayageUnitNode() {
      try {
         // Uses the same mapping as buildIncrementUnitNode, but reads the source's scan unit
         // instead of its increment unit.
         final EUnit uniteBalayage = this.getSourceNode().getInstance().getUniteBalayage();
         switch (uniteBalayage) {
            case Unite_millimetre: return MmUnit.getDefaultNode();
				case Unite_degre: return new StaticUnitNode(AngleDegreUnit.INSTANCE);
            case Unite_microseconde: return TempsMicrosecUnit.DEFAULT_NODE;
            case Unite_seconde: return TempsSecUnit.DEFAULT_NODE;
            default: return MmUnit.getDefaultNode();
         }
      } catch (InterruptedException | UnavailableInstanceException ignored) { 
      }
      return null;
	}
	
	@Override
	protected final IUnitNode buildNumTirUnitNode() {
		// A fixed index unit that does not depend on the source.
		return new StaticUnitNode(IndexUnit.getInstance());
	}

	@Override
	protected final IUnitNode buildNumVoieUnitNode() {
		return new StaticUnitNode(IndexUnit.getInstance());
	}

	@Override
   protected final IUnitNode buildTempsUnitNode() {
      try {
         // A TOFD model reuses the TOFD unit node for the time axis. A null model, or an
         // interruption while reading it, falls back to a static microsecond unit.
         if (null != this.getSourceNode().getInstance().getModel()
               && this.getSourceNode().getInstance().getModel().isTOFDModel()) {
            return this.getTofdUnitNode();   
         }
      } catch (InterruptedException ignored) { }
	   return new StaticUnitNode(new TempsMicrosecUnit());
	}

	@Override
   protected final IUnitNode buildDepthUnitNode() {
	   return MmUnit.getDefaultNode();
	}

	@Override
   protected final IUnitNode buildDepthForAscanUnitNode() {
      try {
         // TOFD models share the TOFD unit here as well. Otherwise the depth unit is computed from
         // the source and the 3D ray path node.
         if (null != this.getSourceNode().getInstance().getModel()
               && this.getSourceNode().getInstance().getModel().isTOFDModel()) {
            return this.getTofdUnitNode();   
         }
      } catch (InterruptedException ignored) { }
		return new DepthUnitNode(this.getSourceNode(), this.getRayPath3DNode());
	}

	@Override
 protected IUnitNode buildXSpecimenUnitNode() {
		return ASpecimenUnitNode.buildCartesianXUnitNode(this.getSourceNode()); 
	}

	@Override
 protected IUnitNode buildYSpecimenUnitNode() {
		return ASpecimenUnitNode.buildCartesianYUnitNode(this.getSourceNode());
	}

	@Override
 protected IUnitNode buildZSpecimenUnitNode() {
		return ASpecimenUnitNode.buildCartesianZUnitNode(this.getSourceNode());
	}

	@Override
 protected IUnitNode buildRSpecimenUnitNode() {
		return ASpecimenUnitNode.buildCylindricalRUnitNode(this.getSourceNode());
	}

	@Override
 protected IUnitNode buildThetaSpecimenUnitNode() {
		return ASpecimenUnitNode.buildCylindricalThetaUnitNode(this.getSourceNode());
	}

	@Override
	protected final IRampColorMapNode buildTableCouleurs() {
		// The amplitude color range is symmetric around zero. For example, a dynamic of 2.5 gives
		// the interval [-2.5, 2.5]. Because the range listens to the dynamic node, it is
		// re-centred after each change.
		final IValueNode<Double> dynAmpNode=this.getDynamiqueNode();
		final double max = dynAmpNode.getValue();
		DoubleRangeNode rangeNode = new DoubleRangeNode(-max, max) {
			
			{
				listenTo(dynAmpNode);
			}
			
			@Override
			protected void postProcessTransaction()
			      throws UnavailableInstanceException, InterruptedException {
				// Reads the current dynamic again on each transaction, so the range tracks gain
				// edits made through GainDoubleValueNode.
				double v = dynAmpNode.getValue();
				changeCurrentValue(new Interval(-v, v));
			}
		};

		RampColorMapNode mapNode = new RampColorMapNode(rangeNode);
      try {
         // TOFD models switch to a grey negative palette with an antisymmetric ramp. If any
         // exception occurs while reading the model, the default palette and ramp are kept.
         if (this.getSourceNode().getInstance().getModel() != null) {
            boolean isTOFDModel = this.getSourceNode().getInstance().getModel().isTOFDModel();
            if (isTOFDModel) {
               mapNode.setColorSetKey("palletGrayGradationNegatif");
               mapNode.setRampType(IRampColorMap.RampShape.ANTISYMETRIC);
            }
         }
      } catch (Exception ignored) {
      }
      return mapNode;
	}
	
	@Override
	protected final IRampColorMapNode buildTofColorTable() {
		final IIBSTSrc src=this.getSourceNode().getInstance();
		try {
			// The range is seeded from the source's reference time bounds, and
			// postProcessTransaction reads those bounds again on every transaction.
			final double tMin=src.getTpsMinReference();
			final double tMax=src.getTpsMaxReference();
			
			DoubleRangeNode rangeNode = new DoubleRangeNode(tMin, tMax) {

				{
					listenTo(ARootIbstViewContext.this.getSourceNode());
				}

				@Override
				public void handlePropertyChangeEvent(PropertyChangeEvent evt) {
					if (evt != null) {
						final IIBSTSrcNode srcNode = ARootIbstViewContext.this.getSourceNode();
						final Object evtsrc = evt.getSource();
						final String propnam = evt.getPropertyName();
						// An event with this property name from the source node cancels the
						// current instance before the superclass processes the event.
						if (evtsrc == srcNode && propnam == "SignalDataChange") {
							this.cancelInstance();
						}
					}

					super.handlePropertyChangeEvent(evt);
				}

				@Override
				protected void postProcessTransaction()
						throws UnavailableInstanceException, InterruptedException {
					final double min = ARootIbstViewContext.this.getSourceNode().getInstance().getTpsMinReference();
					final double max = ARootIbstViewContext.this.getSourceNode().getInstance().getTpsMaxReference();
					
					changeCurrentValue(new Interval(min, max));
				}
			};
			
			// A single linear ramp shape is used over the time range.
			RampColorMapNode mapNode = new RampColorMapNode(rangeNode, null, 0,
					new IRampColorMap.RampShape[]{IRampColorMap.RampShape.LINEAR}, 0);
			
			return mapNode;
		} catch (InterruptedException ignored) { }
		return null;
	}

	@Override
	protected final IRampColorMapNode buildDepthColorTable() {
		final IIBSTSrc src=this.getSourceNode().getInstance();
		try {
			double depthMin = src.getUserBoundsReference().getDepthMin();
			double depthMax = src.getUserBoundsReference().getDepthMax();

			// Non-finite depth bounds are replaced by [-1, 1] so the ramp always spans a finite
			// interval. For example, a minimum of -Infinity yields [-1, 1]. postProcessTransaction
			// applies the same rule.
			if (Double.isInfinite(depthMin) || Double.isInfinite(depthMax)
					|| Double.isNaN(depthMin) || Double.isNaN(depthMax)) {
				depthMin = -1;
				depthMax = 1;
			}
			
			DoubleRangeNode rangeNode = new DoubleRangeNode(depthMin, depthMax) {

				{
					listenTo(ARootIbstViewContext.this.getSourceNode());
				}

				@Override
				public void handlePropertyChangeEvent(PropertyChangeEvent evt) {
					if (evt != null) {
						final IIBSTSrcNode srcNode = ARootIbstViewContext.this.getSourceNode();
						final Object evtsrc = evt.getSource();
						final String propnam = evt.getPropertyName();
						// Here the event that cancels the instance is this frame-change property
						// from the source node.
						if (evtsrc == srcNode && propnam == "FrameChange") {
							this.cancelInstance();
						}
					}

					super.handlePropertyChangeEvent(evt);
				}

				@Override
				protected void postProcessTransaction()
						throws UnavailableInstanceException, InterruptedException {
					
					final IIBSTSrc src2=ARootIbstViewContext.this.getSourceNode().getInstance();
					final double min = src2.getUserBoundsReference().getDepthMin();
					final double max = src2.getUserBoundsReference().getDepthMax();
					if (Double.isInfinite(min) || Double.isInfinite(max)
							|| Double.isNaN(min) || Double.isNaN(max)) {
						changeCurrentValue(new Interval(-1, 1));
					} else {
						changeCurrentValue(new Interval(min, max));
					}
				}
			};
			
			RampColorMapNode mapNode = new RampColorMapNode(rangeNode, null, 0,
					new IRampColorMap.RampShape[]{IRampColorMap.RampShape.LINEAR}, 0);
			
			return mapNode;
		} catch (InterruptedException ignored) { }
		return null;
	}
	
	@Override
	public IROValueNode<RectangularArea> getExternalBoundsNode(int[] axisQtes) {
		// Not cached: every call builds a new bound node from the given axes, the source and the
		// dynamic node.
		return new ExternalBoundNode(axisQtes, this.getSourceNode(), getDynamiqueNode());
	}

	@Override
	protected final IValueNode<Double> buildDynamiqueNode() {
		try {
			final IIBSTSrc src=this.getSourceNode().getInstance();
			// The initial dynamic is the larger magnitude of the signal extrema. For example, max
			// 0.8 and min -1.2 give 1.2. A result of 0 is replaced by 1 because the gain divides
			// by this value.
			double ampReference=Math.max(Math.abs(src.getMaxSigValue()), Math.abs(src.getMinSigValue()));
			if (ampReference == 0) {
				ampReference = 1;
			}
			return (new DoubleNode(ampReference) {
				{
					// Recomputed whenever the calibration changes, as amplitude reference divided
					// by gain. For example, a reference of 4 and a gain of 2 give a dynamic of 2.
					listenTo(ARootIbstViewContext.this.getCalibrationNode());
				}
				@Override
				protected void postProcessTransaction()
				      throws UnavailableValueException, InterruptedException {
					super.postProcessTransaction();
					changeCurrentValue(ARootIbstViewContext.this.getSourceNode().getInstance().getAmpReference()
							/ ARootIbstViewContext.this.getGainNode().getValue());
				}
			});
			
		} catch (InterruptedException | UnavailableInstanceException e) {
			// If the source cannot be read, the dynamic is a plain node fixed at 1.0 with no
			// listeners.
			return new DoubleNode(1.0); 
		}
	}

	@Override
	protected final IDoubleNode buildGainNode() {
		// The gain is derived from the dynamic node just built and from the calibrated source.
		return new GainDoubleValueNode(this.getDynamiqueNode(), this.getSourceNode());
	}

	// TODO : faudrait virer ce DoubleNode...
	protected static class GainDoubleValueNode extends DoubleNode {

		private final IValueNode<Double> ampNode;
		private final IIBSTSrcNode srcNode;
		
		public GainDoubleValueNode(IValueNode<Double> ampNode, IIBSTSrcNode srcNode) {
			this.ampNode = ampNode;
			this.srcNode = srcNode;
			this.listenTo(this.ampNode);
			this.listenTo(this.srcNode);
			// The constructor computes the first value right away, which needs both fields to be
			// assigned before this call.
			this.resetValue();
		}
		
		@Override
		public void setValue(Double v) {
			try {
				// Under double division, a requested gain of 0 gives an infinite dynamic.
				ampNode.setValue(srcNode.getInstance().getAmpReference() / v);
			} catch (InterruptedException | UnavailableInstanceException ignored) { }
		}
		
		@Override
		protected void postProcessTransaction()
		      throws UnavailableInstanceException, InterruptedException {
			this.resetValue();
		}
		
		private void resetValue() {
			try {
				this.changeCurrentValue(srcNode.getInstance().getAmpReference() / ampNode.getValue());
			} catch (InterruptedException | UnavailableInstanceException ignored) { }
		}
		
	}
	
	
	/* Calibration */
	
	@Override
	public final IValueNode<Boolean> getUseCalibrationNode() {
		// Each calibration accessor delegates to the calibrated source node, building that node on
		// first use.
		return this.getCalibratedSourceNode().getUseCalibrationNode();
	}

	@Override
	public final IValueNode<IbstSrcCalibration> getCalibrationNode() {
		return this.getCalibratedSourceNode().getCalibrationNode();
	}
	
	@Override
	public final IIbstCalibrationNode getLocalCalibrationNode() {
		return this.getCalibratedSourceNode().getLocalCalibrationNode();
	}
	
	@Override
	public final IIbstCalibrationNode getDefaultCalibrationNode() {
		return this.getCalibratedSourceNode().getDefaultCalibrationNode();
	}
	
	/**
	 * @return La source calibree.
	 */
	protected final IbstCalibratedScrNode getCalibratedSourceNode(){
		// Only the first call invokes buildSourceNodeIntern and registers the wrapper with the
		// context-changed node. Later calls return the same instance.
		if (this.calibratedSrcNode == null) {
			this.calibratedSrcNode = IbstCalibratedScrNode.build(this.buildSourceNodeIntern());
			this.getContextChangedNode().listenForChange(this.calibratedSrcNode);
		}
		return this.calibratedSrcNode;
	}
	
	protected abstract IIBSTSrcNode buildSourceNodeIntern();

	/* Delegation */
	
	@Override
	protected final IIBSTSrcNode buildSourceNode() {
		// The source handed to all other builders is the calibrated wrapper, not the raw source.
		return this.getCalibratedSourceNode();
	}

	@Override
	protected final DoubleNode buildSeuilAlgoProjNode() {
		DoubleNode seuilNode = null;
		try {
			// The threshold is -36.0 dB relative to the default calibration's amplitude reference,
			// converted to a raw amplitude. If that reference is unavailable, the result is null.
			AmplitudeDbUnit convert = new AmplitudeDbUnit(this.getDefaultCalibrationNode().getAmpRefNode().getValue());
			seuilNode = new DoubleNode(convert.getRaw(-36.0));
		} catch (UnavailableInstanceException ignored) { }
		return seuilNode;
	}

	@Override
	public final IValueNode<EPlan> getPlanNode(int dimNappe) {
		// The first request for a dimension builds its plan from the source orientation and
		// registers it. Later requests reuse the cached node.
		if (this.planNodes == null) {
			this.planNodes = new HashMap<Integer, IValueNode<EPlan>>(4);
		}
		IValueNode<EPlan> planNode = this.planNodes.get(dimNappe);
		if (planNode == null) {
			planNode = this.buildPlanNode(dimNappe);
			this.getContextChangedNode().listenForChange(planNode);
			this.planNodes.put(dimNappe, planNode);
		}
		return planNode;
	}
	
	/**
	 * Only seeds a dimension that has no node yet. If a node is already cached, it keeps its value
	 * and the given plan is ignored.
	 */
	protected final void internalSetPlan(int dimNappe, EPlan plan) {
		if (this.planNodes == null) {
			this.planNodes = new HashMap<Integer, IValueNode<EPlan>>(4);
		}
		IValueNode<EPlan> planNode = this.planNodes.get(dimNappe);
		if (planNode == null) {
			planNode = new ValueNode<EPlan>(plan);
			this.getContextChangedNode().listenForChange(planNode);
			this.planNodes.put(dimNappe, planNode);
		}
	}
	
	private IValueNode<EPlan> buildPlanNode(int dimNappe) {
		// The initial plan is computed by NappeOrientationAlgo from the calibrated source and the
		// dimension, then held in a plain value node.
		return new ValueNode<EPlan>(
				NappeOrientationAlgo.findPlan(this.getSourceNode(), dimNappe)
				);
	}
	
	@Override
	public final IValueNode<EIbstCoordinateSystem>
	getCoordinateSystemNode(int dimNappe)
	{
		if (this.coordinateSystemNodes == null) {
			this.coordinateSystemNodes =
					new HashMap<Integer, IValueNode<EIbstCoordinateSystem>>(4);
		}
		IValueNode<EIbstCoordinateSystem> coordinateSystemNode =
				this.coordinateSystemNodes.get(dimNappe);
		if (coordinateSystemNode == null) {
			coordinateSystemNode = this.buildCoordinateSystemNode(dimNappe);
			this.getContextChangedNode().listenForChange(coordinateSystemNode);
			this.coordinateSystemNodes.put(dimNappe, coordinateSystemNode);
		}
		return coordinateSystemNode;
	}

	private IValueNode<EIbstCoordinateSystem>
	buildCoordinateSystemNode(int dimNappe)
	{
		// Dimensions 0 and 1 map to GLOBAL, and 2 and 3 map to PROBE. Any other value throws, so
		// getCoordinateSystemNode caches nothing for it.
		switch (dimNappe) {
		case 0:
		case 1:
			return new ValueNode<EIbstCoordinateSystem>(EIbstCoordinateSystem.GLOBAL);
		case 2:
		case 3:
			return new ValueNode<EIbstCoordinateSystem>(EIbstCoordinateSystem.PROBE);
		}
		throw new UnsupportedOperationException();
	}
}

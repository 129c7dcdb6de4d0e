/*
 * Creates and caches the unit-conversion nodes that capture indications use for their values:
 * depth per salvo, gate, shot and A-scan unit; amplitude with TCG per salvo; angle per salvo and
 * gate; and maximum material loss per salvo. Each getter builds its node on first request from the
 * global context and the requesting indication, then returns the cached node. release closes every
 * cached node and every node handed to storeUnitNode, then empties the caches. The nested node
 * classes adapt TOFD depth units, angle units and thickness-based material loss.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.MapKey3;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.QtyAxisTools;
import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MicrosecondUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.node.AmplitudeRefTcgImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.TofdToolsDepthImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.AImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.ShotUnit;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaptureUnitNodeProvider implements ICaptureUnitNodeProvider {

	private final Map<MapKey3<Integer, Integer, EnumAscanUnit>, IImpactUnitNode> unitNodeDepthMap = new HashMap<>();
	private final Map<Integer, IImpactUnitNode> unitNodeAmpTcgMap = new HashMap<>();
	private final Map<Integer, IImpactUnitNode> unitNodeAnlgeKeyMap = new HashMap<>();
	private final Map<Integer, IImpactUnitNode> unitNodeMaxMlKeyMap = new HashMap<>();
	private final List<IImpactUnitNode> unitNodes = new ArrayList<>();
	
	
	@Override
	public void storeUnitNode(IImpactUnitNode unitNode) {
		// Nodes stored here are closed only by release, so the provider takes over closing them.
		unitNodes.add(unitNode);
	}
	
	private int buildKeyPrimary(ICaptureIndication indication) {
		return buildKeyPrimary(indication.getSalvoId(), indication.getGateId());
	}
	
	/**
	 * Packs salvo and gate into one key, e.g. salvo 3 and gate 7 give 307. Pairs stay distinct
	 * only while the gate is between 0 and 99.
	 */
	private int buildKeyPrimary(int salvo, int gate) {
		return salvo*100+gate;
	}


	@Override
	public IImpactUnitNode getDepthUnitNode(int salvoId, int gateId, int numTir, EnumAscanUnit enumAscanUnit) {
		int key1 = buildKeyPrimary(salvoId, gateId); 
		MapKey3<Integer, Integer, EnumAscanUnit> key = 
				new MapKey3<>(key1, numTir, enumAscanUnit);
		// A cache hit needs the same salvo/gate key, shot number and A-scan unit. Any other
		// combination builds and caches a new node.
		if (unitNodeDepthMap.containsKey(key))
			return unitNodeDepthMap.get(key);
		IImpactUnitNode unitNode = buildDepthUnitNode(salvoId, gateId, numTir, enumAscanUnit);
		unitNodeDepthMap.put(key, unitNode);
		return unitNode;
	}
	
	@Override
	public final IImpactUnitNode getDepthUnitNode(ICaptureIndication indication, int numTir, EnumAscanUnit enumAscanUnit) {
		return  getDepthUnitNode(indication.getSalvoId(), indication.getGateId(), numTir, enumAscanUnit);
	}

	@Override
	public final IImpactUnitNode getAmpTcgUnitNode(ICaptureIndication indication) {
		// Keyed by salvo only. The first indication of a salvo decides the amplitude reference
		// node, and later indications of that salvo get the same node whatever their gate or view
		// context.
		if (unitNodeAmpTcgMap.containsKey(indication.getSalvoId()))
			return unitNodeAmpTcgMap.get(indication.getSalvoId());
		IImpactUnitNode unitNode = buildAmpTcgUnitNode(indication);
		unitNodeAmpTcgMap.put(indication.getSalvoId(), unitNode);
		return unitNode;
	}

	@Override
	public IImpactUnitNode getAngleUnitNode(ICaptureIndication indication) {
		int key = buildKeyPrimary(indication);
		if (unitNodeAnlgeKeyMap.containsKey(key))
			return unitNodeAnlgeKeyMap.get(key);
		IImpactUnitNode unitNode = buildAngleUnitNode(indication);
		unitNodeAnlgeKeyMap.put(key, unitNode);
		return unitNode;
	}
	@Override
	public IImpactUnitNode getMaterialLossUnitNode(ICaptureIndication indication) {
		// Keyed by salvo, although the built node depends only on the global thickness, so each
		// salvo holds its own node over the same thickness.
		int key = indication.getSalvoId();
		if (unitNodeMaxMlKeyMap.containsKey(key))
			return unitNodeMaxMlKeyMap.get(key);
		IImpactUnitNode unitNode = buildMaterialLossUnitNode(indication);
		unitNodeMaxMlKeyMap.put(key, unitNode);
		return unitNode;
	}
	
	protected IImpactUnitNode buildMaterialLossUnitNode(ICaptureIndication indication) {
		IRONode<Double> epaisseurNode = 
				DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode()
				.getPieceParametriqueNode().getGeometrieNode().getEpaisseurNode();
		return new MaxMaterialLossUnitNode(epaisseurNode);
	}
	
	protected IImpactUnitNode buildDepthUnitNode(int salvo,
			int gateId,
			int numTir,
			EnumAscanUnit enumAscanUnit) {

		// Takes the rafale node at index salvo from the calibration list. The cast throws
		// ClassCastException if that node is not a RafaleNode.
		RafaleNode rafaleNode = 
				(RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvo);
		IImpactUnitNode impactUnitNode = 
				QtyAxisTools.getDepthUnitNode(rafaleNode,  
						salvo, 
						numTir, 
						NodeFactory.getInstance().createExternalNode(enumAscanUnit, false), 
								CaptureIndicationTools.getSynchronisationGateNode(salvo, gateId), 
								gateId);
		
		//FIXME a remonter
		if (impactUnitNode instanceof TofdToolsDepthImpactUnitNode) {
			// TOFD depth nodes are wrapped so that their values turn to NaN when the requested
			// A-scan unit does not match the microsecond kind.
			return new TofdUnitNode((TofdToolsDepthImpactUnitNode) impactUnitNode, enumAscanUnit);
		}
		return impactUnitNode;
	}
	
	protected IImpactUnitNode buildAmpTcgUnitNode(ICaptureIndication indication) {
		final RafaleNode rafaleNode = 
				(RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, indication.getSalvoId());
		// Adapts the view context's amplitude reference to an IRONode of Double. The TCG unit node
		// takes it together with the rafale's has-TCG flag and the global gain threshold
		// preference.
		IRONode<Double> ampRefNode = new XToolsValueNode<Double>(indication.getIbstViewContext().getAmpRefNode(), Double.class);
		return new AmplitudeRefTcgImpactUnitNode(rafaleNode.getHasTCGNode(), 
					DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode(), 
					ampRefNode);
	}
	
	protected IImpactUnitNode buildAngleUnitNode(ICaptureIndication indication) {
		IUnitNode unitNode = indication.getIbstViewContext().getNumTirUnitNode();
		// TOFD mode is read once here from the rafale's current value. The cached node keeps that
		// flag even if the rafale changes later.
		boolean isTofdMode = ImpactTools.isTOFDMode(CaptureIndicationTools.getRafaleNode(indication.getSalvoId()).getValue());
		// Uses the shot unit node directly when it is already an IRONode, and otherwise wraps it
		// as an IROValueNode. The cast fails if it is neither.
		return new AngleUnitNode(unitNode instanceof IRONode ? (IRONode) unitNode : 
			new XToolsValueNode<IUnit>((IROValueNode) unitNode, IUnit.class), 
					isTofdMode);
	}

	@Override
	public void release() {
		// Closes the nodes of every cache and of the stored list before clearing, so every node
		// obtained from this provider is closed. A getter called after release builds fresh nodes.
		for(IImpactUnitNode unitNode : unitNodeDepthMap.values()) {
			unitNode.close();
		}
		for(IImpactUnitNode unitNode : unitNodeAmpTcgMap.values()) {
			unitNode.close();
		}
		for(IImpactUnitNode unitNode : unitNodeAnlgeKeyMap.values()) {
			unitNode.close();
		}
		for(IImpactUnitNode unitNode : unitNodeMaxMlKeyMap.values()) {
			unitNode.close();
		}
		for(IImpactUnitNode unitNode : unitNodes) {
			unitNode.close();
		}
		
		unitNodeDepthMap.clear();
		unitNodeAmpTcgMap.clear();
		unitNodeMaxMlKeyMap.clear();
		unitNodes.clear();
		unitNodeAnlgeKeyMap.clear();
		
		
	}
	
	/**
	 * Exposes a TOFD depth unit only when it matches the requested A-scan unit. close also closes
	 * the wrapped node, so this node owns it.
	 */
	public static class TofdUnitNode extends AImpactUnitNode {

		final TofdToolsDepthImpactUnitNode toolsDepthImpactUnitNode;
		final EnumAscanUnit enumAscanUnit;
		
		
		public TofdUnitNode(TofdToolsDepthImpactUnitNode toolsDepthImpactUnitNode, EnumAscanUnit enumAscanUnit) {
			super(toolsDepthImpactUnitNode.getUnitTypeNode());
			this.enumAscanUnit = enumAscanUnit;
			this.toolsDepthImpactUnitNode  = toolsDepthImpactUnitNode;
			addDependencies(new INodeBinding[] {
					toolsDepthImpactUnitNode
			});
		}
		
		@Override
		public void close() {
			super.close();
			toolsDepthImpactUnitNode.close();
			
		}

		@Override
		protected IUnit computePropertyValue() {
			// There are four cases. Microseconds with TOF, and a non-microsecond unit with any
			// other A-scan unit, pass through unchanged. Microseconds with another A-scan unit, or
			// TOF with a non-microsecond unit, give a unit that keeps the name but returns NaN
			// from both conversions.
			IUnit unit = toolsDepthImpactUnitNode.getValue();
			if (unit instanceof MicrosecondUnit) {
				if (enumAscanUnit == EnumAscanUnit.TOF)
					return unit;
				return new IUnit() {
					
					@Override
					public double getRaw(double displayed) {
						return Double.NaN;
					}
					
					@Override
					public String getName() {
						return unit.getName();
					}
					
					@Override
					public double getDisplayed(double raw) {
						return Double.NaN;
					}
				};
			}
			
			if (enumAscanUnit == EnumAscanUnit.TOF) {
				return new IUnit() {
					
					@Override
					public double getRaw(double displayed) {
						return Double.NaN;
					}
					
					@Override
					public String getName() {
						return unit.getName();
					}
					
					@Override
					public double getDisplayed(double raw) {
						return Double.NaN;
					}
				};
			}
			return unit;
		}


		
	}
	
	public static class MaxMaterialLossUnitNode extends AImpactUnitNode {

		private final IRONode<Double> epaisseurNode;
		
		public MaxMaterialLossUnitNode(IRONode<Double> epaisseurNode) {
			super(NodeFactory.getInstance().createExternalNode(EnumUnit.PERCENT, false),
					EnumSet.of(EnumUnit.PERCENT));
			this.epaisseurNode = epaisseurNode;
			addDependency(epaisseurNode);
		}
		@Override
		protected IUnit computePropertyValue() {
			// A new unit is built from the current thickness each time the value is computed. The
			// constructor registers the thickness node as a dependency.
			return new UnitMaxML(epaisseurNode.getValue());
		}
		
		/**
		 * Converts a remaining thickness into a percentage lost of the part thickness captured
		 * when the unit is built.
		 */
		public static class UnitMaxML extends AImpactUnit {
			final double thickness;
			
			public UnitMaxML(double thickness) {
				super(EnumUnit.PERCENT);
				this.thickness = thickness;
			}

			@Override
			public double getDisplayed(double raw) {
				// E.g. thickness 20 and raw 15 give |20-15|/20*100 = 25. Raw 25 also gives 25
				// because of the absolute value. A thickness of 0 gives NaN or infinity.
				return Math.abs(thickness - raw) / thickness * 100;
			}

			@Override
			public double getRaw(double displayed) {
				// Inverts getDisplayed only for raw values up to the thickness: with thickness 20,
				// 25 gives 15. A raw value of 25 does not come back, since its displayed 25
				// returns 15 here.
				return thickness * (1 - displayed / 100);
			}
		
			
		}
		
	}
	
	// NaN si TOFD, 0 si axe en tirs
	public static class AngleUnitNode extends AImpactUnitNode {

		final IRONode<IUnit> unitNode;
		final boolean isTofdMode;
		
		public AngleUnitNode(IRONode<IUnit> unitNode, boolean isTofdMode) {
			super(NodeFactory.getInstance().createExternalNode(EnumUnit.DEGREE, false));
			this.unitNode = unitNode;
			this.isTofdMode = isTofdMode;
			addDependency(unitNode);
			
		}

		@Override
		protected IUnit computePropertyValue() {
			// TOFD mode gives a unit fixed at NaN. Otherwise a shot axis (ShotUnit) gives a unit
			// fixed at 0, and any other unit passes through.
			IUnit unit = unitNode.getValue();
			if (isTofdMode) {
				return  buildEmptyUnit(unit,Double.NaN);
			} else {
				if (unit instanceof ShotUnit) {
					return buildEmptyUnit(unit,0.);
				} else {
					return unit;
				}
			}
		}
		
		/**
		 * Both conversions ignore their argument and return value. The name is kept from unitbase,
		 * so labels still show the original unit.
		 */
		private IUnit buildEmptyUnit(IUnit unitbase, double value) {
			return new IUnit() {
				
				@Override
				public double getRaw(double displayed) {
					return value;
				}
				
				@Override
				public String getName() {
					return unitbase.getName();
				}
				
				@Override
				public double getDisplayed(double raw) {
					return value;
				}
			};
		
		}
		
	}
}

/*
 * Exposes the properties of a TOFD calibration (computed PCS and TD, wave type, lateral and
 * back-wall gates, echo times, calibrated flag, unit, thickness) as child nodes, and adds derived
 * nodes that are built on first request and then reused. The PCS shown to the caller switches on
 * the calibrated flag: when it is TRUE it is the computed PCS, otherwise it is the burst's
 * transducer PCS checked by a validator. That validator's upper bound follows the external
 * cylinder of the global parametric part. A further node enables the unit selector when the part
 * is in CAO2D5 mode or the calibration is done.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NumberValidatedNode;
import fr.pelnenia.impact.core.node.NumberValidatorNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;
import fr.pelnenia.impact.uimodel.EnumWaveType;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;

public class CalibrationTofdConvNode extends CalibrationPENode<CalibrationTofdConv> {

	public CalibrationTofdConvNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<CalibrationTofdConv> type) {
		super(parentNode, keyProperty, type);
	}

	public DoublePropertyNode getComputedPCSNode() {
		return getDoubleNode("computedPCS");
	}

	public DoublePropertyNode getComputedTDNode() {
		return getDoubleNode("computedTD");
	}

	public EnumWaveTypeNode getEnumWaveTypeNode() {
		return getChildNode("waveType", EnumWaveType.class);
	}

	public PorteNode getGateLateralNode() {
		return getChildNode("gateLateral", Porte.class);
	}

	public PorteNode getGateBackwallNode() {
		return getChildNode("gateBackWall", Porte.class);
	}

	public DoublePropertyNode getLateralWaveTimeNode() {
		return getDoubleNode("lateralWaveTime");
	}
	
	public DoublePropertyNode getBackWallEchoTimeNode() {
		return getDoubleNode("backWallEchoTime");
	}
	
	public BooleanPropertyNode getCalibratedNode() {
		return getBooleanNode("calibrated");
	}

	public EnumTofdUnitNode getTOFDUnitNode() {
		return getChildNode("tofdUnit", EnumTofdUnitNode.class, EnumTofdUnit.class);
	}

	public DoublePropertyNode getThicknessNode() {
		return getDoubleNode("thickness");
	}
	
	/**
	 * Built on first call to getPcsValidatorNode and reused after that, so getPCSNode and any
	 * other caller share one validator instance.
	 */
	private NumberValidatorNode<Double> pcsValidatorNode;

	public NumberValidatorNode<Double> getPcsValidatorNode() {
		if (pcsValidatorNode == null) {
			pcsValidatorNode = buildPcsValidatorNode(getRafaleNode());
		}
		return pcsValidatorNode;
	}

	/**
	 * Construction du node de validation de la PCS
	 * 
	 * @param rafaleNode : node de la rafale
	 * @return le node de validation
	 */
	private static NumberValidatorNode<Double> buildPcsValidatorNode(RafaleNode rafaleNode) {
		// The lower bound is the factory's zero constant, and verify treats it as exclusive, so a
		// PCS of exactly 0 is rejected.
		IRONode<Double> minNode = NodeFactory.getInstance().getZeroConstNode();
		CylindreExterneNode cylindreExterneNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode()
				.getGeometrieNode().getCylindreExterneNode();
		// The upper bound is recomputed whenever the cylinder, its orientation or its external
		// radius changes, because all three are registered as dependencies.
		IRONode<Double> maxNode = new AComputeNode<Double>(Double.class, cylindreExterneNode) {
			{
				addDependency(cylindreExterneNode.getOrientationNode());
				addDependency(cylindreExterneNode.getRayonExterneNode());
			}

			@Override
			protected Double computePropertyValue() {
				// The bound is twice the external radius only when a cylinder value exists and its
				// orientation is ALONG; for example, a radius of 50 gives a maximum of 100.
				if (cylindreExterneNode.getValue() != null && cylindreExterneNode.getOrientationNode().getValue() == EnumOrientation.ALONG) {
					return 2 * cylindreExterneNode.getRayonExterneNode().getValue();
				}
				// With no cylinder, or any orientation other than ALONG, the fixed 10000 is used
				// as the maximum instead.
				return 10000d;
			}
		};
		IRONode<Double> resNode = NodeFactory.getInstance().getZeroOneConstNode();
		// The burst's transducer PCS node is the value checked, against the max, min and res nodes
		// in that order, with an activity that is always true.
		return new NumberValidatorNode<Double>(Double.class, rafaleNode.getRafaleTransducerPositionningNode().getPcsNode(), maxNode, minNode, resNode,
				TrueActivity.get()) {

			{
				// The three bound nodes were created here rather than obtained from elsewhere, so
				// they are registered as internal nodes of the validator.
				addToInternal(maxNode);
				addToInternal(minNode);
				addToInternal(resNode);
			}

			@Override
			public Double formatValue(Number value) {
				return value.doubleValue();
			}

			@Override
			public boolean verify(Double value) {
				// Outside TOFD mode the burst's PCS is accepted whatever its value, and a null
				// value is also accepted.
				if (!ImpactTools.isTOFDMode(rafaleNode.getValue())) {
					return true;
				}
				if (value == null) {
					return true;
				}
				// Min is exclusive and max inclusive: with bounds 0 and 100, the value 100 passes,
				// while 0 and 100.5 fail.
				return value > getMinNode().getValue() && value <= getMaxNode().getValue();
			}
		};
	}

	private SwitchedNumberNode<Boolean, Double> pcsNode;

	public SwitchedNumberNode<Boolean, Double> getPCSNode() {
		if (pcsNode == null) {
			// Wraps the burst's own PCS with the shared validator, so an uncalibrated PCS carries
			// its validation state.
			INumberNode<Double> calibPcsNode = new NumberValidatedNode<>(getRafaleNode().getRafaleTransducerPositionningNode().getPcsNode(),
					getPcsValidatorNode());
			pcsNode = new SwitchedNumberNode<>(Double.class, getCalibratedNode());
			// TRUE selects the computed PCS; FALSE and a null flag both map to the same validated
			// burst PCS node, so an unset flag behaves like an uncalibrated one.
			pcsNode.addRefNode(Boolean.TRUE, getComputedPCSNode());
			pcsNode.addRefNode(Boolean.FALSE, calibPcsNode);
			pcsNode.addRefNode(null, calibPcsNode);
		}
		return pcsNode;
	}

	private AComputeNode<Boolean> isCao2D5Node;

	/**
	 * est ce que l'on est en mode CAO2D5, d'apres la piece parametrique
	 * @return vrai si le mode CAO2D5 est actif
	 */
	public AComputeNode<Boolean> getIsCao2D5Node() {
		if (isCao2D5Node == null) {
			isCao2D5Node = new AComputeNode<Boolean>(Boolean.class, this) {
				// The parametric part is read from the global context once, when this node is
				// built, and the node then depends on that part's CAO2D5 geometry node.
				PieceParametriqueNode pieceParametriqueNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode()
						.getPieceParametriqueNode();
				{
					addDependencies(pieceParametriqueNode.getGeometrieNode().getCao2D5Node());
				}
				
				@Override
				protected Boolean computePropertyValue() {
					return ImpactTools.isCao2D5(pieceParametriqueNode.getValue());
				}
			};
		}
		return isCao2D5Node;
	}
	
	private AComputeNode<Boolean> isUnitSelectorEnabledNode;

	public AComputeNode<Boolean> getIsUnitSelectorEnabledNode() {
		if (isUnitSelectorEnabledNode == null) {
			isUnitSelectorEnabledNode = new AComputeNode<Boolean>(Boolean.class, this) {

				{
					// Depends on both inputs so that toggling either CAO2D5 mode or the calibrated
					// flag recomputes whether the selector is enabled.
					addDependencies(getIsCao2D5Node(), getCalibratedNode());
				}

				@Override
				protected Boolean computePropertyValue() {
					// CAO2D5 mode always enables the selector; otherwise the calibrated flag's
					// value is returned as is.
					if (getIsCao2D5Node().getValue()) {
						return true;
					}
					return getCalibratedNode().getValue();
				}
			};
		}
		return isUnitSelectorEnabledNode;
	}
	

}

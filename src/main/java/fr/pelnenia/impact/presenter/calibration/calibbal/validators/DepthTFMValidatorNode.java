/*
 * Validates an FTP depth value against bounds derived from the FTP node of the rafale's
 * calibration scan. The lower bound depends on the emission sweep type, the sectorial auto flag,
 * the origin and the FTP height, and it can go negative by the wedge height. The upper bound comes
 * from the depth node's default validator, and so does the resolution outside inch units. The
 * constructor registers dependencies on FTP nodes these bounds read.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.validators;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.BoundedNumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.node.model.SweepNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactTools;

public class DepthTFMValidatorNode extends BoundedNumberFieldValidatorNode<Double> {

	private final FTPNode ftpNode;
	final SabotNode sabotNode;
	private final static double PWI_MIN_HEIGHT = 0;

	public DepthTFMValidatorNode(IRONode<Double> ftpPropertyNode, RafaleNode rafaleNode, SabotNode sabotNode, IActivity activity) {
		super(ftpPropertyNode, activity, null);
		// Only the FTP node is kept from the rafale node; the property being validated is the one
		// passed in.
		this.ftpNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
		this.sabotNode = sabotNode;
		
		addDependency(ftpNode.getOriginNode());
		addDependency(ftpNode.getProfondeurNode());
		addDependency(ftpNode.getHauteurNode());
		addDependency(ftpNode.getEmissionSweepNode().getTypeNode());
		addDependency(ftpNode.getEmissionSweepNode().getSectorialSweepNode().getAutoNode());
	}

	@Override
	public boolean verify(Double value) {
		if (value == null) {
			return true;
		}
		return value >= getMinValue() && value <= getMaxValue();
	}

	private double getMinHeight() {

		SweepNode.SweepType sweepType = ftpNode.getEmissionSweepNode().getTypeNode().getValue();
		// Sectorial auto sweep: with CENTER origin the minimum is half the height, e.g. height 20
		// gives 10, and with TOP it is 0. Any other origin throws.
		if (sweepType == SweepNode.SweepType.Sectorial) {
			if(ftpNode.getEmissionSweepNode().getSectorialSweepNode().getAutoNode().getValue()) {
				double height = ftpNode.getHauteurNode().getValue();	
				EnumFTPOrigin origin = ftpNode.getOriginNode().getValue();
				switch (origin) {
				case CENTER:
					return PWI_MIN_HEIGHT + height/2;
				case TOP:
					return PWI_MIN_HEIGHT;
				default:
					throw new UnsupportedOperationException();
				}
			}else {
				// A sectorial sweep without auto defers to the depth node's own minimum.
				return ftpNode.getProfondeurNode().getDefaultValidator().getMinValue();
			}
		}

		// For other sweeps with TOP origin, the depth may start above the origin by the wedge
		// height computed from the sabot value.
		if(ftpNode.getValue() != null) {
			if(ftpNode.getOriginNode().getValue() == EnumFTPOrigin.TOP) {
				return -ImpactTools.computeHauteurSabot(sabotNode.getValue());
			}
		}
		
		return PWI_MIN_HEIGHT;
	}

	@Override
	public Double getMinValue() {
		return getMinHeight();
	}

	@Override
	public Double getMaxValue() {
		return ftpNode.getProfondeurNode().getDefaultValidator().getMaxValue();
	}

	@Override
	public Double getResolution() {
		if(DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH) {
			return 1E-2; // inch resolution : 0.01
		}
		return ftpNode.getProfondeurNode().getDefaultValidator().getResolution();
	}

	@Override
	public Double formatValue(Number value) {
		return (Double) value;
	}

	@Override
	public Class<? extends Double> getClassType() {
		return Double.class;
	}
}

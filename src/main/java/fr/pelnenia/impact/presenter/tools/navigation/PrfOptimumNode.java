/*
 * Computes the PRF to use from a maximum PRF, or passes a caller-supplied PRF node through
 * unchanged in manual mode. Besides prfMaxNode, the salvo's calculation mode, balayage, probe
 * configuration and decoupage nodes are registered as dependencies. In automatic mode the result
 * is a fraction of the maximum, chosen by salvo type. When the user's PRF differs from that
 * result, it is remembered so that discard can write it back into prfNode.
 */
package fr.pelnenia.impact.presenter.tools.navigation;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.uimodel.EnumPrfCalculationMode;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * PrfOptimumNode calcul la prf optimum par rapport au prfLimite
 *
 *
 */
public class PrfOptimumNode extends AComputeNode<Double> implements INumberNode<Double> {

	/**
	 * Tolerance below which the computed PRF counts as equal to prfNode, so tiny gaps do not
	 * overwrite oldValue.
	 */
	private static final double EPSILON = 0.01;
	private final IRONode<Double> prfMaxNode;
	private final INumberNode<Double> prfNode;
	private final RafaleNode salvoNode;
	/**
	 * Last prfNode value seen to differ from the automatic result by more than EPSILON; null until
	 * that happens and not reset afterwards.
	 */
	private Double oldValue;

	public PrfOptimumNode(IRONode<Double> prfMaxNode, INumberNode<Double> prfNode, RafaleNode salvoNode, IActivity activity) {
		super(Double.class,activity, prfMaxNode);
		activity.addActivityUpdate(this);
		this.prfMaxNode = prfMaxNode;
		this.prfNode = prfNode;
		this.salvoNode = salvoNode;
		addDependencies(new INodeBinding[]{salvoNode.getRafaleParamAcqNode().getPrfCalculationModeNode()});
		addDependencies(new INodeBinding[]{salvoNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()});
		addDependencies(new INodeBinding[]{salvoNode.getTransducerEmissionNode().getSondeNode().getConfigurationSondeNode()});
		addDependencies(new INodeBinding[]{salvoNode.getTransducerEmissionNode().getSondeNode().getDecoupageNode()});
	}

	@Override
	protected Double computePropertyValue() {
		// In MANUAL mode the node mirrors prfNode and leaves oldValue untouched.
		if (salvoNode.getRafaleParamAcqNode().getPrfCalculationModeNode().getValue() == EnumPrfCalculationMode.MANUAL) {
			return prfNode.getValue();
		} else if (prfMaxNode.getValue() == null || prfNode.getValue() == null) {
			// Without both a maximum and a current PRF no fraction can be taken, so 0 is returned.
			return 0.;
		} else {
			double coeffPrfAuto;
			// Coefficient is 0.2 for balayage L0 or TOFD, otherwise 0.1 for mono and 0.8 for the
			// rest; with prfMax 2000 and a mono salvo, the result is 200.
			if (!ImpactTools.isBalayageL0(salvoNode.getValue()) && !ImpactTools.isTOFDMode(salvoNode.getValue())) {
				if (ImpactTools.isMono(salvoNode.getValue())) {
					coeffPrfAuto = 0.1;
				} else {
					coeffPrfAuto = 0.8;
				}
			} else {
				coeffPrfAuto = 0.2;
			}
			double prf = coeffPrfAuto * prfMaxNode.getValue();
			// If prfNode holds 150 and the result is 200, the gap of 50 exceeds EPSILON and 150 is
			// saved for discard.
			if(Math.abs(prfNode.getValue() - prf) > EPSILON) {
				oldValue = prfNode.getValue();
			}
			return prf;
		}
	}

	@Override
	public INumberValidator<Double> getDefaultValidator() {
		// Shares prfNode's validator, so the computed value is checked against the same limits as
		// the manual one.
		return prfNode.getDefaultValidator();
	}

	@Override
	public void discard() {
		super.discard();
		// Writes the saved PRF back only if an automatic computation ever differed from it.
		if (oldValue != null) {
			prfNode.setValue(oldValue);
		}
	}
}

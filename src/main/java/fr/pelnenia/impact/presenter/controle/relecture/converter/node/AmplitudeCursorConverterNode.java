/*
 * Builds the amplitude cursor converter from a reference amplitude, a dynamic factor and a signal
 * form, and rebuilds it when any of its five inputs changes. The range is symmetric around zero
 * for a wave signal and starts at zero for rectified or envelope signals. The step is fixed at
 * 0.01 in Relecture mode; otherwise it is one hundredth of the reference amplitude.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter.node;

import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.CursorConverter;
import fr.pelnenia.impact.presenter.controle.relecture.converter.RangeCursorConverter;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.util.ImpactTools;

public class AmplitudeCursorConverterNode extends ACursorConverterNode<Double> {

	private final IRONode<Double> ampRefNode;
	private final IRONode<Double> dynamicNode;
	private final IRONode<EnumSignalForm> signalFormNode;
	private final RafaleNode rafaleNode;
    private final IRONode<ModelMode> modelModeNode;
    
	public AmplitudeCursorConverterNode(RafaleNode rafaleNode, IRONode<Double> ampRefNode, IRONode<Double> dynamicNode, IRONode<EnumSignalForm> signalFormNode, IRONode<ModelMode> modelModeNode) {
		this.rafaleNode = rafaleNode;
		this.ampRefNode = ampRefNode;
		this.dynamicNode = dynamicNode;
		this.signalFormNode = signalFormNode;
		this.modelModeNode = modelModeNode;
		addDependency(rafaleNode);
		addDependency(ampRefNode);
		addDependency(dynamicNode);
		addDependency(signalFormNode);
		addDependency(modelModeNode);
	}
	
	@Override
	protected CursorConverter<Double> computePropertyValue() {
		double ampRef = ampRefNode.getValue();
		double dynamic = dynamicNode.getValue();
		// The configured signal form applies only when a rafale value exists and is not in TOFD
		// mode. In every other case the full wave range is used.
		EnumSignalForm signalForm = (rafaleNode.getValue() != null && !ImpactTools.isTOFDMode(rafaleNode.getValue())) ? signalFormNode.getValue() : EnumSignalForm.WAVE;
		double step;
		if (modelModeNode.getValue() == ModelMode.Relecture) {
			step = 0.01;
		} else {
			step = ampRef / 100;
		}
		switch (signalForm) {
			case WAVE:
				// Example: ampRef 2 and dynamic 1.5 outside Relecture mode give step 0.02 and a
				// range of -3 to 3, which is indices -150 to 150.
				return new RangeCursorConverter(-ampRef * dynamic, ampRef * dynamic, step);
			case RECTIFIED:
			case ENVELOPE:
				// With the same inputs, rectified and envelope forms give 0 to 3, which is indices
				// 0 to 150.
				return new RangeCursorConverter(0, ampRef * dynamic, step);
			default:
				// never happen !
				throw new UnsupportedOperationException();
		}
	}
}

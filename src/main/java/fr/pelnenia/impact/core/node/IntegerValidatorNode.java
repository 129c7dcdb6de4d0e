/*
 * Integer specialisation of the number validator node: it builds a BasicIntegerValidator from the
 * current max, min and resolution node values.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.validator.BasicIntegerValidator;

public class IntegerValidatorNode extends ANumberValidatorNode<Integer, BasicIntegerValidator> {

	public IntegerValidatorNode(IRONode<Integer> maxNode, IRONode<Integer> minNode, IRONode<Integer> resNode) {
		// Without an activity argument, the activity from TrueActivity.get() is used.
		this(maxNode, minNode, resNode, TrueActivity.get());
	}

	public IntegerValidatorNode(IRONode<Integer> maxNode, IRONode<Integer> minNode, IRONode<Integer> resNode,
			IActivity activity) {
		super(BasicIntegerValidator.class, maxNode, minNode, resNode, activity);
	}

	@Override
	protected BasicIntegerValidator createValidator(Integer max, Integer min, Integer res) {
		// Passes max, min, resolution in the order the BasicIntegerValidator constructor takes
		// them.
		return new BasicIntegerValidator(max, min, res);
	}

}

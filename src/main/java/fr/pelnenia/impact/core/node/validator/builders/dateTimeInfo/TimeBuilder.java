/*
 * Validates the hour of a TimeNode against the global time-mode preference. create finds the
 * node's TimeNode root. It registers that root, its hour node and the preference's time-mode node
 * as dependencies, since verify reads all three.
 */
package fr.pelnenia.impact.core.node.validator.builders.dateTimeInfo;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.TimeNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.uimodel.EnumTimeMode;

/**
 * Builder de l'heure du DateTime.
 */
public class TimeBuilder extends ABuilder<Integer> {
	/** Instance */
	private static TimeBuilder singleton;

	public static TimeBuilder getSingleton() {
		if (singleton == null) {
			singleton = new TimeBuilder();
		}
		return singleton;
	}

	// ##### Constructeur et singleton #####
	private TimeBuilder() {
	}

	@Override
	public IValidatorNode<Integer> create(final INode<Integer> node) {
		final TimeNode timeNode = RootNodeUtilities.getRootNode(node, TimeNode.class);

		final AValidatorNode<Integer> val = new AValidatorNode<Integer>(node) {

			TimeNode getHourModeNode = (TimeNode) getNode().getRootNode();

			@Override
			public boolean verify(final Integer value) {
				// A missing value is valid only when the whole time is unset.
				if (value == null) {
					if (timeNode.getValue() == null) {
						return true;
					}
					return false;

				}
				// The hour is bounded only in H_12 mode, where 13 fails and 12 passes; any other
				// mode accepts every hour. The hour is read from the root's hour node, not from
				// the value argument.
				if (DefaultContext.getGlobalContext().getPreferencesNode().getEnumTimeModeNode().getValue() == EnumTimeMode.H_12) {
					if ((getHourModeNode.getHourNode().getValue()).intValue() > 12) {
						return false;
					}
				}
				return true;
			}
		};

		val.addDependency(timeNode);
		val.addDependency(timeNode.getHourNode());
		val.addDependency(DefaultContext.getGlobalContext().getPreferencesNode().getEnumTimeModeNode());

		return val;
	}
}

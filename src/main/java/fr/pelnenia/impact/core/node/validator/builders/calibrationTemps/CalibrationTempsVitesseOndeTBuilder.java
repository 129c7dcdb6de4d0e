/*
 * Checks that the T wave speed falls within the limits held by the node's own default validator,
 * and shows the result as a VALID or INVALID state. The instance is created lazily by
 * getSingleton. create gives each node a validator whose range check and colour binding are
 * written inline.
 */
package fr.pelnenia.impact.core.node.validator.builders.calibrationTemps;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.converter.ForwardConverter;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport;
import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport.EnumValidityState;

/**
 * Builder permettant de valider que la vitesse de l'onde T est bien comprise
 * dans la plage de vitesse d'onde.
 */
public class CalibrationTempsVitesseOndeTBuilder extends ABuilder<Double> {
	// #### Singleton ####
	/** Instance */
	private static CalibrationTempsVitesseOndeTBuilder singleton;

	/**
	 * Retourne l'instance unique.
	 *
	 * @return l'instance unique.
	 */
	public static CalibrationTempsVitesseOndeTBuilder getSingleton() {
		if (singleton == null) {
			singleton = new CalibrationTempsVitesseOndeTBuilder();
		}
		return singleton;
	}

	// ##### Constructeur et singleton #####
	/** Constructeur. */
	private CalibrationTempsVitesseOndeTBuilder() {
	}

	@Override
	public IValidatorNode<Double> create(final INode<Double> node) {
		final AValidatorNode<Double> val = new AValidatorNode<Double>(node) {
			@Override
			public boolean verify(final Double value) {
				// A null speed always counts as valid.
				if (value == null) {
					return true;
				}

				// verify casts the node to DoublePropertyNode, so create must only receive such
				// nodes or a ClassCastException follows.
				final DoublePropertyNode vitesseOndeTNode = (DoublePropertyNode) node;
				// The limits are fetched again at each check, not cached.
				final Double min = vitesseOndeTNode.getDefaultValidator().getMinValue();
				final Double max = vitesseOndeTNode.getDefaultValidator().getMaxValue();
				// With a missing limit, every speed passes. With limits 3000 and 3500, the value
				// 3000 passes and 2999.9 fails, since both ends are included.
				if (min != null && max != null) {
					return value >= min && value <= max;
				} else {
					return true;
				}
			}

			@Override
			public ASynchro<IRONode<Boolean>, IValidityStateSupport
			, Boolean, EnumValidityState> createUniColorSynchro(
					final IValidityStateSupport target) {
				// Feeds the target's enumValidityState property with the check result: true
				// becomes VALID and false becomes INVALID.
				return createUniSynchro(target, "enumValidityState"
					, new ForwardConverter<Boolean, EnumValidityState>() {
					@Override
					public EnumValidityState convertForward(final Boolean value) {
						return value ? EnumValidityState.VALID
							: EnumValidityState.INVALID;
					}
				});
			}
		};

		return val;
	}
}

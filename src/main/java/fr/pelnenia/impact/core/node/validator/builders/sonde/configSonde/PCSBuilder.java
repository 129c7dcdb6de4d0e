package fr.pelnenia.impact.core.node.validator.builders.sonde.configSonde;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.ConfigurationSondeNode;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.GeometrieSabot;

/**
 * Classe de validation du PCS : vérifie que si la sonde choisie est de type TOFD,
 * la PCS est supérieure au double de la valeur A du sabot incliné.
 */
public class PCSBuilder extends ABuilder<Double> {

    private static PCSBuilder singleton = new PCSBuilder();

	private PCSBuilder() {
	}

	public static PCSBuilder getSingleton() {
		return singleton;
	}

	@Override
	public IValidatorNode<Double> create(INode<Double> node) {
		AValidatorNode<Double> validator = new AValidatorNode<Double>(node) {

			// Both nodes are looked up once, when the validator is created, from the
			// TransducerNode root of the validated node.
			private final ConfigurationSondeNode<ConfigurationSonde> configSondeNode = RootNodeUtilities.getRootNode(getNode(), TransducerNode.class).getSondeNode().getConfigurationSondeNode();
            private final GeometrieSabotNode<GeometrieSabot> geometrieNode = RootNodeUtilities.getRootNode(getNode(), TransducerNode.class).getSabotNode().getGeometrieSabotNode();

            // Initialisation block
			{
				// Registering these dependencies lets the validator react when the probe
				// configuration or the wedge geometry changes, not only when the PCS value
				// changes.
				addDependency(configSondeNode);
                addDependency(geometrieNode);
			}

			/**
			 * Renvoie un booléen en fonction des conditions citées précédemment
			 *
			 * @param value
			 *            la valeur du noeud
			 * @return boolean TRUE validateur valide sinon FALSE
			 */
			@Override
			public boolean verify(Double value) {
				// An empty PCS is accepted; only a value that is present is checked.
				if (value == null) {
					return true;
				}
				if (configSondeNode.getValue() instanceof ConfigSondeTOFD) {
                    double A = 0;
                    // With no inclined wedge, A stays 0, so any positive PCS passes, for example
                    // 0.5 > 0.
                    if (geometrieNode.getSabotInclineNode().getValue() != null) {
                        A = geometrieNode.getSabotInclineNode().getANode().getValue().doubleValue();
                    }
					// Strictly greater: with A = 10, a PCS of 20 is rejected and 20.1 is accepted.
					return value > (2 * A);
				}
				// Probe configurations other than ConfigSondeTOFD are not constrained.
				return true;
			}
        };
		return validator;
	}

}

/*
 * Creates validators for a transducer's pulse width. The PA and cv bounds are read from the
 * platform properties when the singleton is built. Each validator reaches the probe's decoupage
 * node through the enclosing TransducerNode and picks a range from it. A mono-element layout uses
 * the PA bounds with a PA connector and the cv bounds otherwise. A multi-element layout uses the
 * PA bounds, and with neither layout set any value passes.
 */
package fr.pelnenia.impact.core.node.validator.builders.reglageHard;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.EnumConnectorNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.core.utils.validator.BasicIntegerValidator;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.platform.IPlatformProperties;

public class PulseWidthBuilder extends ABuilder<Integer> {

	private static PulseWidthBuilder singleton = new PulseWidthBuilder();
	private final int paMaxPulseWidth;
	private final int paMinPulseWidth;
	private final int paResPulseWidth;
	private final int cvMaxPulseWidth;
	private final int cvMinPulseWidth;
	private final int cvResPulseWidth;

	private BasicIntegerValidator paValidator;
	private BasicIntegerValidator cvValidator;

	/**
	 * Runs while the static singleton field is initialized, so GekkoUtil's application and HAL
	 * must already be reachable when this class loads. Each property is cast to int.
	 */
	private PulseWidthBuilder() {
		IPlatformProperties platformProperties = GekkoUtil.getApplication().getHAL().getPlatformProperties();
		paMaxPulseWidth = (int) platformProperties.getPaPulseWidthNsMax();
		paMinPulseWidth = (int) platformProperties.getPaPulseWidthNsMin();
		paResPulseWidth = (int) platformProperties.getPaPulseWidthNsResolution();
		cvMaxPulseWidth = (int) platformProperties.getConvPulseWidthNsMax();
		cvMinPulseWidth = (int) platformProperties.getConvPulseWidthNsMin();
		cvResPulseWidth = (int) platformProperties.getConvPulseWidthNsResolution();
	}

	public static PulseWidthBuilder getSingleton() {
		return singleton;
	}

	@Override
	public IValidatorNode<Integer> create(INode<Integer> node) {

		AValidatorNode<Integer> validator = new AValidatorNode<Integer>(node) {

			// The decoupage and connector nodes are resolved once per validator and added as
			// dependencies, because the accepted range depends on them and not only on the
			// validated value.
			private final DecoupageNode<Decoupage> decoupageNode = RootNodeUtilities.getRootNode(getNode(),
					TransducerNode.class).getSondeNode().getDecoupageNode();
			private final EnumConnectorNode connectorNode;
			{
				addDependency(decoupageNode);
				connectorNode = RootNodeUtilities.getRootNode(getNode(), TransducerNode.class).getSondeNode()
						.getDecoupageNode().getDecMonoNode().getEnumConnectorNode();
				addDependency(connectorNode);
			}

			@Override
			public boolean verify(Integer value) {
				// The mono-element node is tested before the multi-element one, so a mono value
				// decides the range if both are set.
				if (decoupageNode.getDecMonoNode().getValue() != null) {
					EnumConnector connector = connectorNode.getValue();
					return ImpactTools.isPAConnector(connector) ? verifyMulti(value) : verifyMono(value);
				}
				if (decoupageNode.getDecMultiNode().getValue() != null) {
					return verifyMulti(value);
				}

				// With no layout chosen there is no range to compare against, so any value is
				// accepted.
				return true;
			}

			// Derives the state directly from the node's current value through verify; without a
			// node the state is reported as valid.
			@Override
			protected boolean computeState() {
				if (getNode() != null) {
					return verify(getNode().getValue());
				}

				return true;
			}
		};

		return validator;
	}

	private boolean verifyMono(Integer value) {
		// Null passes, and both bounds are inclusive; for example, with a minimum of 10 and a
		// maximum of 100, both 10 and 100 pass and 101 fails.
		return value == null || value >= cvMinPulseWidth && value <= cvMaxPulseWidth;
	}

	private boolean verifyMulti(Integer value) {
		return value == null || value >= paMinPulseWidth && value <= paMaxPulseWidth;
	}

}

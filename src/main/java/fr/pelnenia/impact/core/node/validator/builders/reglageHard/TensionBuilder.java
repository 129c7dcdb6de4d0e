/*
 * Creates validators for the emitter voltage and offers helpers built on the same platform limits.
 * The PA and cv voltage bounds are read once, when the singleton is built. Each validator chooses
 * between them from the probe's decoupage node and connector, following the same rules as the
 * pulse width validator. getPulseTension derives a pulse voltage from a transducer, and two lazily
 * created BasicIntegerValidator objects expose the PA and cv bounds.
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
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.platform.IPlatformProperties;

public class TensionBuilder extends ABuilder<Integer> {

	private static TensionBuilder singleton = new TensionBuilder();
	private final int paMaxVoltage;
	private final int paMinVoltage;
	private final int cvMaxVoltage;
	private final int cvMinVoltage;
	private BasicIntegerValidator paValidator;
	private BasicIntegerValidator cvValidator;

	/**
	 * Minimums are rounded up with Math.ceil and maximums are cast down, so both integer bounds
	 * stay inside the platform range. For example, a minimum of 4.2 becomes 5 and a maximum of
	 * 99.7 becomes 99.
	 */
	private TensionBuilder() {
		IPlatformProperties platformProperties = GekkoUtil.getApplication().getHAL().getPlatformProperties();
		paMaxVoltage = (int) platformProperties.getPaPulseTensionMax();
		paMinVoltage = (int) Math.ceil(platformProperties.getPaPulseTensionMin());
		cvMaxVoltage = (int) platformProperties.getConvPulseTensionMax();
		cvMinVoltage = (int) Math.ceil(platformProperties.getConvPulseTensionMin());
	}

	public static TensionBuilder getSingleton() {
		return singleton;
	}

	@Override
	public IValidatorNode<Integer> create(INode<Integer> node) {

		AValidatorNode<Integer> validator = new AValidatorNode<Integer>(node) {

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
				// A set mono-element value wins over a multi-element one. A PA connector then
				// selects the PA range and any other connector the cv range; with neither layout
				// set, every value passes.
				if (decoupageNode.getDecMonoNode().getValue() != null) {
					EnumConnector connector = connectorNode.getValue();
					return ImpactTools.isPAConnector(connector) ? verifyMulti(value) : verifyMono(value);
				}
				if (decoupageNode.getDecMultiNode().getValue() != null) {
					return verifyMulti(value);
				}

				return true;
			}
		};

		return validator;
	}

	/**
	 * Null passes, and both bounds are inclusive.
	 */
	private boolean verifyMono(Integer value) {
		return value == null || value >= cvMinVoltage && value <= cvMaxVoltage;
	}

	private boolean verifyMulti(Integer value) {
		return value == null || value >= paMinVoltage && value <= paMaxVoltage;
	}

	/**
	 * Chooses the maximum from the connector type alone, without looking at the layout.
	 */
	private int getTensionMax(EnumConnector connector) {
		return ImpactTools.isPAConnector(connector) ? paMaxVoltage : cvMaxVoltage;
	}

	/**
	 * Only a mono-element decoupage is capped by the connector's maximum. For example,
	 * tensionEmetteur 200 with a maximum of 150 gives 150, while a multi-element decoupage returns
	 * 200 unchanged. Unlike verify, this reads the layout from the given Transducer and takes the
	 * connector from the caller instead of the node tree.
	 */
	public int getPulseTension(Transducer transducer, EnumConnector connector) {
		int pulseTension;
		int tensionEmetteur = transducer.getReglageHardTransducer().getTensionEmetteur();

		if (ImpactTools.isDecoupageMonoElem(transducer.getSonde().getDecoupage())) {
			pulseTension = Math.min(tensionEmetteur, getTensionMax(connector));
		} else {
			pulseTension = tensionEmetteur;
		}

		return pulseTension;
	}

	public BasicIntegerValidator getPaValidator() {
		// Created on the first request and reused afterwards; the constructor receives the maximum
		// before the minimum.
		if (paValidator == null) {
			paValidator = new BasicIntegerValidator(paMaxVoltage, paMinVoltage, 1);
		}
		return paValidator;
	}

	public BasicIntegerValidator getCvValidator() {
		// Same caching as getPaValidator, but built with the cv maximum and minimum.
		if (cvValidator == null) {
			cvValidator = new BasicIntegerValidator(cvMaxVoltage, cvMinVoltage, 1);
		}
		return cvValidator;
	}
}

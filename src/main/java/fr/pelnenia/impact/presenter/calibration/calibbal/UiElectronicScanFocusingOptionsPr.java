/*
 * Binds the electronic-scan focusing controls of its view to the node tree of the current rafale,
 * and supplies a static validator for the focusing depth. install() registers synchros: the
 * focusing type drives the selector and the enabled state of the distance label, field and unit
 * label. The depth node, wrapped in a mm/inch node, feeds the field value, while the number format
 * and unit label come from preferences, and a status node feeds the info message. The private
 * getters walk down from the global context's current rafale node on every call, so the bindings
 * follow whichever rafale is current when install() runs.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageElectroniqueNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.gui.calibration.calibbal.UiElectronicScanFocusingOptions;
import fr.pelnenia.impact.uimodel.Balayage;

@SuppressWarnings("serial")
public class UiElectronicScanFocusingOptionsPr extends ACVPresenter<UiElectronicScanFocusingOptions>
{

	public UiElectronicScanFocusingOptionsPr(UiElectronicScanFocusingOptions component)
	{
		super(component);
	}

	@Override
	protected void preInitModel()
	{
	}

	/**
	 * Wraps only the focusing-depth validator of the given rafale's electronic scan in a fresh
	 * multi-validator; the chain of getters is dereferenced without null checks, so every node
	 * along it must exist.
	 */
	public static IMultiValidatorNode buildValidatorNode(RafaleNode rafaleNode)
	{
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

		BalayageElectroniqueNode balElectroniqueNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageElectroniqueNode();

		validatorNode.addValidatorNode(balElectroniqueNode.getProfondeurBENode().getProfondeurNode().getValidatorNode());

		return validatorNode;
	}

	@Override
	public void install()
	{
		super.install();

		// synchro focalisation
		addSynchro(getBalayageElectroniqueNode().getFocusingTypeNode().createSynchro(getComponent().getFocalisationSelector(), "selectedItem"));

		// activation de la saisie de la distance de focalisation
		addSynchro(getBalayageElectroniqueNode().getFocusingTypeNode().createUniSynchro(getComponent().getLblFocalisationDistance(), "enabled"));
		addSynchro(getBalayageElectroniqueNode().getFocusingTypeNode().createUniSynchro(getComponent().getFtfFocalisationDistance(), "enabled"));
		addSynchro(getBalayageElectroniqueNode().getFocusingTypeNode().createUniSynchro(getComponent().getLblFocalisationDistanceUnit(), "enabled"));

		// valeur de la distance de focalisation
		addSynchro(NodeFactory.getInstance().createMmInchNode(getBalayageElectroniqueNode().getProfondeurBENode().getProfondeurNode(), 1, 2).createSynchro(getComponent().getFtfFocalisationDistance(), "value"));
		// Format and unit label are bound to the global preference nodes rather than to the scan
		// node, so they are wired separately from the value synchro above.
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(getComponent().getFtfFocalisationDistance(), "DecimalFormat"));
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblFocalisationDistanceUnit(), "value"));

		// message de info
		BalayageNode<Balayage> balayageNode = getRafaleNodeAt(DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue()).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
		addSynchro(balayageNode.getFocalisationStatusNode().createUniSynchro(getComponent().getLblOptionsMsg(), "value"));
	}

	private BalayageElectroniqueNode getBalayageElectroniqueNode()
	{
		// Not cached: each call re-resolves the chain from the current rafale, so callers get the
		// node of whichever rafale is current at that moment.
		return getCalibrationBalayageNode().getBalayageNode().getBalayageElectroniqueNode();

	}

	private RafaleNode getRafaleNode()
	{
		return DefaultContext.getGlobalContext().getCurrentRafaleNode();
	}

	private CalibrationBalayageNode getCalibrationBalayageNode()
	{
		return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
	}
}

/*
 * Supplies the validator group for scan focusing, and sets up no bindings of its own. The group
 * combines the sector and compound focusing validators and is active only while the rafale's
 * calibration scan node holds a value. getValidatorNode builds it once for the rafale current at
 * its first call and then keeps returning that cached tree.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorActivity;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.gui.calibration.calibbal.UiScanFocusing;

@SuppressWarnings("serial")
public class UiScanFocusingPr extends ACVPresenter<UiScanFocusing>
{
	/**
	 * Static, so every instance shares the single tree built on the first getValidatorNode call.
	 */
	private static IRONode<Boolean> validatorNode;
	
	public UiScanFocusingPr(UiScanFocusing component)
	{
		super(component);
	}

	@Override
	protected void preInitModel()
	{
	}

	public static IMultiValidatorNode buildValidatorNode(final RafaleNode rafaleNode)
	{
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode(new IValidatorActivity()
		{
		final	CalibrationBalayageNode calibrationBalayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode();
			@Override
			public boolean isActive()
			{
				return calibrationBalayageNode.getValue()!=null;
			}

			@Override
			public IRONode<?> getActivityNode()
			{
				return calibrationBalayageNode;
			}
		});

		// Only the sector and compound focusing validators are added to this group.
		validatorNode.addValidatorNode(UiSectorScanFocusingOptionsPr.buildValidatorNode(rafaleNode));
		validatorNode.addValidatorNode(UiCompoundScanFocusingOptionsPr.buildValidatorNode(rafaleNode));

		return validatorNode;
	}
	
	public static IRONode<Boolean> getValidatorNode()
	{
		if (validatorNode == null)
			validatorNode = buildValidatorNode(getCurrentRafaleNode());
		return validatorNode;
	}
}

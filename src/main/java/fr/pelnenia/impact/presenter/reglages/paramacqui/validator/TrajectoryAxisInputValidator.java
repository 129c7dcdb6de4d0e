package fr.pelnenia.impact.presenter.reglages.paramacqui.validator;

import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.CodeurMeca;

/**
 * Cette classe permet de valider la valeur d'une input d'un axe d'une trajectoire
 * Elle s'assure que la valeur en cours n'est pas confligieuse avec une autre input d'un autre axe de la même trajectoire
 * et qu'elle correspond à une input d'un axe du codeur mécanique
 */
public class TrajectoryAxisInputValidator extends AValidatorNode<Integer> {
	
	private final CodeurMecaNode codeurMecaNode;
	private final MotionTrajectoryNode trajectoryNode;
	private final int index;
	
	public TrajectoryAxisInputValidator(CodeurMecaNode codeurMecaNode, MotionTrajectoryNode trajectoryNode, int index) {
		// The validated node is the input of axis index, so index must be 0 or 1; any other value
		// makes getAxisNode throw before the fields are set.
		super(getAxisNode(trajectoryNode, index).getEncodedAxisNode().getInputNode());
		this.codeurMecaNode = codeurMecaNode;
		this.trajectoryNode = trajectoryNode;
		this.index = index;
		// Il faut remettre à jour la validation lorsque le bras sinus, les inputs des axes de la trajectoire ou les inputs des axes du codeurmeca changent
		addDependency(trajectoryNode.getFirstAxisNode().getEncodedAxisNode().getInputNode());
		addDependency(trajectoryNode.getSecondAxisNode().getEncodedAxisNode().getInputNode());
		addDependency(codeurMecaNode.getBrasSinusNode());
		// Every coder axis up to the hardware maximum is watched, not just the current list size,
		// so a change on any of them triggers revalidation.
		for (int coderIndex : MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax())) {
			addDependency(codeurMecaNode.getAxeNode(coderIndex).getInputNode());
		}
	}

	@Override
	public boolean verify(Integer value) {
		CodeurMeca codeurMeca = codeurMecaNode.getValue();
		// A missing value, a missing mechanical coder or a sine arm coder is always accepted; the
		// checks below apply only to other coder kinds.
		if (value == null || codeurMeca == null || codeurMeca instanceof BrasSinus) {
			return true;
		}
		// Vérification que l'input en cours ne soit pas déjà utilisée comme paramètre d'entrée
		// Pour les autre axes
		int axisCount = trajectoryNode.getAxisCountNode().getValue();
		// Two trajectory axes may not share the same input: a duplicate on any other axis rejects
		// the value.
		for (int axisIndex : MathUtil.count(axisCount)) {
			if (axisIndex == index) {
				continue; // On ne vérifie pas la valeur en cours pour le path en cours
			}
			IRONode<Integer> axisInputNode = getAxisNode(trajectoryNode, axisIndex).getEncodedAxisNode().getInputNode();
			if(value.equals(axisInputNode.getValue())) {
				return false;
			}
		}
		// L'input doit correspondre à celle d'un axe du codeur mécanique
		boolean found = false;
		int coderAxisCount = codeurMecaNode.getAxeListNode().getSizeNode().getValue();
		// The loop does not stop at the first match, so duplicate coder inputs still give true;
		// with an empty coder axis list the value is always rejected.
		for (int coderAxisIndex : MathUtil.count(coderAxisCount)) {
			IntegerPropertyNode coderInputNode = codeurMecaNode.getAxeNode(coderAxisIndex).getInputNode();
			if(value.equals(coderInputNode.getValue())) {
				found = true;
			}
		}
		return found;
	}
	
	private static TrajectoryAxisNode getAxisNode(MotionTrajectoryNode trajectoryNode, int index) {
		switch (index) {
		case 0:
			return trajectoryNode.getFirstAxisNode();
		case 1:
			return trajectoryNode.getSecondAxisNode();
		default:
			throw new UnsupportedOperationException();
		}
	}
}

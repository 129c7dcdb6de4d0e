package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport;

/**
 * Support for UI synchronization for a validity property.
 * 
 */
public interface IValidityNode extends IRONode<Boolean>, INodeSynchroProvider<Boolean> {

	/**
	 * Allows to synchronize a state support (mostly an input field) to this IValidityNode
	 */
	public ASynchro<IRONode<Boolean>, IValidityStateSupport, Boolean, IValidityStateSupport.EnumValidityState> createUniColorSynchro(
			IValidityStateSupport stateSupport);

	/**
	 * Allows to synchronize a warning state support (mostly an input field) to this
	 * IValidityNode
	 */
	public ASynchro<IRONode<Boolean>, IValidityStateSupport, Boolean, IValidityStateSupport.EnumValidityState> createUniColorWarningSynchro(
			IValidityStateSupport stateSupport);
	
}

/*
 * Builds validators for a step state. A state passes only when it equals EnumEtatEtape.VALIDE.
 */
package fr.pelnenia.impact.core.node.validator.builders.etat;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class EtatBuilder extends ABuilder<EnumEtatEtape>
{
	private static EtatBuilder singleton = null;

	/**
	 * Creates the single instance on the first call and returns it on every later call.
	 */
	public static EtatBuilder getSingleton()
	{
		if(singleton == null){
			singleton = new EtatBuilder();
		}
		return singleton;
	}
	
	//-----------------------------------------
	
	private EtatBuilder()
	{
	}
	
	@Override
	public IValidatorNode<EnumEtatEtape> create(final INode<EnumEtatEtape> node)
	{
		return new AValidatorNode<EnumEtatEtape>(node) {
			@Override
			public boolean verify(EnumEtatEtape value) {
					// The == comparison is enum identity, so null and every other constant return
					// false without an exception.
					return value == EnumEtatEtape.VALIDE;
			}
		};
	}
}

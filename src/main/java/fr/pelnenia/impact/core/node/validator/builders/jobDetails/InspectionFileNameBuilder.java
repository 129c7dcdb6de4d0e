/*
 * Builds validators for the inspection file name. A name passes only when it is non-null and has
 * at least one character.
 */
package fr.pelnenia.impact.core.node.validator.builders.jobDetails;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;

public class InspectionFileNameBuilder extends ABuilder<String>
{
	public static InspectionFileNameBuilder singleton;

	public static InspectionFileNameBuilder getSingleton()
	{
		if (singleton == null)
		{
			singleton = new InspectionFileNameBuilder();
		}
		return singleton;
	}
	

	private InspectionFileNameBuilder()
	{
	}
	
	@Override
	public IValidatorNode<String> create(final INode<String> node)
	{
		return new AValidatorNode<String>(node)
		{
			@Override
			public boolean verify(String value)
			{
				// The null test runs first so that isEmpty is never called on null. Only the
				// length is checked, so a name made of a single space passes.
				return value!=null&&!value.isEmpty();
			}
		};
	}
}

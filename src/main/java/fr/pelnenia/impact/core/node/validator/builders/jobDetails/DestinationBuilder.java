/*
 * Builds validators for a destination string that pass for any non-null value.
 */
package fr.pelnenia.impact.core.node.validator.builders.jobDetails;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;

public class DestinationBuilder extends ABuilder<String>
{
	/**
	 * This field is public and stays null until getSingleton is first called.
	 */
	public static DestinationBuilder singleton;

	public static DestinationBuilder getSingleton()
	{
		if (singleton == null)
		{
			singleton = new DestinationBuilder();
		}
		return singleton;
	}
	

	private DestinationBuilder()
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
				// Only null fails here. An empty string is accepted, unlike in
				// InspectionFileNameBuilder.
				return value != null;
			}
		};
	}
}

/*
 * Presence flag without remembering; turning the flag on yields null, since the default instance
 * is null.
 */
package fr.pelnenia.impact.presenter.converter;

public class ReadOnlyObjectPresentConverter<ObjectType> extends ObjectPresentConverter<ObjectType>
{
	public ReadOnlyObjectPresentConverter(boolean invert) {
		super(false, invert);
	}

	@Override
	public ObjectType createDefaultInstance() 
	{
		return null;
	}
}

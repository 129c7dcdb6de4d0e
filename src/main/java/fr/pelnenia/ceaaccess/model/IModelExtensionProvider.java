package fr.pelnenia.ceaaccess.model;

/**
 * Gives the optional extensions of a model (reflected profiles, TOFD model...), by interface.
 */
public interface IModelExtensionProvider {

	/** A provider offering no extension. */
	IModelExtensionProvider NONE = new IModelExtensionProvider() {
		@Override
		public <T> T getModelExtension(final Class<T> extensionClass) {
			// Always null, whatever class is asked for.
			return null;
		}
	};

	/** The extension implementing extensionClass, null when the model offers none. */
	<T> T getModelExtension(Class<T> extensionClass);
}

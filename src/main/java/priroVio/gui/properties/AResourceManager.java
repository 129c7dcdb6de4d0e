package priroVio.gui.properties;

/**
 * Resource manager giving each property the value its key carries (see {@link GuiProperty}); a
 * key that carries no value gives null.
 */
public abstract class AResourceManager implements IResourceManager {

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getPropertyValue(final IResourcePropertyKey key) {
        // Non-GuiProperty keys give null; a wrong expected type fails at the caller's cast.
        return key instanceof GuiProperty ? (T) ((GuiProperty) key).getDefaultValue() : null;
    }
}

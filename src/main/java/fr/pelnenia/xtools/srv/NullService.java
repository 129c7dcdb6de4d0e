package fr.pelnenia.xtools.srv;

/**
 * Basic implementation of a IServiceProvider which does not anything: it just
 * inherits from {@link ABaseServiceProvider} and is intended to be used when a
 * non null {@link IServiceProvider} is needed.
 */
public class NullService extends ABaseServiceProvider {

	/**
	 * Create a new {@link IServiceProvider} with the specified parent.
	 * @param parent a possibly null {@link IServiceProvider}.
	 */
	public NullService(IServiceProvider parent) {
		// No service interface is implemented here. Only NullService's own types and supertypes
		// are answered locally; everything else goes to the parent, or null and false without one.
		super(parent);
	}
	
}

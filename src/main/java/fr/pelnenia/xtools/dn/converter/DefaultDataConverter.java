package fr.pelnenia.xtools.dn.converter;

/**
 * Data converter that doesn't do any conversion.
 * It simply returns whatever it was fed with. 
 */
public final class DefaultDataConverter<V> implements IBidirectionalDataConverter<V, V> {
	/**
	 * The converter holds no state and returns its input unchanged, so one raw-typed instance can
	 * serve every V.
	 */
	private static final DefaultDataConverter INSTANCE = new DefaultDataConverter<Object>();

	/** Obtient l'instance singleton de DefaultDataConverter. */
	@SuppressWarnings("unchecked")
	public final static <V> DefaultDataConverter<V> getInstance() {
		// This unchecked cast is sound because getConvertedValue and getRawValue return their
		// argument without touching its type.
		return INSTANCE;
	}
	
	/**
	 * The constructor is private so callers must go through getInstance.
	 */
	private DefaultDataConverter() {}


	@Override
	public final V getConvertedValue(final V value) { return value; }

	@Override
	public final V getRawValue(final V value) { return value; }
}

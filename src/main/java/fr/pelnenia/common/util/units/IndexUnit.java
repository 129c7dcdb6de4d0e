package fr.pelnenia.common.util.units;

/**
 * Unit of an index (shot, channel numbers): values are shown as whole numbers, without a name.
 */
public final class IndexUnit extends IntUnit {

	/**
	 * The single shared instance; the private constructor keeps it the only one.
	 */
	private static final IndexUnit INSTANCE = new IndexUnit();

	private IndexUnit() {
	}

	public static IndexUnit getInstance() {
		return INSTANCE;
	}
}

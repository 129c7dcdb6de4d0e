package fr.pelnenia.civavisu.mt.common.data.roi;

/**
 * interface for data which can be extended along the axes of an enum
 *
 * @param <E> the extensible enum type
 */
public interface IExtensionAxis<E extends Enum<?>> {
	/**
	 * return axis defined by the enum 
	 * @return array of extensible axis
	 */
	E[] getExtensibleAxis();
}

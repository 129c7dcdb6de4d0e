/*
 * Declares palette lookup by string key: membership, the key list, the key-to-ColorMap map, four
 * default keys, key resolution and an IndexColorModel per key.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.ColorMap;

import java.awt.image.IndexColorModel;
import java.util.Map;

public interface IPaletteManager {
	boolean contains(String key);

	String getDefaultTofdPaletteKey();

	String getDefaultDepthPaletteKey();

	String getDefaultTofPaletteKey();

	String getDefaultAmpPaletteKey();

	Map<String, ColorMap> getPaletteMap();

	String[] getKeys();

	IndexColorModel getColorModelForKey(String key);

	String resolvePaletteKey(String key, String defaultKey);
}

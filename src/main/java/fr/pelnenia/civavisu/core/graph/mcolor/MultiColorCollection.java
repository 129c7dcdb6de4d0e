package fr.pelnenia.civavisu.core.graph.mcolor;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.ui.graphic.IGraphDef;

import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implantation basique du type de donnees {@link IMultiColorItem}.
 * <p>
 * Cette implemantation associe a chaque clef (une chaine par exemple) une {@link IColorItem}
 * et effectue le trace de celle-ci a partir de la definition associe a cette clef dans matable
 * qui lui est passee lors du trace.
 * <p>
 *
 */
class MultiColorCollection implements IMultiColorItem {

	/**
	 * Ajoute un chemin.
	 * @param key une clef (une chaine par exemple) 
	 * suivant le modele du {@link IGraphDefSetNode#getGraphDefSet()} des {@link IColorItem}.
	 * @param chemin un chemin de type {@link IColorItem}.
	 */	
	public void addPath(Object key, IColorItem chemin) {
		// A duplicate key replaces the previous item.
		colorDataMap.put(key,chemin);
	}



	@Override
	public void draw(Graphics2D g_ro, CoordContext ctx_ro, Map<Object, IGraphDef> colors) {
		// HashMap order, so overlapping items are drawn in no fixed order.
		Iterator<Object> iter = colorDataMap.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			IColorItem cdata = colorDataMap.get(key);
			// A key missing from colors gives null, and AColorItem then draws with the caller's
			// context unchanged.
			IGraphDef grDef = colors.get(key);
			cdata.draw(g_ro,ctx_ro,grDef);
		}
	}


	private Map<Object,IColorItem> colorDataMap = new HashMap<Object,IColorItem>();

}

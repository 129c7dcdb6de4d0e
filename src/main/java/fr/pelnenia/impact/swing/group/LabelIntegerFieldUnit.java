package fr.pelnenia.impact.swing.group;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Champ numérique de type Integer associé à un label et à un label d'unité de mesure.
 * 
 */
@SuppressWarnings("serial")
public class LabelIntegerFieldUnit extends LabelNumberFieldUnit<Integer> {

	
	/**
	 * @param lst contient un label
	 * @param units indique la liste des unités parmi {@link EnumUnit}
	 */
	public LabelIntegerFieldUnit(ILocalizedString lst, EnumUnit ...units) {
		// The class literal must match the type argument Integer; the parent uses it to parse and
		// convert the typed value.
		super(Integer.class,lst, units);
	}

	/**
	 * @param key indique la clef renseignée dans le ficher de propriété.
	 * @param units indique la liste des unités parmi {@link EnumUnit}
	 */
	public LabelIntegerFieldUnit(IResourcePropertyKey key,EnumUnit ...units) {
		super(Integer.class,key, units);
	}

	/**
	 * Renvoie le type numérique du champ.
	 */
	public Class<Integer> getType() {
		// Must stay consistent with the class passed to the superclass constructor.
		return Integer.class;
	}

	
}

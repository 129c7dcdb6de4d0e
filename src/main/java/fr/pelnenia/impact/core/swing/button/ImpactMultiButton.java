package fr.pelnenia.impact.core.swing.button;

import fr.pelnenia.impact.core.swing.label.IMultiValues;
import fr.pelnenia.impact.core.utils.IFontFactory;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public abstract class ImpactMultiButton <K extends Enum<K>, P> extends JShapedButton implements IMultiValues<K>
{
	private final Map<K, P> mapProperty;
	
	/**
	 * Maps ordinal to key so next() can cycle through the registered keys.
	 */
	private final Map<Integer, K> mapKey = new HashMap<Integer, K>();
	
	public ImpactMultiButton(Class<K> keyClass, IFontFactory.FontType fontType)
	{
		super();
		mapProperty = new EnumMap<K, P>(keyClass);
		setFontType(fontType);
	}
	
	/**
	 * Permet d'ajouter une valeur dans le bouton.
	 * @param enumKey
	 * @param property
	 */
	public void addValue(K enumKey, P property)
	{
		mapProperty.put(enumKey, property);
		mapKey.put(enumKey.ordinal(), enumKey);
	}
	
	protected K key;
	
	/**
	 * Permet de modifier la valeur du bouton.
	 * @param newKey
	 */
	public void setValue(K newKey)
	{
		// Null and the current key are ignored. A key with no registered value throws, but only
		// after key has already been changed.
		if (newKey != null && newKey != key)
		{
			K oldKey = key;
			key = newKey;
			P p = mapProperty.get(key);
			if (p != null)
			{
				setProperty(p);
			}
			else
			{
				throw new IllegalArgumentException();
			}
			firePropertyChange("value", oldKey, key);
		}
	}
	
	/**
	 * Applique la propriété associée à la clef courante.
	 * @param p
	 */
	protected abstract void setProperty(P p);
	
	/**
	 * Retourne la clef actuelle.
	 */
	public K getValue()
	{
		return key;
	}
	
	/**
	 * Permet de faire tourner l'enum.
	 */
	public void next()
	{
		// Assumes the registered keys have ordinals 0..n-1. With 3 keys, ordinal 2 wraps to 0. If
		// there are gaps, the lookup gives null and setValue ignores it. If no value was set yet,
		// key is null and this throws.
		Integer next = (key.ordinal() + 1) % mapKey.size();
		K nextKey = mapKey.get(next);
		setValue(nextKey);
	}
}

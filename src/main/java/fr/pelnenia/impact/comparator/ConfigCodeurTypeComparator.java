/*
 * Treats two Codeur values as equivalent exactly when they have the same runtime class, ignoring
 * all their fields. A single instance is created lazily by get().
 */
package fr.pelnenia.impact.comparator;

import fr.pelnenia.impact.core.node.IValueComparator;
import fr.pelnenia.impact.uimodel.Codeur;

public class ConfigCodeurTypeComparator implements IValueComparator<Codeur> {
    private static ConfigCodeurTypeComparator instance = null;
    
    private ConfigCodeurTypeComparator() {
    }
    
    public static ConfigCodeurTypeComparator get() {
        if (instance == null) {
            instance = new ConfigCodeurTypeComparator();
        }
        
        return instance;
    }
    
    @Override
    public boolean areEquivalent(Codeur c1, Codeur c2) {
        return c1.getClass() == c2.getClass();
    }
}

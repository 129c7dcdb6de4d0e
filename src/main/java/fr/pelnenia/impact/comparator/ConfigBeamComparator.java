/*
 * Decides whether two Beam values are equivalent by comparing amplitude, gain, shot id and time of
 * flight with !=. A single instance is created lazily by get().
 */
package fr.pelnenia.impact.comparator;

import fr.pelnenia.impact.core.node.IValueComparator;
import fr.pelnenia.impact.uimodel.Beam;

public class ConfigBeamComparator implements IValueComparator<Beam> {
    private static ConfigBeamComparator instance = null;
    
    private ConfigBeamComparator() {
    }
    
    public static ConfigBeamComparator get() {
        if (instance == null) {
            instance = new ConfigBeamComparator();
        }
        
        return instance;
    }
    
    @Override
    public boolean areEquivalent(Beam b1, Beam b2) {
        // All four fields must match. The first difference returns false.
        if (b1.getAmplitude() != b2.getAmplitude()) return false;
        if (b1.getGain() != b2.getGain()) return false;
        if (b1.getShotId() != b2.getShotId()) return false;
        if (b1.getTof() != b2.getTof()) return false;
        
        return true;
    }
}

/*
 * Decides whether two BeamBalancing values are equivalent. It compares the scalar settings with !=
 * and the gain with deepEquals, then the beams pairwise in list order, using the same four fields
 * that ConfigBeamComparator checks. A single instance is created lazily by get().
 */
package fr.pelnenia.impact.comparator;

import fr.pelnenia.impact.core.node.IValueComparator;
import fr.pelnenia.impact.uimodel.Beam;
import fr.pelnenia.impact.uimodel.BeamBalancing;

public class ConfigBeamBalancingComparator implements IValueComparator<BeamBalancing> {
    private static ConfigBeamBalancingComparator instance = null;
    
    private ConfigBeamBalancingComparator() {
    }
    
    public static ConfigBeamBalancingComparator get() {
        // Creation is lazy, on the first call to get().
        if (instance == null) {
            instance = new ConfigBeamBalancingComparator();
        }
        
        return instance;
    }
    
    @Override
    public boolean areEquivalent(BeamBalancing p1, BeamBalancing p2) {
        if (p1.getDepart() != p2.getDepart()) return false;
        if (p1.getProfondeur() != p2.getProfondeur()) return false;
        if (p1.getMode() != p2.getMode()) return false;
        if (!p1.getGain().deepEquals(p2.getGain())) return false;
        if (p1.getPrf() != p2.getPrf()) return false;
        // The list sizes must match before the loop, which indexes both lists by the same
        // position.
        if (p1.getBeams().size() != p2.getBeams().size()) return false;
        
        // The beams are compared by position, so the same beams in a different order are not
        // equivalent.
        for (int i=0; i<p1.getBeams().size(); i++) {
            Beam b1 = p1.getBeams().get(i);
            Beam b2 = p2.getBeams().get(i);
            
            if (b1.getAmplitude() != b2.getAmplitude()) return false;
            if (b1.getGain() != b2.getGain()) return false;
            if (b1.getShotId() != b2.getShotId()) return false;
            if (b1.getTof() != b2.getTof()) return false;
            
        }
        
        return true;
    }
}

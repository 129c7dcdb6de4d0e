package fr.pelnenia.impact.comparator;

import fr.pelnenia.impact.core.node.IValueComparator;
import fr.pelnenia.impact.uimodel.GridVerification;

/**
 * Decides whether two GridVerification values are equivalent by comparing area offset, direction,
 * mode, increment count and tolerance with !=. A single instance is created lazily by get().
 */
public class ConfigGridVerificationParametersComparator implements IValueComparator<GridVerification> {
    private static ConfigGridVerificationParametersComparator instance = null;
    
    private ConfigGridVerificationParametersComparator() {
    }
    
    public static ConfigGridVerificationParametersComparator get() {
        if (instance == null) {
            instance = new ConfigGridVerificationParametersComparator();
        }
        
        return instance;
    }
    
    @Override
    public boolean areEquivalent(GridVerification p1, GridVerification p2) {
        // The first field that differs returns false. Only these five fields are checked.
        if (p1.getAreaOffset() != p2.getAreaOffset()) return false;
        if (p1.getDirection() != p2.getDirection()) return false;
        if (p1.getMode() != p2.getMode()) return false;
        if (p1.getNbIncrement() != p2.getNbIncrement()) return false;
        if (p1.getTolerance() != p2.getTolerance()) return false;
        
        return true;
    }
}

/*
 * Decides whether two LayoutAcquisition values hold the same layouts, ignoring order but counting
 * duplicates, using the layouts' equals. A single instance is created lazily by get().
 */
package fr.pelnenia.impact.comparator;

import fr.pelnenia.impact.core.node.IValueComparator;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;

import java.util.ArrayList;
import java.util.List;

public class ConfigLayoutAcquisitionComparator implements IValueComparator<LayoutAcquisition> {
    private static ConfigLayoutAcquisitionComparator instance = null;
    
    private ConfigLayoutAcquisitionComparator() {
    }
    
    public static ConfigLayoutAcquisitionComparator get() {
        if (instance == null) {
            instance = new ConfigLayoutAcquisitionComparator();
        }
        
        return instance;
    }
    
    @Override
    public boolean areEquivalent(LayoutAcquisition value1, LayoutAcquisition value2) {
        // Different sizes return false before any copy is made.
        if (value1.getLayouts().size() != value2.getLayouts().size()) return false;
        
        return cmp(value1.getLayouts(), value2.getLayouts());
    }
    
    /**
     * Works on a copy of l1 and removes one match for each element of l2. For [A,A,B] against
     * [A,B,B], A and B are removed, then the second B finds nothing and the result is false.
     */
    private static boolean cmp(List<Layout> l1, List<Layout> l2) {
        List cp = new ArrayList(l1);
            
        for (Object o : l2) {
            if (!cp.remove(o)) {
                return false;
            }
        }
     
        // Leftover elements mean l1 had items that l2 lacked.
        return cp.isEmpty();
    }
}

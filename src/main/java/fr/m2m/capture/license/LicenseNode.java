/*
 * Holds a set of licensed features and hands out one cached Boolean node per feature, constructed
 * with this node, telling whether that feature is allowed.
 */
package fr.m2m.capture.license;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.IRONode;

import java.util.EnumMap;
import java.util.Set;

public class LicenseNode extends ANode<Set<LICFeature>>{
    /**
     * Holds one node per feature, created on first request and reused afterwards.
     */
    EnumMap<LICFeature, IRONode<Boolean>> featureNodeMap =  new EnumMap<>(LICFeature.class);

    public LicenseNode(){
        super(null);
    }

    public IRONode<Boolean> getFeatureNode(final LICFeature licFeature){
        IRONode<Boolean> node = featureNodeMap.get(licFeature);
        if (node == null){
            node = new ALicenseFeatureNode(this){
                @Override
                protected Boolean computePropertyValue() {

                    // If bart mode, then allow every capture features !
                    if (GekkoUtil.getApplication() != null){
                        if (GekkoUtil.getApplication().getLicenseManager().getLicenseBartMode().getValue() == true){
                            return true;
                        }
                    }

                    // With no feature set yet, or with a set that lacks the feature, the result is
                    // false.
                    return (LicenseNode.this.getValue() != null && LicenseNode.this.getValue().contains(licFeature));
                }
            };
            featureNodeMap.put(licFeature, node);
        }
        return node;
    }
}

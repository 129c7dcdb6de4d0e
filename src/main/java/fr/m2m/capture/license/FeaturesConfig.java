package fr.m2m.capture.license;

import java.util.EnumMap;
import java.util.Map;

/**
 * Look-up table between the licensed features and their ids in the licensing service.
 */
public class FeaturesConfig {

    /**
     * An EnumMap iterates in declaration order, so when two features share an id, getKey returns
     * the one declared first.
     */
    private final Map<LicensingConfigFactory.EFeature, String> featureLookUpTable = new EnumMap<>(LicensingConfigFactory.EFeature.class);

    public void addFeatureLookup(LicensingConfigFactory.EFeature feature, String featureId) {
        // A second id for the same feature replaces the first one.
        featureLookUpTable.put(feature, featureId);
    }

    public Map<LicensingConfigFactory.EFeature, String> getFeatureLookUpTable() {
        // This is the live map, so changes made through it affect lookups.
        return featureLookUpTable;
    }

    /**
     * @return the feature registered under this id (ids compare without case), or null
     */
    public LicensingConfigFactory.EFeature getKey(String featureId) {
        if (featureId == null) {
            return null;
        }
        for (Map.Entry<LicensingConfigFactory.EFeature, String> entry : featureLookUpTable.entrySet()) {
            // Only the argument is trimmed; the stored ids are compared as they are.
            if (entry.getValue().equalsIgnoreCase(featureId.trim())) {
                return entry.getKey();
            }
        }
        return null;
    }
}

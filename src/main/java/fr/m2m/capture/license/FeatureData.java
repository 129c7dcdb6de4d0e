/*
 * Immutable record of one feature: its id, type and status. FeatureMetaData.readResponseXML builds
 * these only for entries whose type and status attributes match the wanted constants, and it
 * stores the id upper-cased.
 */
package fr.m2m.capture.license;

/**
 * One feature entry of the feature list held in the license metadata.
 */
public class FeatureData {

    public enum EFeaturetype {
        FEATTYPE_FEAT("feat");

        /**
         * Text compared, ignoring case, with the type attribute of a feature element.
         */
        private final String xmlName;

        EFeaturetype(String xmlName) {
            this.xmlName = xmlName;
        }

        public String getXmlName() {
            return xmlName;
        }
    }

    public enum EFeatureStatus {
        FEATSTATE_ACTIVATED("activated"),
        FEATSTATE_DEACTIVATED("deactivated");

        /**
         * Text compared, ignoring case, with the status attribute of a feature element.
         */
        private final String xmlName;

        EFeatureStatus(String xmlName) {
            this.xmlName = xmlName;
        }

        public String getXmlName() {
            return xmlName;
        }
    }

    private final String id;

    private final EFeaturetype type;

    private final EFeatureStatus status;

    public FeatureData(String id, EFeaturetype type, EFeatureStatus status) {
        this.id = id;
        this.type = type;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public EFeaturetype getType() {
        return type;
    }

    public EFeatureStatus getStatus() {
        return status;
    }
}

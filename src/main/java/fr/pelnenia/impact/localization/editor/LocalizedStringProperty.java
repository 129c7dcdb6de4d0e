/*
 * Holds one editable localized string's bundle key, user level and description, and at
 * construction splits a class-qualified field name into a category and a display name. Instances
 * come only from createInstance, which returns null if any step of construction throws.
 */
package fr.pelnenia.impact.localization.editor;

import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

public class LocalizedStringProperty {
	        
        private final String relativeFieldName;
        private final String category;
        private final String name;
        private final IResourceBundleKey bundleKey;
        private       String description;
        private final IEditableLocalizedString.EnumUserLevel userLevel;

        /**
         * Any Throwable from the constructor, such as a name with no '$', a null name or a null
         * description, makes this return null, so callers must check the result.
         */
        public static LocalizedStringProperty createInstance(final String relativeFieldName, final IResourceBundleKey key, final IEditableLocalizedString.EnumUserLevel userLevel, final String description) {
            LocalizedStringProperty result = null;
                try {
                        result = new LocalizedStringProperty(relativeFieldName,key,userLevel,description);
                }
                catch (Throwable e) {}
                return result;
        }

        private LocalizedStringProperty(final String relativeFieldName, final IResourceBundleKey key, final IEditableLocalizedString.EnumUserLevel userLevel, final String description) {
                // supprime le début correspondant à leur classe contenante et remplace $ par . 
            String rfn;
            // Trace for "a.b.Outer$Inner$FIELD": the text before the last '$' is
            // "a.b.Outer$Inner", whose last '.' is at index 3, so the kept part is
            // "Outer$Inner$FIELD", which becomes "Outer.Inner.FIELD".
            rfn = relativeFieldName.substring(relativeFieldName.substring(0,relativeFieldName.lastIndexOf("$")).lastIndexOf(".") +1).replaceAll("\\$", "\\.");
            this.relativeFieldName = rfn;
            this.bundleKey         = key;
            
            // recherche l'emplacement du dernier "."
            int idx_end   = rfn.lastIndexOf('.');
            // For "Outer.Inner.FIELD" the category is the text between the first and last dots,
            // "Inner", and the name is "FIELD". With one dot, "Outer.FIELD", the start index
            // passes the end, so the category is "". No dot, or a single dot at index 0, leaves
            // both empty.
            if (idx_end > 0) {
                int idx_start = rfn.indexOf('.') + 1;
                this.category = idx_start <= idx_end ? rfn.substring(idx_start,idx_end) : "";
                this.name     = rfn.substring(idx_end+1, rfn.length());
            }
            else {
                this.category = "";
                this.name  = ""; 
            }                
            this.userLevel   = userLevel;
            this.description = "";
            // An empty description keeps the "" default.
            if (description.length() > 0) {
                this.description =  description;
            }
        }
                
        public String getRelativeFieldName() {
            return relativeFieldName;
        }

        public String getCategory() {
            return category;
        }

        public String getName() {
            return name;
        }

        public IResourceBundleKey getBundleKey() {
            return bundleKey;
        }

        public String getDescription() {
            return description;
        }

        public IEditableLocalizedString.EnumUserLevel getUserLevel() {
            return userLevel;
        }

}

/*
 * Keeps the localized names of job fields in line with the field list and the application
 * language. The constructor adds one listener on the fields list's "value" property and one on the
 * language manager, and both call updateI18n. updateI18n rewrites the localized name of each field
 * that has a value and whose type is not USER_DEFINED, using the translation of its type's bundle
 * key.
 */
package fr.pelnenia.impact.core.node.model;

import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.JobField;
import fr.pelnenia.impact.uimodel.JobFields;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class JobFieldsNode extends APropertyNode<JobFields> {

    /**
     * Held in a field so that the exact listener instance registered with the language manager
     * stays reachable from this node.
     */
    private final PropertyChangeListener pclUpdateI18n;

    public JobFieldsNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<JobFields> cl) {
        super(parentNode, keyProperty, cl);
        // Runs when the list value changes, so the translated names are set again for the new
        // content.
        getFieldsNode().addPropertyChangeListener("value", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                updateI18n();
            }
        });
        pclUpdateI18n = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Only the locale-change event triggers a refresh; every other event from the
                // language manager is ignored.
                if (evt.getPropertyName() == "LangManager.LocaleChanged") {
                    updateI18n();
                }
            }
        };
        GekkoUtil.getApplication().getLangManager().addPropertyChangeListener(pclUpdateI18n);
    }

    public ListPropertyNode<JobField> getFieldsNode() {
        return getChildListNode("fields", JobField.class);
    }

    private void updateI18n() {
        // Returns early when the list value is null or empty, so the loop below always has at
        // least one entry.
        if (getFieldsNode().getValue() == null || ((ObservableListCore)getFieldsNode().getValue()).size() == 0)
            return;
        for (int i = 0; i < ((ObservableListCore)getFieldsNode().getValue()).size(); i++) {
            JobFieldNode jobFieldNode = (JobFieldNode) getFieldsNode().getNodeAt(JobField.class, i);
            // Entries with a null value are skipped. USER_DEFINED fields keep the name that was
            // typed in, and every other type gets the translated text of its bundle key.
            if (jobFieldNode.getValue() != null && (jobFieldNode.geFieldTypeNode().getValue() != EnumJobFieldType.USER_DEFINED)) {
                IResourcePropertyKey key = CVLangUtils.getBundleKey(jobFieldNode.geFieldTypeNode().getValue());
                jobFieldNode.getLocalizedNameNode().setValue(CVLangUtils.translate(key));
            }
        }
    }
}

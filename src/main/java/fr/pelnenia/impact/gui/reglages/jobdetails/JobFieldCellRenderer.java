/*
 * Draws each job field row as a checkbox plus a label. The checkbox mirrors the item's ticked
 * flag, and the label text comes from getLocalizedString. That static helper picks the text by
 * field type, so other code can reuse the same naming.
 */
package fr.pelnenia.impact.gui.reglages.jobdetails;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized._C;
import priroVio.gui.list.CheckboxCellRenderer;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.JobField;

import java.awt.Component;

import javax.swing.JList;

public class JobFieldCellRenderer extends CheckboxCellRenderer<JobDetailsElementBrowsePopup.JobFieldItem> {

    /**
     * The bundle is fetched once, when the class loads, and is shared by all instances.
     */
    private static final IResourceBundle bundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

    @Override
    public Component getListCellRendererComponent(JList<? extends JobDetailsElementBrowsePopup.JobFieldItem> list, JobDetailsElementBrowsePopup.JobFieldItem value, int index, boolean isSelected, boolean cellHasFocus) {
        Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        getCheckbox().setSelected(value.isSelected());

        // Set on every call because the same renderer component is reused for each row.
        getLabel().setLocalizedString(getLocalizedString(value.getJobField()));

        return component;
    }

    public static ILocalizedString getLocalizedString(JobField value) {
        ILocalizedString ls;

        // User-defined fields show their stored name as is; every other type resolves a bundle key
        // from its field type.
        if (value.getFieldType() == EnumJobFieldType.USER_DEFINED) {
            ls = new _C(value.getLocalizedName());
        } else {
            ls = new LocalizedString(bundle, CVLangUtils.getBundleKey(value.getFieldType()));
        }

        return ls;
    }
}

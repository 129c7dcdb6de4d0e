/*
 * Data-file browse popup whose title is a LocalizedString built directly from the bundle and the
 * export-system-info key, rather than through createLS.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;

public class ExportSystemInfoBrowsePopup extends DataFileBrowsePopup {

    public ExportSystemInfoBrowsePopup() {
        super(new LocalizedString(getBundle(), LocalizedResources.General.PopUp.ImportExport.LBL_EXPORT_SYSTEM_INFO));
    }
}

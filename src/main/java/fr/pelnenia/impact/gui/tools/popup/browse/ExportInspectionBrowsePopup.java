/*
 * Data-file browse popup titled with the export-inspection label, using the default 500 height.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;

public class ExportInspectionBrowsePopup extends DataFileBrowsePopup {

    public ExportInspectionBrowsePopup() {
        super(createLS(LocalizedResources.General.PopUp.ImportExport.LBL_EXPORT_INSPECTION));
    }
}

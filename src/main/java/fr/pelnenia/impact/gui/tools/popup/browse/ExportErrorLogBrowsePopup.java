/*
 * Data-file browse popup titled with the export-error label, using the default 500 height.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;

public class ExportErrorLogBrowsePopup extends DataFileBrowsePopup {

    public ExportErrorLogBrowsePopup() {
        super(createLS(LocalizedResources.General.PopUp.ImportExport.LBL_EXPORT_ERROR));
    }
}

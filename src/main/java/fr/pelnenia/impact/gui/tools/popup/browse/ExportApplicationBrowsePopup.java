/*
 * Data-file browse popup titled with the export-application label, at the default 500 height.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;

public class ExportApplicationBrowsePopup extends DataFileBrowsePopup {


    public ExportApplicationBrowsePopup() {
        super(createLS(LocalizedResources.General.PopUp.ImportExport.LBL_EXPORT_APPLICATION));
    }
}

/*
 * Data-file browse popup titled with the export-license-release label, using the default 500
 * height.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;

public class ExportLicenseReleaseBrowsePopup extends DataFileBrowsePopup {

    public ExportLicenseReleaseBrowsePopup() {
        super(createLS(LocalizedResources.General.PopUp.ImportExport.LBL_EXPORT_LICENSE_RELEASE));
    }

}

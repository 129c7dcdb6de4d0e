/*
 * Import popup titled with the Cao2D5 DXF import label, with the OK button relabelled by
 * ImportDataFileBrowsePopup.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;

public class ImportCao2D5BrowsePopup extends ImportDataFileBrowsePopup {
    public ImportCao2D5BrowsePopup() {
        super(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.LBL_IMPORT_DXF));
    }
}

/*
 * Import popup titled with the probe's DXF browse label; after construction it switches the list
 * from single to multiple-interval selection.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;

import javax.swing.ListSelectionModel;

public class ImportDXFBrowsePopup extends ImportDataFileBrowsePopup {


    public ImportDXFBrowsePopup() {
        super(createLS(LocalizedResources.Specific.Equipment.Probe.LBL_IMPORT_DXF_BROWSE));
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }
}

/*
 * Data-file browse popup titled with the export-screenshot label that also holds a list of files;
 * the getter returns the exact list last passed to the setter, or null before any set.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;

import java.io.File;
import java.util.ArrayList;

public class ExportScreenshotBrowsePopup extends DataFileBrowsePopup {

    private ArrayList<File> selectedFile;

    public ExportScreenshotBrowsePopup() {
        super(createLS(LocalizedResources.General.PopUp.ImportExport.LBL_EXPORT_SCREENSHOT));
    }

    public ArrayList<File> getSelectedFileList() {
        return selectedFile;
    }

    public  void  setSelectedFileList(ArrayList<File> screenshot) {
        selectedFile = screenshot;
    }


}

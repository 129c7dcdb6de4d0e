/*
 * Export browser for acquisitions that adds a OneDrive folder as an extra root and deletes through
 * InspectionImpactDataFile rather than plain file deletion. Any change in the OneDrive connection
 * node clears the displayed directory.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;

import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportInspectionBrowsePopup;
import fr.privenex.capture.onedrive.CaptureOneDrive;

import java.io.File;
import java.util.Optional;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

/**
 * Presenter of the popup to export the acquisitions
 */
public class ExportInspectionBrowsePopupPr extends ExportDataFileBrowsePopupPr<ExportInspectionBrowsePopup> {

	public ExportInspectionBrowsePopupPr(ExportInspectionBrowsePopup component) {
		super(component, new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Browse.LBL_ACQUISITION));
	}

	@Override
	public void install() {
		super.install();
		CaptureOneDrive.getInstance().getOneDriveConnectedNode().addListener(new InvalidationListener() {

			@Override
			public void invalidated(Observable observable) {
				// Setting the displayed directory to null keeps a folder opened under the old
				// connection state from staying on screen.
				setDirectoryDisplayed(null);
			}
		});
	}

	@Override
	protected void deleteFile() {
		// The selected file node must hold a file here, since it is wrapped without a null check.
		InspectionImpactDataFile fileAcq = new InspectionImpactDataFile(getCurrentFileSelectedNode().getValue());
		fileAcq.delete();
	}

	@Override
	protected File[] getRootFiles() {
		File[] files = super.getRootFiles();
		Optional<File> fileOneDrive = CaptureOneDrive.getInstance().buildFolderOneDrive();
		// With no OneDrive folder, the base roots are returned unchanged.
		if (fileOneDrive.isPresent()) {
			File file = fileOneDrive.get();
			// Copies the base roots and appends OneDrive last: with two base roots, the new array
			// has three entries and OneDrive sits at index 2.
			File[] filesTmp = new File[files.length + 1];
			for (int i = 0; i < files.length; i++) {
				filesTmp[i] = files[i];
			}
			filesTmp[filesTmp.length - 1] = file;
			return filesTmp;
		}
		return files;
	}

}

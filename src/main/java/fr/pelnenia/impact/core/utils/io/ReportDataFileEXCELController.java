/*
 * Recognises spreadsheet report files with the ".xlsx" extension and lists them in folders. A
 * lazily built shared file filter drives the listing. Each file is wrapped in a generic
 * AImpactFileDataFile bound to this controller. Display names come from the system file view.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

public class ReportDataFileEXCELController extends AImpactDataFileController {
	private static String EXTENSION = ".xlsx";
	private static final String ICON_FILENAME="rapportIcon.png";

	private static ReportDataFileEXCELController SINGLETON = null;
	/**
	 * Built on the first getExcelFilter call and then reused by every listing.
	 */
	private static FileFilter excelFilter = null;
	
	/**
	 * Get the singleton
	 * @return
	 */
	public static ReportDataFileEXCELController getSingleton() {
		if (ReportDataFileEXCELController.SINGLETON==null)
			ReportDataFileEXCELController.SINGLETON = new ReportDataFileEXCELController();
		return ReportDataFileEXCELController.SINGLETON;
	}
	
	private ReportDataFileEXCELController() {
		super(EXTENSION);
	}
	
	@Override
	public IImpactDataFile getImpactDataFileFrom(File impactFile) {
		// No dedicated report type: the generic data file object is bound to this controller.
		return new AImpactFileDataFile(this, impactFile);
	}	

	@Override
	public boolean isValid(File impactRootFolder) {
		// The match is case-sensitive and needs the file to exist: "report.xlsx" passes,
		// "report.XLSX" does not, and null gives false.
		return impactRootFolder !=null && impactRootFolder.exists() && impactRootFolder.getName().endsWith(EXTENSION);
	}
	
	@Override
	public List<File> getFileList(File containerFolder) {
		// A null folder yields a new ArrayList. A null from listFiles (not a directory, or an I/O
		// error) yields an immutable empty list. Otherwise the result is a fixed-size list over
		// the array.
		if (containerFolder == null) return new ArrayList<File>();
		File[] files = containerFolder.listFiles(getExcelFilter());
		if (files==null)
			return Collections.emptyList();
		else
			return Arrays.asList(files);
	}

	@Override
	public String getName(File impactRootFolder) {
		// Uses the platform shell display name, which may differ from the raw file name.
		return FileSystemView.getFileSystemView().getSystemDisplayName(impactRootFolder);
	}

	@Override
	public String getDefaultExtension() {
		return EXTENSION;
	}

	public static FileFilter getExcelFilter(){
		if(excelFilter == null){
			excelFilter = new FileFilter() {

				@Override
				public boolean accept(File pathname) {
					String filename = pathname.getName();
					// Names without a dot are kept, such as a folder "Reports". Otherwise the text
					// from the last dot on must equal ".xlsx": "a.xlsx" is kept, "a.pdf" and a
					// folder "v1.2" are dropped.
					int lastPointOccurence = filename.lastIndexOf('.');
					if(lastPointOccurence == -1){
						return true;
					}
					String extension = filename.substring(lastPointOccurence);
					
					if(!extension.isEmpty()){
						return extension.equals(EXTENSION);
					} else{
						return pathname.isDirectory();
					}
				}
			};
		}
		return excelFilter;
	}
	
}

/*
 * Recognises PDF report files with the ".pdf" extension and lists them in folders. Listing goes
 * through a shared file filter built on first use. Each file becomes a generic AImpactFileDataFile
 * tied to this controller. Names are shown as the operating system displays them.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

public class ReportDataFilePDFController extends AImpactDataFileController {
	private static String EXTENSION = ".pdf";
	private static final String ICON_FILENAME="rapportIcon.png";

	private static ReportDataFilePDFController SINGLETON = null;
	/**
	 * Created on the first getPdfFilter call; all later listings share it.
	 */
	private static FileFilter pdfFilter = null;
	
	/**
	 * Get the singleton
	 * @return
	 */
	public static ReportDataFilePDFController getSingleton() {
		if (ReportDataFilePDFController.SINGLETON==null)
			ReportDataFilePDFController.SINGLETON = new ReportDataFilePDFController();
		return ReportDataFilePDFController.SINGLETON;
	}
	
	private ReportDataFilePDFController() {
		super(EXTENSION);
	}
	
	@Override
	public IImpactDataFile getImpactDataFileFrom(File impactFile) {
		// Reports have no own data file class, so the generic one is used with this controller.
		return new AImpactFileDataFile(this, impactFile);
	}	

	@Override
	public boolean isValid(File impactRootFolder) {
		// The check is case-sensitive on ".pdf" and requires an existing file; "out.PDF" or a null
		// argument gives false.
		return impactRootFolder !=null && impactRootFolder.exists() && impactRootFolder.getName().endsWith(EXTENSION);
	}
	
	@Override
	public List<File> getFileList(File containerFolder) {
		// A null folder returns a new mutable list. When listFiles returns null, the result is an
		// immutable empty list. Otherwise it is a fixed-size view of the array.
		if (containerFolder == null) return new ArrayList<File>();
		File[] files = containerFolder.listFiles(getPdfFilter());
		if (files==null)
			return Collections.emptyList();
		else
			return Arrays.asList(files);
	}

	@Override
	public String getName(File impactRootFolder) {
		return FileSystemView.getFileSystemView().getSystemDisplayName(impactRootFolder);
	}

	@Override
	public String getDefaultExtension() {
		return EXTENSION;
	}

	public static FileFilter getPdfFilter(){
		if(pdfFilter == null){
			pdfFilter = new FileFilter() {

				@Override
				public boolean accept(File pathname) {
					String filename = pathname.getName();
					// A dotless name like "archive" is accepted. Else the suffix from the last
					// dot, dot included, must be exactly ".pdf", so "r.pdf" passes and "r.xlsx" or
					// "old.v2" fails.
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
		return pdfFilter;
	}
	
}

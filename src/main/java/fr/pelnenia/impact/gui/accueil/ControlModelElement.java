/*
 * Each instance describes one ".impact" directory: it keeps the directory, a display name made by
 * cutting the last 7 characters off the directory name, and whether the directory holds at least
 * one ".ind" file. That check runs once, in the constructor, through a filter built on first use
 * and then shared by every instance.
 */
package fr.pelnenia.impact.gui.accueil;

import java.io.File;
import java.io.FileFilter;

public class ControlModelElement {

	private static FileFilter indicationFilter;
	private final File impactRepository;
	private final String impactRepositoryName;
	private final boolean isReportEnclosed;

	/**
	 * @return the indicationFilter
	 */
	public static FileFilter getIndicationFilter() {
		// Built on the first call and reused after that.
		if (indicationFilter == null) {
			indicationFilter = new FileFilter() {
				@Override
				public boolean accept(File file) {
					String fileName = file.getName();
					// With no dot, lastIndexOf gives -1 and the extension is the whole name. So
					// "report.ind" gives "ind", and a file named just "ind" is also accepted.
					int lastPointOccurence = fileName.lastIndexOf('.');
					String extension = fileName.substring(lastPointOccurence + 1);
					return (extension.equals("ind"));
				}
			};
		}
		return indicationFilter;
	}

	/**
	 * Constructeur de la classe ControlModelElement.
	 * 
	 * @param impactRepository
	 *            le repertoire ".impact" du controle
	 */
	public ControlModelElement(File impactRepository) {
		this.impactRepository = impactRepository;
		this.impactRepositoryName = getFileNameAlone(impactRepository);
		// listFiles returns null when the path is not a directory or cannot be read. That case
		// counts as no report.
		File[] indicationFiles = impactRepository.listFiles(getIndicationFilter());
		isReportEnclosed = indicationFiles != null && indicationFiles.length > 0;
	}

	// Retire l'extension ".impact" (7 caracteres) du nom
	private String getFileNameAlone(File file) {
		String fileName = file.getName();

		// "ctrl.impact" (11 characters) gives "ctrl". A name shorter than 7 characters makes
		// substring throw.
		return fileName.substring(0, fileName.length() - 1 - 6);
	}

	public File getSelectedApplication() {
		// Built from the directory and its stripped name, for example "ctrl.impact/ctrl.xml". The
		// file is not checked for existence.
		return new File(impactRepository, impactRepositoryName + ".xml");
	}

	/**
	 * @return the impactRepository
	 */
	public File getImpactRepository() {
		return impactRepository;
	}

	/**
	 * @return the impactRepositoryName
	 */
	public String getImpactRepositoryName() {
		return impactRepositoryName;
	}

	public boolean isReportEnclosed() {
		return isReportEnclosed;
	}

}

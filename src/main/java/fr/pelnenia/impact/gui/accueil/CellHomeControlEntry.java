package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.resources.ResourceService;

import java.io.File;
import java.util.Date;

import javax.swing.Icon;

/**
 * A file opened from the home screen together with the mode that opened it. The icon and the date
 * are computed on first access and cached.
 */
public class CellHomeControlEntry {

	public enum EnumType {
		MODE_IMAGEUR,
		MODE_ACQUISITION
	}

	private final File file;
	private final EnumType type;

	private Date time;
	private Icon image;

	/**
	 * Constructeur de la classe CellHomeControlEntry.
	 * 
	 * @param file
	 *            the attached file
	 * @param type
	 *            mode ayant ouvert le fichier : imageur ou acquisition
	 */
	public CellHomeControlEntry(File file, EnumType type) {
		this.file = file;
		this.type = type;
	}

	/**
	 * @return the file
	 */
	public File getFile() {
		return file;
	}

	/**
	 * retourne une icone.
	 * 
	 * @return l'icone associee au mode
	 */
	public Icon getIcon() {
		if (image == null) {
			image = (type == EnumType.MODE_ACQUISITION) ? ResourceService.getDefault()
					.getIconFor("iconAcquisition.png")
					: ResourceService.getDefault().getIconFor("iconImageur.png");

		}
		return image;
	}

	/**
	 * Retourne la date de derniere modification.
	 * 
	 * @return date de last modif
	 */
	public Date getTime() {
		if (time == null) {
			// The date is read once; later changes to the file are not reflected. A missing file
			// gives lastModified 0, the epoch.
			time = new Date(file.lastModified());
		}
		return time;
	}

}

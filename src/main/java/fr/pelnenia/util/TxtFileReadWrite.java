package fr.pelnenia.util;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Choice of the text file an export is written to.
 */
public final class TxtFileReadWrite {

	private TxtFileReadWrite() {
	}

	/**
	 * Asks the user for a text file to save to. Returns null when the user cancels; a name
	 * without extension gets ".txt".
	 */
	public static File choixFichier() {
		final JFileChooser chooser = new JFileChooser();
		// The filter only narrows what the dialog lists; any name can still be typed.
		chooser.setFileFilter(new FileNameExtensionFilter("Text (*.txt)", "txt"));
		if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		final File file = chooser.getSelectedFile();
		// Any dot counts as an extension: "report" becomes "report.txt", "data.v2" stays as typed.
		if (file != null && !file.getName().contains(".")) {
			return new File(file.getParentFile(), file.getName() + ".txt");
		}
		return file;
	}
}

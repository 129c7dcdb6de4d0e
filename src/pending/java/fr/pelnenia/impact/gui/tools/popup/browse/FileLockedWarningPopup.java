/*
 * Warning popup that behaves exactly like the full-disk warning, passing the command and the title
 * and message keys straight through.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.m2m.resources.IResourceBundleKey;

public class FileLockedWarningPopup extends FullDiskWarningPopup {

	public FileLockedWarningPopup(String command,  IResourceBundleKey title, IResourceBundleKey keyMessage) {
		super(command, title, keyMessage);
	}

	
}

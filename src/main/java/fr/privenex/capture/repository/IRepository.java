package fr.privenex.capture.repository;

import java.io.File;

/**
 * A library of files (applications, inspections, equipments, images, ...) made of an optional
 * external (user) root and an optional internal (factory) root.
 */
public interface IRepository {

	String getName();

	/** @return the user root, null when the library has none */
	String getExternalPath();

	/**
	 * The images folder that goes with the user root.
	 */
	String getExternalImagesPath();

	/** @return the factory root, null when the library has none */
	String getInternalPath();

	/**
	 * The images folder that goes with the factory root.
	 */
	String getInternalImagesPath();

	/** @return true if the file lies under the external root */
	boolean fromExternal(File file);

	/** @return true if the file lies under the internal root */
	boolean fromInternal(File file);

	/** @return the root (internal or external) holding the file, null if none */
	String getRepositoryRootFromFile(File file);

	/** @return true if the library content may be uninstalled */
	boolean uninstallAvailable();

	/** @return the name shown for the external root */
	String getExternalRootName();

	/** @return the file shown as the root of the library tree */
	File createRepositoryRootFile();
}

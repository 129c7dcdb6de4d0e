package fr.privenex.capture.repository;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Root of a library that has both a user and a factory folder: a virtual folder whose children are
 * those two folders, shown under their display names.
 */
public class RepositoryRootFiles extends VirtualFile {

	private static final long serialVersionUID = 1L;

	private final IInfoFile externalRoot;
	private final IInfoFile[] roots;

	/**
	 * @param nameLibrary name of the library
	 * @param roots the roots, the external (user) one first
	 */
	public RepositoryRootFiles(String nameLibrary, IInfoFile... roots) {
		super(nameLibrary);
		// Cloned, so later changes to the caller's array do not change the children.
		this.roots = roots.clone();
		// With no roots there is no external root, and getExternalAbsolutePath returns null.
		this.externalRoot = roots.length > 0 ? roots[0] : null;
	}

	/** @return the absolute path of the external (user) root */
	public String getExternalAbsolutePath() {
		return externalRoot != null ? externalRoot.getAbsolutePath() : null;
	}

	@Override
	public File[] listFiles() {
		File[] files = new File[roots.length];
		for (int i = 0; i < roots.length; i++) {
			// A new RootFile on each call. Its path is the real folder, but its name is the
			// display name.
			files[i] = new RootFile(roots[i]);
		}
		return files;
	}

	@Override
	public File[] listFiles(FileFilter filter) {
		List<File> files = new ArrayList<>();
		for (File file : listFiles()) {
			// A null filter accepts every child, as File.listFiles does.
			if (filter == null || filter.accept(file)) {
				files.add(file);
			}
		}
		return files.toArray(new File[0]);
	}

	@Override
	public File[] listFiles(FilenameFilter filter) {
		List<File> files = new ArrayList<>();
		for (File file : listFiles()) {
			// The filter sees this virtual folder as the parent and the display name as the file
			// name, not the real parent or folder name.
			if (filter == null || filter.accept(this, file.getName())) {
				files.add(file);
			}
		}
		return files.toArray(new File[0]);
	}

	@Override
	public String[] list() {
		File[] files = listFiles();
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			// These are display names, not the last part of each path.
			names[i] = files[i].getName();
		}
		return names;
	}

	/** A root folder shown under its display name. */
	private static final class RootFile extends File {

		private static final long serialVersionUID = 1L;

		private final String displayName;

		RootFile(IInfoFile info) {
			// The path is the real folder, so everything except getName reaches the disk.
			super(info.getAbsolutePath());
			this.displayName = info.getName();
		}

		@Override
		public String getName() {
			return displayName;
		}
	}
}

package fr.privenex.capture.repository;

import java.io.File;

/**
 * A folder that exists only for display: it cannot be written, and its content is given by the
 * subclass.
 */
public class VirtualFile extends File {

	private static final long serialVersionUID = 1L;

	private final String nameVirtual;

	public VirtualFile(String nameVirtual) {
		// The name doubles as a relative path, so any File method not overridden here acts on that
		// path under the working directory.
		super(nameVirtual);
		this.nameVirtual = nameVirtual;
	}

	@Override
	public String getName() {
		return nameVirtual;
	}

	@Override
	public boolean exists() {
		// Reported as an existing folder, so file trees show it and ask for its children.
		return true;
	}

	@Override
	public boolean isDirectory() {
		return true;
	}

	@Override
	public boolean isFile() {
		return false;
	}

	@Override
	public boolean canWrite() {
		// This and the changes below all return false without touching the disk.
		return false;
	}

	@Override
	public boolean mkdir() {
		return false;
	}

	@Override
	public boolean mkdirs() {
		return false;
	}

	@Override
	public boolean delete() {
		return false;
	}

	@Override
	public boolean renameTo(File dest) {
		return false;
	}
}

/*
 * Wraps an IRepository and forwards every IRepository call, and toString, to it unchanged, so a
 * subclass overrides only the methods it changes and inherits the rest.
 */
package fr.privenex.capture.repository;

import java.io.File;

/**
 * Repository that forwards everything to the decorated one; subclasses add their own folders.
 */
public class RepositoryDecorator implements IRepository {

	/**
	 * The wrapped repository; every method dereferences it, so it must not be null.
	 */
	private final IRepository repository;

	public RepositoryDecorator(final IRepository repository) {
		this.repository = repository;
	}

	@Override
	public String getName() {
		return repository.getName();
	}

	@Override
	public String getExternalPath() {
		return repository.getExternalPath();
	}

	@Override
	public String getExternalImagesPath() {
		return repository.getExternalImagesPath();
	}

	@Override
	public String getInternalPath() {
		return repository.getInternalPath();
	}

	@Override
	public String getInternalImagesPath() {
		return repository.getInternalImagesPath();
	}

	@Override
	public boolean fromExternal(File file) {
		return repository.fromExternal(file);
	}

	@Override
	public boolean fromInternal(File file) {
		return repository.fromInternal(file);
	}

	@Override
	public String getRepositoryRootFromFile(File file) {
		return repository.getRepositoryRootFromFile(file);
	}

	@Override
	public boolean uninstallAvailable() {
		return repository.uninstallAvailable();
	}

	@Override
	public String getExternalRootName() {
		return repository.getExternalRootName();
	}

	@Override
	public File createRepositoryRootFile() {
		return repository.createRepositoryRootFile();
	}

	/**
	 * Only the text is delegated: equals and hashCode are not forwarded, so by default a decorator
	 * keeps Object identity and does not equal the repository it wraps.
	 */
	@Override
	public String toString() {
		return repository.toString();
	}
}

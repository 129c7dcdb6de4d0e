package fr.pelnenia.impact.util;

import com.sun.nio.file.ExtendedWatchEventModifier;

import fr.pelnenia.impact.core.LogSettings;

import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

/**
 * This class watches file system changes on a registered path, optionally recursively.
 * 
 * Change notifications are sent to the event dispatch thread with the help of SwingUtilities.invokeLater.
 */
public class FileSystemWatcher {
	private final Path root;
	private final WatchService watchService;
	private final Thread thMonitor;
	private final ReentrantLock lock = new ReentrantLock();

	/**
	 * Pending changes are gathered under the lock by the monitor thread and drained on the EDT,
	 * which merges bursts of events into one notification.
	 */
	private final Set<Path> createdPaths = new TreeSet<Path>();
	private final Set<Path> modifiedPaths = new TreeSet<Path>();
	private final Set<Path> deletedPaths = new TreeSet<Path>();
	/** The folder each key was last registered for: a renamed folder keeps its key, whose watchable names the old path. */
	private final Map<WatchKey, Path> watchedDirs = new HashMap<>();

	public FileSystemWatcher(String filename, boolean recursive) throws IOException {
		this(filename, null, recursive);
	}

	public FileSystemWatcher(String filename, Runnable swingRunnable) throws IOException {
		this(filename, swingRunnable, false);
	}

	public FileSystemWatcher(String filename, Runnable swingRunnable, boolean recursive) throws IOException {
		this.root = Paths.get(filename);
		// Each instance opens its own watch service; only stop() closes it.
		this.watchService = root.getFileSystem().newWatchService();

		// FILE_TREE (recursive watch) exists on Windows only; elsewhere each folder of the tree is
		// registered, and folders created later as they appear.
		if (recursive && System.getProperty("os.name").startsWith("Windows")) {
			/* use extended implementation for recursive watch service */
			root.register(watchService,
			              new WatchEvent.Kind[] {
							StandardWatchEventKinds.ENTRY_CREATE,
							StandardWatchEventKinds.ENTRY_MODIFY,
							StandardWatchEventKinds.ENTRY_DELETE
			},
			              ExtendedWatchEventModifier.FILE_TREE
			);
		} else {
			/* register a non recursive watch service (elsewhere than Windows, one per folder of the tree) */
			registerTree(root, recursive);
		}
		final boolean walkTree = recursive && !System.getProperty("os.name").startsWith("Windows");

		thMonitor = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					WatchKey watchKey;
					do {
						if (Thread.interrupted()) {
							/* thread interrupted */
							return;
						}

						watchKey = watchService.take();                 // wait for key to be signaled

						List<WatchEvent<?>> watchEvents = watchKey.pollEvents();

						for (WatchEvent<?> watchEvent : watchEvents) {

							final WatchEvent.Kind<?> kind = watchEvent.kind();

							// Taken for each event so the EDT drain can run between events.
							lock.lockInterruptibly();
							// Events lost to overflow are not rescanned, so changes can go
							// unreported.
							if (kind == StandardWatchEventKinds.OVERFLOW) {
								// overflow events are ignored
							} else if (kind == StandardWatchEventKinds.ENTRY_CREATE) {
								@SuppressWarnings("unchecked")
								final Path path = relativePath(watchKey, watchEvent);
								if (walkTree && Files.isDirectory(root.resolve(path))) {
									try {
										registerTree(root.resolve(path), true);
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								// A delete followed by a create in one batch is reported as a
								// modification.
								if (deletedPaths.remove(path)) {
									modifiedPaths.add(path);
								} else {
									createdPaths.add(path);
								}
							} else if (kind == StandardWatchEventKinds.ENTRY_MODIFY) {
								final Path path = relativePath(watchKey, watchEvent);
								// A file created in this batch is reported only as created, even
								// if later modified.
								if (!createdPaths.contains(path)) {
									modifiedPaths.add(path);
								}
							} else if (kind == StandardWatchEventKinds.ENTRY_DELETE) {
								final Path path = relativePath(watchKey, watchEvent);
								modifiedPaths.remove(path);
								// A file created and then deleted in one batch is never reported.
								if (!createdPaths.remove(path)) {
									deletedPaths.add(path);
								}
							}
							lock.unlock();
						}

						// Posted after each key; if a previous drain has already emptied the sets,
						// this task finds nothing and does not run the callback.
						SwingUtilities.invokeLater(() -> {
							lock.lock();

							if (!createdPaths.isEmpty() || !modifiedPaths.isEmpty() || !deletedPaths.isEmpty()) {
								// Deletions are delivered first, then modifications, then
								// creations, each set in sorted path order.
								deletedPaths.forEach(p -> onEntryDeletedInternal(p));
								deletedPaths.clear();
								modifiedPaths.forEach(p -> onEntryModifiedInternal(p));
								modifiedPaths.clear();
								createdPaths.forEach(p -> onEntryCreatedInternal(p));
								createdPaths.clear();

								if (swingRunnable != null) {
									swingRunnable.run();
								}
							}

							lock.unlock();

						});

						// A sub-folder's key turns invalid when that folder is deleted; only the root's ends the watch.
					} while (watchKey.reset() || !root.equals(watchKey.watchable()));
					LogSettings.printLn(String.format("%s - invalid watch key", this));
				} catch (InterruptedException | ClosedWatchServiceException ie) {
					// the watcher has been stopped
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs however the loop ends, including after stop().
					LogSettings.printLn(String.format("%s - thread terminated", thMonitor.getName()));
				}
			}
		});

		this.thMonitor.setName(String.format("FileSystemWatcher {%s%s}", filename, recursive?"\\*":""));
		// Daemon thread, so a watcher that is never stopped does not keep the JVM alive.
		this.thMonitor.setDaemon(true);
	}

	/**
	 * Registers the folder, and with recursive every folder below it, on the watch service.
	 */
	private void registerTree(final Path dir, final boolean recursive) throws IOException {
		watchedDirs.put(dir.register(watchService, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY,
				StandardWatchEventKinds.ENTRY_DELETE), dir);
		if (recursive) {
			try (Stream<Path> children = Files.list(dir)) {
				for (final Path child : (Iterable<Path>) children::iterator) {
					if (Files.isDirectory(child)) {
						registerTree(child, true);
					}
				}
			}
		}
	}

	/**
	 * The event's path relative to the watched root, as the recursive watch gives it.
	 */
	@SuppressWarnings("unchecked")
	private Path relativePath(final WatchKey watchKey, final WatchEvent<?> watchEvent) {
		return root.relativize(watchedDirs.getOrDefault(watchKey, (Path) watchKey.watchable()).resolve(((WatchEvent<Path>) watchEvent).context()));
	}

	/**
	 * Start the thread watching filesystem changes
	 */
	public void start() {
		thMonitor.start();
	}

	/**
	 * Stop the thread watching filesystem changes
	 */
	public void stop() throws InterruptedException {
		try {
			// Closing the service makes a blocked take() throw ClosedWatchServiceException, which
			// ends the thread.
			watchService.close();
		} catch (IOException e) {

		} finally {
			thMonitor.interrupt();
			// Calling this from the EDT can block if the monitor thread is waiting for a lock that
			// a drain task holds.
			thMonitor.join();
		}
	}

	/**
	 * Catching here keeps one failing subclass handler from stopping the rest of the drain and
	 * leaving the lock held.
	 */
	private void onEntryCreatedInternal(Path path) {
		try {
			onEntryCreated(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onEntryModifiedInternal(Path path) {
		try {
			onEntryModified(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onEntryDeletedInternal(Path path) {
		try {
			onEntryDeleted(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called on file being created in watched directory
	 * WARNING: this method must not perform time costly operations
	 * Be aware that this method is called on the event distribution thread
	 */
	protected void onEntryCreated(Path path) { }

	/**
	 * Called on file being modified in watched directory
	 * WARNING: this method must not perform time costly operations
	 * Be aware that this method is called on the event distribution thread
	 */
	protected void onEntryModified(Path path) { }

	/**
	 * Called on file being deleted in watched directory
	 * WARNING: this method must not perform time costly operations
	 * Be aware that this method is called on the event distribution thread
	 */
	protected void onEntryDeleted(Path path) { }
}

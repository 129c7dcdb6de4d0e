/*
 * Caches content loaded from files, keyed by the path string passed in. A file is reloaded when
 * its last-modified time differs from the one recorded at load. Loading goes through the
 * application's model facade for the configured type, and an optional consumer then sees each
 * freshly loaded value.
 */
package fr.pelnenia.impact.core.node.util;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.m2m.resources.CaptureFileEntry;
import fr.m2m.resources.IEntry;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class FileLoader<T>
{
	private Map<String, T> fileMap;
	private Map<String, Long> fileHistoryMap;

	private final Class<T> type;

	private Consumer<T> postLoadConsumer;


	public FileLoader(Class<T> type)
	{
		this.type = type;
	}

	private Map<String, T> getFileMap()
	{
		if (fileMap == null)
			fileMap = new HashMap<>();
		return fileMap;
	}

	public Map<String, Long> getFileHistoryMap()
	{
		if (fileHistoryMap == null)
			fileHistoryMap = new HashMap<>();
		return fileHistoryMap;
	}

	public T getFileContent(String fileName)
	{
		T tValue = null;
		if (fileName != null) 
		{
			File file = new File(fileName);
			tValue = getFileMap().get(fileName);
			// A missing file reports a last-modified time of 0, so a deleted file also counts as
			// modified. The call then returns null while the old entry stays in the map.
			if (tValue != null && (getFileHistoryMap().get(fileName) != file.lastModified()))
			{
				System.out.println("File was modified. Need to reload content file.");
				tValue = null;
			}
			if (tValue == null && file.exists() && !file.isDirectory()) 
			{
				try 
				{
					IEntry entry = new CaptureFileEntry(file);
					tValue = GekkoUtil.getApplication().getImpactModelFacade().load(type, entry);
					// The consumer runs before caching, so it sees only fresh loads, never cache
					// hits.
					if(postLoadConsumer != null) {
						postLoadConsumer.accept(tValue);
					}
				}
				catch (IOException e) 
				{
					throw new RuntimeException(e);
				}
				getFileMap().put(fileName, tValue);
				getFileHistoryMap().put(fileName, file.lastModified());
			}
		}
		return tValue;
	}

	/**
	 * Checks the cache only; it doesn't look at the file's modification time.
	 */
	public boolean isFileContentLoaded(String fileName)
	{
		return getFileMap().get(fileName) != null;
	}

	public void setPostLoadConsumer(Consumer<T> postLoadConsumer) {
		this.postLoadConsumer = postLoadConsumer;
	}
}

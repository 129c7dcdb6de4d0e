package fr.pelnenia.civa.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

/**
 * Classe permettant de gerer le mapping entre une ressource et son path local.
 * Le mapping n'est effectué qu'à la première demande.
 */
public class ResourcesToLocalPathProvider {

    /**
     * Process-wide cache, not synchronized: concurrent first requests may each create their own
     * copy.
     */
    private final static Map<String, Path> map = new HashMap<String, Path>();

	/**
	 * Méthode permettant de récuperer le path local correspondant à une ressource.
	 * Si le mapping n'a pas été encore effectué, il est réalisé.
	 * @return local Path correspondant à la ressource
	 * @throws IOException 
	 */
	public static Path copyRessourceToLocalPath(String ressource) throws IOException {
		if (ressource == null) {
			throw new IllegalArgumentException("ressource can't be null.");
		}
		Path file = map.get(ressource);
		if (file == null) {
			file = copyRessourceToLocalPathIntern(ressource);
			// Only successful copies are cached; a failure is retried on the next call.
			map.put(ressource, file);
		}
		return file;
	}

	/**
	 * Méthode permettant de copier une ressource en temps qu'Path local.
	 * @return local Path correspondant à la ressource
	 * @throws IOException 
	 */
	private static Path copyRessourceToLocalPathIntern(String ressource) throws IOException {
		assert(ressource != null);
		String fileName = Paths.get(ressource).getFileName().toString();
		// The resource's file name is used as the suffix, keeping its extension; each copy goes to
		// a new temp file.
		final Path realFile = Files.createTempFile("Civa-Temp", fileName);
        InputStream inputStream = null;
		try {
			//get the inputstream
	        inputStream = ClassLoader.getSystemResourceAsStream(ressource);
	        //copy stream
	        Files.copy(inputStream, realFile, StandardCopyOption.REPLACE_EXISTING);
		} finally {
			if (inputStream != null) inputStream.close();
		}
		return realFile;
	}
	
}

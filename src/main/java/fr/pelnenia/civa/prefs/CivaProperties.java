/*
 * Extends Properties with UTF-8 file loading and saving, a class-path loader that reads
 * ISO-8859-1, and typed getters that parse the text stored under a key. Each method rejects a null
 * argument with IllegalArgumentException before touching the table. The loaders add entries to
 * whatever the table already holds, so loading twice merges both sources, and the later value wins
 * for a duplicate key.
 */
package fr.pelnenia.civa.prefs;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public final class CivaProperties extends Properties {

	/**
	 * Both loadFromFile and saveToFile use this charset, so a file written by one is decoded with
	 * the same charset by the other.
	 */
	private static final Charset CHARSET_UTF8 = Charset.forName("UTF8");
	/**
	 * Only the class-path loader uses this charset, so characters outside ASCII may decode
	 * differently than the same bytes read through loadFromFile.
	 */
	private static final Charset CHARSET_ISO_8859_1 = Charset.forName("ISO-8859-1");

	/**
	 * Loads properties from the given file, read as UTF-8.
	 */
	public void loadFromFile(Path file) throws IOException {
		if(file == null) {
			throw new IllegalArgumentException("file can't be null.");
		}

		// Try-with-resources closes all three streams, even when load throws.
		try(FileInputStream fis = new FileInputStream(file.toFile());
			InputStreamReader isr = new InputStreamReader(fis, CHARSET_UTF8);
			BufferedReader reader = new BufferedReader(isr)) {
			this.load(reader);
		}
	}

	/**
	 * store always writes a date comment line; passing null only leaves out the caller's comment
	 * line.
	 */
	public void saveToFile(Path file) throws IOException {
		if(file == null) {
			throw new IllegalArgumentException("file can't be null.");
		}

		try(Writer writer = Files.newBufferedWriter(file, CHARSET_UTF8)) {
			this.store(writer, null);
		}
	}

	public void loadFromClassPathResource(final String classResourcePath) throws IOException {
		if(classResourcePath == null) {
			throw new IllegalArgumentException("classResourcePath can't be null.");
		}

		// The resource is looked up through the system class loader, not the loader of this class.
		URL url = ClassLoader.getSystemResource(classResourcePath);
		try(InputStream is = url.openStream();
			InputStreamReader isr = new InputStreamReader(is, CHARSET_ISO_8859_1);
			BufferedReader br = new BufferedReader(isr) ) {
			this.load(br);
		}
	}

	public String readString(final String key) {
		if(key == null) {
			throw new IllegalArgumentException("key can't be null.");
		}
		return this.getProperty(key);
	}

	/**
	 * Returns true only when the stored text equals "true", ignoring case; any other text gives
	 * false.
	 */
	public boolean readBoolean(final String key) {
		if(key == null) {
			throw new IllegalArgumentException("key can't be null.");
		}
		final String value = this.getProperty(key);
		// A missing key yields false, as Boolean.parseBoolean treats null.
		final Boolean res = Boolean.parseBoolean(value);
		return res;
	}

	/**
	 * A missing key gives null; text that is not a decimal int throws NumberFormatException, so
	 * "12" gives 12 while "12.0" throws.
	 */
	public Integer readInteger(final String key) {
		if(key == null) {
			throw new IllegalArgumentException("key can't be null.");
		}
		final String value = this.getProperty(key);
		return (value != null) ? Integer.parseInt(value) : null;
	}

	/**
	 * The byte range is -128 to 127, so "200" throws NumberFormatException.
	 */
	public Byte readByte(final String key) {
		if(key == null) {
			throw new IllegalArgumentException("key can't be null.");
		}
		final String value = this.getProperty(key);
		return (value != null) ? Byte.parseByte(value) : null;
	}

	public Short readShort(final String key) {
		if(key == null) {
			throw new IllegalArgumentException("key can't be null.");
		}
		final String value = this.getProperty(key);
		return (value != null) ? Short.parseShort(value) : null;
	}

	public Long readLong(final String key) {
		if(key == null) {
			throw new IllegalArgumentException("key can't be null.");
		}
		final String value = this.getProperty(key);
		return (value != null) ? Long.parseLong(value) : null;
	}

	public Double readDouble(final String key) {
		if(key == null) {
			throw new IllegalArgumentException("key can't be null.");
		}
		final String value = this.getProperty(key);
		return (value != null) ? Double.parseDouble(value) : null;
	}

	public Float readFloat(final String key) {
		if(key == null) {
			throw new IllegalArgumentException("key can't be null.");
		}
		final String value = this.getProperty(key);
		return (value != null) ? Float.parseFloat(value) : null;
	}
}

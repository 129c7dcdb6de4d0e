/*
 * Stores typed preferences as text in a CivaProperties table, backed either by a file that sync
 * can save or by a class-path resource that stays read-only. The typed write and read methods
 * prefix each key with a type name, so write("w", 5) and read("w", 0) both use the key
 * "Integer.w". Writes only change the table in memory, and sync saves it; both do nothing while
 * the helper is frozen. Loading failures are printed, not thrown.
 */
package fr.pelnenia.civa.prefs;

import fr.pelnenia.civa.util.IFreezable;
import fr.pelnenia.civa.util.SmartAssert;
import fr.pelnenia.civa.util.Util;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class ResourcesHelper implements IFreezable<ResourcesHelper> {

	public enum EnumRelyingOnType {
		FILE, CLASS_PATH_RESOURCE
	}

	/**
	 * Creates missing parent directories and an empty file when it can, then loads it. Returns
	 * null if creating the file fails, a frozen helper over an empty table if loading fails, and
	 * otherwise a writable helper.
	 */
	public static ResourcesHelper loadFromFile(Path path) {
		if(path == null) {
			throw new IllegalArgumentException("file can't be null.");
		}

		final File f = path.toFile().getAbsoluteFile();
		// The path is made absolute so that a bare file name still has a parent directory.
		if(!f.getParentFile().exists()) {
			// The result of mkdirs is not checked; if the directory is still missing, canWrite
			// below is false, no file is created, and the load fails into the frozen branch.
			f.getParentFile().mkdirs();
		}

		// Ensure that the properties file exists
		if(!f.exists() && f.getParentFile().canWrite()) {
			try {
				f.createNewFile();
			} catch(IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		final CivaProperties civaProperties = loadPropertiesFromFile(path);
		if(civaProperties == null) {
			return new ResourcesHelper(new CivaProperties(), path, EnumRelyingOnType.FILE).freeze();
		}
		return new ResourcesHelper(civaProperties, path, EnumRelyingOnType.FILE);
	}


	public static ResourcesHelper loadFromClassPathResource(final String classPathResource) {
		if(classPathResource == null) {
			throw new IllegalArgumentException("classPathResource can't be null.");
		}

		final CivaProperties civaProperties = loadPropertiesFromClassPathResource(classPathResource);
		// A null path with CLASS_PATH_RESOURCE makes the constructor mark the helper read-only,
		// and unfreeze refuses it.
		return new ResourcesHelper(civaProperties, null, EnumRelyingOnType.CLASS_PATH_RESOURCE);
	}

    /// Fields
    private final CivaProperties civaProperties;
    private final Path resourceFile;
    private final EnumRelyingOnType relyingOnType;
    /**
     * Serves as the frozen flag.
     */
    private boolean isReadOnly;

    private ResourcesHelper(final CivaProperties civaProperties, final Path resourceFile, final EnumRelyingOnType relyingOnType) {
    	assert (civaProperties != null);
    	assert (relyingOnType != null);
        this.resourceFile = resourceFile;
        this.civaProperties = civaProperties;
    	this.relyingOnType = relyingOnType;
        this.isReadOnly = (resourceFile == null || relyingOnType == EnumRelyingOnType.CLASS_PATH_RESOURCE);
    }

    @Override
	public boolean isFrozen() {
		return this.isReadOnly;
	}

    public EnumRelyingOnType getRelyingOnType() {
    	return this.relyingOnType;
    }

	@Override
	public ResourcesHelper freeze() {
		this.isReadOnly = true;
		return this;
	}

	@Override
	public ResourcesHelper unfreeze() {
		// Same test as the constructor, so only file-backed helpers can become writable again,
		// including one frozen after a failed load, whose sync then writes its empty table over
		// the file.
		if(resourceFile == null || relyingOnType == EnumRelyingOnType.CLASS_PATH_RESOURCE) {
			throw new UnsupportedOperationException("Unable to unfreeze a resource that do not rely on a system file.");
		}
		this.isReadOnly = false;
		return this;
	}

    /**
     * Saves the whole table; returns false when read-only or when saving throws, and true after a
     * successful store.
     */
    public boolean sync() {
    	if(this.isReadOnly) {
    		return false;
    	}

		try {
			this.civaProperties.saveToFile(this.resourceFile);
			return true;
        } catch(IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes a value under the given key, optionally prefixed. Thread safe.
     *
     * @param key The key.
     * @param value The new value.
     * @param prefix The key prefix, or null for none.
     */
    @SuppressWarnings("null")
	public synchronized void writeValue(final String prefix, final String key, final String value) {
    	if(this.isReadOnly) {
    		return;
    	}

        if(null == key) {
			return;
		}

		// A null prefix leaves the key unchanged; otherwise prefix "Integer" and key "width" give
		// "Integer.width".
		final String k = (prefix == null) ? key : prefix+"."+key;
        try {
        	String old = this.civaProperties.getProperty(k, null);
            if(Util.isChange(old, value)) {
                if(value == null) {
                	this.civaProperties.remove(k);
                } else {
                	this.civaProperties.setProperty(k, value);
                }
            }
        } catch(NullPointerException exception) {
            exception.printStackTrace();
        }
    }

	/**
	 * The key gets no prefix, so the typed read methods, which always add one, look under a
	 * different key.
	 */
	public void writeValue(final String key, final String value) {
		this.writeValue(null, key, value);
	}

    public void write(final String key, final boolean value) {
    	this.writeValue("Boolean", key, Boolean.toString(value));
    }

    public void write(final String key, final int value) {
    	this.writeValue("Integer", key, Integer.toString(value));
    }

    public void write(final String key, final String value) {
    	this.writeValue("String", key, value);
    }

    public void write(final String key, final Color value) {
    	// A null color is stored as an empty string rather than removing the key.
    	this.writeValue("Color", key, (value==null)? "" : Util.toByteHex(value.getRed()) + Util.toByteHex(value.getGreen()) + Util.toByteHex(value.getBlue()));
    }

    public boolean read(final String key, final boolean defaultValue) {
    	// The default travels as text and is parsed back, so any stored value other than "true" in
    	// any case reads as false.
    	final String value = this.readValue("Boolean", key, Boolean.toString(defaultValue));
    	return Boolean.parseBoolean(value);
    }

    public int read(final String key, final int defaultValue) {
    	final String value = this.readValue("Integer", key, Integer.toString(defaultValue));
    	// A stored value that is not a decimal int throws NumberFormatException instead of falling
    	// back to the default.
    	return Integer.parseInt(value);
    }

    /**
     * No write method here produces the "Float" or "Double" prefixes, so these entries can only
     * come from the loaded source.
     */
    public float read(String key, float defaultValue) {
    	final String value = this.readValue("Float", key, Float.toString(defaultValue));
    	return Float.parseFloat(value);
	}

    public double read(String key, double defaultValue) {
    	final String value = this.readValue("Double", key, Double.toString(defaultValue));
    	return Double.parseDouble(value);
	}

    public String read(final String key, final String defaultValue) {
    	return this.readValue("String", key, defaultValue);
    }

	public Color read(String key, Color defaultValue) {
    	// Null is passed as the default so a missing key can be detected; only text that
    	// Util.isEmpty does not flag reaches parseColor, and a failed parse also yields the
    	// default.
    	final String value = this.readValue("Color", key, null);
    	if(Util.isEmpty(value)) {
    		return defaultValue;
    	}

    	final Color color = parseColor(value);
    	return (null != color) ? color : defaultValue;
	}


    public String readValue(final String prefix, final String key, final String defaultValue) {
    	// Unlike writeValue, a null prefix is not skipped; concatenation turns it into the text
    	// "null", giving keys such as "null.width".
    	return this.readValue(prefix + "." + key, defaultValue);
    }


    public String readValue(String key, String defaultValue) {
        if(key == null) {
        	return defaultValue;
        }
        // getProperty returns null only when the key is missing and the default is itself null, so
        // the check returns that same default.
        final String result = this.civaProperties.getProperty(key, defaultValue);
        return (result == null) ? defaultValue : result;
    }

    @Override
	public String toString() {
    	return this.getClass().getName() + "[resourceFile=" + this.resourceFile + "]";
    }

	private static Color parseColor(String value) {
    	SmartAssert.notNull(value);
		if(value.charAt(0) == '#') {
			value = value.substring(1);
		}

		try {
			// Color(int) takes red from bits 16 to 23, green from 8 to 15 and blue from 0 to 7,
			// and is opaque, so "00FF00" parses to 65280, pure green; a leading '#' has already
			// been stripped.
			return new Color(Integer.parseInt(value, 16));
		} catch(final NumberFormatException exception) {
			exception.printStackTrace();
			return null;
		}
	}


	public static void main(String[] args) {
		// Builds the path from the userprofile environment variable, writes a boolean and a color,
		// saves, reads both back and prints the color to standard error.
		String path = System.getenv("userprofile");
		String name = ".test";
		ResourcesHelper resourcesHelper = ResourcesHelper.loadFromFile(Paths.get(path, name));

		resourcesHelper.write("test", Boolean.TRUE);
		resourcesHelper.write("color", Color.BLUE);

		resourcesHelper.sync();
		resourcesHelper.read("test", Boolean.FALSE);
		Color c = resourcesHelper.read("color", Color.BLACK);
		System.err.println(c);
	}

    private static CivaProperties loadPropertiesFromFile(Path file) {
    	assert (file != null);

        final CivaProperties civaProperties = new CivaProperties();
        try {
        	civaProperties.loadFromFile(file);
        } catch(IOException e) {
        	// A failed load is printed and null is returned, so the caller builds a frozen helper.
        	e.printStackTrace();
        	return null;
		}
        return civaProperties;
    }

    /**
     * On failure the exception is printed and the table is still returned, holding whatever
     * entries were read before the error, possibly none.
     */
    private static CivaProperties loadPropertiesFromClassPathResource(final String classResourcePath) {
    	assert (classResourcePath != null);

        final CivaProperties civaProperties = new CivaProperties();
        try {
        	civaProperties.loadFromClassPathResource(classResourcePath);
        } catch(IOException e) {
        	e.printStackTrace();
		}
        return civaProperties;
    }
}

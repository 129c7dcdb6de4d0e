package fr.m2m.resources;

import java.io.File;
import java.io.IOException;

/**
 * Thrown when a properties file read as UTF-8 does not start with the byte order mark that
 * {@link ImpactProperties#save(File)} writes.
 */
public class ImpactPropertiesCorruptedException extends IOException {

    /**
     * Serialization version, kept fixed.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The message carries the file path; _file must not be null.
     */
    public ImpactPropertiesCorruptedException(File _file) {
        super("Corrupted properties file (no UTF-8 byte order mark): " + _file.getPath());
    }
}

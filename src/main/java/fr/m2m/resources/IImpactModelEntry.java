package fr.m2m.resources;

import java.nio.file.Path;

/**
 * A stored model: its root XML entry and the binary entries it refers to.
 */
public interface IImpactModelEntry {

    /**
     * The XML entry from which binary entries are resolved.
     */
    IEntry getRootXmlEntry();

    /**
     * The binary entry at the given path, relative to the model's root.
     */
    IEntry getBinaryEntry(Path _relativePath);
}

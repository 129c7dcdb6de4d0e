package fr.m2m.resources;

/**
 * Folders the {@link LangManager} reads: the one holding the "resources_" language directories and
 * the one holding the font files their fonts.properties name.
 */
public interface IResourcesProperties {

    /**
     * Folder whose "resources_" subfolders hold one language each.
     */
    String getLangDirPath();

    String getFontDirPath();
}

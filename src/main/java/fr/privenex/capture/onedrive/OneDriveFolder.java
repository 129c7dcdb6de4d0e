/*
 * Virtual folder that stands for the OneDrive destination in the file browser. Every listFiles
 * overload returns an empty array, so browsing into it never shows or walks children, whatever
 * filter is given.
 */
package fr.privenex.capture.onedrive;

import fr.privenex.capture.repository.VirtualFile;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

/**
 * Permet de batir un dossier non éditable et facilite la manipulation graphique.
 */
class OneDriveFolder extends VirtualFile {

    public OneDriveFolder(String nameVirtual) {
        super(nameVirtual);
    }

    @Override
    public File[] listFiles() {
        return new File[0];
    }

    @Override
    public File[] listFiles(FileFilter filter) {
        return new File[0];
    }

    @Override
    public File[] listFiles(FilenameFilter filter) {
        return new File[0];
    }
}

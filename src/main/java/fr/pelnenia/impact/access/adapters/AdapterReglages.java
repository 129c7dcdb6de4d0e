/*
 * Converts Reglages objects, which are persisted as a folder of binary files, to and from entry
 * names inside an impact model entry. marshal queues the object under a generated name
 * "binaryFile_<n>_reg", recording call order in a list and the object in a map. finalizeSave saves
 * each object into its own temporary directory and copies every resulting file into the entry at
 * its path relative to that directory. unmarshal rebuilds a "<name>_laws" folder in a temporary
 * directory from the entry and loads it through ImpAPIReglageUS. setImpactModelEntry must come
 * first, and resetBinaryFileNumber clears a previous session.
 */
package fr.pelnenia.impact.access.adapters;

import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.impact.core.IBinaryFileNumbered;
import fr.pelnenia.impact.core.IImpactModelEntrySettable;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.uimodel.Adapter2;
import fr.pelnenia.reglageus.APIReglageUS;
import fr.pelnenia.reglageus.ImpAPIReglageUS;
import fr.m2m.hal.exceptions.HALFileAccessException;
import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactModelEntry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdapterReglages extends Adapter2 implements IBinaryFileNumbered, IImpactModelEntrySettable {

    private static final String REGLAGES_EXT = "_reg";

    private static AdapterReglages singleton;

    public static AdapterReglages getSingleton() {
        if (singleton == null) {
            singleton = new AdapterReglages();
        }
        return singleton;
    }

    private boolean loadBinaries = true;
    private IImpactModelEntry modelEntry;
    /**
     * Keeps the order of printReglagesData calls so finalizeSave writes in that order; reglagesMap
     * supplies the object for each name.
     */
    private final List<String> binaryFileNameList = new ArrayList<>();
    private final HashMap<String, Reglages> reglagesMap = new HashMap<>();
    private int binaryFileNumber;

    private AdapterReglages() {
    }

    @Override
    public Object unmarshal(final String value) {
        if (loadBinaries) {
            return parseReglagesData(value);
        } else {
            return null;
        }
    }

    @Override
    public String marshal(final Object value) {
        return printReglagesData(value);
    }

    /**
     * Returns null when no model entry is set. A HALFileAccessException passes through unchanged,
     * while any other failure becomes a RuntimeException.
     */
    public Object parseReglagesData(String reglagesFolder) {
        Reglages result = null;

        try {
            if (modelEntry == null) {
                return null;
            }

            final Path tmp = Files.createTempDirectory(null);

            tmp.toFile().mkdir();

            String fileName;
            IEntry entry;
            // The local folder mirrors the entry layout: files stored under "<name>_laws" in the
            // entry are copied into tmp/<name>_laws.
            final Path dstTmp = Paths.get(tmp + File.separator + reglagesFolder + "_laws");
            dstTmp.toFile().mkdir();

            // For the name binaryFile_0_reg this reads
            // binaryFile_0_reg_laws/binaryFile_0_reg_root.bin.
            fileName = reglagesFolder + "_" + "root.bin";
            entry = modelEntry.getBinaryEntry(Paths.get(reglagesFolder + "_laws", fileName));

            try (InputStream inputStream = entry.read();
                    OutputStream outputStream = Files.newOutputStream(dstTmp.resolve(fileName))) {
                ImpactIOUtils.copyStream(inputStream, outputStream);
            }

            // The loop covers nine indexes, copying one header buffer file and one data buffer
            // file each, with names taken from the APIReglageUS arrays. With the root file, that
            // makes 19 files.
            for (int i = 0; i < 9; i++) {
                fileName = reglagesFolder + "_" + APIReglageUS.NAME_HeaderBuffer[i] + ".bin";
                entry = modelEntry.getBinaryEntry(Paths.get(reglagesFolder + "_laws", fileName));

                try (InputStream inputStream = entry.read();
                        OutputStream outputStream = Files.newOutputStream(dstTmp.resolve(fileName))) {
                    ImpactIOUtils.copyStream(inputStream, outputStream);
                }

                fileName = reglagesFolder + "_" + APIReglageUS.NAME_DataBuffer[i] + ".bin";
                entry = modelEntry.getBinaryEntry(Paths.get(reglagesFolder + "_laws", fileName));

                try (InputStream inputStream = entry.read();
                        OutputStream outputStream = Files.newOutputStream(dstTmp.resolve(fileName))) {
                    ImpactIOUtils.copyStream(inputStream, outputStream);
                }
            }

            // The loader is given the folder path without the "_laws" suffix.
            reglagesFolder = tmp + "/" + reglagesFolder;

            // A missing local folder is reported against the root XML entry of the model.
            final File f = new File(reglagesFolder + "_laws");
            if (!f.exists()) {
                throw new HALFileAccessException(modelEntry.getRootXmlEntry());
            }

            final ImpAPIReglageUS apiReglage = new ImpAPIReglageUS();

            apiReglage.load(reglagesFolder);
            result = new Reglages(apiReglage);
            return result;

        } catch (final HALFileAccessException e) {
            throw e;
        } catch (final Exception e) {
            throw new RuntimeException();
        }
    }

    public String printReglagesData(final Object bb) {
        Reglages reg = (Reglages) bb;
        // With the counter at 1, this gives binaryFile_1_reg.
        final String binaryFile = "binaryFile_" + binaryFileNumber + REGLAGES_EXT;
        binaryFileNameList.add(binaryFile);
        reglagesMap.put(binaryFile, reg);
        binaryFileNumber++;
        return binaryFile;
    }

    /**
     * Starts a new save session by resetting the counter and emptying both the name list and the
     * object map.
     */
    public void resetBinaryFileNumber() {
        binaryFileNumber = 0;
        binaryFileNameList.clear();
        reglagesMap.clear();
    }

    public void loadBinaries(final boolean loadBinaries) {
        this.loadBinaries = loadBinaries;
    }

    public void setImpactModelEntry(final IImpactModelEntry modelEntry) {
        this.modelEntry = modelEntry;
    }

    public void finalizeSave() {
        // Add all reglages binary files into the model entry
        for (final String binaryFileName : binaryFileNameList) {
            // Names with no object in the map are skipped.
            final Reglages reg = reglagesMap.get(binaryFileName);
            if (reg != null) {
                try {
                    final Path tmp = Files.createTempDirectory(null);
                    final String root = tmp.toString() + File.separator + binaryFileName;
                    // Each object gets its own temporary directory, so the walk below copies only
                    // the files this save produced.
                    reg.save(root);

                    Files.walkFileTree(tmp, new FileVisitor<Path>() {

                        @Override
                        public FileVisitResult preVisitDirectory(final Path dir, final BasicFileAttributes attrs)
                                throws IOException {
                            return FileVisitResult.CONTINUE;
                        }

                        @Override
                        public FileVisitResult visitFile(final Path file, final BasicFileAttributes attrs)
                                throws IOException {
                            // A file saved at tmp/a/b.bin becomes entry a/b.bin; directories
                            // produce no entries themselves.
                            final IEntry entry = modelEntry.getBinaryEntry(tmp.relativize(file));
                            try (InputStream inputStream = Files.newInputStream(file);
                                    OutputStream outputStream = entry.create()) {
                                ImpactIOUtils.copyStream(inputStream, outputStream);
                            }
                            return FileVisitResult.CONTINUE;
                        }

                        @Override
                        public FileVisitResult visitFileFailed(final Path file, final IOException exc)
                                throws IOException {
                            // A file that cannot be visited ends the walk with its exception,
                            // which is then wrapped in a RuntimeException below.
                            throw exc;
                        }

                        @Override
                        public FileVisitResult postVisitDirectory(final Path dir, final IOException exc)
                                throws IOException {
                            return FileVisitResult.CONTINUE;
                        }
                    });
                } catch (final IOException e) {
                    throw new RuntimeException(e);
                }
            }

        }
    }
}

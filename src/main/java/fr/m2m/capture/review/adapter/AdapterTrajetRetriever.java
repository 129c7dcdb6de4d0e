/*
 * Turns a ray-path name into a TrajetRetriever that reads from the model entry; writing back is
 * not supported.
 */
package fr.m2m.capture.review.adapter;

import fr.pelnenia.impact.core.IImpactModelEntrySettable;
import fr.pelnenia.impact.core.TrajetRetriever;
import fr.pelnenia.impact.uimodel.Adapter4;
import fr.m2m.resources.IImpactModelEntry;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Read-only adapter. The model entry must be set before unmarshal; without it no ray paths are
 * read.
 */
public class AdapterTrajetRetriever extends Adapter4 implements IImpactModelEntrySettable {

    /**
     * Until set, unmarshal returns null for every name.
     */
    private IImpactModelEntry modelEntry = null;
    /**
     * True by default; when false, unmarshal returns null without opening any file.
     */
    private boolean loadBinaries = true;
    
    @Override
    public Object unmarshal(String name) {
        if (loadBinaries && modelEntry != null) {
            try {
                return new TrajetRetriever(modelEntry, name);
            } catch (FileNotFoundException e) {
                return null;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }    
        }
        return null;
        
    }

    @Override
    public String marshal(Object value) {
        // Saving through this adapter always fails.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setImpactModelEntry(IImpactModelEntry modelEntry) {
        this.modelEntry = modelEntry;
    }
    
    @Override
    public void loadBinaries(boolean loadBinaries) {
        this.loadBinaries = loadBinaries;
    }

    @Override
    public void finalizeSave() {
        // read-only: nothing to write
    }
}

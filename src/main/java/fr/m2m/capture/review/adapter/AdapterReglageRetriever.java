package fr.m2m.capture.review.adapter;

import fr.pelnenia.impact.core.IPathSettable;
import fr.pelnenia.impact.uimodel.Adapter6;
import fr.m2m.capture.review.adapter.retriever.ReglageRetriever;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Read-only adapter. setPath must be called before unmarshal, because while root is null the name
 * is resolved against the working directory.
 */
public class AdapterReglageRetriever extends Adapter6 implements IPathSettable {

    private File root = null;
    private boolean loadBinaries = true;
    
    @Override
    public Object unmarshal(String name) {
        if (loadBinaries) {
            try {
                return new ReglageRetriever(root, name);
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
        throw new UnsupportedOperationException();
    }

    public void setPath(String root) {
        this.root = new File(root);
    }
    
    public void loadBinaries(boolean loadBinaries) {
        this.loadBinaries = loadBinaries;
    }
}

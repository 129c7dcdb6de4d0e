package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.Pojo;

import java.io.File;

/**
 * Class containing essentials objects for file saver tool.
 */
public class FileSaveEssentials {
    /**
     * All fields are final and set once in the constructor, so an instance never changes after
     * creation.
     */
    private final Pojo pojo;
    private final Class<? extends Pojo> classe;
    private final File folder;
    private final Runnable action;

    /**
     * @param o main pojo.
     * @param cl main pojo class.
     * @param folder destination folder to be saved.
     * @param action : optional list of actions; only the first item is kept, the others are ignored.
     * A null or empty array means no action.
     */
    public FileSaveEssentials(final Pojo o, final Class<? extends Pojo> cl, final File folder, final Runnable[] action) {
        this.pojo = o;
        this.classe = cl;
        this.folder = folder;
        // Only the first runnable is kept, so a null array and an empty array both leave the
        // action null.
        if(action != null){
            if(action.length > 0){ // takes the first item.
                this.action = action[0];
            }else{
                this.action = null;
            }
        }else{
            this.action = null;
        }
    }

    public Pojo getPojo() {
        return pojo;
    }

    public Class<? extends Pojo> getClasse() {
        return classe;
    }

    public File getFolder() {
        return folder;
    }

    /**
     * May return null when no action was given, so callers must check before running it.
     */
    public Runnable getAction() {
        return action;
    }
}

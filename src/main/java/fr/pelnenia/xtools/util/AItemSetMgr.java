package fr.pelnenia.xtools.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * Gestion d'un ensemble d'objets identifiables dans une liste
 * <ul>
 * <li>L'ensemble est par défaut vide</li>
 * <li>Cette classe ne contient pas directement les fonctionnalités de Loader ou mécanisme équivalent
 * car c'est une implantation possible parmi d'autres
 * <li>Cette classe sert surtout de brique de base
 */
public abstract class AItemSetMgr<I> implements IItemSetMgr<I> {
    
    /** Propriété liée au changement d'état du global */
    private PropertyChangeSupport pcs = new PropertyChangeSupport(this) ;
    /** Instance de l'ensemble courant */
    private ArrayList<I> currentSet = new ArrayList<I>() ;
    /** Instance sélectionnée dans la liste */
    private I currentSel = null ;
    /**
     * This is the runtime element type. Typed I[] arrays are built from it with Array.newInstance,
     * because a generic array cannot be created directly.
     */
    private Class<? extends I> itemClass ;
    
    /**
     * Constructeur
     */
    public AItemSetMgr(Class<? extends I> itemClass) {
        this.itemClass = itemClass ;
    }
    
    /**
     * Ajouter un listener sur l'ensemble des instances
     */
    @Override
    public final void addPropertyChangeListener(PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
    }
    
    /**
     * Oter le listener sur l'ensemble des instances
     */
    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(listener);
    }
    
    /**
     * Donne l'ensemble des instances accessibles dans la base
     */
    @Override
    public I[] getItems() {
        // A new array is filled on each call, so callers may change it without altering the
        // managed set.
        I[] result = (I[])Array.newInstance(itemClass, currentSet.size()) ;
        return (currentSet != null) ? currentSet.toArray(result) : null ;
    }
    
    /**
     * Donne l'instance sélectionnée
     */
    @Override
    public I getSelectedItem() {
        return currentSel ;
    }

    /**
     * Sélectionner une instance pour utilisation en cours
     */
    protected void setSelectedItem(I item) {
        // An item that is not in the set, or null, clears the selection. SelectionChange fires
        // only when the selected reference actually changes.
        if (item!=currentSel) {
            I newsel = null ;
            if (currentSet.contains(item))
                newsel = item ;
            if (newsel!=currentSel) {
                I oldsel = currentSel ;
                currentSel = newsel ;
                firePropertyChange("SelectionChange", oldsel, newsel) ;
            }
        }
    }
    
    /**
     * Ajouter une instance
     */
    protected void addItem(I item) {
        if (!currentSet.contains(item)) {
            // The snapshots before and after the add are distinct arrays. Arrays compare by
            // identity, so PropertyChangeSupport never drops the SetChange event as unchanged.
            I[] oldInfos = currentSet.toArray((I[])Array.newInstance(itemClass, currentSet.size())) ;
            currentSet.add(item) ;
            I[] newInfos = currentSet.toArray((I[])Array.newInstance(itemClass, currentSet.size())) ;
            firePropertyChange("SetChange", oldInfos, newInfos) ;
        }
    }
    
    /**
     * Ajouter des instances
     * @param items a non null array of I, possibly holding null entries
     */
    protected void addItems(I[] items) {
        boolean setChanged = false ;
        // This is a single snapshot for the whole batch, so listeners get one SetChange event.
        // Null entries and items already present are skipped, and no event fires if nothing was
        // added.
        I[] oldInfos = currentSet.toArray((I[])Array.newInstance(itemClass, currentSet.size())) ;
        for (int i=0 ; i<items.length ; i++) {
            if ((items[i]!=null) && !currentSet.contains(items[i])) {
                currentSet.add(items[i]) ;
                setChanged = true ;
            }
        }
        if (setChanged) {
            I[] newInfos = currentSet.toArray((I[])Array.newInstance(itemClass, currentSet.size())) ;
            firePropertyChange("SetChange", oldInfos, newInfos) ;
        }
    }
    
    /**
     * Oter une instance
     */
    protected void removeItem(I item) {
        I[] oldInfos = currentSet.toArray((I[])Array.newInstance(itemClass, currentSet.size())) ;
        // remove drops only the first element equal to item. When the removed item was selected,
        // SelectionChange fires before SetChange.
        if (currentSet.remove(item)) {
            I oldSel = currentSel ;
            if ((currentSel!=null) && currentSel.equals(item))
                currentSel = null ;
            if (currentSel!=oldSel)
                firePropertyChange("SelectionChange", oldSel, currentSel) ;
            I[] newInfos = currentSet.toArray((I[])Array.newInstance(itemClass, currentSet.size())) ;
            firePropertyChange("SetChange", oldInfos, newInfos) ;
        }
    }
    
    /**
     * Oter des instances
     */
    protected void removeItems(I[] items) {
        I[] oldInfos = currentSet.toArray((I[])Array.newInstance(itemClass, currentSet.size())) ;
        I oldSel = currentSel ;
        boolean setChanged = false ;
        for (int i=0 ; i<items.length ; i++) {
            if (currentSet.remove(items[i])) {
                setChanged = true ;
                if ((currentSel!=null) && currentSel.equals(items[i]))
                    currentSel = null ;
            }
        }
        // Selection is reported before the set change, in the same order as removeItem, and only
        // once for the whole batch.
        if (currentSel!=oldSel)
            firePropertyChange("SelectionChange", oldSel, currentSel) ;
        if (setChanged) {
            I[] newInfos = currentSet.toArray((I[])Array.newInstance(itemClass, currentSet.size())) ;
            firePropertyChange("SetChange", oldInfos, newInfos) ;
        }
    }
    
    /**
     * Generates a PropertyChange Event
     */
    private void firePropertyChange(String event, Object oldValue, Object newValue) {
        pcs.firePropertyChange(new PropertyChangeEvent(this, event, oldValue, newValue));
    }
    
    /**
     * Supprimer tous les éléments
     */
    public final void removeAll() {
        // removeItems receives a copy from getItems, so it never walks the list it shrinks. An
        // empty set fires no event.
        I[] items = getItems();
        removeItems(items);
    }
}

/*
 * Keeps the parents of a Pojo or ObservableListImpact, split into a Pojo list and an
 * ObservableListImpact list, each created on first access. The one-argument add and remove methods
 * act on these lists, with add skipping parents already present. The two-argument forms instead
 * register or unregister obj as a parent on the child from, dispatching on from's runtime type.
 */
package fr.pelnenia.impact.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StateParentSupport{
    /**
     * Null until first read through its getter, then a CopyOnWriteArrayList whose iterators read a
     * snapshot, so clearState and notifyChange can walk it while parents change.
     */
    private List<Pojo> pojoParents;
    private List<ObservableListImpact<?>> listParents;
    protected List<Pojo> getPojoParents(){
        if(pojoParents == null){
            pojoParents = new CopyOnWriteArrayList<Pojo>();
        }
        return pojoParents;
    }
    protected List<ObservableListImpact<?>> getListParents(){
        if(listParents == null){
            listParents = new CopyOnWriteArrayList<ObservableListImpact<?>>();
        }
        return listParents;
    }
    protected final void  removeParent(ObservableListImpact<?> parent){
        if(getListParents().contains(parent)){
            getListParents().remove(parent);
        }
    }
    protected final void addParent(ObservableListImpact<?> parent){


        if(!getListParents().contains(parent)) {
            getListParents().add(parent);

        }

    }
    protected final void  removeParent(Pojo parent){
        if(getPojoParents().contains(parent)){
            getPojoParents().remove(parent);
        }
    }
    protected final void addParent(Pojo parent){


        if(!getPojoParents().contains(parent)) {
            getPojoParents().add(parent);

        }else{
            System.err.print("");
        }

    }
    //relation de parenté
    protected void addParent(Pojo obj, Object from){
        // A null from, or one that is neither Pojo nor ObservableListImpact, records nothing.
        if(from != null && from instanceof Pojo) ((Pojo)from).addParent(obj);
        if(from != null && from instanceof ObservableListImpact<?>) ((ObservableListImpact<?>) from).addParent(obj);
    }
    protected void  removeParent(Pojo obj, Object from){
        if(from != null && from instanceof Pojo) ((Pojo)from).removeParent(obj);
        if(from != null && from instanceof ObservableListImpact<?>) ((ObservableListImpact<?>) from).removeParent(obj);
    }
    //relation de parenté
    protected void addParent(ObservableListImpact<?> obj, Object from){
        if(from != null && from instanceof Pojo) ((Pojo)from).addParent(obj);
        if(from != null && from instanceof ObservableListImpact<?>) ((ObservableListImpact<?>) from).addParent(obj);
    }
    protected void  removeParent(ObservableListImpact<?> obj, Object from){
        if(from != null && from instanceof Pojo) ((Pojo)from).removeParent(obj);
        if(from != null && from instanceof ObservableListImpact<?>) ((ObservableListImpact<?>) from).removeParent(obj);
    }
    /**
     * Used by ObservableListImpact.initParent before it adds its single new parent.
     */
    protected void removeAllParents() {

        getListParents().clear();
        getPojoParents().clear();
    }
}

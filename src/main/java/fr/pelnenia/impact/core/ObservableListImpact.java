/*
 * An observable list that keeps a lazily built, read-only snapshot of its contents and drops it
 * whenever the list changes. The add, remove, removeRange and replaceAll overrides run the
 * superclass change, record or forget this list as a parent of the affected elements, drop the
 * snapshot, then fire a "modified" property change. Snapshot invalidation and notification both
 * climb the parent graph held in a StateParentSupport, so a change in a nested list or Pojo
 * reaches each recorded ancestor. Snapshots hold Pojo elements as their own states, so a cached
 * state stays valid only until the next change below it.
 */
package fr.pelnenia.impact.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ObservableListImpact<E>  extends ObservableListCore<E>{
    /**
     * Cached snapshot from buildState; null means it is rebuilt on the next getState call.
     */
    private List<?> state = null;
    /**
     * Created on first use by getParentSupport; holds the Pojo and list objects that contain this
     * list.
     */
    private StateParentSupport parentSupport;
    public static final String PN_MODIFIED ="modified";
    private StateParentSupport getParentSupport(){
        if(parentSupport == null){
            parentSupport = new StateParentSupport();
        }
        return parentSupport;
    }
    /**
     * Replaces whatever parents were recorded with the single given Pojo.
     */
    public void initParent(Pojo parent){

        getParentSupport().removeAllParents();
        getParentSupport().addParent(parent);
    }
    protected final void removeParent(ObservableListImpact<?> parent){
        getParentSupport().removeParent(parent);
    }
    protected final void addParent(ObservableListImpact<?> parent){
        getParentSupport().addParent(parent);
    }
    protected final void removeParent(Pojo parent){
        getParentSupport().removeParent(parent);
    }
    protected final void addParent(Pojo parent){

        getParentSupport().addParent(parent);
    }




    ObservableListImpact(List<E> list,boolean supportsElementPropertyChanged)
    {
        super(list,supportsElementPropertyChanged);
    }
    public ObservableListImpact(){
        super();
    }

    @Override
    public ObservableListCore<E> deepClone()
    {
        return deepClone(null);
    }

    /**
     * Builds an empty clone and attaches it to parent only when parent is a Pojo or an
     * ObservableListImpact; null or any other type gives a clone with no parent.
     * copyContentInClone then fills it.
     */
    public ObservableListImpact<E> deepClone(Object parent)
    {

        ObservableListImpact<E> clone = createObservableListCore(new ArrayList<>(), supportsElementPropertyChanged());
        //Ne pas garder la copie de référence du support des parents
        clone.parentSupport=null;
        if (parent != null) {
            if (Pojo.class.isAssignableFrom(parent.getClass()))
                clone.getParentSupport().addParent((Pojo) parent);
            else  if (ObservableListImpact.class.isAssignableFrom(parent.getClass()))
                clone.getParentSupport().addParent((ObservableListImpact<?>) parent);
        }
        copyContentInClone(clone);

        return clone;
    }

    /**
     * Starts from a fresh empty ArrayList, so deepClone gets an empty list to fill.
     */
    @Override protected ObservableListImpact<E> createObservableListCore(ArrayList<E> list, boolean supportsElementPropertyChanged){
        return new ObservableListImpact<>(new ArrayList<>(),supportsElementPropertyChanged);
    }
     /**
      * The snapshot typed as the caller reads it (the elements' own types, or their states for Pojo
      * elements).
      */
     @SuppressWarnings("unchecked")
     public <S> List<S> getState()
    {
        // Built once and reused until a mutating method resets it through clearState.
        if(state== null){
            state = buildState();
        }
        return (List<S>) state;
    }

    protected final void clearState()
    {

        if(state !=null) {
            state = null;
            System.err.println("Clearing state in ObservableListImpact");
        }
        // The walk up the parents runs even when this list held no snapshot, so ancestors'
        // snapshots are dropped too.
        if (parentSupport != null) {
            for (Pojo item : parentSupport.getPojoParents()) {
                item.clearState();
            }
            for (ObservableListImpact<?> list : parentSupport.getListParents()) {
                list.clearState();
            }
        }
    }



    public  List<?> buildState()
    {

        // Example: [pojoA, "x"] gives [pojoA.getState(), "x"]; the result is unmodifiable, so
        // callers cannot alter the shared cache.
        List<Object> l = new ArrayList<Object>(size());
        for (int i = 0; i < size(); i++) {
            if(get(i) instanceof Pojo) {
                l.add(((Pojo) get(i)).getState());
            }else{
                l.add(get(i));
            }
        }
        return Collections.unmodifiableList(l);
    }

    @Override
    public void add(int index, E element) {
        super.add(index,element);
        clearState();
        // Makes this list a parent of the new element when it is a Pojo or an
        // ObservableListImpact, so the element's later changes climb to here.
        getParentSupport().addParent(this, element);
        notifyChange();
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        boolean b = super.addAll(c);
        clearState();
        for(E e : c)
        getParentSupport().addParent(this, e);
        notifyChange();
        return b;
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        boolean b =super.addAll(index, c);
        clearState();
        for(E e : c)
            getParentSupport().addParent(this, e);
        notifyChange();
        return b;
    }

    @Override
    public E remove(int index) {
       E e = super.remove(index);
        clearState();
        getParentSupport().removeParent(this, e);
        notifyChange();
        return e;
    }

    @Override
    public boolean remove(Object o) {
        boolean b =super.remove(o);
        clearState();
        getParentSupport().removeParent(this, o);
        notifyChange();
        return b;
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        boolean b =super.removeAll(c);
        clearState();
        for(Object e : c)
            getParentSupport().removeParent(this, e);
        notifyChange();
        return b;
    }

    @Override
    public void clear() {
        super.clear();
        notifyChange();
    }
    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        // Parents are detached before super.removeRange, because afterwards get(i) would return
        // the elements that slid into the removed positions.
        for(int i  = fromIndex ; i < toIndex ; i ++){
            E e = get(i);
            getParentSupport().removeParent(this, e);
        }
        super.removeRange(fromIndex, toIndex);
        clearState();
        notifyChange();
    }

    @Override
    public void replaceAll(Collection<? extends E> newList) {
        // Old elements are detached while they are still in the list, and the new ones are
        // attached only after super.replaceAll has installed them.
        for(Object e : this){

            getParentSupport().removeParent(this, e);
        }
        super.replaceAll( newList);
        for(Object e : newList){
            getParentSupport().addParent(this, e);
        }
        clearState();
        notifyChange();
    }
    @Override
    public boolean retainAll(Collection<?> c) {
        boolean b = super.retainAll( c);
        clearState();
        notifyChange();
        return b;
    }

    void notifyChange(){

        getPropertyChangeSupport().firePropertyChange(PN_MODIFIED, false, true);
        // After this list's own listeners, each recorded Pojo and list parent is notified in turn,
        // which repeats the climb from there.
        for(Pojo parent : getParentSupport().getPojoParents()){

            parent.notifyChange();

        }
        for(ObservableListImpact<?> list : getParentSupport().getListParents()){
            list.notifyChange();
        }
    }






}

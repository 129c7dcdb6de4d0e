/*
 * Looks up a service implementation by requested type: an exact key first, otherwise the nearest
 * registered subtype, otherwise the parent provider through the base class. Local hits are
 * memoized in cacheMap under the requested type, and every change to serviceMap clears that cache
 * so later lookups re-resolve.
 */
package fr.pelnenia.civa.srv;

import fr.pelnenia.xtools.srv.ABaseServiceProvider;
import fr.pelnenia.xtools.srv.IServiceProvider;
import fr.pelnenia.xtools.srv.IWritableServiceProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Implémentation du ServiceProvider par défaut.
 * Permet de gérer les services
 */
public final class MapServiceProvider extends ABaseServiceProvider implements IServiceProvider, IWritableServiceProvider{
	
	private final HashMap<Class<?>, Object> serviceMap;
	/**
	 * Lookup results keyed by the requested type, which may be a supertype of a serviceMap key.
	 */
	private final HashMap<Class<?>, Object> cacheMap;
	
	/**
	 * Constructeur pour Provider sans parent
	 */
	public MapServiceProvider(){
		this(null);
	}
	
	/**
	 * Constructeur pour Provider enfant
	 */
	public MapServiceProvider(IServiceProvider parent){
		super(parent);
		serviceMap=new HashMap<>();
		cacheMap = new HashMap<>();
	}
	
	@Override
	public <T> T getServiceComponent(Class<T> cls){
		// Cached values are never null, since adding a null implementation fails on getClass().
		if(cacheMap.containsKey(cls)){
			return (T) cacheMap.get(cls);
		} 
		
		Class<?> classfit = searchNearestDerived(cls, serviceMap);
		if(null!=classfit){
			Object service = serviceMap.get(classfit);
			cacheMap.put(cls, service);
			return (T)service;
		} 
		
		return super.getServiceComponent(cls);
	}
	
	@Override
	public <T> T addService(Class<T> servInterface, Object servImpl) {
		if (!servInterface.isAssignableFrom(servImpl.getClass())) { 
			throw new IllegalArgumentException(); 
		} 
	    cacheMap.clear();
	    // Returns the implementation previously held under this key, or null.
	    return (T) serviceMap.put(servInterface, servImpl);
	}
	
	public <T> void addServices(Map<Class<?>, T> map) {
		final Set<Map.Entry<Class<?>, T>> services = map.entrySet();
		for (Map.Entry<Class<?>, T> entry : services) {
			// Every entry is checked before any is inserted, so one mismatched pair leaves both
			// maps untouched.
			if (!entry.getKey().isAssignableFrom(entry.getValue().getClass())) {
				throw new IllegalArgumentException();
			}
		}
		
		cacheMap.clear();
		for (Map.Entry<Class<?>, T> entry : services) {
			serviceMap.put(entry.getKey(), entry.getValue());
		}
	}
	
	@Override
	public Object removeService(final Class<?> servInterface) {
		if(serviceMap.containsKey(servInterface)) {
			cacheMap.clear();
			return serviceMap.remove(servInterface);
		}
		return null;
	}
	
	@Override
	public <T> boolean hasServiceComponent(Class<T> cls){
		if(getServiceComponent(cls) != null){ 
			return true;
		} else {
		    return super.hasServiceComponent(cls);
		} 
	}
	
	/**
	 * Cherche la clef de la map la plus proche du type demandé parmi ses sous-types
	 * (les candidats dérivant d'un autre candidat sont écartés).
	 */
	private static Class<?> searchNearestDerived(final Class<?> type, final HashMap<Class<?>, ?> map){
		if (map.containsKey(type)) return type;
		
		final ArrayList<Class<?>> candidates = new ArrayList<>(); 
		final Iterator<Class<?>> keys = map.keySet().iterator();
		while(keys.hasNext()){
			Class<?> key = keys.next();
			if (type.isAssignableFrom(key)) { 
				candidates.add(key); 
			} 
		}
		
		// For Collection with keys List and ArrayList, ArrayList is dropped because List is
		// assignable from it, leaving List; several unrelated subtypes leave the first in HashMap
		// iteration order.
		if(candidates.size()>1){
			Iterator<Class<?>> it = candidates.iterator();
			while(it.hasNext()) {
				Class<?> checking = it.next();
				for (Class<?> candidate : candidates) {
					if (checking.equals(candidate)) {
						continue;
					}
					if (candidate.isAssignableFrom(checking)) {
						// Removing through the outer iterator and then breaking keeps the inner
						// loop off the changed list.
						it.remove();
						break;
					}
				}
			}
		}   
		return candidates.isEmpty() ? null : candidates.get(0);
	}
}

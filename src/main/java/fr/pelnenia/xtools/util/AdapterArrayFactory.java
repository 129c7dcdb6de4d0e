package fr.pelnenia.xtools.util;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * This class allows the construction of a collection of variable number of
 * "adaptaters" of a given object (the "key") when there is no general
 * "adapter factory" (as used by Eclipse for example).
 * <br>This class is built using some given "class map" (maybe empty) which associates
 * each requested object class (or super-class) to the corresponding adapter
 * classes when the map is not empty but also whith some constant which is
 * not related to any specific object class (but could "handled" with interface
 * or supper class).
 * <p>
 * For each adapter class an instance is created using the first constructor 
 * found that is compatible with 
 * <ul>
 * <li>the key (either class or super-class) 
 * <li>and the constant context
 * <ul>
 * and the instances are collected in a list which becomes the result of this
 * factory.
 * <p>
 * Moreover a new adapter class entry can be added to the
 * current "class map".
 * <p>
 * Example :
 * <br> factory declaration :
 * <pre>
	private class AdaptedIntFactory extends AdapterArrayFactory<AdaptedInt, Root> {

		public AdaptedIntFactory(HashMap&lt;Class<?>, Class<? extends AdaptedInt>[]>map, Root r) {
			super(map, r);
		}
	}
 * </pre>
 * <br> map declaration :
 * <pre>
		HashMap&lt;Class<?>, Class<? extends AdaptedInt>[]> map = new HashMap&lt;Class<?>, Class<? extends AdaptedInt>[]>();
		Class<? extends AdaptedInt>[] AdapterCls1 = new Class[]{AdaptedInt1.class};
		map.put(ClasseIntKey.class, AdapterCls1);
 * </pre>
 * <br> advanced (instance) map entry addition :
 * <pre>
		Class<? extends AdaptedInt>[] AdapterClass2 = new Class[]{AdaptedInt2.class};
		factory.addClassEntry(object1.getClass(), AdapterClass2);
 * </pre>
 * <br> array building :
 * <pre>
		AdaptedInt[] elems = factory.buildAdaptersArray(aKeyClassInstance);
 * </pre>
 * <br> info: an adaptater is a wrapper-like implemetation of the "AdapterArrayFactory<T, C>.T" type;
 * each implementation of this type <b>also</b> accepts the key-class as a first constructor parameter
 * and given context as second constructor parameter.
 * <p>
 * Implementation details:
 * <br>none for this simple wrapping implementation.
 *
 */
public class AdapterArrayFactory<T, C> {
    
    /**
     * A map of the list of wrapping class for each key class.
     */
    final private ClassMap<Class<? extends T>[]> clsMap = new ClassMap<Class<? extends T>[]>();
    
    /**
     * {@link Object} type specific context for this factory : this could
     * play the same role that the handler argument found in DotNet environment
     * (i.e. a way to transmit to the adaptaters one and only one arbitrary object).
     */
    final private C c;

    /**
     * Create a new status adaptater factory for an object : this factory support
     * take for instance a slowly changing class map.
     * @param map a possibly null class map.
     * @param c an object type specific context.
     */
    public AdapterArrayFactory(HashMap<Class<?>, Class<? extends T>[]> map, C c) {
        this.c = c;
        if (map != null) {
        	Set<Map.Entry<Class<?>, Class<? extends T>[]>> entrySet =  map.entrySet();
        	for (Map.Entry<Class<?>, Class<? extends T>[]> entry : entrySet) {
				// Each adapter array is cloned, so later changes to the caller's arrays do not
				// alter this factory's mapping.
				this.clsMap.put(entry.getKey(), entry.getValue().clone());
			}
        }
    }
    
    public void addClassEntry(Class<?> keyClass, ArrayList<Class<? extends T>> adapterClassArray) {
    	// The list is copied into a new array, so later changes to the list do not affect the
    	// entry.
    	clsMap.put(keyClass, (Class<? extends T>[]) adapterClassArray.toArray(new Class[adapterClassArray.size()]));
    }

    public void addClassEntry(Class<?> keyClass, Class<? extends T>[] adapterClassArray) {
    	// Cloned for the same reason as in the constructor: the caller keeps ownership of its
    	// array.
    	clsMap.put(keyClass, adapterClassArray.clone());
    }

    /**
     * Find the more precise constructor for each wrapping class, create a new
     * "status adaptater", add it to a list and return it after conversion as an
     * array of T.
     * @param key the objet to be wrapped.
     * @return an array of "adapter" as Object or null if none.
     */
	public T[] buildAdaptersArray(Object key) {

    	// Stays null when the key is null or no entry fits its class. It becomes an empty array
    	// when entries fit but no adapter could be constructed.
    	T[] adapters = null;
        
        if (key != null) {
            Class<?> keyClass = key.getClass();
            Class<? extends T>[] bestFit = clsMap.getBestFit(keyClass);
            if (bestFit != null){
            	ArrayList<T> adapterList = new ArrayList<T>();

                // As we know the class of the requested object, we can access to
                // the status adaptater class for this object and find the right
                // "status adaptater" constructor.
                for (Class<? extends T> adapterClass : bestFit) {
                    // Find the adaptater constructor for the object and the current t.
                    Constructor<?>[] constructors = adapterClass.getConstructors();
                    // The research algorithm need 3 steps : first we search in the
                    // constructors for a constructor with an object and a type specific
                    // context; if we failed, we search a constructor with an object
                    // in parameters; if we failed again, we use a constructor without
                    // parameters.
                    outerloop:
                    {
	                    // Search for a constructor with an object and a type specific context.
	                    for (Constructor<?> constructor : constructors) {
	                        Class<?>[] p = constructor.getParameterTypes();
	                        // A null context throws NullPointerException here as soon as an
	                        // adapter class declares a public two-parameter constructor.
	                        if (p.length == 2
	                          && p[0].isAssignableFrom(keyClass)
	                          && p[1].isAssignableFrom(c.getClass())) {
	                            // We found we got the right working constructor.
	                            try {
	                            	// Any constructor failure is swallowed and the search moves on
	                            	// to the next candidate, then to the next tier. An adapter
	                            	// class with no working public constructor contributes
	                            	// nothing, so the result may be shorter than the mapped class
	                            	// array.
	                            	adapterList.add((T)constructor.newInstance(key, c));
									// Leaving the labelled block ends the search for this adapter
									// class, so each class yields at most one instance.
									break outerloop;
	                            }
	                            catch (Exception e) {
	                            // Ok, this won't work...
	                            }
	                        }
	                    }
	                    // Then search for a constructor with the object in parameter.
	                    for (Constructor<?> constructor : constructors) {
	                        Class<?>[] p = constructor.getParameterTypes();
	                        if (p.length == 1 && p[0].isAssignableFrom(keyClass)) {
	                            // We found we got the right working constructor.
	                            try {
	                            	adapterList.add((T)constructor.newInstance(key));
	                            	break outerloop;
	                            }
	                            catch (Exception e) {
	                            // Ok, this won't work...
	                            }
	                        }
	                    }
	                    // Finally, search for a constructor without parameter.
	                    for (Constructor<?> constructor : constructors) {
	                        Class<?>[] p = constructor.getParameterTypes();
	                        if (p.length == 0) {
	                            // We found we got the right working constructor.
	                            try {
	                            	adapterList.add((T)constructor.newInstance());
	                            	break outerloop;
	                            }
	                            catch (Exception e) {
	                            // Ok, this won't work...
	                            }
	                        }
	                    }
	                    // We failed.
                    }
                }
                
                // The array is created with the declared adapter type so that assigning it to a
                // T[] variable works. When adapterType falls back to Object, the result is an
                // Object[], and assigning it to a narrower array type fails at run time.
                adapters = adapterList.toArray((T[]) Array.newInstance(adapterType(), adapterList.size()));
            }
        }
		return adapters;
    }

    /**
     * The adapter type declared by the subclass, or Object if it is not known.
     */
    private Class<?> adapterType() {
        Class<?> cls = getClass();
        // Climbs to the direct subclass of AdapterArrayFactory, where the type arguments are
        // bound. For example, AdaptedIntFactory extends AdapterArrayFactory<AdaptedInt, Root>
        // gives AdaptedInt.
        while (cls.getSuperclass() != null && cls.getSuperclass() != AdapterArrayFactory.class) {
            cls = cls.getSuperclass();
        }
        Type sup = cls.getGenericSuperclass();
        if (sup instanceof ParameterizedType) {
            Type t = ((ParameterizedType) sup).getActualTypeArguments()[0];
            if (t instanceof ParameterizedType) {
                // A parameterized argument such as List<String> is reduced to its raw class List.
                t = ((ParameterizedType) t).getRawType();
            }
            if (t instanceof Class) {
                return (Class<?>) t;
            }
        }
        // A raw subclass, a direct instance, or an argument that is a type variable or wildcard
        // ends up here.
        return Object.class;
    }
}

package fr.pelnenia.xtools.util;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * <p>
 * This class allows the construction of an "adapter" of a given object when
 * there is no general "adapter factory" (as used by Eclipse for example).
 * <br>This class is built using some given "class map" (maybe empty) which associates
 * each requested object class (or super-class) to the corresponding adapter
 * class when the map is not empty but also whith some constant which is
 * not related to any specific object class (but could "handled" with interface
 * or supper class) and an optional "default" value if the map does not "fit"
 * the given object.
 * <p>
 * Each time an adapter is requested :
 * <ul>
 * <li>the factory searches the right class for the requested object (the match
 * can be a class or super-class)</li>
 * <li>then create an adapter instance for this implementation. The constructor
 * used for the adapter is the more precise one</li>
 * </ul>
 * <br> Moreover an instance of this factory supports take for instance a slowly
 * changing class map.
 * <p>
 * Example :
 * <br> factory declaration :
 * <pre>
	private class AdaptedIntFactory extends AdapterFactory&lt;AdaptedInt, Root> {
		public AdaptedIntFactory(HashMap&lt;Class<?>, Class<? extends AdaptedInt>>map, Root r) {
			super(map, r);
		}
	}
 * </pre>
 * <br> map declaration :
 * <pre>
		HashMap<Class<?>, Class<AdaptedInt>> map = new HashMap<Class<?>, Class<AdaptedInt>>();
		map.put(ClasseIntKey.class, AdaptedInt1.class);
 * </pre>
 * <br> instance building :
 * <pre>
		AdaptedInt ai = factory.buildAdapter(aKeyClassInstance);
 * </pre>
 * <br> info: an adaptater is a wrapper-like implemetation of the "AdapterFactory<T, C>.T" type;
 * each implementation of this type <b>also</b> accepts the key-class as a first constructor parameter.
 * <p>
 * Implementation details:
 * <br>none for this simple wrapping implementation.
 * 
 */
public class AdapterFactory<T, C> {
    
    /**
     * A map of the list of class for each key class.
     */
    final private ClassMap<Class<? extends T>> clsMap = new ClassMap<Class<? extends T>>();
    
    /**
     * {@link Object} type specific context for this factory : this could
     * play the same role that the handler argument found in DotNet environment
     * (i.e. a way to transmit to the adaptaters one and only one arbitrary object).
     */
    private C c;
    
    /**
     * {@link Class} type for the default adapter class : this default will be applied for
     * all objects which have no fitting class-adapter association.
     */
    private Class<? extends T> defaultClass = null;

    /**
     * Default constructor : creates a factory with an empty "class map".
     */
    public AdapterFactory() {
    }

    /**
     * Create a new status adaptater factory for an object with requested
     * parameters.
     * @param clsMap a class map.
     */
    public AdapterFactory(HashMap<Class<?>, Class<? extends T>> clsMap) {
        this(clsMap, null, null);
    }

    /**
     * Create a new status adaptater factory for an object with requested
     * parameters.
     * @param clsMap a class map.
     * @param c an object type specific context.
     */
    public AdapterFactory(HashMap<Class<?>, Class<? extends T>> clsMap, C c) {
        this(clsMap, c, null);
    }

    /**
     * Create a new status adaptater factory for an object with requested
     * parameters.
     * @param clsMap a class map.
     * @param defaultClass an object type specific default adapter.
     */
    public AdapterFactory(HashMap<Class<?>, Class<? extends T>> clsMap, Class<? extends T> defaultClass) {
        this(clsMap, null, defaultClass);
    }

    /**
     * Create a new status adaptater factory for an object with requested
     * parameters.
     * @param clsMap a class map.
     * @param c an object type specific context.
     * @param defaultClass an object type specific default adapter.
     */
    public AdapterFactory(HashMap<Class<?>, Class<? extends T>> clsMap, C c, Class<? extends T> defaultClass) {
        this.c = c;
        this.defaultClass = defaultClass;
        this.clsMap.putAll(clsMap);
    }

    public void addClassEntry(Class<?> keyClass, Class<? extends T> adapterClass) {
    	clsMap.put(keyClass, adapterClass);
    }

    /**
     * Find the more precise constructor, for the type of t, for the wrapping class,
     * create the adapter and return it as a T.
     * @param key the objet to be wrapped.
     * @param params additional constructor parameters.
     * @return the "adapter" as Object or null if none could be found.
     */
    public T buildAdapter(Object key, Object... params) {
        
        T adapter = null;
        
        if (key != null) {
            Class<?> keyClass = key.getClass();
            Class<? extends T> cls = clsMap.getBestFit(keyClass);
            // The default class is used only when no map entry fits; it is never combined with a
            // mapped class.
            if (cls == null) {
                cls = defaultClass;
            }
            if (cls != null) {
                // As we know the class of the object key, we can access to
                // the wrapping adapter class for this object and find the right
                // "status adaptater" constructor.
                
                // Find the adaptater constructor for the object and the current t.
                Constructor<?>[] constructors = cls.getConstructors();
                
                // The research algorithm need 3 steps : first we search in the
                // constructors for a constructor with the key object, a type specific
                // context and optional additionnal parameters; if we failed,
                // we search a constructor with an object plus the optional additionnal parameters ;
                // finally, if we failed again, we search with the additionnal parameters only.
                
                Object[] cparams;
                
                // Search for key in first.
                if (c != null) {
                    // This step runs only with a non-null context. For example, one extra param
                    // means it looks for three-parameter constructors taking the key, then c, then
                    // that param.
                    cparams = new Object[params.length + 2];
                    cparams[0] = key;
                    cparams[1] = c;
                    System.arraycopy(params, 0, cparams, 2, params.length);
                    // search for a constructor with an object and a type specific context.
                    for (Constructor<?> constructor : constructors) {
                        Class<?>[] p = constructor.getParameterTypes();
                        // Only the first two parameter types are checked and the extra params are
                        // matched by count alone. A type mismatch surfaces as an exception from
                        // newInstance, which is swallowed.
                        if (p.length == cparams.length
                          && p[0].isAssignableFrom(keyClass)
                          && p[1].isAssignableFrom(c.getClass())) {
                            // We found we got the right working constructor.
                            try {
                                // The first constructor that succeeds wins. Any failure falls
                                // through to the next constructor and then to the next step.
                                return (T)constructor.newInstance(cparams);
                            }
                            catch (Exception e) {
                                // Ok, this won't work...
                            }
                        }
                    }
                }

                // Then search for a constructor with the key in first parameter only.
                cparams = new Object[params.length + 1];
                // With no context, or when the first step failed, the key leads. For example, one
                // extra param means two-parameter constructors.
                cparams[0] = key;
                System.arraycopy(params, 0, cparams, 1, params.length);
                for (Constructor<?> constructor : constructors) {
                    Class<?>[] p = constructor.getParameterTypes();
                    if (p.length == cparams.length && p[0].isAssignableFrom(keyClass)) {
                        // We found we got the right working constructor.
                        try {
                            return (T)constructor.newInstance(cparams);
                        }
                        catch (Exception e) {
                            // Ok, this won't work...
                        }
                    }
                }
                
                // Finally, search for a constructor with additional parameters only.
                cparams = params;
                // This last step ignores the key entirely. With no extra params it uses a public
                // no-argument constructor.
                for (Constructor<?> constructor : constructors) {
                    Class<?>[] p = constructor.getParameterTypes();
                    if (p.length == cparams.length) {
                        // We found we got the right working constructor.
                        try {
                            return (T)constructor.newInstance(cparams);
                        }
                        catch (Exception e) {
                            // Ok, this won't work...
                        }
                    }
                }

                // We failed.
            }
        }
        // The result is null for a null key, when no class fits and there is no default, or when
        // every candidate constructor failed.
        return adapter;
    }
    
}

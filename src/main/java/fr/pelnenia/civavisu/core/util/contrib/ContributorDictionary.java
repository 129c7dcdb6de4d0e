/*
 * Maps context classes to contributor classes, both given by name in entries. The constructor
 * keeps only entries whose registered class loads. For a context's class, every entry whose
 * registered class is that class or a supertype adds its loadable contributor classes, and the
 * result is cached per context class. getContributors then builds each contributor through every
 * public one-argument constructor that accepts the context.
 */
package fr.pelnenia.civavisu.core.util.contrib;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

public final class ContributorDictionary {

  private final Entry[] correspondances;

  private final HashMap<Class<?>, ArrayList<Class<?>>> classMap = new HashMap<Class<?>, ArrayList<Class<?>>>();


  public ContributorDictionary(ContributorDictionary.Entry[] correspondances) {
    ArrayList<Entry> checkedCorrespondances = new ArrayList<>();
    for (int i = 0; i < correspondances.length; i++) {
      try {
        // Loading here drops entries with unknown classes, so the later lookup expects every kept
        // registered class to load.
        Class.forName(correspondances[i].registeredClass);
        checkedCorrespondances.add(correspondances[i]);
      } catch (ClassNotFoundException e) {

      }
    }
    this.correspondances = checkedCorrespondances.toArray(new Entry[checkedCorrespondances.size()]);
  }

  public Contributor[] getContributors(Object ctx) {
    final Class<?> ctxClass = ctx.getClass();
    final Class<?>[] contribClasses = getContributorClasses(ctxClass);
    ArrayList<Contributor> contributors = null;
    if ( contribClasses!= null) {
      contributors = new ArrayList<Contributor>();
      for(int i=0; i < contribClasses.length;i++){
        try {
          final Constructor<?>[] constructors = contribClasses[i].getConstructors();
          for ( int j = 0; j < constructors.length; j++ ) {

            final Class<?>[] parameterTypes = constructors[j].getParameterTypes();
            // Each matching constructor gives its own instance, so a class with two such
            // constructors contributes twice.
            if ( parameterTypes.length == 1 && parameterTypes[0].isAssignableFrom ( ctxClass ) ) {
              // The cast fails with ClassCastException if the named class is not a Contributor;
              // that exception is not among those caught below.
              contributors.add ( ( Contributor ) constructors[j].newInstance ( ctx ) );
            }

          }
        } 
        catch ( SecurityException | IllegalArgumentException | InstantiationException | IllegalAccessException | InvocationTargetException e ) {
        }
      }
    }
    
    // The class lookup always yields a list, so this gives an array, which is empty when nothing
    // matches.
    return (contributors!=null)? contributors.toArray(new Contributor[contributors.size()]):null;
  }
  
  private Class<?>[] getContributorClasses(Class<?> ctxClass) {
    ArrayList<Class<?>> contributorClasses = null;
    if (!classMap.containsKey(ctxClass)) {
      contributorClasses = new ArrayList<Class<?>>();
      for(int i=0; i < correspondances.length;i++){
        try {
          Class<?> registered = Class.forName(correspondances[i].registeredClass);
          // Matching uses isAssignableFrom, so an entry for an interface or superclass also serves
          // its subclasses.
          if (registered.isAssignableFrom(ctxClass)) {
            for (int j = 0; j < correspondances[i].contributorClasses.length; j++) {
              try {
                Class<?> contributorClass = Class.forName(correspondances[i].contributorClasses[j]);
                contributorClasses.add(contributorClass);
              } catch (ClassNotFoundException e) {
              }
            }
          }
          
        } 
        catch ( ClassNotFoundException e ) {
          assert false;
        }
      }
      classMap.put(ctxClass, contributorClasses);
    }
    else {
      contributorClasses=classMap.get(ctxClass);
    }

    return (contributorClasses!=null)?contributorClasses.toArray(new Class<?>[contributorClasses.size()]):null;
  }
  
  /**
   * One registration: a context class name and the contributor class names to build for it.
   */
  public final static class Entry {
    private final String registeredClass;
    private final String [] contributorClasses;

    public Entry(String registeredClass, String[] contributorClasses) {
      this.registeredClass = registeredClass;
      this.contributorClasses = contributorClasses;
    }
  }

}

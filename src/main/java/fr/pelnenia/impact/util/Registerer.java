/*
 * Callback that accepts objects of one type to register.
 */
package fr.pelnenia.impact.util;

public interface Registerer<Type>
{
   
   public void register( Type type );
   
}

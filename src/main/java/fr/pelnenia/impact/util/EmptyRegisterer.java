/*
 * A do-nothing Registerer. One shared raw instance is returned for any type parameter and ignores
 * every listener.
 */
package fr.pelnenia.impact.util;

public class EmptyRegisterer<Type> implements Registerer<Type> {
	private static EmptyRegisterer instance = new EmptyRegisterer();
	
	@SuppressWarnings("unchecked")
	static public <Type> EmptyRegisterer<Type> get() {
		return instance;
	}
	
	@Override
	public void register(Type listener) {
	
	}
}

/*
 * Compares two Pojo objects property by property through reflection. For the runtime class it
 * collects public no-argument methods whose names start with "get" or "is", leaving out the
 * getter-like names Pojo itself exposes. It invokes each such method on both objects and ANDs the
 * answers. Returned values are compared by ObservableListImpact handling, by Pojo recursion or by
 * equals, in that order. The shared INSTANCE builds its name filter once, when the class loads.
 */
package fr.pelnenia.impact.util.equals;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public final class EqualsTools {

	/**
	 * IS and GET are declared above INSTANCE so they are already set when INSTANCE's constructor
	 * fills pojoMethodNames; placed below it they would still be null during that call.
	 */
	private static String IS 	= "is";
	private static String GET 	= "get";
	
	public static EqualsTools INSTANCE = new EqualsTools(); 
	
	/**
	 * Names of Pojo's public methods that contain "get" or "is" anywhere; they are excluded on
	 * every compared class, so only properties added by subclasses take part.
	 */
	private final Set<String> pojoMethodNames = getPojoMethodNames();
	
	private Set<String> getMethodNames( Class<?> clazz, final String pattern )
	{
		Set<String> methods = getMethodNames(clazz);
		// Keeps names that start with pattern, are strictly longer than it, and are not in
		// pojoMethodNames; for "get", "getName" passes, a bare "get" fails the length test, and
		// "getClass" is dropped because Pojo.class.getMethods() also lists Object's public
		// methods.
		return methods.stream().filter( name -> !pojoMethodNames.contains(name) && name.length() > pattern.length() && name.substring(0,pattern.length()).equals(pattern) ).collect(Collectors.toSet());
	}
	
	
	private Set<String> getPojoMethodNames()
	{
		Set<String> methodNames = getMethodNames(Pojo.class);
		return methodNames.stream().filter( s -> s.contains(GET) || s.contains(IS) ).collect(Collectors.toSet());
	}
	
	private Set<String> getMethodNames( Class<?> clazz )
	{
		List<Method> methods = Arrays.asList(clazz.getMethods());
		return methods.stream().map(m -> m.getName()).collect(Collectors.toSet());
	}
	
	private List<Method> getMethods( Class<?> clazz, final String pattern )
	{
		Set<String> methods = getMethodNames(clazz,pattern);
		return methods.stream().map( s -> { 
			try {
				// getMethod with no parameter types only finds no-argument overloads; a prefixed
				// name that has only overloads with parameters is skipped.
				return clazz.getMethod(s);
			} catch (NoSuchMethodException e) {
				return null;
			} catch (SecurityException e) {
				throw new RuntimeException(e);
			}
		}).filter( m -> m != null ).collect(Collectors.toList());
	}
	
	
	
	private boolean isEqual( Method method, Object val1, Object val2, List<String> fields )
	{
		boolean result = true;
		
		try {
			Object result1 = method.invoke(val1);
			Object result2 = method.invoke(val2);
			
			// Two null property values count as equal; exactly one null counts as different.
			if ( result1 == null && result2 == null )
				return true;
			
			if ( result1 == null && result2 != null || result1 != null && result2 == null ) // r1 == null XOR r2 == null 
				return false;
				
			
			// The class test is one-way: result2 must be result1's class or a subclass, so an
			// Integer against a Long is unequal before equals is ever called.
			if ( !result1.getClass().isAssignableFrom(result2.getClass()) )
			{
				result = false;				
			}
			else
			{
				// The order of checks picks the comparison: ObservableListImpact first, then Pojo
				// recursion, then plain equals as the fallback.
				if ( ObservableListImpact.class.isAssignableFrom(result1.getClass()) )
				{				
					ObservableListImpact<?> l1 = (ObservableListImpact<?>) result1;
					ObservableListImpact<?> l2 = (ObservableListImpact<?>) result2;
					result &= isEqual(l1,l2,fields);
				}
				else if ( result1 instanceof Pojo )
				{
					result &= isEqual((Pojo)result1,(Pojo)result2, fields);
				}
				else
				{
					result &=result1.equals(result2);
				}
			}
						
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return result;		
	}
	
	private boolean isEqual( List<?> list1, List<?> list2, List<String> fields )
	{
		boolean result = true;
		
		// Lists of different sizes differ at once; otherwise elements are compared pairwise in
		// index order with the same one-way class test, and the loop stops at the first mismatch.
		if ( list1.size() != list2.size() )
			return false;
		
		int size = list1.size();
		for ( int i=0; result == true && i < size; i++ ) 
		{
			Object o1 = list1.get(i);
			Object o2 = list2.get(i);
			
			if ( !o1.getClass().isAssignableFrom(o2.getClass()) )
				return false;
			else
			{
				if ( o1 instanceof Pojo )
					result &= isEqual((Pojo)o1,(Pojo)o2,fields);
				else
					result &= o1.equals(o2);
			}
		}
		
		return result;
	}
	
	/**
	 * Public entry point; starts the recursion with a fresh, empty fields list.
	 */
	public <R extends Pojo> boolean isEqual( R o1, R o2 )
	{
		return isEqual(o1,o2, new ArrayList<String>());
	}
	
	private <R extends Pojo> boolean isEqual( R o1, R o2, List<String> fields )
	{
		boolean result = true;
				
		// Exactly one null gives false; the same reference, including both null, gives true before
		// any reflection runs.
		if ( o1 == null && o2 != null || o1 != null && o2 == null )
			return false;
		
		if ( o1 == o2 )
			return result;
								
		
		// next we use reflection
		Class<?> clazz1 = o1.getClass();
		Class<?> clazz2 = o2.getClass();
		// Runtime classes must match exactly, so a subclass instance never equals an instance of
		// its parent class.
		if ( clazz1 != clazz2 )
			return false;
		else
		{
			
			// All get-prefixed properties are compared first, then is-prefixed ones; each loop
			// stops as soon as result turns false, and the second loop does nothing once the first
			// has failed.
			List<Method> getMethods = getMethods(clazz1,GET);
			
			int size = getMethods.size();
			for ( int i=0; result && i<size; i++ )
			{
				Method method = getMethods.get(i);
				result &= isEqual(method, o1,o2,fields);
			}
			
			List<Method> isMethods = getMethods(clazz1,IS);
			
			size = isMethods.size();
			for ( int i=0; result && i<size; i++ )
			{
				Method method = isMethods.get(i);
				result &= isEqual(method, o1,o2,fields);
			}
			
		}
				
		return result;
	}
	
	
}

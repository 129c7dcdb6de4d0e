/*
 * Cycles a chamfer editor through a fixed, ordered list of chamfer types and hands back one
 * prototype instance per type, so a type visited again returns the same object with whatever was
 * set on it. getNextPrototype and getPreviousPrototype both go through getAdjacentPrototype. That
 * method finds the current instance's class, may narrow the filter to a preferred partner type,
 * and steps with wrap-around in findNearestPosition. It then returns a cached instance, or creates
 * one and copies matching properties onto it by reflection. The prototype cache and the reflection
 * caches are plain HashMaps held by the manager and shared by every caller of the static all-types
 * manager.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.weld;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.AsymmetricChamfer;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.ChamferDoubleU;
import fr.pelnenia.impact.uimodel.ChamferDoubleV;
import fr.pelnenia.impact.uimodel.ChamferJ;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.ChamferKUU;
import fr.pelnenia.impact.uimodel.ChamferKUV;
import fr.pelnenia.impact.uimodel.ChamferKVU;
import fr.pelnenia.impact.uimodel.ChamferStraight;
import fr.pelnenia.impact.uimodel.ChamferU;
import fr.pelnenia.impact.uimodel.ChamferV;
import fr.pelnenia.impact.uimodel.ChamferXUU;
import fr.pelnenia.impact.uimodel.ChamferXUUU;
import fr.pelnenia.impact.uimodel.ChamferXUUV;
import fr.pelnenia.impact.uimodel.ChamferXUV;
import fr.pelnenia.impact.uimodel.ChamferXVU;
import fr.pelnenia.impact.uimodel.ChamferXVV;
import fr.pelnenia.impact.uimodel.ChamferXVVU;
import fr.pelnenia.impact.uimodel.ChamferXVVV;
import fr.pelnenia.impact.uimodel.ChamferY;
import fr.pelnenia.impact.uimodel.SymmetricChamfer;

import java.awt.Image;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TempChamferManager<T extends Chamfer> {
	/**
	 * Maps a chamfer type to its partner type, which getAdjacentPrototype uses to narrow the
	 * filter; it is filled only by the constructor's populator.
	 */
	private final HashMap<Class<?>, Class<?>> preferredAssociations = new HashMap<Class<?>, Class<?>>();
	/**
	 * One prototype per chamfer type; the instance passed as current is stored under its class on
	 * each navigation, so coming back to that type returns that same object instead of a fresh
	 * one.
	 */
	private final HashMap<Class<?>, T> cachedInstances = new HashMap<Class<?>, T>();
	/**
	 * Navigation order; positions index this array, and only an instance whose exact class appears
	 * here is recognised as current.
	 */
	private final Class<?>[] chamferTypes;
	
	/**
	 * Shared manager over all 19 types in this order; stepping back from ChamferStraight at index
	 * 0 wraps to ChamferXVVU at index 18.
	 */
	private static TempChamferManager<Chamfer> allChamferManager = new TempChamferManager<Chamfer>(
			new Class[]{ChamferStraight.class ,ChamferV.class, 
					ChamferXVV.class, ChamferDoubleV.class ,ChamferXVU.class 
					,ChamferU.class, ChamferXUU.class,ChamferXUV.class,
					ChamferY.class, ChamferK.class, ChamferKVU.class,
					ChamferJ.class, ChamferKUU.class, ChamferKUV.class,
					ChamferDoubleU.class ,ChamferXVVV.class, ChamferXUUU.class,
					ChamferXUUV.class,ChamferXVVU.class},
			new IPreferredAssociationsPopulator() {
				@SuppressWarnings("unchecked")
				@Override
				public void populate(
						HashMap<Class<?>, Class<?>> preferredAssociations) {
					// Six one-way pairs; the loop below adds the reverse of each, giving twelve
					// entries, so ChamferY also maps back to ChamferV.
					preferredAssociations.put(ChamferV.class, ChamferY.class);
					preferredAssociations.put(ChamferXVV.class, ChamferK.class);
					preferredAssociations.put(ChamferXVU.class, ChamferKVU.class);
					preferredAssociations.put(ChamferU.class, ChamferJ.class);
					preferredAssociations.put(ChamferXUU.class, ChamferKUU.class);
					preferredAssociations.put(ChamferXUV.class, ChamferKUV.class);
					// make every association work in both directions
					ArrayList<Class<?>> keys = new ArrayList<Class<?>>();
					// The keys are copied to a list first because adding entries while iterating
					// keySet would make the iterator fail.
					for (Class<?> key: preferredAssociations.keySet()){
						keys.add((Class<Chamfer>)key);
					}
					for (Class<?> key: keys){
						Class<?> value = preferredAssociations.get(key);
						preferredAssociations.put(value, key);
					}
				}
			});
	
	public static TempChamferManager<Chamfer> getAllChamferManager(){
		return allChamferManager;
	}
	
	private TempChamferManager(Class<?>[] chamferTypes){
		this.chamferTypes = chamferTypes;
	}
	
	@SuppressWarnings("unchecked")
	private TempChamferManager(Class<?>[] chamferTypes, IPreferredAssociationsPopulator preferredAssociationsPopulator){
		this.chamferTypes = chamferTypes;
		// Filling happens inside the constructor, so the map is complete before any navigation
		// call.
		preferredAssociationsPopulator.populate(this.preferredAssociations);
	}
	
	/**
	 * A null filter allows every type; otherwise only types assignable to filter are stopped on.
	 */
	public T getNextPrototype(T current, Class<?> filter){
		return getAdjacentPrototype(current, 1, filter);
	}
	
	public T getPreviousPrototype(T current, Class<?> filter){
		return getAdjacentPrototype(current, -1, filter);
	}
	
	public static Image getChamferImage(Chamfer chamfer){
		// The image path is built from the simple class name, e.g. ChamferXVU gives
		// ChamferProfile/ChamferXVU.png.
		return ResourceService.getImageFor("ChamferProfile/Chamfer"+getRootName(chamfer.getClass())+".png");
	}
	
	private static String getRootName(Class<?> chamferType){
		// Assumes the simple name begins with Chamfer and drops its first seven characters; a
		// shorter name throws StringIndexOutOfBoundsException.
		return chamferType.getSimpleName().substring("Chamfer".length());
	}
	
	/**
	 * Builds a display label from the root name: a Double prefix gets a space (DoubleV gives
	 * Double V), a three-letter root gets a dash after its first letter (XVU gives X-VU), a
	 * four-letter root such as XVVU becomes X-VV|U, and other roots such as V or Straight are
	 * returned unchanged.
	 */
	public static<T> String getIdName(Class<T> chamferType){
		String name = getRootName(chamferType);
		if (name.startsWith("Double")){
			name = "Double "+name.substring("Double".length());
		}
		else if (name.length() == 3){
			name= name.substring(0, 1)+"-"+name.substring(1);
		}
		else if (name.length() == 4){
			name = name.substring(0, 1)+"-"+name.substring(1,3)+"|"+name.charAt(name.length() - 1);
		}
		return name;
	}
	
	/**
	 * Per-class caches of reflected public setters (one parameter, keyed by method name) and
	 * getters (no parameters), filled lazily by copySettings so getMethods runs once per class.
	 */
	private final HashMap<Class<?>, HashMap<String, Method>> setterCache = new HashMap<Class<?>, HashMap<String,Method>>();
	private final HashMap<Class<?>, List<Method>> getterCache = new HashMap<Class<?>, List<Method>>();
	
	@SuppressWarnings("unchecked")
	private void copySettings(T copyFrom, T copyTo){
		if (copyFrom != null && copyTo != null){
			// Symmetric and asymmetric chamfers store angles on different scales, so these flags
			// mark the crossings where angle values are rescaled.
			boolean symmetricToAsymmetric = SymmetricChamfer.class.isAssignableFrom(copyFrom.getClass()) && AsymmetricChamfer.class.isAssignableFrom(copyTo.getClass());
			boolean asymmetricToSymmetric = AsymmetricChamfer.class.isAssignableFrom(copyFrom.getClass()) && SymmetricChamfer.class.isAssignableFrom(copyTo.getClass());
			HashMap<String, Method> copyToSetters;
			
			if (!setterCache.containsKey(copyTo.getClass())){
				copyToSetters = new HashMap<String, Method>();
				for (Method method: copyTo.getClass().getMethods()){
					if (method.getName().startsWith("set") && method.getParameterTypes().length == 1){
						copyToSetters.put(method.getName(), method);
					}
				}
				setterCache.put(copyTo.getClass(), copyToSetters);
			}
			else{
				copyToSetters = setterCache.get(copyTo.getClass());
			}
			
			List<Method> copyFromGetters;
			if (!getterCache.containsKey(copyFrom.getClass())){
				copyFromGetters = new ArrayList<Method>();
				for (Method method: copyFrom.getClass().getMethods()){
					if (method.getName().startsWith("get") && method.getParameterTypes().length == 0){
						copyFromGetters.add(method);
					}
				}
				getterCache.put(copyFrom.getClass(), copyFromGetters);
			}
			else{
				copyFromGetters = getterCache.get(copyFrom.getClass());
			}
			
			for (Method getMethod: copyFromGetters){
				String getMethodName = getMethod.getName();
				if (copyToSetters.containsKey("set"+getMethodName.substring(3))){
					Method setMethod = copyToSetters.get("set"+getMethodName.substring(3));
					// Pairs whose types don't fit are skipped here rather than failing inside
					// invoke.
					if (getMethod.getReturnType()!=null && setMethod.getParameterTypes()[0].isAssignableFrom(getMethod.getReturnType())){
						try {
							// angles are halved or doubled when switching between symmetric and asymmetric chamfers
							if ((symmetricToAsymmetric || asymmetricToSymmetric) && getMethodName.contains("Angle")){
								if (symmetricToAsymmetric){
									setMethod.invoke(copyTo, ((double)(Double)getMethod.invoke(copyFrom)) / 2.);
								}
								else{
									setMethod.invoke(copyTo, ((double)(Double)getMethod.invoke(copyFrom)) * 2.);
								}
							}
							else {
								setMethod.invoke(copyTo, getMethod.invoke(copyFrom));
							}
						} catch (IllegalArgumentException e) {
							// Reflection failures, including exceptions thrown by the getter or
							// setter themselves, are rethrown unchecked.
							throw new RuntimeException(e);
						} catch (IllegalAccessException e) {
							throw new RuntimeException(e);
						} catch (InvocationTargetException e) {
							throw new RuntimeException(e);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Moves by step from position, wrapping at both ends, and always moves at least once: with no
	 * filter, step 1 from index 18 yields 0. With a filter it keeps moving until it reaches a type
	 * assignable to filter; if only the starting type matches, it ends back at position.
	 */
	private int findNearestPosition(int position, int step, Class<?> filter){
		int output = position;
		do{
			output += step;
			// wrap around the list of chamfer types
			while (output < 0) output += chamferTypes.length;
			while (output >= chamferTypes.length) output -= chamferTypes.length;
		}
		while(filter != null && !filter.isAssignableFrom(chamferTypes[output]));
		return output;
	}
	
	@SuppressWarnings("unchecked")
	private T getAdjacentPrototype(T current, int relativePosition, Class<?> filter){
		T output = null;
		
		// Position 0 (ChamferStraight in the shared manager) is the result when current is null or
		// its class is not listed.
		int position = 0;
		Integer prevPosition = null;
		if (current != null){
			for (int chamferIndex = 0; chamferIndex < chamferTypes.length; chamferIndex++){
				// Exact class comparison: an instance of a subclass of a listed type is not found,
				// leaving position at 0.
				if (chamferTypes[chamferIndex] == current.getClass()){
					// If the filter admits current's partner type, the filter is narrowed to that
					// partner. For a ChamferV with a filter accepting ChamferY, the step then
					// stops on a type assignable to ChamferY rather than on the next type the
					// wider filter accepts.
					if (filter != null && preferredAssociations.containsKey(chamferTypes[chamferIndex]) && filter.isAssignableFrom(preferredAssociations.get(chamferTypes[chamferIndex]))){
						filter = preferredAssociations.get(chamferTypes[chamferIndex]);
					}
					position = findNearestPosition(chamferIndex, relativePosition, filter);
					prevPosition = chamferIndex;
					break;
				}
			}
		}

		if (prevPosition != null){
			// current is stored before the lookup so that a later return to its type yields this
			// object with the state it now carries, even if it was not created here.
			cachedInstances.put((Class<T>)chamferTypes[prevPosition], current);
		}
		
		// A type's prototype is created only on its first visit; later visits reuse it without
		// copying current's settings again.
		if (!cachedInstances.containsKey(chamferTypes[position])){
			output = createNewInstance(current, (Class<T>)chamferTypes[position]);
			cachedInstances.put((Class<T>)chamferTypes[position], output);
		}
		else{
			output = cachedInstances.get(chamferTypes[position]);
		}
		return output;
	}
	
	private T createNewInstance(T current, Class<?> type){
		// The model facade builds the instance, then compatible values from current are copied
		// onto it; a null current leaves it as created.
		T output = (T)GekkoUtil.getApplication().getImpactModelFacade().createModel(type);
		copySettings(current, output);
		return output;
	}
	
	private interface IPreferredAssociationsPopulator{
		public void populate(HashMap<Class<?>, Class<?>> preferredAssociations);
	}
}

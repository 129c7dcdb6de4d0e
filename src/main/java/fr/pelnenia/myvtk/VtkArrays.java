/*
 * Builds VTK arrays from Java primitive arrays. Each create method checks STAND_IN first and, if
 * it is set, hands the input to Occ2VtkStandIn. Otherwise a private native method returns a C++
 * pointer, and VtkStubBuilder.createVtkObject wraps it and drops the native-side reference. A zero
 * pointer yields null. The two copy methods are native only.
 */
package fr.pelnenia.myvtk;

import vtk.vtkDoubleArray;
import vtk.vtkUnsignedCharArray;
import vtk.vtkUnsignedIntArray;
import vtk.vtkUnsignedShortArray;

public final class VtkArrays
{
	/**
	 * Read once when the class initializes, so one path serves every later call.
	 */
	private static final boolean STAND_IN = Occ2VtkStandIn.isNeeded();
	
	private VtkArrays()
	{
	}
	
	private static native long createUnsignedShortArrayNative(short[] array);
	
	public static vtkUnsignedShortArray createUnsignedShortArray(short[] array)
	{
		if (STAND_IN) return Occ2VtkStandIn.createUnsignedShortArray(array);
		long ptr = createUnsignedShortArrayNative(array);
		// A null result from a zero pointer passes through the cast.
		return (vtkUnsignedShortArray) VtkStubBuilder.createVtkObject(ptr, "vtkUnsignedShortArray");
	}
	
	private static native long createUnsignedIntArrayNative(int[] array);
	
	public static vtkUnsignedIntArray createUnsignedIntArray(int[] array)
	{
		if (STAND_IN) return Occ2VtkStandIn.createUnsignedIntArray(array);
		long ptr = createUnsignedIntArrayNative(array);
		return (vtkUnsignedIntArray) VtkStubBuilder.createVtkObject(ptr, "vtkUnsignedIntArray");
	}
	
	private static native long createDoubleArrayNative(double[] array);
	
	public static vtkDoubleArray createDoubleArray(double[] array)
	{
		if (STAND_IN) return Occ2VtkStandIn.createDoubleArray(array);
		long ptr = createDoubleArrayNative(array);
		return (vtkDoubleArray) VtkStubBuilder.createVtkObject(ptr, "vtkDoubleArray");
	}
	
	private static native long createUnsignedCharArrayNative(char[] array, int numberOfComponents);
	
	public static vtkUnsignedCharArray createUnsignedCharArray(char[] array, int numberOfComponents)
	{
		if (STAND_IN) return Occ2VtkStandIn.createUnsignedCharArray(array, numberOfComponents);
		long ptr = createUnsignedCharArrayNative(array, numberOfComponents);
		return (vtkUnsignedCharArray) VtkStubBuilder.createVtkObject(ptr, "vtkUnsignedCharArray");
	}
	
	public static vtkUnsignedCharArray createUnsignedCharArray(char[] array)
	{
		// One component per tuple, so each char is one value.
		return createUnsignedCharArray(array, 1);
	}
	
	private static native long createUnsignedByteArrayNative(byte[] array, int numberOfComponents);
	
	public static vtkUnsignedCharArray createUnsignedByteArray(byte[] array, int numberOfComponents)
	{
		if (STAND_IN) return Occ2VtkStandIn.createUnsignedByteArray(array, numberOfComponents);
		long ptr = createUnsignedByteArrayNative(array, numberOfComponents);
		// Bytes and chars both end up in a vtkUnsignedCharArray.
		return (vtkUnsignedCharArray) VtkStubBuilder.createVtkObject(ptr, "vtkUnsignedCharArray");
	}
	
	private static native long createUnsignedByteArrayNative(byte[] array);
	
	public static vtkUnsignedCharArray createUnsignedByteArray(byte[] array)
	{
		// Occ2VtkStandIn gets an explicit count of 1, while the native path uses a separate entry
		// point with no count argument.
		if (STAND_IN) return Occ2VtkStandIn.createUnsignedByteArray(array, 1);
		long ptr = createUnsignedByteArrayNative(array);
		return (vtkUnsignedCharArray) VtkStubBuilder.createVtkObject(ptr, "vtkUnsignedCharArray");
	}
	
	/**
	 * There is no STAND_IN branch here: both copies always go to native code and write into an
	 * existing dest.
	 */
	public static native void copyUnsignedByteArray(byte[] array, vtkUnsignedCharArray dest);
	
	public static native void copyUnsignedShortArray(short[] array, vtkUnsignedShortArray dest);
}

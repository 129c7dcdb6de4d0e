/*
 * Wraps a native VTK pointer in a Java vtkObject. If JAVA_OBJECT_MANAGER already maps a wrapper to
 * that pointer, it is reused. Otherwise the class is looked up by name, first in the vtk package
 * and then in fr.pelnenia.myvtk, and built through its long constructor. Creation mode then
 * releases one reference.
 */
package fr.pelnenia.myvtk;

import java.lang.reflect.Constructor;

import vtk.vtkObject;
import vtk.vtkObjectBase;

public class VtkStubBuilder
{
	private VtkStubBuilder()
	{
	}
	
	public static vtkObject getVtkObject(long ptrCpp, String className)
	{
		return buildStub(ptrCpp, className, false);
	}

	public static vtkObject createVtkObject(long ptrCpp, String className)
	{
		return buildStub(ptrCpp, className, true);
	}

	private static vtkObject buildStub(long ptrCpp, String className, boolean creation)
	{
		if (ptrCpp == 0)
			return null;

		vtkObject obj = null;

		vtkObjectBase objBase = vtkObjectBase.JAVA_OBJECT_MANAGER.getJavaObject(ptrCpp);
		if (objBase != null)
			obj = (vtkObject) objBase;

		if (obj == null)
		{
			try
			{
				Class<?> c;
				try
				{
					c = Class.forName("vtk." + className);
				}
				catch (ClassNotFoundException e)
				{
					c = Class.forName("fr.pelnenia.myvtk." + className);
				}

				Constructor<?> cons = c.getConstructor(Long.TYPE);
				obj = (vtkObject) cons.newInstance(new Object[] { ptrCpp });

				// Only new wrappers take this step; a reused wrapper keeps its count untouched.
				if (creation)
				{
					// Un objet nouvellement cree doit porter au moins deux
					// references ; on libere celle qui vient du cote natif
					if (obj.GetReferenceCount() < 2)
						throw new IllegalStateException();

					obj.FastDelete();
				}
			}
			catch (Exception e)
			{
				// Any failure, including the count check, is only printed. obj then holds whatever
				// was assigned before the failure, or null if construction failed.
				e.printStackTrace();
			}
		}

		return obj;
	}
}

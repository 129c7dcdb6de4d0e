/*
 * Static helpers that move project geometry and materials onto VTK objects. They copy a
 * transformation or a frame into a 4x4 VTK matrix, copy lighting coefficients onto an actor, and
 * cache one environment-map image loaded from a bundled JPEG.
 */
package fr.pelnenia.v3d.base.objects.vtk;

import fr.pelnenia.civa.util.ResourcesToLocalPathProvider;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.myvtk.vtkOpenGLSimpleTexture;
import fr.pelnenia.v3d.util.V3DMaterial;

import java.io.IOException;
import java.nio.file.Path;

import vtk.vtkActor;
import vtk.vtkImageData;
import vtk.vtkJPEGReader;
import vtk.vtkMatrix4x4;
import vtk.vtkProp3D;
import vtk.vtkProperty;
import vtk.vtkTexture;

public final class VTKUtil
{
	/**
	 * Copies all 16 entries at the same (row, column) position, so the matrix keeps the
	 * transformation's own layout.
	 */
	public static vtkMatrix4x4 createMatrix(Transformation3D transformation)
	{
		final vtkMatrix4x4 matrix = new vtkMatrix4x4();
		for (int i = 0; i < 4; ++i)
		{
			for (int j = 0; j < 4; ++j)
			{
				matrix.SetElement(i, j, transformation.getValue(i, j));
			}
		}

		return matrix;
	}

	/**
	 * modifier la matrice user de prop à partir de la transformation orientation de repère
	 * @param prop
	 * @param repere
	 */
	public static void setUserMatrixFromRepere3D(vtkProp3D prop, Repere3D repere) 
	{
		// With a null prop or frame the method returns early and the prop keeps its previous user
		// matrix.
		if (prop == null || repere == null) return;

		vtkMatrix4x4 matrix = new vtkMatrix4x4();
		// Starting from identity keeps the bottom row at 0 0 0 1, because only the upper 3x4 block
		// is written below.
		matrix.Identity();
		// The axes Dx, Dy and Dz fill columns 0 to 2 and the origin fills column 3. For example,
		// with unit axes and origin (1,2,3), the local point (0,0,0) maps to (1,2,3).
		matrix.SetElement(0, 0, repere.getDx().getX());
		matrix.SetElement(1, 0, repere.getDx().getY());
		matrix.SetElement(2, 0, repere.getDx().getZ());
		matrix.SetElement(0, 1, repere.getDy().getX());
		matrix.SetElement(1, 1, repere.getDy().getY());
		matrix.SetElement(2, 1, repere.getDy().getZ());
		matrix.SetElement(0, 2, repere.getDz().getX());
		matrix.SetElement(1, 2, repere.getDz().getY());
		matrix.SetElement(2, 2, repere.getDz().getZ());
		matrix.SetElement(0, 3, repere.getOrigine().getX());
		matrix.SetElement(1, 3, repere.getOrigine().getY());
		matrix.SetElement(2, 3, repere.getOrigine().getZ());

		prop.SetUserMatrix(matrix);
	}

	public static void setMaterial(vtkActor actor, V3DMaterial material)
	{
		// Only the four lighting coefficients change; the actor's colour and opacity are left as
		// they are.
		vtkProperty prop = actor.GetProperty();
		prop.SetAmbient(material.getAmbient());
		prop.SetDiffuse(material.getDiffuse());
		prop.SetSpecular(material.getSpecular());
		prop.SetSpecularPower(material.getSpecularPower());
	}

	
	/**
	 * One image shared by every caller, created on the first call.
	 */
	private static vtkImageData imageEnvMapMetal = null;

	public static vtkImageData getImageEnvMapMetal()
	{
		// If the copy returns null or throws, the empty image stays cached and is returned on
		// later calls without another load attempt.
		if (imageEnvMapMetal == null)
		{
			imageEnvMapMetal = new vtkImageData();
			final String RESSOURCE_TEXTURE_ENVMAP = "fr/pelnenia/v3d/base/resources/textures/envmapmetal.jpg";
			try
			{
				final Path chemin_texture_env_map = ResourcesToLocalPathProvider
						.copyRessourceToLocalPath(RESSOURCE_TEXTURE_ENVMAP);
				if (chemin_texture_env_map != null)
				{
					vtkJPEGReader image_loader = new vtkJPEGReader();
					// The reader writes straight into the cached image object, so Update fills it
					// in place.
					image_loader.SetOutput(imageEnvMapMetal);
					image_loader.SetFileName(chemin_texture_env_map.toAbsolutePath().toString());
					image_loader.Update();
					image_loader = null;
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return imageEnvMapMetal;
	}
	
	
	public static vtkTexture createTexture()
	{
		return new vtkOpenGLSimpleTexture();
	}
	
	/**
	 * A private constructor keeps the class static-only.
	 */
	private VTKUtil()
	{
	}
}

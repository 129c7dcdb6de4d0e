package fr.pelnenia.v3d.base.objects.vtk;

import vtk.vtkActor;
import vtk.vtkAssembly;
import vtk.vtkOutlineCornerSource;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;

/**
 * Builder de contour en vtk
 */
final public class VTKOutlineCornerBuilder
{

	/**
	 * Enlarges each axis by 2% about its centre so the corners sit just outside the object.
	 */
	private static final double SIZE_FACTOR = 1.02;

	/**
	 * Les limites contenant le contour
	 */
	private double[] bounds;

	/**
	 * Objet source visualisé par le vtkPolyDataMapper
	 */
	private vtkOutlineCornerSource source;

	/**
	 * La géométrie tracée
	 */
	private vtkActor actor;

	/**
	 * contenu de l'assembly
	 */
	private vtkAssembly assembly;

	/**
	 * Constructeur
	 */
	public VTKOutlineCornerBuilder(double[] bounds)
	{
		// Only stored here. The VTK pipeline is built lazily by getVtkProp.
		this.bounds = bounds;
	}

	/**
	 * Positionne les limites contenant l'objet outlineCorner
	 */
	public void setBounds(double[] bounds)
	{
		this.bounds = bounds;
		// Has no effect on VTK until getVtkProp has built the source. The stored bounds are
		// applied then.
		updateSource();
	}

	/**
	 * renvoie l'object prêt à être intégré dans un renderer vtk
	 */
	public vtkProp3D getVtkProp()
	{
		// Built once and cached, so every call returns the same assembly.
		if (assembly == null)
		{
			this.source = new vtkOutlineCornerSource();

			vtkPolyDataMapper mapper = new vtkPolyDataMapper();
			mapper.SetInputConnection(source.GetOutputPort());
			this.actor = new vtkActor();
			actor.SetMapper(mapper);
			actor.GetProperty().SetColor(0, 0, 0);

			this.assembly = new vtkAssembly();
			assembly.AddPart(actor);

			// Pushes any bounds that were set before the pipeline existed.
			updateSource();
		}
		return assembly;
	}

	/**
	 * Mise à jour de la géométrie à partir des valeurs de bounds
	 */
	private void updateSource()
	{
		if (source != null)
		{
			// The unit cube is the fallback when the bounds are null. The bounds array is expected
			// to be xmin,xmax,ymin,ymax,zmin,zmax.
			final double[] resizedBounds =
			{ 0, 1, 0, 1, 0, 1 };
			if (bounds != null)
			{
				for (int i = 0; i < 3; i++)
				{
					final double min = bounds[2 * i];
					final double max = bounds[2 * i + 1];

					final double milieu = (min + max) / 2;
					// Example: min 0, max 10 gives centre 5 and dim 10.2, so the resized range is
					// 4.9 to 10.1.
					final double dim = SIZE_FACTOR * (max - min);

					resizedBounds[2 * i] = milieu - dim / 2;
					resizedBounds[2 * i + 1] = milieu + dim / 2;
				}
			}
			source.SetBounds(resizedBounds);
			source.Update();
		}
	}
}

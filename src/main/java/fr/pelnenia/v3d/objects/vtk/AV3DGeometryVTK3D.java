/*
 * Builds the VTK view of a geometry state as one assembly of three actors: a textured surface, a
 * wireframe and a planar section of the surface. buildPropIntern wires the pipelines and fills
 * them from the current state and properties. updatePropIntern then reconverts the geometry or
 * reapplies the placement matrix only when those parts of the state changed. Colour and opacity of
 * all three actors derive from one base colour and one opacity. The view type decides which actors
 * are parts of the assembly, and renderer changes re-aim the surface's texture projection at the
 * camera.
 */
package fr.pelnenia.v3d.objects.vtk;

import fr.pelnenia.apiCivaUT.v3d.IV3DGeometry;
import fr.pelnenia.apiCivaUT.v3d.VtkConverter;
import fr.pelnenia.common.util.Chrono;
import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.v3d.base.objects.EContextSource;
import fr.pelnenia.v3d.base.objects.states.IV3DGeometryState;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.objects.vtk.VTKUtil;
import fr.pelnenia.v3d.base.properties.AV3DPropertiesWithColor;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.data.ViewType;
import fr.pelnenia.v3d.data.camera.CameraModel;
import fr.pelnenia.v3d.data.renderer.RendererModel;
import fr.pelnenia.v3d.util.V3DColorHSL;
import fr.pelnenia.v3d.util.V3DColorRGB;
import fr.pelnenia.v3d.util.V3DMaterial;

import java.beans.PropertyChangeEvent;

import vtk.vtkActor;
import vtk.vtkAssembly;
import vtk.vtkCutter;
import vtk.vtkImageData;
import vtk.vtkMatrix4x4;
import vtk.vtkPlane;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;
import vtk.vtkTexture;
import vtk.vtkTextureMapToPlane;

public abstract class AV3DGeometryVTK3D<S extends IV3DGeometryState, P extends IV3DProperties>
	extends AV3DObjectVTK3D<S, P>
{
	private final static V3DColorRGB DefaultColor = V3DColorRGB.GREY;
	private final static V3DMaterial SurfaceMaterial = V3DMaterial.STEEL;
	/**
	 * Derived from SurfaceMaterial, so changing the surface material changes the wire material
	 * too; for example a surface ambient of 0.3 would give 0.21 here.
	 */
	private final static V3DMaterial WireMaterial = new V3DMaterial(
		0.7 * SurfaceMaterial.getAmbient(), 
		2.0 * SurfaceMaterial.getDiffuse(),
		1.5 * SurfaceMaterial.getSpecular(),
		SurfaceMaterial.getSpecularPower()
	);
	
	/**
	 * The pipeline fields below stay null until buildPropIntern runs. The poly data objects are
	 * created once and refilled in place by updateGeometrie, so the mappers and the cutter wired
	 * to them need no reconnection.
	 */
	private vtkPolyData surfacePolyData;
	private vtkTextureMapToPlane surfaceTexCoord;
	private vtkPolyDataMapper surfaceMapper;
	private vtkActor surfaceActor;
	
	private vtkPolyData wirePolyData;
	private vtkPolyDataMapper wireMapper;
	private vtkActor wireActor;
	
	/**
	 * Repositioned by updateCut from the cutting frame; the cutter slices surfacePolyData through
	 * this plane.
	 */
	private vtkPlane cutPlane;
	private vtkPolyDataMapper cutMapper;
	private vtkActor cutActor;
	

	/**
	 * In standard view it holds surface and wire, and in section views only the cut actor; its
	 * user matrix places every part at once.
	 */
	private vtkAssembly assembly; // assembly de 3 acteurs
	
	protected AV3DGeometryVTK3D(S state, P properties)
	{
		super(state, properties);
                // Renderer notifications reach contextSourceChanged, which recomputes the texture
                // plane when the camera or viewport changes.
                listenToContextSource(EContextSource.Renderer, false);
	}
	
	protected AV3DGeometryVTK3D(IV3DStateNode<S> stateNode, P properties)
	{
		super(stateNode, properties);
                listenToContextSource(EContextSource.Renderer, false);
	}
	
	protected final vtkPolyData getSurfacePolyData()
	{
		return surfacePolyData;
	}

	protected final vtkPolyData getWirePolyData()
	{
		return wirePolyData;
	}

	protected final vtkAssembly getAssembly()
	{
		return assembly;
	}

	@Override
	protected vtkProp3D buildPropIntern()
	{
		surfacePolyData = new vtkPolyData();
		surfaceTexCoord = new vtkTextureMapToPlane();
		// Texture coordinates come from projecting the surface onto the plane set in
		// updateTexCoord, not from the geometry itself.
		surfaceTexCoord.SetInputData(this.surfacePolyData);
		surfaceMapper = new vtkPolyDataMapper();
		surfaceMapper.SetInputConnection(surfaceTexCoord.GetOutputPort());
		surfaceActor = new vtkActor();
		surfaceActor.SetMapper(surfaceMapper);
		VTKUtil.setMaterial(surfaceActor, SurfaceMaterial);
		
		vtkImageData imageEnvMapMetal = VTKUtil.getImageEnvMapMetal();
		vtkTexture surfaceTexture = VTKUtil.createTexture();
		surfaceTexture.SetInputData(imageEnvMapMetal);
		// The metal environment image is clamped, not tiled, so points projected outside the
		// plane's square take edge texels.
		surfaceTexture.RepeatOff();
		surfaceTexture.InterpolateOn();
		surfaceTexture.SetInputData(imageEnvMapMetal);
		surfaceActor.SetTexture(surfaceTexture);
		
		wirePolyData = new vtkPolyData();
		wireMapper = new vtkPolyDataMapper();
		wireMapper.SetInputData(wirePolyData);
		wireActor = new vtkActor();
		wireActor.SetMapper(wireMapper);
		VTKUtil.setMaterial(wireActor, WireMaterial);
		
		cutPlane = new vtkPlane();
		vtkCutter cutter = new vtkCutter();
		// Only the surface is cut, so section views show the surface outline and never the wire
		// edges.
		cutter.SetInputData(getSurfacePolyData());
		cutter.SetCutFunction(cutPlane);
		cutMapper = new vtkPolyDataMapper();
		cutMapper.SetInputConnection(cutter.GetOutputPort());
		cutActor = new vtkActor();
		cutActor.SetMapper(cutMapper);
		
		assembly = new vtkAssembly();
		
		// This initial sync runs only after every actor and the assembly exist, because
		// updateColor and updateOpacity do nothing while assembly is null and updateMatrix writes
		// to it without a check. updateCut comes last and is what first adds actors to the
		// assembly.
		updateGeometrie(getState().getGeometry(), getState().getPrecision());
		updateMatrix(getState().getRepere());
		if (getProperties() instanceof V3DPropertiesWithColor)
			updateColor(((AV3DPropertiesWithColor) getProperties()).getColor());
		else
			updateColor(DefaultColor);
		updateOpacity(getProperties().getOpacity());
		updateTexCoord();
		updateCut();
		
		return assembly;
	}
	
	@Override
	protected void updatePropIntern(S oldState, S newState)
	{
		// A null old state forces both updates on the first call; a change of precision alone is
		// enough to reconvert the same geometry.
		if (oldState == null || !oldState.equalsGeometry(newState) || oldState.getPrecision() != newState.getPrecision())
			updateGeometrie(newState.getGeometry(), newState.getPrecision());
		// A new state with a null frame leaves the previous user matrix in place, since
		// updateMatrix ignores null.
		if (oldState == null || oldState.getRepere() == null || !oldState.getRepere().equals(newState.getRepere()))
			updateMatrix(newState.getRepere());
	}
	
	private void updateGeometrie(IV3DGeometry geometry, int precision)
	{
		// A null geometry keeps the last converted poly data rather than clearing it.
		if (geometry != null)
		{
            Chrono c = new Chrono();
            c.start();

			VtkConverter.convertGeometry(geometry, surfacePolyData, wirePolyData, precision, 0.1);

			c.stop();
			double duration = c.getTimeSecond();
			// Slow conversions are only reported on standard error with the thread name, and the
			// result is kept either way; for example a 0.25 s conversion logs one line and the
			// update proceeds.
			if (duration > 0.1)
				System.err.println(String.format("[%s] VtkConverter.convertGeometry - latency detected: %s second(s)", Thread.currentThread().getName(), duration));
		}
	}
	
	private void updateMatrix(Repere3D repere)
	{
		if (repere != null)
		{
			vtkMatrix4x4 matrix = VTKUtil.createMatrix(Transformation3D.repere(repere));
			// Set on the assembly rather than on each actor, so surface, wire and cut move
			// together.
			assembly.SetUserMatrix(matrix);
		}
	}
	
	protected void updateColor(V3DColorRGB color)
	{
		if (assembly != null)
		{
			// The surface takes the colour as is. The wire keeps hue and saturation but takes the
			// square root of lightness, which brightens it: 0.25 becomes 0.5. The cut is fully
			// saturated at the same hue and lightness, except that a grey with saturation 0 yields
			// black.
			V3DColorHSL hsl = color.toHLS();
			V3DColorRGB surfaceColor = color;
			surfaceActor.GetProperty().SetColor(surfaceColor.getR(), surfaceColor.getG(), surfaceColor.getB());
			V3DColorRGB wireColor = new V3DColorHSL(hsl.getH(), hsl.getS(), Math.pow(hsl.getL(), 0.5)).toRGB();
			wireActor.GetProperty().SetColor(wireColor.getR(), wireColor.getG(), wireColor.getB());
			V3DColorRGB cutColor = hsl.getS() == 0.0 ? V3DColorRGB.BLACK : new V3DColorHSL(hsl.getH(), 1.0, hsl.getL()).toRGB();
			cutActor.GetProperty().SetColor(cutColor.getR(), cutColor.getG(), cutColor.getB());
		}
	}
	
	@Override
	protected void updateOpacityIntern()
	{
		updateOpacity(getProperties().getOpacity());
	}

	protected void updateOpacity(double opacity)
	{
		if (assembly != null)
		{
			// Surface opacity is cubed so it fades faster than the wire: 0.5 gives 0.125 for the
			// surface and 0.5 for the wire. Any opacity below 1 puts the wire at 0.5, and the cut
			// stays opaque.
			surfaceActor.GetProperty().SetOpacity(Math.pow(opacity, 3));
			wireActor.GetProperty().SetOpacity(opacity == 1.0 ? 1.0 : 0.5);
			cutActor.GetProperty().SetOpacity(1.0);
		}
	}

	private void updateTexCoord()
	{
		// Does nothing before a context is attached or before buildPropIntern has created the
		// texture mapper.
		if (getContext() != null)
		{
			if (surfaceTexCoord != null)
			{
				CameraModel camera = getContext().getRendererModelNode().getValue().getCamera();
				double width = getContext().getRendererModelNode().getValue().getWidth();
				double height = getContext().getRendererModelNode().getValue().getHeight();
				
				Point3D position = camera.getPosition();
				Direction3D direction = camera.getCameraDirection();
				Direction3D viewUp = camera.getViewUp();
				// This is the right-hand axis of the view, the cross product of the viewing
				// direction and view-up.
				Direction3D viewRight = direction.cross(viewUp);
	
				double scale;
				// The square's half-side must cover the wider screen axis. In parallel projection
				// the scale is half the visible height, so for 800×600 with scale 10 the half-side
				// becomes 13.33.
				if (width > height)
					scale = width / height * camera.getParallelScale();
				else
					scale = camera.getParallelScale();
	
				// texture plane spans the camera's view square
				if (position != null && viewRight != null)
				{
					// The corners sit at the camera position minus the half-side along up and
					// right. Texture u therefore runs along viewRight (Point1) and v along viewUp
					// (Point2), each over twice the half-side.
					Point3D origin = position.add(viewUp.mult(-scale)).add(viewRight.mult(-scale));
					Point3D pointUp = origin.add(viewUp.mult(2.0 * scale));
					Point3D pointRight = origin.add(viewRight.mult(2.0 * scale));
					surfaceTexCoord.SetOrigin(origin.getX(), origin.getY(), origin.getZ());
					surfaceTexCoord.SetPoint1(pointRight.getX(), pointRight.getY(), pointRight.getZ());
					surfaceTexCoord.SetPoint2(pointUp.getX(), pointUp.getY(), pointUp.getZ());
				}
			}
		}
	}
	
	@Override
	protected void updateCut()
	{
		// Expects a context whose view type is set. Standard shows surface and wire, Section and
		// Cao2DEditor show only the cut, and any other view type throws.
		if (getAssembly() != null && getState() != null)
		{
			ViewType viewType = getContext().getViewTypeNode().getValue();
			switch (viewType)
			{
				case Standard:
					assembly.AddPart(surfaceActor);
					assembly.AddPart(wireActor);
					assembly.RemovePart(cutActor);
					break;

				case Section:
				case Cao2DEditor:
					// The cutting plane passes through the frame's origin, with the frame's z axis
					// as its normal.
					Repere3D cuttingFrame = getContext().getCuttingFrameNode().getValue();
					Point3D origin = cuttingFrame.getOrigine();
					cutPlane.SetOrigin(origin.getX(), origin.getY(), origin.getZ());
					Direction3D normal = cuttingFrame.getDz();
					cutPlane.SetNormal(normal.getX(), normal.getY(), normal.getZ());
					
					assembly.RemovePart(surfaceActor);
					assembly.RemovePart(wireActor);
					assembly.AddPart(cutActor);
					break;

				default:
					throw new UnsupportedOperationException();
			}
		}
	}
	
	@Override
	protected void contextSourceChanged(EContextSource source)
	{
		// Parent handling runs first; only renderer changes re-aim the texture plane.
		super.contextSourceChanged(source);
		if (source == EContextSource.Renderer)
			updateTexCoord();
	}
	
	@Override
	protected void processOtherPropertiesEvents(PropertyChangeEvent event)
	{
		// Only this property name triggers a colour refresh; properties without a colour fall back
		// to DefaultColor.
		if (event.getPropertyName().equals("V3d_color_changed"))
		{
			if (getProperties() instanceof V3DPropertiesWithColor)
				updateColor(((AV3DPropertiesWithColor) getProperties()).getColor());
			else
				updateColor(DefaultColor);
		}
	}
}

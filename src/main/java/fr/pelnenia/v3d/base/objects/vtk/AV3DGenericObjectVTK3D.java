/*
 * Builds the VTK prop for a 3D object from two appended polydata inputs, surface and wireframe,
 * that a subclass fills, and derives from them a cut view and optional cuts along secondary
 * frames. buildPropIntern allocates the filters, actors and assembly, wires the mappers and calls
 * updateAll, which refreshes contents, cut pipelines, matrix, colours, opacity, material and
 * texture before fillAssembly picks the visible actors. The emptyAppendSurface and emptyAppendWire
 * flags, recomputed after each content refresh, decide which cut inputs are connected and which
 * parts are shown. Update methods guarded by allocated return early until allocate has run.
 */
package fr.pelnenia.v3d.base.objects.vtk;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.myvtk.vtkOpenGLEnvMapTexture;
import fr.pelnenia.myvtk.vtkOpenGLSimpleTexture;
import fr.pelnenia.v3d.base.objects.EContextSource;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.services.IRepresentationModifiable;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.data.frames.FrameModel;
import fr.pelnenia.v3d.data.frames.FramesModel;
import fr.pelnenia.v3d.util.V3DColorHSL;
import fr.pelnenia.v3d.util.V3DColorRGB;
import fr.pelnenia.v3d.util.V3DMaterial;

import vtk.vtkActor;
import vtk.vtkAppendPolyData;
import vtk.vtkAssembly;
import vtk.vtkImageData;
import vtk.vtkMaskFields;
import vtk.vtkMatrix4x4;
import vtk.vtkPlane;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;
import vtk.vtkProperty;
import vtk.vtkScalarsToColors;
import vtk.vtkTexture;
import vtk.vtkTransform;

public abstract class AV3DGenericObjectVTK3D<S extends IV3DState, P extends IV3DProperties> extends AV3DObjectVTK3D<S, P>
{
	/**
	 * Filled by the subclass through updatePolyDataContentsIntern; its output port feeds the
	 * surface mapper, the main cut and every secondary cut.
	 */
	private vtkAppendPolyData appendSurface;          // surface (ligne possible selon getRepresentation())
	private vtkAppendPolyData appendWire;             // filaire
	/**
	 * Merges the cut outputs of the surface and wire inputs against cutFunction; resetCutPipeline
	 * rebuilds it when either input switches between empty and non-empty.
	 */
	private vtkAppendPolyData appendCut;              // resultat de la coupe
	private vtkPlane cutFunction;
	/**
	 * lsAppendsSecondaryCut, lsSecondaryCutFunctions and lsActorsSecondaryCut are parallel arrays
	 * with one entry per secondary frame, resized together by reallocateSecondaryFrames.
	 */
	private vtkAppendPolyData[] lsAppendsSecondaryCut;       // secondary cuts
	private vtkPlane[] lsSecondaryCutFunctions;
	
	private vtkActor actorSurface;
	private vtkActor actorWire;
	private vtkActor actorCut;
	private vtkActor[] lsActorsSecondaryCut;
	
	private vtkAssembly assembly;
	
	/**
	 * Set only by useSecondaryFrames; while false the secondary arrays keep the zero length given
	 * by allocate.
	 */
	private boolean useSecondaryFrames = false;
	/**
	 * Update methods that check this flag do nothing when called before buildPropIntern.
	 */
	private boolean allocated = false;
	
	// atttention, la methode allocate remplace les tableaux
	// => ATTENTION aux references croisees dans les piplines
	
	private boolean emptyAppendSurface = true;
	/**
	 * Both flags start true, so before the first content refresh no cut input is connected and no
	 * part is shown.
	 */
	private boolean emptyAppendWire = true;
	
	
	protected AV3DGenericObjectVTK3D(S state, P properties)
	{
		super(state, properties);
		// Registers for env-map changes so contextSourceChanged can rebuild the surface texture
		// with the matching texture class.
		listenToContextSource(EContextSource.EnvMapTextureAllowed);
	}
	
	protected AV3DGenericObjectVTK3D(IV3DStateNode<S> stateNode, P properties)
	{
		super(stateNode, properties);
		listenToContextSource(EContextSource.EnvMapTextureAllowed);
	}
	
	/**
	 * Must be called before buildPropIntern for updateAll to set up the secondary cuts; it also
	 * subscribes to SecondaryFrames context changes.
	 */
	protected final void useSecondaryFrames()
	{
		listenToContextSource(EContextSource.SecondaryFrames);
		useSecondaryFrames = true;
	}
	
	/**
	 * Runs on each build; the secondary arrays start empty and are grown later by
	 * reallocateSecondaryFrames.
	 */
	protected void allocate()
	{
		appendSurface = new vtkAppendPolyData();
		appendWire = new vtkAppendPolyData();
		appendCut = new vtkAppendPolyData();
		cutFunction = new vtkPlane();
		lsAppendsSecondaryCut = new vtkAppendPolyData[0];
		lsSecondaryCutFunctions = new vtkPlane[0];
		
		actorSurface = new vtkActor();
		actorWire = new vtkActor();
		actorCut = new vtkActor();
		lsActorsSecondaryCut = new vtkActor[0];
		
		assembly = new vtkAssembly();
		
		allocated = true;
	}
	
	protected final boolean isAllocated()
	{
		return allocated;
	}
	
	@Override
	protected final vtkProp3D buildPropIntern()
	{
		// Allocation comes first because the mappers below connect to the output ports of the
		// newly created append filters.
		allocate();
		
		vtkPolyDataMapper mapperSurface = new vtkPolyDataMapper();
		mapperSurface.SetInputConnection(appendSurface.GetOutputPort());
		mapperSurface.SetLookupTable(getSurfaceLookupTable());
		
		vtkPolyDataMapper mapperWire = new vtkPolyDataMapper();
		mapperWire.SetInputConnection(appendWire.GetOutputPort());
		mapperWire.SetLookupTable(getWireLookupTable());
		
		vtkPolyDataMapper mapperCut = new vtkPolyDataMapper();
		mapperCut.SetInputConnection(appendCut.GetOutputPort());
		mapperCut.SetLookupTable(getCutLookupTable());
		
		// With cell scalars, all three mappers map scalars through their lookup tables and read
		// them from cell data rather than point data.
		if (useCellScalars())
		{
			mapperSurface.SetColorModeToMapScalars();
			mapperSurface.SetScalarModeToUseCellData();
			mapperWire.SetColorModeToMapScalars();
			mapperWire.SetScalarModeToUseCellData();
			mapperCut.SetColorModeToMapScalars();
			mapperCut.SetScalarModeToUseCellData();
		}
		
		actorSurface.SetMapper(mapperSurface);
		actorSurface.GetProperty().SetRepresentationToSurface();
		
		actorWire.SetMapper(mapperWire);
		actorWire.GetProperty().SetRepresentationToWireframe();
		
		actorCut.SetMapper(mapperCut);
		actorCut.GetProperty().SetRepresentationToWireframe();
		
		// Fills the inputs and applies every property before the assembly is returned, so the
		// caller receives a populated prop.
		updateAll();
		
		return assembly;
	}
	
	protected vtkScalarsToColors getSurfaceLookupTable()
	{
		return null;
	}
	
	protected vtkScalarsToColors getWireLookupTable()
	{
		return null;
	}
	
	protected vtkScalarsToColors getCutLookupTable()
	{
		return getSurfaceLookupTable();
	}
	
	protected boolean useCellScalars()
	{
		return false;
	}
	
	/**
	 * Order matters: contents are refreshed first so the empty flags are current when the cut
	 * pipelines are rebuilt, when reallocateSecondaryFrames decides whether new secondary cuts get
	 * an input, and when fillAssembly chooses parts.
	 */
	protected void updateAll()
	{
		updatePolyDataContentsPrivate();
		
		resetCutPipeline();
		
		if (useSecondaryFrames)
		{
			reallocateSecondaryFrames();
			updateSecondaryCutFunctions();
			updateSecondaryCutActorsColors();
		}
		
		updateMatrix();
		updateColors();
		updateWireLineWidth();
		updateWireLineStipplePattern();
		updateWirePointSize();
		updateCutPointSize();
		updateOpacityIntern();
		updateMaterial();
		updateTexture();
		
		fillAssembly();
	}
	
	/**
	 * Rebuilds the main cut from scratch and connects only non-empty inputs; with both inputs
	 * empty the cut append has no inputs and fillAssembly leaves actorCut out.
	 */
	private void resetCutPipeline()
	{
		appendCut.RemoveAllInputs();
		if (!emptyAppendSurface)
		{
			appendCut.AddInputConnection(buildSurfaceCutPipeline(appendSurface.GetOutputPort(), cutFunction));
		}
		if (!emptyAppendWire)
		{
			appendCut.AddInputConnection(buildWireCutPipeline(appendWire.GetOutputPort(), cutFunction));
		}
		appendCut.Modified();
	}
	
	/**
	 * Secondary cuts use the surface input alone; the wire input is never cut here.
	 */
	private void resetSecondaryCutPipelines()
	{
		for (int i=0 ; i<lsAppendsSecondaryCut.length ; i++)
		{
			lsAppendsSecondaryCut[i].RemoveAllInputs();
			if(!emptyAppendSurface)
			{
				lsAppendsSecondaryCut[i].AddInputConnection(buildSurfaceCutPipeline(appendSurface.GetOutputPort(), lsSecondaryCutFunctions[i]));
			}
			lsAppendsSecondaryCut[i].Modified();
		}
	}
	
	/** remplir dans les classes finales via appendSurface.AddInputConnection(source.GetOutputPort()) */
	protected final void updatePolyDataContents()
	{
		// Subclasses call this when their sources change; before allocation it does nothing
		// because updateAll fills the inputs on build.
		if (!allocated)
		{
			return;
		}
		
		// The old flags detect a switch between empty and non-empty, the only case where cut
		// pipelines and assembly parts must change; otherwise the Modified calls alone carry the
		// new data downstream.
		boolean emptyAppendSurfaceOld = emptyAppendSurface;
		boolean emptyAppendWireOld = emptyAppendWire;
		
		updatePolyDataContentsPrivate();
		
		if ((emptyAppendSurface != emptyAppendSurfaceOld) || (emptyAppendWire != emptyAppendWireOld))
		{
			if (emptyAppendSurface != emptyAppendSurfaceOld)
			{
				// Secondary cuts depend only on the surface, so they are rebuilt only when the
				// surface flag flips.
				resetSecondaryCutPipelines();
			}
			
			resetCutPipeline();
			
			fillAssembly();
		}
	}
	
	private void updatePolyDataContentsPrivate()
	{
		// Inputs are cleared first so the subclass adds its full current set instead of appending
		// to the previous one.
		appendSurface.RemoveAllInputs();
		appendWire.RemoveAllInputs();
		updatePolyDataContentsIntern(appendSurface, appendWire);
		appendSurface.Modified();
		appendWire.Modified();
		
		// A subclass that adds no connection to one filter leaves the matching flag true, which
		// hides that actor and its cuts.
		emptyAppendSurface = appendSurface.GetTotalNumberOfInputConnections() == 0;
		emptyAppendWire = appendWire.GetTotalNumberOfInputConnections() == 0;
	}
	
	/**
	 * Subclasses add their sources to surface and wire here; both filters have been emptied just
	 * before the call.
	 */
	protected abstract void updatePolyDataContentsIntern(vtkAppendPolyData surface, vtkAppendPolyData wire);
	
	@Override
	protected final void updateRepresentationIntern()
	{
		// Representation only changes which actors are parts, so refilling the assembly is enough.
		fillAssembly();
	}
	
	@Override
	protected final void updateCut()
	{
		// Refreshes the main plane from the context cutting frame, then re-chooses parts because
		// cutting mode shows only actorCut.
		if (!allocated)
		{
			return;
		}
		
		updateCutFunction();
		fillAssembly();
	}
	
	@Override
	protected void contextSourceChanged(EContextSource source)
	{
		super.contextSourceChanged(source);
		
		switch (source)
		{
			case EnvMapTextureAllowed:
			{
				updateTexture();
				// Both handled sources notify listeners with the same event name once the pipeline
				// has been updated.
				firePropertyChange("V3d_content_changed", null, null);
				break;
			}
			case SecondaryFrames:
			{
				updateSecondaryFrames();
				firePropertyChange("V3d_content_changed", null, null);
				break;
			}
			default:
			{
				break;
			}
		}
	}
	
	/**
	 * Resizes the secondary arrays, then sets their planes, colours, opacities and materials
	 * before fillAssembly adds the new actors.
	 */
	private void updateSecondaryFrames()
	{
		if (!allocated)
		{
			return;
		}
		
		reallocateSecondaryFrames();
		updateSecondaryCutFunctions();
		updateSecondaryCutActorsColors();
		updateSecondaryCutActorsOpacities();
		updateSecondaryCutActorsMaterials();
		
		// remplace les actors cut
		fillAssembly();
	}
	
	/**
	 * A new matrix is built from the subclass transformation on each call.
	 */
	private vtkMatrix4x4 createMatrixFromState()
	{
		Transformation3D trans = createTransformationFromState();
		return VTKUtil.createMatrix(trans);
	}
	
	protected abstract Transformation3D createTransformationFromState();
	
	private void updateCutFunction()
	{
		if (!allocated)
		{
			return;
		}
		
		// A null cutting frame leaves the plane as it was.
		Repere3D cuttingFrame = getContextValues().getCuttingFrame();
		
		if (cuttingFrame != null)
		{
			updateCutFunction(cuttingFrame, cutFunction);
		}
	}
	
	/**
	 * Keeps existing secondary entries up to the smaller of the old and new sizes and creates the
	 * rest; going from 2 to 3 frames reuses entries 0 and 1 and builds entry 2, while going from 3
	 * to 1 keeps only entry 0.
	 */
	private void reallocateSecondaryFrames()
	{
		vtkAppendPolyData[] lsAppendsSecondaryCutOld = lsAppendsSecondaryCut;
		vtkPlane[] lsSecondaryCutFunctionsOld = lsSecondaryCutFunctions;
		vtkActor[] lsActorsSecondaryCutOld = lsActorsSecondaryCut;
		
		int sizeOld = lsActorsSecondaryCutOld.length;
		FramesModel secondaryFrames = getContextValues().getSecondaryFrames();
		// A null frames model counts as zero frames, which empties all three arrays.
		int size = secondaryFrames == null ? 0 : secondaryFrames.getNumberOfFrames();
		
		lsAppendsSecondaryCut = new vtkAppendPolyData[size];
		lsSecondaryCutFunctions = new vtkPlane[size];
		lsActorsSecondaryCut = new vtkActor[size];
		
		int minSize = Math.min(size, sizeOld);
		
		for (int i=0 ; i<minSize ; i++)
		{
			lsAppendsSecondaryCut[i] = lsAppendsSecondaryCutOld[i];
			lsSecondaryCutFunctions[i] = lsSecondaryCutFunctionsOld[i];
			lsActorsSecondaryCut[i] = lsActorsSecondaryCutOld[i];
		}
		
		for (int i=minSize ; i<size ; i++)
		{
			lsAppendsSecondaryCut[i] = new vtkAppendPolyData();
			lsSecondaryCutFunctions[i] = new vtkPlane();
			lsActorsSecondaryCut[i] = new vtkActor();
			
			// A new entry gets a cut input only if the surface has content now; otherwise it stays
			// empty until resetSecondaryCutPipelines runs on a surface flag change.
			if (!emptyAppendSurface)
			{
				// enleve tous les champs de donnees en sortie de la coupe
				vtkMaskFields maskFields= new vtkMaskFields();
				maskFields.CopyAllOff();
				maskFields.SetInputConnection(buildSurfaceCutPipeline(appendSurface.GetOutputPort(), lsSecondaryCutFunctions[i]));
				
				lsAppendsSecondaryCut[i].AddInputConnection(maskFields.GetOutputPort());
			}
			
			vtkPolyDataMapper mapper = new vtkPolyDataMapper();
			mapper.SetInputConnection(lsAppendsSecondaryCut[i].GetOutputPort());
			// After the mask has removed all data fields no scalars reach this mapper, so the
			// actor colour set by updateSecondaryCutActorsColors is what shows.
			mapper.SetColorModeToDefault();
			mapper.SetScalarModeToDefault();
			
			lsActorsSecondaryCut[i].SetMapper(mapper);
			lsActorsSecondaryCut[i].GetProperty().SetRepresentationToWireframe();
		}
		
		// on ne met a jour les valeurs (vtkPlane) que dans updateSecondaryCutFunctions qui reprend les memes valeurs :
		// => la servitude de reallocation est reprise dans la servitude de mise a jour
	}
	
	private void updateSecondaryCutFunctions()
	{
		// Indexes the arrays by frame count, so it must follow reallocateSecondaryFrames for the
		// current frames model.
		FramesModel secondaryFrames = getContextValues().getSecondaryFrames();
		int size = secondaryFrames == null ? 0 : secondaryFrames.getNumberOfFrames();
		
		for (int i=0 ; i<size ; i++)
		{
			FrameModel frameModel = secondaryFrames.getFrameModel(i);
			updateCutFunction(frameModel.getFrame(), lsSecondaryCutFunctions[i]);
		}
	}
	
	/**
	 * The plane passes through the frame origin with the frame Z axis as normal; the object
	 * transformation is attached as the plane transform, which is why updateMatrix recomputes
	 * every plane.
	 */
	protected void updateCutFunction(Repere3D cuttingFrame, vtkPlane cutFunction)
	{
		double x0 = cuttingFrame.getOrigine().getX();
		double y0 = cuttingFrame.getOrigine().getY();
		double z0 = cuttingFrame.getOrigine().getZ();
		
		double nx = cuttingFrame.getDz().getX();
		double ny = cuttingFrame.getDz().getY();
		double nz = cuttingFrame.getDz().getZ();
		
		vtkTransform transform = new vtkTransform();
		transform.SetMatrix(createMatrixFromState());
		
		cutFunction.SetOrigin(x0, y0, z0);
		cutFunction.SetNormal(nx, ny, nz);
		cutFunction.SetTransform(transform);
		
		cutFunction.Modified();
	}
	
	/**
	 * Parts are cleared and re-added on each call: in cutting mode only actorCut, when either
	 * input has content; otherwise the surface actor with its secondary cut actors in SURFACE
	 * representation, plus the wire actor whenever the wire has content.
	 */
	private void fillAssembly()
	{
		if (!allocated)
		{
			return;
		}
		
		assembly.GetParts().RemoveAllItems();
		
		if (getContextValues().isCutting())
		{
			if (!emptyAppendSurface || !emptyAppendWire)
			{
				assembly.AddPart(actorCut);
			}
		}
		else
		{
			if (getRepresentation() == IRepresentationModifiable.Representation.SURFACE && !emptyAppendSurface)
			{
				assembly.AddPart(actorSurface);
				// Secondary cut actors appear only with the surface actor, since they cut the
				// surface alone.
				for (int i=0 ; i<lsActorsSecondaryCut.length ; i++)
				{
					assembly.AddPart(lsActorsSecondaryCut[i]);
				}
			}
			if (!emptyAppendWire)
			{
				assembly.AddPart(actorWire);
			}
		}
		assembly.Modified();
	}
	
	protected final void updateMatrix()
	{
		if (!allocated)
		{
			return;
		}
		
		// A new matrix is built each time; the cut planes must then be refreshed because they embed
		// the same transformation.
		assembly.SetUserMatrix(createMatrixFromState());
		updateCutFunction();
		if (useSecondaryFrames)
		{
			updateSecondaryCutFunctions();
		}
	}
	
	@Override
	protected final void updateOpacityIntern()
	{
		if (!allocated)
		{
			return;
		}
		
		actorSurface.GetProperty().SetOpacity(getSurfaceOpacity());
		actorWire.GetProperty().SetOpacity(getWireOpacity());
		actorCut.GetProperty().SetOpacity(getCutOpacity());
		
		// Secondary cut actors take the wire opacity.
		updateSecondaryCutActorsOpacities();
	}
	
	private void updateSecondaryCutActorsOpacities()
	{
		for (int i=0 ; i<lsActorsSecondaryCut.length ; i++)
		{
			lsActorsSecondaryCut[i].GetProperty().SetOpacity(getWireOpacity());
		}
	}
	
	protected double getSurfaceOpacity()
	{
		// Cubing makes the surface fade faster than the global value: 0.8 gives 0.512, 0.5 gives
		// 0.125, and 1 stays 1.
		return Math.pow(getOpacity(), 3.);
	}
	
	protected double getWireOpacity()
	{
		// Any opacity other than exactly 1.0 yields a fixed 0.5, so a value of 0.99 already halves
		// the wire.
		return (getOpacity() == 1.) ? 1. : 0.5;
	}
	
	protected double getCutOpacity()
	{
		return (getOpacity() == 1.) ? 1. : 0.5;
	}
	
	protected final void updateColors()
	{
		if (!allocated)
		{
			return;
		}
		
		// All colours are read before any property is set; subclasses can override getColor or
		// each specific getter.
		V3DColorRGB ambientColorS = getSurfaceAmbientColor();
		V3DColorRGB diffuseColorS = getSurfaceDiffuseColor();
		V3DColorRGB colorS = getSurfaceColor();
		V3DColorRGB colorW = getWireColor();
		V3DColorRGB colorC = getCutColor();
		
		vtkProperty propertyS = actorSurface.GetProperty();
		propertyS.SetAmbientColor(ambientColorS.getR(), ambientColorS.getG(), ambientColorS.getB());
		propertyS.SetDiffuseColor(diffuseColorS.getR(), diffuseColorS.getG(), diffuseColorS.getB());
		propertyS.SetColor(colorS.getR(), colorS.getG(), colorS.getB());
		
		vtkProperty propertyW = actorWire.GetProperty();
		propertyW.SetColor(colorW.getR(), colorW.getG(), colorW.getB());

		vtkProperty propertyC = actorCut.GetProperty();
		propertyC.SetColor(colorC.getR(), colorC.getG(), colorC.getB());
		
		updateSecondaryCutActorsColors();
	}
	
	/**
	 * Colours come from each frame model, not from the object colour; the loop relies on the
	 * arrays already matching the frame count.
	 */
	private void updateSecondaryCutActorsColors()
	{
		if (!useSecondaryFrames)
		{
			return;
		}
		
		FramesModel secondaryFrames = getContextValues().getSecondaryFrames();
		int size = secondaryFrames == null ? 0 : secondaryFrames.getNumberOfFrames();
		
		for (int i=0 ; i<size ; i++)
		{
			FrameModel frameModel = secondaryFrames.getFrameModel(i);
			V3DColorRGB color = frameModel.getColor();
			lsActorsSecondaryCut[i].GetProperty().SetColor(color.getR(), color.getG(), color.getB());
		}
	}
	
	protected V3DColorRGB getColor()
	{
		return V3DColorRGB.BLACK;
	}
	
	protected V3DColorRGB getSurfaceAmbientColor()
	{
		return getColor();
	}
	
	protected V3DColorRGB getSurfaceDiffuseColor()
	{
		return getColor();
	}
	
	protected V3DColorRGB getSurfaceColor()
	{
		V3DColorHSL colorHLS = getColor().toHLS();
		// on ne modifie pas la teinte et on charge la saturation
		colorHLS = colorHLS.mult(1., 1.1, 0.85);
		return colorHLS.toRGB();
	}
	
	protected V3DColorRGB getWireColor()
	{
		return getSurfaceColor();
	}
	
	protected V3DColorRGB getCutColor()
	{
		return getSurfaceColor();
	}
	
	protected final void updateWireLineWidth()
	{
		if (!allocated)
		{
			return;
		}
		
		// The getter returns a double that is cast to float for the VTK property.
		actorWire.GetProperty().SetLineWidth((float) getWireLineWidth());
	}
	
	protected double getWireLineWidth()
	{
		return 1.;
	}
	
	protected final void updateWireLineStipplePattern()
	{
		if (!allocated)
		{
			return;
		}
		
		actorWire.GetProperty().SetLineStipplePattern(getWireLineStipplePattern());
	}
	
	protected int getWireLineStipplePattern()
	{
		// 0xFFFF sets all 16 bits of the stipple pattern, which draws a solid line.
		return 0xFFFF;
	}
	
	protected final void updateWirePointSize()
	{
		if (!allocated)
		{
			return;
		}
		
		actorWire.GetProperty().SetPointSize((float) getWirePointSize());
	}
	
	protected double getWirePointSize()
	{
		return 1.;
	}
	
	protected final void updateCutPointSize()
	{
		if (!allocated)
		{
			return;
		}
		
		actorCut.GetProperty().SetPointSize((float) getCutPointSize());
	}
	
	protected double getCutPointSize()
	{
		return 1.;
	}

	private void updateMaterial()
	{
		if (!allocated)
		{
			return;
		}
		
		VTKUtil.setMaterial(actorSurface, getSurfaceMaterial());
		VTKUtil.setMaterial(actorWire, getWireMaterial());
		VTKUtil.setMaterial(actorCut, getCutMaterial());
		
		// Secondary cut actors use the wire material.
		updateSecondaryCutActorsMaterials();
	}
	
	private void updateSecondaryCutActorsMaterials()
	{
		for (int i=0 ; i<lsActorsSecondaryCut.length ; i++)
		{
			VTKUtil.setMaterial(lsActorsSecondaryCut[i], getWireMaterial());
		}
	}
		
	protected V3DMaterial getSurfaceMaterial()
	{
		return V3DMaterial.STEEL;
	}
	
	protected V3DMaterial getWireMaterial()
	{
		return V3DMaterial.PLAIN;
	}
	
	protected V3DMaterial getCutMaterial()
	{
		return getWireMaterial();
	}
	
	/**
	 * With the env-map option and an available shared image, a new texture is built on each call,
	 * its class chosen by whether the context allows env maps; a null image leaves the current
	 * texture unchanged.
	 */
	protected final void updateTexture()
	{
		if (!allocated)
		{
			return;
		}
		
		if (isWithEnvMapTexture())
		{
			vtkImageData imageEnvMapMetal = VTKUtil.getImageEnvMapMetal();
			if (imageEnvMapMetal != null)
			{
				vtkTexture texture = getContextValues().isEnvMapTextureAllowed() ? new vtkOpenGLEnvMapTexture() : new vtkOpenGLSimpleTexture();
				
				// l'image est passee avant et apres la configuration de la texture
				texture.SetInputData(imageEnvMapMetal);
				texture.RepeatOn();
				texture.InterpolateOn();
				texture.SetInputData(imageEnvMapMetal);
				
				actorSurface.SetTexture(texture);
			}
		}
		else
		{
			// The default getSurfaceTexture returns null, which removes any texture from the
			// surface.
			actorSurface.SetTexture(getSurfaceTexture());
		}
	}
	
	protected vtkTexture getSurfaceTexture()
	{
		return null;
	}
	
	/**
	 * Defaults to true, so the surface gets the metal env-map texture unless a subclass overrides
	 * this.
	 */
	protected boolean isWithEnvMapTexture()
	{
		return true;
	}
}

/*
 * Renders a 2D scalar image as a textured flat quad in a VTK scene. Image values go into a
 * vtkImageData that feeds a texture, and the texture colors those values through a lookup table
 * built from the state's color map, its dynamic and the object's opacity. The quad's corners span
 * the image's X and Z extents in the y = 0 plane, and the actor's user matrix places it in the
 * state's reference frame. buildPropIntern creates the VTK objects that every update method
 * reuses, so it must run first; updatePropIntern then refreshes only the parts whose state
 * changed.
 */
package fr.pelnenia.impact.v3d.vtk.data;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.v3d.color.V3DColorMap;
import fr.pelnenia.impact.v3d.data.V3DDataImage;
import fr.pelnenia.impact.v3d.states.data.V3DImageDataState;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.objects.vtk.VTKUtil;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.util.V3DColorRGBA;

import java.util.Arrays;
import java.util.Objects;

import vtk.vtkActor;
import vtk.vtkCellArray;
import vtk.vtkFloatArray;
import vtk.vtkImageData;
import vtk.vtkLookupTable;
import vtk.vtkMatrix4x4;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;
import vtk.vtkTexture;

public class V3DImageDataVTK extends AV3DObjectVTK3D<V3DImageDataState, V3DStandardProperties> {

    /**
     * Entry i of the lookup table samples the color map at i / 255, so 256 entries cover 0 to 1
     * inclusive.
     */
    private static final int COLOR_COUNT = 256;

    /**
     * Four zero scalars for a null image, matching the 2 x 2 x 1 dimensions that updateData sets
     * in that case; one instance is shared by every object of this class.
     */
    private static final vtkFloatArray EMPTY_DATA_ARRAY = new vtkFloatArray();

    static {
        float[] emptyData = new float[4];
        Arrays.fill(emptyData, 0f);
        EMPTY_DATA_ARRAY.SetJavaArray(emptyData);
    }

    private vtkImageData imageData;
    private vtkPolyData imageRect;
    private vtkTexture imageTexture;
    private vtkLookupTable lookupTable;
    private vtkPolyDataMapper mapper;
    private vtkActor actor;

    public V3DImageDataVTK(IV3DStateNode<V3DImageDataState> stateNode, V3DStandardProperties properties) {
        super(stateNode, properties);
    }

    @Override
    protected vtkProp3D buildPropIntern() {
        imageData = new vtkImageData();
        imageRect = new vtkPolyData();

        lookupTable = new vtkLookupTable();

        // The texture reads imageData and maps its scalars through the lookup table instead of
        // using them as colors; RepeatOff stops tiling and InterpolateOn blends neighboring
        // samples.
        imageTexture = VTKUtil.createTexture();
        imageTexture.SetInputData(imageData);
        imageTexture.RepeatOff();
        imageTexture.InterpolateOn();
        imageTexture.SetColorModeToMapScalars();
        imageTexture.SetLookupTable(lookupTable);

        mapper = new vtkPolyDataMapper();
        mapper.SetInputData(imageRect);

        actor = new vtkActor();
        actor.SetMapper(mapper);
        actor.SetTexture(imageTexture);
        // Full ambient with no diffuse or specular shows the texture colors without shading from
        // light direction.
        actor.GetProperty().SetAmbient(1);
        actor.GetProperty().SetDiffuse(0);
        actor.GetProperty().SetSpecular(0);

        // The initial state goes through the same update methods that later changes use.
        updateData(getState().getDataImage());
        updateRect(getState().getDataImage());
        updateColorMap(getState().getColorMap(), getOpacity(), getState().getDynamic());
        updateRepere(getState().getRepere());

        return actor;
    }

    @Override
    protected void updatePropIntern(V3DImageDataState oldState, V3DImageDataState newState) {
        // Values and size are compared apart from bounds, so a bounds-only change rebuilds just
        // the quad and leaves the scalars in place.
        boolean dataValueChanged = !V3DDataImage.valueEquals(oldState.getDataImage(), newState.getDataImage());
        boolean dataSizeChanged = !V3DDataImage.sizeEquals(oldState.getDataImage(), newState.getDataImage());
        boolean dataBoundsChanged = !V3DDataImage.boundsEquals(oldState.getDataImage(), newState.getDataImage());
        boolean colorMapChanged = !Objects.equals(oldState.getColorMap(), newState.getColorMap());
        boolean dynamicChanged = Double.compare(oldState.getDynamic(), newState.getDynamic()) != 0;
        boolean referenceChanged = !Objects.equals(oldState.getRepere(), newState.getRepere());

        if (dataValueChanged || dataSizeChanged) {
            updateData(newState.getDataImage());
        }
        if (dataBoundsChanged) {
            updateRect(newState.getDataImage());
        }
        if (colorMapChanged || dynamicChanged) {
            updateColorMap(newState.getColorMap(), getOpacity(), newState.getDynamic());
        }
        if (referenceChanged) {
            updateRepere(newState.getRepere());
        }
    }


    /**
     * The image lies in the XZ plane, so its Z axis becomes the second vtkImageData axis;
     * getValues must hold xCount * zCount floats with X varying fastest, the point order
     * vtkImageData uses.
     */
    private void updateData(V3DDataImage data) {
        if (data == null) {
            imageData.SetDimensions(2, 2, 1);
            imageData.GetPointData().SetScalars(EMPTY_DATA_ARRAY);
        } else {
            int xCount = data.getXCount();
            int yCount = data.getZCount();
            imageData.SetDimensions(xCount, yCount, 1);

            vtkFloatArray dataArray = new vtkFloatArray();
            dataArray.SetJavaArray(data.getValues());
            imageData.GetPointData().SetScalars(dataArray);

            double xMin = data.getXMin();
            double yMin = data.getZMin();
            imageData.SetOrigin(xMin, yMin, 0);
        }
    }

    /**
     * With data, the corners are (xMin, 0, zMin), (xMax, 0, zMin), (xMin, 0, zMax) and (xMax, 0,
     * zMax); with null data all four sit at the origin, a quad of zero area.
     */
    private void updateRect(V3DDataImage data) {
        vtkPoints points = new vtkPoints();
        if (data == null) {
            points.SetNumberOfPoints(4);
            points.SetPoint(0, 0, 0, 0);
            points.SetPoint(1, 0, 0, 0);
            points.SetPoint(2, 0, 0, 0);
            points.SetPoint(3, 0, 0, 0);
        } else {
            points.SetNumberOfPoints(4);
            points.SetPoint(0, data.getXMin(), 0, data.getZMin());
            points.SetPoint(1, data.getXMax(), 0, data.getZMin());
            points.SetPoint(2, data.getXMin(), 0, data.getZMax());
            points.SetPoint(3, data.getXMax(), 0, data.getZMax());
        }

        vtkCellArray polys = new vtkCellArray();
        // Corners in the order 0, 1, 3, 2 walk around the rectangle's edge; 0, 1, 2, 3 would cross
        // the diagonal and make a bow-tie.
        polys.InsertNextCell(4);
        polys.InsertCellPoint(0);
        polys.InsertCellPoint(1);
        polys.InsertCellPoint(3);
        polys.InsertCellPoint(2);

        // Half-texel inset: the quad's corners sample the centers of the edge texels, so the first
        // and last data points land exactly on xMin/xMax and zMin/zMax. With xCount = 10, sx =
        // 0.05 and u runs from 0.05 to 0.95.
        double sx = data != null ? 1.0 / (2 * data.getXCount()) : 0;
        double sy = data != null ? 1.0 / (2 * data.getZCount()) : 0;

        vtkFloatArray texCoords = new vtkFloatArray();
        texCoords.SetNumberOfComponents(2);
        texCoords.SetNumberOfTuples(4);
        texCoords.SetTuple2(0, 0.0 + sx, 0.0 + sy);
        texCoords.SetTuple2(1, 1.0 - sx, 0.0 + sy);
        texCoords.SetTuple2(2, 0.0 + sx, 1.0 - sy);
        texCoords.SetTuple2(3, 1.0 - sx, 1.0 - sy);

        imageRect.SetPoints(points);
        imageRect.GetPointData().SetTCoords(texCoords);
        imageRect.SetPolys(polys);
    }

    /**
     * Scalars from 0 to dynamic spread over the 256 entries. Each entry's alpha is the color alpha
     * times the object opacity, so entry 128 samples the map at about 0.502, and alpha 255 with
     * opacity 0.5 gives 0.5. colorMap must not be null.
     */
    private void updateColorMap(V3DColorMap colorMap, double opacity, double dynamic) {
        lookupTable.SetRampToLinear();

        lookupTable.SetTableRange(0f, dynamic);

        lookupTable.SetNumberOfTableValues(COLOR_COUNT);
        for (int colorIndex : MathUtil.count(COLOR_COUNT)) {
            float value = colorIndex / 255f;
            V3DColorRGBA color = colorMap.getColor(value);

            lookupTable.SetTableValue(colorIndex, color.getR() / 255.0, color.getG() / 255.0, color.getB() / 255.0,
                    color.getA() / 255.0 * opacity
            );
        }

        // NaN scalars get a fully transparent color.
        lookupTable.SetNanColor(0, 0, 0, 0);
    }

    private void updateRepere(Repere3D repere) {
        // The frame becomes a transformation and then a VTK matrix; as the user matrix it is
        // composed with the actor's own transform.
        vtkMatrix4x4 matrix = VTKUtil.createMatrix(Transformation3D.repere(repere));
        actor.SetUserMatrix(matrix);
    }

    @Override
    protected void updateOpacityIntern() {
        // Opacity only enters the lookup table's alpha, so a change of opacity rebuilds the table.
        updateColorMap(getState().getColorMap(), getOpacity(), getState().getDynamic());
    }

    @Override
    protected void updateCut() {
        // Rien à faire ?
    }

    @Override
    protected double[] getBoundsIntern() {
        V3DDataImage data = getState().getDataImage();
        if (data != null) {
            // The image is flat in the y = 0 plane, so its bounds have zero thickness in Y, and its
            // Z extent is reported in the third bounds slot.
            return new double[] { data.getXMin(), data.getXMax(), 0.0, 0.0, data.getZMin(), data.getZMax() };
        }
        // With no image there are no bounds to report.
        return null;
    }

    // ---
    // Share VTK context mechanisms
    // --- ---

    @Override
    public void installe(IV3DViewContext context) {
        super.installe(context);
        // Environment map textures are disabled while this object is installed
        context.getEnvMapTextureAllowedNode().setValue(false);
    }

    @Override
    public void desinstalle(IV3DViewContext context) {
        super.desinstalle(context);
        // Uninstalling sets the flag back to true, whatever its value was before installation.
        context.getEnvMapTextureAllowedNode().setValue(true);
    }
}

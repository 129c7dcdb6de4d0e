/*
 * Renders a 3D scalar grid as a set of iso-surfaces grouped in a VTK assembly. Grid values go into
 * one shared vtkImageData. Each iso value gets its own pipeline (contour filter, triangle filter,
 * normals, mapper, actor), and its actor is colored by sampling the color map at that iso value.
 * Index i of isoFilters, isoMappers and isoActors holds the pipeline for iso value i, and the
 * three arrays always change length together. buildPropIntern must run before any update, and the
 * assembly's user matrix places every surface in the state's reference frame.
 */
package fr.pelnenia.impact.v3d.vtk.data;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.v3d.color.V3DColorMap;
import fr.pelnenia.impact.v3d.data.V3DDataGrid;
import fr.pelnenia.impact.v3d.states.data.V3DVolumeDataState;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.objects.vtk.VTKUtil;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.util.V3DColorRGBA;

import java.util.Arrays;
import java.util.Objects;

import vtk.vtkActor;
import vtk.vtkAssembly;
import vtk.vtkContourFilter;
import vtk.vtkFloatArray;
import vtk.vtkImageData;
import vtk.vtkMatrix4x4;
import vtk.vtkPolyDataMapper;
import vtk.vtkPolyDataNormals;
import vtk.vtkProp3D;
import vtk.vtkTriangleFilter;

public class V3DVolumeDataVTK extends AV3DObjectVTK3D<V3DVolumeDataState, V3DStandardProperties> {

    /**
     * Eight zero scalars for a null grid, matching the 2 x 2 x 2 dimensions that updateData sets
     * in that case.
     */
    private static final vtkFloatArray EMPTY_DATA_ARRAY = new vtkFloatArray();

    static {
        float[] emptyData = new float[8];
        Arrays.fill(emptyData, 0f);
        EMPTY_DATA_ARRAY.SetJavaArray(emptyData);
    }

    private vtkImageData imageData;
    private vtkContourFilter[] isoFilters = new vtkContourFilter[0];
    private vtkPolyDataMapper[] isoMappers = new vtkPolyDataMapper[0];
    private vtkActor[] isoActors = new vtkActor[0];
    private vtkAssembly assembly;

    public V3DVolumeDataVTK(IV3DStateNode<V3DVolumeDataState> stateNode, V3DStandardProperties properties) {
        super(stateNode, properties);
    }

    @Override
    protected vtkProp3D buildPropIntern() {
        imageData = new vtkImageData();
        // Resetting the arrays makes a rebuild start with no pipelines, so updateIsoValues creates
        // one per iso value inside the new assembly.
        isoFilters = new vtkContourFilter[0];
        isoMappers = new vtkPolyDataMapper[0];
        isoActors = new vtkActor[0];
        assembly = new vtkAssembly();

        updateData(getState().getDataGrid());
        // Iso values must be applied before colors, since updateIsoColors indexes isoActors by iso
        // value position.
        updateIsoValues(getState().getIsoValues());
        updateIsoColors(getState().getIsoValues(), getState().getColorMap(), getOpacity());
        updateRepere(getState().getRepere());

        return assembly;
    }

    @Override
    protected void updatePropIntern(V3DVolumeDataState oldState, V3DVolumeDataState newState) {
        boolean dataGridChanged = !Objects.equals(oldState.getDataGrid(), newState.getDataGrid());
        boolean colorMapChanged = !Objects.equals(oldState.getColorMap(), newState.getColorMap());
        boolean referenceChanged = !Objects.equals(oldState.getRepere(), newState.getRepere());
        // Arrays.equals compares contents, so a new array with the same values causes no rebuild.
        boolean isoValueChanged = !Arrays.equals(oldState.getIsoValues(), newState.getIsoValues());

        if (dataGridChanged) {
            updateData(newState.getDataGrid());
        }
        if (isoValueChanged) {
            updateIsoValues(newState.getIsoValues());
        }
        // Colors are reapplied on any iso value change, because newly created actors still carry
        // default color and opacity.
        if (isoValueChanged || colorMapChanged) {
            updateIsoColors(newState.getIsoValues(), newState.getColorMap(), getOpacity());
        }
        if (referenceChanged) {
            updateRepere(newState.getRepere());
        }
    }

    /**
     * For a grid, getValues must hold xCount * yCount * zCount floats with X varying fastest;
     * spacing and origin come from the grid's steps and minima, so surfaces are produced in grid
     * coordinates.
     */
    private void updateData(V3DDataGrid data) {
        if (data == null) {
            imageData.SetDimensions(2, 2, 2);
            imageData.GetPointData().SetScalars(EMPTY_DATA_ARRAY);
        } else {
            int xCount = data.getXCount();
            int yCount = data.getYCount();
            int zCount = data.getZCount();
            imageData.SetDimensions(xCount, yCount, zCount);

            vtkFloatArray dataArray = new vtkFloatArray();
            dataArray.SetJavaArray(data.getValues());
            imageData.GetPointData().SetScalars(dataArray);

            double xStep = data.getXStep();
            double yStep = data.getYStep();
            double zStep = data.getZStep();
            imageData.SetSpacing(xStep, yStep, zStep);

            double xMin = data.getXMin();
            double yMin = data.getYMin();
            double zMin = data.getZMin();
            imageData.SetOrigin(xMin, yMin, zMin);
        }
    }

    /**
     * Shrinking removes the surplus actors (indices newLength up to oldLength - 1) from the
     * assembly; growing builds pipelines for indices oldLength up to newLength - 1. With equal
     * counts only the contour values are updated.
     */
    private void updateIsoValues(float[] isoValues) {
        int oldLength = isoActors.length;
        int newLength = isoValues.length;

        if (newLength != oldLength) {
            // Remove actor
            for (int index : MathUtil.range(newLength, oldLength - 1)) {
                assembly.RemovePart(isoActors[index]);
            }

            // Copy arrays
            isoFilters = Arrays.copyOf(isoFilters, newLength);
            isoMappers = Arrays.copyOf(isoMappers, newLength);
            isoActors = Arrays.copyOf(isoActors, newLength);

            // Create actor
            for (int index : MathUtil.range(oldLength, newLength - 1)) {
                isoFilters[index] = new vtkContourFilter();
                // Every contour filter reads the shared imageData, so one updateData call
                // refreshes all surfaces.
                isoFilters[index].SetInputData(imageData);

                // Triangulating then computing normals gives each surface smooth shading.
                vtkTriangleFilter triangleFilter = new vtkTriangleFilter();
                triangleFilter.SetInputConnection(isoFilters[index].GetOutputPort());

                vtkPolyDataNormals normals = new vtkPolyDataNormals();
                normals.SetInputConnection(triangleFilter.GetOutputPort());

                isoMappers[index] = new vtkPolyDataMapper();
                isoMappers[index].SetInputConnection(normals.GetOutputPort());
                // Scalar coloring is off so that the actor color set in updateIsoColors is the one
                // shown.
                isoMappers[index].ScalarVisibilityOff();

                isoActors[index] = new vtkActor();
                isoActors[index].SetMapper(isoMappers[index]);
                isoActors[index].GetProperty().SetAmbient(1.0);
                isoActors[index].GetProperty().SetSpecularColor(0.0, 0.0, 0.0);
                isoActors[index].GetProperty().SetSpecular(0.0);

                assembly.AddPart(isoActors[index]);
            }
        }

        for (int index : MathUtil.count(newLength)) {
            // Each filter extracts a single surface at contour slot 0; values are set even when
            // the count is unchanged.
            isoFilters[index].SetValue(0, isoValues[index]);
        }
    }

    /**
     * The color map is sampled with the raw iso value. Alpha is scaled by 2 / count: with 4 iso
     * values, alpha 255 and opacity 1, each surface gets opacity 0.5.
     */
    private void updateIsoColors(float[] isoValues, V3DColorMap colorMap, double opacity) {
        for (int index : MathUtil.count(isoValues.length)) {
            V3DColorRGBA color = colorMap.getColor(isoValues[index]);

            double r = color.getR() / 255.0;
            double g = color.getG() / 255.0;
            double b = color.getB() / 255.0;
            double a = color.getA() / 255.0
                    * (2.0 / isoValues.length); // Scale opacity by the number of iso values

            isoActors[index].GetProperty().SetColor(r, g, b);
            isoActors[index].GetProperty().SetOpacity(a * opacity);
        }
    }

    private void updateRepere(Repere3D repere) {
        vtkMatrix4x4 matrix = VTKUtil.createMatrix(Transformation3D.repere(repere));
        // The matrix on the assembly moves all iso-surfaces together.
        assembly.SetUserMatrix(matrix);
    }

    @Override
    protected void updateOpacityIntern() {
        // Opacity only enters the iso actor colors, so a change of opacity recolors them.
        updateIsoColors(getState().getIsoValues(), getState().getColorMap(), getOpacity());
    }

    @Override
    protected void updateCut() {
        // Rien à faire ?
    }

    @Override
    protected double[] getBoundsIntern() {
        V3DDataGrid data = getState().getDataGrid();
        // Bounds come from the grid's minima and maxima; with no grid there are no bounds.
        if (data != null) {
            return new double[] { data.getXMin(), data.getXMax(), data.getYMin(), data.getYMax(), data.getZMin(),
                    data.getZMax()
            };
        }
        return null;
    }
}

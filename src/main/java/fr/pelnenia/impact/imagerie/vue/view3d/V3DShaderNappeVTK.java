/*
 * Renders a 3D surface as a VTK actor textured by a byte image, with a second texture built from
 * the state's color table. buildPropIntern creates the textures, poly data, actor and assembly,
 * then fills them in a fixed order. updatePropIntern later compares the old and new state and
 * reruns only the steps whose inputs changed. Geometry comes from the algorithm result's
 * Geometry3D, pixel bytes from Image3DShaderResult, and placement from its translated frame
 * composed with the state frame. The assembly holds the actor only when the view is not cutting.
 */
package fr.pelnenia.impact.imagerie.vue.view3d;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.imagerie.algo.bscan.IImage3DResult;
import fr.pelnenia.impact.imagerie.algo.bscan.Image3DShaderResult;
import fr.pelnenia.math.geom2d.Point2DImm;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.myvtk.VtkArrays;
import fr.pelnenia.v3d.base.nappe.Geometry3D;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.objects.vtk.VTKUtil;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.util.V3DColorRGBA;
import fr.pelnenia.v3d.util.V3DColorTable;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

import vtk.vtkActor;
import vtk.vtkAssembly;
import vtk.vtkCellArray;
import vtk.vtkCharArray;
import vtk.vtkDoubleArray;
import vtk.vtkImageData;
import vtk.vtkLookupTable;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;
import vtk.vtkProperty;
import vtk.vtkTexture;
import vtk.vtkUnsignedCharArray;

final class V3DShaderNappeVTK extends AV3DObjectVTK3D<V3DNappeState, V3DStandardProperties> {

    /**
     * Ambient lighting coefficient given to the actor's property when it is built.
     */
    private static final double AMBIENT_DEFAUT = 0.7;

    /**
     * Material XML text with the shader file placeholders replaced by absolute paths, built once
     * when the class loads.
     */
    private static final String MaterialXML;

    static {
        final File xmlFile = new File(
                GekkoUtil.getApplication().getAppProperties()
                        .getConfigurationFolder(),
                "material.xml"
        );

        FileReader fileReader;
        String xmlFileAsString = "";

        try {
            fileReader = new FileReader(xmlFile);
            final BufferedReader reader = new BufferedReader(fileReader);
            final StringBuffer strBuf = new StringBuffer();

            String string;

            // Lines are appended without separators, so the stored XML text has no line breaks.
            while ((string = reader.readLine()) != null) {
                strBuf.append(string);
            }

            xmlFileAsString = strBuf.toString();
            fileReader.close();
            reader.close();
        }
        catch (final FileNotFoundException e) {
            // A missing or unreadable file makes class initialization fail, so no instance of this
            // class can then be created.
            throw new RuntimeException(e);
        }
        catch (final IOException e) {
            throw new RuntimeException(e);
        }

        final File framentShaderFile = new File(
                GekkoUtil.getApplication().getAppProperties()
                        .getConfigurationFolder(),
                "fragmentshader.glsl"
        );

        final File vertexShaderFile = new File(
                GekkoUtil.getApplication().getAppProperties()
                        .getConfigurationFolder(),
                "vertexshader.glsl"
        );

        // replaceOnce substitutes only the first occurrence of each placeholder; if a placeholder
        // is absent, the text is left unchanged.
        xmlFileAsString = StringUtils.replaceOnce(
                xmlFileAsString,
                "fragmentFileName",
                framentShaderFile.getAbsolutePath()
        );

        MaterialXML = StringUtils.replaceOnce(
                xmlFileAsString,
                "vertexFileName",
                vertexShaderFile.getAbsolutePath()
        );
    }

    private vtkActor actor;
    private vtkPolyData polyData;
    private vtkTexture texture;
    private vtkUnsignedCharArray vtkArrayTexture;
    private vtkImageData imageData;
    private vtkTexture textureDegrade;
    private vtkLookupTable lookupTable;
    private vtkAssembly assembly;
    /**
     * Reference value that divides the color table's bounds in updateColors, mapping them onto the
     * byte range.
     */
    private final IROValueNode<Double> refNode;

    public V3DShaderNappeVTK(final V3DNappeState state, final IROValueNode<Double> refNode) {
        this(state, new V3DStandardProperties(), refNode);
    }

    public V3DShaderNappeVTK(final V3DNappeState state, final V3DStandardProperties properties, IROValueNode<Double> refNode) {
        super(state, properties);

        this.refNode = refNode;

        setUsingStandardHighlight(false);
    }

    /**
     * The textures and polyData are created first because updateGeometry, newVtkArrayTexture and
     * updateImage write into them or return early without them. The lookup table must exist before
     * updateColors, and the assembly before updateMatrix; otherwise those steps do nothing.
     */
    @Override
    protected vtkProp3D buildPropIntern() {
        this.texture = VTKUtil.createTexture();
        this.texture.SetColorModeToDirectScalars();
        this.texture.InterpolateOn();
        // RepeatOff clamps texture coordinates outside 0..1 instead of tiling the image.
        this.texture.RepeatOff();

        this.textureDegrade = VTKUtil.createTexture();
        this.textureDegrade.SetColorModeToDirectScalars();
        // Interpolation is off on the color ramp texture, so each texel keeps one discrete table
        // color.
        this.textureDegrade.InterpolateOff();

        this.polyData = new vtkPolyData();

        final vtkPolyDataMapper mapper = new vtkPolyDataMapper();
        mapper.SetInputData(this.polyData);
        mapper.SetColorModeToDefault();
        mapper.SetScalarModeToUsePointData();

        this.actor = new vtkActor();
        this.actor.SetMapper(mapper);
        this.actor.GetProperty().SetAmbient(AMBIENT_DEFAUT);

        final vtkProperty prop = this.actor.GetProperty();
        // The shaders read texture unit 0 as "tex" and unit 1 as "texDeg"; VTK 9 names the
        // textures set below after them. VTK 9 has no XML shader materials, so MaterialXML is not
        // applied.
        prop.ShadingOn();
        prop.AddShaderVariable("tex", 0);
        prop.AddShaderVariable("texDeg", 1);
        prop.SetTexture("tex", this.texture);
        prop.SetTexture("texDeg", this.textureDegrade);

        this.updateGeometry();

        // Sizes the byte array to the buffer dimensions; this must precede updateImage, which
        // skips the copy while the array is null.
        this.newVtkArrayTexture();

        this.updateImage();

        this.updateOpacityIntern();

        this.updateTypeLookupTable();

        this.updateColors();

        this.assembly = new vtkAssembly();
        this.fillAssembly();

        this.updateMatrix();

        return this.assembly;
    }

    private void updateTypeLookupTable() {

        // A fresh empty table; updateColors fills its colors and range.
        this.lookupTable = new vtkLookupTable();
    }

    /**
     * Builds a one-row image whose texels hold successive color indices, applies the lookup table
     * to it and sets it as the second texture, so values can be mapped through the color table.
     * Nothing happens before the lookup table exists, and a null color table removes the lookup
     * table from the texture.
     */
    private void updateColors() {
        V3DColorTable colorTable = this.getState().getColorTable();
        if (this.lookupTable != null) {
            if (colorTable == null) {
                this.textureDegrade.SetLookupTable(null);
            }
            else {

                final int nbColors = colorTable.getNumberOfColors();
                final double aMin = colorTable.getAMin();
                final double aMax = colorTable.getAMax();

                this.lookupTable.SetNumberOfColors(nbColors);

                for (int i = 0; i < nbColors; i++) {
                    V3DColorRGBA color = colorTable.getColor(i);
                    this.lookupTable.SetTableValue(i, color.getR(), color.getG(), color.getB(), color.getA());
                }

                vtkImageData lutImage = new vtkImageData();
                lutImage.SetDimensions(nbColors, 1, 1);

                // Color indices shifted into the signed char range
                vtkCharArray scalars = new vtkCharArray();
                scalars.SetNumberOfValues(nbColors);
                for (int i = 0; i < nbColors; i++) {
                    scalars.SetValue(i, (char) (i - 128));
                }
                lutImage.SetPointDataActiveScalarInfo(lutImage.GetInformation(), 3, 1);
                lutImage.GetPointData().SetScalars(scalars);
                lutImage.Modified();

                this.textureDegrade.SetInputData(lutImage);

                // The table bounds are scaled by 256 divided by the refNode value and shifted by
                // -128 to match the shifted indices. For example, with a reference of 100, aMin 0
                // and aMax 100 give a range of -128 to 127.
                final double min = aMin / refNode.getValue() * 256.0 - 128.0;
                final double max = aMax / refNode.getValue() * 256.0 - 1.0 - 128.0;

                this.lookupTable.SetTableRange(min, max);
                this.textureDegrade.SetLookupTable(this.lookupTable);
                this.textureDegrade.RepeatOff();
                this.textureDegrade.Modified();

            }
        }
    }

    /**
     * Rebuilds the assembly's parts: the actor is added only while the view is not cutting, so
     * cutting hides the surface. Does nothing before buildPropIntern creates the assembly.
     */
    private void fillAssembly() {
        if (this.assembly != null) {
            this.assembly.GetParts().RemoveAllItems();

            if (!this.getContextValues().isCutting()) {
                this.assembly.AddPart(this.actor);
            }

            this.assembly.Modified();
        }
    }

    @Override
    protected void updatePropIntern(final V3DNappeState oldState, final V3DNappeState newState) {
        // On the first state, the texture array is recreated before the image is copied into it.
        if (oldState == null) {
            this.updateGeometry();
            this.newVtkArrayTexture();
            this.updateImage();
        }
        else {
            boolean textureCoordsUpdated = false;

            final IImage3DResult oldResult = oldState.getAlgoResult();
            final IImage3DResult newResult = newState.getAlgoResult();

            // A geometry change rebuilds points and cells, which also resets the texture
            // coordinates.
            if (!oldResult.getGeometry3D().equals(newResult.getGeometry3D())) {
                this.updateGeometry();
                textureCoordsUpdated = true;
            }

            // A changed translated frame or a changed state frame both reposition the assembly,
            // but only the former counts as a texture coordinate change.
            if (!oldResult.getTranslatedRepere3D().equals(newResult.getTranslatedRepere3D())) {
                this.updateMatrix();
                textureCoordsUpdated = true;
            }
            else if (!oldState.getRepere().equals(newState.getRepere())) {
                this.updateMatrix();
            }

            // New pixel data with new buffer dimensions needs a resized byte array before the
            // copy; with the same dimensions, the existing array is reused.
            if (!newResult.getData().equals(oldResult.getData())) {
                if (newResult.getBufferWidth() != oldResult.getBufferWidth() || newResult.getBufferHeight() != oldResult.getBufferHeight()) {
                    this.newVtkArrayTexture();
                }

                this.updateImage();
                textureCoordsUpdated = true;
            }

            // Objects.equals lets either color table be null.
            if (!Objects.equals(oldState.getColorTable(), newState.getColorTable())) {
                this.updateColors();
            }

            // Texture coordinates are refreshed here only when no earlier step did it and all four
            // image and buffer dimensions changed.
            if (!textureCoordsUpdated && newResult.getImageWidth() != oldResult.getImageWidth() && newResult.getImageHeight() != oldResult.getImageHeight()
                    && newResult.getBufferWidth() != oldResult.getBufferWidth() && newResult.getBufferHeight() != oldResult.getBufferHeight()) {
                this.updateTextureCoords();
            }
        }

    }

    /**
     * Copies the current opacity to the actor; does nothing before the actor exists.
     */
    protected void updateOpacityIntern() {
        if (this.actor != null) {
            this.actor.GetProperty().SetOpacity(this.getOpacity());
        }
    }

    /**
     * The algorithm's translated frame is transformed by the state frame, and the result becomes
     * the assembly's user matrix. This moves the whole surface without rebuilding its points.
     */
    private void updateMatrix() {
        if (this.assembly != null) {
            Repere3D repere = this.getState().getAlgoResult().getTranslatedRepere3D();
            repere = repere.transformer(Transformation3D.repere(this.getState().getRepere()));

            VTKUtil.setUserMatrixFromRepere3D(this.assembly, repere);
        }
    }

    /**
     * Rebuilds the poly data from the current Geometry3D: one point per geometry point, optional
     * per-point scalars, texture coordinates, and line and polygon cells. Absent parts are set to
     * null, so stale ones from an earlier geometry do not remain.
     */
    private void updateGeometry() {
        if (this.polyData == null) {
            return;
        }

        final Geometry3D geometry = this.getState().getAlgoResult().getGeometry3D();
        final int nbPoints = geometry.getNumberOfPoints();

        vtkPoints points = new vtkPoints();
        points.SetNumberOfPoints(nbPoints);
        for (int i = 0; i < nbPoints; i++) {
            Point3D point = geometry.getPoint(i);
            points.SetPoint(i, point.getX(), point.getY(), point.getZ());
        }

        this.polyData.SetPoints(points);

        if (geometry.hasScalars()) {
            final vtkDoubleArray scalars = new vtkDoubleArray();
            scalars.SetNumberOfTuples(nbPoints);
            scalars.SetNumberOfComponents(1);
            for (int i = 0; i < nbPoints; i++) {
                scalars.SetTuple1(i, geometry.getScalar(i));
            }

            this.polyData.GetPointData().SetScalars(scalars);
        }
        else {
            this.polyData.GetPointData().SetScalars(null);
        }

        this.updateTextureCoords();

        if (geometry.hasLines()) {
            final int nbLines = geometry.getNumberOfLines();
            final vtkCellArray lines = new vtkCellArray();
            lines.Allocate(nbLines, 0);

            for (int lineIndex = 0; lineIndex < nbLines; lineIndex++) {
                final int lineNbPoints = geometry.getLineNumberOfPoint(lineIndex);
                // Each cell is its point count followed by that many indices into the points set
                // above.
                lines.InsertNextCell(lineNbPoints);
                for (int j = 0; j < lineNbPoints; j++) {
                    lines.InsertCellPoint(geometry.getLinePoint(lineIndex, j));
                }
            }

            this.polyData.SetLines(lines);
        }
        else {
            this.polyData.SetLines(null);
        }

        if (geometry.hasPolys()) {
            final int nbPolys = geometry.getNumberOfPolys();
            final vtkCellArray polys = new vtkCellArray();
            polys.Allocate(nbPolys, 0);

            for (int polyIndex = 0; polyIndex < nbPolys; polyIndex++) {
                final int polyNbPoints = geometry.getPolyNumberOfPoint(polyIndex);
                polys.InsertNextCell(polyNbPoints);
                for (int j = 0; j < polyNbPoints; j++) {
                    polys.InsertCellPoint(geometry.getPolyPoint(polyIndex, j));
                }
            }

            this.polyData.SetPolys(polys);
        }
        else {
            this.polyData.SetPolys(null);
        }

        this.polyData.Modified();
        this.polyData.DeleteCells();
    }

    /**
     * Copies one (u, v) pair per point into the poly data's texture coordinates, or clears them
     * when the geometry has none; polyData must already exist.
     */
    private void updateTextureCoords() {
        final Geometry3D geometry = this.getState().getAlgoResult().getGeometry3D();

        if (geometry.hasTextureCoords()) {
            final int nbPoints = geometry.getNumberOfPoints();
            final vtkDoubleArray textureCoords = new vtkDoubleArray();
            textureCoords.SetNumberOfComponents(2);
            textureCoords.SetNumberOfTuples(nbPoints);
            for (int i = 0; i < nbPoints; i++) {
                final Point2DImm coords = geometry.getTextureCoords(i);
                final double u = coords.getX();
                final double v = coords.getY();
                textureCoords.SetTuple2(i, u, v);
            }

            this.polyData.GetPointData().SetTCoords(textureCoords);
        }
        else {
            this.polyData.GetPointData().SetTCoords(null);
        }
    }

    /**
     * Creates a new single-component image of bufferWidth x bufferHeight bytes (for example, 512 x
     * 256 gives 131072 values) and makes it the main texture's input. It is called whenever the
     * buffer size changes, before updateImage fills it.
     */
    private void newVtkArrayTexture() {

        final IImage3DResult algoResult = this.getState().getAlgoResult();
        final int dimXReal = algoResult.getBufferWidth();
        final int dimYReal = algoResult.getBufferHeight();

        this.imageData = new vtkImageData();
        this.imageData.SetPointDataActiveScalarInfo(this.imageData.GetInformation(), 3, 1);
        this.imageData.SetDimensions(dimXReal, dimYReal, 1);

        this.vtkArrayTexture = new vtkUnsignedCharArray();
        this.vtkArrayTexture.SetNumberOfValues(dimXReal * dimYReal);
        this.imageData.GetPointData().SetScalars(this.vtkArrayTexture);

        this.texture.SetInputData(this.imageData);
    }

    /**
     * Copies the result's bytes into the texture array and marks it changed so VTK sees the new
     * values. Only Image3DShaderResult carries these bytes; any other result type raises
     * IllegalArgumentException.
     */
    private void updateImage() {
        if (this.texture != null && this.vtkArrayTexture != null) {
            final IImage3DResult result = this.getState().getAlgoResult();

            if (!(result instanceof Image3DShaderResult)) {
                throw new IllegalArgumentException();
            }

            final byte[] values = ((Image3DShaderResult) result).getData();

            VtkArrays.copyUnsignedByteArray(values, this.vtkArrayTexture);
            this.vtkArrayTexture.DataChanged();

            this.texture.Modified();
        }
    }

    /**
     * Returns the actor's bounds, or null before the actor is built.
     */
    protected double[] getBoundsIntern() {
        if (this.actor != null) {
            return this.actor.GetBounds();
        }
        else {
            return null;
        }
    }

    /**
     * A change of cutting state only adds the actor to the assembly or removes it.
     */
    protected void updateCut() {
        this.fillAssembly();
    }

}

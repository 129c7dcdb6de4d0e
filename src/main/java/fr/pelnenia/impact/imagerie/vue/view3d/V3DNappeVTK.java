/*
 * Renders a surface from an image 3D algorithm result in VTK and keeps it in step with state
 * changes. The result's geometry fills a polydata with points, optional scalars, texture
 * coordinates, lines and polygons. Its short buffer fills a texture image, which an optional
 * lookup table colors. buildPropIntern creates the texture, polydata, mapper and actor, fills
 * them, then wraps the actor in an assembly placed by the result's translated frame combined with
 * the state's frame. updatePropIntern compares the old and new states and redoes only the parts
 * that changed.
 */
package fr.pelnenia.impact.imagerie.vue.view3d;

import fr.pelnenia.impact.imagerie.algo.bscan.IImage3DResult;
import fr.pelnenia.impact.imagerie.algo.bscan.Image3DResult;
import fr.pelnenia.math.geom2d.Point2DImm;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.myvtk.VtkArrays;
import fr.pelnenia.myvtk.vtkLookupTableWithTransparentValue;
import fr.pelnenia.v3d.base.nappe.Geometry3D;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.objects.vtk.VTKUtil;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.util.V3DColorRGBA;
import fr.pelnenia.v3d.util.V3DColorTable;

import vtk.vtkActor;
import vtk.vtkAssembly;
import vtk.vtkCellArray;
import vtk.vtkDoubleArray;
import vtk.vtkImageData;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;
import vtk.vtkTexture;
import vtk.vtkUnsignedShortArray;

/**
 * Classe implementant l'objet VTK d'une nappe a partir d'un resultat d'image 3D.
 */
class V3DNappeVTK extends AV3DObjectVTK3D<V3DNappeState, V3DStandardProperties> {

    /**
     * Ambient coefficient given to the actor's property when the prop is built, so the textured
     * surface stays lit on faces turned away from lights.
     */
    private static final double AMBIENT_DEFAUT = 0.7;

    /**
     * Renders polyData through a mapper, with the texture applied; it is the only part the
     * assembly can hold.
     */
    private vtkActor actor;
    private vtkPolyData polyData;
    private vtkTexture texture;
    /**
     * Null unless the state's color table uses a transparent value; updateImage and updateColors
     * only attach colors when it is set.
     */
    private vtkLookupTableWithTransparentValue lookupTable;

    /**
     * Holds the texture buffer with one point per buffer cell, bufferWidth by bufferHeight by 1.
     */
    private vtkImageData imageData;
    private vtkUnsignedShortArray vtkArrayTexture;

    /**
     * Returned prop; its user matrix carries the placement, and it is empty while the view is
     * cutting.
     */
    private vtkAssembly assembly;

    /**
     * Constructeur de l'objet VTK base sur la liste de points, le repere visuel 3D et le resultat.
     *
     * @param aState l'etat de l'objet 3D.
     */
    public V3DNappeVTK(final V3DNappeState aState) {
        super(aState, new V3DStandardProperties());
    }

    public V3DNappeVTK(final V3DNappeState aState, final V3DStandardProperties aProperties) {
        super(aState, aProperties);
    }

    // =========================================================================
    // ====================G E S T I O N P R O P===============================
    // =========================================================================
    @Override
    protected vtkProp3D buildPropIntern() {
        // The texture must exist before newVtkArrayTexture, which sets its input.
        texture = VTKUtil.createTexture();
        texture.InterpolateOn();
        polyData = new vtkPolyData();

        vtkPolyDataMapper mapper = new vtkPolyDataMapper();
        mapper.SetInputData(polyData);
        mapper.SetColorModeToDefault();
        // Coloring uses per-point scalars, which updateGeometry fills from the geometry when it
        // has any.
        mapper.SetScalarModeToUsePointData();

        actor = new vtkActor();
        actor.SetMapper(mapper);
        actor.SetTexture(texture);

        actor.GetProperty().SetAmbient(AMBIENT_DEFAUT);
        // Order matters: the lookup table is rebuilt before updateImage and updateColors, which
        // read it, and newVtkArrayTexture creates the array that updateImage writes to.
        updateGeometry();
        newVtkArrayTexture();
        updateTypeLookupTable();
        updateImage();
        updateColors();
        updateOpacityIntern();

        assembly = new vtkAssembly();

        // fillAssembly and updateMatrix return early while assembly is null, so they can only run
        // once it exists.
        fillAssembly();
        updateMatrix();

        return assembly;
    }

    private void fillAssembly() {
        if (assembly == null) {
            return;
        }

        // Parts are cleared first so that repeated calls never add the actor twice; while cutting,
        // the assembly stays empty and the surface is hidden.
        assembly.GetParts().RemoveAllItems();
        if (!getContextValues().isCutting()) {
            assembly.AddPart(actor);
        }
        assembly.Modified();
    }

    /**
     * Mise a jour de l'objet VTK en fonction des differences entre l'ancien et le nouvel etat.
     *
     * @param oldState oldState.
     * @param newState newState.
     */
    @Override
    protected void updatePropIntern(final V3DNappeState oldState, final V3DNappeState newState) {
        // With no previous state, every part is rebuilt except the matrix and opacity.
        if (oldState == null) {
            updateGeometry();
            newVtkArrayTexture();
            updateTypeLookupTable();
            updateImage();
            updateColors();
            return;
        }

        // Set when a geometry, translated-frame or data change is handled; while it stays false, a
        // dimension change alone triggers updateTextureCoords.
        boolean textureCoordsUpdated = false;
        final IImage3DResult oldResult = oldState.getAlgoResult();
        final IImage3DResult newResult = newState.getAlgoResult();

        if (!oldResult.getGeometry3D().equals(newResult.getGeometry3D())) {
            updateGeometry();
            textureCoordsUpdated = true;
        }

        // Both the result's translated frame and the state's own frame feed the assembly matrix,
        // so a change in either recomputes it.
        if (!oldResult.getTranslatedRepere3D().equals(newResult.getTranslatedRepere3D())) {
            updateMatrix();
            textureCoordsUpdated = true;
        } else if (!oldState.getRepere().equals(newState.getRepere())) {
            updateMatrix();
        }

        // Only the transparent-value part of the color tables is compared here; two null tables
        // count as equal.
        final boolean equalsTypeColorTable = (oldState.getColorTable() == null) ? (newState.getColorTable() == null) : oldState.getColorTable()
                .equalsTransparentValue(newState.getColorTable());

        if (!equalsTypeColorTable) {
            updateTypeLookupTable();
        }

        // The VTK array is recreated only when the buffer size changes; otherwise the existing
        // array is overwritten in place.
        if (!newResult.getData().equals(oldResult.getData())) {
            // Changement de la taille du buffer : recreation du tableau vtk.
            if (newResult.getBufferWidth() != oldResult.getBufferWidth() || newResult.getBufferHeight() != oldResult.getBufferHeight()) {
                newVtkArrayTexture();
            }
            updateImage();
            textureCoordsUpdated = true;
        }

        // Compares both the image size and the buffer size between the two results.
        final boolean equalsDimensions = newResult.getImageWidth() == oldResult.getImageWidth() && newResult.getImageHeight() == oldResult
                .getImageHeight() && newResult.getBufferWidth() == oldResult.getBufferWidth() && newResult.getBufferHeight() == oldResult
                        .getBufferHeight();

        if (!textureCoordsUpdated && !equalsDimensions) {
            updateTextureCoords();
        }

        // A full comparison, separate from the transparent-value check above: any change in colors
        // refills the lookup table.
        final boolean equalsColorTable = (oldState.getColorTable() == null) ? (newState.getColorTable() == null) : oldState.getColorTable()
                .equals(newState.getColorTable());

        if (!equalsColorTable) {
            updateColors();
        }
    }

    // =========================================================================
    // M E T H O D E S========================================================
    // =========================================================================
    protected void updateOpacityIntern() {
        // Does nothing before the actor is built.
        if (actor != null) {
            actor.GetProperty().SetOpacity(getOpacity());
        }
    }

    /**
     * Recuperation de la matrice du repere visuel a partir du repere visuel 3D et mise a jour de la matrice de l'assemblage VTK
     */
    private void updateMatrix() {
        if (assembly == null) {
            return;
        }
        // The result's frame is transformed by the state's frame, giving the placement written to
        // the assembly's user matrix.
        Repere3D repere = getState().getAlgoResult().getTranslatedRepere3D();
        repere = repere.transformer(Transformation3D.repere(getState().getRepere()));
        VTKUtil.setUserMatrixFromRepere3D(assembly, repere);
    }

    /**
     * New Geometry3D.
     */
    private void updateGeometry() {
        if (polyData == null) {
            return;
        }

        final Geometry3D geometry = getState().getAlgoResult().getGeometry3D();

        // Points.
        final int nbPoints = geometry.getNumberOfPoints();
        final vtkPoints points = new vtkPoints();
        // Point index i is the index that the line and polygon cells, scalars and texture
        // coordinates all refer to.
        points.SetNumberOfPoints(nbPoints);

        for (int i = 0; i < nbPoints; i++) {
            final Point3D point = geometry.getPoint(i);
            points.SetPoint(i, point.getX(), point.getY(), point.getZ());
        }
        polyData.SetPoints(points);

        // Scalars.
        if (geometry.hasScalars()) {
            final vtkDoubleArray scalars = new vtkDoubleArray();
            scalars.SetNumberOfTuples(nbPoints);
            scalars.SetNumberOfComponents(1);
            for (int i = 0; i < nbPoints; i++) {
                scalars.SetTuple1(i, geometry.getScalar(i));
            }
            polyData.GetPointData().SetScalars(scalars);
        } else {
            // Removes scalars left by a previous geometry that had them.
            polyData.GetPointData().SetScalars(null);
        }

        // Texture coordinates are per point, so they are refreshed whenever the points are
        // replaced.
        updateTextureCoords();

        if (geometry.hasLines()) {
            // Lines.
            final int nbLines = geometry.getNumberOfLines();
            final vtkCellArray lines = new vtkCellArray();
            lines.Allocate(nbLines, 0);

            for (int i = 0; i < nbLines; i++) {
                final int lineNbPoints = geometry.getLineNumberOfPoint(i);
                // Each cell is its point count followed by that many point indices; for example, a
                // 3-point line is stored as 3, a, b, c.
                lines.InsertNextCell(lineNbPoints);
                for (int j = 0; j < lineNbPoints; j++) {
                    lines.InsertCellPoint(geometry.getLinePoint(i, j));
                }
            }
            polyData.SetLines(lines);
        } else {
            // Lines.
            polyData.SetLines(null);
        }

        if (geometry.hasPolys()) {
            // Polys.
            final int nbPolys = geometry.getNumberOfPolys();
            final vtkCellArray polys = new vtkCellArray();
            polys.Allocate(nbPolys, 0);

            for (int i = 0; i < nbPolys; i++) {
                final int polyNbPoints = geometry.getPolyNumberOfPoint(i);
                polys.InsertNextCell(polyNbPoints);
                for (int j = 0; j < polyNbPoints; j++) {
                    polys.InsertCellPoint(geometry.getPolyPoint(i, j));
                }
            }
            polyData.SetPolys(polys);
        } else {
            // Polys.
            polyData.SetPolys(null);
        }

        polyData.Modified();
        // Discards the polydata's random-access cell structure so that it is rebuilt from the new
        // lines and polygons on demand.
        polyData.DeleteCells();
    }

    private void updateTextureCoords() {
        final Geometry3D geometry = getState().getAlgoResult().getGeometry3D();

        if (geometry.hasTextureCoords()) {
            final int nbPoints = geometry.getNumberOfPoints();
            // Texture.
            final vtkDoubleArray textureCoords = new vtkDoubleArray();
            // The two components (u, v) are set before the tuple count so that the array allocates
            // 2 values per point.
            textureCoords.SetNumberOfComponents(2);
            textureCoords.SetNumberOfTuples(nbPoints);

            for (int i = 0; i < nbPoints; i++) {
                final Point2DImm coords = geometry.getTextureCoords(i);
                final double u = coords.getX();
                final double v = coords.getY();
                textureCoords.SetTuple2(i, u, v);
            }
            polyData.GetPointData().SetTCoords(textureCoords);
        } else {
            // Without texture coordinates from the geometry, any previous coordinates are removed.
            polyData.GetPointData().SetTCoords(null);
        }
    }

    /**
     * Yields null when there is no color table or it does not use a transparent value; otherwise
     * it yields a fresh table holding that value, whose colors are filled in later by
     * updateColors.
     */
    private void updateTypeLookupTable() {
        lookupTable = new vtkLookupTableWithTransparentValue();

        if (getState().getColorTable() == null || !getState().getColorTable().isUsingTransparentValue()) {
            lookupTable = null;
        } else {
            lookupTable = new vtkLookupTableWithTransparentValue();
            lookupTable.SetTransparentValue(getState().getColorTable().getTransparentValue());
        }
    }

    /**
     * Creation d'un tableau vtk pour les texture. Fait un reset des anciennes valeurs.
     */
    private void newVtkArrayTexture() {
        // Sized from the buffer, not the image: for example, a 512 by 256 buffer gives 131072
        // unsigned short values.
        final IImage3DResult algoResult = getState().getAlgoResult();
        final int dimXReal = algoResult.getBufferWidth();
        final int dimYReal = algoResult.getBufferHeight();

        imageData = new vtkImageData();
        // 5 = VTK_UNSIGNED_SHORT
        imageData.SetPointDataActiveScalarInfo(imageData.GetInformation(), 5, 1);
        imageData.SetDimensions(dimXReal, dimYReal, 1);

        vtkArrayTexture = new vtkUnsignedShortArray();

        vtkArrayTexture.SetNumberOfValues(dimXReal * dimYReal);
        imageData.GetPointData().SetScalars(vtkArrayTexture);

        // Points the existing texture at the new image, so it must run after buildPropIntern has
        // created the texture.
        texture.SetInputData(imageData);
    }

    private void updateImage() {
        // Returns early until both the texture and its array have been built.
        if (texture == null || vtkArrayTexture == null) {
            return;
        }

        final IImage3DResult result = getState().getAlgoResult();
        // Only Image3DResult exposes the short data; any other result type is rejected with
        // IllegalArgumentException.
        if (!(result instanceof Image3DResult)) {
            throw new IllegalArgumentException();
        }

        final short[] values = ((Image3DResult) result).getData();
        VtkArrays.copyUnsignedShortArray(values, vtkArrayTexture);
        // DataChanged and Modified mark the array and texture as changed so that VTK uses the new
        // values at the next render.
        vtkArrayTexture.DataChanged();
        texture.Modified();
        updateTextureCoords();
        // Re-attaches the lookup table when one exists, so the new image is colored with it.
        if (lookupTable != null) {
            texture.SetLookupTable(lookupTable);
        }
    }

    /**
     * Mise a jour des couleurs de la table de couleurs en fonction de l'objet {@code V3DColorTable} contenu dans l'etat.
     */
    private void updateColors() {
        final V3DColorTable colorTable = getState().getColorTable();
        // Colors are applied only when a transparent-value lookup table exists; a missing color
        // table then detaches the lookup table from the texture.
        if (lookupTable != null) {
            if (colorTable == null) {
                texture.SetLookupTable(null);
            } else {
                final int nbColors = colorTable.getNumberOfColors();
                lookupTable.SetNumberOfColors(nbColors);
                for (int i = 0; i < nbColors; i++) {
                    final V3DColorRGBA color = colorTable.getColor(i);
                    lookupTable.SetTableValue(i, color.getR(), color.getG(), color.getB(), color.getA());
                }
                // Maps values 0 to 32767 across the colors: with 256 colors, each color covers
                // about 128 consecutive values.
                lookupTable.SetTableRange(0, Short.MAX_VALUE);
                texture.SetLookupTable(lookupTable);
                texture.Modified();
            }
        }
    }

    /**
     * Null until the actor has been built.
     */
    protected double[] getBoundsIntern() {
        if (actor != null) {
            return actor.GetBounds();
        }
        return null;
    }

    /**
     * Re-applies the cutting rule by rebuilding the assembly's parts.
     */
    protected void updateCut() {
        fillAssembly();
    }
}

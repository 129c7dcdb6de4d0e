/*
 * Renders a scan as a VTK actor whose surface comes from the state's geometry and is textured with
 * the scan's byte image. Geometry points, polygons and texture coordinates fill polyData, the data
 * width and height size an image whose scalars are dataArray feeding texture, and the color table
 * becomes a lookup table applied to a gradient image in textureDegrade. The state's repere becomes
 * the actor's user matrix. buildPropIntern creates the pipeline and runs every update once, then
 * updatePropIntern reruns only the updates whose part of the state changed. The context view type
 * decides whether the mapper draws polyData directly or its cut by a plane.
 */
package fr.pelnenia.impact.v3d.vtk;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.v3d.states.V3DScanState;
import fr.pelnenia.math.geom2d.Point2DImm;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.myvtk.VtkArrays;
import fr.pelnenia.v3d.base.nappe.Geometry3D;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.objects.vtk.VTKUtil;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.util.V3DColorRGBA;
import fr.pelnenia.v3d.util.V3DColorTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

import vtk.vtkActor;
import vtk.vtkCellArray;
import vtk.vtkCutter;
import vtk.vtkDoubleArray;
import vtk.vtkImageData;
import vtk.vtkLookupTable;
import vtk.vtkPlane;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;
import vtk.vtkProperty;
import vtk.vtkTexture;
import vtk.vtkUnsignedCharArray;

/**
 * Wrapper de vtk, permettant d'afficher l'image d'un scan.
 * 
 */
public class V3DScanVTK extends AV3DObjectVTK3D<V3DScanState, V3DStandardProperties>
{
    /**
     * Ambient coefficient set once on the actor's property in buildPropIntern; nothing here
     * changes it afterwards.
     */
    private static final double AMBIENT_DEFAUT = 0.7;

    /**
     * Material description read once at class load from material.xml in the configuration folder,
     * with its shader file name placeholders replaced by absolute paths.
     */
    private static final String MaterialXML;
    
    static {
        try {
            File xmlFile = new File(GekkoUtil.getApplication().getAppProperties().getConfigurationFolder(), "material.xml");
            String xmlFileAsString = "";
            FileReader fileReader = new FileReader(xmlFile);
            BufferedReader reader = new BufferedReader(fileReader);
            // Lines are appended without separators, so the resulting string has no line breaks.
            StringBuffer strBuf = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                strBuf.append(line);
            }
            xmlFileAsString = strBuf.toString();
            fileReader.close();
            reader.close();
            
            File framentShaderFile = new File(GekkoUtil.getApplication().getAppProperties().getConfigurationFolder(), "fragmentshader.glsl");
            File vertexShaderFile = new File(GekkoUtil.getApplication().getAppProperties().getConfigurationFolder(), "vertexshader.glsl");
            // replaceOnce replaces only the first occurrence of each placeholder name; any later
            // occurrence is left as is.
            xmlFileAsString = StringUtils.replaceOnce(xmlFileAsString, "fragmentFileName", framentShaderFile.getAbsolutePath());
            MaterialXML = StringUtils.replaceOnce(xmlFileAsString, "vertexFileName", vertexShaderFile.getAbsolutePath());
        } catch(IOException e) {
            // Rethrowing as a RuntimeException makes the static initializer fail, so the class
            // cannot be loaded when material.xml cannot be read.
            throw new RuntimeException(e);
        }
    }
    
    private vtkPolyData polyData;
    private vtkCutter cutter;
    private vtkPolyDataMapper mapper;
    private vtkActor actor;

    /**
     * One unsigned char per image pixel; created once and reused, resized by updateImage and
     * refilled by updateImageData.
     */
    private vtkUnsignedCharArray dataArray;
    /**
     * Texture of the scan image itself, interpolated between pixels and not repeated outside its
     * coordinate range.
     */
    private vtkTexture texture;
    /**
     * Texture of the color gradient built in updateColors, sampled without interpolation so
     * neighbouring lookup table colors are not blended.
     */
    private vtkTexture textureDegrade;

    public V3DScanVTK(IV3DStateNode<V3DScanState> stateNode, V3DStandardProperties properties)
    {
        super(stateNode, properties);
    }

    @Override
    protected vtkProp3D buildPropIntern()
    {
        polyData = new vtkPolyData();
        cutter = new vtkCutter();
        // The cutter always reads polyData, so geometry rebuilt later by updateGeometry is also
        // what gets cut.
        cutter.SetInputData(polyData);

        mapper = new vtkPolyDataMapper();
        mapper.SetColorModeToDefault();
        mapper.SetScalarModeToUsePointData();

        actor = new vtkActor();
        actor.SetMapper(mapper);

        actor.GetProperty().SetAmbient(AMBIENT_DEFAUT);

        dataArray = new vtkUnsignedCharArray();

        // textures
        texture = VTKUtil.createTexture();
        texture.InterpolateOn();
        texture.RepeatOff();

        textureDegrade = VTKUtil.createTexture();
        textureDegrade.InterpolateOff();
        textureDegrade.RepeatOff();

        vtkProperty prop = actor.GetProperty();
        prop.ShadingOn();
        // The sampler "tex" is bound to unit 0 and "texDeg" to unit 1; VTK 9 names the textures
        // set below after them. VTK 9 has no XML shader materials, so MaterialXML is not applied.
        prop.AddShaderVariable("tex", 0);
        prop.AddShaderVariable("texDeg", 1);
        prop.SetTexture("tex", texture);
        prop.SetTexture("texDeg", textureDegrade);

        // les containers recoivent l'etat courant
        updateGeometry();
        updateTextureCoord();
        updateCut();
        updateImage();
        updateImageData();
        updateColors();
        updateMatrix();

        return actor;
    }

    @Override
    protected void updatePropIntern(V3DScanState oldState, V3DScanState newState)
    {
        // A null old state leaves nothing to compare against, so every part is rebuilt as in
        // buildPropIntern.
        if (oldState == null) {
            updateGeometry();
            updateTextureCoord();
            updateCut();
            updateImage();
            updateImageData();
            updateColors();
            updateMatrix();
            return;
        }

        if (!oldState.getGeometry().equals(newState.getGeometry())) {
            updateGeometry();
            // Texture coordinates are redone with the geometry because their tuple count follows
            // the number of points.
            updateTextureCoord();
        }

        // Only a size change rebuilds the image structure; at the same size the existing image
        // data is kept and just refilled.
        if (oldState.getDataWidth() != newState.getDataWidth() || oldState.getDataHeight() != newState.getDataHeight()) {
            updateImage();
        }
        
        // Data arrays are compared by reference: a new array triggers a refill, while bytes
        // changed inside the same array are not picked up here.
        if (oldState.getData() != newState.getData()) {
            updateImageData();
        }

        if (!oldState.getColorTable().equals(newState.getColorTable())) {
            updateColors();
        }

        if (!oldState.getRepere().equals(newState.getRepere())) {
            updateMatrix();
        }
    }

    /**
     * Opacity comes from the properties, not the state, so it is not among the state comparisons
     * of updatePropIntern.
     */
    protected void updateOpacityIntern()
    {
        actor.GetProperty().SetOpacity(getProperties().getOpacity());
    }

    protected void updateCut()
    {
        // Called before buildPropIntern has created the pipeline, the method does nothing.
        if (mapper == null || cutter == null || polyData == null) {
            return;
        }

        // Standard views show the whole surface; Section and Cao2DEditor views show only its
        // intersection with the plane through the cutting frame's origin with its Dz axis as
        // normal. Any other view type leaves the mapper input unchanged.
        switch (getContextValues().getViewType()) {
            case Standard:
                mapper.SetInputData(polyData);
                break;
            case Section:
            case Cao2DEditor:
                // on coupe la geomertie selon le plan de coupe
                vtkPlane cuttingPlane = new vtkPlane();
                cuttingPlane.SetOrigin(getContextValues().getCuttingFrame().getOrigine().toArray());
                cuttingPlane.SetNormal(getContextValues().getCuttingFrame().getDz().toArray());
                cutter.SetCutFunction(cuttingPlane);
                mapper.SetInputConnection(cutter.GetOutputPort());
                break;
            default:
                break;
        }
    }

    /**
     * Construction de la geométrie pour vtk.
     */
    private void updateGeometry()
    {
        Geometry3D geometry = getState().getGeometry();
        
        // With no geometry the previous points and polygons stay in polyData.
        if (geometry == null) {
            return;
        }

        int nbPoints = geometry.getNumberOfPoints();

        // points
        vtkPoints points = new vtkPoints();
        // Point i of polyData is point i of the geometry, which the polygon indices and the
        // texture coordinates rely on.
        points.SetNumberOfPoints(nbPoints);

        for (int i = 0; i < nbPoints; i++) {
            Point3D point = geometry.getPoint(i);
            points.SetPoint(i, point.getX(), point.getY(), point.getZ());
        }
        polyData.SetPoints(points);

        // poly
        if (geometry.hasPolys()) {
            // cellules = poly ici
            int nbPolys = geometry.getNumberOfPolys();
            vtkCellArray polys = new vtkCellArray();
            polys.Allocate(nbPolys, 0);
            for (int polyIndex = 0; polyIndex < nbPolys; polyIndex++) {
                int polyNbPoints = geometry.getPolyNumberOfPoint(polyIndex);
                // Each cell is written as its point count followed by that many point indices, for
                // example 3 then 4, 5, 6 for a triangle.
                polys.InsertNextCell(polyNbPoints);
                for (int j = 0; j < polyNbPoints; j++) {
                    polys.InsertCellPoint(geometry.getPolyPoint(polyIndex, j));
                }
            }
            polyData.SetPolys(polys);
        }
        else {
            // Clearing the polygons keeps those of a previous geometry from remaining on the new
            // points.
            polyData.SetPolys(null);
        }
    }

    /**
     * Construction des coordonnées de texture pour vtk
     */
    private void updateTextureCoord()
    {
        if (polyData == null) {
            return;
        }

        Geometry3D geometry = getState().getGeometry();

        if (geometry.hasTextureCoords()) {
            int nbPoints = geometry.getNumberOfPoints();
            vtkDoubleArray textureCoords = new vtkDoubleArray();
            textureCoords.SetNumberOfComponents(2);
            // One (u, v) pair per geometry point, in the same order as the points.
            textureCoords.SetNumberOfTuples(nbPoints);
            for (int i = 0; i < nbPoints; i++) {
                Point2DImm coords = geometry.getTextureCoords(i);
                double u = coords.getX();
                double v = coords.getY();
                textureCoords.SetTuple2(i, u, v);
            }
            polyData.GetPointData().SetTCoords(textureCoords);
        }
        else {
            // Without texture coordinates any previous ones are removed from the point data.
            polyData.GetPointData().SetTCoords(null);
        }
    }

    /**
     * Création de la structure de l'image.
     */
    private void updateImage()
    {
        int dataWidth = getState().getDataWidth();
        int dataHeight = getState().getDataHeight();

        // image data
        vtkImageData imageData = new vtkImageData();
        // scalaires de type unsigned char (3), une composante
        imageData.SetPointDataActiveScalarInfo(imageData.GetInformation(), 3, 1);
        imageData.SetDimensions(dataWidth, dataHeight, 1);
        // One value per pixel: a 512 by 256 scan gives 131072 values.
        dataArray.SetNumberOfValues(dataWidth * dataHeight);
        imageData.GetPointData().SetScalars(dataArray);

        // The new image data replaces the texture's previous input; its pixels are those of
        // dataArray, which updateImageData fills.
        texture.SetInputData(imageData);
    }

    /**
     * Mise à jour des données de l'image.
     */
    private void updateImageData()
    {
        byte[] data = getState().getData();
        if (data == null) {
            return;
        }
        VtkArrays.copyUnsignedByteArray(data, dataArray);
        // Marking the array and the texture as changed lets VTK pick up the new pixels on the next
        // render.
        dataArray.DataChanged();
        texture.Modified();
    }

    /**
     * Mise à jour la table de couleur associée à l'image.
     */
    private void updateColors()
    {
        V3DColorTable colorTable = getState().getColorTable();
        if (colorTable == null) {
            // Without a color table the gradient texture keeps its previous image but loses its
            // lookup table.
            textureDegrade.SetLookupTable(null);
        }
        else {
            // lookup table
            int nbColors = colorTable.getNumberOfColors();
            vtkLookupTable lookupTable = new vtkLookupTable();
            lookupTable.SetNumberOfColors(nbColors);

            for (int i = 0; i < nbColors; i++) {
                V3DColorRGBA color = colorTable.getColor(i);
                lookupTable.SetTableValue(i, color.getR(), color.getG(), color.getB(), color.getA());
            }

            // image data contenant les couleurs qui degradent de 0 a 1 (et non les couleurs de la lut)
            vtkImageData lut = new vtkImageData();
            lut.SetDimensions(nbColors, 1, 1);

            vtkDoubleArray scalars = new vtkDoubleArray();
            scalars.SetNumberOfValues(nbColors);

            for (int i = 0; i < nbColors; i++) {
                // Scalars spread evenly over [0, 1]: with 5 colors they are 0, 0.25, 0.5, 0.75 and
                // 1, so each gradient pixel falls on one table entry.
                scalars.SetValue(i, (double) i / (nbColors - 1));
            }

            // scalaires de type double (11), une composante
            lut.SetPointDataActiveScalarInfo(lut.GetInformation(), 11, 1);
            lut.GetPointData().SetScalars(scalars);
            lut.Modified();

            textureDegrade.SetInputData(lut);

            // assigne la range de valeur qui sera donnée a la image data texture
            // si les valeurs seraient sup a 1, la texture prendrait la derniere couleur de la lut
            lookupTable.SetTableRange(0, 1);
            textureDegrade.SetLookupTable(lookupTable);
            textureDegrade.Modified();
        }
    }

    /**
     * Mise à jour de la matrice associée à l'acteur.
     */
    private void updateMatrix()
    {
        Repere3D repere = getState().getRepere();
        // Placing the scan through the actor's user matrix moves it without rewriting the point
        // coordinates.
        VTKUtil.setUserMatrixFromRepere3D(actor, repere);
    }
}

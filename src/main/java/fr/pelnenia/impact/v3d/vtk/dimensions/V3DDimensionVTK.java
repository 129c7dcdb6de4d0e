/*
 * Draws a linear dimension in a VTK scene. It has two dashed extension lines from the measured
 * points to copies moved along the state's shift vector, an arrow line between those copies with a
 * triangular head at each end, and a text label drawn with Java2D into an image actor. The VTK
 * objects are created once in allocate, wired into one assembly by build, and after that only
 * changed in place. updateShiftDirection and updatePoints read the state and place the geometry,
 * updateLabel redraws the text, and updateMatrix sizes and turns the heads and label to fit the
 * camera. State changes arrive through updatePropIntern and renderer changes through
 * contextSourceChanged, and both reach updateMatrix. The flags point1Ispoint2 and
 * dimensionIsInCameraDirection are shared by updateLabel and updateMatrix to decide when all six
 * actors are hidden.
 */
package fr.pelnenia.impact.v3d.vtk.dimensions;

import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.LocalizationResourceManager;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.v3d.states.dimension.V3DDimensionState;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.base.objects.EContextSource;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.objects.vtk.VTKUtil;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.data.camera.CameraModel;
import fr.pelnenia.v3d.data.renderer.RendererModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.HashMap;

import vtk.vtkActor;
import vtk.vtkAssembly;
import vtk.vtkCellArray;
import vtk.vtkImageActor;
import vtk.vtkImageData;
import vtk.vtkLineSource;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;
import vtk.vtkUnsignedCharArray;

public class V3DDimensionVTK extends AV3DObjectVTK3D<V3DDimensionState, V3DStandardProperties> {

    /**
     * Axis-aligned box as xmin, xmax, ymin, ymax, zmin, zmax, refilled by updateShiftedPoints and
     * returned as is by getBoundsIntern.
     */
    private double[] bounds;

    private vtkAssembly assembly;

    /**
     * Set when an empty label's two points are closer than 0.0001. While it is set, updateMatrix
     * does nothing, so the actors stay hidden.
     */
    private boolean point1Ispoint2 = false;

    /**
     * Set by updateMatrix when the measured segment is nearly parallel to the view direction. It
     * stops updateLabel from turning the actors back on.
     */
    private boolean dimensionIsInCameraDirection = false;

    /**
     * Pixel size of the last label image, rounded up; -1 until text is first drawn. updateMatrix
     * uses it to center the label and to size its offsets.
     */
    private double txtWidth = -1d;

    private double txtHeight = -1d;

    private vtkImageActor textImgActor;

    /**
     * Holds the label pixels as RGBA scalars. Its dimensions follow txtWidth and txtHeight.
     */
    private vtkImageData imageData;

    private Point3D point1;

    private Point3D point2;

    /**
     * The state's shift vector after normalizing; its original length is kept in shiftValue.
     */
    private Vecteur3D shiftDirection;

    /**
     * Cross product of shiftDirection and the measured direction, so it is perpendicular to the
     * segment. It is the other direction in which the arrow heads can spread.
     */
    private Vecteur3D arrowHeadNormal;

    private double shiftValue;

    private vtkPoints arrowHeadPoints1;
    private vtkPoints arrowHeadPoints2;

    private vtkCellArray arrowHeadCell1;
    private vtkCellArray arrowHeadCell2;

    private vtkLineSource arrowBodySrc;
    private vtkLineSource stippleLineSrc1;
    private vtkLineSource stippleLineSrc2;

    private vtkPolyData arrowHeadPoly1;
    private vtkPolyData arrowHeadPoly2;

    private vtkPolyDataMapper arrowBodyMapper;
    private vtkPolyDataMapper arrowHeadMapper1;
    private vtkPolyDataMapper arrowHeadMapper2;
    private vtkPolyDataMapper stippleLineMapper1;
    private vtkPolyDataMapper stippleLineMapper2;

    private vtkActor arrowBodyActor;
    private vtkActor stippleLineActor1;
    private vtkActor stippleLineActor2;
    private vtkActor arrowHeadActor1;
    private vtkActor arrowHeadActor2;

    private BufferedImage img;

    /**
     * Allocates the VTK objects first, because every build and update method only changes them. It
     * then listens to renderer changes so that contextSourceChanged can refit the dimension to the
     * camera.
     */
    public V3DDimensionVTK(IV3DStateNode<V3DDimensionState> stateNode, V3DStandardProperties properties) {
        super(stateNode, properties);
        allocate();
        listenToContextSource(EContextSource.Renderer, false);
    }

    public V3DDimensionVTK(IV3DStateNode<V3DDimensionState> stateNode) {
        super(stateNode, new V3DStandardProperties());
        allocate();
        listenToContextSource(EContextSource.Renderer, false);
    }

    @Override
    protected vtkProp3D buildPropIntern() {
        updateShiftDirection();
        updateLabel();
        build();
        updateMatrix();
        return assembly;
    }

    @Override
    protected void updatePropIntern(V3DDimensionState oldState, V3DDimensionState newState) {
        // The shift direction is compared by reference, so a new but equal vector goes through
        // updateShiftDirection, which also re-reads both points. Only when it is the same object
        // are the points compared with equals.
        if(oldState != null && oldState.getShiftDirection() == newState.getShiftDirection())  {
            if(oldState == null || !oldState.getPoint1().equals(newState.getPoint1()) || !oldState.getPoint2().equals(newState.getPoint2())) {
                updatePoints();
            }
        } else {
            updateShiftDirection();
        }
        // Labels are compared by reference, so an equal but distinct string still triggers a
        // rebuild. An empty label is also rebuilt from updatePoints, since it shows the
        // measured distance.
        if(oldState == null || oldState.getLabel() != newState.getLabel()) {
            updateLabel();
            // The new text size and the reset point1Ispoint2 flag are taken into the matrix and
            // visibility.
            updateMatrix();
        }
    }

    @Override
    protected void contextSourceChanged(EContextSource source) {
        // shiftDirection is null until the state supplies one, and updateMatrix dereferences it,
        // so renderer events that arrive earlier are ignored.
        if(getContext() != null && getState() != null && shiftDirection != null) {
            updateMatrix();
        }
    }

    /**
     * Hints applied to every label drawing in textToImage.
     */
    public static final HashMap<RenderingHints.Key, Object> RenderingProperties = new HashMap<>();
    static {
        RenderingProperties.put(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        RenderingProperties.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        RenderingProperties.put(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        RenderingProperties.put(RenderingHints.KEY_ALPHA_INTERPOLATION,RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
    }

    /**
     * Measures the string in a render context with antialiasing and fractional metrics enabled,
     * the same as the drawing hints. As side effects it stores the rounded-up width and height in
     * txtWidth and txtHeight and resizes imageData to match, before updateLabel attaches the
     * scalars.
     */
    private BufferedImage textToImage(String Text, Font f) {
        FontRenderContext frc = new FontRenderContext(null, true, true);
        LineMetrics lm = f.getLineMetrics(Text, frc);
        Rectangle2D r2d = f.getStringBounds(Text, frc);
        txtWidth = Math.ceil(r2d.getWidth());
        txtHeight = Math.ceil(r2d.getHeight());
        BufferedImage img = new BufferedImage((int) txtWidth, (int) txtHeight, BufferedImage.TYPE_4BYTE_ABGR);
        imageData.SetDimensions((int) txtWidth, (int) txtHeight, 1);
        Graphics2D g2d = img.createGraphics();
        g2d.setRenderingHints(RenderingProperties);
        g2d.setBackground(new Color(255, 255, 255, 0));
        // Clearing to a fully transparent background leaves only the glyphs opaque.
        g2d.clearRect(0, 0, img.getWidth(), img.getHeight());
        g2d.setColor(new Color(0, 0, 0, 255));
        g2d.setFont(f);
        // The baseline is placed at the ascent, so the tops of the glyphs start at row 0.
        g2d.drawString(Text, 0f, lm.getAscent());
        g2d.dispose();
        return img;
    }

    /**
     * Builds the label text and loads it into imageData. An empty state label is replaced by the
     * measured distance, so point1 and point2 must already be set.
     */
    private void updateLabel() 
    {
        Font font = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(ICVFontBundle.EnumFontStyleProperty.Regular, 13);
        // The bundle only supplies the typeface. Deriving it at 64 points gives a large raster,
        // which updateMatrix scales to 0.6*scaleFactor world units per pixel.
        font = font.deriveFont(64f);
        String label = getState().getLabel();
        boolean labelVide = label.isEmpty();
        point1Ispoint2 = false;
        if(labelVide) {
            double distance = point1.distance(point2);
            // With coincident points there is nothing to measure: the dimension is hidden and the
            // old image is kept.
            if(distance < 0.0001d) {
                point1Ispoint2 = true;
                this.VisibilityOff();
                return;
            } else {
                point1Ispoint2 = false;
                if(!dimensionIsInCameraDirection) {
                    this.VisibilityOn();
                }
                // The number format follows the default locale, so the separators vary. For
                // example, 100 mm in inches is 100*0.0393701 = 3.93701, shown as "3.937 in", and
                // 10.256 mm is shown as "10.26 mm".
                NumberFormat nf = NumberFormat.getNumberInstance();
                nf.setRoundingMode(RoundingMode.HALF_UP);
                if(getState().getDistanceUnit() == EnumUnit.INCH) {
                    nf.setMaximumFractionDigits(3);
                    label = nf.format(distance*0.0393701d)+" in";
                } else {
                    nf.setMaximumFractionDigits(2);
                    label = nf.format(distance)+" mm";
                }
            }
        }
        img = textToImage(label, font);
        DataBuffer currentDB = img.getRaster().getDataBuffer();
        byte[] data = ((DataBufferByte) currentDB).getData();
        // A TYPE_4BYTE_ABGR raster stores each pixel as A, B, G, R. Reversing each 4-byte group
        // gives R, G, B, A, the order of VTK four-component scalars. For example, opaque black
        // (255, 0, 0, 0) becomes (0, 0, 0, 255).
        for (int i = 0; i < data.length; i += 4) {
            byte tempData_i0 = data[i];
            byte tempData_i1 = data[i + 1];
            data[i + 0] = data[i + 3];
            data[i + 1] = data[i + 2];
            data[i + 2] = tempData_i1;
            data[i + 3] = tempData_i0;
        }
        // One tuple per pixel: the byte count divided by four gives width*height tuples, which
        // matches the dimensions set in textToImage.
        vtkUnsignedCharArray dataArray = new vtkUnsignedCharArray();
        dataArray.SetJavaArray(data);
        dataArray.SetNumberOfComponents(4);
        dataArray.SetNumberOfTuples(dataArray.GetSize() / 4);
        imageData.GetPointData().SetScalars(dataArray);
    }

    /**
     * The midpoint of the measured points, moved along shiftDirection by the given distance.
     */
    public Point3D getLabelAnchor(double shiftValue) {
        return Point3D.milieu(point1, point2).add(shiftDirection.mult(shiftValue));
    }

    /**
     * Refits everything that depends on the camera. It hides the dimension when it is seen end-on,
     * derives a world-per-pixel scale, turns and places the label, and rebuilds the shifted points
     * and heads. It needs an installed context and shiftDirection.
     */
    public void updateMatrix() {
        IV3DViewContext context = this.getContext();
        RendererModel rendererModel = context.getRendererModelNode().getValue();
        CameraModel cam = rendererModel.getCamera();
        Vecteur3D camDir = cam.getCameraDirection().getVecteur();
        if(!point1Ispoint2) {
            //gestion de la visibilité de la cote par rapport à la direction de la caméra (paires de points dans la même direction que la caméra non visibles)
            Vecteur3D arrowBodyVector = new Vecteur3D(point1, point2);
            Vecteur3D arrowBodyDirection = arrowBodyVector.normalize();
            // The dimension is hidden when the absolute cosine between the measured direction and
            // the view direction is above 0.98480775, that is, when the segment points almost
            // straight at the viewer.
            if(Math.abs(arrowBodyDirection.dot(camDir)) > 0.98480775d) {
                dimensionIsInCameraDirection = true;
                VisibilityOff();
                return;
            } else {
                VisibilityOn();
                dimensionIsInCameraDirection = false;
            }
            arrowHeadNormal = shiftDirection.cross(arrowBodyDirection);
            // World units per screen pixel for the camera's parallel scale, with the shorter
            // viewport side raised to at least 400. For example, a parallel scale of 200 in an
            // 800x600 view gives 200/600 ≈ 0.333, while a 300x200 view uses 400 and gives 0.5.
            double scaleFactor = cam.getParallelScale()/(double)Math.max(400, Math.min(rendererModel.getWidth(), rendererModel.getHeight()));
            if(scaleFactor > 1000 || Double.isNaN(scaleFactor)) {
                scaleFactor = 5d;
            }
            Vecteur3D axeRotDir;
            // Rotation axis taking +Z onto the camera direction. It is the cross product of Z with
            // camDir. That product vanishes when camDir is exactly +Z or -Z, so a fixed axis
            // perpendicular to Z is used there.
            if(Math.abs(camDir.getZ()) != 1) {
                axeRotDir = new Vecteur3D(-camDir.getY(), camDir.getX(), 0);
            } else {
                axeRotDir = new Vecteur3D(0, -1, 0);
            }
            double angle = Math.acos(camDir.getZ());
            Transformation3D rotation = Transformation3D.rotation(axeRotDir, angle);
            // This is the image's Y axis after the first rotation. angleH spins the label around
            // the view axis by that axis's angle to viewUp plus a half turn. Its sign comes from
            // which side of viewUp the axis lies on, which ties the label's orientation to the
            // view-up vector.
            Vecteur3D textHorizontalDir = Vecteur3D.VY.transform(rotation);
            Vecteur3D viewUp = cam.getViewUp().getVecteur();
            double angleH = viewUp.angle(textHorizontalDir) + Math.PI;
            if(Math.signum(textHorizontalDir.cross(viewUp).dot(camDir)) < 0) {
                angleH *= -1.0d;
            }
            Transformation3D rotationHorizontale = Transformation3D.rotation(camDir, angleH);
            // The shift used on screen grows as the view zooms out, but never beyond three times
            // its stored length. For example, shiftValue 10 with scaleFactor 0.333 gives min(30,
            // 26.7) = 26.7, and with scaleFactor 5 it gives 30.
            double shiftValue = Math.min(3*this.shiftValue, this.shiftValue*scaleFactor*8d);
            Point3D anchor = getLabelAnchor(shiftValue);
            if(arrowBodyVector != null) {
                Vecteur3D viewRight = camDir.cross(viewUp);
                // wall2D is the segment projected onto the screen plane. wallAngle is its angle to
                // the screen horizontal, folded into 0..PI/2, so it is 0 for a horizontal segment
                // and PI/2 for a vertical one.
                Vecteur3D wall2D = viewRight.mult(viewRight.dot(arrowBodyVector)).add(viewUp.mult(viewUp.dot(arrowBodyVector)));
                double wallAngle = wall2D.angle(viewRight);
                if(wallAngle > (Math.PI/2d)) {
                    wallAngle = Math.PI-wallAngle;
                }
                double signe = wall2D.dot(viewUp) < 0 ? 1d : -1d;
                // The sign tests reduce to the signs of shiftDirection's right and up parts, since
                // signe cancels unless that part is zero. So both offsets push the label further
                // toward the side the dimension is shifted to. For example, wallAngle PI/2,
                // txtWidth 280 and scaleFactor 0.5 give 1.2*100*0.5 = 60 units along viewRight and
                // none along viewUp.
                double verticalSigne = viewRight.mult(signe).dot(shiftDirection) < 0 ? -signe : signe;
                double verticalScaledAngle = wallAngle/(Math.PI/2d)*(txtWidth/2.8d);
                double wallWidthOffset = 1.2d*verticalScaledAngle*scaleFactor*verticalSigne;
                anchor = anchor.add(viewRight.mult(wallWidthOffset));
                double horizontalSigne = viewUp.mult(signe).dot(shiftDirection) < 0 ? signe : -signe;
                double horizontalScaledAngle = (Math.PI/2d-wallAngle)/(Math.PI/2d)*(txtHeight/2.8d);
                double wallHeightOffset = -1.2d*horizontalScaledAngle*scaleFactor*horizontalSigne;
                anchor = anchor.add(viewUp.mult(wallHeightOffset));
            }
            // The matrices apply right to left. The image is centered on its origin, scaled by
            // 0.6*scaleFactor, turned from facing +Z to facing along camDir, spun around camDir,
            // then moved to the anchor.
            Vecteur3D shiftCenter = new Vecteur3D(-txtWidth/2d, -txtHeight/2d, 0d);
            Transformation3D scale = Transformation3D.scale(0.6d*scaleFactor);
            Transformation3D translation1 = Transformation3D.translation(shiftCenter);
            Transformation3D translation2 = Transformation3D.translation(new Vecteur3D(anchor.toArray()));
            Transformation3D txtTransform= translation2.mult(rotationHorizontale).mult(rotation).mult(scale).mult(translation1);
            // camDir2D is the view direction within the plane across the segment. When its
            // absolute dot product with arrowHeadNormal is below 0.707, the heads spread along
            // arrowHeadNormal instead of shiftDirection.
            Vecteur3D camDir2D = camDir.projectOn(shiftDirection).add(camDir.projectOn(arrowHeadNormal)).normalize();
            boolean flipArrowHead = Math.abs(arrowHeadNormal.dot(camDir2D))<0.707d;
            // Heads are built 3 units long and about 1 unit half-wide, then scaled by the actors.
            // arrowScale also decides in updateShiftedPoints whether the heads point outward.
            double arrowScale = 12d*scaleFactor;
            updateShiftedPoints(shiftValue, arrowScale, flipArrowHead);
            arrowHeadActor1.SetScale(arrowScale);
            arrowHeadActor2.SetScale(arrowScale);
            textImgActor.SetUserMatrix(VTKUtil.createMatrix(txtTransform));
        }
    }

    /**
     * Opacity and cut changes have no effect on a dimension.
     */
    @Override
    protected void updateOpacityIntern() { }    

    @Override
    protected void updateCut() { }

    /**
     * Creates every VTK object once. Later calls only reset points and cells in place, so the
     * connections made in build stay valid.
     */
    private void allocate() {
        bounds = new double[6];

        assembly = new vtkAssembly();
        imageData = new vtkImageData();
        textImgActor = new vtkImageActor();
        arrowHeadPoints1 = new vtkPoints();
        arrowHeadPoints2 = new vtkPoints();
        arrowHeadCell1 = new vtkCellArray();
        arrowHeadCell2 = new vtkCellArray();
        arrowBodySrc = new vtkLineSource();
        stippleLineSrc1 = new vtkLineSource();
        stippleLineSrc2 = new vtkLineSource();
        arrowHeadPoly1 = new vtkPolyData();
        arrowHeadPoly2 = new vtkPolyData();
        arrowBodyMapper = new vtkPolyDataMapper();
        arrowHeadMapper1 = new vtkPolyDataMapper();
        arrowHeadMapper2 = new vtkPolyDataMapper();
        stippleLineMapper1 = new vtkPolyDataMapper();
        stippleLineMapper2 = new vtkPolyDataMapper();
        arrowBodyActor = new vtkActor();
        arrowHeadActor1 = new vtkActor();
        arrowHeadActor2 = new vtkActor();
        stippleLineActor1 = new vtkActor();
        stippleLineActor2 = new vtkActor();
    }

    /**
     * Wires each source into its mapper and actor and adds all six actors to the assembly.
     * buildPropIntern calls it after the objects exist.
     */
    private void build() {
        //Text image
        textImgActor.GetMapper().SetInputData(imageData);
        assembly.AddPart(textImgActor);
        //Arrow body
        arrowBodyMapper.SetInputConnection(arrowBodySrc.GetOutputPort());
        arrowBodyActor.SetMapper(arrowBodyMapper);
        arrowBodyActor.GetProperty().SetColor(0d, 0d, 0d);
        //Arrow Head 1
        arrowHeadPoly1.SetPoints(arrowHeadPoints1);
        arrowHeadPoly1.SetPolys(arrowHeadCell1);
        arrowHeadMapper1.SetInputData(arrowHeadPoly1);
        arrowHeadActor1.SetMapper(arrowHeadMapper1);
        arrowHeadActor1.GetProperty().SetColor(0d, 0d, 0d);
        //Arrow Head 2
        arrowHeadPoly2.SetPoints(arrowHeadPoints2);
        arrowHeadPoly2.SetPolys(arrowHeadCell2);
        arrowHeadMapper2.SetInputData(arrowHeadPoly2);
        arrowHeadActor2.SetMapper(arrowHeadMapper2);
        arrowHeadActor2.GetProperty().SetColor(0d, 0d, 0d);
        //Stipple Line 1
        stippleLineMapper1.SetInputConnection(stippleLineSrc1.GetOutputPort());
        //Stipple Line 2
        stippleLineMapper2.SetInputConnection(stippleLineSrc2.GetOutputPort());
        //Stipple Line 1
        stippleLineActor1.SetMapper(stippleLineMapper1);
        //Stipple Line 2
        stippleLineActor2.SetMapper(stippleLineMapper2);
        //Stipple Line Properties 1
        stippleLineActor1.GetProperty().SetColor(0d, 0d, 0d);
        // Both extension lines share one dash pattern, repeat factor and width of 1.5, and every
        // part is black.
        stippleLineActor1.GetProperty().SetLineStipplePattern(61680);
        stippleLineActor1.GetProperty().SetLineStippleRepeatFactor(1);
        stippleLineActor1.GetProperty().SetPointSize(1);
        stippleLineActor1.GetProperty().SetLineWidth(1.5f);
        //Stipple Line Properties 2
        stippleLineActor2.GetProperty().SetColor(0d, 0d, 0d);
        stippleLineActor2.GetProperty().SetLineStipplePattern(61680);
        stippleLineActor2.GetProperty().SetLineStippleRepeatFactor(1);
        stippleLineActor2.GetProperty().SetPointSize(1);
        stippleLineActor2.GetProperty().SetLineWidth(1.5f);
        //Ajout au assembly
        assembly.AddPart(arrowBodyActor);
        assembly.AddPart(arrowHeadActor1);
        assembly.AddPart(arrowHeadActor2);
        assembly.AddPart(stippleLineActor1);
        assembly.AddPart(stippleLineActor2);
    }

    /**
     * Reads both points and places the geometry with zero arrow scale and no flip. updateMatrix
     * then redoes it with camera values unless the dimension is hidden. An empty label is redrawn
     * first because it shows the distance.
     */
    private void updatePoints() {
        point1 = getState().getPoint1();
        point2 = getState().getPoint2();
        updateShiftedPoints(shiftValue, 0d, false);
        if(getState().getLabel().isEmpty()) {
            updateLabel();
        }
        updateMatrix();
    }

    /**
     * The scaleFactor parameter is the arrow scale. If a fifth of it... For example, a 50-unit
     * segment gives arrowScaleMax 6; with arrowScale 12 that is smaller, so the 3-unit offset is
     * inverted and the heads point outward.
     */
    private void updateShiftedPoints(double shiftValue, double scaleFactor, boolean flipArrowHead) {
        Point3D shiftedPoint1 = point1.add(shiftDirection.mult(shiftValue));
        Point3D shiftedPoint2 = point2.add(shiftDirection.mult(shiftValue));
        Vecteur3D dirP1ToP2 = new Vecteur3D(point1,point2).normalize().mult(3d);
        double arrowScaleMax = new Vecteur3D(point1, point2).longueur()*0.12d;
        if(arrowScaleMax < scaleFactor) {
            dirP1ToP2 = dirP1ToP2.inv();
        }
        // The origins sit at the tips, so the actor scale set in updateMatrix enlarges each head
        // around its own tip.
        arrowHeadActor1.SetOrigin(shiftedPoint1.toArray());
        arrowHeadActor2.SetOrigin(shiftedPoint2.toArray());
        stippleLineSrc1.SetPoint1(point1.toArray());
        stippleLineSrc1.SetPoint2(shiftedPoint1.toArray());
        stippleLineSrc2.SetPoint1(point2.toArray());
        stippleLineSrc2.SetPoint2(shiftedPoint2.toArray());
        arrowBodySrc.SetPoint1(shiftedPoint1.toArray());
        arrowBodySrc.SetPoint2(shiftedPoint2.toArray());
        Vecteur3D baseArrowDirection = flipArrowHead ? arrowHeadNormal : shiftDirection;
        arrowHeadPoints1.SetNumberOfPoints(3);
        arrowHeadPoints1.SetPoint(0, shiftedPoint1.toArray());
        // Head 1 has its tip at shiftedPoint1 and its base corners one unit either side, 3 units
        // toward point2. Head 2 mirrors it, with the offset toward point1.
        arrowHeadPoints1.SetPoint(1, shiftedPoint1.add(baseArrowDirection.add(dirP1ToP2)).toArray());
        arrowHeadPoints1.SetPoint(2, shiftedPoint1.add(baseArrowDirection.inv().add(dirP1ToP2)).toArray());
        arrowHeadCell1.Reset();
        arrowHeadCell1.InsertNextCell(3);
        arrowHeadCell1.InsertCellPoint(0);
        arrowHeadCell1.InsertCellPoint(1);
        arrowHeadCell1.InsertCellPoint(2);
        arrowHeadPoints2.SetNumberOfPoints(3);
        arrowHeadPoints2.SetPoint(0, shiftedPoint2.toArray());
        arrowHeadPoints2.SetPoint(1, shiftedPoint2.add(baseArrowDirection.sub(dirP1ToP2)).toArray());
        arrowHeadPoints2.SetPoint(2, shiftedPoint2.add(baseArrowDirection.inv().sub(dirP1ToP2)).toArray());
        arrowHeadCell2.Reset();
        arrowHeadCell2.InsertNextCell(3);
        arrowHeadCell2.InsertCellPoint(0);
        arrowHeadCell2.InsertCellPoint(1);
        arrowHeadCell2.InsertCellPoint(2);
        // The x range is widened by txtWidth on both sides; y and z cover only the shifted
        // endpoints.
        bounds[0] = MathUtil.min(shiftedPoint1.getX()-txtWidth, shiftedPoint2.getX()-txtWidth);
        bounds[1] = MathUtil.max(shiftedPoint1.getX()+txtWidth, shiftedPoint2.getX()+txtWidth);
        bounds[2] = MathUtil.min(shiftedPoint1.getY(), shiftedPoint2.getY());
        bounds[3] = MathUtil.max(shiftedPoint1.getY(), shiftedPoint2.getY());
        bounds[4] = MathUtil.min(shiftedPoint1.getZ(), shiftedPoint2.getZ());
        bounds[5] = MathUtil.max(shiftedPoint1.getZ(), shiftedPoint2.getZ());
    }

    /**
     * Normalizes the state's shift vector, keeps its length in shiftValue, then re-reads the
     * points. For example, (0, 0, 20) gives shiftValue 20 and a direction of (0.0001, 0, 1), so
     * after the added X offset the stored direction is not exactly unit length.
     */
    private void updateShiftDirection() {
        shiftDirection = getState().getShiftDirection();
        if(shiftDirection != null) {
            shiftValue = shiftDirection.longueur();
            shiftDirection = shiftDirection.mult(1d/shiftValue);
            shiftDirection = shiftDirection.add(Vecteur3D.VX.mult(0.0001));
        }
        updatePoints();
    }

    @Override
    protected double[] getBoundsIntern() {
        return bounds;
    }

    /**
     * After the base install, it sets the context's environment-map texture flag to false.
     */
    @Override
    public void installe(IV3DViewContext context) { 
        super.installe(context);
        context.getEnvMapTextureAllowedNode().setValue(false);
    }

    /**
     * Switches the six actors one by one rather than the assembly. point1Ispoint2 and
     * dimensionIsInCameraDirection decide when this runs.
     */
    public void VisibilityOff() {
        stippleLineActor1.VisibilityOff();
        stippleLineActor2.VisibilityOff();
        textImgActor.VisibilityOff();
        arrowBodyActor.VisibilityOff();
        arrowHeadActor1.VisibilityOff();
        arrowHeadActor2.VisibilityOff();
    }

    public void VisibilityOn() {
        stippleLineActor1.VisibilityOn();
        stippleLineActor2.VisibilityOn();
        textImgActor.VisibilityOn();
        arrowBodyActor.VisibilityOn();
        arrowHeadActor1.VisibilityOn();
        arrowHeadActor2.VisibilityOn();
    }
}

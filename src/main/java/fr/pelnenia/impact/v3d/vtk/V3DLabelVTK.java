package fr.pelnenia.impact.v3d.vtk;

import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.LocalizationResourceManager;

import fr.pelnenia.impact.v3d.states.V3DLabelState;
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
import java.util.HashMap;

import vtk.vtkActor;
import vtk.vtkAssembly;
import vtk.vtkImageActor;
import vtk.vtkImageData;
import vtk.vtkLineSource;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;
import vtk.vtkUnsignedCharArray;

/**
 * Label VTK 3D
 */
public class V3DLabelVTK extends AV3DObjectVTK3D<V3DLabelState, V3DStandardProperties>
{
    /** Image actor */
    private vtkImageActor textImgActor;

    /**
     * Holds the label pixels; its dimensions are set from the measured text size before the
     * scalars are replaced.
     */
    private vtkImageData imageData;

    /** Stipple line source */
    private vtkLineSource stippleLineSrc;

    /** Stipple line mapper */
    private vtkPolyDataMapper stippleLineMapper;

    /** Stipple line actor */
    private vtkActor stippleLineActor;

    /** Assembly **/
    private vtkAssembly assembly;

    /** Label width */
    private double width = -1;
    /** Label height */
    private double height = -1;

    /**
     * Taken from the state only when the prop is built; when non-null the text is also pushed
     * sideways and vertically along the screen axes.
     */
    private Vecteur3D wallDirection;
    /**
     * Unit shift vector plus a 0.0001 X bias, so it is no longer exactly unit length; stays null
     * until updatePoints has run.
     */
    private Vecteur3D shiftDirection;
    /**
     * Length of the state's shift vector before normalisation, in world units.
     */
    private double shiftValue;

    public V3DLabelVTK(IV3DStateNode<V3DLabelState> _stateNode, V3DStandardProperties _properties)
    {
        super(_stateNode, _properties);
        // Allocation must precede buildPropIntern, which wires these VTK objects together without
        // creating them.
        allocate();
        listenToContextSource(EContextSource.Renderer, false);
    }

    /** Constructeur **/
    public V3DLabelVTK(IV3DStateNode<V3DLabelState> _stateNode)
    {
        super(_stateNode, new V3DStandardProperties());
        allocate();
        listenToContextSource(EContextSource.Renderer, false);
    }


    /** Construction **/
    @Override
    protected vtkProp3D buildPropIntern()
    {

        // Text actor
        textImgActor.SetInputData(imageData);
        assembly.AddPart(textImgActor);

        // Stipple line
        stippleLineMapper.SetInputConnection(stippleLineSrc.GetOutputPort());
        stippleLineActor.SetMapper(stippleLineMapper);
        stippleLineActor.GetProperty().SetColor(0d, 0d, 0d);
        // Pattern 0xF0F0 repeats four pixels drawn, four skipped.
        stippleLineActor.GetProperty().SetLineStipplePattern(0xF0F0); // 1111000011110000
        stippleLineActor.GetProperty().SetLineStippleRepeatFactor(1);
        stippleLineActor.GetProperty().SetPointSize(1);
        stippleLineActor.GetProperty().SetLineWidth((float) 1.5);
        assembly.AddPart(stippleLineActor);

        // Order matters: updateLabel sets width and height, and updatePoints sets shiftDirection;
        // updateMatrix reads both.
        updateLabel();
        updateWallDirection();
        updatePoints();
        updateMatrix();

        return assembly;
    }


    @Override
    protected void contextSourceChanged(EContextSource source)
    {      
        // Renderer events can arrive before the prop is built; without the shiftDirection check
        // updateMatrix would dereference null.
        if (getContext() != null && getState() != null && shiftDirection != null)
        {   
            updateMatrix();
        }
    }

    /**
     * Builds translate(anchor) * spin about the view axis * tilt to face the camera * scale *
     * recentre, so the image centre lands on the shifted anchor.
     */
    private void updateMatrix()
    {
        // Le point d'ancrage est au centre du label
        Vecteur3D shiftCenter = new Vecteur3D(-width / 2d, -height / 2d, 0d);

        // Get camera directions
        IV3DViewContext context = getContext();
        RendererModel rendererModel = context.getRendererModelNode().getValue();
        CameraModel cam = rendererModel.getCamera();
        Vecteur3D viewUp = cam.getViewUp().getVecteur();
        Vecteur3D camDir = cam.getCameraDirection().getVecteur();

        // Calculate the camera height in world coordinates
        double scaleFactor = cam.getParallelScale() / Math.max(400,Math.min(rendererModel.getWidth(), rendererModel.getHeight()));
        // A NaN or very large factor, e.g. from an unset viewport, falls back to a fixed 5.
        if (scaleFactor > 1000 || Double.isNaN(scaleFactor)) scaleFactor= 5;
        
        
        // Calculer la transformation pour le remettre à plat devant la caméra
        Vecteur3D axeRotDir;
        // When the camera looks exactly along +Z or -Z the cross-product axis is zero, so a fixed Y
        // axis is used instead.
        if (Math.abs(camDir.getZ()) != 1)
        {
            axeRotDir = new Vecteur3D(-camDir.getY(), camDir.getX(), 0);
        }
        else
        {
            axeRotDir = new Vecteur3D(0, -1, 0);
        }
        double angle = Math.acos(camDir.getZ());
        Transformation3D rotation = Transformation3D.rotation(axeRotDir, angle);

        // La direction verticale du texte doit être alignée avec celle de la caméra
        Vecteur3D textHorizontalDir = Vecteur3D.VY.transform(rotation);
        // The added PI turns the text by half a turn on top of the viewUp alignment; the sign test
        // below picks the rotation direction.
        double angleH = viewUp.angle(textHorizontalDir) + Math.PI;
        if (Math.signum(textHorizontalDir.cross(viewUp).dot(camDir)) < 0)
        {
            angleH *= -1;
        }
        Transformation3D rotationHorizontale = Transformation3D.rotation(camDir, angleH);

        // Déplacement du point d'ancrage du texte
        Point3D txtAnchor = getState().getAnchor().add(shiftDirection.mult(shiftValue + 0.65*0.5*scaleFactor*height));
        
        
        // Si on connait la direction de la cloison.
        // La préférence va être d'avoir l'annotation parallèle à la direction
        if (wallDirection != null)
        {
            Vecteur3D vDir = camDir.cross(viewUp).normalize();
            
            // Projects the wall direction onto the screen plane (horizontal and vertical screen
            // axes).
            Vecteur3D dp = wallDirection.projectOn(vDir).add(wallDirection.projectOn(viewUp));
            double da = dp.angle(vDir);
            // Folds the angle into [0, PI/2] so only the wall's tilt on screen counts, not its
            // orientation.
            if (da > Math.PI/2)
            {
                da = Math.PI - da;
            }
            double signe = (dp.dot(viewUp) < 0) ? 1 : -1;
                        
            double signeH = (vDir.mult(signe).dot(shiftDirection) < 0) ? -signe : signe;
            // A wall running vertically on screen (da = PI/2) gives a full half-width lateral
            // shift and no vertical shift; a horizontal wall gives the reverse.
            double ah = (da / (Math.PI/2)) * (width / 2d);
            double coef = 1.2;
            double lateralShift = coef * ah* scaleFactor * signeH;
            txtAnchor = txtAnchor.add(vDir.mult(lateralShift));
            
            double signeV = (viewUp.mult(signe).dot(shiftDirection) < 0) ? signe : -signe;
            double av = ((Math.PI/2 - da) / (Math.PI/2)) * (height / 2d);
            coef = -1.2;
            double verticalShift = coef * av* scaleFactor * signeV;
            txtAnchor = txtAnchor.add(viewUp.mult(verticalShift));
        }

        
        
        
        // The same 0.65 factor is used for the anchor offset above; change both together.
        Transformation3D scale = Transformation3D.scale(0.65d * scaleFactor);

        Transformation3D translation1 = Transformation3D.translation(shiftCenter);
        Transformation3D translation2 = Transformation3D.translation(new Vecteur3D(txtAnchor.toArray()));

        // Matrice totale
        Transformation3D txtTransform = translation2.mult(rotationHorizontale).mult(rotation).mult(scale).mult(translation1);
        textImgActor.SetUserMatrix(VTKUtil.createMatrix(txtTransform));
    }


    @Override
    protected void updatePropIntern(V3DLabelState oldState, V3DLabelState newState)
    {   
        
        if (newState == null) return;
 
        // Only anchor or shift changes require rebuilding the line and matrix.
        if (oldState == null || !oldState.getAnchor().equals(newState.getAnchor()) || !oldState.getShiftDirection().equals(newState.getShiftDirection()))
        {
            updatePoints();
            updateMatrix();
        }

        // Uses reference comparison: an equal but distinct string still redraws the label, which
        // is harmless.
        if (oldState == null || (oldState.getLabel() != newState.getLabel()))
        {
            updateLabel();
            updateMatrix();
        }
    }


    protected void updateOpacityIntern()
    {
        // Do nothing
    }

    protected void updateCut()
    {
        // Do nothing
    }

    /** Allouer ressources **/
    private void allocate()
    {
        assembly = new vtkAssembly();

        imageData = new vtkImageData();

        textImgActor = new vtkImageActor();

        // Stipple line
        stippleLineSrc = new vtkLineSource();
        stippleLineMapper = new vtkPolyDataMapper();
        stippleLineActor = new vtkActor();
    }


    // Mettre a jour création de texte
    private void updateLabel()
    {
        // Set font
        Font font = LocalizationResourceManager.getSingleton()
                .getLangManager()
                .getBundle()
                .getFont(ICVFontBundle.EnumFontStyleProperty.Regular, 13);

        // Set font size for this label 
        font = font.deriveFont(64f);

        // Get label from state
        String label = getState().getLabel();
        // An empty string would measure zero width and yield an image that cannot be created, so
        // null or an empty string becomes a single space.
        if (label == null || label.isEmpty()) label = " ";


        // Get label image
        BufferedImage img = textToImage(label, font);

        // Get image data buffer, reorder ABGR bytes to RGBA
        DataBuffer currentDB = img.getRaster().getDataBuffer();
        // TYPE_4BYTE_ABGR stores each pixel as A,B,G,R bytes, 4 per pixel, so data.length is a
        // multiple of 4.
        byte[] data = ((DataBufferByte) currentDB).getData();
        // Reverses each 4-byte group in place to R,G,B,A as expected by the VTK scalars.
        for (int i = 0; i < data.length; i += 4)
        {
            byte tempData_i0 = data[i];
            byte tempData_i1 = data[i + 1];
            data[i + 0] = data[i + 3]; //R
            data[i + 1] = data[i + 2]; //G
            data[i + 2] = tempData_i1; //B
            data[i + 3] = tempData_i0; //A
        }

        vtkUnsignedCharArray dataArray = new vtkUnsignedCharArray();
        dataArray.SetJavaArray(data);
        dataArray.SetNumberOfComponents(4);
        // One tuple per pixel; the count must match the dimensions set in textToImage.
        dataArray.SetNumberOfTuples(dataArray.GetSize() / 4);
        imageData.GetPointData().SetScalars(dataArray);
    }



    private void updateWallDirection()
    {
        wallDirection = getState().getWallDirection();
    }



    /** Update label points **/
    private void updatePoints()
    {        
        // Vecteur de decalage et point d'ancrage
        shiftDirection = getState().getShiftDirection(); 
        Point3D anchor = getState().getAnchor();
        
        Point3D txtAnchor = anchor.add(shiftDirection);
        
        // Normaliser le vecteur de shift
        shiftValue = shiftDirection.longueur();
        // A zero-length shift makes this divide by zero and fills the vector with NaN.
        shiftDirection = shiftDirection.mult(1d/shiftValue);
        
        // Petit décalage ajouté à la direction
        shiftDirection = shiftDirection.add(Vecteur3D.VX.mult(0.0001));

        // Update stipple line
        stippleLineSrc.SetPoint1(anchor.toArray());
        stippleLineSrc.SetPoint2(txtAnchor.toArray());
    }


    // Default font rendering
    public static final HashMap<RenderingHints.Key, Object> RenderingProperties = new HashMap<RenderingHints.Key, Object>();

    static
    {
        RenderingProperties.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        RenderingProperties.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        RenderingProperties.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        RenderingProperties.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
    }


    /**
     * Convert text to image
     * @param text text
     * @param f font
     * @return image
     */
    private BufferedImage textToImage(String text, Font f)
    {
        // Font context
        FontRenderContext frc = new FontRenderContext(null, true, true);

        // Line metrics
        LineMetrics lm = f.getLineMetrics(text, frc);

        // Bounds
        Rectangle2D r2d = f.getStringBounds(text, frc);

        // Rounded up so the image fully contains the glyphs; these sizes also drive the matrix
        // centring and shifts.
        width = Math.ceil(r2d.getWidth());
        height = Math.ceil(r2d.getHeight());

        // Must match the BufferedImage size so the copied byte count fits the image data.
        imageData.SetDimensions((int) width, (int) height, 1);

        // ABGR image
        BufferedImage img = new BufferedImage((int) width, (int) height, BufferedImage.TYPE_4BYTE_ABGR);

        // Graphics
        Graphics2D g2d = img.createGraphics();
        g2d.setRenderingHints(RenderingProperties);

        // Background
        g2d.setBackground(new Color(255, 255, 255, 0));
        // Clears to fully transparent white so only the glyphs are opaque.
        g2d.clearRect(0, 0, img.getWidth(), img.getHeight());

        // Front color
        g2d.setColor(new Color(0, 0, 0, 255));

        // Font
        g2d.setFont(f);

        // Draw text
        g2d.drawString(text, 0, lm.getAscent());

        return img;
    }


    @Override
    public void installe(IV3DViewContext context)
    {
        super.installe(context);
        
        // Le label n'utilise pas l'envmap
        context.getEnvMapTextureAllowedNode().setValue(false);
    }

}

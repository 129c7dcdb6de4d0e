/*
 * Test scene object that groups a radius-3 sphere and a black VTK text-source string into one
 * assembly. Its state is an anonymous empty state held in a value node, and both prop update and
 * context change do nothing, so all geometry is fixed once in buildPropIntern. A separate method
 * computes a rotation from the current camera that turns the text about its center.
 */
package fr.pelnenia.impact.v3d.vtk;

import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.objects.EContextSource;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.base.states.V3DStateValueNode;
import fr.pelnenia.v3d.data.camera.CameraModel;
import fr.pelnenia.v3d.data.renderer.RendererModel;

import vtk.vtkActor;
import vtk.vtkArcSource;
import vtk.vtkAssembly;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;
import vtk.vtkSphereSource;
import vtk.vtkTextSource;
import vtk.vtkTransform;
import vtk.vtkTransformFilter;

public class V3DSandBoxVTK extends AV3DObjectVTK3D<IV3DState, V3DStandardProperties>
{

    private vtkAssembly assembly;
    private vtkActor textActor;
    private Point3D textCenter = Point3D.ORIGINE;
    private vtkActor sphere;

    public V3DSandBoxVTK()
    {
        // The raw cast lets a value node holding an anonymous empty state serve as the typed state
        // node the base class expects; that state holds no data.
        super((IV3DStateNode) new V3DStateValueNode(new IV3DState(){}), new V3DStandardProperties());
        textActor = new vtkActor();
        sphere = new vtkActor();
        textActor.SetOrigin(textActor.GetCenter());
        // Subscribes to renderer context changes, which arrive through contextSourceChanged.
        listenToContextSource(EContextSource.Renderer, false);
    }


    @Override
    protected vtkProp3D buildPropIntern()
    {

        assembly = new vtkAssembly();

        vtkSphereSource spheresrc = new vtkSphereSource();
        spheresrc.SetRadius(3);
        vtkPolyDataMapper spherePdata = new vtkPolyDataMapper();
        spherePdata.SetInputConnection(spheresrc.GetOutputPort());
        sphere.SetMapper(spherePdata);


        vtkTextSource textSource = new vtkTextSource();
        textSource.SetText("TextSource");
        // Backing off draws the string without its background rectangle, and the foreground is set
        // to black.
        textSource.BackingOff();
        textSource.SetForegroundColor(0.0d, 0.0d, 0.0d);

        vtkTransform transform = new vtkTransform();
        // The text is moved 100 units along +Z by a transform filter on the geometry ahead of the
        // mapper, so the actor's own matrix is not used for this shift.
        transform.Translate(0, 0, 100);

        vtkTransformFilter transFilter = new vtkTransformFilter();
        transFilter.SetTransform(transform);
        transFilter.SetInputConnection(textSource.GetOutputPort());

        vtkPolyDataMapper textMapper = new vtkPolyDataMapper();
        textMapper.SetInputConnection(transFilter.GetOutputPort());

        textActor.SetMapper(textMapper);

        // textCenter is read after the mapper is set, from the actor's bounds, and is the pivot
        // used by createTransformationFromState; before buildPropIntern runs it stays at the
        // origin.
        textCenter = new Point3D(textActor.GetCenter());

        assembly.AddPart(textActor);
        assembly.AddPart(sphere);

        // Arc
        vtkArcSource arcsrc = new vtkArcSource();
        arcsrc.SetCenter(0, 0, 50);
        arcsrc.SetPoint1(0, 10, 50);
        arcsrc.SetPoint1(4,3, 50);

        new vtkPolyData();

        return assembly;
    }


    protected void updatePropIntern(IV3DState oldState, IV3DState newState)
    {
        // Do nothing
    }


    protected void updateOpacityIntern()
    {
        // Do nothing
    }

    protected void updateCut()
    {
        // Do nothing
    }

    @Override
    protected void contextSourceChanged(EContextSource source)
    {
        // Do nothing
    }

    protected Transformation3D createTransformationFromState()
    {
        CameraModel cam = getContext().getRendererModelNode().getValue().getCamera();

        Direction3D camDir = cam.getCameraDirection();
        // The axis (y, -x, 0) is perpendicular to the camera direction and to Z; for example a
        // camera direction (1, 0, 0) gives axis (0, -1, 0). When the camera looks straight along Z
        // this axis is zero.
        Direction3D axeDir = new Direction3D(camDir.getY(), -(camDir.getX()), 0);

        // acos(-z) is the angle between the camera direction and -Z: direction (0, 0, -1) gives 0
        // and (1, 0, 0) gives pi/2.
        double angle = Math.acos(-camDir.getZ());

        Transformation3D rotation = Transformation3D.rotation(textCenter, axeDir, angle);

        // Direction de haut du texte dans le repere normal (ie. +Y)
        // Transformer la direction haut du texte avec l action de la rotation pour obtenir sa
        // nouvelle direction dans le repere de la scene
        Vecteur3D textHorizontalDir = Vecteur3D.VY.transform(rotation);

        // Angle entre la nouvelle direction du texte et le haut de la camera
        Vecteur3D viewUp = cam.getViewUp().getVecteur();
        double angleH = viewUp.angle(textHorizontalDir);

        // The unsigned angle gets the sign of the cross product of text up and camera up along the
        // camera direction, giving a signed twist about the line of sight.
        if (Math.signum(textHorizontalDir.cross(viewUp).dot(camDir.getVecteur())) < 0)
        {
            angleH *= -1;
        }

        Transformation3D.rotation(textCenter, camDir, angleH);

        return rotation;

    }



}

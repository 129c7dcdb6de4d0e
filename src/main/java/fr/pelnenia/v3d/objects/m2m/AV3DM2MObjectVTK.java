/*
 * Abstract base for a VTK 3D object whose polydata is moved by a rotation about a center followed
 * by a translation. The constructor wires the geometry through a transform filter, driven by one
 * shared vtkTransform, into a mapper and an actor, and buildPropIntern hands that actor out.
 * setTranslation and setRotation update the stored vectors under a shared lock object, call an
 * overridable hook and rebuild the transform matrix. They then ask the subclass to repaint,
 * outside the lock. An X/Y offset set by setOffset is added to the translation and the rotation
 * center at the next such call.
 */
package fr.pelnenia.v3d.objects.m2m;

import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.objects.V3DEmptyState;

import vtk.vtkActor;
import vtk.vtkDataSetMapper;
import vtk.vtkPolyData;
import vtk.vtkTransform;
import vtk.vtkTransformFilter;

public abstract class AV3DM2MObjectVTK
    extends AV3DObjectVTK3D<V3DEmptyState, IV3DProperties>
{
	protected  String name  = "";
	
    /**
     * These defaults give the identity transform: no translation and a zero angle about +Z through
     * the origin.
     */
    protected  double[] translationVector   = {0.0, 0.0, 0.0};
    protected  double[] rotationCenter      = {0.0, 0.0, 0.0};
    protected  double[] rotationVector      = {0.0, 0.0, 1.0};
    protected  double   rotationAngle;
    
    /**
     * Replaced by the constructor argument when that is non-null; otherwise the object starts with
     * empty polydata.
     */
    protected  vtkPolyData  geometry = new vtkPolyData();
    
    /**
     * The filter keeps this exact instance, so later transforms are applied by overwriting its
     * matrix, not by replacing the field.
     */
    private vtkTransform        transformation   = new vtkTransform();
    /**
     * Lock guarding the translation and rotation fields; callers and subclasses reach it through
     * getSyncTransformation.
     */
    private Object syncTransformation = new Object();
    private boolean showed = false;
    
    private double offsetX = 0;
    
    private double offsetY = 0;
       
    
    protected AV3DM2MObjectVTK(vtkPolyData pdata)
    {
        super(new V3DEmptyState(), new V3DStandardProperties());
        
        if (pdata != null)
        	geometry = pdata;
        
        // Pipeline: geometry to transform filter to data set mapper to actor. The filter reads
        // this transform when the pipeline updates, so matrix changes show up without rebuilding
        // the pipeline.
        vtkTransformFilter rotatFilter = new vtkTransformFilter();
        rotatFilter.SetTransform(this.transformation);
        rotatFilter.SetInputData(this.geometry);
        
        vtkDataSetMapper objectMapper = new vtkDataSetMapper();
        objectMapper.SetInputConnection(rotatFilter.GetOutputPort());

        this.actor = new vtkActor();
        this.actor.SetMapper(objectMapper);
    }
    
    private vtkActor actor;
    
    @Override
    protected vtkActor buildPropIntern()
    {
        return this.actor;
    }

    @Override
    protected void updatePropIntern(V3DEmptyState oldState, V3DEmptyState newState) { }

    @Override
    protected void updateOpacityIntern() {  }

    @Override
    protected void updateCut(){  }

    @Override
    public String getName()
    {
        return name;
    }
    
	public void setName(String name)
    {
        this.name = name;
    }
    
    public vtkPolyData getGeometry()
    {
        return geometry;
    }
    
    public abstract void showGraphicObjectSpecifique();
    
    public abstract void hideGraphicObjectSpecifique();
    
    public abstract void destroyGraphicObjectSpecifique();
    
    public void setShowed(boolean showed)
    {
        this.showed = showed;
    }
    
    public boolean getShowed()
    {
        return this.showed;
    }
    
    
    public void setTranslation(double x, double y, double z)
    {
        synchronized (this.getSyncTransformation())
        {
        	// The stored vector includes the offset, so getTranslationX returns x plus offsetX,
        	// not the value passed in; with offset (5,0), setTranslation(1,2,3) stores (6,2,3).
        	x = x + offsetX;
            y = y + offsetY;
            
            this.translationVector[0] = x;
            this.translationVector[1] = y;
            this.translationVector[2] = z;
            
            this.setTranslationSpecifique(x, y, z);
            this.applyTansformation();
        }
        // Runs after the lock is released, so the repaint does not execute while holding it.
        this.repaintParent();        
    }
    
    protected void setTranslationSpecifique(double x, double y, double z)
    {
    }
    
    /**
     * Returns the live array without locking; writes to it are not reflected in the matrix until
     * the next setter call rebuilds it.
     */
    public double[] getTranslationVector()
    {
        return this.translationVector;
    }
    
    
    public double getTranslationX()
    {
        synchronized (this.getSyncTransformation())
        {
            return this.translationVector[0];
        }
    }
    
    public double getTranslationY()
    {
        synchronized (this.getSyncTransformation())
        {
            return this.translationVector[1];
        }
    }
    
    public double getTranslationZ()
    {
        synchronized (this.getSyncTransformation())
        {
            return this.translationVector[2];
        }
    }
    
    
    public double setRotation(double Vx, double Vy, double Vz, double x, double y, double z, double angleDeg)
    {
        synchronized (this.getSyncTransformation())
        {
                this.rotationVector[0] = Vx;
                this.rotationVector[1] = Vy;
                this.rotationVector[2] = Vz;
                
                // Only the stored center gets the offset; the hook below receives the raw x and y.
                this.rotationCenter[0] = x + this.offsetX;
                this.rotationCenter[1] = y + this.offsetY;
                this.rotationCenter[2] = z;
                
                // Java's remainder keeps the sign: 370 gives 10 and -370 gives -10. The method
                // still returns the unreduced angleDeg.
                this.rotationAngle = angleDeg % 360;
                
                this.setRotationSpecifique(Vx, Vy, Vz, x, y, z, angleDeg);
                
                this.applyTansformation();
        }
        
        this.repaintParent();

        return angleDeg;
    }
    
    protected void setRotationSpecifique(double Vx, double Vy, double Vz, double x, double y, double z, double angleDeg)
    {
    }

    public double getRotationCenterX()
    {
        synchronized (this.getSyncTransformation())
        {
            return this.rotationCenter[0];
        }
    }
    
    public double getRotationCenterY()
    {
        synchronized (this.getSyncTransformation())
        {
            return this.rotationCenter[1];
        }
    }
    
    public double getRotationCenterZ()
    {
        synchronized (this.getSyncTransformation())
        {
            return this.rotationCenter[2];
        }
    }
    
    public double getRotationX()
    {
        synchronized (this.getSyncTransformation())
        {
            return this.rotationVector[0];
        }
    }
    
    public double getRotationY()
    {
        synchronized (this.getSyncTransformation())
        {
            return this.rotationVector[1];
        }
    }
    
    public double getRotationZ()
    {
        synchronized (this.getSyncTransformation())
        {
            return this.rotationVector[2];
        }
    }

    public double getRotationAngle()
    {
        synchronized (this.getSyncTransformation())
        {
            return this.rotationAngle;
        }
    }

    /**
     * Returns the instance wired into the filter, so changing it changes what the actor shows.
     */
    public vtkTransform getTransformation()
    {
        synchronized (this.getSyncTransformation())
        {
            return this.transformation;
        }
    }
    
    public Object getSyncTransformation()
    {
        return this.syncTransformation;
    }
    
    /**
     * Rebuilds the matrix from the stored fields without taking the lock itself; both setters call
     * it inside their synchronized block.
     */
    protected void applyTansformation()
    {
        vtkTransform transformTemp = new vtkTransform();
        
        // vtkTransform concatenates in pre-multiply mode by default, so the matrix is
        // T(c)·R·T(-c)·T(t). A point is first moved by the translation vector, then rotated by the
        // angle in degrees about the axis through center c.
        transformTemp.Identity();
        transformTemp.Translate(this.rotationCenter);
        transformTemp.RotateWXYZ(this.rotationAngle, this.rotationVector);
        transformTemp.Translate(-this.rotationCenter[0],
                                -this.rotationCenter[1],
                                -this.rotationCenter[2]);
        transformTemp.Translate(this.translationVector);

        // Copying into the existing transform keeps the filter's reference valid.
        this.transformation.SetMatrix(transformTemp.GetMatrix());
    }
    
    public abstract void repaintParent();
    
    /**
     * Neither synchronized nor applied to values already stored; it takes effect at the next
     * setTranslation or setRotation call.
     */
    public void setOffset(double _offsetX, double _offsetY)
    {
         this.offsetX = _offsetX;
         this.offsetY = _offsetY;
    }
}

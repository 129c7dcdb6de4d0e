/*
 * Builds a flat VTK rectangle textured with a 2D grid of short values, colored through a lookup
 * table whose entries can be made transparent. The constructor first fills the palette, because
 * the stored minPalette shifts every texture value into a table index. It then copies the grid
 * into an image, binds that image to a non-interpolated texture using the palette, and puts a
 * textured plane actor into an assembly, which buildPropIntern returns.
 */
package fr.pelnenia.v3d.objects.m2m;

import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.objects.vtk.VTKUtil;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.objects.V3DEmptyState;

import vtk.vtkActor;
import vtk.vtkAssembly;
import vtk.vtkImageData;
import vtk.vtkLookupTable;
import vtk.vtkPlaneSource;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;
import vtk.vtkTexture;
import vtk.vtkUnsignedShortArray;

public final class V3DM2MTexturedSurfaceVTK
    extends AV3DObjectVTK3D<V3DEmptyState, IV3DProperties>
{

    private vtkAssembly assembly;
    
    private vtkLookupTable palette = new vtkLookupTable();
    
    private int minPalette = 0;
    
    private vtkImageData image;
    private vtkTexture texture;
    private vtkUnsignedShortArray dataTexture;
    
	private String name;
    
    public V3DM2MTexturedSurfaceVTK(Point3D[] points, 
    		                        short[][] imageToTexture, 
    		                        int minPal, int[] paletteData, 
    		                        double minCurseur, double maxCurseur, boolean symetrique)
    {
        super(new V3DEmptyState(), new V3DStandardProperties());
        // Must run before the copy below, because it sets minPalette, which every texture value is
        // shifted by.
        this.setPalette(minPal, paletteData, minCurseur, maxCurseur, symetrique);
        
        this.dataTexture = new vtkUnsignedShortArray();
        this.image = new vtkImageData();
        
        // The grid needs at least one row, since imageToTexture[0] is read, and all rows must be
        // as long as the first. The first index w becomes image Y and the second index h becomes
        // image X, matching the extent set next.
        int width = imageToTexture.length;
        int height = imageToTexture[0].length;
        
        this.image.SetExtent(0, height - 1, 0, width - 1, 0, 0);
        this.dataTexture.Reset();
        this.dataTexture.Resize(width * height);
        // Inserting width*height zeros sizes the array so that the SetValue writes below stay in
        // range.
        int cpt = 0;
        for(int i = 0; i < width; ++i)
        {
            for(int j = 0; j < height; ++j)
            {
                this.dataTexture.InsertTuple1(cpt++, 0.0);
            }
        }

        for(int w = 0; w < width; ++w)
        {
            for(int h = 0; h < height; ++h)
            {
                // VTK stores X fastest, so index w*height+h is pixel (x=h, y=w); with height 3,
                // element [1][2] lands at index 5. Subtracting minPalette turns a raw value into a
                // palette index: with minPalette -10, raw -10 becomes entry 0.
                this.dataTexture.SetValue(w * height + h, 
                        				  (short) (imageToTexture[w][h] - this.minPalette));                
            }
        }
        
        this.image.GetPointData().SetScalars(this.dataTexture);
        
        this.texture = VTKUtil.createTexture();
        this.texture.SetInputData(this.image);
        // With interpolation off, each texel shows a single palette color rather than a blend.
        this.texture.InterpolateOff();

        this.texture.SetLookupTable(this.palette);
        
        vtkPlaneSource plane = new vtkPlaneSource();
        
        // The plane spans points[0] to points[3] along one edge and points[0] to points[1] along
        // the other, so points needs at least four entries; points[2] is not read.
        plane.SetOrigin(points[0].getX(), points[0].getY(), points[0].getZ());
        plane.SetPoint1(points[3].getX(), points[3].getY(), points[3].getZ());
        plane.SetPoint2(points[1].getX(), points[1].getY(), points[1].getZ());
        
        vtkPolyDataMapper planeMapper = new vtkPolyDataMapper();
        planeMapper.SetInputConnection(plane.GetOutputPort());
        vtkActor planeActor = new vtkActor();
        planeActor.SetMapper(planeMapper);

        planeActor.SetTexture(this.texture);
        
        this.assembly = new vtkAssembly();
    	this.assembly.AddPart(planeActor);
        this.assembly.VisibilityOn();
    }
    
    @Override
    protected vtkProp3D buildPropIntern()
    {
    	return this.assembly;
    }
    
    @Override
    protected void updatePropIntern(V3DEmptyState oldState, V3DEmptyState newState) { }

    @Override
    protected void updateOpacityIntern() { }

    @Override
    protected void updateCut(){ }
    
    /**
     * Rewrites the same lookup table the texture uses, but values already stored in the texture
     * stay shifted by the old minPalette.
     */
    public void setPalette(int minpal, int[] palette, double minCurseur, double maxCurseur, boolean symetrique)
    {
        this.minPalette = minpal;
        this.createPalette(palette, minCurseur, maxCurseur, symetrique);
    }
    
    private void createPalette(int[] tabPalette, double minCurseur, double maxCurseur, boolean symetrique)
    {
        int couleurCourante;
        // Lowers the bottom of the visible window by 10 for the tests below; only the local copy
        // changes.
        minCurseur = minCurseur - 10;
        this.palette.SetNumberOfTableValues(tabPalette.length);
        // Table index i maps one-to-one to the shifted texture value i.
        this.palette.SetRange(0, tabPalette.length - 1);
        this.palette.SetRampToLinear();
        double opacite = 1;
        for (int i = 0; i < tabPalette.length; i++)
        {
            couleurCourante = tabPalette[i];
            
            // The entry at index 1 - minPalette, which holds raw value 1 (index 11 when minPalette
            // is -10), is always transparent whatever the cursors are.
            if (i == -this.minPalette + 1)
            {
                opacite = 0.0;
            }
            else
            {
                opacite = 1.0;
                if (!symetrique)
                {
                    // Only entries inside [minCurseur-10-minPalette, maxCurseur-minPalette] stay
                    // opaque; with minCurseur 20, maxCurseur 50 and minPalette 0, indices 10..50
                    // are visible.
                    if ( i<minCurseur-minPalette || i>maxCurseur-minPalette) opacite = 0.0;
                }
                else
                {
                    if (i>Short.MAX_VALUE) 
                    {
                        if (i<minCurseur-minPalette || i>maxCurseur-minPalette)  opacite = 0.0;
                    }
                    else
                    {
                        // For indices up to Short.MAX_VALUE the window is mirrored below 32767:
                        // with maxCurseur 50 and minCurseur 20, lowered to 10, only 32717..32757
                        // stay opaque.
                        if (i>Short.MAX_VALUE-minCurseur || i<Short.MAX_VALUE-maxCurseur) opacite = 0.0;
                    }
                }
                
            }
            
            // Each color is packed as 0xRRGGBB, and each byte is scaled from 0..255 to the 0..1
            // range the lookup table takes.
            this.palette.SetTableValue(i, 
            		                   ((double)((couleurCourante >> 16) & 0xFF)) / 255,
                                       ((double)((couleurCourante >> 8) & 0xFF)) / 255, 
                                       ((double)((couleurCourante >> 0) & 0xFF)) / 255, 
                                       opacite);
        }
    }

    @Override
    public String getName ( ) {
    	return this.name;
    }

    public void setName ( String _name ) {
    	this.name = _name;
    }  
}

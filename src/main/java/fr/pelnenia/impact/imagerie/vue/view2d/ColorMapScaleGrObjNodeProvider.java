/*
 * Supplies the nodes a color-map scale graphic needs for one view. Min, max and key come straight
 * from the color map node. Dimension colors, the dimension label and the data type are nodes
 * computed from `dimNode`, created on first request and cached in fields. The external bounds come
 * from the zoom manager's amplitude bounds for this salvo and gate, starting at 0 unless the view
 * is TOFD. The unit node switches between the TOFD and standard amplitude units.
 * `releaseResources` closes the cached nodes that were created.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.node.AmplitudeImpactUnitNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.xtools.geom.g1d.Interval;

import java.awt.Color;

public class ColorMapScaleGrObjNodeProvider implements IColorScaleGrObjNodeProvider
{

    // /////////////////////////////////////////////////////////////////////////////////////
    // Variables
    private final ColorMapNode colorMapNode;
    /**
     * The view's dimension; the label, color and data-type nodes are computed from its value.
     */
    private final IRONode<EnumDimension> dimNode;
    private final INode<Boolean> paletteShowedNode;
    private final IRONode<Boolean> isTofdNode;
    private final ZoomNodeManager zoomManager;
    /**
     * `salvoId` and `gateId` select which zoom bounds and which amplitude reference this provider
     * reads.
     */
    private final int salvoId;
    private final int gateId;
    private final CursorGrObjNodeManager cursorNodeManager;
    
    @Override
    public IRONode<ColorMap> getColorMapNode()
    {
        return this.colorMapNode;
    }
    
    @Override
    public INode<Double> getMinNode()
    {
        return this.colorMapNode.getMinNode();
    }
    
    @Override
    public INode<Double> getMaxNode()
    {
        return this.colorMapNode.getMaxNode();
    }
    
    @Override
    public IRONode<String> getKeyNode()
    {
        return this.colorMapNode.getKeyNode();
    }
    
    /**
     * Constructeur de la classe
     * petit assistant pour simplifier l'instantiation du ColorMapScaleGrObj standard à une vue.
     * @param colorMapNode Noeud définissant la colotMap
     * @param dimNode Noeud dimension de la vue
     * @param paletteShowedNode Noeud de gestion de l'affichage de l'échelle des couleurs
     * @param zoomManager Node de gestion du zoom de la vue
     * @param salvoId Identifiant du salvo
     * @param gateId Identifiant de la fenètre
     * @param cursorNodeManager Gestionnaire des noeuds des curseurs
     */
    public ColorMapScaleGrObjNodeProvider(ColorMapNode colorMapNode, IRONode<EnumDimension> dimNode, INode<Boolean> paletteShowedNode, IRONode<Boolean> isTofdNode, // NOSONAR
            ZoomNodeManager zoomManager, int salvoId, int gateId, CursorGrObjNodeManager cursorNodeManager) // NOSONAR
    {
        this.colorMapNode = colorMapNode;
        this.dimNode = dimNode;
        this.paletteShowedNode = paletteShowedNode;
        this.isTofdNode=isTofdNode;
        this.zoomManager = zoomManager;
        this.salvoId = salvoId;
        this.gateId = gateId;
        this.cursorNodeManager = cursorNodeManager;
    }
    
    /**
     * Retourne le budget de couleur associée à cette vue suivant la dimension (amp, volt, etc..)
     */
    private IRONode<Color> dimBackgroundColorNode;
    
    @Override
    public IRONode<Color> getDimBackgroundColorNode()
    {
        // Built on first call and then reused; the background variant asks the dimension color for
        // `true`, while the foreground variant at `getDimForegroundColorNode` asks for `false`.
        if(dimBackgroundColorNode == null)
        {
            dimBackgroundColorNode = new AComputeNode<Color>(Color.class,dimNode)
            {
                
                @Override
                protected Color computePropertyValue()
                {
                    return ImpactView2DTools.getColorMapDimensionColor(dimNode.getValue(),true);
                }
            };
        }
        return dimBackgroundColorNode;
    }
    
    /**
     * Retourne la couleur du foreground du budget associée à cette vue suivant la
     * dimension (amp, volt, etc..)
     */
    private IRONode<Color> dimForegroundColorNode;
    
    @Override
    public IRONode<Color> getDimForegroundColorNode()
    {
        if(dimForegroundColorNode == null)
        {
            dimForegroundColorNode = new AComputeNode<Color>(Color.class,dimNode)
            {
                
                @Override
                protected Color computePropertyValue()
                {
                    return ImpactView2DTools.getColorMapDimensionColor(dimNode.getValue(),false);
                }
            };
        }
        return dimForegroundColorNode;
    }
    
    /**
     * Retourne nom de la dimension associée à cette vue dans une chaine de
     * charactère (amp, volt, etc..)
     */
    private IRONode<String> dimTextNode;
    
    @Override
    public IRONode<String> getDimTextNode()
    {
        if(dimTextNode == null)
        {
            dimTextNode = new AComputeNode<String>(String.class,dimNode)
            {
                
                @Override
                protected String computePropertyValue()
                {
                    // Maps the dimension to a short label: both ShotAngle and Shot give "Shot",
                    // and Increment gives "Ind". Any dimension not listed throws
                    // `UnsupportedOperationException` when the value is computed.
                    switch(dimNode.getValue())
                    {
                        case Amplitude:
                        {
                            return "Amp";
                        }
                        case Soundpath:
                        {
                            return "SP";
                        }
                        case ShotAngle:
                        case Shot:
                        {
                            return "Shot";
                        }
                        case Channel:
                        {
                            return "Chan";
                        }
                        case Depth:
                        {
                            return "Dep";
                        }
                        case Distance:
                        {
                            return "Dist";
                        }
                        case Frequency:
                        {
                            return "Freq";
                        }
                        case Scan:						
                        {
                            return "Scan";
                        }
                        case Increment:
                        {
                            return "Ind";
                        }							
                        default:
                        {
                            throw new UnsupportedOperationException();
                        }
                    }
                };
            };
        }
        return dimTextNode;
    }
    
    @Override
    public void releaseResources()
    {
        // Each of these fields is null unless its getter ran, so only nodes that were actually
        // built are closed.
        if(dimBackgroundColorNode != null)
        {
            dimBackgroundColorNode.close();
        }
        if(dimForegroundColorNode != null)
        {
            dimForegroundColorNode.close();
        }
        if(dimTextNode != null)
        {
            dimTextNode.close();
        }
        if(dimensionNode != null)
        {
        	dimensionNode.close();
        }
        if (externalBoundsNode!=null)
        {
        	externalBoundsNode.close();
        }
        if (unitNode!=null)
        {
        	unitNode.close();
        }
    }
    
    @Override
    public INode<Boolean> getPaletteShowedNode()
    {
        return this.paletteShowedNode;
    }

    @Override
    public IRONode<Boolean> isTofdNode()
    {
        return isTofdNode;
    }
    
    // //////////////////////////////
    // Data Type Node
    
    private IRONode<EnumDataType> dataTypeNode;
    
    @Override
    public IRONode<EnumDataType> getDataTypeNode()
    {
        if(dataTypeNode== null)
        {
            dataTypeNode = new AComputeNode<EnumDataType>(EnumDataType.class,dimNode)
            {

                @Override
                protected EnumDataType computePropertyValue()
                {
                    // Only Soundpath, Amplitude and Depth have a data type: time of flight,
                    // amplitude and depth. Any other dimension throws when the value is computed.
                    switch(dimNode.getValue())
                    {
                        case Soundpath:
                        {	
                        	return EnumDataType.TIME_OF_FLIGHT;
                        }
                        case Amplitude:
                        {	
                        	return EnumDataType.AMPLITUDE;
                        }
                        case Depth:
                        {	
                        	return EnumDataType.DEPTH;
                        }
                        default:
                        {
                            throw new UnsupportedOperationException();
                        }
                    }
                }
            };
        }
        return dataTypeNode;
    }
    
    // /////////////////////////////
    // Bounds externe
    
    private IRONode<Interval> externalBoundsNode = null;
    
    @Override
    public IRONode<Interval> getExternalBoundsNode()
    {
        if(externalBoundsNode == null)
        {
            // Computed from the TOFD flag and the amplitude bounds. With amplitude bounds of [-20,
            // 80], a TOFD view keeps [-20, 80], while any other view gets [0, 80].
            externalBoundsNode = new AComputeNode<Interval>(Interval.class,isTofdNode(),getExternalBoundsNode(EnumDimension.Amplitude))
            {
                
                @Override
                protected Interval computePropertyValue()
                {
                    boolean isTofd = ColorMapScaleGrObjNodeProvider.this.isTofdNode().getValue();
                    Interval internalBounds = getExternalBoundsNode(EnumDimension.Amplitude).getValue();
                    if(isTofd)
                    {
                        return internalBounds;
                    }
                    return new Interval(0, internalBounds.getMax());
                }
            };
        }
        return externalBoundsNode;
    }
    
    /**
     * Looks the node up in the zoom manager on each call, keyed by this provider's salvo, gate and
     * the given dimension.
     */
    private IRONode<Interval> getExternalBoundsNode(final EnumDimension dimension)
    {
        return this.zoomManager.getExternalBoundsNode(salvoId, gateId, dimension);
    }
    
    // ////////////////////
    // Dimension Node
    
    private IRONode<EnumDimension> dimensionNode;
    @Override
    public IRONode<EnumDimension> getDimensionNode()
    {
        if(dimensionNode== null)
        {
            // Always Amplitude, created on first call; it does not follow `dimNode`.
            dimensionNode = NodeFactory.getInstance().createExternalNode( EnumDimension.Amplitude);            	
        }
        return dimensionNode;
    }
    
    private IRONode<IUnit> unitNode;
    @Override
    public IRONode<IUnit> getUnitNode()
    {
        if(unitNode == null)
        {
            // The layout and the amplitude reference are fetched once, on the first call, and
            // captured by the two unit nodes.
            final LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
            final IRONode<Double> ampRefNode = cursorNodeManager.getContext().getAmpRefNode(salvoId);
            // The TOFD flag chooses the unit: true selects the TOFD amplitude unit, and false
            // selects the standard one. Both are built with this salvo's amplitude reference node.
            unitNode = new SwitchedRONode<Boolean,IUnit>(IUnit.class,isTofdNode)
            {
                {
                    addRefNode(true, (new AmplitudeImpactUnitNode(layoutAcquisitionNode.getAmpUnitTOFDNode(), ampRefNode)));
                    addRefNode(false, (new AmplitudeImpactUnitNode(layoutAcquisitionNode.getAmpUnitNode(), ampRefNode)));
                }
            };
        }
        return unitNode;
    }
}

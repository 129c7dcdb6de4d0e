package fr.pelnenia.civavisu.us.ibst.graph;

import fr.pelnenia.ceaaccess.model.IProfilReflection;
import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GraphicController;
import fr.pelnenia.civavisu.core.graph.IDataAccessor;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.curve.ACurveScan;
import fr.pelnenia.civavisu.core.graph.curve.algo.PolyLineAlgo;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.ui.GraphicTools;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.beans.PropertyChangeEvent;

/**
 * Graphics Description of a CAO profil.
 */
public class ProfilCao extends ACurveScan
{
	
  /** Node listener for the profil color node changes. */
  final ANodeListener dataNodeListener = new ANodeListener()
  {
    /**
     * INTERNAL : applies the value of the profil color node.
     */
    @Override
    protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException
    {
    	setColor(GraphicTools.getInstance().getColorProfilNode().getValue());
    }
  };
  
  /**
   * Creates a new CAO profil.
   * @param srcNode The CIVA source node, or a default one.
   * @param coordNode The coordinate system node containing the axis, or a default one.
   * @param deltaUNode A double node containing the shift along U, or null.
   * @param reflectionNode A node telling whether the reflected profil is displayed.
   */
  public ProfilCao(IInstanceNode<IIBSTSrc> srcNode,
                   IInstanceNode<IValuedInstance<CoordSystemImm>> coordNode,
                   IDoubleNode deltaUNode, IROValueNode<Boolean> reflectionNode)
  {
    // Points come from the accessor node and are drawn as polylines.
    super(new AccessorNode(srcNode, coordNode, deltaUNode, reflectionNode), new PolyLineAlgo());
    // Keeps the curve color in step with the shared profil color node.
    dataNodeListener.listenTo(GraphicTools.getInstance().getColorProfilNode());
  }
  
  /**
   * Creates a new CAO profil. This is a shortcut for {@code new
   * ProfilCao(srcNode, coordNode, null, reflectionNode)}.
   * 
   * @param srcNode The CIVA source node, or a default one.
   * @param coordNode The coordinate system node containing the axis, or a default one.
   * @param reflectionNode A node telling whether the reflected profil is displayed.
   */
  public ProfilCao(IInstanceNode<IIBSTSrc> srcNode, 
                   IInstanceNode<IValuedInstance<CoordSystemImm>> coordNode, 
                   IROValueNode<Boolean> reflectionNode)
  {
    this(srcNode, coordNode, null, reflectionNode);
  }

  @Override
  public void draw(Graphics2D g_ro, CoordContext ctx_ro)
  {
    // Draws on a copy of the graphics context so the color set here does not leak to the caller's
    // context.
    Graphics2D gr2D = (Graphics2D) g_ro.create();
    // Reads the profil color node at every draw, in addition to the listener's setColor.
    gr2D.setColor(GraphicTools.getInstance().getColorProfilNode().getValue());
    super.draw(gr2D, ctx_ro);
    gr2D.dispose();
  }
  
  /**
   * Builds accessors over the source, coordinate system, optional U shift and reflection flag, and
   * rebuilds them when these nodes change.
   */
  private static class AccessorNode extends GraphicController.AAccessorNode
  {

    private final IInstanceNode<IIBSTSrc> srcNode;

    private final IInstanceNode<IValuedInstance<CoordSystemImm>> coordNode;

    private final IDoubleNode deltaUNode;
    
    private final IROValueNode<Boolean> reflectionNode;

    /**
     * Constructor.
     * 
     * @param srcNode
     *          the cao source node.
     * @param coordNode
     *          the coordinate system node.
     * @param deltaUNode
     *          the deltaU node (may be null).
     * @param reflectionNode
     *          the reflection node.
     */
    public AccessorNode(final IInstanceNode<IIBSTSrc> srcNode,
                        final IInstanceNode<IValuedInstance<CoordSystemImm>> coordNode,
                        final IDoubleNode deltaUNode, final IROValueNode<Boolean> reflectionNode)
    {
      this.srcNode = srcNode;
      this.coordNode = coordNode;
      this.deltaUNode = deltaUNode;
      this.reflectionNode = reflectionNode;
      
      listenTo(srcNode);
      listenTo(coordNode);
      // The deltaU node is optional; only a present one is listened to.
      if (deltaUNode != null)
        listenTo(deltaUNode);
      listenTo(reflectionNode);
      
    }

    @Override
    protected IDataAccessor newInstance() throws UnavailableInstanceException
    {
      return new Accessor();
    }

    @Override
    protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
    {
      if (evt != null)
      {
        Object src  = evt.getSource();
        String prop = evt.getPropertyName();
        // Only the "ProfilChange" property of the source drops the cached accessor; other source
        // events just pass on to the base handler.
        if (src == srcNode && prop == "ProfilChange") // identity comparison relies on the property name being an interned constant
          cancelInstance();
        else if (src == coordNode && !coordNode.isAjusting())
          cancelInstance();
        else if (src == coordNode && coordNode.isAjusting())
          return; // do not notify
      }

      super.handlePropertyChangeEvent(evt);
    }

    private class Accessor implements PolyLineAlgo.Accessor
    {

      private final IIBSTSrc src;
      
      private final IValuedInstance<CoordSystemImm> coord;

      private final IValuedInstance<Double> decInstance;
      
      private final boolean reflection;

      /**
       * Constructor.
       * 
       * @throws UnavailableInstanceException
       */
      public Accessor() throws UnavailableInstanceException
      {
        // Snapshots every node at creation, so later changes apply only after the controller
        // cancels this accessor and builds a new one.
        this.src = srcNode.getInstance();
        this.coord = coordNode.getInstance();
        // A missing deltaU node leaves the instance null, which makes the shift 0 in getPoints.
        this.decInstance = deltaUNode == null ? null : deltaUNode.getInstance();
        this.reflection = reflectionNode.getValue();
      }

      @Override
      public double[][] getPoints(IDataProgress dp) throws InterruptedException
      {
        // With no coordinate instance there is nothing to project, so no points are returned.
        if (null == this.coord) 
          return null;
        CoordSystemImm coord = this.coord.getValue();
        // shift along U, 0 when there is no deltaU node
        double decalage = null != decInstance ? decInstance.getValue().doubleValue() : 0;
        double[][] profilPiece = src.getProfilPiece(coord);
        double[][] profilDefauts = src.getProfilDefauts(coord);

        double[][] reflectedProfilPiece;
        double[][] reflectedProfilDefauts;
        if (reflection)
        {
          // Reflected pieces are added only when the model offers the reflection extension and it
          // reports itself available; otherwise both reflected parts stay empty.
          IProfilReflection profilReflection = src.getModel().getModelExtensionProvider().getModelExtension(IProfilReflection.class);
          if (profilReflection != null && profilReflection.isProfilReflectionAvailable())
          {
            // Same origin and U axis, with W placed in the second axis slot and the V axis negated
            // as the third, the layout the reflection extension receives.
            double[] rep = new double[]{ coord.getX0(), coord.getY0(), coord.getZ0(),
                                         coord.getUx(), coord.getUy(), coord.getUz(),
                                         coord.getWx(), coord.getWy(), coord.getWz(),
                                         -coord.getVx(), -coord.getVy(), -coord.getVz() };
            reflectedProfilPiece = profilReflection.getReflectedProfilPiece2D(rep);
            reflectedProfilDefauts = profilReflection.getReflectedProfilDefauts2D(rep);
          } else
          {
            reflectedProfilPiece = new double[0][];
            reflectedProfilDefauts = new double[0][];
          }
        } else
        {
          reflectedProfilPiece = new double[0][];
          reflectedProfilDefauts = new double[0][];
        }
        
        // Concatenation des profils
        double[][] profil = new double[profilPiece.length + profilDefauts.length + reflectedProfilPiece.length + reflectedProfilDefauts.length][];
        System.arraycopy(profilPiece, 0, profil, 0, profilPiece.length);
        System.arraycopy(profilDefauts, 0, profil, profilPiece.length, profilDefauts.length);
        System.arraycopy(reflectedProfilPiece, 0, profil, profilPiece.length+profilDefauts.length, reflectedProfilPiece.length);
        System.arraycopy(reflectedProfilDefauts, 0, profil, profilPiece.length+profilDefauts.length+reflectedProfilPiece.length, reflectedProfilDefauts.length);
        // application de la valeur du decalage
        if (decalage != 0) {
          for (int i = 0; i < profil.length; i++) {
            double[] tmp = profil[i];
            if (tmp != null) {
              for (int j = 0; j < tmp.length; j += 2) {
                tmp[j] += decalage;
              }
            }
          }
        }

        return profil;
      }
    }

  }

}

/*
 * Forwards value reads, settability, adjustment and setting to a referenced RayPath3D node that
 * can be replaced at run time. It exposes X, Y and Z through RefValueNode wrappers that point at
 * the referenced node's coordinate nodes, and a closing reference is detached.
 */
package fr.pelnenia.visudck.us.ibst.data;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.RefValueNode;

import java.beans.PropertyChangeEvent;

public final class RefRayPath3DNode extends ADataNode implements IRayPath3DNode
{
  /**
   * Null when no reference is set; getValue then returns null, isSettable returns false, and
   * setAjusting and setValue throw IllegalStateException.
   */
  private IValueNode<RayPath3D> rayPath3DNode ;
  private RefValueNode<Double> refX = new RefValueNode<>() ;
  private RefValueNode<Double> refY = new RefValueNode<>() ;
  private RefValueNode<Double> refZ = new RefValueNode<>() ;

  public RefRayPath3DNode()
  {
    this(null) ;
  }

  public RefRayPath3DNode(IValueNode<RayPath3D> referenceNode)
  {
    rayPath3DNode = referenceNode ;
    // The coordinate wrappers are wired only when the reference also offers coordinate nodes; a
    // plain value node leaves them without a target from this constructor.
    if(referenceNode instanceof IRayPath3DNode)
    {
      IRayPath3DNode rayRef = (IRayPath3DNode) referenceNode ;
      refX.setReferenceNode(rayRef.getXNode()) ;
      refY.setReferenceNode(rayRef.getYNode()) ;
      refZ.setReferenceNode(rayRef.getZNode()) ;
    }
    listenTo(referenceNode);
  }

  public void setReferenceNode(RayPath3DNode newRef)
  {
    // Replacing the reference stops listening to the old one, repoints the coordinate wrappers and
    // cancels the instance so dependants re-read. Passing the current reference does nothing.
    if(rayPath3DNode != newRef)
    {
      stopListening(rayPath3DNode) ;
      rayPath3DNode = newRef ;
      if(newRef != null)
      {
        refX.setReferenceNode(newRef.getXNode()) ;
        refY.setReferenceNode(newRef.getYNode()) ;
        refZ.setReferenceNode(newRef.getZNode()) ;
        listenTo(newRef) ;
      }
      cancelInstance() ;
    }
  }

  @Override
  public IValueNode<Double> getXNode()
  {
    return refX ;
  }

  @Override
  public IValueNode<Double> getYNode()
  {
    return refY ;
  }

  @Override
  public IValueNode<Double> getZNode()
  {
    return refZ ;
  }

  @Override
  public RayPath3D getValue()
  {
    return rayPath3DNode != null ? rayPath3DNode.getValue() : null;
  }

  @Override
  public boolean isSettable()
  {
    return rayPath3DNode != null ? rayPath3DNode.isSettable() : false;
  }

  @Override
  public void setAjusting(boolean ajusting)
  {
    if(rayPath3DNode == null)
      throw new IllegalStateException() ;
    rayPath3DNode.setAjusting(ajusting);
  }

  @Override
  public void setValue(RayPath3D value)
  {
    if(rayPath3DNode == null)
      throw new IllegalStateException() ;
    rayPath3DNode.setValue(value) ;
  }

  @Override
  protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
  {
    Object evtsrc = evt.getSource();
    String prop = evt.getPropertyName();
    // A "DataNodeClosed" event from the reference detaches it through setReferenceNode(null).
    if (evtsrc == rayPath3DNode && prop.equals("DataNodeClosed"))
    {
      setReferenceNode(null);
    }
    else
      super.handlePropertyChangeEvent(evt);
  }

}

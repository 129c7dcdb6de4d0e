/*
 * Holds the RayPath3D that the source returns for the current incMec, balMec, balElec and tir
 * values, and recomputes it after each transaction on those input nodes. Three coordinate nodes,
 * created on demand, expose the X, Y and Z of the path position at the source time for the ech
 * value. While connected, those nodes follow the path. A setAjusting(true) on any of them
 * disconnects, copies the current position into the target fields and lets setValue drive the
 * coordinate directly; setAjusting(false) reconnects and re-reads the path. The connected flag and
 * the target fields are shared by the outer node and all three coordinate nodes.
 */
package fr.pelnenia.visudck.us.ibst.data;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.geom.g3d.Point3d;

import java.beans.PropertyChangeEvent;

public final class RayPath3DNode extends ValueNode<RayPath3D> implements IRayPath3DNode
{
  /**
   * Created on first request by the getters and null until then, so setConnected resets only the
   * nodes that exist.
   */
  private InternalXNode xNode ;
  private InternalYNode yNode ;
  private InternalZNode zNode ;

  /**
   * Last requested or copied coordinates; a coordinate node shows them when it is connected but
   * the path offers no position.
   */
  private double targetX ;
  private double targetY ;
  private double targetZ ;
  /**
   * True while the coordinate nodes follow the path; false during adjustment, when they keep the
   * values set on them instead.
   */
  private boolean connected = true ;
  private final IIBSTSrcNode srcNode;
  private final IIntegerNode incMecNode;
  private final IIntegerNode balMecNode;
  private final IIntegerNode balElecNode;
  private final IIntegerNode tirNode;
  /**
   * Used only to pick the time, through src.getTps, at which the path position is sampled; it
   * plays no part in computing the path.
   */
  private final IIntegerNode echNode;

  public RayPath3DNode(IIBSTSrcNode p_srcNode, IIntegerNode p_incMecNode, IIntegerNode p_balMecNode,
      IIntegerNode p_balElecNode, IIntegerNode p_tirNode, IIntegerNode p_echNode)
  {
    srcNode = p_srcNode;
    incMecNode = p_incMecNode;
    balMecNode = p_balMecNode;
    balElecNode = p_balElecNode;
    tirNode = p_tirNode;
    echNode = p_echNode;
    try
    {
      // Failures in this first computation are ignored, leaving the node without a value until a
      // later transaction recomputes it.
      resetCurrentValue();
    }
    catch(UnavailableInstanceException | InterruptedException e){}
    listenTo(srcNode);
    listenTo(incMecNode);
    listenTo(balMecNode);
    listenTo(balElecNode);
    listenTo(tirNode);
    listenTo(echNode);
  }

  private void resetCurrentValue() throws UnavailableInstanceException, InterruptedException
  {
    IIBSTSrc src = srcNode.getInstance();
    int iIncMec = incMecNode.getValue();
    int iBalMec = balMecNode.getValue();
    int iBalElecMec = balElecNode.getValue();
    int iTir = tirNode.getValue();

    fr.pelnenia.civavisu.core.util.RayPath3D rayPath3D = src.getRayPath3D(iIncMec, iBalMec, iBalElecMec, iTir);

    // A null or empty path is replaced by a placeholder built from a three-zero array and a
    // one-zero array, so listeners always receive a non-null path.
    if(rayPath3D != null &&  !rayPath3D.isEmpty())
      changeCurrentValue(rayPath3D);
    else
      changeCurrentValue(new fr.pelnenia.civavisu.core.util.RayPath3D(new double[]{0.,0.,0.},new double[]{0.}));
  }

  @Override
  protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
  {
    if(null != evt)
    {
      Object evtsrc = evt.getSource();
      String prop = evt.getPropertyName();
      if (evtsrc == srcNode)
      {
        // Both source properties invalidate the path. The event still goes to the base class
        // afterwards, as every other event does, including a null one.
        if (prop.equals("RayPathChange"))
        {
          cancelInstance();
        }
        else if (prop.equals("SignalDataChange"))
        {
          cancelInstance();
        }
      }
    }
    super.handlePropertyChangeEvent(evt);
  }

  @Override
  protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException
  {
    // Each completed transaction on the inputs recomputes the path from their current values.
    resetCurrentValue();
  }

  /**
   * Created on first call; the same instance is returned on later calls.
   */
  @Override
  public DoubleNode getXNode()
  {
    if(xNode == null)
    {
      xNode = new InternalXNode();
    }
    return xNode;
  }

  @Override
  public DoubleNode getYNode()
  {
    if(yNode == null)
    {
      yNode = new InternalYNode();
    }
    return yNode;
  }

  @Override
  public DoubleNode getZNode()
  {
    if(zNode == null)
    {
      zNode = new InternalZNode();
    }
    return zNode;
  }
  /**
   * Stores the requested X and, while connected, refreshes Y and Z from the path position at the
   * current ech time so the three targets stay consistent. If that fails or the path is empty, Y
   * and Z keep their previous values.
   */
  private void setX(double x)
  {
    targetX = x;
    if(connected )
    {
      try
      {
        RayPath3D value = getValue();
        IIBSTSrc src = srcNode.getInstance();
        int iEch = echNode.getValue();
        if( (value != null) && !value.isEmpty())
        {
          Point3d point3d = value.getPosition(src.getTps(iEch));
          targetY = point3d.getY();
          targetZ = point3d.getZ();
        }
      }
      catch (InterruptedException | UnavailableInstanceException e) { /* do nothing */ }
    }
  }

  /**
   * Same scheme as setX for the Y axis, refreshing X and Z from the path.
   */
  private void setY(double y)
  {
    targetY = y;
    if (connected)
    {
      try
      {
        RayPath3D value = getValue();
        IIBSTSrc src = srcNode.getInstance();
        int iEch = echNode.getValue();
        if ((value != null) && !value.isEmpty())
        {
          Point3d point3d = value.getPosition(src.getTps(iEch));
          targetX = point3d.getX();
          targetZ = point3d.getZ();
        }
      }
      catch (InterruptedException | UnavailableInstanceException e) { /* do nothing */ }
    }
  }

  /**
   * Same scheme for the Z axis, refreshing X and Y from the path.
   */
  private void setZ(double z)
  {
    targetZ = z;
    if(connected )
    {
      try
      {
        RayPath3D value = getValue();
        IIBSTSrc src = srcNode.getInstance();
        int iEch = echNode.getValue();
        if( (value != null) && !value.isEmpty())
        {
          Point3d point3d = value.getPosition(src.getTps(iEch));
          targetX = point3d.getX();
          targetY = point3d.getY();
        }
      }
      catch (InterruptedException | UnavailableInstanceException e) { /* do nothing */ }
    }
  }

  /**
   * The flag changes before the coordinate nodes are reset, because their resetCurrentValue acts
   * only when connected: on reconnect they re-read the path, and on disconnect they keep their
   * values. When disconnecting, all three targets then take the current path position, so
   * adjustment starts from what was displayed.
   */
  private void setConnected(boolean connected)
  {
    if(this.connected != connected)
    {
      this.connected = connected;
      if(xNode != null)
      {
        try
        {
          xNode.resetCurrentValue();
        }
        catch (InterruptedException | UnavailableInstanceException e)
        { /* do nothing */ }
      }
      if(yNode != null)
      {
        try
        {
          yNode.resetCurrentValue();
        }
        catch (InterruptedException | UnavailableInstanceException e) { /* do nothing */ }
      }
      if(zNode != null)
      {
        try
        {
          zNode.resetCurrentValue();
        }
        catch (InterruptedException | UnavailableInstanceException e) { /* do nothing */ }
      }
      if(! connected)
      {
        try
        {
          RayPath3D value = getValue();
          IIBSTSrc src = srcNode.getInstance();
          int iEch = echNode.getValue();
          if( (value != null) && !value.isEmpty())
          {
            Point3d point3d = value.getPosition(src.getTps(iEch));
            targetX = point3d.getX();
            targetY = point3d.getY();
            targetZ = point3d.getZ();
          }
        }
        catch (InterruptedException | UnavailableInstanceException e) { /* do nothing */ }
      }
    }
  }

  /**
   * Exposes the X of the path position; it listens to the outer node, so each outer transaction
   * triggers its postProcessTransaction and a re-read.
   */
  private class InternalXNode extends DoubleNode
  {
    public InternalXNode()
    {
      try
      {
        resetCurrentValue();
      }
      catch (InterruptedException | UnavailableInstanceException e)
      { /* do nothing */ }

      listenTo(RayPath3DNode.this);
    }

    @Override
    public boolean isSettable()
    {
      return false;
    }

    @Override
    public void setValue(Double v)
    {
      // The outer setX runs first so the target is stored. The displayed value changes directly
      // only while disconnected, because when connected it comes from the path.
      RayPath3DNode.this.setX(v);
      if(! RayPath3DNode.this.connected)
        changeCurrentValue(v);
    }

    @Override
    public void setAjusting(boolean ajusting)
    {
      // Starting adjustment disconnects the shared state and ending it reconnects, which affects
      // all three coordinate nodes, not just this one.
      RayPath3DNode.this.setConnected(! ajusting);
      super.setAjusting(ajusting);
    }

    @Override
    protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException
    {
      resetCurrentValue();
    }


    private void resetCurrentValue() throws InterruptedException, UnavailableInstanceException
    {
      // Does nothing when disconnected, so values set during adjustment survive outer
      // transactions. When connected, it shows the X of the position at the ech time, or targetX
      // if the path is empty or yields no position.
      if( RayPath3DNode.this.connected)
      {
        RayPath3D trajet = RayPath3DNode.this.getValue();
        if( (trajet != null) && !trajet.isEmpty())
        {
          IIBSTSrc src = RayPath3DNode.this.srcNode.getInstance();
          int iEch = RayPath3DNode.this.echNode.getValue();
          Point3d pt = RayPath3DNode.this.getValue().getPosition(src.getTps(iEch));
          if(null != pt)
          {
            changeCurrentValue(pt.getX());
            return;
          }
        }
        changeCurrentValue(RayPath3DNode.this.targetX);
      }
    }
  }

  /**
   * Mirror of InternalXNode for the Y coordinate, falling back to targetY.
   */
  private class InternalYNode extends DoubleNode
  {
    public InternalYNode()
    {
      try
      {
        resetCurrentValue();
      }
      catch (InterruptedException | UnavailableInstanceException e)
      { /* do nothing */ }

      listenTo(RayPath3DNode.this);
    }

    @Override
    public boolean isSettable()
    {
      return false;
    }

    @Override
    public void setValue(Double v)
    {
      RayPath3DNode.this.setY(v);
      if(! RayPath3DNode.this.connected)
        changeCurrentValue(v);
    }

    @Override
    public void setAjusting(boolean ajusting)
    {
      RayPath3DNode.this.setConnected(! ajusting);
      super.setAjusting(ajusting);
    }

    @Override
    protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException
    {
      resetCurrentValue();
    }


    private void resetCurrentValue() throws InterruptedException, UnavailableInstanceException
    {
      if( RayPath3DNode.this.connected)
      {
        RayPath3D trajet = RayPath3DNode.this.getValue();
        if( (trajet != null) && !trajet.isEmpty())
        {
          IIBSTSrc src = RayPath3DNode.this.srcNode.getInstance();
          int iEch= RayPath3DNode.this.echNode.getValue();
          Point3d pt = RayPath3DNode.this.getValue().getPosition(src.getTps(iEch));
          if(null != pt)
          {
            changeCurrentValue(pt.getY());
            return;
          }
        }
        changeCurrentValue(RayPath3DNode.this.targetY);
      }
    }
  }

  /**
   * Mirror of InternalXNode for the Z coordinate, falling back to targetZ.
   */
  private class InternalZNode extends DoubleNode
  {
    public InternalZNode()
    {
      try
      {
        resetCurrentValue();
      }
      catch (InterruptedException | UnavailableInstanceException e)
      { /* do nothing */ }

      listenTo(RayPath3DNode.this);
    }

    @Override
    public boolean isSettable()
    {
      return false;
    }

    @Override
    public void setValue(Double v)
    {
      RayPath3DNode.this.setZ(v);
      if(! RayPath3DNode.this.connected)
        changeCurrentValue(v);
    }

    @Override
    public void setAjusting(boolean ajusting)
    {
      RayPath3DNode.this.setConnected(! ajusting);
      super.setAjusting(ajusting);
    }

    @Override
    protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException
    {
      resetCurrentValue();
    }


    private void resetCurrentValue() throws InterruptedException, UnavailableInstanceException
    {
      if( RayPath3DNode.this.connected)
      {
        RayPath3D trajet = RayPath3DNode.this.getValue();
        if( (trajet != null) && !trajet.isEmpty())
        {
          IIBSTSrc src = RayPath3DNode.this.srcNode.getInstance();
          int iEch = RayPath3DNode.this.echNode.getValue();
          Point3d pt = RayPath3DNode.this.getValue().getPosition(src.getTps(iEch));
          if(null != pt)
          {
            changeCurrentValue(pt.getZ());
            return;
          }
        }

        // Reached for an empty path or a null position; targetZ holds the last Z that was set or
        // copied.
        changeCurrentValue(RayPath3DNode.this.targetZ);
      }
    }
  }

}

/*
 * Builds an immutable IDomainDefinition snapshot from a source node and, for each axis (incMec,
 * balMec, balElec, tir and an optional channel), a cursor value node paired with an EFixedCursorID
 * node. For each axis, a fixed value of CURRENT_VALUE limits the domain to the single cursor
 * position, and any other value spans the whole range the source reports. The node listens to the
 * source and to every fixed node. It listens to a cursor node only while that axis is at
 * CURRENT_VALUE, so cursor moves on spanning axes leave the instance alone. A relevant change
 * cancels the cached instance, so newInstance then builds a fresh DomainDefinition.
 */
package fr.pelnenia.visudck.us.ibst.data;

import fr.pelnenia.ceaaccess.us.ADomainDefinition;
import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.beans.PropertyChangeEvent;

public final class DomainDefInstanceNode extends AInstanceNode<IDomainDefinition>  {

  /**
   * Supplies the IIBSTSrc that builds each DomainDefinition, and its "GridChange" event
   * invalidates the current instance.
   */
  private final IInstanceNode<IIBSTSrc> srcNode ;
  /**
   * Cursor for the balElec axis; newInstance passes its value into the DomainDefinition slot named
   * seqCurseur.
   */
  private final IROValueNode<Integer> balElecCursorNode ;
  private final IROValueNode<Integer> tirCursorNode ;
  private final IROValueNode<Integer> incMecCursorNode ;
  /**
   * The balMec cursor is a Double rather than an index; DomainDefinition turns it into a start
   * index for each incMec through the source.
   */
  private final IROValueNode<Double> balMecCursorNode ;
  /**
   * May be null when the nine-argument constructor is used; the channel axis then falls back to
   * defaults taken from the source.
   */
  private final IROValueNode<Integer> channelCursorNode;
  private final IROValueNode<EFixedCursorID> incMecFixedNode ;
  private final IROValueNode<EFixedCursorID> balMecFixedNode ;
  private final IROValueNode<EFixedCursorID> balElecFixedNode ;
  private final IROValueNode<EFixedCursorID> tirFixedNode ;
  private final IROValueNode<EFixedCursorID> channelFixedNode ;

  public DomainDefInstanceNode(IROValueNode<Integer> p_balElecCurNode, IROValueNode<Integer> p_tirCurNode, IROValueNode<Integer> p_incMecCurNode,
      IROValueNode<Double> p_balMecCurNode, IInstanceNode<IIBSTSrc> p_srcNode,
      IROValueNode<EFixedCursorID> p_incMecFixedNode, IROValueNode<EFixedCursorID> p_balMecFixedNode,
      IROValueNode<EFixedCursorID> p_balElecFixedNode,
      IROValueNode<EFixedCursorID> p_tirFixedNode)
  {
    // Delegates with a null channel cursor and a null channel fixed node, so this node neither
    // listens to nor reports a channel selection.
    this(p_balElecCurNode,p_tirCurNode,p_incMecCurNode,p_balMecCurNode,null,p_srcNode,p_incMecFixedNode,p_balMecFixedNode,p_balElecFixedNode,p_tirFixedNode,null);
  }
  public DomainDefInstanceNode(IROValueNode<Integer> p_balElecCurNode, IROValueNode<Integer> p_tirCurNode, IROValueNode<Integer> p_incMecCurNode,
      IROValueNode<Double> p_balMecCurNode, IROValueNode<Integer> p_channelCurNode ,IInstanceNode<IIBSTSrc> p_srcNode,
      IROValueNode<EFixedCursorID> p_incMecFixedNode, IROValueNode<EFixedCursorID> p_balMecFixedNode,
      IROValueNode<EFixedCursorID> p_balElecFixedNode,
      IROValueNode<EFixedCursorID> p_tirFixedNode,
      IROValueNode<EFixedCursorID> p_channelFixedNode)
  {
    balElecCursorNode = p_balElecCurNode ;
    tirCursorNode = p_tirCurNode ;
    incMecCursorNode = p_incMecCurNode ;
    balMecCursorNode = p_balMecCurNode ;
    channelCursorNode = p_channelCurNode ;
    srcNode = p_srcNode ;
    incMecFixedNode = p_incMecFixedNode ;
    balMecFixedNode = p_balMecFixedNode ;
    balElecFixedNode	= p_balElecFixedNode ;
    tirFixedNode = p_tirFixedNode ;
    channelFixedNode = p_channelFixedNode;

    // Fixed nodes are always listened to, because a switch between CURRENT_VALUE and another mode
    // changes which cursor must be watched.
    listenTo(srcNode) ;
    listenTo(incMecFixedNode);
    listenTo(balMecFixedNode);
    listenTo(balElecFixedNode);
    listenTo(tirFixedNode) ;
    if(null != channelFixedNode)
      listenTo(channelFixedNode);
    // Cursor subscriptions mirror the initial fixed values, and handlePropertyChangeEvent keeps
    // them in step afterwards.
    if(balElecFixedNode.getValue() == EFixedCursorID.CURRENT_VALUE)
      listenTo(balElecCursorNode) ;
    if(tirFixedNode.getValue() == EFixedCursorID.CURRENT_VALUE)
      listenTo(tirCursorNode) ;
    if(incMecFixedNode.getValue() == EFixedCursorID.CURRENT_VALUE)
      listenTo(incMecCursorNode);
    if(balMecFixedNode.getValue() == EFixedCursorID.CURRENT_VALUE)
      listenTo(balMecCursorNode) ;
    // The channel cursor is watched only when both channel nodes exist, since either one may be
    // null.
    if(null != channelFixedNode && null != channelCursorNode && channelFixedNode.getValue() == EFixedCursorID.CURRENT_VALUE)
      listenTo(channelCursorNode) ;
  }

  @Override
  protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
  {
    Object src = evt.getSource() ;
    // Only the "GridChange" property of the source invalidates here; other source events fall
    // through the chain to the base class.
    if(src == srcNode && evt.getPropertyName().equals("GridChange"))
    {
      cancelInstance() ;
    }
    else
      if (src == incMecFixedNode) {
        // The subscription is toggled before cancelling, so the next instance and later cursor
        // moves both follow the new mode. For example, switching incMec to CURRENT_VALUE makes
        // cursor changes cancel the instance from then on.
        if (incMecFixedNode.getValue() == EFixedCursorID.CURRENT_VALUE)
          listenTo(incMecCursorNode);
        else
          stopListening(incMecCursorNode);
        cancelInstance();
      }
      else
        if (src == balMecFixedNode) {
          if (balMecFixedNode.getValue() == EFixedCursorID.CURRENT_VALUE)
            listenTo(balMecCursorNode);
          else
            stopListening(balMecCursorNode);
          cancelInstance();
        }
        else
          if (src == balElecFixedNode) {
            if (balElecFixedNode.getValue() == EFixedCursorID.CURRENT_VALUE)
              listenTo(balElecCursorNode);
            else
              stopListening(balElecCursorNode);
            cancelInstance();
          }
          else
            if (src == tirFixedNode) {
              if (tirFixedNode.getValue() == EFixedCursorID.CURRENT_VALUE)
                listenTo(tirCursorNode);
              else
                stopListening(tirCursorNode);
              cancelInstance();
            }
            else if(src == channelFixedNode)
            {
              if(channelFixedNode.getValue() == EFixedCursorID.CURRENT_VALUE)
                listenTo(channelCursorNode);
              else
                stopListening(channelCursorNode);
              cancelInstance();
            }
            else
              super.handlePropertyChangeEvent(evt) ;
  }

  @Override
  protected IDomainDefinition newInstance() throws UnavailableInstanceException {
    // Values are read at build time, so the instance is a snapshot. The balElec value lands in the
    // constructor position named seqCurseur, and the channel arguments are null when the channel
    // nodes were not supplied.
    return new DomainDefinition(srcNode.getInstance(), incMecCursorNode.getValue(), balMecCursorNode.getValue(), balElecCursorNode.getValue(), tirCursorNode.getValue(),
        channelCursorNode != null? channelCursorNode.getValue() : null,
        incMecFixedNode.getValue(), balMecFixedNode.getValue(), balElecFixedNode.getValue(), tirFixedNode.getValue(),
        channelFixedNode!= null? channelFixedNode.getValue():null);
  }


  /**
   * Immutable domain that gives each axis a start index and a count: either the stored cursor with
   * a count of 1, or the source's first index and full count.
   */
  private static class DomainDefinition extends ADomainDefinition
  {
    private final fr.pelnenia.civavisu.src.ibst.IIBSTSrc src;
    private final int seqCurseur ;
    private final int tirCurseur ;
    private final int incMecCurseur ;
    private final double balMecCurseur ;
    private final Integer channelCursor;
    private final EFixedCursorID incMecFixed ;
    private final EFixedCursorID balMecFixed ;
    private final EFixedCursorID balElecFixed ;
    private final EFixedCursorID tirFixed ;
    private final EFixedCursorID channelFixed ;

    public DomainDefinition(IIBSTSrc src, int incMecCurseur, double balMecCurseur, int seqCurseur,
        int tirCurseur, Integer channelCursor, EFixedCursorID incMecFixed, EFixedCursorID balMecFixed, EFixedCursorID balElecFixed,
        EFixedCursorID tirFixed, EFixedCursorID channelFixed)
    {
      this.src = src ;
      this.incMecCurseur = incMecCurseur ;
      this.balMecCurseur = balMecCurseur ;
      this.seqCurseur = seqCurseur ;
      this.tirCurseur = tirCurseur ;
      this.channelCursor = channelCursor;
      this.incMecFixed = incMecFixed ;
      this.balMecFixed = balMecFixed ;
      this.balElecFixed	= balElecFixed ;
      this.tirFixed = tirFixed ;
      this.channelFixed = channelFixed;
    }

    /**
     * Example: with incMecFixed at CURRENT_VALUE and incMecCurseur 7, the domain starts at 7 and
     * getNbIncMec gives 1; in any other mode both values come from the source's line numbering.
     */
    @Override
    public int getStartIncMec() throws InterruptedException
    {
      return incMecFixed == EFixedCursorID.CURRENT_VALUE?incMecCurseur:src.getFirstLigneNum() ;
    }

    @Override
    public int getNbIncMec() throws InterruptedException
    {
      return incMecFixed == EFixedCursorID.CURRENT_VALUE?1:src.getNbLigne() ;
    }

    @Override
    public int getStartBalMec(int incMec) throws InterruptedException
    {
      // The stored balMec cursor is a double, so the source maps it to a rafale number for the
      // given incMec; the start can therefore differ from one incMec to another.
      if(balMecFixed == EFixedCursorID.CURRENT_VALUE)
      {
        return src.getNumRafale(incMec, balMecCurseur) ;
      }
      return src.getFirstRafaleNum(incMec) ;
    }

    @Override
    public int getNbBalMec(int incMec)throws InterruptedException
    {
      return balMecFixed == EFixedCursorID.CURRENT_VALUE?1:src.getNbRafale(incMec) ;
    }

    @Override
    public int getStartBalElec()throws InterruptedException
    {
      return balElecFixed == EFixedCursorID.CURRENT_VALUE?seqCurseur:src.getFirstSequenceNum() ;
    }
    @Override
    public int getNbBalElec() throws InterruptedException
    {
      return balElecFixed == EFixedCursorID.CURRENT_VALUE?1:src.getNbSequence() ;
    }

    @Override
    public int getStartTir()throws InterruptedException
    {
      return tirFixed == EFixedCursorID.CURRENT_VALUE?tirCurseur:src.getFirstTirNum() ;
    }

    @Override
    public int getNbTir()throws InterruptedException
    {
      return tirFixed == EFixedCursorID.CURRENT_VALUE?1:src.getNbTir() ;
    }

    /**
     * When both channel fields are set, CURRENT_VALUE gives one channel and any other mode gives
     * the source maximum. Without them, the count is that maximum only if the source reports
     * channels, else 1. hasVoies is queried in every case.
     */
    @Override
    public int getNbChannels()throws InterruptedException {
      boolean hasChannels = src.hasVoies();
      if(channelFixed != null && channelCursor != null)
      {
        return channelFixed == EFixedCursorID.CURRENT_VALUE? 1 : src.getNbVoiesMax();
      }
      return  hasChannels ? src.getNbVoiesMax():1;
    }

    @Override
    public int getStartChannel()throws InterruptedException {
      // The start is the channel cursor only in CURRENT_VALUE mode with both channel fields
      // present; every other case starts at 0.
      if(channelFixed != null && channelCursor != null)
      {
        return channelFixed == EFixedCursorID.CURRENT_VALUE? channelCursor.intValue(): 0 ;
      }
      return 0 ;
    }
  }
}

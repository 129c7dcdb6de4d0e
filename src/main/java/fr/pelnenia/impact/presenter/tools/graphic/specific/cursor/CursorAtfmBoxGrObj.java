/*
 * Builds a bottom-right cursor box with one line: a localized true-depth label, followed by the
 * formatted difference between the profile depth and the first specimen cursor's value, with that
 * cursor's unit suffix. The text and the visibility are each computed nodes owned by this object.
 * They are passed, with fixed anchor, font and colour nodes, into a single BoxGrObj child. The
 * second specimen cursor provider feeds only visibility: the box shows while the first cursor is
 * visible and the second is hidden.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.cursor;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.ImpactUnitFormatter;
import fr.pelnenia.impact.presenter.tools.graphic.Anchor;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.BoxGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;

import java.awt.Color;
import java.awt.Font;

public class CursorAtfmBoxGrObj extends CaptureContainerGrObj
{
  private static final Font FONT                 = new Font( "EurostileT", Font.PLAIN, 14 );
  private static final Color FOREGROUND_COLOR    = UiColorFactory.General.View.CURSOR_BOX_FOREGROUND;
  private static final Color BACKGROUND_COLOR    = UiColorFactory.General.View.CURSOR_BOX_BACKGROUND;
  
  private final IListRONode<BoxGrObj.BoxLine> textNode;
  private final INode<Boolean>       visibilityNode;
  
  public CursorAtfmBoxGrObj(IRONode<Double> profileDepthNode, ICursorGrObjNodeProvider specimenDepth1CursorNodeProvider, ICursorGrObjNodeProvider specimenDepth2CursorNodeProvider)
  {
    IRONode<Double>        specimenDepthValueNode    = specimenDepth1CursorNodeProvider.getValueNode();
    // Formatting uses the unit node of the first specimen cursor, the same cursor whose value is
    // compared.
    IUnitFormatter         specimenDepthUnitFormatter = new ImpactUnitFormatter(specimenDepth1CursorNodeProvider.getUnitNode());
    this.textNode = new TextNode(profileDepthNode,specimenDepthValueNode,specimenDepthUnitFormatter);
    
    this.visibilityNode = new VisibilityNode(specimenDepth1CursorNodeProvider.getVisibleNode(),specimenDepth2CursorNodeProvider.getVisibleNode());
    
    IRONode<Anchor> anchorNode          = NodeFactory.getInstance().<Anchor>createExternalNode( Anchor.BOTTOM_RIGHT );
    IRONode<Font> fontNode              = NodeFactory.getInstance().<Font>createExternalNode( FONT );
    IRONode<Color> foregroundColorNode  = NodeFactory.getInstance().<Color>createExternalNode( FOREGROUND_COLOR );
    IRONode<Color> backgroundColorNode  = NodeFactory.getInstance().<Color>createExternalNode( BACKGROUND_COLOR );
    
    addSubGrObj( new BoxGrObj( textNode, anchorNode, fontNode, foregroundColorNode, backgroundColorNode, this.visibilityNode ) );
  }

  @Override
  public void releaseResources()
  {
    // The parent is released first, then the two nodes created in the constructor are closed; the
    // constant anchor, font and colour nodes are not closed here.
    super.releaseResources();
    this.textNode.close();
    this.visibilityNode.close();
  }

  private static class TextNode extends AComputeListNode<BoxGrObj.BoxLine>
  {
    private final IRONode<Double> profileDepthValueNode;
    private final IRONode<Double> specimenDepthValueNode;
    private final IUnitFormatter depthUnitFormatter;
    
    public TextNode(IRONode<Double> profileDepthValueNode,IRONode<Double> specimenDepthValueNode,IUnitFormatter depthUnitFormatter)
    {
      this.profileDepthValueNode = profileDepthValueNode;
      this.specimenDepthValueNode = specimenDepthValueNode;
      this.depthUnitFormatter = depthUnitFormatter;
      
      addDependency( this.profileDepthValueNode );
      addDependency( this.specimenDepthValueNode );
    }
    
    @Override
    protected ObservableListCore<BoxGrObj.BoxLine> computePropertyValue()
    {
      // Both values are unboxed, so a null in either node throws NullPointerException here.
      double profileDepth = this.profileDepthValueNode.getValue().doubleValue();
      double specimenDepth = this.specimenDepthValueNode.getValue().doubleValue();
      
      String depthCursorName = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(LocalizedResources.General.Views.LBL_TRUE_DEPTH); 
      // formatDiff gets the profile depth first and the specimen depth second, and the unit suffix
      // follows after one space.
      String depthDeltaValue = this.depthUnitFormatter.formatDiff( profileDepth, specimenDepth ) + " " + this.depthUnitFormatter.getSuffix();
      
      // A new list is built on each computation and always holds exactly one line.
      ObservableListCore<BoxGrObj.BoxLine> lines = new ObservableListCore<BoxGrObj.BoxLine>();
      lines.add( new BoxGrObj.BoxLine( depthCursorName, depthDeltaValue ) );
      
      return lines;
    }
  }
  
  private static class VisibilityNode extends AComputeNode<Boolean>
  {
    private final IRONode<Boolean> cursor1VisibleNode;
    private final IRONode<Boolean> cursor2VisibleNode;

    public VisibilityNode( IRONode<Boolean> cursor1VisibleNode, IRONode<Boolean> cursor2VisibleNode )
    {
      super( Boolean.class );
      this.cursor1VisibleNode = cursor1VisibleNode;
      this.cursor2VisibleNode = cursor2VisibleNode;
      
      addDependency( cursor1VisibleNode );
      addDependency( cursor2VisibleNode );
    }
    
    @Override
    protected Boolean computePropertyValue()
    {
      // True only for the pair (true, false); for example both cursors visible gives false. A null
      // from either node fails when unboxed.
      return cursor1VisibleNode.getValue() && !cursor2VisibleNode.getValue();
    }
  }
}

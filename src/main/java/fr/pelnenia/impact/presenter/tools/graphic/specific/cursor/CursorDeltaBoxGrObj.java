/*
 * Builds a bottom-right box that reports distances between cursor pairs: a horizontal delta line,
 * a vertical delta line and, when enabled at construction, a diagonal line. Each direction
 * compares its first and second cursors, or its second and third once the third horizontal cursor
 * is visible. One TextNode reads the value, type, unit and visibility nodes of the six providers
 * and rebuilds the lines. A BooleanAndNode over the second cursors' visibility and the caller's
 * node decides whether the box shows. Both nodes are owned here and closed in releaseResources.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.cursor;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.BooleanAndNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.ImpactUnitFormatter;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.tools.graphic.Anchor;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.BoxGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.util.ImpactUnitTools;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;

public class CursorDeltaBoxGrObj extends CaptureContainerGrObj
{
  private static final Font FONT              = new Font( "EurostileT", Font.PLAIN, 14 );
  private static final Color FOREGROUND_COLOR = UiColorFactory.General.View.CURSOR_BOX_FOREGROUND;
  private static final Color BACKGROUND_COLOR = UiColorFactory.General.View.CURSOR_BOX_BACKGROUND;
  
  private final IListRONode<BoxGrObj.BoxLine> textNode;
  private final IRONode<Boolean> boxVisibleNode;
  
  public CursorDeltaBoxGrObj(
      ICursorGrObjNodeProvider firstHorizontalCursorNodeProvider,
      ICursorGrObjNodeProvider secondHorizontalCursorNodeProvider,
      ICursorGrObjNodeProvider thirdHorizontalCursorNodeProvider,
      ICursorGrObjNodeProvider firstVerticalCursorNodeProvider,
      ICursorGrObjNodeProvider secondVerticalCursorNodeProvider,
      ICursorGrObjNodeProvider thirdVerticalCursorNodeProvider,
      IRONode<Boolean> visibleNode,
      boolean isFTP,
      boolean isDiagonalVisible)
  {
    // isFTP and isDiagonalVisible are plain booleans fixed at construction, so unlike the node
    // inputs they cannot change while the box exists.
    this.textNode = new TextNode( firstHorizontalCursorNodeProvider,secondHorizontalCursorNodeProvider,thirdHorizontalCursorNodeProvider,
                                  firstVerticalCursorNodeProvider,secondVerticalCursorNodeProvider,thirdVerticalCursorNodeProvider, isFTP, isDiagonalVisible);
    // Only the second horizontal and second vertical cursors take part in visibility, together
    // with the caller's node; the visibility of the first and third cursors does not hide the box.
    this.boxVisibleNode = new BooleanAndNode(secondHorizontalCursorNodeProvider.getVisibleNode(),
                                             secondVerticalCursorNodeProvider.getVisibleNode(), 
                                             visibleNode);
    
    IRONode<Anchor> anchorNode          = NodeFactory.getInstance().<Anchor>createExternalNode( Anchor.BOTTOM_RIGHT );
    IRONode<Font> fontNode              = NodeFactory.getInstance().<Font>createExternalNode( FONT );
    IRONode<Color> foregroundColorNode  = NodeFactory.getInstance().<Color>createExternalNode( FOREGROUND_COLOR );
    IRONode<Color> backgroundColorNode  = NodeFactory.getInstance().<Color>createExternalNode( BACKGROUND_COLOR );
    
    addSubGrObj( new BoxGrObj( this.textNode, anchorNode, fontNode, foregroundColorNode, backgroundColorNode, this.boxVisibleNode ) );
  }

  @Override
  public void releaseResources()
  {
    // The parent is released before the two nodes created by this object are closed; the constant
    // anchor, font and colour nodes are left alone.
    super.releaseResources();
    this.textNode.close();
    this.boxVisibleNode.close();
  }

  private static class TextNode extends AComputeListNode<BoxGrObj.BoxLine>
  {
    private final IRONode<Double> firstHorizontalValueNode;
    private final IRONode<Double> secondHorizontalValueNode;
    private final IRONode<Double> thirdHorizontalValueNode;
    private final IRONode<Double> firstVerticalValueNode;
    private final IRONode<Double> secondVerticalValueNode;
    private final IRONode<Double> thirdVerticalValueNode;
    
    /**
     * Cursor types come from the first provider of each direction and set the labels, whichever
     * pair is compared.
     */
    private final IRONode<EnumDimension> horizontalCursorTypeNode;
    private final IRONode<EnumDimension> verticalCursorTypeNode;

    /**
     * Horizontal formatting uses only the first horizontal cursor's unit, while each vertical
     * cursor gets its own formatter.
     */
    private final IUnitFormatter horizontalUnitFormatter;
    private final IUnitFormatter firstVerticalUnitFormatter;
    private final IUnitFormatter secondVerticalUnitFormatter;
    private final IUnitFormatter thirdVerticalUnitFormatter;
    /**
     * Visibility of the third horizontal cursor switches every comparison, horizontal and
     * vertical, from the first/second pair to the second/third pair.
     */
    private final IRONode<Boolean> thirdVisibleNode;
    
    final boolean isFTP;
    final boolean isDiagonalVisible;
    
    public TextNode(
        ICursorGrObjNodeProvider firstHorizontalCursorNodeProvider,
        ICursorGrObjNodeProvider secondHorizontalCursorNodeProvider, 
        ICursorGrObjNodeProvider thirdHorizontalCursorNodeProvider, 
        ICursorGrObjNodeProvider firstVerticalCursorNodeProvider,
        ICursorGrObjNodeProvider secondVerticalCursorNodeProvider,
        ICursorGrObjNodeProvider thirdVerticalCursorNodeProvider,
        boolean isFTP,
        boolean isDiagonalVisible)
    {
      this.firstHorizontalValueNode = firstHorizontalCursorNodeProvider.getValueNode();
      this.secondHorizontalValueNode = secondHorizontalCursorNodeProvider.getValueNode();
      this.thirdHorizontalValueNode = thirdHorizontalCursorNodeProvider.getValueNode();
      this.firstVerticalValueNode = firstVerticalCursorNodeProvider.getValueNode();
      this.secondVerticalValueNode = secondVerticalCursorNodeProvider.getValueNode();
      this.thirdVerticalValueNode = thirdVerticalCursorNodeProvider.getValueNode();
      
      this.horizontalCursorTypeNode = firstHorizontalCursorNodeProvider.getCursorTypeNode();
      this.verticalCursorTypeNode = firstVerticalCursorNodeProvider.getCursorTypeNode();
      
      this.horizontalUnitFormatter = new ImpactUnitFormatter( firstHorizontalCursorNodeProvider.getUnitNode() );
      this.firstVerticalUnitFormatter = new ImpactUnitFormatter( firstVerticalCursorNodeProvider.getUnitNode() );
      this.secondVerticalUnitFormatter = new ImpactUnitFormatter( secondVerticalCursorNodeProvider.getUnitNode() );
      this.thirdVerticalUnitFormatter = new ImpactUnitFormatter( thirdVerticalCursorNodeProvider.getUnitNode() );
      this.thirdVisibleNode = thirdHorizontalCursorNodeProvider.getVisibleNode();
      
      this.isFTP = isFTP;
      this.isDiagonalVisible = isDiagonalVisible;
      
      // Unit, type and third-visibility nodes are registered alongside the values, because the
      // labels, the pair choice and the formatting depend on them too.
      addDependency( this.firstHorizontalValueNode );
      addDependency( this.secondHorizontalValueNode );
      addDependency( this.thirdHorizontalValueNode );
      addDependency( this.firstVerticalValueNode );
      addDependency( this.secondVerticalValueNode );
      addDependency( this.thirdVerticalValueNode );
      addDependency( this.horizontalCursorTypeNode );
      addDependency( this.verticalCursorTypeNode );
      addDependency( this.thirdVisibleNode );
      addDependency( firstHorizontalCursorNodeProvider.getUnitNode() );
      addDependency( firstVerticalCursorNodeProvider.getUnitNode() );
      addDependency( secondVerticalCursorNodeProvider.getUnitNode() );
      addDependency( thirdVerticalCursorNodeProvider.getUnitNode() );
    }
    
    @Override
    protected ObservableListCore<BoxGrObj.BoxLine> computePropertyValue()
    {
      ObservableListCore<BoxGrObj.BoxLine> text = new ObservableListCore<BoxGrObj.BoxLine>();
      
      // Create the horizontal delta label and value
      EnumDimension horizontalCursorType = horizontalCursorTypeNode.getValue();
      // The label is the localized short name of the horizontal type, prefixed with a Greek
      // capital delta and a space.
      String horizontalCursorName = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(CVLangUtils.getBundleKeyShort(horizontalCursorType));
      String horizontalDeltaLabel = "\u0394 "+horizontalCursorName;
      
      double firstHorizontalValue = (thirdVisibleNode.getValue() ? secondHorizontalValueNode.getValue() : firstHorizontalValueNode.getValue());
      double secondHorizontalValue = (thirdVisibleNode.getValue() ? thirdHorizontalValueNode.getValue() : secondHorizontalValueNode.getValue() );
      // deltaDepth keeps the numeric horizontal difference for the diagonal below; the shown text
      // comes from formatDiff.
      double deltaDepth = this.horizontalUnitFormatter.doubleFormatDiff(firstHorizontalValue, secondHorizontalValue);
      String horizontalDeltaValue = formatText(this.horizontalUnitFormatter.formatDiff(firstHorizontalValue, secondHorizontalValue), this.horizontalUnitFormatter.getUnitNode().getValue())+" "+this.horizontalUnitFormatter.getSuffix();
      text.add(new BoxGrObj.BoxLine(horizontalDeltaLabel,horizontalDeltaValue));
      
      double deltaDistance = 0.0d;
      
      // Create the vertical delta label and value
      EnumDimension verticalCursorType = verticalCursorTypeNode.getValue();
      // Only the Soundpath type counts as depth, which changes both the label and the way the
      // vertical delta is computed.
      final boolean isDepth = (verticalCursorType==EnumDimension.Soundpath);
      // The A-scan unit comes from the global preferences, not from any cursor.
      EnumAscanUnit ascanUnit = DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue();
      
      // In FTP mode a depth cursor is labelled as true depth unless the preference is TOF; outside
      // FTP the preference is used as it is.
      if (this.isFTP && !(ascanUnit==EnumAscanUnit.TOF) && isDepth)
        ascanUnit = EnumAscanUnit.TRUEDEPTH;
      
      
      String verticalCursorName;
      // Depth cursors are labelled by the A-scan unit, Distance cursors by the Increment name, and
      // any other type by its own name.
      if (isDepth)
      {
        verticalCursorName = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(CVLangUtils.getBundleKeyShort(ascanUnit));
      }
      else if (verticalCursorType==EnumDimension.Distance)
      {
        verticalCursorName = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(CVLangUtils.getBundleKeyShort(EnumDimension.Increment));
      }
      else
      {
        verticalCursorName = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(CVLangUtils.getBundleKeyShort(verticalCursorType));
      }
      				
      
      String verticalDeltaLabel = "\u0394 "+verticalCursorName;
      
      double firstVerticalValue = (thirdVisibleNode.getValue() ? secondVerticalValueNode.getValue() : firstVerticalValueNode.getValue());
      double secondVerticalValue = (thirdVisibleNode.getValue() ? thirdVerticalValueNode.getValue() : secondVerticalValueNode.getValue());
      
      // Formatters follow the same pair choice as the values, so in the depth branch each value is
      // converted with its own cursor's unit.
      IUnitFormatter firstUnitFormatter = thirdVisibleNode.getValue() ? this.secondVerticalUnitFormatter : this.firstVerticalUnitFormatter;
      IUnitFormatter secondUnitFormatter = thirdVisibleNode.getValue() ? this.thirdVerticalUnitFormatter : this.secondVerticalUnitFormatter;
      
      String verticalDeltaValue;
      IUnit firstUnit = firstUnitFormatter.getUnitNode().getValue();
      IUnit secondUnit = secondUnitFormatter.getUnitNode().getValue();
      if (isDepth)
      {
        // Each value is converted to its displayed form before subtracting, and the absolute value
        // makes the order of the pair irrelevant; for example displayed values 12.5 and 10.0 give
        // 2.5.
        double first = firstUnit.getDisplayed(firstVerticalValue);
        double second = secondUnit.getDisplayed(secondVerticalValue);
        deltaDistance = Math.abs(second - first);
        
        // The number format is chosen from the first unit and the size of the delta.
        DecimalFormat decimalFormat = ImpactUnitTools.get().getDecimalFormat(firstUnit, Double.valueOf(deltaDistance));
        String formatText = decimalFormat.format(deltaDistance);
        // The suffix comes from the formatter selected above, matching the unit of the value.
        verticalDeltaValue = formatText(formatText, firstUnit)+" "+firstUnitFormatter.getSuffix();
        
      }
      else
      {
        // Outside the depth branch, both the number kept for the diagonal and the shown text come
        // from the first vertical cursor's formatter.
        deltaDistance = this.firstVerticalUnitFormatter.doubleFormatDiff(firstVerticalValue, secondVerticalValue);
        verticalDeltaValue = formatText(this.firstVerticalUnitFormatter.formatDiff(firstVerticalValue, secondVerticalValue),firstUnit)+" "+this.firstVerticalUnitFormatter.getSuffix();
      }
      
      text.add(new BoxGrObj.BoxLine(verticalDeltaLabel,verticalDeltaValue));
      
      // Create the diagonal label and value
      if (this.isDiagonalVisible)
      {
        // The diagonal is the hypotenuse of the horizontal and vertical numeric deltas; for
        // example 3 and 4 give 5.
        double diagonal = Math.hypot(deltaDepth,deltaDistance);
        // The diagonal is formatted and suffixed with the first vertical cursor's unit.
        DecimalFormat decimalFormat = ImpactUnitTools.get().getDecimalFormat(this.firstVerticalUnitFormatter.getUnitNode().getValue(), Double.valueOf(diagonal));
        String strDiagonal =  decimalFormat.format(diagonal);
        String DigonalLabel = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(LocalizedResources.General.LBL_DIAGONAL);
        String diagonalValue = formatText(strDiagonal,this.firstVerticalUnitFormatter.getUnitNode().getValue())+" "+this.firstVerticalUnitFormatter.getSuffix();
        text.add(new BoxGrObj.BoxLine(DigonalLabel,diagonalValue));        
      }
      return text;
    }

    /**
     * Pads a decimal string with two trailing spaces when it has fewer fraction digits than the
     * unit's limit, three for inch units and two for millimetre units. Other units, and strings
     * without a '.', are returned unchanged. For example "1.5" in millimetres gains two spaces,
     * while "1.25" stays as it is.
     */
    private String formatText(String text, IUnit unitType)
    {
      int maxFractionDigits;
      if (ImpactUnitTools.get().isInchUnit(unitType))
        maxFractionDigits = 3;
      else if (ImpactUnitTools.get().isMmUnit(unitType))
        maxFractionDigits = 2;
      else
        return text;
      
      int index = text.lastIndexOf(".");
      if (index == -1)
        return text;
      
      // Digits after the last '.' are counted, and the padding is always two spaces whatever the
      // shortfall, so in inches "1.5" and "1.25" both gain the same two spaces.
      int nbFractionDigits = text.length() - index - 1;
      if (nbFractionDigits < maxFractionDigits)
        return text + "  ";
      return text;
    }
  }
}

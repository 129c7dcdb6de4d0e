/*
 * Draws a crosshair cursor over a scan view. It is built from two single-axis cursors: a
 * horizontal one whose value is a Y coordinate and a vertical one whose value is an X coordinate,
 * each supplied as a set of nodes by an ICursorGrObjNodeProvider. The constructor wires these
 * nodes into computed nodes (axis lines, highlight, visibility, label position and text, cross
 * point), and these feed the sub graphic objects: two axes, two labels, a hidden cross point and a
 * hidden global point. Grab and click handlers on those sub objects write pointer positions back
 * into the providers' value nodes, toggle per-axis adjusting flags that drive highlighting, and
 * report moves through an ICursorCallBack. The special variants instead pick a ray path inside the
 * current skew's slice of a ray path list and report a shot index and a time. releaseResources
 * closes the nodes this object stored in fields after the superclass has released its own.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.cursor;

import priroVio.gui.fonts.ICVFontBundle.EnumFontStyleProperty;
import priroVio.gui.lang.LocalizationResourceManager;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanAndNode;
import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorBehaviourUtil;
import fr.pelnenia.impact.presenter.controle.relecture.CursorBehaviourUtil.ICursorCallBack;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.tools.graphic.Anchor;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil.ICaptureModifiers;
import fr.pelnenia.impact.presenter.tools.graphic.StrokeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.AxisGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.LabelGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.SelectionClickHandler;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjClickHandler;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.impact.presenter.tools.graphic.hidden.HiddenGlobalPointGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.hidden.HiddenPointGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.node.CursorLabelTextNode;
import fr.pelnenia.impact.presenter.tools.graphic.node.HorizontalCursorLabelPositionNode;
import fr.pelnenia.impact.presenter.tools.graphic.node.VerticalCursorLabelPositionNode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.xtools.geom.g2d.Droite2d;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

/**
 * Container whose sub objects are all added in the constructor, in this order: horizontal axis,
 * vertical axis, the two labels, the hidden cross point, and the hidden global cross point that
 * carries the double-click and double-grab handlers.
 */
public class CursorGrObj extends CaptureContainerGrObj {
    
    /**
     * Line width passed once to StrokeFactory; the resulting stroke node is shared by both
     * AxisGrObj instances.
     */
    public static final float CURSOR_LINE_WIDTH = 1.0F;
    
    /**
     * Nodes the constructor creates and keeps so that releaseResources can close them; the
     * horizontal and vertical groups mirror each other field for field.
     */
    private final IRONode<Font> horizontalFontNode;
    private final IRONode<Droite2d> horizontalAxisNode;
    private final IRONode<Point2d> horizontalLabelPositionNode;
    private final IRONode<String[]> horizontalLabelTextNode;
    /**
     * True while the horizontal cursor is selected or being dragged; the axis and its label share
     * it.
     */
    private final IRONode<Boolean> horizontalHighlightNode;
    /**
     * AND of the provider's own visibility and the visibleNode shared by the whole cursor.
     */
    private final IRONode<Boolean> horizontalVisibleNode;
    /**
     * AND of horizontalVisibleNode and the shared label visibility, so the label is hidden
     * whenever its axis is hidden.
     */
    private final IRONode<Boolean> horizontalCursorLabelVisibleNode;
    private final IRONode<Font> verticalFontNode;
    private final IRONode<Droite2d> verticalAxisNode;
    private final IRONode<Point2d> verticalLabelPositionNode;
    private final IRONode<String[]> verticalLabelTextNode;
    private final IRONode<Boolean> verticalHighlightNode;
    private final IRONode<Boolean> verticalVisibleNode;
    private final IRONode<Boolean> verticalCursorLabelVisibleNode;
    /**
     * Point whose x comes from the vertical value and y from the horizontal value; both hidden
     * cross objects use it as their position.
     */
    private final IRONode<Point2d> crossPointNode;

    /**
     * Uses CursorBehaviourUtil.DEFAULT_CALL_BACK and passes no ray path data, so the plain cross
     * handlers are installed.
     */
    public CursorGrObj(ICursorGrObjNodeProvider horizontalCursorNodeProvider,
	    ICursorGrObjNodeProvider verticalCursorNodeProvider,
	    IRONode<Boolean> visibleNode, ScanTransformNode scanTransformNode,
	    int indexCursor, IRONode<Boolean> cursorLabelVisibleNode) {
	this(horizontalCursorNodeProvider, verticalCursorNodeProvider,
		visibleNode, CursorBehaviourUtil.DEFAULT_CALL_BACK, scanTransformNode, indexCursor,
		null, null, null, false, cursorLabelVisibleNode);
    }

    /**
     * Same as the previous constructor, but the caller supplies the callback that receives drag
     * and click reports.
     */
    public CursorGrObj(ICursorGrObjNodeProvider horizontalCursorNodeProvider,
	    ICursorGrObjNodeProvider verticalCursorNodeProvider,
	    IRONode<Boolean> visibleNode, ICursorCallBack cursorCallBack,
	    ScanTransformNode scanTransformNode, int indexCursor,
	    IRONode<Boolean> cursorLabelVisibleNode) {
	this(horizontalCursorNodeProvider, verticalCursorNodeProvider,
		visibleNode, cursorCallBack, scanTransformNode, indexCursor,
		null, null, null, false, cursorLabelVisibleNode);
    }

    /**
     * Installs the special cross handlers. These dereference raypathListNode, skewIndexNode and
     * skewCountNode on every click and drag, so the three nodes must be non-null here.
     */
    public CursorGrObj(ICursorGrObjNodeProvider horizontalCursorNodeProvider,
	    ICursorGrObjNodeProvider verticalCursorNodeProvider,
	    IRONode<Boolean> visibleNode, ICursorCallBack cursorCallBack,
	    ScanTransformNode scanTransformNode, int indexCursor,
	    IListRONode<RayPath3D> raypathListNode,
	    IRONode<Integer> skewIndexNode, IRONode<Integer> skewCountNode,
	    IRONode<Boolean> cursorLabelVisibleNode) {
	this(horizontalCursorNodeProvider, verticalCursorNodeProvider,
		visibleNode, cursorCallBack, scanTransformNode, indexCursor,
		raypathListNode, skewIndexNode, skewCountNode, true,
		cursorLabelVisibleNode);
    }

    /**
     * Shared constructor. isSpecial decides which cross handler classes are installed, and only
     * the special ones read the three ray path nodes. Which modifier keys enable the double-click
     * and double-grab handlers depends on indexCursor (0 to 3). indexCursor 3 also changes how the
     * labels are anchored.
     */
    private CursorGrObj(ICursorGrObjNodeProvider horizontalCursorNodeProvider,
	    ICursorGrObjNodeProvider verticalCursorNodeProvider,
	    IRONode<Boolean> visibleNode, ICursorCallBack cursorCallBack,
	    ScanTransformNode scanTransformNode, int indexCursor,
	    IListRONode<RayPath3D> raypathListNode, IRONode<Integer> skewIndexNode,
	    IRONode<Integer> skewCountNode, boolean isSpecial,
	    IRONode<Boolean> cursorLabelVisibleNode) {
	//---HORIZONTAL_CURSOR---
	final IAdjustableNode<Double> horizontalValueNode = horizontalCursorNodeProvider.getValueNode();
	final IImpactUnitNode horizontalUnitNode = horizontalCursorNodeProvider.getUnitNode();
	final INode<Boolean> horizontalSelectedNode = horizontalCursorNodeProvider.getSelectedNode();
	final IRONode<Boolean> horizontalSelectableNode = horizontalCursorNodeProvider.getSelectableNode();
	final IRONode<Boolean> horizontalEditableNode = horizontalCursorNodeProvider.getEditableNode();
	final IRONode<Color> horizontalColorNode = horizontalCursorNodeProvider.getColorNode();
	final IRONode<Color> horizontalColorBisNode = horizontalCursorNodeProvider.getColorBisNode();

	//---VERTICAL_CURSOR---
	final IAdjustableNode<Double> verticalValueNode = verticalCursorNodeProvider.getValueNode();
	final IImpactUnitNode verticalUnitNode = verticalCursorNodeProvider.getUnitNode();
	final INode<Boolean> verticalSelectedNode = verticalCursorNodeProvider.getSelectedNode();
	final IRONode<Boolean> verticalSelectableNode = verticalCursorNodeProvider.getSelectableNode();
	final IRONode<Boolean> verticalEditableNode = verticalCursorNodeProvider.getEditableNode();
	final IRONode<Color> verticalColorNode = verticalCursorNodeProvider.getColorNode();
	final IRONode<Color> verticalColorBisNode = verticalCursorNodeProvider.getColorBisNode();
	
	//---VISIBILITE---
	this.horizontalVisibleNode = new BooleanAndNode(horizontalCursorNodeProvider.getVisibleNode(), visibleNode);
	this.verticalVisibleNode = new BooleanAndNode(verticalCursorNodeProvider.getVisibleNode(), visibleNode);

	//---AXE---
	this.horizontalAxisNode = new HorizontalAxisNode(horizontalValueNode);
	this.verticalAxisNode = new VerticalAxisNode(verticalValueNode);
	// A single stroke node serves both axes, since they are drawn with the same line width.
	final IRONode<Stroke> strokeNode = NodeFactory.getInstance().createExternalNode(StrokeFactory.createStroke(CURSOR_LINE_WIDTH));
	// The adjusting flags start false. The grab handlers set them true in grab and false in
	// release, and HighlightNode ORs them with selection. This keeps an axis highlighted during a
	// drag even when it is not selected.
	final INode<Boolean> horizontalAdjustingNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false));
	this.horizontalHighlightNode = new HighlightNode(horizontalSelectedNode, horizontalAdjustingNode);
	final INode<Boolean> verticalAdjustingNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false));
	this.verticalHighlightNode = new HighlightNode(verticalSelectedNode, verticalAdjustingNode);

	//---AXE_HORIZONTAL---
	AxisGrObj horizontalAxisGrObj = new AxisGrObj(this.horizontalAxisNode, horizontalColorNode, horizontalColorBisNode, strokeNode, this.horizontalHighlightNode, this.horizontalVisibleNode);
	// Selection on click is delegated to SelectionClickHandler with the provider's selected and
	// selectable nodes. Dragging is handled by HorizontalGrabHandler, which keeps the value inside
	// the Y range of getScanBoundsNode() and selects the cursor on release.
	horizontalAxisGrObj.setClickHandler(new SelectionClickHandler(horizontalSelectedNode, horizontalSelectableNode));
	horizontalAxisGrObj.setGrabHandler(new HorizontalGrabHandler(horizontalValueNode, horizontalAdjustingNode, horizontalEditableNode, cursorCallBack, horizontalCursorNodeProvider.getCursorTypeNode(), getScanBoundsNode(), horizontalSelectedNode));
	this.addSubGrObj(horizontalAxisGrObj);

	//---AXE_VERTICAL---
	AxisGrObj verticalAxisGrObj = new AxisGrObj(this.verticalAxisNode, verticalColorNode, verticalColorBisNode, strokeNode, this.verticalHighlightNode, this.verticalVisibleNode);
	// Mirrors the horizontal setup, using the X range of the scan bounds in VerticalGrabHandler.
	verticalAxisGrObj.setClickHandler(new SelectionClickHandler(verticalSelectedNode, verticalSelectableNode));
	verticalAxisGrObj.setGrabHandler(new VerticalGrabHandler(verticalValueNode, verticalAdjustingNode, verticalEditableNode, cursorCallBack, verticalCursorNodeProvider.getCursorTypeNode(), getScanBoundsNode(), verticalSelectedNode));
	this.addSubGrObj(verticalAxisGrObj);

	//---FONT---
	this.horizontalFontNode = NodeFactory.getInstance().createExternalNode(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(EnumFontStyleProperty.Regular, 12));
	this.verticalFontNode = NodeFactory.getInstance().createExternalNode(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(EnumFontStyleProperty.Regular, 12));

	//---LABEL---
	if(scanTransformNode != null) {
	    this.horizontalLabelPositionNode = new HorizontalCursorLabelPositionNode(horizontalValueNode, this.getScanBoundsNode(), scanTransformNode, indexCursor);
	    this.verticalLabelPositionNode = new VerticalCursorLabelPositionNode(verticalValueNode, this.getScanBoundsNode(), scanTransformNode, indexCursor);
	} else {
	    this.horizontalLabelPositionNode = new HorizontalCursorLabelPositionNode(horizontalValueNode, this.getScanBoundsNode(), indexCursor);
	    this.verticalLabelPositionNode = new VerticalCursorLabelPositionNode(verticalValueNode, this.getScanBoundsNode(), indexCursor);
	}

	// Label text is computed from the cursor value together with its unit node.
	this.horizontalLabelTextNode = new CursorLabelTextNode(horizontalValueNode, horizontalUnitNode);
	this.verticalLabelTextNode = new CursorLabelTextNode(verticalValueNode, verticalUnitNode);

	//---LABEL_VISIBILITY---
	this.horizontalCursorLabelVisibleNode = new BooleanAndNode(this.horizontalVisibleNode, cursorLabelVisibleNode);
	this.verticalCursorLabelVisibleNode = new BooleanAndNode(this.verticalVisibleNode, cursorLabelVisibleNode);

	// Cursor index 3 uses a single BOTTOM_RIGHT anchor node shared by both labels. Every other
	// index uses the LabelGrObj constructor that takes no anchor.
	if (indexCursor != 3) {
	    this.addSubGrObj(new LabelGrObj(this.horizontalLabelPositionNode, this.horizontalLabelTextNode, horizontalColorNode, this.horizontalFontNode, this.horizontalCursorLabelVisibleNode, this.horizontalHighlightNode));
	    this.addSubGrObj(new LabelGrObj(this.verticalLabelPositionNode, this.verticalLabelTextNode, verticalColorNode, this.verticalFontNode, this.verticalCursorLabelVisibleNode, this.verticalHighlightNode));
	} else {
	    IRONode<Anchor> anchorNode = NodeFactory.getInstance().createExternalNode(Anchor.BOTTOM_RIGHT);
	    this.addSubGrObj(new LabelGrObj(this.horizontalLabelPositionNode, this.horizontalLabelTextNode, horizontalColorNode, this.horizontalFontNode, anchorNode, this.horizontalCursorLabelVisibleNode, this.horizontalHighlightNode));
	    this.addSubGrObj(new LabelGrObj(this.verticalLabelPositionNode, this.verticalLabelTextNode, verticalColorNode, this.verticalFontNode, anchorNode, this.verticalCursorLabelVisibleNode, this.verticalHighlightNode));
	}

	//---CROIX---
	this.crossPointNode = new CrossPointNode(horizontalValueNode, verticalValueNode);
	HiddenPointGrObj hiddenCrossGrObj = new HiddenPointGrObj(this.crossPointNode);
	// This grab handler is built with index 0, so its isGrabEnabled ignores modifier keys and
	// requires only that both axes be editable. It shares the adjusting nodes with the axes, which
	// highlights both axes during a cross drag.
	if (isSpecial) {
	    hiddenCrossGrObj.setGrabHandler(new CrossDoubleGrabHandlerSpecial(horizontalValueNode, verticalValueNode, horizontalAdjustingNode, verticalAdjustingNode, horizontalEditableNode, verticalEditableNode, cursorCallBack, 0, horizontalCursorNodeProvider.getCursorTypeNode(), verticalCursorNodeProvider.getCursorTypeNode(), raypathListNode, skewIndexNode, skewCountNode));
	} else {
	    hiddenCrossGrObj.setGrabHandler(new CrossDoubleGrabHandler(horizontalValueNode, verticalValueNode, horizontalAdjustingNode, verticalAdjustingNode, horizontalEditableNode, verticalEditableNode, cursorCallBack, 0, horizontalCursorNodeProvider.getCursorTypeNode(), verticalCursorNodeProvider.getCursorTypeNode()));
	}
	this.addSubGrObj(hiddenCrossGrObj, NodeFactory.getInstance().createExternalNode(0));

	//---CAPTURE---
	HiddenGlobalPointGrObj hiddenGlobalCrossGrObj = new HiddenGlobalPointGrObj(this.crossPointNode, this.horizontalVisibleNode);
	// These handlers receive the real indexCursor. Cursors with indexes 1 to 3 therefore answer to
	// different modifier-key combinations (see isClickEnabled).
	if (isSpecial) {
	    hiddenGlobalCrossGrObj.setDoubleGrabHandler(new CrossDoubleGrabHandlerSpecial(horizontalValueNode, verticalValueNode, horizontalAdjustingNode, verticalAdjustingNode, horizontalEditableNode, verticalEditableNode, cursorCallBack, indexCursor, horizontalCursorNodeProvider.getCursorTypeNode(), verticalCursorNodeProvider.getCursorTypeNode(), raypathListNode, skewIndexNode, skewCountNode));
	    hiddenGlobalCrossGrObj.setDoubleClickHandler(new CrossDoubleClickHandlerSpecial(horizontalValueNode, verticalValueNode, horizontalEditableNode, verticalEditableNode, cursorCallBack, indexCursor, horizontalCursorNodeProvider.getCursorTypeNode(), verticalCursorNodeProvider.getCursorTypeNode(), raypathListNode, skewIndexNode, skewCountNode));
	} else {
	     hiddenGlobalCrossGrObj.setDoubleGrabHandler(new CrossDoubleGrabHandler(horizontalValueNode, verticalValueNode, horizontalAdjustingNode, verticalAdjustingNode, horizontalEditableNode, verticalEditableNode, cursorCallBack, indexCursor, horizontalCursorNodeProvider.getCursorTypeNode(), verticalCursorNodeProvider.getCursorTypeNode()));
	    hiddenGlobalCrossGrObj.setDoubleClickHandler(new CrossDoubleClickHandler(horizontalValueNode, verticalValueNode, horizontalEditableNode, verticalEditableNode, cursorCallBack, indexCursor, horizontalCursorNodeProvider.getCursorTypeNode(), verticalCursorNodeProvider.getCursorTypeNode()));
	}
	this.addSubGrObj(hiddenGlobalCrossGrObj);
    }

    @Override
    public void releaseResources() {
	super.releaseResources();
	this.horizontalFontNode.close();
	this.horizontalAxisNode.close();
	this.horizontalLabelPositionNode.close();
	this.horizontalLabelTextNode.close();
	this.horizontalHighlightNode.close();
	this.horizontalVisibleNode.close();
	this.horizontalCursorLabelVisibleNode.close();
	this.verticalFontNode.close();
	this.verticalAxisNode.close();
	this.verticalLabelPositionNode.close();
	this.verticalLabelTextNode.close();
	this.verticalHighlightNode.close();
	this.verticalVisibleNode.close();
	this.verticalCursorLabelVisibleNode.close();
	this.crossPointNode.close();
    }
    
    /**
     * Axis line for the horizontal cursor. The value node is passed to the superclass as a
     * dependency, so the line recomputes when the value changes.
     */
    private static class HorizontalAxisNode extends AComputeNode<Droite2d> {

	private final IRONode<Double> valueNode;

	public HorizontalAxisNode(IRONode<Double> valueNode) {
	    super(Droite2d.class, valueNode);
	    this.valueNode = valueNode;
	}

	@Override
	protected Droite2d computePropertyValue() {
	    // The line runs along OX through (0, y); a value of 42.5 gives the horizontal line y =
	    // 42.5.
	    double y = this.valueNode.getValue().doubleValue();
	    return new Droite2d(Vector2d.OX, new Point2d(0, y));
	}
    }
    
    /**
     * Moves the horizontal cursor along Y. It expects the sequence grab, then any number of drag
     * calls, then release. During the drag the value is only adjusted, and it is committed in
     * release.
     */
    private static class HorizontalGrabHandler implements IGrObjGrabHandler {
	
	private final IAdjustableNode<Double> valueNode;
	private final INode<Boolean> adjustingNode;
	private final IRONode<Boolean> editableNode;
	private final IRONode<EnumDimension> cursorTypeNode;
	private final ICursorCallBack callBack;
	private final IRONode<RectangularArea> scanBoundsNode;
	private final INode<Boolean> horizontalSelectedNode;
	
	public HorizontalGrabHandler(IAdjustableNode<Double> valueNode, INode<Boolean> adjustingNode, IRONode<Boolean> editableNode, ICursorCallBack callBack, IRONode<EnumDimension> cursorTypeNode, IRONode<RectangularArea> scanBoundsNode, INode<Boolean> horizontalSelectedNode) {
	    this.valueNode = valueNode;
	    this.adjustingNode = adjustingNode;
	    this.editableNode = editableNode;
	    this.callBack = callBack;
	    this.cursorTypeNode = cursorTypeNode;
	    this.scanBoundsNode = scanBoundsNode;
	    this.horizontalSelectedNode = horizontalSelectedNode;
	}

	@Override
	public boolean isGrabEnabled(ICaptureModifiers modifiers) {
	    // Depends only on the editable node; the modifier keys are ignored.
	    return this.editableNode.getValue().booleanValue();
	}

	@Override
	public void grab(Point2d pos, AffineTransform transform) {
	    // Marks the axis as adjusting, so HighlightNode reports true for the whole drag.
	    this.adjustingNode.setValue(true);
	}

	@Override
	public void drag(Point2d pos) {
	    // The pointer's Y is passed through getNearestInside of the scan bounds' Y range before it
	    // is applied, so the stored value follows the scan bounds rather than the raw pointer.
	    double y = pos.getY();
	    y = this.scanBoundsNode.getValue().getYRange().getNearestInside(y);
	    this.valueNode.adjust(y);
	    // The callback receives the value read back from the node after adjust, not the raw
	    // pointer Y.
	    this.callBack.dragOnCursorType(this.cursorTypeNode.getValue(), this.valueNode.getValue());
	}

	@Override
	public void release() {
	    // Commits the adjusted value, clears the adjusting flag, and marks the horizontal cursor
	    // selected. A finished drag therefore leaves the axis highlighted through selection.
	    this.valueNode.commitAdjustment();
	    this.adjustingNode.setValue(false);
	    this.horizontalSelectedNode.setValue(true);
	}
    }
    
    /**
     * Axis line for the vertical cursor: a line along OY through (x, 0). It recomputes when the
     * value node given to the superclass changes.
     */
    private static class VerticalAxisNode extends AComputeNode<Droite2d> {
	
	private final IRONode<Double> cursorValueNode;
	
	public VerticalAxisNode(IRONode<Double> cursorValueNode) {
	    super(Droite2d.class, cursorValueNode);
	    this.cursorValueNode = cursorValueNode;
	}

	@Override
	protected Droite2d computePropertyValue() {
	    double x = this.cursorValueNode.getValue().doubleValue();
	    return new Droite2d(Vector2d.OY, new Point2d(x, 0));
	}
    }
    
    /**
     * Mirror of HorizontalGrabHandler working on X: the value is adjusted during the drag,
     * committed on release, and the vertical cursor is selected.
     */
    private static class VerticalGrabHandler implements IGrObjGrabHandler {

	private final IAdjustableNode<Double> valueNode;
	private final INode<Boolean> adjustingNode;
	private final IRONode<Boolean> editableNode;
	private final IRONode<EnumDimension> cursorTypeNode;
	private final ICursorCallBack callBack;
	private final IRONode<RectangularArea> scanBoundsNode;
	private final INode<Boolean> verticalSelectedNode;

	public VerticalGrabHandler(IAdjustableNode<Double> valueNode, INode<Boolean> adjustingNode, IRONode<Boolean> editableNode, ICursorCallBack callBack, IRONode<EnumDimension> cursorTypeNode, IRONode<RectangularArea> scanBoundsNode, INode<Boolean> verticalSelectedNode) {
	    this.valueNode = valueNode;
	    this.adjustingNode = adjustingNode;
	    this.editableNode = editableNode;
	    this.callBack = callBack;
	    this.cursorTypeNode = cursorTypeNode;
	    this.scanBoundsNode = scanBoundsNode;
	    this.verticalSelectedNode = verticalSelectedNode;
	}

	@Override
	public boolean isGrabEnabled(ICaptureModifiers modifiers) {
	    return this.editableNode.getValue().booleanValue();
	}

	@Override
	public void grab(Point2d pos, AffineTransform transform) {
	    this.adjustingNode.setValue(true);
	}

	@Override
	public void drag(Point2d pos) {
	    // The pointer's X is passed through getNearestInside of the scan bounds' X range before it
	    // adjusts the vertical value.
	    double x = pos.getX();
	    x = this.scanBoundsNode.getValue().getXRange().getNearestInside(x);
	    this.valueNode.adjust(x);
	    this.callBack.dragOnCursorType(this.cursorTypeNode.getValue(), this.valueNode.getValue());
	}

	@Override
	public void release() {
	    // Commit comes before clearing the adjusting flag. Selecting the cursor then keeps it
	    // highlighted after the drag.
	    this.valueNode.commitAdjustment();
	    this.adjustingNode.setValue(false);
	    this.verticalSelectedNode.setValue(true);
	}
    }
    
    /**
     * Computes the crosshair intersection. With horizontal value 10 and vertical value 30, the
     * point is (30, 10).
     */
    private static class CrossPointNode extends AComputeNode<Point2d> {

	private final IRONode<Double> horizontalValueNode;
	private final IRONode<Double> verticalValueNode;
	
	public CrossPointNode(IRONode<Double> horizontalValueNode, IRONode<Double> verticalValueNode) {
	    super(Point2d.class);
	    this.horizontalValueNode = horizontalValueNode;
	    this.verticalValueNode = verticalValueNode;
	    // The dependencies are registered explicitly, so a change to either value node triggers a
	    // recompute.
	    this.addDependency(horizontalValueNode);
	    this.addDependency(verticalValueNode);
	}

	@Override
	protected Point2d computePropertyValue() {
	    double y = this.horizontalValueNode.getValue().doubleValue();
	    double x = this.verticalValueNode.getValue().doubleValue();
	    return new Point2d(x, y);
	}
    }
    
    /**
     * Double-click on the global cross point. It moves both axes at once to the clicked position.
     */
    private static class CrossDoubleClickHandler implements IGrObjClickHandler {

	private final INode<Double> horizontalValueNode;
	private final INode<Double> verticalValueNode;
	private final IRONode<Boolean> horizontalEditableNode;
	private final IRONode<Boolean> verticalEditableNode;
	private final ICursorCallBack callBack;
	private final int indexCursor;
	private final IRONode<EnumDimension> horizontalCursorTypeNode;
	private final IRONode<EnumDimension> verticalCursorTypeNode;
	
	public CrossDoubleClickHandler(INode<Double> horizontalValueNode, INode<Double> verticalValueNode, IRONode<Boolean> horizontalEditableNode, IRONode<Boolean> verticalEditableNode, ICursorCallBack callBack, int indexCursor, IRONode<EnumDimension> horizontalCursorTypeNode, IRONode<EnumDimension> verticalCursorTypeNode) {
	    this.horizontalValueNode = horizontalValueNode;
	    this.verticalValueNode = verticalValueNode;
	    this.horizontalEditableNode = horizontalEditableNode;
	    this.verticalEditableNode = verticalEditableNode;
	    this.callBack = callBack;
	    this.indexCursor = indexCursor;
	    this.horizontalCursorTypeNode = horizontalCursorTypeNode;
	    this.verticalCursorTypeNode = verticalCursorTypeNode;
	}

	@Override
	public boolean isClickEnabled(ICaptureModifiers modifiers) {
	    // indexCursor selects the required modifiers. Case 0 checks none; 1 needs neither Shift
	    // nor Control; 2 needs Shift without Control; 3 needs Control without Shift. Every case
	    // also needs both axes editable. Any other index throws UnsupportedOperationException when
	    // this is checked, not when the handler is built.
	    switch (this.indexCursor) {
	    case 0:
		return this.horizontalEditableNode.getValue().booleanValue() && this.verticalEditableNode.getValue().booleanValue();
	    case 1:
		return !modifiers.isShiftDown() && !modifiers.isControlDown() && this.horizontalEditableNode.getValue().booleanValue() && this.verticalEditableNode.getValue().booleanValue();
	    case 2:
		return modifiers.isShiftDown() && !modifiers.isControlDown() && this.horizontalEditableNode.getValue().booleanValue() && this.verticalEditableNode.getValue().booleanValue();
	    case 3:
		return !modifiers.isShiftDown() && modifiers.isControlDown() && this.horizontalEditableNode.getValue().booleanValue() && this.verticalEditableNode.getValue().booleanValue();
	    default:
		throw new UnsupportedOperationException();
	    }
	}

	@Override
	public void click(Point2d pos, AffineTransform transform) {
	    // Writes both values with setValue instead of adjust and commit: pointer Y goes to the
	    // horizontal value and pointer X to the vertical value. Both are then reported in one
	    // callback call.
	    this.horizontalValueNode.setValue(pos.getY());
	    this.verticalValueNode.setValue(pos.getX());
	    this.callBack.dragOnCursorType(this.horizontalCursorTypeNode.getValue(), pos.getY(), this.verticalCursorTypeNode.getValue(), pos.getX());
	}
    }
    
    /**
     * Double-click in ray path mode. Instead of writing the value nodes, it picks a ray path near
     * the click within the current skew and reports a shot index and a time.
     */
    private static class CrossDoubleClickHandlerSpecial implements IGrObjClickHandler {
	
	private final INode<Double> horizontalValueNode;
	private final INode<Double> verticalValueNode;
	private final IRONode<Boolean> horizontalEditableNode;
	private final IRONode<Boolean> verticalEditableNode;
	private final ICursorCallBack callBack;
	private final int indexCursor;
	private final IRONode<EnumDimension> horizontalCursorTypeNode;
	private final IRONode<EnumDimension> verticalCursorTypeNode;
	private final IListRONode<RayPath3D> raypathListNode;
	private final IRONode<Integer> skewIndexNode;
	private final IRONode<Integer> skewCountNode;
	
	public CrossDoubleClickHandlerSpecial(INode<Double> horizontalValueNode, INode<Double> verticalValueNode, IRONode<Boolean> horizontalEditableNode, IRONode<Boolean> verticalEditableNode, ICursorCallBack callBack, int indexCursor, IRONode<EnumDimension> horizontalCursorTypeNode, IRONode<EnumDimension> verticalCursorTypeNode, IListRONode<RayPath3D> raypathListNode, IRONode<Integer> skewIndexNode, IRONode<Integer> skewCountNode) {
	    this.horizontalValueNode = horizontalValueNode;
	    this.verticalValueNode = verticalValueNode;
	    this.horizontalEditableNode = horizontalEditableNode;
	    this.verticalEditableNode = verticalEditableNode;
	    this.callBack = callBack;
	    this.indexCursor = indexCursor;
	    this.horizontalCursorTypeNode = horizontalCursorTypeNode;
	    this.verticalCursorTypeNode = verticalCursorTypeNode;
	    this.raypathListNode = raypathListNode;
	    this.skewIndexNode = skewIndexNode;
	    this.skewCountNode = skewCountNode;
	}

	@Override
	public boolean isClickEnabled(ICaptureModifiers modifiers) {
	    // Same modifier and editability rules as in CrossDoubleClickHandler.isClickEnabled, keyed
	    // by indexCursor.
	    switch (this.indexCursor) {
	    case 0:
		return this.horizontalEditableNode.getValue().booleanValue() && this.verticalEditableNode.getValue().booleanValue();
	    case 1:
		return !modifiers.isShiftDown() && !modifiers.isControlDown() && this.horizontalEditableNode.getValue().booleanValue() && this.verticalEditableNode.getValue().booleanValue();
	    case 2:
		return modifiers.isShiftDown() && !modifiers.isControlDown() && this.horizontalEditableNode.getValue().booleanValue() && this.verticalEditableNode.getValue().booleanValue();
	    case 3:
		return !modifiers.isShiftDown() && modifiers.isControlDown() && this.horizontalEditableNode.getValue().booleanValue() && this.verticalEditableNode.getValue().booleanValue();
	    default:
		throw new UnsupportedOperationException();
	    }
	}

	@Override
	public void click(Point2d pos, AffineTransform transform) {
	    // Ray paths are split evenly by integer division into skewCount slices of shotCount each,
	    // so skewCount must be non-zero. With 12 ray paths, 3 skews and skewIndex 1, shotCount is
	    // 4 and the slice covers indexes 4 to 7.
	    int raypathCount = this.raypathListNode.getSizeNode().getValue().intValue();
	    int skewIndex = this.skewIndexNode.getValue().intValue();
	    int skewCount = this.skewCountNode.getValue().intValue();
	    int shotCount = raypathCount / skewCount;
	    int firstRapathIndex = skewIndex * shotCount;
	    int lastRaypathIndex = firstRapathIndex + (shotCount - 1);
	    // Only the current skew's slice of the list is searched.
	    RaypathCursorGrObj2.Match match = RaypathCursorGrObj2.pickRaypath(this.raypathListNode.getValue(), firstRapathIndex, lastRaypathIndex, pos);
	    // Only a non-negative raypathIndex leads to a callback; otherwise the click changes
	    // nothing.
	    if (match.raypathIndex >= 0) {
		// Converts the list index into an index within the slice. A match at 6 with skewIndex 1
		// and 4 per skew gives 6 - 4 = 2, reported as Shot, with match.time reported as Soundpath.
		int value = match.raypathIndex - skewIndex * (raypathCount / skewCount);
		this.callBack.dragOnCursorType(EnumDimension.Shot, value, EnumDimension.Soundpath, match.time);
	    }
	}
    }
    
    /**
     * Drags both axes together from the cross point. Values are adjusted during the drag and
     * committed on release.
     */
    private static class CrossDoubleGrabHandler implements IGrObjGrabHandler {
	
	private final IAdjustableNode<Double> horizontalValueNode;
	private final IAdjustableNode<Double> verticalValueNode;
	private final INode<Boolean> horizontalAdjustingNode;
	private final INode<Boolean> verticalAdjustingNode;
	private final IRONode<Boolean> horizontalEditableNode;
	private final IRONode<Boolean> verticalEditableNode;
	private final ICursorCallBack callBack;
	private final int indexCursor;
	private final IRONode<EnumDimension> horizontalCursorTypeNode;
	private final IRONode<EnumDimension> verticalCursorTypeNode;
	
	public CrossDoubleGrabHandler(IAdjustableNode<Double> horizontalValueNode, IAdjustableNode<Double> verticalValueNode, INode<Boolean> horizontalAdjustingNode, INode<Boolean> verticalAdjustingNode, IRONode<Boolean> horizontalEditableNode, IRONode<Boolean> verticalEditableNode, ICursorCallBack callBack, int indexCursor, IRONode<EnumDimension> horizontalCursorTypeNode, IRONode<EnumDimension> verticalCursorTypeNode) {
	    this.horizontalValueNode = horizontalValueNode;
	    this.verticalValueNode = verticalValueNode;
	    this.horizontalAdjustingNode = horizontalAdjustingNode;
	    this.verticalAdjustingNode = verticalAdjustingNode;
	    this.horizontalEditableNode = horizontalEditableNode;
	    this.verticalEditableNode = verticalEditableNode;
	    this.callBack = callBack;
	    this.indexCursor = indexCursor;
	    this.horizontalCursorTypeNode = horizontalCursorTypeNode;
	    this.verticalCursorTypeNode = verticalCursorTypeNode;
	}

	@Override
	public boolean isGrabEnabled(ICaptureModifiers modifiers) {
	    // Same modifier rules as the click handlers; cases 1 to 3 unbox the editable Booleans
	    // implicitly.
	    switch (this.indexCursor) {
	    case 0:
		return this.horizontalEditableNode.getValue().booleanValue() && this.verticalEditableNode.getValue().booleanValue();
	    case 1:
		return !modifiers.isShiftDown() && !modifiers.isControlDown() && this.horizontalEditableNode.getValue() && this.verticalEditableNode.getValue();
	    case 2:
		return modifiers.isShiftDown() && !modifiers.isControlDown() && this.horizontalEditableNode.getValue() && this.verticalEditableNode.getValue();
	    case 3:
		return !modifiers.isShiftDown() && modifiers.isControlDown() && this.horizontalEditableNode.getValue() && this.verticalEditableNode.getValue();
	    default:
		throw new UnsupportedOperationException();
	    }
	}

	@Override
	public void grab(Point2d pos, AffineTransform transform) {
	    // Sets both adjusting flags, so both axes stay highlighted for the whole drag.
	    this.horizontalAdjustingNode.setValue(true);
	    this.verticalAdjustingNode.setValue(true);
	}

	@Override
	public void drag(Point2d pos) {
	    // No clamping here, unlike the single-axis handlers. Pointer Y goes to the horizontal
	    // value and pointer X to the vertical value, and the callback gets the raw pointer
	    // coordinates.
	    this.horizontalValueNode.adjust(pos.getY());
	    this.verticalValueNode.adjust(pos.getX());
	    this.callBack.dragOnCursorType(this.horizontalCursorTypeNode.getValue(), pos.getY(), this.verticalCursorTypeNode.getValue(), pos.getX());
	}

	@Override
	public void release() {
	    // Commits both values, then clears both flags. Unlike the single-axis release, it does not
	    // change selection.
	    this.horizontalValueNode.commitAdjustment();
	    this.verticalValueNode.commitAdjustment();
	    this.horizontalAdjustingNode.setValue(false);
	    this.verticalAdjustingNode.setValue(false);
	}

    }
    
    /**
     * Grab handler in ray path mode. Each drag event repeats the slice search of
     * CrossDoubleClickHandlerSpecial.click and reports through the callback.
     */
    private static class CrossDoubleGrabHandlerSpecial implements IGrObjGrabHandler {

	private final IAdjustableNode<Double> horizontalValueNode;
	private final IAdjustableNode<Double> verticalValueNode;
	private final INode<Boolean> horizontalAdjustingNode;
	private final INode<Boolean> verticalAdjustingNode;
	private final IRONode<Boolean> horizontalEditableNode;
	private final IRONode<Boolean> verticalEditableNode;
	private final ICursorCallBack callBack;
	private final int indexCursor;
	private final IRONode<EnumDimension> horizontalCursorTypeNode;
	private final IRONode<EnumDimension> verticalCursorTypeNode;
	private final IListRONode<RayPath3D> raypathListNode;
	private final IRONode<Integer> skewIndexNode;
	private final IRONode<Integer> skewCountNode;

	public CrossDoubleGrabHandlerSpecial(IAdjustableNode<Double> horizontalValueNode, IAdjustableNode<Double> verticalValueNode, INode<Boolean> horizontalAdjustingNode, INode<Boolean> verticalAdjustingNode, IRONode<Boolean> horizontalEditableNode, IRONode<Boolean> verticalEditableNode, ICursorCallBack callBack, int indexCursor, IRONode<EnumDimension> horizontalCursorTypeNode, IRONode<EnumDimension> verticalCursorTypeNode, IListRONode<RayPath3D> raypathListNode, IRONode<Integer> skewIndexNode, IRONode<Integer> skewCountNode) {
	    this.horizontalValueNode = horizontalValueNode;
	    this.verticalValueNode = verticalValueNode;
	    this.horizontalAdjustingNode = horizontalAdjustingNode;
	    this.verticalAdjustingNode = verticalAdjustingNode;
	    this.horizontalEditableNode = horizontalEditableNode;
	    this.verticalEditableNode = verticalEditableNode;
	    this.callBack = callBack;
	    this.indexCursor = indexCursor;
	    this.horizontalCursorTypeNode = horizontalCursorTypeNode;
	    this.verticalCursorTypeNode = verticalCursorTypeNode;
	    this.raypathListNode = raypathListNode;
	    this.skewIndexNode = skewIndexNode;
	    this.skewCountNode = skewCountNode;
	}

	@Override
	public boolean isGrabEnabled(ICaptureModifiers modifiers) {
	    // Same indexCursor-to-modifier mapping as the other cross handlers, with explicit
	    // booleanValue calls.
	    switch (this.indexCursor) {
	    case 0:
		return this.horizontalEditableNode.getValue().booleanValue() && this.verticalEditableNode.getValue().booleanValue();
	    case 1:
		return !modifiers.isShiftDown() && !modifiers.isControlDown() && this.horizontalEditableNode.getValue().booleanValue() && this.verticalEditableNode.getValue().booleanValue();
	    case 2:
		return modifiers.isShiftDown() && !modifiers.isControlDown() && this.horizontalEditableNode.getValue().booleanValue() && this.verticalEditableNode.getValue().booleanValue();
	    case 3:
		return !modifiers.isShiftDown() && modifiers.isControlDown() && this.horizontalEditableNode.getValue().booleanValue() && this.verticalEditableNode.getValue().booleanValue();
	    default:
		throw new UnsupportedOperationException();
	    }
	}

	@Override
	public void grab(Point2d pos, AffineTransform transform) {
	    // The adjusting flags are still raised, so both axes highlight during a ray path drag.
	    this.horizontalAdjustingNode.setValue(true);
	    this.verticalAdjustingNode.setValue(true);
	}

	@Override
	public void drag(Point2d pos) {
	    // The slice is recomputed on every drag event. Ray paths left over by the integer division
	    // fall in no slice: with 13 ray paths and 3 skews, shotCount is 4 and index 12 is never
	    // searched.
	    int raypathCount = this.raypathListNode.getSizeNode().getValue().intValue();
	    int skewIndex = this.skewIndexNode.getValue().intValue();
	    int skewCount = this.skewCountNode.getValue().intValue();
	    int shotCount = raypathCount / skewCount;
	    int firstRapathIndex = skewIndex * shotCount;
	    int lastRaypathIndex = firstRapathIndex + (shotCount - 1);
	    // The value nodes are not adjusted here; the cursor position comes back only through what
	    // the callback does with the shot and time.
	    RaypathCursorGrObj2.Match match = RaypathCursorGrObj2.pickRaypath(this.raypathListNode.getValue(), firstRapathIndex, lastRaypathIndex, pos);
	    if (match.raypathIndex >= 0) {
		// Same conversion as in the click handler: the list index minus the slice start gives the
		// shot index within the current skew.
		int value = match.raypathIndex - skewIndex * (raypathCount / skewCount);
		this.callBack.dragOnCursorType(EnumDimension.Shot, value, EnumDimension.Soundpath, match.time);
	    }
	}

	@Override
	public void release() {
	    // Same release sequence as CrossDoubleGrabHandler: commit both values, then clear both
	    // adjusting flags.
	    this.horizontalValueNode.commitAdjustment();
	    this.verticalValueNode.commitAdjustment();
	    this.horizontalAdjustingNode.setValue(false);
	    this.verticalAdjustingNode.setValue(false);
	}
    }
    
    /**
     * Highlight state for one axis. Both inputs are registered as dependencies, so the result
     * recomputes when either selection or dragging changes.
     */
    private static class HighlightNode extends AComputeNode<Boolean> {

	private final IRONode<Boolean> selectedNode;
	private final IRONode<Boolean> adjustingNode;

	public HighlightNode(IRONode<Boolean> selectedNode, IRONode<Boolean> adjustingNode) {
	    super(Boolean.class);
	    this.selectedNode = selectedNode;
	    this.adjustingNode = adjustingNode;
	    this.addDependency(selectedNode);
	    this.addDependency(adjustingNode);
	}

	@Override
	protected Boolean computePropertyValue() {
	    // True when the axis is selected, or while a grab handler has its adjusting flag set.
	    return this.selectedNode.getValue() || this.adjustingNode.getValue();
	}
    }
}

/*
 * Holds the display settings of the graphic views as value nodes shared through one lazily created
 * instance: cursor strokes, curve, scale, background, profile, MCF, measure-table and QTE colours,
 * ROI stroke settings and the number of decimals used to format numbers. Each node is built on its
 * first request from the value CivaPreferences returns for it, with a constant from this class as
 * the fallback. Later calls return that same node object, so every holder sees the same value.
 * Only the decimal count and the two measure-table colours override setValue to also store the new
 * value in CivaPreferences. XdB contour colours get no node and are read from preferences on each
 * call.
 */
package fr.pelnenia.ui;

import fr.pelnenia.civa.prefs.CivaPreferences;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.ValueNode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class GraphicTools {

	/*
	 * Constantes pour le Stroke des ROI
	 */
	private static final float DEFAULT_SELECTED_ROI_STROKE_WIDTH = 3;
	/**
	 * Kept as the int style code of BasicStroke, so the cap node holds an Integer rather than a
	 * Stroke.
	 */
	private static final int DEFAULT_SELECTED_ROI_STROKE_CAP = BasicStroke.CAP_BUTT;
	private static final float DEFAULT_SELECTED_ROI_STROKE_DASH_LENGTH = 5;

	/**
	 * The single instance, created by getInstance; the constructor is private, so no other
	 * instance can exist.
	 */
	private static GraphicTools me;

	/**
	 * Each node field stays null until its getter is first called, which then builds and keeps the
	 * node.
	 */
	private IValueNode<Stroke> strokeCursor1Node = null;
	private IValueNode<Stroke> strokeCursor2Node = null;
	private IValueNode<Color> colorProfilNode = null;
	private IValueNode<Color> mcfHeadColorNode = null;
	private IValueNode<Color> mcfFootColorNode = null;
	private IValueNode<Integer> nbDecimalFormatNode = null;
	private IValueNode<Color> colorMeasureNode = null;
	private IValueNode<Color> foreGroundColorMeasureNode = null;

	// Colors (Palette Display)
	public final static Color CURSOR1_COLOR = new Color(0, 0, 0);
	/**
	 * These constants are only fallbacks fed into DEFAULT_COLORS; the colour actually in use comes
	 * from the node returned by getColorNode.
	 */
	public final static Color CURSOR2_COLOR = new Color(0, 0, 0);
	public final static Color SCALE_COLOR = new Color(0, 0, 0);
	public final static Color BACKGROUND_COLOR = new Color(255, 255, 255);
	public final static Color CURVE_COLOR = Color.BLACK;

	private GraphicTools() {
	}

	/**
	 * Synchronized on the class, so the null check and creation run together and concurrent first
	 * callers get the same object.
	 */
	public synchronized static GraphicTools getInstance() {
		if (null == me) {
			me = new GraphicTools();
		}
		return me;
	}

	public IValueNode<Stroke> getStrokeCursor1Node() {
		if (null == strokeCursor1Node) {
			// Stroke nodes are not read from preferences; they start as a plain BasicStroke (width
			// 1, solid line).
			strokeCursor1Node = new ValueNode<Stroke>(new BasicStroke());
		}
		return strokeCursor1Node;
	}

	public IValueNode<Stroke> getStrokeCursor2Node() {
		if (null == strokeCursor2Node) {
			strokeCursor2Node = new ValueNode<Stroke>(new BasicStroke());
		}
		return strokeCursor2Node;
	}

	public IValueNode<Color> getColorScaleNode() {
		// Colour getters delegate to getColorNode, so getColorScaleNode() and
		// getColorNode(ScaleColor) return the same node from the shared map.
		return getColorNode(CivaPreferences.EColorNodeKey.ScaleColor);
	}

	public IValueNode<Color> getColorCursor1Node() {
		return getColorNode(CivaPreferences.EColorNodeKey.Cursor1Color);
	}

	public IValueNode<Color> getColorCursor2Node() {
		return getColorNode(CivaPreferences.EColorNodeKey.Cursor2Color);
	}

	public IValueNode<Color> getColorBackGroundNode() {
		return getColorNode(CivaPreferences.EColorNodeKey.BackgroundColor);
	}

	public IValueNode<Color> getColorCurveNode() {
		return getColorNode(CivaPreferences.EColorNodeKey.CurveColor);
	}

	public Color getValueColorCursor1() {
		return getValueColor(CivaPreferences.EColorNodeKey.Cursor1Color);
	}

	public Color getValueColorCursor2() {
		return getValueColor(CivaPreferences.EColorNodeKey.Cursor2Color);
	}

	public Color getValueColorBackGround() {
		return getValueColor(CivaPreferences.EColorNodeKey.BackgroundColor);
	}

	public Color getValueColorCurve() {
		return getValueColor(CivaPreferences.EColorNodeKey.CurveColor);
	}

	// Profil Imagerie
	public final static Color PROFIL_COLOR = Color.BLACK;

	public IValueNode<Color> getColorProfilNode() {
		if (null == colorProfilNode) {
			// The preference is read once, when the node is created; later changes to the stored
			// preference do not reach an existing node through this getter.
			colorProfilNode = new ValueNode<Color>(CivaPreferences.getImagingProfilColor(PROFIL_COLOR));
		}
		return colorProfilNode;
	}

	// MCF : Tete
	public final static Color MCF_HEAD_COLOR = Color.RED;

	public IValueNode<Color> getMcfHeadColorNode() {
		if (null == mcfHeadColorNode) {
			mcfHeadColorNode = new ValueNode<Color>(CivaPreferences.getMcfHeadColor(MCF_HEAD_COLOR));
		}
		return mcfHeadColorNode;
	}

	// MCF : Pied
	public final static Color MCF_FOOT_COLOR = new Color(204, 0, 204);

	public IValueNode<Color> getMcfFootColorNode() {
		if (null == mcfFootColorNode) {
			mcfFootColorNode = new ValueNode<Color>(CivaPreferences.getMcfFootColor(MCF_FOOT_COLOR));
		}
		return mcfFootColorNode;
	}

	/**
	 * Donne le nombre de chiffres après la virgule
	 */
	public final static int NB_DECIMAL_FORMAT = 1;

	/**
	 * Liste des formats supportés
	 */
	private static final DecimalFormat[] DFS = { new DecimalFormat("#"), new DecimalFormat("#.#"),
			new DecimalFormat("#.##"), new DecimalFormat("#.###"), new DecimalFormat("#.####"),
			new DecimalFormat("#.#####"), new DecimalFormat("#.######"), new DecimalFormat("#.#######"),
			new DecimalFormat("#.########") };
	/**
	 * The value of this node selects an entry of DFS, where entry n has n fractional digits (0 to
	 * 8); "#" drops trailing zeros, so "#.##" prints 2.5 as "2.5" and 2.567 as "2.57".
	 */
	public IValueNode<Integer> getNbDecimalFormatNode() {
		if (null == nbDecimalFormatNode) {
			nbDecimalFormatNode = new ValueNode<Integer>(CivaPreferences.getNbDecimalFormat(NB_DECIMAL_FORMAT)) {
				@Override
				public void setValue(Integer value) {
					// The node is updated first, then the same value is persisted, so it becomes
					// the starting value when the node is next built from preferences.
					super.setValue(value);
					CivaPreferences.setNbDecimalFormat(value);
				}
			};
		}
		return nbDecimalFormatNode;
	}

	// Couleur de la table de mesure
	public IValueNode<Color> getColorMeasureNode() {
		if (null == colorMeasureNode) {
			// White is the fallback for the table background when no colour comes back from
			// preferences.
			colorMeasureNode = new ValueNode<Color>(CivaPreferences.getColorMeasure(Color.WHITE)) {
				@Override
				public void setValue(Color value) {
					super.setValue(value);
					CivaPreferences.setColorMeasure(value);
				}
			};
		}
		return colorMeasureNode;
	}

	// Couleur du texte de la table de mesure
	public IValueNode<Color> getForeGroundColorMeasureNode() {
		if (null == foreGroundColorMeasureNode) {
			// Unlike the background node, null is passed as the fallback, so callers must allow
			// for a node that may start without a colour.
			foreGroundColorMeasureNode = new ValueNode<Color>(CivaPreferences.getForeGroundColorMeasure(null)) {
				@Override
				public void setValue(Color value) {
					super.setValue(value);
					CivaPreferences.setForeGroundColorMeasure(value);
				}
			};
		}
		return foreGroundColorMeasureNode;
	}

	// Les Getters simplifiés
	public Color getValueColorScale() {
		// These shortcuts resolve the node through its getter, creating it if needed, then return
		// its current value.
		return getColorScaleNode().getValue();
	}

	public Stroke getValueStrokeCursor1() {
		return getStrokeCursor1Node().getValue();
	}

	public Stroke getValueStrokeCursor2() {
		return getStrokeCursor2Node().getValue();
	}

	// Formatage du nombre
	public static DecimalFormat getCurrentDecimalFormat() {
		// The stored count is clamped to the DFS bounds before indexing; for example a stored 12
		// gives index 8 and -3 gives index 0.
		int index = getInstance().getNbDecimalFormatNode().getValue().intValue();
		index = Math.max(0, index);
		index = Math.min(index, DFS.length - 1);
		return DFS[index];
	}

	/**
	 * Clamps before storing, so the node only ever receives 0 to 8; setNbDecimalFormat(10) stores
	 * 8, which the overridden setValue also persists.
	 */
	public void setNbDecimalFormat(int nextNumber) {
		int index = Math.max(0, nextNumber);
		index = Math.min(index, DFS.length - 1);
		getInstance().getNbDecimalFormatNode().setValue(Integer.valueOf(index));
	}

	/**
	 * GESTION DE LA GROSSEUR DE LA ROI
	 */
	private IValueNode<Float> selectedRoiStrokeWidthNode = null;
	/**
	 * ROI stroke nodes read width (default 3), cap and dash length (default 5) from preferences,
	 * but none overrides setValue, so changes made through them are not written back here.
	 */
	private IValueNode<Integer> selectedRoiStrokeCapNode = null;
	private IValueNode<Float> selectedRoiStrokeDashLengthNode = null;

	public IValueNode<Float> getSelectedRoiStrokeWidthNode() {
		if (selectedRoiStrokeWidthNode == null) {
			selectedRoiStrokeWidthNode = new ValueNode<Float>(CivaPreferences.getSelectedRoiStrokeWidth(DEFAULT_SELECTED_ROI_STROKE_WIDTH));
		}
		return selectedRoiStrokeWidthNode;
	}

	public IValueNode<Integer> getSelectedRoiStrokeCapNode() {
		if (selectedRoiStrokeCapNode == null) {
			selectedRoiStrokeCapNode = new ValueNode<Integer>(CivaPreferences.getSelectedRoiStrokeCap(DEFAULT_SELECTED_ROI_STROKE_CAP));
		}
		return selectedRoiStrokeCapNode;
	}

	public IValueNode<Float> getSelectedRoiStrokeDashLengthNode() {
		if (selectedRoiStrokeDashLengthNode == null) {
			selectedRoiStrokeDashLengthNode = new ValueNode<Float>(CivaPreferences.getSelectedRoiStrokeDashLength(DEFAULT_SELECTED_ROI_STROKE_DASH_LENGTH));
		}
		return selectedRoiStrokeDashLengthNode;
	}

	/*
	 * GESTION DE TOUTES LES COULEUR
	 */
	private static final HashMap<CivaPreferences.EColorNodeKey, IValueNode<Color>> COLOR_NODES = new HashMap<CivaPreferences.EColorNodeKey, IValueNode<Color>>();
	/**
	 * Filled by an instance initializer of an anonymous HashMap subclass. A key missing from this
	 * map yields null as the fallback passed to getImagingColor.
	 */
	private static final Map<CivaPreferences.EColorNodeKey, Color> DEFAULT_COLORS = new HashMap<CivaPreferences.EColorNodeKey, Color>() {
		{
			put(CivaPreferences.EColorNodeKey.Cursor1Color, CURSOR1_COLOR);
			put(CivaPreferences.EColorNodeKey.Cursor2Color, CURSOR2_COLOR);
			put(CivaPreferences.EColorNodeKey.CurveColor, CURVE_COLOR);
			put(CivaPreferences.EColorNodeKey.BackgroundColor, BACKGROUND_COLOR);
			put(CivaPreferences.EColorNodeKey.ScaleColor, SCALE_COLOR);

			// Couleurs par défaut des QTE
			put(CivaPreferences.EColorNodeKey.QTE_INCREMENT_BACKGROUND_CORRECTED, new Color(0, 128, 0));
			put(CivaPreferences.EColorNodeKey.QTE_INCREMENT_BACKGROUND_NOT_CORRECTED, new Color(153, 204, 0));
			put(CivaPreferences.EColorNodeKey.QTE_INCREMENT_TEXT_CORRECTED, new Color(255, 255, 255));
			put(CivaPreferences.EColorNodeKey.QTE_INCREMENT_TEXT_NOT_CORRECTED, new Color(0, 0, 0));
			put(CivaPreferences.EColorNodeKey.QTE_BALAYAGE_BACKGROUND_CORRECTED, new Color(255, 94, 0));
			put(CivaPreferences.EColorNodeKey.QTE_BALAYAGE_BACKGROUND_NOT_CORRECTED, new Color(255, 175, 0));
			put(CivaPreferences.EColorNodeKey.QTE_BALAYAGE_TEXT_CORRECTED, new Color(255, 255, 255));
			put(CivaPreferences.EColorNodeKey.QTE_BALAYAGE_TEXT_NOT_CORRECTED, new Color(0, 0, 0));
			put(CivaPreferences.EColorNodeKey.QTE_NUMSEQUENCE_BACKGROUND_CORRECTED, new Color(128, 0, 0));
			put(CivaPreferences.EColorNodeKey.QTE_NUMSEQUENCE_BACKGROUND_NOT_CORRECTED, new Color(255, 0, 255));
			put(CivaPreferences.EColorNodeKey.QTE_NUMSEQUENCE_TEXT_CORRECTED, new Color(255, 255, 255));
			put(CivaPreferences.EColorNodeKey.QTE_NUMSEQUENCE_TEXT_NOT_CORRECTED, new Color(0, 0, 0));
			put(CivaPreferences.EColorNodeKey.QTE_NUMTIR_BACKGROUND_CORRECTED, new Color(128, 0, 128));
			put(CivaPreferences.EColorNodeKey.QTE_NUMTIR_BACKGROUND_NOT_CORRECTED, new Color(128, 128, 192));
			put(CivaPreferences.EColorNodeKey.QTE_NUMTIR_TEXT_CORRECTED, new Color(255, 255, 255));
			put(CivaPreferences.EColorNodeKey.QTE_NUMTIR_TEXT_NOT_CORRECTED, new Color(0, 0, 0));
			put(CivaPreferences.EColorNodeKey.QTE_NUMVOIE_BACKGROUND, new Color(128, 128, 255));
			put(CivaPreferences.EColorNodeKey.QTE_NUMVOIE_TEXT, new Color(0, 0, 0));
			put(CivaPreferences.EColorNodeKey.QTE_TPS_BACKGROUND_CORRECTED, new Color(0, 0, 128));
			put(CivaPreferences.EColorNodeKey.QTE_TPS_BACKGROUND_NOT_CORRECTED, new Color(0, 204, 255));
			put(CivaPreferences.EColorNodeKey.QTE_TPS_TEXT_CORRECTED, new Color(255, 255, 255));
			put(CivaPreferences.EColorNodeKey.QTE_TPS_TEXT_NOT_CORRECTED, new Color(0, 0, 0));
			put(CivaPreferences.EColorNodeKey.QTE_AMPLITUDE_BACKGROUND_CORRECTED, new Color(128, 128, 0));
			put(CivaPreferences.EColorNodeKey.QTE_AMPLITUDE_BACKGROUND_NOT_CORRECTED, new Color(255, 255, 0));
			put(CivaPreferences.EColorNodeKey.QTE_AMPLITUDE_TEXT_CORRECTED, new Color(255, 255, 255));
			put(CivaPreferences.EColorNodeKey.QTE_AMPLITUDE_TEXT_NOT_CORRECTED, new Color(0, 0, 0));
			put(CivaPreferences.EColorNodeKey.QTE_X_BACKGROUND, new Color(255, 0, 0));
			put(CivaPreferences.EColorNodeKey.QTE_X_TEXT, new Color(0, 0, 0));
			put(CivaPreferences.EColorNodeKey.QTE_Y_BACKGROUND, new Color(0, 255, 64));
			put(CivaPreferences.EColorNodeKey.QTE_Y_TEXT, new Color(0, 0, 0));
			put(CivaPreferences.EColorNodeKey.QTE_Z_BACKGROUND, new Color(0, 0, 255));
			put(CivaPreferences.EColorNodeKey.QTE_Z_TEXT, new Color(255, 255, 255));
			put(CivaPreferences.EColorNodeKey.QTE_R_BACKGROUND, new Color(255, 0, 0));
			put(CivaPreferences.EColorNodeKey.QTE_R_TEXT, new Color(0, 0, 0));
			put(CivaPreferences.EColorNodeKey.QTE_THETA_BACKGROUND, new Color(0, 0, 255));
			put(CivaPreferences.EColorNodeKey.QTE_THETA_TEXT, new Color(0, 0, 0));
			put(CivaPreferences.EColorNodeKey.QTE_FREQ_BACKGROUND, new Color(204, 255, 204));
			put(CivaPreferences.EColorNodeKey.QTE_FREQ_TEXT, new Color(0, 0, 0));
			put(CivaPreferences.EColorNodeKey.QTE_NORMALISEE_BACKGROUND, new Color(255, 255, 153));
			put(CivaPreferences.EColorNodeKey.QTE_NORMALISEE_TEXT, new Color(0, 0, 0));
		}
	};

	public IValueNode<Color> getColorNode(CivaPreferences.EColorNodeKey key) {
		// A key that is absent, or mapped to null, gets a new node built from its preference with
		// the DEFAULT_COLORS fallback; for example the first call for QTE_X_BACKGROUND falls back
		// to red (255, 0, 0).
		if (null == COLOR_NODES.get(key)) {
			COLOR_NODES.put(key, new ValueNode<Color>(CivaPreferences.getImagingColor(key, DEFAULT_COLORS.get(key))));
		}
		// Read back from the map rather than kept in a local, so the first and later calls take
		// the same return path.
		return COLOR_NODES.get(key);
	}

	/**
	 * Goes through getColorNode, so asking for a value also creates and caches the node for that
	 * key.
	 */
	public Color getValueColor(CivaPreferences.EColorNodeKey key) {
		return getColorNode(key).getValue();
	}

	/*
	 * GESTION DES COULEUR DE contours XdB
	 */
	private static final Map<CivaPreferences.EXdBContourColor, Color> DEFAULT_XDB_CONTOUR_COLORS = new HashMap<CivaPreferences.EXdBContourColor, Color>();
	static {
		// Default colours for the three XdB contours, used only when preferences hold no value for
		// them.
		DEFAULT_XDB_CONTOUR_COLORS.put(CivaPreferences.EXdBContourColor.CONTOUR1, Color.WHITE);
		DEFAULT_XDB_CONTOUR_COLORS.put(CivaPreferences.EXdBContourColor.CONTOUR2, new Color(66, 222, 18));
		DEFAULT_XDB_CONTOUR_COLORS.put(CivaPreferences.EXdBContourColor.CONTOUR3, new Color(236, 245, 11));
	}

	public static Color getXdBContourColor(CivaPreferences.EXdBContourColor xdBContourColor) {
		// A null key is rejected before the map lookup, with an explicit message instead of
		// passing null on to CivaPreferences.
		if (xdBContourColor == null) {
			throw new IllegalArgumentException("xdBContourColor can't be null.");
		}
		Color defaultColor = DEFAULT_XDB_CONTOUR_COLORS.get(xdBContourColor);
		// Nothing is cached here: preferences are queried on every call, so a changed stored
		// colour shows up on the next call.
		return CivaPreferences.getXdBContourColor(xdBContourColor, defaultColor);
	}
}

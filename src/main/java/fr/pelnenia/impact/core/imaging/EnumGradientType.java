package fr.pelnenia.impact.core.imaging;

import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Color;

/**
 * The Enum GradientType.
 *
 */
public enum EnumGradientType {
	
	/** The none. */
	NONE(null, null, 0f, 0f),
	
	/** The toolbar default color. */
	DEFAULT(UiColorFactory.PAINT1_PANEL, UiColorFactory.PAINT2_PANEL, 0f, 1f), 
	
	/** ImpactUi color unselected. */
	UNSELECTED(UiColorFactory.IMPACT_WHITE, UiColorFactory.IMPACT_LIGHT_GRAY, 0f, 1f),
	
	/** ImpactUi color selected. */
	SELECTED(UiColorFactory.PAINT_ROW_SELECTED, UiColorFactory.PAINT_ROW_SELECTED_LIGHT, 0f, 1f), 
	
	/** The top tab area color. */
	TOP_TAB_TITLE_PANEL(UiColorFactory.PAINT_TOP_TITLE_PANEL, UiColorFactory.IMPACT_SHADOW_BORDER, 0.9f, 1f),
	
	/** The top title area color. */
	TOP_TITLE_PANEL(UiColorFactory.PAINT_TOP_TITLE_PANEL, UiColorFactory.IMPACT_SHADOW_BORDER, 0.9f, 1f),

	/** The dark hover color on a top panel. */
	TOP_DARK_HOVER_PANEL(new Color(124, 139, 143), Color.BLACK, 0.95f, 1f),

	/** The indicator selected color. */
	SELECTED_INDICATOR_PANEL(Color.GRAY, Color.BLACK, 0.95f, 1f), 
	
	/** The unselected invalid panel color. */
	UNSELECTED_INVALID_PANEL(UiColorFactory.General.Validation.NonActive.BACKGROUND_UNSELECTED, UiColorFactory.General.Validation.NonActive.BACKGROUND_UNSELECTED, 0f, 1f),
	
	/** The selected invalid panel color. */
	SELECTED_INVALID_PANEL(UiColorFactory.General.Validation.NonActive.BACKGROUND_SELECTED, UiColorFactory.General.Validation.NonActive.BACKGROUND_SELECTED, 0f, 1f),
	
	/** The ALARM color. */
	ALARM(Color.RED, Color.RED, 0f, 1f);
	
	/** The corresponding colors. */
	private Color[] gradientColors;
	
	/** The corresponding position. */
	private float[] gradientPositions;
	
	/**
	 * Instantiates a new gradient type.
	 *
	 * @param gradientColorTop the gradient corresponding color top
	 * @param gradientColorBottom the gradient corresponding color bottom
	 * @param posColorTop the gradient corresponding position for the color top
	 * @param posColorBottom the gradient corresponding position for the color bottom
	 */
	private EnumGradientType(final Color gradientColorTop,
			final Color gradientColorBottom, final float posColorTop, final float posColorBottom) {
		// Each type is a two-stop vertical gradient, top color then bottom color. The positions
		// must strictly increase and both colors must be non-null, because LinearGradientPaint
		// rejects anything else. NONE breaks this rule, so drawGradient skips it. With stops at
		// 0.9 and 1, the top color fills 90% of the height and the blend happens in the last 10%.
		// For a height of 40, that blend covers the bottom 4 pixels. When both colors are the
		// same, the result is a flat fill.
		this.gradientColors = new Color[] { gradientColorTop, gradientColorBottom };
		this.gradientPositions = new float[] { posColorTop,	posColorBottom };
	}
	
	/**
	 * Gets the gradient colors.
	 *
	 * @return the gradient colors
	 */
	public Color[] getGradientColors() {
		// The internal array is returned as is, so changing its contents changes the gradient for
		// every user of this constant.
		return gradientColors;
	}
	
	/**
	 * Gets the gradient positions.
	 *
	 * @return the gradient positions
	 */
	public float[] getGradientPositions() {
		return gradientPositions;
	}

}

/*
 * Builds the application's Swing buttons, toggle buttons, radio buttons, a hyperlink and combo
 * selectors through static methods that keep no state of their own. Most methods create an
 * anonymous subclass whose getDrawing, getDrawingSelectedMode and getDrawingInvalidMode return the
 * shape objects for that button. They then set the margin, the height through setHauteur, the
 * foreground and the font. Icons are looked up by name through ResourceService.getDefault(),
 * usually with the new button's image adviser listener. The overloads of createImpactButtonIcon
 * and createImpactButton fill in defaults and fall through to one full method each, which builds
 * the caller's shape classes by reflection.
 */
package fr.pelnenia.impact.swing.button;

import fr.pelnenia.impact.core.imaging.ImageAdviserListener;
import fr.pelnenia.impact.core.swing.button.BoutonNavigation;
import fr.pelnenia.impact.core.swing.button.DownRoundedButton;
import fr.pelnenia.impact.core.swing.button.GlassyButton;
import fr.pelnenia.impact.core.swing.button.ImpactMultiLabelButton;
import fr.pelnenia.impact.core.swing.button.ImpactRadioButton;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.button.JShapedCheckableButton;
import fr.pelnenia.impact.core.swing.button.JShapedToggleButton;
import fr.pelnenia.impact.core.swing.button.LeftRoundedButton;
import fr.pelnenia.impact.core.swing.button.RightRoundedButton;
import fr.pelnenia.impact.core.swing.button.SelectBoolButton;
import fr.pelnenia.impact.core.swing.button.SelectItemButton;
import fr.pelnenia.impact.core.swing.button.ShapeToggleButton;
import fr.pelnenia.impact.core.swing.button.UpRoundedButton;
import fr.pelnenia.impact.core.swing.button.shape.BackUpImpactButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.DownImpactButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.DrawCache2Borders;
import fr.pelnenia.impact.core.swing.button.shape.DrawCache2BordersSelectable;
import fr.pelnenia.impact.core.swing.button.shape.GlassyButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.IconImpactButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.ImpactButtonAmpouleSelectedShape;
import fr.pelnenia.impact.core.swing.button.shape.ImpactButtonAmpouleShape;
import fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.IndicationButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.InvalidModifyDownImpactButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.InvalidModifyImpactButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.InvalidModifyNextImpactButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.InvalidModifyPreviousImpactButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.InvalidModifyUpImpactButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.NextImpactButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.NextValidImpactButtonInvalidModeShape;
import fr.pelnenia.impact.core.swing.button.shape.NextValidImpactButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.PreviousBackUpImpactButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.PreviousImpactButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.SelectedImpactButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.SelectedIndicationButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.TabToggleButtonDetachedShape;
import fr.pelnenia.impact.core.swing.button.shape.TabToggleButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.UpImpactButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.ValidImpactButtonInvalidModeShape;
import fr.pelnenia.impact.core.swing.button.shape.ValidImpactButtonShape;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.gui.editionBars.UiViewToolsEditionBar;
import fr.pelnenia.impact.resources.FontManager;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.combobox.renderer.IComboBoxLocalizator;
import fr.pelnenia.impact.uimodel.EnumUnit;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;

import org.bushe.swing.event.EventBus;
import org.jdesktop.swingx.JXHyperlink;

/**
 * Every method is static and every field is a constant, so the factory methods need no setup and
 * can be called in any order.
 */
public class UiButtonFactory {
	
   /**
    * Pixel heights passed to setHauteur by the factory methods below.
    */
   public static final int BACKUP_HEIGHT = 52;
   /**
    * Default height for text, keyboard, toggle, selector and most icon buttons;
    * createImpactAutoSizedButton replaces it with -1 afterwards. BACKUP_HEIGHT, one pixel lower,
    * goes with the buttons that use the FONT_BOUTON_ANNULER font.
    */
   public static final int CLASSIC_HEIGHT = 53;
   public static final int SMALL_HEIGHT = 48;
	/**
	 * Height of the two buttons built with FONT_BOUTON_VALIDER, createValidImpactButton and
	 * createNextValidImpactButton, which makes them 6 pixels taller than CLASSIC_HEIGHT.
	 */
	public static final int VALID_HEIGHT = 59;
	/**
	 * Height shared by all three tab toggle builders, detached or not.
	 */
	public static final int TAB_HEIGHT = 44; 

	/**
	 * Not referenced in this class; createImpactButtonIcon defaults its width margin to 10
	 * instead.
	 */
	public static final int BUTTON_WIDTH_MARGIN = 15;
	
	/**
	 * Plain glassy toolbar button: only the icon and preferred size are set, and drawing and alpha
	 * effect keep the GlassyButton defaults. With a null iconName it is returned with no icon.
	 */
	public static final GlassyButton createBasicToolBarButton(String iconName) {
		GlassyButton result = new GlassyButton();
		updateBasicToolBarButtonIcon(result, iconName);
		return result;
	}
	
	/**
	 * Same icon and size as createBasicToolBarButton, then switched to icon-only with the alpha
	 * effect turned off.
	 */
	public static final GlassyButton createBasicToolBar3DButton(String iconName) {
		GlassyButton result = new GlassyButton();
		updateBasicToolBarButtonIcon(result, iconName);
		result.setIconOnly(true);
		result.setAlphaEffect(false);
		return result;
	}

	/**
	 * Can be called again on an existing button to swap its icon, and the preferred size is
	 * recomputed from the new icon each time. For example, a 32-pixel-wide icon gives a preferred
	 * size of 34 by 34, and a 60-pixel-wide one gives 62 by 34.
	 */
	public static final void updateBasicToolBarButtonIcon(final GlassyButton btn, String iconName) {
		// A null icon name leaves the button untouched, including its default preferred size.
		if(iconName == null)
			return;
		
		// The icon's width is read right after this lookup, so the name has to resolve to an icon.
		Icon icon = ResourceService.getDefault().getIconFor(iconName, btn.getImageAdviserListener());
		btn.setIcon(icon);
		// The width follows the icon plus 2 pixels, while the height is fixed at 34 whatever the
		// icon height.
		btn.setPreferredSize(new Dimension(icon.getIconWidth() + 2, 34));
	}
	
	/**
	 * Glassy toolbar button whose getDrawing returns a new GlassyButtonShape on each call, with
	 * the clip colour overridden inside an anonymous subclass.
	 */
	public static final GlassyButton createBasicToolBarButtonNoBG(String iconName) {
		GlassyButton result = new GlassyButton() {
			@Override
			public DrawCache2Borders getDrawing() {
				return new GlassyButtonShape(this) {
					@Override
					public Paint createClipColor() {						
						// A fully transparent clip colour means no background is painted behind
						// the icon.
						return new Color(0, 0, 0, 0);
					}
				};
			}
		};
		
		// A non-opaque component does not promise to fill its bounds, so Swing paints the parent
		// first and the parent's background shows wherever the shape paints nothing.
		result.setOpaque(false);
		updateBasicToolBarButtonIcon(result, iconName);
		return result;
	}
	
   /**
    * Through the call chain this gives IconImpactButtonShape, no text, no selected icon and no
    * size taken from the icon. The height is therefore CLASSIC_HEIGHT.
    */
   public static JShapedButton createImpactButtonIcon(String iconName) {
      return createImpactButtonIcon(null, iconName, null, false, false);
   }
   
	/**
	 * Same as the one-name form, with iconNameSelected shown while selected; a null second name
	 * leaves no selected icon.
	 */
	public static JShapedButton createImpactButtonIcon(String iconNameUnselected, String iconNameSelected) {
		return createImpactButtonIcon(null, iconNameUnselected, iconNameSelected, false, false);
	}

	/**
	 * The width follows the wider of the two icons plus widthMargin on both sides, while the
	 * height stays CLASSIC_HEIGHT because constraintHeight is false. For example, icons 30 and 36
	 * pixels wide with margin 8 give 36 + 16 = 52.
	 */
	public static JShapedButton createImpactButtonIconWithSelectedMode(String iconNameUnselected,
			String iconNameSelected, int widthMargin) {
		return createImpactButtonIcon(null, iconNameUnselected, iconNameSelected, false, true, widthMargin, false,
				ImpactButtonShape.class, SelectedImpactButtonShape.class);
	}

	/**
	 * Unlike the three-argument form, this passes constraintWidth false, so neither icon sets the
	 * preferred width. Only the normal and selected drawings differ from
	 * createImpactButtonIcon(String, String).
	 */
	public static JShapedButton createImpactButtonIconWithSelectedMode(String iconNameUnselected, String iconNameSelected) {
		return createImpactButtonIcon(null, iconNameUnselected, iconNameSelected, false, false, false,
				ImpactButtonShape.class, SelectedImpactButtonShape.class);
	}
	
	/**
	 * Bare, text-less button drawn with the ampoule shape, which switches to the selected ampoule
	 * shape when selected and to InvalidModifyImpactButtonShape when invalid. It sets no icon and
	 * no size; createImpactAmpouleButton and createImpactPushButton do that after calling it.
	 */
	public static JShapedButton createImpactAmpouleButtonShape() {
	
		return new JShapedButton(null, IFontFactory.FontType.FONT_BOUTON_ACTION) {
			
			@Override
			public DrawCache2Borders getDrawing() {
								
				return new ImpactButtonAmpouleShape(this);
			}
			
			protected DrawCache2Borders getDrawingSelectedMode() {
				
				return new ImpactButtonAmpouleSelectedShape(this);
			}
			
			// Turns an icon name into an icon through the same ResourceService lookup the factory
			// methods use, keyed with this button's own image adviser listener.
			protected Icon getIconFromName(String iconName) {
				
				return ResourceService.getDefault().getIconFor(iconName, getImageAdviserListener());
			}

			/**
			* {@inheritDoc}
			*/
			@Override
			protected DrawCache2Borders getDrawingInvalidMode() {
				return new InvalidModifyImpactButtonShape(this);
			}
			
			/**
			* {@inheritDoc}
			*/
			@Override
			public void setValidMode(boolean valid) {
				// The text colour is switched before the base class handles the mode change: white
				// on the invalid drawing, dark gray on the valid one.
				if(!valid){
					setForeground(Color.WHITE);
				} else{
					setForeground(Color.DARK_GRAY);
				}
				super.setValidMode(valid);
			}
		};
	}
	
	/**
	 * Toggle-style button showing an inactive bulb icon, with an active bulb icon while selected.
	 * It is sized to the inactive icon with no margin added, and it is passed to
	 * UiFactory.initImpactToggleButton only after its icons and size are in place.
	 */
	public static JShapedButton createImpactAmpouleButton() {
				
		JShapedButton ampouleButton = createImpactAmpouleButtonShape();
	
		// An empty border has zero insets, so the border adds nothing around the icon.
		ampouleButton.setBorder(BorderFactory.createEmptyBorder());
		Icon icon = ResourceService.getDefault().getIconFor("ampouleInactif.png", ampouleButton.getImageAdviserListener());
		Icon selectedIcon = ResourceService.getDefault().getIconFor("ampouleActif.png", ampouleButton.getImageAdviserListener());	
		ampouleButton.setIcon(icon);
		// Only the inactive icon's dimensions feed the size below; the active icon's dimensions
		// are never read.
		ampouleButton.setSelectedIcon(selectedIcon);
		// setHauteur is called before the preferred height is read, so the preferred size picks up
		// the icon height.
		ampouleButton.setHauteur(icon.getIconHeight());
		ampouleButton.setPreferredSize(new Dimension(icon.getIconWidth(),
		ampouleButton.getPreferredSize().height));
		UiFactory.initImpactToggleButton(ampouleButton);
		return ampouleButton;
	}
	
	/**
	 * Uses the same ampoule shapes as createImpactAmpouleButton, but with one icon chosen by the
	 * caller, the default border and no toggle initialisation. The width is the icon width, and
	 * the height comes from setHauteur with the icon height.
	 */
	public static JShapedButton createImpactPushButton(String iconName) {
					
		JShapedButton pushButton = createImpactAmpouleButtonShape();
	
		Icon icon = ResourceService.getDefault().getIconFor(iconName, pushButton.getImageAdviserListener());
		pushButton.setIcon(icon);
		pushButton.setHauteur(icon.getIconHeight());
		pushButton.setPreferredSize(new Dimension(icon.getIconWidth(),
		pushButton.getPreferredSize().height));
		return pushButton;
	}

   /**
    * Same as createImpactButtonIcon(String), except that the normal drawing is ImpactButtonShape
    * rather than the IconImpactButtonShape default.
    */
   public static JShapedButton createImpactButtonIconRegularShape(String iconName) {
		   return createImpactButtonIcon(null, iconName, null, false, false, ImpactButtonShape.class);
	}
	
	/**
	 * Regular shape whose width is the icon width plus the default 10-pixel margin on each side,
	 * so a 24-pixel icon gives 44; the height stays CLASSIC_HEIGHT. The null selected-mode class
	 * leaves the selected drawing to the base class.
	 */
	public static JShapedButton createImpactButtonIconRegularShapeWidthConstraint(String iconName) {
		return createImpactButtonIcon(null, iconName, null, false, true, false, ImpactButtonShape.class, null);
	}
	
	/**
	 * As above with a margin chosen by the caller; a 24-pixel icon with widthMargin 5 gives 34.
	 */
	public static JShapedButton createImpactButtonIconRegularShapeWidthConstraint(String iconName, int widthMargin) {
		return createImpactButtonIcon(null, iconName, null, false, true, widthMargin, false, ImpactButtonShape.class, null);
	}
	
	public static JShapedButton createImpactButtonIconOnly(String iconName) {
		return createImpactButtonIconOnly(iconName, null);
	}
	
	/**
	 * constraintHeight and iconOnly are both true, so the height follows the taller of the two
	 * icons and CLASSIC_HEIGHT is not applied. The width is left unconstrained.
	 */
	public static JShapedButton createImpactButtonIconOnly(String iconName, String iconNameSelected) {
		return createImpactButtonIcon(null, iconName, iconNameSelected, true, true);
	}
	
	/**
	 * Text plus icons, drawn with IconImpactButtonShape, with no size taken from the icons and a
	 * height of CLASSIC_HEIGHT.
	 */
	public static JShapedButton createImpactButtonIcon(ILocalizedString localizedString,
			String iconNameUnselected, String iconNameSelected) {
		return createImpactButtonIcon(localizedString, iconNameUnselected, iconNameSelected, false, false);
	}
	
	/**
	 * Single icon: with constraintHeight true the icon height is used instead of CLASSIC_HEIGHT,
	 * and with it false CLASSIC_HEIGHT is set.
	 */
	public static JShapedButton createImpactButtonIcon(ILocalizedString localizedString,
			String iconName, boolean constraintHeight) {
		return createImpactButtonIcon(localizedString, iconName, null, constraintHeight, false);
	}
	
	/**
	 * Supplies IconImpactButtonShape as the normal drawing; callers that want another shape use
	 * the overload that takes clDrawing.
	 */
	public static JShapedButton createImpactButtonIcon(ILocalizedString localizedString,
			String iconNameUnselected, String iconNameSelected,
			boolean constraintHeight, boolean iconOnly) {
		return createImpactButtonIcon(localizedString, iconNameUnselected, iconNameSelected,
				constraintHeight, iconOnly, IconImpactButtonShape.class);
	}
	
	/**
	 * Fills in constraintWidth false and no selected-mode class, so the width is left to the
	 * button and the selected drawing to the base class.
	 */
	public static JShapedButton createImpactButtonIcon(ILocalizedString localizedString,
			String iconNameUnselected, String iconNameSelected,
			boolean constraintHeight, boolean iconOnly, final Class<? extends DrawCache2Borders> clDrawing) {
		return createImpactButtonIcon(localizedString, iconNameUnselected, iconNameSelected, constraintHeight, false,
				iconOnly, clDrawing, null);
	}

	public static JShapedButton createImpactButtonIcon(ILocalizedString localizedString, String iconNameUnselected,
			String iconNameSelected, boolean constraintHeight, boolean constraintWidth, boolean iconOnly,
			final Class<? extends DrawCache2Borders> clDrawing, Class<? extends DrawCache2Borders> clDrawingSelectedMode) {
		// A widthMargin of 10 is the default for callers that do not pass one.
		return createImpactButtonIcon(localizedString, iconNameUnselected, iconNameSelected, constraintHeight, constraintWidth, 10,
				iconOnly, clDrawing, clDrawingSelectedMode);
	}

	/**
	 * Passes no invalid-mode class, so the full overload falls back to
	 * InvalidModifyImpactButtonShape for the invalid drawing.
	 */
	public static JShapedButton createImpactButtonIcon(ILocalizedString localizedString, String iconNameUnselected,
			String iconNameSelected, boolean constraintHeight, boolean constraintWidth, int widthMargin, boolean iconOnly,
			final Class<? extends DrawCache2Borders> clDrawing, Class<? extends DrawCache2Borders> clDrawingSelectedMode) {
		return createImpactButtonIcon(localizedString, iconNameUnselected, iconNameSelected, constraintHeight, constraintWidth,widthMargin, iconOnly, clDrawing,
				clDrawingSelectedMode, null);
	}

	public static JShapedButton createImpactButtonIcon(ILocalizedString localizedString, String iconNameUnselected,
			String iconNameSelected, boolean constraintHeight, boolean constraintWidth, int widthMargin, boolean iconOnly,
			final Class<? extends DrawCache2Borders> clDrawing, Class<? extends DrawCache2Borders> clDrawingSelectedMode,
			Class<? extends DrawCache2Borders> clDrawingInvalidMode) {
		// Every overload above ends here; the icon-only ones pass a null localizedString and get a
		// button without text. All of them use the FONT_BOUTON_ACTION font type.
		JShapedButton result = new JShapedButton(localizedString, IFontFactory.FontType.FONT_BOUTON_ACTION) {
			@Override
			public DrawCache2Borders getDrawing() {

            // The drawing is built by reflection through a public constructor taking a JComponent,
            // and a new instance is made on every call. Any failure falls back to
            // IconImpactButtonShape, including a null clDrawing, whose NullPointerException is
            // caught here.
            try {
               // getConstructor matches parameter types exactly. The shape class therefore needs a
               // public constructor declared with a JComponent parameter; one declared with a
               // narrower type such as JShapedButton is not found, and the fallback is used
               // instead.
               Constructor<? extends DrawCache2Borders> c = clDrawing.getConstructor(JComponent.class);
               return c.newInstance(this);
            } catch (Exception e) {
               return new IconImpactButtonShape(this);
            }
			}

			@Override
			protected DrawCache2Borders getDrawingSelectedMode() {
				// A selected-mode class that cannot be instantiated makes this return null. Only a
				// null class defers to the inherited selected drawing.
				if (clDrawingSelectedMode != null) {
					// The constructor is looked up again on every call, as in getDrawing, so
					// nothing is kept between calls.
					try {
						Constructor<? extends DrawCache2Borders> c = clDrawingSelectedMode.getConstructor(JComponent.class);
						return c.newInstance(this);
					} catch (Exception e) {
						// nothing to do
					}
					return null;
				} else {
					return super.getDrawingSelectedMode();
				}
			}

			// Same name-to-icon lookup as in the ampoule button, using this button's adviser
			// listener.
			protected Icon getIconFromName(String iconName) {

				return ResourceService.getDefault().getIconFor(iconName, getImageAdviserListener());
			}

			/**
			 * {@inheritDoc}
			 */
			@Override
			protected DrawCache2Borders getDrawingInvalidMode() {
				// Same rule as the selected mode: a failing invalid-mode class yields null. With
				// no class given, InvalidModifyImpactButtonShape is used.
				if (clDrawingInvalidMode != null) {
					try {
						Constructor<? extends DrawCache2Borders> c = clDrawingInvalidMode.getConstructor(JComponent.class);
						return c.newInstance(this);
					} catch (Exception e) {
						// nothing to do
					}
					return null;
				} else {
					return new InvalidModifyImpactButtonShape(this);
				}
			}
			
			/**
			 * {@inheritDoc}
			 */
			@Override
			public void setValidMode(boolean valid) {
				if(!valid){
					setForeground(Color.WHITE);
				} else{
					setForeground(Color.DARK_GRAY);
				}
				super.setValidMode(valid);
			}
		};
		
		// Sizing rules. The height comes from the taller of the two icons when constraintHeight is
		// set. The preferred width is the wider icon plus widthMargin on each side; for example, a
		// 40 px icon with margin 10 gives 60. A null icon name skips its part.
		result.setIconOnly(iconOnly);
		// These hold the unselected icon's size, recorded only under the matching constraint, so
		// the selected icon below can be compared against it.
		int iconHeight = 0;
		int iconWidth = 0;
		if (iconNameUnselected != null) {
			Icon icon = ResourceService.getDefault().getIconFor(iconNameUnselected, result.getImageAdviserListener());
			result.setIcon(icon);
			if(constraintHeight){
				iconHeight = icon.getIconHeight();
				result.setHauteur(icon.getIconHeight());
			}
			if(constraintWidth) {
				iconWidth = icon.getIconWidth();
				// The height in the new Dimension is read back from getPreferredSize, so whatever
				// height the button reports at this point is kept and only the width changes.
				result.setPreferredSize(new Dimension(iconWidth + 2 * widthMargin, result.getPreferredSize().height));
			}
		}
		
		if (iconNameSelected != null) {
			Icon icon = ResourceService.getDefault().getIconFor(iconNameSelected, result.getImageAdviserListener());
			result.setSelectedIcon(icon);
			// iconHeight is still 0 here when no unselected icon was given, so the selected icon
			// alone then sets the height.
			if(constraintHeight && icon.getIconHeight() > iconHeight){
				result.setHauteur(icon.getIconHeight());
			}
			// Example with margin 10: an unselected icon 30 pixels wide gives 50 above. A selected
			// icon 36 wide then raises that to 56, while one 28 wide leaves it at 50.
			if(constraintWidth && icon.getIconWidth() > iconWidth){
				result.setPreferredSize(new Dimension(icon.getIconWidth() + 2 * widthMargin, result.getPreferredSize().height));
			}
		}
		
		// CLASSIC_HEIGHT applies only when the height is neither icon-driven nor icon-only.
		if(!iconOnly && !constraintHeight){
			result.setHauteur(CLASSIC_HEIGHT);
		}
		
		// Starting text colour until setValidMode runs, which then switches it to white or dark
		// gray.
		result.setForeground(UiColorFactory.PAINT1_BUTTON_CANCEL);
		
		// Every button from this path gets the same no-license message, built from the default
		// resource bundle.
		result.setNoLicenseMsg(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Home.FileTreeView.MSG_NO_LICENSE_AVAILABLE));
		return result;
	}
	
	/**
	 * Radio button whose text is shown as given, with no localisation and no font type. The four
	 * icons cover unselected, selected and the two disabled states. Rollover is off, so Swing does
	 * not swap in a rollover icon on hover, and the button is non-opaque so its parent shows
	 * behind it.
	 */
	public static ImpactRadioButton createUnlocalizedRadioButton(String string) {
		
		ImpactRadioButton result = new ImpactRadioButton(string);
		ImageAdviserListener listener = result.getImageAdviserListener();
		result.setRolloverEnabled(false);
		result.setIcon(ResourceService.getDefault().getIconFor("radioButton.png", listener));
		result.setSelectedIcon(ResourceService.getDefault().getIconFor("radioButtonSelected.png", listener));
		result.setDisabledIcon(ResourceService.getDefault().getIconFor("radioButtonDisabled.png", listener));
		result.setDisabledSelectedIcon(ResourceService.getDefault().getIconFor("radioButtonDisabledSelected.png", listener));
		result.setOpaque(false);
		return result;
	}

	/**
	 * Localized form of createUnlocalizedRadioButton, with the same four icons, rollover off, no
	 * opacity, and the FONT_PARAMETRE font type.
	 */
	public static ImpactRadioButton createRadioButton(ILocalizedString localizedString) {
		
		ImpactRadioButton result = new ImpactRadioButton(localizedString, IFontFactory.FontType.FONT_PARAMETRE);
		ImageAdviserListener listener = result.getImageAdviserListener();
		result.setRolloverEnabled(false);
		result.setIcon(ResourceService.getDefault().getIconFor("radioButton.png", listener));
		result.setSelectedIcon(ResourceService.getDefault().getIconFor("radioButtonSelected.png", listener));
		result.setDisabledIcon(ResourceService.getDefault().getIconFor("radioButtonDisabled.png", listener));
		result.setDisabledSelectedIcon(ResourceService.getDefault().getIconFor("radioButtonDisabledSelected.png", listener));
		result.setOpaque(false);
		return result;
	}
	
	/**
	 * Defaults the drawing to ImpactButtonShape.
	 */
	public static <T extends Enum<T>> ImpactMultiLabelButton<T> createImpactMultiLabelButton(Class<T> cl, boolean useInvalidColorMode) {
	   return createImpactMultiLabelButton(cl, ImpactButtonShape.class, useInvalidColorMode);
	}
	
	public static <T extends Enum<T>> ImpactMultiLabelButton<T> createImpactMultiLabelButton(Class<T> cl,
	      final Class<? extends DrawCache2Borders> clDrawing, final boolean useInvalidColorMode) {
		// cl is passed straight to ImpactMultiLabelButton together with the FONT_BOUTON_ACTION
		// font type.
		ImpactMultiLabelButton<T> result = new ImpactMultiLabelButton<T>(cl, IFontFactory.FontType.FONT_BOUTON_ACTION) {
			@Override
			public final DrawCache2Borders getDrawing() {

	         try {
	            // getDrawing is final here and uses the same reflective construction and
	            // IconImpactButtonShape fallback as createImpactButtonIcon.
	            Constructor<? extends DrawCache2Borders> c = clDrawing.getConstructor(JComponent.class);
	            return c.newInstance(this);
	         } catch (Exception e) {
	            return new IconImpactButtonShape(this);
	         }
			}

			/**
			 * {@inheritDoc}
			 */
			@Override
			protected DrawCache2Borders getDrawingInvalidMode() {
				// Without useInvalidColorMode both the invalid drawing and the foreground are left
				// to the base class.
				if(useInvalidColorMode) {
					return new InvalidModifyImpactButtonShape(this);
				}
				else {
					return super.getDrawingInvalidMode();
				}
			}
			
			/**
			 * {@inheritDoc}
			 */
			@Override
			public void setValidMode(boolean valid) {
				// With useInvalidColorMode false, this override leaves the foreground alone and
				// only passes the mode on to the base class.
				if(useInvalidColorMode) {
					if(!valid){
						setForeground(Color.WHITE);
					} else{
						setForeground(Color.DARK_GRAY);
					}
				}
				super.setValidMode(valid);
			}
		};
		// Text buttons in this class mostly use 20-pixel side margins with no top or bottom
		// margin, together with CLASSIC_HEIGHT.
		result.setMargin(new Insets(0, 20, 0, 20));
		result.setHauteur(CLASSIC_HEIGHT);
		result.setForeground(UiColorFactory.TITLE_1);
		return result;
	}
	
	/**
	 * Regular ImpactButtonShape, with no invalid-colour mode and no selected-mode drawing.
	 */
	public static JShapedButton createImpactButton(ILocalizedString localizedString, String iconName) {
	   return createImpactButton(localizedString, iconName,	ImpactButtonShape.class);
	}
	
   public static JShapedButton createImpactButton(ILocalizedString localizedString, String iconName,
         Class<? extends DrawCache2Borders> clDrawing) {
      return createImpactButton(localizedString, iconName,	clDrawing, false, null);
   }
	
   /**
    * No selected-mode class is passed, and the invalid shape class only matters when
    * useInvalidColorMode is true.
    */
   public static JShapedButton createImpactButton(ILocalizedString localizedString, String iconName,
         final Class<? extends DrawCache2Borders> clDrawing, boolean useInvalidColorMode,
         Class<? extends DrawCache2Borders> clInvalidModifyButtonShape) {
      return createImpactButton(localizedString, iconName, clDrawing, null, useInvalidColorMode, clInvalidModifyButtonShape);
   }

	public static JShapedButton createImpactButton(ILocalizedString localizedString, String iconName,
			final Class<? extends DrawCache2Borders> clDrawing, Class<? extends DrawCache2Borders> clDrawingSelectedMode,  
			boolean useInvalidColorMode, Class<? extends DrawCache2Borders> clInvalidModifyButtonShape) {
		// This is assigned exactly once on each branch, so it is effectively final and the
		// anonymous class below can capture it.
		Constructor<? extends DrawCache2Borders> invalidModifyButtonShapeConstructor;
		// The invalid-mode constructor is looked up once, here. A shape class with no public
		// (JComponent) constructor therefore fails at creation with a RuntimeException rather than
		// at paint time. A null shape class defaults to InvalidModifyImpactButtonShape.
		if(useInvalidColorMode) {
	      try {
	      	// Reassigning this parameter means it is not effectively final, so the anonymous class
	      	// cannot capture it; the constructor looked up from it is captured instead.
	      	if(clInvalidModifyButtonShape == null) {
	      		clInvalidModifyButtonShape = InvalidModifyImpactButtonShape.class;
	      	}
				invalidModifyButtonShapeConstructor = clInvalidModifyButtonShape.getConstructor(JComponent.class);
			} catch (SecurityException | NoSuchMethodException e1) {
		        throw new RuntimeException(e1);
			}
		} else {
			invalidModifyButtonShapeConstructor = null;
		}
		// The getForeground override below reads useInvalidColorMode and clDrawingSelectedMode on
		// every call, so those two arguments decide the text colour for the life of the button.
		JShapedButton result = new JShapedButton(localizedString, IFontFactory.FontType.FONT_BOUTON_ACTION) {
			@Override
			public final DrawCache2Borders getDrawing() {
            try {
               Constructor<? extends DrawCache2Borders> c = clDrawing.getConstructor(JComponent.class);
               return c.newInstance(this);
            } catch (Exception e) {
               return new IconImpactButtonShape(this);
            }
			}

			/**
			 * {@inheritDoc}
			 */
			@Override
			protected DrawCache2Borders getDrawingInvalidMode() {
				// Only reached with a non-null constructor, because
				// invalidModifyButtonShapeConstructor is set whenever useInvalidColorMode is true.
				// Instantiation errors are rethrown unchecked instead of falling back.
				if(useInvalidColorMode) {
					try {
						// newInstance wraps any exception thrown by the shape's own constructor in
						// InvocationTargetException, which is caught here along with the other
						// reflective failures.
						return invalidModifyButtonShapeConstructor.newInstance(this);
					} catch (InstantiationException | IllegalAccessException | IllegalArgumentException
							| InvocationTargetException e) {
						throw new RuntimeException(e);
					}
				}
				else {
					return super.getDrawingInvalidMode();
				}
			}
			
			@Override
			protected DrawCache2Borders getDrawingSelectedMode() {
				// Same rule as in createImpactButtonIcon: a null class defers to the base class,
				// and a class that cannot be built yields null.
				if(clDrawingSelectedMode != null) {
				   try {
						Constructor<? extends DrawCache2Borders> c = clDrawingSelectedMode.getConstructor(JComponent.class);
						return c.newInstance(this);
					} catch (Exception e) {
						// nothing to do
					}
					return null;
				}
				else {
					return super.getDrawingSelectedMode();
				}
			}
			
			// The foreground is computed from state on every read, so colours stored through
			// setForeground, such as the one set below, are not what this getter returns. In
			// invalid-colour mode the validity decides the colour; otherwise the selection decides
			// it, but only when a selected-mode drawing was given.
			@Override
			public Color getForeground() {
				// Example: with useInvalidColorMode true and the button invalid, the text is white
				// even when selected, because this branch returns before the selection is checked.
				if(useInvalidColorMode) {
					if(!isValidMode()){
						return Color.WHITE;
					} else{
						return Color.DARK_GRAY;
					}
				}
				// Without a selected-mode class, a selected button still reports the not-selected
				// foreground.
				if(clDrawingSelectedMode != null && isSelected()) {
					return UiColorFactory.General.Button.State.Selected.FOREGROUND;
				}
				else {
					return UiColorFactory.General.Button.State.NotSelected.FOREGROUND;
				}
			}
		};

		// Here the icon is only set. Unlike createImpactButtonIcon, it does not drive the width or
		// height, which stay with the margin and CLASSIC_HEIGHT.
		if (iconName != null) {
			Icon icon = ResourceService.getDefault().getIconFor(iconName, result.getImageAdviserListener());
			result.setIcon(icon);
		}
		
		result.setMargin(new Insets(0, 20, 0, 20));
		result.setHauteur(CLASSIC_HEIGHT);
		result.setForeground(UiColorFactory.TITLE_1);
		return result;
	}
	
	/**
	 * The cast selects the (ILocalizedString, String) overload, giving a text-only button drawn
	 * with ImpactButtonShape.
	 */
	public static JShapedButton createImpactButton(ILocalizedString localizedString) {
		return createImpactButton(localizedString, (String)null);
	}
	
	/**
	 * Text-only button in invalid-colour mode, drawn with InvalidModifyImpactButtonShape while
	 * invalid.
	 */
	public static JShapedButton createImpactButton(ILocalizedString localizedString, boolean useInvalidColorMode) {
		return createImpactButton(localizedString, null, ImpactButtonShape.class, useInvalidColorMode, null);
	}
	
   /**
    * The drawings here are fixed rather than reflective: ImpactButtonShape normally and
    * InvalidModifyImpactButtonShape when invalid. The button uses the cancel font and
    * BACKUP_HEIGHT, and no foreground is set until setValidMode is called.
    */
   public static JShapedButton createImpactResumeModifyButton(ILocalizedString localizedString) {
      JShapedButton result = new JShapedButton(localizedString, IFontFactory.FontType.FONT_BOUTON_ANNULER, null) {
         @Override
         public final DrawCache2Borders getDrawing() {
            return new ImpactButtonShape(this);
         }

         /**
          * {@inheritDoc}
          */
         @Override
         protected DrawCache2Borders getDrawingInvalidMode() {
            return new InvalidModifyImpactButtonShape(this);
         }
         
         /**
          * {@inheritDoc}
          */
         @Override
         public void setValidMode(boolean valid) {
            // Same colour switch as the other invalid-colour buttons: white while invalid, dark
            // gray while valid, applied before the base class changes mode.
            if(!valid){
               setForeground(Color.WHITE);
            } else{
               setForeground(Color.DARK_GRAY);
            }
            super.setValidMode(valid);
         }

      };
      result.setMargin(new Insets(0, 20, 0, 20));
      result.setHauteur(BACKUP_HEIGHT);
      return result;
   }
	
	public static JShapedButton createUpImpactButon(ILocalizedString localizedString, String iconName) {
		// Invalid-colour mode is on, so the text colour follows validity and the invalid drawing
		// is InvalidModifyUpImpactButtonShape. The margin set by createImpactButton is where the
		// reduction below starts.
		JShapedButton result = createImpactButton(localizedString, iconName, UpImpactButtonShape.class, true, InvalidModifyUpImpactButtonShape.class);
		// getInsets includes the margin and any border. The result becomes the new margin, with
		// the bottom reduced by 10 and clamped at 0: a bottom of 14 becomes 4, and a bottom of 6
		// becomes 0.
		Insets insets = result.getInsets();
		// A null result falls back to zero insets, which makes every side of the new margin zero.
		if(insets == null) {
			insets = new Insets(0, 0, 0, 0);
		}
		result.setMargin(new Insets(insets.top, insets.left, insets.bottom >= 10 ? insets.bottom - 10 : 0, insets.right));
		return result;
	}
	
	public static JShapedButton createDownImpactButon(ILocalizedString localizedString, String iconName) {
		// Same set-up as the up button with the down shapes; the reduction below applies to the
		// top side, so a top inset of 0 stays 0.
		JShapedButton result = createImpactButton(localizedString, iconName, DownImpactButtonShape.class, true, InvalidModifyDownImpactButtonShape.class);
		Insets insets = result.getInsets();
		if(insets == null) {
			insets = new Insets(0, 0, 0, 0);
		}
		// Mirror of the up button: the top side is reduced by 10 and clamped at 0.
		result.setMargin(new Insets(insets.top >= 10 ? insets.top - 10 : 0, insets.left, insets.bottom, insets.right));
		return result;
	}
	
	/**
	 * Rounded-top button built from UpRoundedButton with the caller's font; no foreground or
	 * invalid-mode drawing is set here.
	 */
	public static JShapedButton createUpRoundedImpactButton(ILocalizedString localizedString, String iconName, IFontFactory.FontType fontType) {
		JShapedButton result = new UpRoundedButton(localizedString, fontType);
		if (iconName != null) {
			Icon icon = ResourceService.getDefault().getIconFor(iconName, result.getImageAdviserListener());
			result.setIcon(icon);
		}
		result.setMargin(new Insets(0, 20, 0, 20));
		result.setHauteur(CLASSIC_HEIGHT);
		return result;
	}
	
	/**
	 * Same as the up-rounded button, but built from DownRoundedButton and with 22-pixel side
	 * margins.
	 */
	public static JShapedButton createDownRoundedImpactButton(ILocalizedString localizedString, String iconName, IFontFactory.FontType fontType) {
		JShapedButton result = new DownRoundedButton(localizedString, fontType);
		if (iconName != null) {
			Icon icon = ResourceService.getDefault().getIconFor(iconName, result.getImageAdviserListener());
			result.setIcon(icon);
		}
		result.setMargin(new Insets(0, 22, 0, 22));
		result.setHauteur(CLASSIC_HEIGHT);
		return result;
	}
	
	/**
	 * Left-rounded button built from LeftRoundedButton. Unlike createRightImpactButton, no height
	 * is set here, so the button keeps whatever height LeftRoundedButton gives it.
	 */
	public static JShapedButton createLeftImpactButton(ILocalizedString localizedString, String iconName, IFontFactory.FontType fontType) {
		JShapedButton result = new LeftRoundedButton(localizedString, fontType);
		if (iconName != null) {
			Icon icon = ResourceService.getDefault().getIconFor(iconName, result.getImageAdviserListener());
			result.setIcon(icon);
		}
		// This margin must be set before getInsets is read, because the reduction below starts
		// from it. With no border, right 25 becomes 15.
		result.setMargin(new Insets(0, 20, 0, 25));
		Insets insets = result.getInsets();
		if(insets == null) {
			insets = new Insets(0, 0, 0, 0);
		}
		result.setMargin(new Insets(insets.top, insets.left, insets.bottom, insets.right >= 10 ? insets.right - 10 : 0));
		return result;
	}
	/**
	 * Mirror of createLeftImpactButton that also sets CLASSIC_HEIGHT before the insets are read.
	 * It starts from a 25-pixel left and 15-pixel right margin.
	 */
	public static JShapedButton createRightImpactButton(ILocalizedString localizedString, String iconName, IFontFactory.FontType fontType) {
		JShapedButton result = new RightRoundedButton(localizedString, fontType);
		if (iconName != null) {
			Icon icon = ResourceService.getDefault().getIconFor(iconName, result.getImageAdviserListener());
			result.setIcon(icon);
		}
		result.setMargin(new Insets(0, 25, 0, 15));
		result.setHauteur(CLASSIC_HEIGHT);
		Insets insets = result.getInsets();
		if(insets == null) {
			insets = new Insets(0, 0, 0, 0);
		}
		// The left side is reduced by 10 and clamped at 0. With no border, left 25 becomes 15.
		result.setMargin(new Insets(insets.top, insets.left >= 10 ? insets.left - 10 : 0, insets.bottom, insets.right));
		return result;
	}

	public static JShapedButton createNextImpactButton(ILocalizedString localizedString) {
		// Next shape in invalid-colour mode, without an icon; the invalid drawing is
		// InvalidModifyNextImpactButtonShape.
		JShapedButton result = createImpactButton(localizedString, null, NextImpactButtonShape.class, true, InvalidModifyNextImpactButtonShape.class);
		Insets insets = result.getInsets();
		if(insets == null) {
			insets = new Insets(0, 0, 0, 0);
		}
		// The left inset is reduced by 10 and clamped at 0, starting from the 20-pixel margin set
		// by createImpactButton.
		result.setMargin(new Insets(insets.top, insets.left >= 10 ? insets.left - 10 : 0, insets.bottom, insets.right));
		return result;
	}
	
	/**
	 * Mirror of the next button for the previous shapes; with no border, a right margin of 20
	 * becomes 10.
	 */
	public static JShapedButton createPreviousImpactButton(ILocalizedString localizedString) {
		JShapedButton result = createImpactButton(localizedString, null, PreviousImpactButtonShape.class, true, InvalidModifyPreviousImpactButtonShape.class);
		Insets insets = result.getInsets();
		if(insets == null) {
			insets = new Insets(0, 0, 0, 0);
		}
		// The right inset is reduced by 10 and clamped at 0, starting from the 20-pixel margin set
		// by createImpactButton.
		result.setMargin(new Insets(insets.top, insets.left, insets.bottom, insets.right >= 10 ? insets.right - 10 : 0));
		return result;
	}

	/**
	 * Icon-only form of createImpactButton: no text, ImpactButtonShape, 20-pixel side margins and
	 * CLASSIC_HEIGHT.
	 */
	public static JShapedButton createImpactButton(String iconName) {
		return createImpactButton((ILocalizedString)null, iconName);
	}	

	/**
	 * Zero margin on every side.
	 */
	public static JShapedButton createImpactAutoSizedButton(String icon) {
		return createImpactAutoSizedButton(icon, 0);
	}
	
	/**
	 * The uniform margin replaces the 0, 20, 0, 20 margin from createImpactButton; for example,
	 * margin 4 leaves 4 pixels on all four sides.
	 */
	public static JShapedButton createImpactAutoSizedButton(String icon, int margin) {
		JShapedButton button = createImpactButton(icon);
		button.setMargin(new Insets(margin,margin,margin,margin));
		// A height of -1 replaces the CLASSIC_HEIGHT set by createImpactButton, so the button is
		// sized from its content and margin.
		button.setHauteur(-1);
		return button;
	}

	/**
	 * Text button with a fixed ImpactButtonShape and no selected or invalid drawing of its own;
	 * the getDrawing override is final.
	 */
	public static JShapedButton createImpactTextButton(ILocalizedString localizedString) {
		JShapedButton result = new JShapedButton(localizedString, IFontFactory.FontType.FONT_BOUTON_ACTION) {
			@Override
			public final DrawCache2Borders getDrawing() {
				return new ImpactButtonShape(this);
			}
		};
		result.setMargin(new Insets(0, 20, 0, 20));
		result.setHauteur(CLASSIC_HEIGHT);
		result.setForeground(UiColorFactory.TITLE_1);
		return result;
	}
	
	/**
	 * Same look as createImpactTextButton, plus a checked icon and a not-checked icon, each looked
	 * up again every time its getter is called.
	 */
	public static JShapedCheckableButton createImpactCheckableTextButton(ILocalizedString localizedString) {
		JShapedCheckableButton result = new JShapedCheckableButton(localizedString, IFontFactory.FontType.FONT_BOUTON_ACTION) {
			@Override
			public final DrawCache2Borders getDrawing() {
				return new ImpactButtonShape(this);
			}
			@Override
			public Icon getCheckedIcon() {
				return ResourceService.getDefault().getIconFor("iconEtapeValid.png", getImageAdviserListener());	
			}

			@Override
			public Icon getNotCheckedIcon() {
				return ResourceService.getDefault().getIconFor("iconEtapeActive.png", getImageAdviserListener());	
			}
		};
		result.setMargin(new Insets(0, 20, 0, 20));
		result.setHauteur(CLASSIC_HEIGHT);
		result.setForeground(UiColorFactory.TITLE_1);
		return result;
	}
	
	/**
	 * Same as createImpactTextButton, with 10-pixel side margins instead of 20.
	 */
	public static JShapedButton createImpactTextButtonMargin10(ILocalizedString localizedString) {
		JShapedButton result = new JShapedButton(localizedString, IFontFactory.FontType.FONT_BOUTON_ACTION) {
			@Override
			public final DrawCache2Borders getDrawing() {
				return new ImpactButtonShape(this);
			}
		};
		result.setMargin(new Insets(0, 10, 0, 10));
		result.setHauteur(CLASSIC_HEIGHT);
		result.setForeground(UiColorFactory.TITLE_1);
		return result;
	}
	
	/**
	 * The String constructor takes no font type, so the action font is set directly from the
	 * current font factory at creation time.
	 */
	public static JShapedButton createUnlocalizedImpactTextButton(String text) {
		JShapedButton result = new JShapedButton(text) {
			@Override
			public final DrawCache2Borders getDrawing() {
				return new ImpactButtonShape(this);
			}
		};
		result.setMargin(new Insets(0, 20, 0, 20));
		result.setHauteur(CLASSIC_HEIGHT);
		result.setForeground(UiColorFactory.TITLE_1);
		result.setFont(FontManager.getSingleton()
				.getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_BOUTON_ACTION));
		return result;
	}
	
	/**
	 * Small indication button: 26 pixels high, 5-pixel side margins and the indication font. Its
	 * foreground starts as TITLE_1 and becomes black or white at the first setSelected call.
	 */
	public static JShapedButton createUnlocalizedIndicationTypeButton(String text) {
		JShapedButton result = new JShapedButton(text) {
			@Override
			public final DrawCache2Borders getDrawing() {
				return new IndicationButtonShape(this);
			}
			@Override
			protected DrawCache2Borders getDrawingSelectedMode() {
				return new SelectedIndicationButtonShape(this);
			}
			@Override
			public void setSelected(boolean b) {
				// The foreground follows the selection state before the base class updates it:
				// white when selected, black otherwise.
				setForeground(b? Color.WHITE : Color.BLACK);
				super.setSelected(b);
			}
		};
		result.setMargin(new Insets(0, 5, 0, 5));
		result.setHauteur(26);
		result.setForeground(UiColorFactory.TITLE_1);
		result.setFont(FontManager.getSingleton()
				.getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_BOUTON_INDICATION));
		return result;
	}

	/**
	 * Unlocalized text button that switches to SelectedImpactButtonShape while selected; its
	 * sizing and font match createUnlocalizedImpactTextButton.
	 */
	public static JShapedButton createUnlocalizedImpactTextButtonWithSelectedMode(String text) {
		JShapedButton result = new JShapedButton(text) {
			@Override
			public final DrawCache2Borders getDrawing() {
				return new ImpactButtonShape(this);
			}
			@Override
			protected DrawCache2Borders getDrawingSelectedMode() {
				return new SelectedImpactButtonShape(this);
			}
		};
		result.setMargin(new Insets(0, 20, 0, 20));
		result.setHauteur(CLASSIC_HEIGHT);
		result.setForeground(UiColorFactory.TITLE_1);
		result.setFont(FontManager.getSingleton()
				.getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_BOUTON_ACTION));
		return result;
	}
	
	/**
	 * Cancel-font button drawn with BackUpImpactButtonShape, with white text and BACKUP_HEIGHT.
	 */
	public static JShapedButton createBackUpImpactButton(ILocalizedString localizedString) {
		JShapedButton result = new JShapedButton(localizedString, IFontFactory.FontType.FONT_BOUTON_ANNULER, null) {
			@Override
			public final DrawCache2Borders getDrawing() {
				return new BackUpImpactButtonShape(this);
			}
		};
		result.setMargin(new Insets(0, 20, 0, 20));
		result.setHauteur(BACKUP_HEIGHT);
		result.setForeground(UiColorFactory.IMPACT_WHITE);
		return result;
	}
	
	/**
	 * Uses SelectedImpactButtonShape as its normal drawing, with white text, the cancel font and
	 * BACKUP_HEIGHT.
	 */
	public static JShapedButton createEndOperationImpactButton(ILocalizedString localizedString) {
		JShapedButton result = new JShapedButton(localizedString, IFontFactory.FontType.FONT_BOUTON_ANNULER, null) {
			@Override
			public final DrawCache2Borders getDrawing() {
				return new SelectedImpactButtonShape(this);
			}
		};
		result.setMargin(new Insets(0, 20, 0, 20));
		result.setHauteur(BACKUP_HEIGHT);
		result.setForeground(UiColorFactory.IMPACT_WHITE);
		return result;
	}

	/**
	 * Button whose label follows its selection: lsUnSelected while unselected and lsSelected while
	 * selected. Both strings are read on every selection change and on re-localisation, so both
	 * must be non-null. The starting text is given by lsUnSelected.
	 */
	public static JShapedButton createEditListImpactButton(final ILocalizedString lsUnSelected, final ILocalizedString lsSelected) {
		JShapedButton result = new JShapedButton(lsUnSelected, IFontFactory.FontType.FONT_BOUTON_ANNULER, null) {
			@Override
			public final DrawCache2Borders getDrawing() {
				return new ImpactButtonShape(this);
			}
			@Override
			public DrawCache2Borders getDrawingSelectedMode() {
				return new SelectedImpactButtonShape(this);
			}			
			@Override
			public void setSelected(boolean b) {
				// The text is swapped after the base selection change, so it always matches the
				// final state.
				super.setSelected(b);
				if (b)
					setText(lsSelected.getValue());
				else
					setText(lsUnSelected.getValue());
			}
			@Override
			public void updateI18n() {
				// Re-localisation picks the label matching the current selection, so a language
				// change does not revert a selected button to its unselected text.
				if (isSelected())
					setText(lsSelected.getValue());
				else
					setText(lsUnSelected.getValue());
			}

		};
		result.setMargin(new Insets(0, 20, 0, 20));
		result.setHauteur(BACKUP_HEIGHT);
		return result;
	}
	
	public static JShapedButton createPreviousBackUpImpactButton(ILocalizedString localizedString) {
		JShapedButton result = new JShapedButton(localizedString, IFontFactory.FontType.FONT_BOUTON_ANNULER, null) {
			@Override
			public final DrawCache2Borders getDrawing() {
				return new PreviousBackUpImpactButtonShape(this);
			}
		};
		result.setMargin(new Insets(0, 20, 0, 20));
		result.setHauteur(BACKUP_HEIGHT);
		result.setForeground(UiColorFactory.IMPACT_WHITE);
		return result;
	}
	
	/**
	 * Validate-font button: ValidImpactButtonShape while valid, ValidImpactButtonInvalidModeShape
	 * while invalid, and VALID_HEIGHT. Its text starts as IMPACT_WHITE, and setValidMode then sets
	 * gray for invalid and white for valid.
	 */
	public static JShapedButton createValidImpactButton(ILocalizedString localizedString) {
		JShapedButton result = new JShapedButton(localizedString, IFontFactory.FontType.FONT_BOUTON_VALIDER, null) {
			
			/**
			 * {@inheritDoc}
			 */
			@Override
			public DrawCache2Borders getDrawing() {
				return new ValidImpactButtonShape(this);
			}
			
			/**
			 * {@inheritDoc}
			 */
			@Override
			protected DrawCache2Borders getDrawingInvalidMode() {
				return new ValidImpactButtonInvalidModeShape(this);
			}
			
			@Override
			public void setValidMode(boolean valid) {
				if(!valid){
					setForeground(Color.GRAY);
				} else{
					setForeground(Color.WHITE);
				}
				super.setValidMode(valid);
			}
		};
		result.setHauteur(VALID_HEIGHT);
		result.setMargin(new Insets(0, 20, 0, 20));
		result.setForeground(UiColorFactory.IMPACT_WHITE);
		return result;
	}
	
	/**
	 * The drawings are the reverse of the usual pairing: the valid state uses
	 * InvalidModifyImpactButtonShape and the invalid state uses ImpactButtonShape.
	 */
	public static JShapedButton createValidImpactButtonCustom(ILocalizedString localizedString)
	{
		// The text colours follow the same reversal: dark gray while invalid and white while
		// valid. The button uses the cancel font and BACKUP_HEIGHT.
		JShapedButton result = new JShapedButton(localizedString, IFontFactory.FontType.FONT_BOUTON_ANNULER, null) {
			@Override
			public final DrawCache2Borders getDrawing() {
				return new InvalidModifyImpactButtonShape(this);
			}

			/**
			 * {@inheritDoc}
			 */
			@Override
			protected DrawCache2Borders getDrawingInvalidMode() {
				return new ImpactButtonShape(this);
			}
			
			/**
			 * {@inheritDoc}
			 */
			@Override
			public void setValidMode(boolean valid) {
				if(!valid) {
					setForeground(Color.DARK_GRAY);
				} else{
					setForeground(Color.WHITE);
				}
				super.setValidMode(valid);
			}
		};
		result.setMargin(new Insets(0, 20, 0, 20));
		result.setHauteur(BACKUP_HEIGHT);
		return result;
	}
	
	/**
	 * Same as createValidImpactButton, but drawn with NextValidImpactButtonShape and
	 * NextValidImpactButtonInvalidModeShape.
	 */
	public static JShapedButton createNextValidImpactButton(ILocalizedString localizedString) {
		JShapedButton result = new JShapedButton(localizedString, IFontFactory.FontType.FONT_BOUTON_VALIDER, null) {
			/**
			 * {@inheritDoc}
			 */
			@Override
			public DrawCache2Borders getDrawing() {
				return new NextValidImpactButtonShape(this);
			}
			
			/**
			 * {@inheritDoc}
			 */
			@Override
			protected DrawCache2Borders getDrawingInvalidMode() {
				return new NextValidImpactButtonInvalidModeShape(this);
			}
			
			@Override
			public void setValidMode(boolean valid) {
				if(!valid){
					setForeground(Color.GRAY);
				} else{
					setForeground(Color.WHITE);
				}
				super.setValidMode(valid);
			}
		};
		result.setHauteur(VALID_HEIGHT);
		result.setMargin(new Insets(0, 20, 0, 20));
		result.setForeground(UiColorFactory.IMPACT_WHITE);
		return result;
	}
	
	/**
	 * Keyboard key without an icon.
	 */
	public static JShapedButton createKeyBoardImpactButton(String text) {
		return createKeyBoardImpactButton(text, null);
	}
	
	public static JShapedButton createKeyBoardImpactButton(String text, String iconName) {
		// The base button already sets CLASSIC_HEIGHT and the action font; the keyboard font then
		// replaces that font.
		JShapedButton result = createUnlocalizedImpactTextButton(text);
		// The icon is optional and, as in createImpactButton, does not change the button's size.
		if (iconName != null) {
			Icon icon = ResourceService.getDefault().getIconFor(iconName, result.getImageAdviserListener());
			result.setIcon(icon);
		}
		result.setHauteur(CLASSIC_HEIGHT);
		result.setFont(FontManager.getSingleton()
				.getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_BOUTON_KEYBOARD));
		return result;
	}
	
	/**
	 * Keyboard key built on the selected-mode text button, with separate icons for the two states;
	 * either name may be null to leave that icon unset.
	 */
	public static JShapedButton createKeyBoardImpactButtonWithSelectedMode(String text, String iconName, String iconSelectedName) {
		JShapedButton result = createUnlocalizedImpactTextButtonWithSelectedMode(text);
		if (iconName != null) {
			Icon icon = ResourceService.getDefault().getIconFor(iconName, result.getImageAdviserListener());
			result.setIcon(icon);
		}
		if (iconSelectedName != null) {
			Icon icon = ResourceService.getDefault().getIconFor(iconSelectedName, result.getImageAdviserListener());
			result.setSelectedIcon(icon);
		}
		result.setHauteur(CLASSIC_HEIGHT);
		result.setFont(FontManager.getSingleton()
				.getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_BOUTON_KEYBOARD));
		return result;
	}
	
	/**
	 * Shape toggle button with the bold parameter-title font, 10-pixel side margins and
	 * CLASSIC_HEIGHT; its drawing is left to ShapeToggleButton.
	 */
	public static ShapeToggleButton createImpactToggleButton(ILocalizedString localizedString) {
		ShapeToggleButton result = new ShapeToggleButton(localizedString, IFontFactory.FontType.FONT_PARAMETRE_TITRE_BOLD);
		result.setMargin(new Insets(0, 10, 0, 10));
	   result.setHauteur(CLASSIC_HEIGHT);
		return result;
	}
	
	/**
	 * Icon form of the toggle button, with the same margins and height as the text form.
	 */
	public static ShapeToggleButton createImpactToggleButton(String iconName) {
		// This lookup passes no image adviser listener, unlike the other factory methods.
		Icon icon = ResourceService.getDefault().getIconFor(iconName);
	   ShapeToggleButton result = new ShapeToggleButton(icon);
		result.setMargin(new Insets(0, 10, 0, 10));
	   result.setHauteur(CLASSIC_HEIGHT);
		return result;
	}
	
	
	/**
	 * Boolean selector returned under the wider SelectItemButton type; only the height is set
	 * here.
	 */
	public static SelectItemButton createImpactBoolSelectorToggleButton(ILocalizedString localizedString) {
		SelectItemButton result = new SelectBoolButton(localizedString, IFontFactory.FontType.FONT_PARAMETRE_TITRE_BOLD);
	   result.setHauteur(CLASSIC_HEIGHT);
		return result;
	}
	
	/**
	 * Unlocalized form: the constructor takes no font type, so the same bold font is set directly.
	 */
	public static SelectItemButton createImpactBoolSelectorToggleButton(String txt) {
		SelectItemButton result = new SelectBoolButton(txt);
	   result.setHauteur(CLASSIC_HEIGHT);
	   
	   result.setFont(FontManager.getSingleton()
				.getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_PARAMETRE_TITRE_BOLD));
	   
		return result;
	}
	
	/**
	 * Form tab built as a toggle button, drawn with TabToggleButtonShape, with 10-pixel left and
	 * 14-pixel right margins and TAB_HEIGHT. The (Icon) cast selects the constructor that takes an
	 * icon as its third argument.
	 */
	public static JShapedToggleButton createImpactTabToggleButton(ILocalizedString localizedString) {
		JShapedToggleButton result = new JShapedToggleButton(localizedString, IFontFactory.FontType.FONT_ONGLET_FORMULAIRE, (Icon)null) {
		
		      private static final long serialVersionUID = 7843549596351798706L;

		      @Override
				public DrawCache2BordersSelectable getDrawing() {
					return new TabToggleButtonShape(this);
				}
		      
		      @Override
		      protected void paintComponent(Graphics g) {
		   	   // The base class paints first, so the border line below is drawn on top of the
		   	   // shape.
		   	   super.paintComponent(g);
		   	   // The bottom border line is drawn only on unselected tabs, so the selected tab
		   	   // stays open toward its content.
		   	   if(!isSelected()) {
		   		   g.setColor(UiColorFactory.BORDER_COMPONENT_IMPACT);
		   		   // The line runs along the bottom pixel row: for a 120 by 44 tab it goes from
		   		   // (0, 43) to (119, 43).
		   		   g.drawLine(0, getHeight()-1, getWidth()-1, getHeight()-1);
		   	   }
		      }
		};
		result.setMargin(new Insets(0, 10, 0, 14));
	   result.setHauteur(TAB_HEIGHT);
		return result;
	}	
	
	/**
	 * Detached-tab form with plain text. No margin is set here, and the tab font is set directly
	 * because the String constructor takes no font type.
	 */
	public static JShapedToggleButton createUnlocalizedUseDesignImpactTabToggleButton(String text, boolean inline) {
		JShapedToggleButton result = new JShapedToggleButton(text, null) {
		
		      private static final long serialVersionUID = 7843549596351798706L;

		      @Override
				public DrawCache2BordersSelectable getDrawing() {
					return new TabToggleButtonDetachedShape(this);
				}
		      
		      @Override
		      protected void paintComponent(Graphics g) {
		   	   super.paintComponent(g);
		   	   // With inline false the bottom line is never drawn, whatever the selection.
		   	   if(!isSelected() && inline) {
		   		   g.setColor(UiColorFactory.BORDER_COMPONENT_IMPACT);
		   		   g.drawLine(0, getHeight()-1, getWidth()-1, getHeight()-1);
		   	   }
		      }
		};
	   result.setHauteur(TAB_HEIGHT);
	   result.setFont(FontManager.getSingleton()
				.getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_ONGLET_FORMULAIRE));
		return result;
	}	

	/**
	 * Defaults inline to true, so unselected tabs get the bottom line.
	 */
	public static JShapedToggleButton createUseDesignImpactTabToggleButton(ILocalizedString localizedString) {
		return createUseDesignImpactTabToggleButton(localizedString, true);
	}
	
	/**
	 * inline is captured by paintComponent: false drops the bottom line whatever the selection,
	 * and true draws it under unselected tabs.
	 */
	public static JShapedToggleButton createUseDesignImpactTabToggleButton(ILocalizedString localizedString, final boolean inline) {
		JShapedToggleButton result = new JShapedToggleButton(localizedString, IFontFactory.FontType.FONT_ONGLET_FORMULAIRE, null) {
		
		      private static final long serialVersionUID = 7843549596351798706L;

		      @Override
				public DrawCache2BordersSelectable getDrawing() {
					return new TabToggleButtonDetachedShape(this);
				}
		      
		      @Override
		      protected void paintComponent(Graphics g) {
		   	   super.paintComponent(g);
		   	   if(!isSelected() && inline) {
		   		   g.setColor(UiColorFactory.BORDER_COMPONENT_IMPACT);
		   		   g.drawLine(0, getHeight()-1, getWidth()-1, getHeight()-1);
		   	   }
		      }
		};
	   result.setHauteur(TAB_HEIGHT);
		return result;
	}
	
	/**
	 * Navigation button with localized text and no extra flags.
	 */
	public static BoutonNavigation createNavigationButton(ILocalizedString localizedString) {
		return new BoutonNavigation(localizedString);
	}
	
	/**
	 * Main navigation button without text; the true flag is passed to BoutonNavigation as it
	 * stands.
	 */
	public static BoutonNavigation createMainNavigationButton() {
		return new BoutonNavigation(true);
	}
	
	public static BoutonNavigation createMainNavigationButton(ILocalizedString localizedString) {
		return new BoutonNavigation(localizedString, true);
	}
	
	/**
	 * Hyperlink-style button. The text is wrapped in HTML underline tags, which Swing renders as
	 * underlined text. The normal and clicked colours are both white, so a click does not change
	 * the colour, and the font is the validate-button font.
	 */
	public static AbstractButton createHyperlink(String text) {
		JXHyperlink hyperlink = new JXHyperlink();
		hyperlink.setText("<html><u>"+text+"</u></html>");
		hyperlink.setForeground(Color.WHITE);
		hyperlink.setClickedColor(Color.WHITE);
		hyperlink.setFont(FontManager.getSingleton()
				.getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_BOUTON_VALIDER));
		return hyperlink;
	}
	
	/**
	 * Defaults iconButton to false.
	 */
	public static <E> ImpactComboSelector<E> createFormComboSelector(ImpactComboSelector.DropDirection dropDireciton) {
		return createFormComboSelector(dropDireciton, false);
	}
		
	/**
	 * Combo selector drawn with ImpactButtonShape, switching to SelectedImpactButtonShape while
	 * selected, with the general button colours for each state and no gradient.
	 */
	public static <E> ImpactComboSelector<E> createFormComboSelector(ImpactComboSelector.DropDirection dropDireciton, boolean iconButton) {
		ImpactComboSelector<E> unitSelector = new ImpactComboSelector<E>(dropDireciton, iconButton) {
			
			@Override
			public DrawCache2Borders getDrawing() {
	         return new ImpactButtonShape(this);
			}
			
			@Override
			public java.awt.Color getDefaultBackground() {
				return UiColorFactory.General.Button.State.NotSelected.BACKGROUND_NO_GRADIENT;
			}
			
			@Override
			public Color getDefaultForeground() {
				return UiColorFactory.General.Button.State.NotSelected.FOREGROUND;
			}

			@Override
			protected DrawCache2Borders getDrawingSelectedMode() {
				return new SelectedImpactButtonShape(this);
			}

			
			@Override
			public Color getSelectedBackground() {
				return UiColorFactory.General.Button.State.Selected.BACKGROUND_NO_GRADIENT;
			}
			
			@Override
			public Color getSelectedForeground() {
				return UiColorFactory.General.Button.State.Selected.FOREGROUND;
			}
		};
		// The font goes through setFontType rather than setFont, unlike the unlocalized buttons
		// above.
		unitSelector.setFontType(IFontFactory.FontType.FONT_PARAMETRE);
		return unitSelector;
	}

	/**
	 * Icon selector for the view tools bar that drops upward. Its action listener logs the command
	 * and publishes it on the EventBus rather than calling back into the caller.
	 */
	public static <E> ImpactComboSelector<E> createViewToolsComboSeletor(final String command) {
		ImpactComboSelector<E> selector = new ImpactComboSelector<E>(ImpactComboSelector.DropDirection.UP, true) {
			@Override
			protected ActionListener createActionListener() {
				return new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Each selection is logged with a timestamp, then the command string is
						// published on the EventBus as the topic with a null payload.
						Logger.getLogger(UiButtonFactory.class.getName()).info("COMMAND " + command + " noinfoclass noinfo TIME " + System.currentTimeMillis());
						// EventBus.publish with a String argument treats that string as a topic,
						// so subscribers to the command name receive the event with a null
						// payload.
						EventBus.publish(command, null);
					}
				}; 
			}
			

			@Override
			public Color getDefaultBackground() {
				return Color.WHITE;
			}

			@Override
			public Color getSelectedBackground() {
				// Light gray background while selected, against the white default.
				return new Color(210, 210, 210);
			}
			
			@Override 
			protected ConsignUiPopup getDefaultConsignUiPopup() {
				ConsignUiPopup popup = new ConsignUiPopup();
				// Zero alignment and margins keep the popup flush with the selector.
				popup.alignment = 0;
				popup.marginX = 0;
				popup.marginY = 0;
				return popup; 
			}
			
			@Override
			public DrawCache2Borders getDrawing() {
				// Drawn with the shape nested in UiViewToolsEditionBar, and with
				// SelectedImpactButtonShape in selected mode.
				return new UiViewToolsEditionBar.ImpactViewToolsLeftButtonShape(this);
			}

			@Override
			protected DrawCache2Borders getDrawingSelectedMode() {
				return new SelectedImpactButtonShape(this);
			}
		};
		selector.setMargin(new Insets(7, 12, 8, 8));
		// Every item gets the same constant text, whatever the item is.
		selector.setLocalizator(new IComboBoxLocalizator<E>() { 
            public ILocalizedString getTextFor(E item) {
            	return new LocalizedStringConstant("");
            }			
		});
		return selector;
	}
	
	/**
	 * Unit selector for EnumUnit that drops downward. It uses the same shapes and colours as
	 * createFormComboSelector, but with the unit font and a 5-pixel margin on every side except
	 * the right.
	 */
	public static ImpactComboSelector<EnumUnit> createUnitComboSelector() {
		ImpactComboSelector<EnumUnit> unitSelector = new ImpactComboSelector<EnumUnit>(ImpactComboSelector.DropDirection.DOWN) {
			
			@Override
			public DrawCache2Borders getDrawing() {
	         return new ImpactButtonShape(this);
			}
			
			@Override
			public java.awt.Color getDefaultBackground() {
				return UiColorFactory.General.Button.State.NotSelected.BACKGROUND_NO_GRADIENT;
			}
			
			@Override
			public Color getDefaultForeground() {
				return UiColorFactory.General.Button.State.NotSelected.FOREGROUND;
			}

			@Override
			protected DrawCache2Borders getDrawingSelectedMode() {
				return new SelectedImpactButtonShape(this);
			}

			
			@Override
			public Color getSelectedBackground() {
				return UiColorFactory.General.Button.State.Selected.BACKGROUND_NO_GRADIENT;
			}
			
			@Override
			public Color getSelectedForeground() {
				return UiColorFactory.General.Button.State.Selected.FOREGROUND;
			}
		};
		
		unitSelector.setMargin(new Insets(5, 5, 5, 0));
		unitSelector.setFontType(IFontFactory.FontType.FONT_PARAMETRE_UNITE);
		// A fixed 55x30 size keeps the unit selector the same width whatever unit text it shows.
		unitSelector.setPreferredSize(new Dimension(55, 30));
		return unitSelector;
	}
}

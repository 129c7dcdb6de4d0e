/*
 * Defines the indication types used for captures: an enum of six kinds, five of which map to
 * shared IndicationType constants carrying a name and theme colours, while Nothingness builds a
 * white-on-white type on each call. initializeDefaultIndicationTypes registers those five
 * constants with DefaultIndicationTypes. The static lookups turn a stored tag string back into an
 * enum constant, a tag name or a translated IndicationType, and fall back to None for a null or
 * unknown tag.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.civa.prefs.DefaultIndicationTypes;
import fr.pelnenia.civa.prefs.IIndicationType;
import fr.pelnenia.civa.prefs.IndicationType;
import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public final class CaptureIndicationTypeUtil {
	
	private CaptureIndicationTypeUtil() {
	}
	
	/**
	 * Registers the five shared constants as the default list, in the order None, Flaw, Geometry,
	 * Unknow, GSegment. Nothingness is left out, so it is never among the defaults. Each call
	 * passes a new list holding the same five objects.
	 */
	public static void initializeDefaultIndicationTypes() {
		List<IIndicationType> indicationType = new ArrayList<>();
		indicationType.add(TYPE1);
		indicationType.add(TYPE2);
		indicationType.add(TYPE3);
		indicationType.add(TYPE4);
		indicationType.add(TYPE5);
		DefaultIndicationTypes.getInstance().setIndicationTypes(indicationType);
	}

	/**
	 * Enumération des types d'indications disponibles.
	 * chaque indications est mappé sur un client model IndicationType 
	 */
	public static enum CaptureIndicationType implements IIndicationType {
        // Aucun type
        None {
			@Override
			public String toString() {
				return LocalizationResourceManager.getSingleton().getLangManager().getBundle()
						.getString(LocalizedResources.Specific.Analysis.Indications.INDICATION_NAME_TYPE_NONE);
			}
			@Override
			public IndicationType getIndicationType() {
				return TYPE1;
			}
		}, // Un défaut
        Flaw {
			@Override
			public String toString() {				
				return LocalizationResourceManager.getSingleton().getLangManager().getBundle()
						.getString(LocalizedResources.Specific.Analysis.Indications.INDICATION_NAME_TYPE_FLAW);
			}
			@Override
			public IndicationType getIndicationType() {
				return TYPE2;
			}
		}, // Une indication de géométrie.
        Geometry {
			@Override
			public String toString() {
				return LocalizationResourceManager.getSingleton().getLangManager().getBundle()
						.getString(LocalizedResources.Specific.Analysis.Indications.INDICATION_NAME_TYPE_GEOMETRY);
			}
			@Override
			public IndicationType getIndicationType() {
				return TYPE3;
			}
		}, // Une indication inconnue.
        Unknow {
			@Override
			public String toString() {
				return LocalizationResourceManager.getSingleton().getLangManager().getBundle()
						.getString(LocalizedResources.Specific.Analysis.Indications.INDICATION_NAME_TYPE_UNKNOWN);
			}
			@Override
			public IndicationType getIndicationType() {
				return TYPE4;
			}
		}, // G.Segmentation (GS)
        GSegment {
			@Override
			public String toString() {
				return LocalizationResourceManager.getSingleton().getLangManager().getBundle()
						.getString(LocalizedResources.Specific.Analysis.Indications.INDICATION_NAME_TYPE_GSEGMENT);
			}
			@Override
			public IndicationType getIndicationType() {
				return TYPE5;
			}
		}, // pas definie
		/**
		 * Placeholder whose label is a single space and whose type is rebuilt on every call, white
		 * on white and named after the constant. Unlike the other five, it has no shared constant
		 * and no localized label.
		 */
		Nothingness {
			@Override
			public String toString() {
				return " ";
			}
			@Override
			public IndicationType getIndicationType() {
				return new IndicationType(Nothingness.name(), Color.WHITE, Color.WHITE);
			}
		};
		
		
		/**
		 * Each constant returns its backing type. The colour and name getters below delegate to
		 * it, so the name they give comes from the backing type, not from the localized toString
		 * label.
		 */
		public abstract IndicationType getIndicationType();

    	@Override
    	public Color getTypeBackgroundColor() {
    		return getIndicationType().getTypeBackgroundColor();
    	};
    	
    	@Override
    	public Color getTypeForegroundColor() {
    		return getIndicationType().getTypeForegroundColor();
    	};
    	
    	@Override
    	public String getTypeName() {
    		return getIndicationType().getTypeName();
    	};
    	
    	/**
    	 * Builds a new type whose name is the localized toString label and whose colours come from
    	 * the backing type. For example, Flaw gives the translated flaw label with the Flaw
    	 * background and foreground. The shared constant itself is not modified.
    	 */
    	public final IndicationType  buildIndicationTypeTranslated() {
    		return new  IndicationType(toString(), getIndicationType().getTypeBackgroundColor(), getIndicationType().getTypeForegroundColor());
    	}
    	
    };

	/**
	 * Built once, with the enum constant name as the type name and UiColorFactory colours. The
	 * enum constants return these same instances, so every caller shares them.
	 */
	private static final IndicationType TYPE1 = new IndicationType(CaptureIndicationType.None.name(),
			UiColorFactory.Specific.Analysis.Indications.None.BACKGROUND,
			UiColorFactory.Specific.Analysis.Indications.None.FOREGROUND);
	private static final IndicationType TYPE2 = new IndicationType(CaptureIndicationType.Flaw.name(),
			UiColorFactory.Specific.Analysis.Indications.Flaw.BACKGROUND,
			UiColorFactory.Specific.Analysis.Indications.Flaw.FOREGROUND);
	private static final IndicationType TYPE3 = new IndicationType(CaptureIndicationType.Geometry.name(),
			UiColorFactory.Specific.Analysis.Indications.Geometry.BACKGROUND,
			UiColorFactory.Specific.Analysis.Indications.Geometry.FOREGROUND);
	private static final IndicationType TYPE4 = new IndicationType(CaptureIndicationType.Unknow.name(),
			UiColorFactory.Specific.Analysis.Indications.Unknown.BACKGROUND,
			UiColorFactory.Specific.Analysis.Indications.Unknown.FOREGROUND);
	private static final IndicationType TYPE5 = new IndicationType(CaptureIndicationType.GSegment.name(),
			UiColorFactory.Specific.Analysis.Indications.GSegment.BACKGROUND,
			UiColorFactory.Specific.Analysis.Indications.GSegment.FOREGROUND);
		
    /**
     * Exact, case-sensitive match against every enum name, Nothingness included. Null or no match
     * yields None, so "Flaw" gives Flaw while "flaw" gives None.
     */
    public static CaptureIndicationType getCaptureIndicationTypeEnum(String tag) {
    	if (tag == null) {
    		return CaptureIndicationType.None;
    	}
    	for (CaptureIndicationType type : CaptureIndicationType.values()) {
    		if (type.name().equals(tag)) {
    			return type;
    		}
    	}
    	return CaptureIndicationType.None;
    }
	
	public static IIndicationType buildCaptureIndicationTypeTranslated(String tag) {
    	return getCaptureIndicationTypeEnum(tag).buildIndicationTypeTranslated();
    }
	
	/**
	 * Looks up by the given type's name. A type named after an enum constant maps back to that
	 * constant, and any other name falls back to the None label and colours.
	 */
	public static IIndicationType buildCaptureIndicationTypeTranslated(IIndicationType indicationType) {
    	return buildCaptureIndicationTypeTranslated(indicationType.getTypeName());
    }
	
	/**
	 * Same matching rule as getCaptureIndicationTypeEnum, but it returns the name. A known tag
	 * comes back unchanged, and a null or unknown tag becomes "None".
	 */
	public static String getThisOrExistingTag(String tag) {
		if (tag == null) {
    		return CaptureIndicationType.None.name();
    	}
		for (CaptureIndicationType type : CaptureIndicationType.values()) {
    		if (type.name().equals(tag)) {
    			return type.name();
    		}
    	}
		return CaptureIndicationType.None.name();
	}
}

/*
 * Lists the four probe configurations, each bound to a localized label key, with a shared active
 * flag and a license check based on the application's current transducer. getFakeProbe asks the
 * impact model facade for a new Transducer whose sonde gets the given Decoupage and a
 * configuration of the matching subclass. getEnumConfigSonde maps a configuration object back to
 * its constant.
 */
package fr.pelnenia.impact.core.node.model;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeSimple;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.license.LICFeature;

import java.util.HashMap;
import java.util.Map;

public enum EnumConfigSonde implements IActivable, ILicenseInfo, IResourcePropertyKey {
	ConfigSondeSimple (LocalizedResources.Specific.Equipment.Probe.LBL_CONFIG_SIMPLE),
	ConfigSondeTOFD (LocalizedResources.Specific.Equipment.Probe.LBL_CONFIG_TOFD),
	ConfigSondeTRL (LocalizedResources.Specific.Equipment.Probe.LBL_CONFIG_TRL),
	ConfigSondePitchCatch (LocalizedResources.Specific.Equipment.Probe.LBL_CONFIG_PITCH_CATCH);

	/**
	 * Enum constants are single shared instances, so setActive on one constant changes isActive
	 * for every caller; all four start true.
	 */
	private boolean active = true;
	private final IResourcePropertyKey key;
	EnumConfigSonde(IResourcePropertyKey key) { this.key = key; }

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public boolean isLicenseAvailable() {
		// Fetched for every constant, though only the TRL and pitch-catch branches read it.
		Transducer transducer = DefaultContext.getGlobalContext().getCurrentTransducerNode().getValue();
		switch (this) {
		case ConfigSondeSimple: return true;
		case ConfigSondeTOFD: return true;
		// TRL and pitch-catch share one rule: no current transducer gives false; a transducer for
		// which ImpactTools.isDecMulti is false gives true; otherwise the result is the Boolean
		// held by the PA dual license feature's validator.
		case ConfigSondeTRL:
			if (transducer==null) return false;
			return !ImpactTools.isDecMulti(transducer) ||
			(Boolean)GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Probe_PA_Dual).getValidatorNode().getValue() ;
		case ConfigSondePitchCatch: 
			if (transducer==null) return false;
			return !ImpactTools.isDecMulti(transducer) ||
				   (Boolean)GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Probe_PA_Dual).getValidatorNode().getValue() ;
		default : return false;
		}
	}
	
	@Override
	public String getResourceKey() {
		return key.getResourceKey();
	}

	/**
	 * Keyed by constant; on a hit getFakeProbe reuses the stored configuration instead of creating
	 * one.
	 */
	private final Map<EnumConfigSonde, ConfigurationSonde> mapFakeConfig = new HashMap<EnumConfigSonde, ConfigurationSonde>();
	/**
	 * Each call requests a new Transducer from the facade; only the configuration may come from
	 * mapFakeConfig.
	 */
	public Transducer getFakeProbe(Decoupage dec) {
			Transducer probe =   getFacade().createModel(Transducer.class);
			probe.getSonde().setDecoupage(dec);
			ConfigurationSonde configurationSonde = mapFakeConfig.get(this);
			if (configurationSonde==null) {
				// With no stored entry, the case picks the ConfigurationSonde subclass named like
				// this constant; the default throw is reached only by a constant without a case.
				switch (this) {
				case ConfigSondeSimple: configurationSonde = getFacade().createModel(ConfigSondeSimple.class); break;
				case ConfigSondeTOFD: configurationSonde = getFacade().createModel(ConfigSondeTOFD.class); break;
				case ConfigSondeTRL: configurationSonde = getFacade().createModel(ConfigSondeTRL.class); break;
				case ConfigSondePitchCatch: configurationSonde = getFacade().createModel(ConfigSondePitchCatch.class); break;
				default: throw new UnsupportedOperationException();
				}
			}
			probe.getSonde().setConfigurationSonde(configurationSonde);
			return probe;
	}
	
	private IFacade getFacade() {
		return GekkoUtil.getApplication().getImpactModelFacade();
	}
	

	/**
	 * The three specific types are tested before ConfigSondeSimple, so an object that is also a
	 * ConfigSondeSimple maps to the more specific constant; null matches no test and throws
	 * UnsupportedOperationException.
	 */
	public static EnumConfigSonde getEnumConfigSonde(ConfigurationSonde configurationSonde) {
		if( configurationSonde instanceof ConfigSondeTOFD)  {
			return ConfigSondeTOFD;
		} else if (configurationSonde instanceof ConfigSondeTRL) {
			return ConfigSondeTRL;
		} else if (configurationSonde instanceof ConfigSondePitchCatch) {
			return ConfigSondePitchCatch;
		} else if (configurationSonde instanceof ConfigSondeSimple) {
			return ConfigSondeSimple;
		} else {
			throw new UnsupportedOperationException();
		}
	}
}

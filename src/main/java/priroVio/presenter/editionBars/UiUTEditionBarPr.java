/*
 * Binds the UT edition bar's widgets to the current rafale, its transducers and the job recording,
 * using node synchros registered in install. Edits coming back from widgets pass through
 * converters that can also clear related auto flags, spread a value to every transducer of the
 * same kind, or publish an event bus command. Computed nodes and invalidation triggers derive
 * enabled states, labels and storage estimates, and they recompute sampling frequency, pulse width
 * and gate storage when their dependencies change. A signal form edit is published as a command
 * and handled in onServiceSignalForm, which may show a yes/no popup. Until a confirmation topic
 * applies or reverts the change, the chosen form stays in signalFormNode and the previous one in
 * oldSignalFormValue. entryRoutine snapshots every rafale's Portes into a list that leaveRoutine
 * clears, and install ends by loading the firmware sampling periods into a static list.
 */
package priroVio.presenter.editionBars;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.editionBars.UiUTEditionBar;
import priroVio.gui.editionBars.UiUTEditionBar.EnumCVSampleFrequency;
import priroVio.gui.editionBars.UiUTEditionBar.EnumCVUTFilter;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVUnitStringUtilities;
import priroVio.presenter.editionBars.UiViewToolsEditionBarPr.ViewToolsCtx;
import priroVio.presenter.popups.prf.UiPrfConfigBasePopupPr;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.ConvertedIntegerDoubleNode;
import fr.pelnenia.impact.core.node.ConvertedNumberNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeBinding;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NumberValidatedNode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.EnumFamilleAppTypeNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.PrfLicenseValidatorNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TrajectoryIncrementAxisNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.converter.unit.PointPerInchConverter;
import fr.pelnenia.impact.presenter.editionBars.validators.PulseWidthValidatorNode;
import fr.pelnenia.impact.presenter.editionBars.validators.VoltageValidatorNode;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.prepverif.sonde.UiConfigurationSondePr;
import fr.pelnenia.impact.presenter.prepverif.sonde.UiSondePr;
import fr.pelnenia.impact.presenter.reglages.jobdetails.UiDataFilePr;
import fr.pelnenia.impact.presenter.reglages.jobdetails.UiRecordingPr;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.EnumCompressionMode;
import fr.pelnenia.impact.uimodel.EnumFTPSizeMode;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.uimodel.EnumPrfCalculationMode;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.CVEnumByteUnit;
import fr.pelnenia.impact.util.DataFileTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ImpactUnitTools;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/** Class to manage the UI part of the UT edition bar
 */
public class UiUTEditionBarPr extends ACVEditionBarPr<UiUTEditionBar, UTContext>
{

/******************************************************************************************************************************/
/******************************************************************************************************************************/
                  /*    MASQUABLE MENU PART */
/******************************************************************************************************************************/
/******************************************************************************************************************************/
    
    // xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx/
    /**                                        Constructor                                                                       /
    /** Constructor.
     */
    public UiUTEditionBarPr(UiUTEditionBar component) 
    {
        super(component);    
    }

    /** Command to validate the display of the menu. 
     * 
     * @param topic:  not used
     * @param data:   not used
     */
    @EventTopicSubscriber(topic = "UTSettingsClose")
    public void onUTSettingsClose(String topic, Object data)
    {
        // Closing only sets the global edition mode back to Scan; it does not call the context
        // undo that cancel() performs.
        end();
    }
    
    /** Goes back to the scan edition mode.
     */
    private void end()
    {
       // This writes the global context's edition mode node, not this bar's currentModeNode, so
       // the application-wide mode changes while the bar-local node keeps its last UT value.
       DefaultContext.getGlobalContext().getEditionModeNode().setValue( EditionMode.Scan );
    }
    
    /** Selects edition Mode UT Pulser
     */
    @EventTopicSubscriber(topic = "ModeUTPulser")
    public final void onModeUTPulser(String topic, Object data)
    {
        // Only the bar-local mode node changes here; its synchros then select the matching entry
        // in the mode selector and push the mode to the component's "mode" property.
        getCurrentModeNode().setValue(EditionMode.UT_Pulser);
    }   
    
    /** Selects edition Mode UTReceiver
     */
    @EventTopicSubscriber(topic = "ModeUTReceiver")
    public final void onModeUTReceiver(String topic, Object data)
    {
        // Same pattern as onModeUTPulser: only the bar-local node changes, and its synchros update
        // the selector and the component.
        getCurrentModeNode().setValue(EditionMode.UT_Receiver);
    } 
    
    /** Selects edition Mode UTData
     */
    @EventTopicSubscriber(topic = "ModeUTData")
    public final void onModeUTData(String topic, Object data)
    {
        // Same pattern again; UT_Data is removed from the selector's list for FTP and ATFM
        // rafales, but this handler still sets it without checking the list.
        getCurrentModeNode().setValue(EditionMode.UT_Data);
    } 

/******************************************************************************************************************************/
/******************************************************************************************************************************/
                  /*    VIEW TO MODEL LINKS                */
/******************************************************************************************************************************/
/******************************************************************************************************************************/
  
    // xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx/
    /**                          Context creation                                                                                 /
    /** Creates the context of the edition bar, based on the emission transducer of the current rafale.
     */
     @Override
    public UTContext createContext()
    {
         // The context wraps the emission transducer node of the rafale that is current when the
         // context is created; every later getContext() call in this class reaches transducer,
         // rafale, job and preference nodes through it.
         return  new UTContext(DefaultContext.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode()
                 ,this);
    }

    // xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx/
    /**                               Install                                                                                     /
    /*  Section that defines the actions and the links between the nodes and the view components.
     *
     *  The first parameter of the createSynchro() method is the component, the second is its attribute.
     */
    @Override
    public void install()
    {
        // The base install runs before anything below is registered, and getContext() is already
        // usable at this point.
        super.install();

        // Specific UI-UTBar panels
        addAction("UTSettingsClose", getComponent().getOkButton());
        // Buttons are mapped to event topics: the OK button publishes "UTSettingsClose", handled
        // by onUTSettingsClose; the filter button publishes "UTConfigFirPopup", handled by
        // onConfigFirPopup; the PRF button publishes the advanced settings topic.
        addAction ("UTConfigFirPopup", getComponent().getBtnConfigFilter());
        addAction ("_NavigationBar_AdvancedSettings", getComponent().getBtnConfigPrf()); // advanced settings command

        // The popup's OK and Cancel buttons publish the confirmation topics handled by
        // onScanService_Button_UserConfirmationYes and onScanService_Button_UserConfirmationNo,
        // which apply or revert a pending signal form change.
        addAction( "ScanService_Button_UserConfirmationYes", getCancelGridVerifAndTCGYesNoPopup().getBtnOk() );
        addAction( "ScanService_Button_UserConfirmationNo", getCancelGridVerifAndTCGYesNoPopup().getBtnCancel() );

        // Master node for choosing between : Pulser, Receiver, Data. 
        // Unavailable choices are left out of the list model
        addSynchro ( getCurrentModeNode().createSynchro( getComponent().getUtModeSelector(), "selectedItem"));
        // The synchro is one-way: each time getListModelEditionsNode recomputes, a new
        // CVCbbListModel instance is pushed to the selector, and the selector never writes a list
        // back.
        addSynchro(getListModelEditionsNode().createUniSynchro(getComponent().getUtModeSelector(), "listModel"));
        // The component's "mode" property follows the node one way, so a mode set in code by the
        // onModeUT handlers reaches the component as well as the selector.
        addSynchro ( getCurrentModeNode().createUniSynchro( getComponent() , "mode"));
                
        //validator button
        addSynchro(getValidatorNode().createUniSynchro(getComponent().getOkButton(), "enabled"));
        
        // Pulser params:
        // local voltage follows the transducer voltage
        addSynchro(getContext().getReglageHardTransducerNode().getTensionEmetteurNode().createUniSynchro(getLocalTensionEmetteurNode(),"value"));
        
        // auto sampling freq bulb button
        addSynchro    ( getContext().getTransducersNode().getAutoSamplingFreqNode().createSynchro( getComponent().getBtnSamplingBulb(), "selected" ));
        
        // voltage field
        addSynchro(getLocalTensionEmetteurNode().createSynchro( getComponent().getFtfVoltage(), "value"));
        
        // pulse width with its validator, a manual edition disables the auto pulse width
        addSynchro(
                getContext().getReglageHardTransducerNode().getLargeurPicNode().createSynchro(getComponent().getFtfPulseWidth(),
                        "value", new Converter<Integer, Integer>()
                        {
                            // Forward conversion is the identity; only the reverse direction, from
                            // field to model, has a side effect.
                            @Override
                            public Integer convertForward(Integer source)
                            {
                                return source;
                            }

                            @Override
                            public Integer convertReverse(Integer target)
                            {
                                // Any value typed in the pulse width field clears AutoPulseWidth
                                // before the value is returned, so a later central frequency
                                // change no longer recomputes the width through
                                // updatePulseWidthAuto.
                                getContext().getTransducerNode().getAutoPulseWidthNode().setValue(false);
                               return target;
                            }
                        }, getPulseWidthValidatorNode(), true));
        
        // The pulser bulb is bound both ways to the same AutoPulseWidth flag, so selecting it
        // turns automatic width back on, and the listener attached to that flag below recomputes
        // the widths at once.
        addSynchro(
                getContext().getTransducerNode().getAutoPulseWidthNode().createSynchro(
                        getComponent().getBtnPulserBulb(), "selected" ) );
        
        // One shared listener instance is attached to three sources: the central frequency, the
        // auto sampling flag and the auto pulse width flag. A change on any of them calls
        // updatePulseWidthAuto, which does nothing unless AutoPulseWidth is true.
        getContext().getTransducerNode().getSondeNode().getFreqCentraleNode().addPropertyChangeListener("value", getCentralFrequencyPCL());
        getContext().getTransducersNode().getAutoSamplingFreqNode().addPropertyChangeListener("value", getCentralFrequencyPCL());
        getContext().getTransducerNode().getAutoPulseWidthNode().addPropertyChangeListener("value", getCentralFrequencyPCL());
        // This is registered as an activity update instead of a direct listener. It watches the
        // sampling and central frequencies and connectors of every transducer slot and runs
        // updateSamplingFreqFromCentralFreq.
        addActivityUpdate(getUpdateMultiElementTransducerFreqTrigger());
        
        // Edits to the local voltage node are spread by updateVoltage to the voltage of every
        // transducer of the same kind, PA or mono. The context transducer's own voltage then flows
        // back into the local node through the one-way synchro registered above.
        getLocalTensionEmetteurNode().addPropertyChangeListener("value", getUpdateMultiElementTransducerVoltageListener());
        
        // receiver params:
        getContext().getTransducerNode().getReglageHardTransducerNode().getMoyennageNode().addPropertyChangeListener("value", getUpdateMultiElementTransducerAveragingListener());
        // The averaging combo is bound both ways. The listener registered on the line before
        // copies a changed value onto each DecMulti transducer when the context transducer is not
        // mono-element.
        addSynchro( getContext().getReglageHardTransducerNode().getMoyennageNode().createSynchro(getComponent().getCbbAveraging(), "selectedItem"));  
        // The enabled state comes from getEnableAveragingCbbNode: false without a rafale and for
        // FTP or ATFM rafales, true otherwise.
        addSynchro(getEnableAveragingCbbNode().createUniSynchro(getComponent().getCbbAveraging(), "enabled"));

        // Prf

        addSynchro( getPrfKHzNode().createSynchro( getComponent().getFtfPrf(), "value",
                new Converter<Double, Double>()
                {

                    @Override
                    public Double convertForward(Double source)
                    {
                        return source;
                    }

                    @Override
                    public Double convertReverse(Double target)
                    {
                        // Typing a PRF value switches the rafale's PRF calculation mode to MANUAL
                        // before the value is stored, which also unselects the PRF bulb through
                        // its converter below.
                        getRafaleNode().getRafaleParamAcqNode().getPrfCalculationModeNode().setValue(EnumPrfCalculationMode.MANUAL);
                        return target;
                    }
                }));

        // The PRF field's colour follows the validator of the acquisition depart presenter's PRF
        // controller, not getValidatorNode, so that validator colours the field but is not one of
        // the two validators that enable the OK button.
        addSynchro( getUiAcquisitionDepartPr().getPrfController().getValidatorNode()
                .createUniColorSynchro( getComponent().getFtfPrf() ) );
        
        addSynchro( 
                getRafaleNode().getRafaleParamAcqNode().getPrfCalculationModeNode().createSynchro( getComponent().getBtnPrfBulb(), "selected",
                        new Converter<EnumPrfCalculationMode, Boolean>()
                {
                    @Override
                    public Boolean convertForward(EnumPrfCalculationMode source)
                    {
                        // AUTO gives a selected bulb; MANUAL, any other mode and a null source
                        // give an unselected one.
                        if (source == EnumPrfCalculationMode.AUTO)
                        {
                            return true;
                        }
                        return false;
                    }
                    @Override
                    public EnumPrfCalculationMode convertReverse(Boolean target)
                    {

                        // A selected bulb stores AUTO and an unselected one stores MANUAL, so the
                        // bulb can only toggle between these two modes.
                        if (target)
                        {
                            return EnumPrfCalculationMode.AUTO;
                        }
                        return EnumPrfCalculationMode.MANUAL;
                    }
                }));

        // The license validator drives two views: the PRF field's "licenseAvailable" property
        // directly, and the no-license label's visibility through the inverting converter, so the
        // label shows exactly when the validator is false.
        addSynchro( getPrfLicenseValidatorNode().createUniSynchro(((UiUTEditionBar) getComponent()).getFtfPrf(), "licenseAvailable") );
        addSynchro( getPrfLicenseValidatorNode().createUniSynchro(getComponent().getLblPrfNoLicense(), "visible", ForwardBooleanInvertionConverter.INSTANCE ) );

        // The decimal format node is a SwitchedNode keyed by EnumUnit and is bound both ways to
        // the PRF field's "decimalFormat" property; the arguments 2 and 2 are passed to
        // getDecimalFormatNode as they stand.
        SwitchedNode<EnumUnit, DecimalFormat> decimalFormatNode = getContext().getPreferencesNode().getDecimalFormatNode(2, 2);
        addSynchro( decimalFormatNode.createSynchro( getComponent().getFtfPrf(), "decimalFormat" ) );

       
        // Receiver & data params
        
        // FirPopup
        addSynchro(getContext().getTransducerNode().getAutoFirFilterNode().createSynchro(getComponent().getBtnFilterTypeBulb(), "selected",
                new Converter<Boolean, Boolean>() 
                {

                    @Override
                    public Boolean convertForward(Boolean source) 
                    { 
                        return source;
                    }

                    @Override
                    public Boolean convertReverse(Boolean target)
                    {
                        // Turning the auto FIR bulb on also switches FilterOn on, so automatic
                        // filtering starts with the filter enabled; turning it off leaves FilterOn
                        // as it is, and firTrigger then reports MANUAL or NONE from that flag.
                        if(target)
                        {
                            getContext().getTransducerNode().getSondeNode().getFilterOnNode().setValue(true);
                        }
                        return target;
                    }
                }));
        
        // The filter combo is bound to a bar-local node, not to the model. Its three entries are
        // encoded in the two flags AutoFirFilter and FilterOn, which the reverse converter writes
        // and firTrigger reads back.
        addSynchro(getUtFilterNode().createSynchro(getComponent().getCbbFilterType(), "selectedItem", 
                new Converter<UiUTEditionBar.EnumCVUTFilter, UiUTEditionBar.EnumCVUTFilter>() 
                {

                    @Override
                    public UiUTEditionBar.EnumCVUTFilter convertForward(UiUTEditionBar.EnumCVUTFilter source) 
                    {
                        return source;
                    }

                    @Override
                    public UiUTEditionBar.EnumCVUTFilter convertReverse(UiUTEditionBar.EnumCVUTFilter target)
                    {
                        // Mapping from combo to flags: AUTO sets FilterOn true and AutoFirFilter
                        // true; MANUAL sets AutoFirFilter false and FilterOn true; NONE sets both
                        // false. Each write can fire firTrigger, which recomputes utFilterNode,
                        // and after both writes that value equals the chosen entry.
                        switch (target) 
                        {
                            case AUTO:
                                getFilterOnNode().setValue(true);
                                getContext().getTransducerNode().getAutoFirFilterNode().setValue(true);
                                break;
                            case MANUAL:
                                getContext().getTransducerNode().getAutoFirFilterNode().setValue(false);
                                getFilterOnNode().setValue(true);
                                break;
                                
                            case NONE:
                                getContext().getTransducerNode().getAutoFirFilterNode().setValue(false);
                                getFilterOnNode().setValue(false);
                                break;
                                
                            default:
                                // Any EnumCVUTFilter constant not listed above aborts the edit
                                // with UnsupportedOperationException.
                                throw new UnsupportedOperationException();
                        }
                        return target;
                    }
                }));

        // Signal
        addSynchro(getSignalFormNode().createSynchro(getComponent().getCbbSignalForm(), "selectedItem", 
                new Converter<EnumSignalForm, EnumSignalForm>()
                {
                    @Override
                    public EnumSignalForm convertForward(EnumSignalForm source)
                    {
                        return source;
                    }

                    @Override
                    public EnumSignalForm convertReverse(EnumSignalForm target)
                    {
                        // keep the current form so that a refused change can be reverted
                        oldSignalFormValue = 
                                ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().getValue();
                        
                        // The change is not applied to the global form here. The ordinal is
                        // published on "UTServiceAScanSignalForm", and onServiceSignalForm decides
                        // whether the user must confirm first.
                        String commandGUI = "UTServiceAScanSignalForm";
                        // Logs the command name, the payload type name, the ordinal and the
                        // current time in milliseconds at INFO level.
                        Logger.getLogger(UiUTEditionBarPr.class.getName()).info("COMMAND " + commandGUI + " " + Integer.class.getName() + " " + target.ordinal() + " TIME " + System.currentTimeMillis());
                        EventBus.publish(commandGUI,  target.ordinal());
                        
                        // Returning the target stores it in signalFormNode, which
                        // onScanService_Button_UserConfirmationYes later copies to the global form
                        // when the user confirms.
                        return target;
                        
                    }
                }));
        
        // follow the changes of the global signal form
        ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().addPropertyChangeListener("value", getSignalFormPCL());
        
        // The signal form combo is disabled for TOFD and PCI rafales, through
        // getEnabledSignalFormNode.
        addSynchro(getEnabledSignalFormNode().createUniSynchro(getComponent().getCbbSignalForm(), "enabled"));
        
        // firTrigger is registered and then run once immediately, so utFilterNode reflects the
        // context transducer's flags from install onward instead of keeping its AUTO start value.
        addActivityUpdate(getFirTrigger());
        getFirTrigger().update(this);

        // The configure-filter button is enabled only for MANUAL filtering on a non-TFM rafale; a
        // null filter value disables it through getValueIfSourceNull.
        addSynchro(getUtFilterNode().createUniSynchro(getComponent().getBtnConfigFilter(), "enabled", 
                new AForwardConverterWithNullSource<UiUTEditionBar.EnumCVUTFilter, Boolean>()
                {
                    @Override
                    public Boolean getValueIfSourceNull()
                    {
                        return false;
                    }
                    
                    @Override
                    public Boolean convertForward(UiUTEditionBar.EnumCVUTFilter source) 
                    {
                        // IsTfm is checked before the filter value, so on a TFM rafale the button
                        // stays disabled whatever the combo shows.
                        if(getContext().getCurrentRafaleNode().getIsTfmNode().getValue())
                        {
                            return false;
                        }
                        // AUTO and NONE disable the button because only MANUAL filtering has
                        // settings to configure; an unlisted constant throws
                        // UnsupportedOperationException.
                        switch (source)
                        {
                            case AUTO:
                            case NONE:
                                return false;
                            case MANUAL:
                                return true;
                            default:
                                throw new UnsupportedOperationException();
                        }
                        
                    }
                }));
        // TFM rafales also lock both the auto filter bulb and the filter combo through the shared
        // boolean inversion converter.
        addSynchro(getContext().getCurrentRafaleNode().getIsTfmNode().createUniSynchro(getComponent().getBtnFilterTypeBulb(),
                "enabled", ForwardBooleanInvertionConverter.INSTANCE));
        addSynchro(getContext().getCurrentRafaleNode().getIsTfmNode().createUniSynchro(getComponent().getCbbFilterType(),
                "enabled", ForwardBooleanInvertionConverter.INSTANCE));
        addActivityUpdate(getFirTrigger());
        getFirTrigger().update(this);
        
        // sampling freq params 
        addSynchro( getCurrentEnumFreqEchantValidatorNode().createUniColorSynchro( getComponent().getCbbFreqEch() ) );
        
            // compression params
        addSynchro(getRafaleNode().getRafaleParamAcqNode().getCompressionModeNode().createSynchro(getComponent().getBtnCompressionBulb(), 
                "selected", new Converter<EnumCompressionMode, Boolean>()
                {

                    @Override
                    public Boolean convertForward(EnumCompressionMode source)
                    {
                        // OPTIMIZED gives a selected bulb; MANUAL, any other mode and null give an
                        // unselected one.
                        if(source== EnumCompressionMode.OPTIMIZED)
                        {
                            return true;
                        }
                        return false;
                    }
                    @Override
                    public EnumCompressionMode convertReverse(Boolean target)
                    {
                        // Reverse writes go through updateCompressionFactor, which recomputes the
                        // factor for the chosen mode and applies it to the rafales of all
                        // transducers sharing the reception transducer's connector, and to the job
                        // recording.
                        Impact impact = 
                                getContext().getImpactNode().getValue();
                        
                        EnumCompressionMode mode;
                        if(target)
                        {
                            mode = EnumCompressionMode.OPTIMIZED;
                        }
                        else
                        {
                            mode = EnumCompressionMode.MANUAL;
                        }
                        
                        //update compresion model and factor
                        updateCompressionFactor( impact , getContext().getCurrentRafaleNode().getValue(),
                                 mode );
                        // The returned mode is stored on the current rafale immediately, while
                        // updateCompressionFactor's model writes run later on the Swing event
                        // dispatch thread.
                        return mode;
                    }
                }));
        
        // The mode combo has the same side effect as the bulb; both controls are bound to the same
        // compression mode node, so they always show the same mode.
        addSynchro( getRafaleNode().getRafaleParamAcqNode().getCompressionModeNode().createSynchro( getComponent().getCbbCompressionMode(),
                "selectedItem", new Converter<EnumCompressionMode, EnumCompressionMode>()
                {
                    @Override
                    public EnumCompressionMode convertForward(EnumCompressionMode source)
                    {
                        return source;
                    }

                    @Override
                    public EnumCompressionMode convertReverse(EnumCompressionMode target)
                    {
                        Impact impact = 
                                getContext().getImpactNode().getValue();
                        
                        // Each call passes the impact and the current rafale as they are at the
                        // moment of the edit; updateCompressionFactor reads the rafale's reception
                        // transducer from them.
                        updateCompressionFactor(
                                impact ,
                                getContext().getCurrentRafaleNode().getValue(),
                                target);
                        return target;
                    }
                } ) );
        
        // as the factor value need to be synchronized with the model syntax:  getFactorCompressionNode has to be convert...
        INumberNode<Double> convertedCompressionFactorNode = new ConvertedIntegerDoubleNode(getRafaleNode().getRafaleParamAcqNode().
                                getFactorCompressionNode(),NodeFactory.getInstance().getZeroOneConstNode(), this);
        
        // The integer factor node is exposed as a Double through ConvertedIntegerDoubleNode with
        // the constant from getZeroOneConstNode, so the formatted field can edit it.
        addSynchro( convertedCompressionFactorNode.createSynchro( getComponent().getFtfCompressionFactor(), "value",
                new Converter<Double, Double>()
                {
                    @Override
                    public Double convertForward(Double source)
                    {
                        return source;
                    }

                    @Override
                    public Double convertReverse(Double target) 
                    {
                        // A manual factor is applied to all rafales that use transducers on the
                        // same connector kind as the current rafale, not only to the current
                        // rafale.
                        Impact impact = getContext().getImpactNode().getValue();
                        List<Transducer> listTransducers =
                                getContext().getTransducersNode().getListTransducerNode();
                        
                        
                        // isPA is true when the current rafale is not mono;
                        // getTransducerListSameConnector then selects transducers by that flag
                        // from the full transducer list.
                        boolean isPA = !ImpactTools.isMono(
                                getContext().getCurrentRafaleNode().getValue());
                        
                        List<Transducer> paTransducers = ImpactTools.
                                getTransducerListSameConnector(listTransducers,isPA);
                        
                        
                        List<Rafale> rafales =
                                ImpactTools.getRafaleList(impact, paTransducers);
                        
                        for(Rafale rafale : rafales)
                        {
                            // TOFD rafales are skipped, so they keep both their factor and their
                            // mode.
                            if(!ImpactTools.isTOFDMode(rafale))
                            {
                                // intValue truncates toward zero, so an edited 3.7 becomes a
                                // factor of 3. Each rafale written is also forced to MANUAL, which
                                // unselects the compression bulb for the current one.
                                rafale.getRafaleParamAcq().setFactorCompression(target.intValue());
                                rafale.getRafaleParamAcq().setCompressionMode( EnumCompressionMode.MANUAL );
                            }
                        }
                        
                        //set the job compression factor
                        getContext().getJobRecordingNode().getFactorCompressionNode().setValue(target.intValue());
                        // The job recording gets the same factor and MANUAL mode; the recording
                        // info trigger depends on these nodes, so gate storage is recomputed.
                        getContext().getJobRecordingNode().getCompressionModeNode().setValue(EnumCompressionMode.MANUAL);
                        // The typed value is returned unchanged, so the current rafale's own
                        // factor is set again by the synchro after the loop has written it.
                        return target;
                    }
                } ) );
        
        // The factor field uses the pattern "0" with HALF_UP rounding, so no fractional digits are
        // shown: a value of 2.5 displays as 3.
        addSynchro(NodeFactory.getInstance().createExternalNode(ImpactView2DTools.createDecimalFormatWithMode("0", RoundingMode.HALF_UP)).
                createSynchro(getComponent().getFtfCompressionFactor(), "DecimalFormat"));
       
                
        // The resolution label shows the localized text computed by getResolutionTxtNode, which
        // also appends the A-scan point count.
        addSynchro(getResolutionTxtNode().createUniSynchro(getComponent().getLblSpeedResolution(), "localizedString"));

        addSynchro(getStorageSizeNode().createUniSynchro(getComponent().getLblDataSize(), "localizedString", new AForwardConverter<Long, ILocalizedString>()
        {

            @Override
            public ILocalizedString convertForward(Long dataSize)
            {
                // The label text is the localized short data size label followed by the text that
                // CVEnumByteUnit.translateByteSize builds from getStorageSizeNode's value.
                return new LocalizedStringConcat(
                    createLS(LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_SIZE_SHORT),
                    CVEnumByteUnit.translateByteSize(dataSize));
            }
        }));
        // The component's "dataCompressionVisible" property follows getDataCompressionVisibleNode
        // one way.
        addSynchro(getDataCompressionVisibleNode().createUniSynchro(getComponent(), "dataCompressionVisible"));
        // TOFD disables the compression combo, the factor field and the compression bulb. The
        // factor field's enabled property is also driven by getEnabledCompressionFactorNode, which
        // is false for TFM as well as TOFD.
        addSynchro(getContext().getCurrentRafaleNode().getIsTofdNode().createUniSynchro(getComponent().getCbbCompressionMode(),
                "enabled", ForwardBooleanInvertionConverter.INSTANCE));
        addSynchro(getContext().getCurrentRafaleNode().getIsTofdNode().createUniSynchro(getComponent().getFtfCompressionFactor(),
                "enabled", ForwardBooleanInvertionConverter.INSTANCE));
        addSynchro(getContext().getCurrentRafaleNode().getIsTofdNode().createUniSynchro(getComponent().getBtnCompressionBulb(),
                "enabled", ForwardBooleanInvertionConverter.INSTANCE));
        addSynchro(getEnabledCompressionFactorNode().createUniSynchro(
                getComponent().getFtfCompressionFactor(), "enabled"));

        // The sampling combo is bound to the sampling period, not to a frequency: convertForward
        // looks up the combo entry for the period, and convertReverse returns the entry's period.
        addSynchro(getContext().getReglageHardTransducerNode().getSamplingPeriodeNode().
                createSynchro(getComponent().getCbbFreqEch(), "selectedItem",
                        new Converter<Integer, EnumCVSampleFrequency>()
                {
                    @Override
                    public EnumCVSampleFrequency convertForward(Integer period)
                    {
                        // getFromPeriod maps the stored period to its combo entry, which is how
                        // the combo shows a value read from the model.
                        return UiUTEditionBar.EnumCVSampleFrequency.getFromPeriod(period);
                    }

                    @Override
                    public Integer convertReverse(EnumCVSampleFrequency freqsample)
                    {
                        
                        //save the 'old' valid frequency for further autosampling back
                        getUiAcquisitionDepartPr().getOldValidSamplingFrequencies().put(
                                DefaultContext.getGlobalContext().getCurrentTransducerNode().
                                getTransducerIdNode().getValue(),
                                DefaultContext.getGlobalContext().getCurrentTransducerNode().
                                getReglageHardTransducerNode().getSamplingFrequencyNode().getValue()
                                );
                        
                        // Choosing a frequency by hand clears auto sampling, so
                        // updateSamplingFreqFromCentralFreq no longer overrides the choice; the
                        // previous frequency was saved above in a map keyed by the global current
                        // transducer's id.
                        getContext().getTransducersNode().getAutoSamplingFreqNode().setValue(false);
                        
                        // updateMaxSamplingFreq receives the transducers node, the chosen period
                        // and whether the context transducer is on a PA connector.
                        UiConfigurationSondePr.updateMaxSamplingFreq(
                                getContext().getTransducersNode(), freqsample.getPeriod(), 
                                ImpactTools.isPAConnector(getContext().getTransducerNode().getValue()));
                        return freqsample.getPeriod();
                    }
                }));
        // The recording info trigger is registered and run once, so gate storage is computed at
        // install instead of waiting for the first dependency change.
        addActivityUpdate(getRecordingInfoTrigger());
        getRecordingInfoTrigger().update(this);
        
        // Loads the firmware sampling periods for the application family and trims the sampling
        // combo to them; this is where the static listFrequencyFromFirmware read by
        // updateSamplingFreqFromCentralFreq gets filled.
        updateSampleFrequencyCbo(getFamilleAppType().getValue());
    }

/******************************************************************************************************************************/
/******************************************************************************************************************************/
                  /*    MODEL TO VIEW LINK                */
/******************************************************************************************************************************/
/******************************************************************************************************************************/
  
    // xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx/
    /**                                   PrfKHz Node                                                                       /
    /** Build the Prf node (conversion case)
     *
     */
    private INumberNode<Double> prfKHzNode;

    /**
     * Built lazily from the sampling period node; it colours the sampling combo and is one of the
     * two validators that enable the OK button.
     */
    private IValidatorNode<Integer> currentEnumFreqEchantValidatorNode;

    private INumberNode<Double> getPrfKHzNode()
    {
        if(prfKHzNode == null)
        {
            // Built once: a ConvertedNumberNode over the context PRF node, with a constant 0.01
            // node and the kilo converter from UiPrfConfigBasePopupPr. The PRF field binds to this
            // node instead of the raw PRF node.
            prfKHzNode = new ConvertedNumberNode<Double, Double>(Double.class,getContext().getPrfNode()
                    , NodeFactory.getInstance().createExternalNode( 0.01 ) , 
                                NodeFactory.getInstance().createExternalNode(UiPrfConfigBasePopupPr.createKiloConverter())
                        , this );
        }
        return prfKHzNode;
    }

    private IValidatorNode<Integer> getCurrentEnumFreqEchantValidatorNode()
    {
        if( currentEnumFreqEchantValidatorNode == null )
        {
            // The validator is built on the sampling period node of the context transducer's
            // settings, the same node the sampling combo is bound to.
            currentEnumFreqEchantValidatorNode = 
                    UiConfigurationSondePr.buildEnumFreqEchantValidator( getContext().
                                getReglageHardTransducerNode().getSamplingPeriodeNode() );
        }
        return currentEnumFreqEchantValidatorNode;
    }
    
    /**
     * Combines the sampling frequency validator and the PRF license validator; its result enables
     * the OK button.
     */
    private IMultiValidatorNode validatorNode;

    /** retrieve rafale node
     * 
     * @return    rafale node
     */
    protected RafaleNode getRafaleNode()
    {
        // Reads the global context on each call instead of getContext(), so it returns whatever
        // rafale node is current globally at that moment.
        return DefaultContext.getGlobalContext().getCurrentRafaleNode();
    }
    
    /**
     * Bar-local voltage, validated before any transducer voltage is written; see
     * getLocalTensionEmetteurNode.
     */
    private INumberNode<Integer> localTensionEmetteurNode;

    /**
     * UT page selected in the bar; created on first use with UT_Pulser.
     */
    private INode<EditionMode> currentModeNode;

    /**
     * Built lazily; its invalidation runs updateGateStorage.
     */
    private AMultiInvalidationTrigger recordingInfoTrigger;

    /**
     * Global signal form to restore when the user answers No; set when the combo is edited and on
     * page entry.
     */
    private EnumSignalForm oldSignalFormValue;

    private PropertyChangeListener signalFormPCL;

    /**
     * Static, so it is shared by all instances and replaced whenever
     * buildListFrequencyFromFirmware runs; holds the sampling periods the firmware supports.
     */
    private static List<Integer>listFrequencyFromFirmware;

    /**
     * Built lazily; holds the edition modes offered by the mode selector.
     */
    private IRONode<CVCbbListModel<EditionMode>> listModelEditionsNode;
    
    /** retrieve tension emetteur node
     * 
     * @return        tension emetteur node
     */
    private INumberNode<Integer> getLocalTensionEmetteurNode()
    {
        if(localTensionEmetteurNode == null)
        {
            // The local node wraps a new Integer node in a NumberValidatedNode checked by the
            // voltage validator's property validator. It is then seeded once with the context
            // transducer's current voltage.
            localTensionEmetteurNode = new NumberValidatedNode<Integer>(NodeFactory.getInstance().createNumberNode(Integer.class,null)
                    , getVoltageValidatorNode().getPropertyValidatorNode());
            localTensionEmetteurNode.setValue(getContext().getReglageHardTransducerNode().getTensionEmetteurNode().getValue());
            
            localTensionEmetteurNode.getValue();
        }
        return localTensionEmetteurNode;
    }

/******************************************************************************************************************************/
/******************************************************************************************************************************/
                  /*    UIUTEDITIONBAR SPECIFIC CODE              */
/******************************************************************************************************************************/
/******************************************************************************************************************************/

    /** active window for configuring Fir params
     * 
     */
    @EventTopicSubscriber(topic = "UTConfigFirPopup")
    public void onConfigFirPopup(String topic, Object data) 
    {  
        // Puts the component's FIR popup panel on the main frame; the filter configuration button
        // publishes this topic.
        getFrameImpact().putPanel(getComponent().getFirPopup());
    }
    
    // xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx/
    /**                                Calculation of resolution of acquistion                                                         /
    /** Build the lwResolutionNode and give the result
    */
    private IRONode<Double> lwResolutionNode;

    public IRONode<Double> getLWResolutionNode()
    {
        if (lwResolutionNode == null)
        {
            // Built once from the LW speed, the sampling frequency, the current rafale's
            // compression factor and the job recording's compression mode; the resolution text
            // uses it for rafales in the LW case.
            lwResolutionNode = new UiDataFilePr.SpeedResolutionNode(this,
                    getContext().getLWSpeedNode(),
                    getContext().getSamplingFrequencyNode(),
                    getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getFactorCompressionNode() ,
                    getContext().getJobRecordingNode().getCompressionModeNode());
        }
        return lwResolutionNode;
    }
    
    private IRONode<Double> swResolutionNode;
    
    /** Build the swResolutionNode and give the result   
    */
    public IRONode<Double> getSWResolutionNode()
    {
        if (swResolutionNode == null)
        {
            // Same construction as the LW node but on the SW speed node; the resolution text uses
            // it for rafales in the SW case.
            swResolutionNode = new UiDataFilePr.SpeedResolutionNode(this,
                    getContext().getSWSpeedNode(),
                    getContext().getSamplingFrequencyNode(),
                    getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getFactorCompressionNode() ,
                    getContext().getJobRecordingNode().getCompressionModeNode());
        }
        return swResolutionNode;
    }

    private IRONode<ILocalizedString> resolutionTxtNode;

    /**
     * Package-private field, built lazily by getEnableAveragingCbbNode.
     */
    IRONode<Boolean> enableAveragingCbbNode;

    // xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx/
    /**                                   Display resolution of acquistion                                                          /
    /** Build the resolutionTxtNode and give the result 
     *
    */
    private static final DecimalFormat FORMATTER = new DecimalFormat("0.#");
    /**
     * "0.###" keeps up to three decimals for the TOFD time resolution, while FORMATTER ("0.#")
     * formats the point count.
     */
    private static final DecimalFormat FORMATTER3 = new DecimalFormat("0.###");
    /**
     * One PortesNode snapshot per rafale, in rafale list order: entryRoutine fills it,
     * leaveRoutine clears it, and updateGateStorage reads it.
     */
    private final List<PortesNode>computePortesNodeList = new ArrayList<>();


    public IRONode<ILocalizedString> getResolutionTxtNode()
    {
        if(resolutionTxtNode ==null)
        {
            // Recomputed when the TOFD flag, the sample count, the speed visibility or either
            // resolution node changes.
            resolutionTxtNode = new AComputeNode<ILocalizedString>(ILocalizedString.class,this
                    , getContext().getCurrentRafaleNode().getIsTofdNode(),
                                    getAScanSamplesNode(),getSpeedVisibleNode(),
                                                    getSWResolutionNode(),getLWResolutionNode()) 
            {
                // One converter instance is built for each speed type and kept for the life of the
                // node.
                SpeedStringConverter swConverter = new SpeedStringConverter(true);
                SpeedStringConverter lwConverter = new SpeedStringConverter(false);
                @Override
                protected ILocalizedString computePropertyValue()
                {
                    ILocalizedString resolutionStr=LocalizedStringEmpty.INSTANCE;
                    double  resolution = 0;
                    // TOFD case: resolution is compression factor divided by sampling frequency,
                    // shown with up to three decimals and the micro-second sign; for example,
                    // factor 4 and frequency 100 give 0.04.
                    if (getContext().getCurrentRafaleNode().getIsTofdNode().getValue())
                    {
                        resolution=((double)getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getFactorCompressionNode().getValue())/((double)getContext().getSamplingFrequencyNode().getValue());
                        resolutionStr = new LocalizedStringConcat(
                            new LocalizedString(getBundle(),
                                    LocalizedResources.Specific.Configuration.JobDetails.LBL_RESOLUTION_SHORT),
                            new LocalizedStringConstant(" " + FORMATTER3.format(resolution) + " \u00B5s"));

                    }
                    else
                    {
                        // In the non-TOFD case the text depends on the speed visibility. NONE
                        // yields a single space so that only the point count follows; an unlisted
                        // value throws UnsupportedOperationException.
                        switch (getSpeedVisibleNode().getValue())
                        {
                            case SW:
                                resolution = getSWResolutionNode().getValue();
                                resolutionStr =swConverter.convertForward(resolution);
                                break;
                            case LW:
                                resolution = getLWResolutionNode().getValue();
                                resolutionStr = lwConverter.convertForward(resolution);
                                break;
                            case NONE:
                                resolutionStr = new LocalizedStringConstant(" ");
                                break;
                            default:
                                throw new UnsupportedOperationException();
                         }
                    }
                     // The point count is appended in every case, for example " - 1500 pts" for
                     // 1500 samples.
                     Integer pts =getAScanSamplesNode().getValue();
                     return new LocalizedStringConcat(resolutionStr,
                            new LocalizedStringConstant(" - " + FORMATTER.format(pts) + " pts"));
                }
            };
        }
        return resolutionTxtNode;
    }
    
    private IRONode<Integer> aScanSamplesNode;

    private IRONode<Long> storageSizeNode;

    private IRONode<Boolean> enabledSignalFormNode;

    private IRONode<Boolean> enabledCompressionFactorNode;

    /** Build the enabledSignalFormNode: the signal form cannot be changed for TOFD or PCI rafales
    */
    public IRONode<Boolean> getEnabledSignalFormNode()
    {
        if(enabledSignalFormNode == null)
        {
            // Recomputed whenever the rafale node changes; false for TOFD or PCI rafales, true
            // otherwise.
            enabledSignalFormNode = new AComputeNode<Boolean>(Boolean.class, this)
            {
                //Initialisation
                {
                    addDependencies(getRafaleNode());
                    addActivityUpdate(this);
                }
                @Override
                protected Boolean computePropertyValue()
                {
                    if (getRafaleNode().getIsTofdNode().getValue())
                    {
                        return false;
                    }
                    if (ImpactTools.isPCI(getRafaleNode().getValue()))
                    {
                        return false;
                    }
                    return true;
                }
            };
        }
        return enabledSignalFormNode;
    }

    /** Build the aScanSamplesNode and give the result 
    */
    public IRONode<Integer> getAScanSamplesNode()
    {
        if(aScanSamplesNode ==null)
        {
         // The dependencies are the current rafale's compression factor and Profondeur and its
         // emission transducer's sampling frequency.
         aScanSamplesNode = new AComputeNode<Integer>(Integer.class,this
                 , getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getFactorCompressionNode(),
                 getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getProfondeurNode(),
                 getContext().getCurrentRafaleNode().getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode() ) 
             {
                 //Initialisation
                 {
                     addActivityUpdate(this);
                 }
                 
                 @Override
                 protected Integer computePropertyValue()
                 {
                     RafaleNode rafaleNode =   getContext().getCurrentRafaleNode();
                     double samplingFrequency = rafaleNode.getTransducerEmissionNode().getReglageHardTransducerNode().
                                        getSamplingFrequencyNode().getValue();
                    // Samples are Profondeur times sampling frequency divided by the compression
                    // factor, truncated to int. For example, Profondeur 2000, frequency 100 and
                    // factor 4 give 50000; with factor 3 they give 66666.
                    return (int) (((double)rafaleNode.getRafaleParamAcqNode().getProfondeurNode().getValue()*samplingFrequency)
                                                /getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getFactorCompressionNode().getValue());
                 }
             };
        }
        return aScanSamplesNode;
    }
    
    /** Build the storageSizeNode and give the result 
    */
    public IRONode<Long> getStorageSizeNode()
    {
        if(storageSizeNode ==null)
        {
            // The second trajectory axis increment node is captured once when the storage node is
            // built, and the computation reuses that same instance.
            TrajectoryIncrementAxisNode incrementAxisNode = getContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getSecondAxisNode().getIncrementAxisNode();
            
            storageSizeNode = new AComputeNode<Long>(Long.class,this) 
            {
                //Initialisation
                {
                    // Recomputed when the frame size, either position accessor, or the second axis
                    // distance or step changes.
                    addDependencies(getContext().getAcquisitionInformationNode().getFrameSizeNode());
                    addDependencies(getContext().getScanningPositionAccessorNode());
                    addDependencies(getContext().getIncrementPositionAccessorNode());
                    addDependencies(incrementAxisNode.getDistanceNode(), incrementAxisNode.getStepNode());
                    addActivityUpdate(this);
                }
                @Override
                protected Long computePropertyValue() 
                {
                    long frameSize = getContext().getAcquisitionInformationNode().getFrameSizeNode().getValue();
                    
                    long scanPositionCount = getContext().getScanningPositionAccessorNode()
                                                         .getValue().getPositionCount();
                    
                    long incrementPositionCount = getContext().getIncrementPositionAccessorNode()
                                                         .getValue().getPositionCount();
                    
                    Impact impact = getContext().getImpactNode().getValue();
                    
                    // Only the first rafale of the calibration decides the carto case and supplies
                    // the shot and sequence counts, so the rafale list must not be empty.
                    Rafale rafale =
                            impact.getCalibration().getRafales().getRafale().get(0);
                    
                    if (ImpactTools.isCarto(impact,rafale))
                    {
                        TrajectoryIncrementAxis incrementAxis = incrementAxisNode.getValue();
                        if (incrementAxis != null)
                        {
                            // With an increment axis, the positions along it are computeDistance
                            // divided by step, plus 1, truncated by the long cast. For example,
                            // 100 scan positions, distance 10, step 3 give 10/3+1 = 4.33, so 4,
                            // and a frame size of 512 gives 204800.
                            return scanPositionCount * (long)(ImpactTools.computeDistance(incrementAxis) / incrementAxis.getStep() + 1) * frameSize;
                        }
                        else
                        {
                            int shotCount = ImpactTools.getShotCount(rafale);
                            int sequenceCount = ImpactTools.getSequenceCount(rafale);

                            // Without an axis, the full product is divided by shotCount times
                            // sequenceCount: 100 × 50 × 512 / (2 × 5) = 256000. Integer division
                            // drops any remainder.
                            return (scanPositionCount * incrementPositionCount * frameSize) / (shotCount * sequenceCount);
                        }
                    }
                    else
                    {
                        // Non-carto case: scan positions times increment positions times frame
                        // size, for example 100 × 50 × 512 = 2560000.
                        return (scanPositionCount * incrementPositionCount * frameSize);
                    }
                }
            };
        }
        return storageSizeNode;
    }

    private BooleanPropertyNode getFilterOnNode() {
        // FilterOn lives on the sonde of the context transducer; both firTrigger and the filter
        // combo converter reach it through this accessor.
        return getContext().getTransducerNode().getSondeNode().getFilterOnNode();
    }

    /** Build the currentModeNode 
    */
    public INode<EditionMode> getCurrentModeNode()
    {
      if(currentModeNode ==null)
      {
          // External node, not tied to the model, starting on UT_Pulser for each new presenter
          // instance.
          currentModeNode = NodeFactory.getInstance().createExternalNode(EditionMode.UT_Pulser); 
      }
      return currentModeNode;
    }
    
    @Override
    protected void preInitModel()
    {
        
    }
    
    @Override
    protected void entryRoutine()
    {
      //create temp portesNodes holding a snapshot of the portes of every rafale
        ListPropertyNode<Rafale> rafaleListNode = 
                getContext().getImpactNode().getCalibrationNode().getRafalesNode().
                getListRafaleNode();
            // Each rafale, in list order, gets a PortesNode holding a cloneValue copy of its
            // Portes. Entries are appended without clearing, so leaveRoutine must run before the
            // next entry or the list holds two snapshots per rafale.
            int rafaleCount = rafaleListNode.getSizeNode().getValue();
            for (int rafaleIndex : MathUtil.count(rafaleCount) )
            {
                RafaleNode rafaleNode = 
                            (RafaleNode) rafaleListNode.getNodeAt( Rafale.class, rafaleIndex );
                
                PortesNode computePortesNode =
                        new PortesNode(null,null, Portes.class);
                //clone the strorage to backup the 'before' snapshot of the list
                computePortesNode.setValue(rafaleNode.getPortesNode().cloneValue() );
                
                computePortesNodeList.add(computePortesNode);
            }
            
          //update the signal form value at scan initialisation
            oldSignalFormValue = 
                    ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().getValue();
            
            // signalFormNode takes the global form so the combo shows it, and oldSignalFormValue
            // matches it in case the first change is refused.
            getSignalFormNode().setValue(oldSignalFormValue);
          
    }
    
    /** Define what to do when you leave page.
     */
    @Override
    protected void leaveRoutine() 
    {
      // Drops the Portes snapshots before the base leave routine runs.
      computePortesNodeList.clear();
      
      super.leaveRoutine();
    }
    

    private IMultiValidatorNode getValidatorNode() {
        if(validatorNode == null) 
        {
            // Created once; the two validators added here are the only inputs to the OK button's
            // enabled state.
            validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            validatorNode.addValidatorNode(getCurrentEnumFreqEchantValidatorNode());
            validatorNode.addValidatorNode(getPrfLicenseValidatorNode());

        }
        return validatorNode;
    }
    
    /** Definition of the node that allows or disallows averaging modification
     *  Averaging cannot be activated for ATFM and FTP configurations
     *
     * @return  IRONode of boolean that define enable state
     */
    public IRONode<Boolean> getEnableAveragingCbbNode()
    {
        if (enableAveragingCbbNode == null)
        {
            //disabled when there is no rafale
            enableAveragingCbbNode = new AComputeNode<Boolean>(Boolean.class, this)
            {
                //Initialisation
                {
                    addDependencies(getContext().getCurrentRafaleNode());
                    addActivityUpdate(this);
                }
                @Override
                protected Boolean computePropertyValue()
                {
                    // A null rafale gives false; an FTP or ATFM rafale gives false; any other
                    // rafale gives true.
                    Rafale rafale = getContext().getCurrentRafaleNode().getValue();
                    if (rafale == null)
                    {
                        return false;
                    }
                    return !(ImpactTools.isBalayageFTP(rafale) || ImpactTools.isBalayageATFM(rafale));
                }
            };
        }

        return enableAveragingCbbNode;
    }
    
    /** This method serves to compute the estimated storage size according the current Portes
     */
    private void updateGateStorage() {

        // Delegates to UiRecordingPr with the snapshot list, the job's recording mode and the live
        // rafale list node; the snapshots must have been taken by entryRoutine first.
        UiRecordingPr.updateGateStorage(
                computePortesNodeList,
                getContext().getJobRecordingNode().getRecordingModeNode().getValue(),
                getContext().getImpactNode().getCalibrationNode().getRafalesNode().
                getListRafaleNode());
    }


    /** Gets the invalidation trigger for the recording info
     * @return trigger
     */
    public AMultiInvalidationTrigger getRecordingInfoTrigger()
    {
        if(recordingInfoTrigger == null)
        {
            recordingInfoTrigger=new AMultiInvalidationTrigger( this ) {
                {
                    // A change to the recording mode or factor, the rafale's compression mode or
                    // factor, Depart, Profondeur, the current transducer's averaging or sampling
                    // period, or either trajectory axis step reruns updateGateStorage.
                    addDependencies(getContext().getJobRecordingNode().getRecordingModeNode());
                    addDependencies(getContext().getJobRecordingNode().getFactorCompressionNode());
                    addDependencies(getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getCompressionModeNode());
                    addDependencies(getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getFactorCompressionNode());
                    addDependencies(getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getDepartNode());
                    addDependencies(getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getProfondeurNode());
                    addDependencies(getContext().getCurrentTransducerNode().getReglageHardTransducerNode().getMoyennageNode());
                    addDependencies(getContext().getCurrentTransducerNode().getReglageHardTransducerNode().getSamplingPeriodeNode());
                    
                    addDependencies(getContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().
                                getFirstAxisNode().getStepNode());
                    
                    addDependencies(getContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().
                            getSecondAxisNode().getStepNode());
                }
           
                @Override
                protected void invalidated()
                {
                    updateGateStorage();
                }
            };
        }
        return recordingInfoTrigger;
    }
    

    /** Converter speed to string (LW or SW) 
     *
     */
    private static final class SpeedStringConverter extends AForwardConverter<Double, ILocalizedString>
    {
        private final boolean sw;

        /** constructor
         * @param sw             boolean (if true, String is SW)
         */
        public SpeedStringConverter(boolean sw)
        {
            // The flag is stored once at construction and is final.
            this.sw=sw;

        }
        /** Convert velocity to LocalizedString
         *
         */
        @Override
        public ILocalizedString convertForward(Double speed)
        {
            // In inch mode the speed is first converted by PointPerInchConverter. The resolution
            // is then its reciprocal: a speed of 20 gives 1/20 = 0.05, shown with the millimetre
            // unit string when inches are off.
            double trueSpeed = ImpactUnitTools.get().useInch() ?
                    PointPerInchConverter.get().convertForward(speed) : speed;

            double resolution = 1. / trueSpeed;
            String pointUnit = ImpactUnitTools.get().useInch() ?
                    CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue() :
                    CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue();

            // The format is read from the global preferences on each conversion, so a preference
            // change applies at the next recompute.
            DecimalFormat resolutionFormatter = DefaultContext.getGlobalContext().getPreferencesNode().
                    getDecimalFormatNode(3, 4).getValue();

            return new LocalizedStringConcat(
                    new LocalizedString(getBundle(),
                            LocalizedResources.Specific.Configuration.JobDetails.LBL_RESOLUTION_SHORT), 
                    new LocalizedStringConstant(" " + resolutionFormatter.format(resolution) + " " + pointUnit));
        }



    }
    // xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx/
    /**                                             Display resolution                                                                   /
    /** Build the speedVisibleNode and give the result 
    */
    private enum ESpeedVisibility {SW,LW,NONE}

    private IRONode<ESpeedVisibility> speedVisibleNode;

    public IRONode<ESpeedVisibility> getSpeedVisibleNode()
    {
        if(this.speedVisibleNode == null)
        {
            // Recomputed on rafale change and on the wave type of the emission transducer's
            // inclined sabot or of the balayage.
            speedVisibleNode = new AComputeNode<ESpeedVisibility>(ESpeedVisibility.class,this, getContext().getCurrentRafaleNode())
            {
                 {
                 addDependencies(getContext().getCurrentRafaleNode().getTransducerEmissionNode(). 
                                    getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getTypeOndeNode());
                  addDependencies(getContext().getCurrentRafaleNode().getCalibrationTirsNode()
                           .getCalibrationBalayageNode().getBalayageNode().getTypeOndeNode());
                  addActivityUpdate(this);
                }
                @Override
                protected ESpeedVisibility computePropertyValue()
                {
                    Rafale rafale=getContext().getCurrentRafaleNode().getValue();
                    // When data compression is not visible the result is NONE. Otherwise SW wins
                    // over LW when the rafale contains both, and NONE is returned when it contains
                    // neither.
                    if(DataFileTools.isDataCompressionVisible(rafale)) 
                    {
                        if(DataFileTools.containsSW(rafale))
                        {
                            return ESpeedVisibility.SW;
                        }

                        if(DataFileTools.containsLW(rafale))
                        {
                            return ESpeedVisibility.LW;
                        }
                    }
                    return ESpeedVisibility.NONE;
                }
            };
        }
        return speedVisibleNode;
    }

    private IRONode<Boolean> dataCompressionVisibleNode;

    public IRONode<Boolean> getDataCompressionVisibleNode()
    {
        if(dataCompressionVisibleNode==null)
        {
            // The dependencies cover ATFM, FTP, the TOFD conventional calibration, the rafale
            // itself and the current transducer.
            dataCompressionVisibleNode = new AComputeNode<Boolean>(Boolean.class,this) 
            {
                {
                    addDependencies(getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
                            .getATFMNode());
                    addDependencies(getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
                            .getFTPNode());
                    addDependencies(getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode());
                    addDependencies(getContext().getCurrentRafaleNode());
                    addDependencies(getContext().getCurrentTransducerNode());
                    addActivityUpdate(this);
                }
    
                @Override
                protected Boolean computePropertyValue()
                {
                    return DataFileTools.isDataCompressionVisible(getContext().getCurrentRafaleNode().getValue());
                }
            };
        }
        return dataCompressionVisibleNode;
    }
    // xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx/
    /**                                              Compression factor/mode                                                             /
    /** Build the enabledCompressionFactorNode and give the result 
    */   
    public IRONode<Boolean> getEnabledCompressionFactorNode()
    {
        if(enabledCompressionFactorNode==null){
            // Recomputed when either the TFM or the TOFD flag of the current rafale changes.
            enabledCompressionFactorNode = new AComputeNode<Boolean>(Boolean.class, this, getContext().getCurrentRafaleNode().getIsTfmNode(),
                         getContext().getCurrentRafaleNode().getIsTofdNode()){
              {
                  addActivityUpdate(this);
              }
              @Override
              protected Boolean computePropertyValue() {
                    
                  // True only when the rafale is neither TFM nor TOFD; either flag alone disables
                  // the factor field.
                  if(!getContext().getCurrentRafaleNode().getIsTfmNode().getValue() && !getContext().getCurrentRafaleNode().getIsTofdNode().getValue()){
                      return true;
                  }
                  return false;
              }
             };
        }
        return enabledCompressionFactorNode;
    } 
    
    //////////////////////////////////////// UT filter ////////////////////////////////////////
    
    private INode<EnumCVUTFilter> utFilterNode;

    private AMultiInvalidationTrigger firTrigger;

    private PropertyChangeListener frqCentralePCL;

    public INode<EnumCVUTFilter> getUtFilterNode()
    {
        if(utFilterNode == null)
        {
            // Bar-local value starting at AUTO; firTrigger overwrites it from the flags as soon as
            // install runs the trigger.
            utFilterNode = NodeFactory.getInstance().createExternalNode(EnumCVUTFilter.AUTO);
        }
        return utFilterNode;
    }
    
    public AMultiInvalidationTrigger getFirTrigger()
    {
        if(firTrigger==null)
        {
            // Fires when FilterOn or AutoFirFilter changes. AutoFirFilter true gives AUTO
            // regardless of FilterOn; otherwise FilterOn true gives MANUAL and false gives NONE.
            firTrigger = new AMultiInvalidationTrigger(this)
            {
                {
                    addDependencies(getFilterOnNode());
                    addDependencies(getContext().getTransducerNode().getAutoFirFilterNode());
                }

                @Override
                protected void invalidated()
                {
                    if(getContext().getTransducerNode().getAutoFirFilterNode().getValue())
                    {
                        getUtFilterNode().setValue(EnumCVUTFilter.AUTO);
                    }
                    else
                    {
                        if(getFilterOnNode().getValue())
                        {
                            getUtFilterNode().setValue(EnumCVUTFilter.MANUAL);
                        }
                        else
                        {
                            getUtFilterNode().setValue(EnumCVUTFilter.NONE);
                        }
                    
                    }
                }
            };
        }
        return firTrigger;
    }
    
    
    /**
     * auto pulse width management
     */
    private void updatePulseWidthAuto() 
    {
        // when auto pulse width is checked, the pulse width of every transducer is recomputed
        if ( getContext().getTransducerNode().getAutoPulseWidthNode().getValue() )
        {
            // The loop bound is the current transducer list size, and each index is resolved
            // through ACVPresenter.getTransducerNodeAt; the context transducer is updated once
            // more after the loop.
            for ( int i = 0; i < getContext().getTransducersNode().getListTransducerNode().getSizeNode().getValue(); i++ )
            {
                TransducerNode transducerNode = ACVPresenter.getTransducerNodeAt( i );

                UiImpactPr.updatePulseWidth( transducerNode );
            }
            UiImpactPr.updatePulseWidth( getContext().getTransducerNode() );
        }
    }

    private PropertyChangeListener getCentralFrequencyPCL() 
    {
        if ( frqCentralePCL == null ) 
        {
            frqCentralePCL = new PresenterPropertyChangeListener( this )
            {
                @Override
                protected void propertyChangeRoutine( final PropertyChangeEvent evt )
                {
                    // Any event on the three watched properties runs the update; the event's old
                    // and new values are ignored.
                    updatePulseWidthAuto();
                }
            };
        }
        return frqCentralePCL;
    }

    /**
     * Built lazily by getUpdateMultiElementTransducerFreqTrigger and registered as an activity
     * update in install.
     */
    private AMultiInvalidationTrigger updateMultiElementTransducerFreqTrigger;

    private PropertyChangeListener updateMultiElementTransducerVoltageListener;

    private PropertyChangeListener updateMultiElementTransducerMoyennageListener;

    /**
     * Voltage validator, also the source of the validator wrapped by the local voltage node.
     */
    private VoltageValidatorNode ftfVoltageValidatorNode;

    private PulseWidthValidatorNode pulseWidthValidatorNode;

    private PrfLicenseValidatorNode prfLicenseValidatorNode;

    private IRONode<Boolean> isPaNode;

    /**
     * Bar-local signal form edited by the combo; holds the pending form while the confirmation
     * popup is shown.
     */
    private INode<EnumSignalForm> signalFormNode;

    /**
     * One popup instance, reused for all three confirmation messages.
     */
    private CVMessagePopup cancelGridVerifAndTCGYesNoPopup;

    // remise a jour de la freq d'echantillonage suite a changement des freq centrales, si
    // autoemplissage : on remet a jour la frequence d'echantillonage en dependance avec la frequence centrale

    private AMultiInvalidationTrigger getUpdateMultiElementTransducerFreqTrigger() 
    {
        if ( updateMultiElementTransducerFreqTrigger == null ) 
        {
            updateMultiElementTransducerFreqTrigger = new AMultiInvalidationTrigger( this )
            {
                {
                    // Dependencies are added for every slot up to getCountOfTransducerMax, not
                    // only for the transducers in the list, so slots that are added to the list
                    // later are already watched.
                    addDependencies( getContext().getTransducersNode().getAutoSamplingFreqNode() );

                    for ( int i = 0; i < ACVPresenter.getAppProperties().getCountOfTransducerMax(); i++ )
                    {
                        TransducerNode transducerNode = ACVPresenter.getTransducerNodeAt( i );

                        addDependencies( transducerNode.getReglageHardTransducerNode().getSamplingFrequencyNode() );
                        addDependencies( transducerNode.getSondeNode().getFreqCentraleNode() );
                        addDependencies( transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode() );
                        addDependencies( transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEmissionChannelNode() );
                        addDependencies( transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getReceptionChannelNode() );
                    }
                    addDependencies( getContext().getTransducersNode().getAutoSamplingFreqNode() );
                }

                @Override
                public void invalidated()
                {
                    // The invalidation only delegates; the auto sampling check happens inside
                    // updateSamplingFreqFromCentralFreq.
                    updateSamplingFreqFromCentralFreq();
                }
            };
        }
        return updateMultiElementTransducerFreqTrigger;
    }

    private PropertyChangeListener getUpdateMultiElementTransducerAveragingListener() 
    {
        if ( updateMultiElementTransducerMoyennageListener == null )
        {
            updateMultiElementTransducerMoyennageListener = new PresenterPropertyChangeListener( this )
            {
                @Override
                protected void propertyChangeRoutine( final PropertyChangeEvent evt )
                {
                    // This acts only when the context transducer's decoupage is not mono-element.
                    // The loop then writes the current averaging onto every transducer whose
                    // decoupage is DecMulti or a subclass, including the context transducer
                    // itself.
                    if ( !ImpactTools.isDecoupageMonoElem( getContext().getTransducerNode().getValue().getSonde().getDecoupage() ) )
                    {
                        // tant que le transducteur est toujours multi elem 
                        // on remonte aux autres transducteurs multi elements
                        for ( int idTrans = 0; idTrans < getContext().getTransducersNode().getListTransducerNode().size(); idTrans++ )
                        {
                            Transducer trans = getContext().getTransducersNode().getListTransducerNode().get(idTrans);
                            //ICI on ajoute tous les DecoupageMulti
                            if ( DecMulti.class.isAssignableFrom(trans.getSonde().getDecoupage().getClass()) )
                            {
                                trans.getReglageHardTransducer().setMoyennage(getContext().getTransducerNode().getReglageHardTransducerNode().getMoyennageNode().getValue());
                            }
                        }
                    }
                }
            };
        }
        return updateMultiElementTransducerMoyennageListener;
    }

    private PropertyChangeListener getUpdateMultiElementTransducerVoltageListener()
    {
        if ( updateMultiElementTransducerVoltageListener == null )
        {
            updateMultiElementTransducerVoltageListener = new PresenterPropertyChangeListener( this )
            {
                @Override
                protected void propertyChangeRoutine( final PropertyChangeEvent evt )
                {
                    // The new value is unboxed to int, so the listener expects a non-null Integer;
                    // isPA is taken from the context transducer at the time of the event.
                    updateVoltage(ImpactTools.isPA(getContext().getTransducerNode().getValue()), (Integer)evt.getNewValue());
                }
            };
        }
        return updateMultiElementTransducerVoltageListener;
    }

    private static void updateVoltage(boolean isPA, int newValue) 
    {
        // Nodes are collected first and then all written inside one NodeBinding transaction that
        // lists them. For example, with three PA and one mono transducer and a PA context, the
        // three PA voltages are set.
        List<INode<Integer>> nodes = new ArrayList<>();
        ForEachProcedures.transducerNodes(transducerNode -> {
            if ((isPA && ImpactTools.isPA(transducerNode.getValue())) || (!isPA && ImpactTools.isMono(transducerNode.getValue())))
            {
                nodes.add(transducerNode.getReglageHardTransducerNode().getTensionEmetteurNode());
            }
            // Returning CONTINUE makes the procedure visit every transducer node.
            return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
        });
        NodeBinding.runTransaction(() -> nodes.stream().forEach(n -> n.setValue(newValue)), nodes);
    }

    private void updateSamplingFreqFromCentralFreq() {
        if ( getContext().getTransducersNode().getAutoSamplingFreqNode().getValue() )
        {
            // Runs under runWithVetoOnSettings. PA-connector and other transducers are handled as
            // two groups, each getting a sampling frequency from its own maximum centre frequency
            // and the firmware period list; an empty group is skipped.
            IApplication.runWithVetoOnSettings(() -> {
                double freqCent = 0;

                List<Transducer> paTransducers = 
                        ImpactTools.getTransducerListSameConnector(getContext().getTransducersNode().getListTransducerNode() , true );
                if(paTransducers.size()>0)
                {
                    freqCent = ImpactTools.getMaxCenterFrequency(paTransducers, true);
                    // listFrequencyFromFirmware must already be filled by
                    // buildListFrequencyFromFirmware, which install calls at its end.
                    UiSondePr.updateSamplingFreq( listFrequencyFromFirmware, paTransducers, freqCent );
                }

                List<Transducer> notPATransducers = 
                        ImpactTools.getTransducerListSameConnector(getContext().getTransducersNode().getListTransducerNode() , false );
                if(notPATransducers.size()>0)
                {
                    freqCent = ImpactTools.getMaxCenterFrequency(notPATransducers, false);
                    UiSondePr.updateSamplingFreq( listFrequencyFromFirmware, notPATransducers, freqCent );
                }
            });
        }
    }

    private VoltageValidatorNode getVoltageValidatorNode()
    {
        if(ftfVoltageValidatorNode==null){

            // Validator over the context transducer's voltage node and getIsPaNode; it is
            // registered for activity updates so it follows the current transducer.
            ftfVoltageValidatorNode = new VoltageValidatorNode(
                getContext().getReglageHardTransducerNode().getTensionEmetteurNode(),
                getIsPaNode(),
                this);
            addActivityUpdate(ftfVoltageValidatorNode);
        }
        return ftfVoltageValidatorNode;
    }
    
        private PulseWidthValidatorNode getPulseWidthValidatorNode()
    {
        if(pulseWidthValidatorNode==null)
        {
            // Same construction as the voltage validator, on the pulse width node; the pulse width
            // field uses it as its validator.
            pulseWidthValidatorNode = new PulseWidthValidatorNode(
                getContext().getReglageHardTransducerNode().getLargeurPicNode(),
                getIsPaNode(),
                this);
            addActivityUpdate(pulseWidthValidatorNode);
        }
        return pulseWidthValidatorNode;
    }
    
    private PrfLicenseValidatorNode getPrfLicenseValidatorNode()
    {
        if(prfLicenseValidatorNode==null)
        {
            // Built on the context PRF node; it feeds the OK button validator, the PRF field's
            // license state and the no-license label.
            prfLicenseValidatorNode = new PrfLicenseValidatorNode(
                                    getContext().getPrfNode(),
                                    this);
        }
        return prfLicenseValidatorNode;
    }
    
    private IRONode<Boolean> getIsPaNode()
    {
        if(isPaNode==null){
            //true if the transducer is phased array (false if transducer is MONO)
            isPaNode = new AComputeNode<Boolean>(Boolean.class,this) 
            {
                // The decoupage node is captured at construction; depending on it and its type
                // node makes a change of decoupage type recompute the PA flag.
                final DecoupageNode<?>decoupageNode = getContext().getTransducerNode().
                        getSondeNode().getDecoupageNode();
                {
                    addDependencies(decoupageNode);
                    addDependencies(decoupageNode.getDecoupageTypeNode());
                    addActivityUpdate(this);
                }
                @Override
                protected Boolean computePropertyValue() 
                {
                    return ImpactTools.isPA(getContext().getTransducerNode().getValue());
                }
            };
        }
        return isPaNode;
    }
    
    private void updateSampleFrequencyCbo(EnumFamilleAppType familleAppType)
    {
        CVCbbListModel<EnumCVSampleFrequency> model =
                                getComponent().getCbbFreqEch().getListModel();
        buildListFrequencyFromFirmware(familleAppType);
        // For each enum entry, it is appended if its period is in the firmware list and missing
        // from the model, and removed if present but unsupported. A second run with the same list
        // changes nothing.
        for(EnumCVSampleFrequency frequency : EnumCVSampleFrequency.values())
        {
            if(listFrequencyFromFirmware.contains(frequency.getPeriod()))
            {
                if(model.getIndexOf(frequency)<0)
                {
                    model.addElement(frequency);
                }
            }
            else
            {
                if(model.getIndexOf(frequency)>=0)
                {
                    model.removeElement(frequency);
                }
            }
        }
    }
    
    private void buildListFrequencyFromFirmware(EnumFamilleAppType familleAppType)
    {
        final IHALFirmwareProperties fwProperties;
        // The ATFM family reads the ATFM firmware properties; any other value, including null,
        // reads STANDARD.
        if(familleAppType == EnumFamilleAppType.ATFM)
        {
            fwProperties = 
                    getApplication().getHAL().getFirmwareProperties(EnumFirmwareCategory.ATFM);
        }
        else
        {
            fwProperties = 
                    getApplication().getHAL().getFirmwareProperties(EnumFirmwareCategory.STANDARD);
        }
        // The static list is replaced, not merged, so the periods of the last family loaded apply
        // to every instance.
        listFrequencyFromFirmware = fwProperties.getSamplingPeriodList();
    }
    
    private EnumFamilleAppTypeNode getFamilleAppType()
    {
        return getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getTypeNode();
    }
    

    /** Undoes the changes made in the context.
     */
    public void cancel()
    {
        // Undoes the changes recorded in this bar's context; end() does not call it.
        getContext().undo();
    }
    
    
    /** update the compresion model and factor according the given mode
     * 
     * @param compressionMode    compression mode
     */
    private static void updateCompressionFactor(Impact impact , Rafale rafale, EnumCompressionMode compressionMode)
    {
        // Uses the given rafale's reception transducer. The sampling frequency is 1e3 divided by
        // the sampling period, so a period of 10 gives 100.
        Transducer trans = rafale.getTransducerReception();
        double transFreq = trans.getSonde().getFreqCentrale();
        double samplingFreq = 1e3 / trans.getReglageHardTransducer().getSamplingPeriod();
        // The factor is computed once, before the deferred writes, from the centre frequency,
        // sampling frequency, rafale acquisition parameters, chosen mode and the hardware ratio.
        int compressionFactor = ImpactTools.getCompressionFactor(transFreq, 
                        samplingFreq,
                        rafale.getRafaleParamAcq(),compressionMode,
                        HardwarePropertiesManager.getRatioCompressionFactor());
        
        List<Transducer> transducers = ImpactTools.getTransducerListSameConnector(impact,trans);
        
        // The writes are deferred with invokeLater, so they run after the current binding update
        // returns; the rafale list is resolved inside the deferred task.
        SwingUtilities.invokeLater(() -> {
            List<Rafale>rafales = ImpactTools.getRafaleList(impact, transducers);

            for (Rafale r : rafales)
            {
                // Non-TOFD rafales get the computed factor and the chosen mode; TOFD rafales are
                // reset to factor 1 and MANUAL whatever mode was chosen.
                if (!ImpactTools.isTOFDMode(r))
                {
                    r.getRafaleParamAcq().setFactorCompression(compressionFactor);
                    r.getRafaleParamAcq().setCompressionMode(compressionMode);
                }
                else // for tofd : set factor to 1 and mode manual
                {
                    r.getRafaleParamAcq().setFactorCompression(1);
                    r.getRafaleParamAcq().setCompressionMode(EnumCompressionMode.MANUAL);
                }
            }

            // The job recording gets the computed factor and the chosen mode too, even when every
            // matching rafale is TOFD.
            impact.getReglage().getJobDetails().getJobRecording().setFactorCompression(compressionFactor);
            impact.getReglage().getJobDetails().getJobRecording().setCompressionMode(compressionMode);
        });
    }
    
    
    // xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx/
    /**                                   Listes                                                                                  /
    /** List of the edition modes available
     *
     */
    private IRONode<CVCbbListModel<EditionMode>> getListModelEditionsNode()
    {
       if( listModelEditionsNode==null )
       {
           // A new list model is built on each recompute; null is passed as the value class.
           listModelEditionsNode = 
                   new AComputeNode<CVCbbListModel<EditionMode>>(null, this)
                   {
               {
                   addActivityUpdate(this);
                   addDependencies( getContext().getCurrentRafaleNode() );
                   addDependencies( DefaultContext.getGlobalContext().getModelModeNode() );
               }
               @Override
               protected CVCbbListModel<EditionMode> computePropertyValue()
               {
                   CVCbbListModel<EditionMode> listModel = new CVCbbListModel<EditionMode>();
                   // The model is empty when the global model mode is not acquisition. Otherwise
                   // it holds the three UT modes, with UT_Data dropped for FTP or ATFM rafales.
                   if (DefaultContext.getGlobalContext().getModelModeNode().getValue().isAcquisition())
                   {

                       listModel.addElement(EditionMode.UT_Pulser);
                       listModel.addElement(EditionMode.UT_Receiver);
                       listModel.addElement(EditionMode.UT_Data);
                       Rafale salvo = getContext().getCurrentRafaleNode().getValue();

                       if (ImpactTools.isBalayageFTP(salvo) || ImpactTools.isBalayageATFM(salvo))
                       {
                           listModel.removeElement(EditionMode.UT_Data);
                       }
                   }
                   return listModel;
               }
           };
       }
       return listModelEditionsNode;
    }
    
    // xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx/
    /**                                   and many othes listeners                                                                /
    /** Applies a signal form change, asking the user first when it cancels the grid verification or the TCG
     *
     */
    @EventTopicSubscriber(topic = "UTServiceAScanSignalForm")
    public void onServiceSignalForm(String topic, Integer idx)
    {    
        // The payload is an ordinal, and values()[idx] maps it back, so the publisher and this
        // handler depend on the same enum order.
        EnumSignalForm signalForm = EnumSignalForm.values()[idx];
        
        // True when exactly one of the current and new forms is ENVELOPE: ENVELOPE to any other
        // form, or any other form to ENVELOPE. A change between two non-ENVELOPE forms gives
        // false.
        boolean envelopeWillChange =
                (ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().getValue() != EnumSignalForm.ENVELOPE 
                && signalForm == EnumSignalForm.ENVELOPE)
                      || (ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().getValue() == EnumSignalForm.ENVELOPE
                          && signalForm != EnumSignalForm.ENVELOPE);
        
        boolean isFtp = ImpactTools.isBalayageFTP(getContext().getCurrentRafaleNode().getValue());
        // Only FTP rafales are checked for an optimized size mode; a non-FTP rafale gives false
        // without calling getBalayageFTP.
        boolean isFtpStepOptimized = isFtp ?
                ImpactTools.getBalayageFTP(getContext().getCurrentRafaleNode().getValue()).getSizeMode() == EnumFTPSizeMode.OPTIMIZED
                : false;
        boolean isTcgOn = ImpactTools.isTcgOn(getContext().getCurrentRafaleNode().getValue());

        // Both confirmations require the form mode node's value to differ from 1 and the envelope
        // state to change.
        boolean needUserConfirmationPrerequisites = ViewToolsCtx.getSingleton().getGlobalAScanSignalFormModeNode().getValue().intValue() != 1
                       && envelopeWillChange;
        
        // Grid verification confirmation also needs the calibrated flag to be non-null and true; a
        // null flag counts as not calibrated.
        boolean needUserConfirmationCancelGridVerif =
               needUserConfirmationPrerequisites 
                && getContext().getFTPNode().getGridVerificationNode().getCalibratedNode().getValue() != null
                && getContext().getFTPNode().getGridVerificationNode().getCalibratedNode().getValue();
                       
        boolean needUserConfirmationCancelTCG =
                needUserConfirmationPrerequisites
                        && isFtpStepOptimized
                        && isTcgOn;

        // The combined message is checked first. The three branches show the same popup with
        // different messages and complete the request at once, leaving the global form unchanged
        // until Yes or No.
        if(needUserConfirmationCancelTCG && needUserConfirmationCancelGridVerif)
        {
            getCancelGridVerifAndTCGYesNoPopup().setMessage(
                    new LocalizedString(getBundle(),
                            LocalizedResources.General.PopUp.Generic.MSG_SIGNALFORM_CANCEL_GRID_VERIF_AND_TCG) );
            getFrameImpact().putPanel(getCancelGridVerifAndTCGYesNoPopup());
            RequestServiceProvider.getInstance().complete();
            // the signal form will be set ONLY if user confirms in : onScanService_Button_UserConfirmationYes
        }
        else if(needUserConfirmationCancelTCG )
            {
            getCancelGridVerifAndTCGYesNoPopup().setMessage(
                    new LocalizedString(getBundle(),
                            LocalizedResources.General.PopUp.Generic.MSG_SIGNALFORM_CANCEL_TCG) );
            getFrameImpact().putPanel( getCancelGridVerifAndTCGYesNoPopup() );
            RequestServiceProvider.getInstance().complete();
            // the signal form will be set ONLY if user confirms in : onScanService_Button_UserConfirmationYes
        }
        else if(needUserConfirmationCancelGridVerif)
        {
            getCancelGridVerifAndTCGYesNoPopup().setMessage(
                    new LocalizedString(getBundle(),
                            LocalizedResources.General.PopUp.Generic.MSG_SIGNALFORM_CANCEL_GRID_VERIF) );
            getFrameImpact().putPanel( getCancelGridVerifAndTCGYesNoPopup() );
            RequestServiceProvider.getInstance().complete();
            // the signal form will be set ONLY if user confirms in : onScanService_Button_UserConfirmationYes
        }
        else    
        {
            // When no confirmation is needed, the handled flag is cleared and the global form is
            // set; the request is completed here only if no listener set the flag during that set.
            ViewToolsCtx.getSingleton().globalAScanSignalFormHandled.set(false);
            
        ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().setValue(signalForm);
        
        if(!ViewToolsCtx.getSingleton().globalAScanSignalFormHandled.get())
        {
            RequestServiceProvider.getInstance().complete();
        }
    }
    }
    
    /** Listener keeping the signal form node in line with the global signal form
     */
    public PropertyChangeListener getSignalFormPCL() 
    {
        if(signalFormPCL == null)
        {
            // Created once; it updates signalFormNode from the global form only while the
            // presenter is showing, and entryRoutine picks up changes made while it was hidden.
            signalFormPCL=new PropertyChangeListener()
            {
                @Override
                public void propertyChange(PropertyChangeEvent evt)
                {
                    if (isPresenterShowing()){
                        getSignalFormNode().setValue(ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().getValue() );
                }
            }
            };
        }
        return signalFormPCL;
    }

    public INode<EnumSignalForm> getSignalFormNode()
    {
       if(signalFormNode==null){
          // The initial value is the global form at the moment of the first call.
          signalFormNode = NodeFactory.getInstance().createExternalNode(ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().getValue());
        }
        return signalFormNode;
    }
    
    private CVMessagePopup getCancelGridVerifAndTCGYesNoPopup()
    {
        if( cancelGridVerifAndTCGYesNoPopup == null )
        {
            LocalizedString title = new LocalizedString(getBundle(),
                    LocalizedResources.General.PopUp.Generic.LBL_SIGNALFORM_CANCEL_GRID_VERIF_AND_TCG);
            
            // Arguments null, the title, 250 and true are passed as they stand; the message set
            // here is replaced by onServiceSignalForm before each display.
            cancelGridVerifAndTCGYesNoPopup =
                    new CVMessagePopup(null,title,250,true);
            
            cancelGridVerifAndTCGYesNoPopup.setMessage( new LocalizedString( getBundle(),
                    LocalizedResources.General.PopUp.Generic.MSG_SIGNALFORM_CANCEL_GRID_VERIF_AND_TCG) );
        }
        
        return cancelGridVerifAndTCGYesNoPopup;
    }

    /** validates to change the signal form and to cancel grid verif and tcg
     */
    @EventTopicSubscriber(topic = "ScanService_Button_UserConfirmationYes")
    public void onScanService_Button_UserConfirmationYes(String topic, Object data) 
    {          
        // When the presenter is not showing, only the popup is removed and the global form is left
        // as it was; signalFormNode holds the form the combo returned.
        if(isPresenterShowing())
        {
            ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().setValue(getSignalFormNode().getValue());
        }
        
        getFrameImpact().removePanel(getCancelGridVerifAndTCGYesNoPopup());
    }
    
    /** cancels the change to signal form and therefore to cancel grid verif and tcg
     */
    @EventTopicSubscriber(topic = "ScanService_Button_UserConfirmationNo")
    public void onScanService_Button_UserConfirmationNo(String topic, Object data) 
    {      
        if(isPresenterShowing())
        {
            // Both the global form and the local node are reset to oldSignalFormValue, so the
            // combo goes back to the form shown before the edit.
            ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().setValue(oldSignalFormValue);
            getSignalFormNode().setValue(oldSignalFormValue);
        }
        
        getFrameImpact().removePanel(getCancelGridVerifAndTCGYesNoPopup());
     }    
}

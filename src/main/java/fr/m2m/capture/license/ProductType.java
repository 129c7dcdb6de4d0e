package fr.m2m.capture.license;

/**
 * The declaration order fixes each constant's ordinal, so add new values only at the end if
 * ordinals are stored anywhere.
 */
public enum ProductType {
	PT_Undefined,			/// Undefined product nexstus model
	PT_Gekko_64x64_RevC,	/// Vision3E revision C support
	PT_Gekko_32x128,		/// Vision3i: 1*32PE + 1*128PE standard configuration.
	PT_Gekko_64x64,			/// Vision3E standard configuration.
	PT_Gekko_64x128,		/// Vision3 phase1 variant: 1*64PE + 1*128PE
	PT_Mantis_Basic,		/// Mantis light model hardware.
	PT_Mantis_Adept,		/// Mantis advanced model hardware.
	PT_Mantis_Master,		/// Mantis full model hardware.
	PT_Mantis_RemoteOnly,	/// Mantis Cube model hardware, aka remote control only.
	PT_Capture_Viewer,		/// PC based version, viewer only
	PT_Capture_Companion,	/// PC based version, gets all except analyze option
	PT_Capture_Pro,			/// PC based version, gets all pro and tfm option
	PT_Capture_Desktop,		/// PC based version, gets all options
	;


}

/*
 * Lists the kinds of scan display as a plain enum with no fields or methods, so each constant
 * carries only its name and ordinal.
 */
package fr.pelnenia.visudck.us.ibst.graph;

/**
 * Constants are matched by exact spelling in valueOf and numbered by declaration order, so
 * renaming one breaks name lookups and inserting one in the middle changes the ordinal of every
 * later constant, which affects any code that stores or compares ordinals.
 */
public enum EGrScanInfo {

	None,
	Ascan,
        ChannelEchoAllF,
	IncMecEcho,        
	IncMecBalMecEcho,        
	IncMecEchoAllF,
	IncMecEchoBalElecF,
	IncMecEchoBalElecTirF,
	IncMecBalMecEchoBalElecTirF,
	IncMecEchoBalMecBalElecF,
	IncMecEchoBalMecTirF,
	IncMecEchoTirF,
	IncMecBalMecEchoTirF,
	IncMecTirEcho,
	IncMecTpsEcho,
	IncMecTpsEchoBalElecF,
	BalMecEcho,
	BalMecIncMecEcho,
	BalMecEchoAllF,
	BalMecEchoBalElecF,
	BalMecEchoBalElecTirF,
	BalMecIncMecEchoBalElecTirF,
	BalMecEchoIncMecBalElecF,
	BalMecEchoIncMecF,
	BalMecEchoIncMecTirF,
	BalMecEchoTirF,
	BalMecIncMecEchoTirF,
	BalMecTpsEcho,
	BalElecEcho,
	BalElecEchoAllF,
	BalElecEchoBalMecTirF,
	BalElecEchoIncMecBalMecF,
	BalElecEchoIncMecF,
	BalElecEchoIncMecTirF,
	TirEcho,
	TirIncMecEcho,
	TirEchoAllF,
	TirEchoBalMecBalElecF,
	TirEchoIncMecBalElecF,
	TirEchoIncMecBalMecF,
	TpsBalMecEchoIncMecBalElecTirF,
        TpsIncMecEchoBalMecBalElecTirF,
        TpsTirEchoIncMecBalMecBalElecF,
        TpsEcho,
        TpsBalMecEcho,
	TpsIncMecEcho,
	TpsEchoBalMecBalElecTirF,
	TpsEchoIncMecBalElecTirF,
	TpsEchoIncMecBalMecBalElecF,
	TpsEchoIncMecBalMecTirF,
	TpsEchoTirF,
	TpsEchoBalElecF,
	TpsEchoTirBalElecF,
	TpsIncMecEchoBalElecF,
	IncMecTvAllF,
	BalMecTvAllF,
	BalElecTvAllF,
	TirTvAllF,
	VoieTvAllF,
	BalElecTirEchoIncMecBalMecF,
	TirBalElecEchoIncMecBalMecF,
	TpsBalElecEchoIncMecBalMecTirF,        
	BalMecBalElecEchoIncMecF,
	BalElecBalMecEchoIncMecF,

	BalMecTirEchoIncMecBalElecF,
	TirBalMecEchoIncMecBalElecF,
	IncMecBalElecEcho, 
	BalElecIncMecEcho,        
	IncMecBalElecEchoBalMecTirF, 
        BalElecIncMecEchoBalMecTirF, 
	IncMecBalMecEchoBalElecF,
	BalMecIncMecEchoBalElecF,
	IncMecTirEchoBalMecBalElecF,
	TirIncMecEchoBalMecBalElecF,
	IncMecTpsEchoTirF,
	TpsIncMecEchoTirF,
	IncMecTpsEchoBalElecTirF,
        TpsIncMecEchoTirBalElecF,
        
        /**
         * Last constant; the semicolon closes the constant list, and adding constants after None
         * keeps None at ordinal zero.
         */
        WidgetHisto1D;



}

package priroVio.gui.tools;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;
import fr.pelnenia.impact.uimodel.Timezone;

/**
 * Stateless helper class; its only member is a static lookup from a timezone id to a resource key.
 */
public class CVLangUtils {

	// Maps a timezone to its localized resource key, based on the timezone's id.
	public static IResourcePropertyKey getBundleKey(final Timezone timezone) {
		// A null timezone skips the switch and falls through to the final return of INVALID_KEY,
		// so getIdTZ() is never called on null.
		if (timezone != null) {
			// The switch is on the numeric id alone, not on a name or offset, so the mapping holds
			// only while the stored ids keep these exact values. Java rejects duplicate case
			// labels at compile time, so each id can map to only one key.
			switch (timezone.getIdTZ()) {
			// Ids are grouped in blocks of one hundred by region: 100 Africa, 200 America, 300
			// Antarctica, 400 Asia, 500 Atlantic, 600 Australia, 700 Europe, 800 Indian, 900
			// Pacific. Within a block the ids run without gaps from the block start, so Africa
			// covers 100 to 150 and 151 to 199 reach the default.
			case 100: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ABIDJAN;
			case 101: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ACCRA;
			case 102: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BAMAKO;
			case 103: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BANJUL;
			case 104: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BISSAU;
			case 105: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CASABLANCA;
			case 106: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CONAKRY;
			case 107: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAKAR;
			case 108: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.FREETOWN;
			case 109: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.EL_AAIUN;
			case 110: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LOME;
			case 111: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MONROVIA;
			case 112: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NOUAKCHOTT;
			case 113: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.OUAGADOUGOU;
			case 114: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAO_TOME;
			case 115: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ALGIERS;
			case 116: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BANGUI;
			case 117: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BRAZZAVILLE;
			case 118: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CEUTA;
			case 119: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DOUALA;
			case 120: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KINSHASA;
			case 121: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LAGOS;
			case 122: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LIBREVILLE;
			case 123: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LUANDA;
			case 124: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MALABO;
			case 125: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NDJAMENA;
			case 126: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NIAMEY;
			case 127: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PORTO_NOVO;
			case 128: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TRIPOLI;
			case 129: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TUNIS;
			case 130: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.WINDHOEK;
			case 131: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BLANTYRE;
			case 132: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BUJUMBURA;
			case 133: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GABORONE;
			case 134: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HARARE;
			case 135: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.JOHANNESBURG;
			case 136: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KIGALI;
			case 137: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CAIRO;
			case 138: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LUBUMBASHI;
			case 139: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LUSAKA;
			case 140: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAPUTO;
			case 141: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MASERU;
			case 142: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MBABANE;
			case 143: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ADDIS_ABEBA;
			case 144: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ASMARA;
			case 145: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAR_ES_SALAM;
			case 146: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DJIBOUTI;
			case 147: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KAMPALA;
			case 148: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KHARTOUM;
			case 149: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MOGADISCIO;
			case 150: // Africa
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NAIROBI;
			// America uses all hundred ids from 200 to 299. Its further entries continue at 2100,
			// not at 300, because 300 is the start of the Antarctica block.
			case 200: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ADAK;
			case 201: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ANCHORAGE;
			case 202: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.JUNEAU;
			case 203: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NOME;
			case 204: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SITKA;
			case 205: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.YAKUTAT;
			case 206: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAWSON;
			case 207: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LOS_ANGELES;
			case 208: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.METLAKATLA;
			case 209: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SANTA_ISABEL;
			case 210: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TIJUANA;
			case 211: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.VANCOUVER;
			case 212: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.WHITEHORSE;
			case 213: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BOISE;
			case 214: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CAMBRIDGE_BAY;
			case 215: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHIHUAHUA;
			case 216: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAWSON_CREEK;
			case 217: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DENVER;
			case 218: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.EDMONTON;
			case 219: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HERMOSILLO;
			case 220: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.INUVIK;
			case 221: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAZATLAN;
			case 222: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.OJINAGA;
			case 223: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PHOENIX;
			case 224: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.YELLOWKNIFE;
			case 225: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BAHIA_BANDERAS;
			case 226: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BELIZE;
			case 227: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CANCUN;
			case 228: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHICAGO;
			case 229: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.COSTA_RICA;
			case 230: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAKOTA_DU_NORD_CENTER;
			case 231: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAKOTA_DU_NORD_NEW_SALEM;
			case 232: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAKOTA_DU_NORD_BEULAH;
			case 233: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GUATEMALA;
			case 234: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.INDIANA_KNOX;
			case 235: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TELL_CITY;
			case 236: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MANAGUA;
			case 237: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MATAMOROS;
			case 238: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MENOMINNEE;
			case 239: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MEXICO;
			case 240: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MONTERREY;
			case 241: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MERIDA;
			case 242: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RAINY_RIVER;
			case 243: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RANKIN_INLET;
			case 244: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.REGINA;
			case 245: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RESOLUTE;
			case 246: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.EL_SALVADOR;
			case 247: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SWIFT_CURRENT;
			case 248: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TEGUCIGALPA;
			case 249: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.WINNIPEG;
			case 250: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ATIKOKAN;
			case 251: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BOGOTA;
			case 252: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DETROIT;
			case 253: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GRAND_TURK;
			case 254: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GUAYAQUIL;
			case 255: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.INDIANA_INDIANAPOLIS;
			case 256: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.INDIANA_MARENGO;
			case 257: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.INDIANA_PETERSBURG;
			case 258: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.INDIANA_VEVAY;
			case 259: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.INDIANA_VINCENNES;
			case 260: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.INDIANA_WINAMAC;
			case 261: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.IQALUIT;
			case 262: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.JAMAIQUE;
			case 263: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KENTUCKY_LOUISVILLE;
			case 264: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KENTUCKY_MONTICELLO;
			case 265: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LA_HAVANE;
			case 266: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LIMA;
			case 267: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MONTREAL;
			case 268: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NASSAU;
			case 269: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NEW_YORK;
			case 270: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NIPIGON;
			case 271: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PANAMA;
			case 272: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PANGNIRTUNG;
			case 273: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PORT_AU_PRINCE;
			case 274: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.THUNDER_BAY;
			case 275: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TORONTO;
			case 276: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ILES_CAIMAN;
			case 277: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CARACAS;
			case 278: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ANGUILLA;
			case 279: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ANTIGUA;
			case 280: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_SAN_LUIS;
			case 281: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARUBA;
			case 282: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ASUNCION;
			case 283: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BARBADOS;
			case 284: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BLANC_SABLON;
			case 285: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BOA_VISTA;
			case 286: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CAMPO_GRANDE;
			case 287: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CUIABA;
			case 288: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CURACAO;
			case 289: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DOMINICA;
			case 290: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.EIRUNEPE;
			case 291: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GLACE_BAY;
			case 292: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GOOSE_BAY;
			case 293: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GRENADA;
			case 294: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GUADELOUPE;
			case 295: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GUYANA;
			case 296: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HALIFAX;
			case 297: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LA_PAZ;
			case 298: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MANAUS;
			case 299: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MARTINIQUE;
			// Antarctica covers 300 to 309. Ids 310 to 399 have no case and return INVALID_KEY.
			case 300: // Antarctica
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PALMER;
			case 301: // Antarctica
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ROTHERA;
			case 302: // Antarctica
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SYOWA;
			case 303: // Antarctica
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAWSON;
			case 304: // Antarctica
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.VOSTOK;
			case 305: // Antarctica
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAVIS;
			case 306: // Antarctica
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CASEY;
			case 307: // Antarctica
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DUMONT_D_URVILLE;
			case 308: // Antarctica
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MACQUARIE;
			case 309: // Antarctica
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MCMURDO;
			// Asia covers 400 to 475. Ids 476 to 499 return INVALID_KEY.
			case 400: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.AMMAN;
			case 401: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BEIRUT;
			case 402: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DAMASCUS;
			case 403: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GAZA;
			case 404: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.JERUSALEM;
			case 405: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NICOSIA;
			case 406: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ADEN;
			case 407: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BAGHDAD;
			case 408: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BAHRAIN;
			case 409: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KUWEIT;
			case 410: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.QUATAR;
			case 411: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RIYAD;
			case 412: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TEHRAN;
			case 413: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BAKU;
			case 414: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DUBAI;
			case 415: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.YEREVAN;
			case 416: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MUSCAT;
			case 417: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TBILISI;
			case 418: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KABUL;
			case 419: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ACHGABAT;
			case 420: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.AQTOBE;
			case 421: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.AQTAU;
			case 422: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DUSHANBE;
			case 423: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KARASHI;
			case 424: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.OURAl;
			case 425: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAMARKAND;
			case 426: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TASHKENT;
			case 427: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KOLKATA;
			case 428: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.COLOMBO;
			case 429: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KATMANDU;
			case 430: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ALMATY;
			case 431: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BICHKEK;
			case 432: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DHAKA;
			case 433: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.YEKATERINBURG;
			case 434: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.QYZYLORDA;
			case 435: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.THIMPHU;
			case 436: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RANGOON;
			case 437: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BANGKOK;
			case 438: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.JAKARTA;
			case 439: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HOVD;
			case 440: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HO_CHI_MINH;
			case 441: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NOVOKUZNETSK;
			case 442: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NOVOSSIBIRSK;
			case 443: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.OMSK;
			case 444: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PHNOM_PENH;
			case 445: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PONTIANAK;
			case 446: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.VIENTIANE;
			case 447: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BRUNEI;
			case 448: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHONGQING;
			case 449: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HARBIN;
			case 450: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HONG_KONG;
			case 451: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KASHGAR;
			case 452: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KRASNOIARSK;
			case 453: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KUALA_LUMPUR;
			case 454: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KUNCHING;
			case 455: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MACAU;
			case 456: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAKASSAR;
			case 457: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MANILA;
			case 458: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ULAANBAATAR;
			case 459: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SHANGHAI;
			case 460: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SINGAPORE;
			case 461: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TAIPEI;
			case 462: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHOIBALSAN;
			case 463: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.URUMQI;
			case 464: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DILI;
			case 465: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.IRKUTSK;
			case 466: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.JAYAPURA;
			case 467: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PYONGYANG;
			case 468: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SEOUL;
			case 469: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TOKYO;
			case 470: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.YAKUTSK;
			case 471: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAKHALIN;
			case 472: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.VLADIVOSTOK;
			case 473: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ANADYR;
			case 474: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KAMTCHATKA;
			case 475: // Asia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAGADAN;
			// Atlantic covers 500 to 509.
			case 500: // Atlantic
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BERMUDA;
			case 501: // Atlantic
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.STANLEY;
			case 502: // Atlantic
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SOUTH_GEORGIA;
			case 503: // Atlantic
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.AZORES;
			case 504: // Atlantic
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CAPE_VERDE;
			case 505: // Atlantic
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CANARY;
			case 506: // Atlantic
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MADEIRA;
			case 507: // Atlantic
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.REYKJAVIK;
			case 508: // Atlantic
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ST_HELENA;
			case 509: // Atlantic
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.FAROE;
			// Australia covers 600 to 611. Ids 612 to 699 return INVALID_KEY.
			case 600: // Australia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PERTH;
			case 601: // Australia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.EUCLA;
			case 602: // Australia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ADELAIDE;
			case 603: // Australia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BROKEN_HILL;
			case 604: // Australia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DARWIN;
			case 605: // Australia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BRISBANE;
			case 606: // Australia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CURRIE;
			case 607: // Australia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HOBART;
			case 608: // Australia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LINDEMANN;
			case 609: // Australia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MELBOURNE;
			case 610: // Australia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SYDNEY;
			case 611: // Australia
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LORD_HOWE;
			// Europe covers 700 to 741. The ids here follow this table's own order, not
			// alphabetical order, so a new entry takes the next free id, 742, and keeps the
			// existing ids unchanged.
			case 700: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DUBLIN;
			case 701: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LISBON;
			case 702: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LONDON;
			case 703: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.AMSTERDAM;
			case 704: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ANDORRA;
			case 705: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BELGRADE;
			case 706: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BERLIN;
			case 707: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BRUSSELS;
			case 708: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BUDAPEST;
			case 709: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.COPENHAGUE;
			case 710: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GIBRALTAR;
			case 711: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.LUXEMBOURG;
			case 712: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MADRID;
			case 713: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MALTA;
			case 714: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MONACO;
			case 715: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.OSLO;
			case 716: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PARIS;
			case 717: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PRAGUE;
			case 718: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ROME;
			case 719: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.STOCKHOLM;
			case 720: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TIRANE;
			case 721: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.VADUZ;
			case 722: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.WARSAW;
			case 723: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.VIENNA;
			case 724: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ZURICH;
			case 725: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ATHENS;
			case 726: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BUCAREST;
			case 727: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHISINAU;
			case 728: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HELSINKI;
			case 729: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ISTANBUL;
			case 730: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KIEV;
			case 731: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.UZHGOROD;
			case 732: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RIGA;
			case 733: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SIMFERPOOL;
			case 734: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SOFIA;
			case 735: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TALLINN;
			case 736: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.VILNIUS;
			case 737: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ZAPOROZHYE;
			case 738: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MINSK;
			case 739: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MOSCOW;
			case 740: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAMARA;
			case 741: // Europe
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.VOLGOGRAD;
			// Indian covers 800 to 810.
			case 800: // Indian
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ANTANANARIVO;
			case 801: // Indian
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.COMORO;
			case 802: // Indian
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAYOTTE;
			case 803: // Indian
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAHE;
			case 804: // Indian
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.REUNION;
			case 805: // Indian
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAURITIUS;
			case 806: // Indian
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KERGUELEN;
			case 807: // Indian
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MALDIVES;
			case 808: // Indian
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHAGOS;
			case 809: // Indian
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.COCOS;
			case 810: // Indian
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHRISTMAS;
			// Pacific covers 900 to 937. It is the last single-hundred block, so ids 938 to 2099
			// all fall to the default.
			case 900: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MIDWAY;
			case 901: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NIUE;
			case 902: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PAGO_PAGO;
			case 903: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.HONOLULU;
			case 904: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.JOHNSTON;
			case 905: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RAROTONGA;
			case 906: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TAHITI;
			case 907: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MARQUESAS;
			case 908: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GAMBIER;
			case 909: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PITCARIRN;
			case 910: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GALAPALOS;
			case 911: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.EASTER;
			case 912: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PALAU;
			case 913: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHUUK;
			case 914: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GUAM;
			case 915: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PORT_MORESBY;
			case 916: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAIPAN;
			case 917: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GUADALCANAL;
			case 918: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KOSRAE;
			case 919: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NOUMEA;
			case 920: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.POHNPEI;
			case 921: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.EFATE;
			case 922: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NORFOLK;
			case 923: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.AUCKLAND;
			case 924: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.FIJI;
			case 925: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.FUNAFUTI;
			case 926: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KWAJALEIN;
			case 927: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MAJURO;
			case 928: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NAURU;
			case 929: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TARAWA;
			case 930: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.WAKE;
			case 931: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.WALLIS;
			case 932: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CHATHAM;
			case 933: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.APIA;
			case 934: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ENDERBURY;
			case 935: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.FAKAOFO;
			case 936: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TONGATAPU;
			case 937: // Pacific
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.KIRITIMATI;
			// Second America block, 2100 to 2141, holding the entries that did not fit in 200 to
			// 299. For example, id 2138 maps to SAO_PAULO, while 238 maps to MENOMINNEE. A new
			// America entry would go at 2142.
			case 2100: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MONCTON;
			case 2101: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MONTSERRAT;
			case 2102: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PORT_OF_SPAIN;
			case 2103: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PUERTO_RICO;
			case 2104: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PORTO_VELHO;
			case 2105: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RIO_BRANCO;
			case 2106: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SANTO_DOMINGO;
			case 2107: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAINT_KITTS;
			case 2108: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAINT_LUCIA;
			case 2109: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SANTIAGO;
			case 2110: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAINT_VINCENT;
			case 2111: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAINT_THOMAS;
			case 2112: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.THULE;
			case 2113: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.TORTOLA;
			case 2114: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAINT_JOHNS;
			case 2115: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARAGUAINA;
			case 2116: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_BUENOS_AIRES;
			case 2117: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_CATAMARCA;
			case 2118: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_CORDOBA;
			case 2119: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_JUJUY;
			case 2120: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_LA_RIOJA;
			case 2121: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_MENDOZA;
			case 2122: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_RIO_GALLEGOS;
			case 2123: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_SALTA;
			case 2124: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_SAN_JUAN;
			case 2125: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_TUCUMAN;
			case 2126: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.ARGENTINA_USHUAIA;
			case 2127: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BAHIA;
			case 2128: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.BELEM;
			case 2129: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.CAYENNE;
			case 2130: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.FORTALEZA;
			case 2131: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MACEIO;
			case 2132: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MIQUELON;
			case 2133: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.MONTEVIDEO;
			case 2134: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.GODTHAB;
			case 2135: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.PARAMARIBO;
			case 2136: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.RECIFE;
			case 2137: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SANTAREM;
			case 2138: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SAO_PAULO;
			case 2139: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.NORONHA;
			case 2140: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.SCORESBYSUND;
			case 2141: // America
				return LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone.DANMARKSHAVN;
			// Any id with no case, including 0, negative values and the gaps between blocks, gives
			// INVALID_KEY instead of throwing an exception.
			default: // Invalid tz
				return IResourcePropertyKey.INVALID_KEY;
			}
		}
		// Reached only when the timezone is null, because every path through the switch returns.
		return IResourcePropertyKey.INVALID_KEY;
	}
}

package fr.pelnenia.impact.resources;

import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Holds resource-bundle keys as constants, nested so that the path to a constant follows the class
 * chain Specific, Home, Preferences, SystemParameters, Localization, Edition. Code refers to the
 * Java field; the string passed to K is the key stored in the bundle. Renaming a field therefore
 * leaves the bundle untouched, while editing a key string silently detaches every translation
 * filed under the old key.
 */
public class LocalizedResources {

    /**
     * Each nested class is a static member with its own static initialiser. Under the Java
     * language rules it is initialised only when one of its own fields is first used, so touching
     * a constant in Date does not build the several hundred constants in CboTimezone.
     */
    public static class Specific {
        public static class Home {

            public static class Preferences {

                public static class SystemParameters {

                    public static class Localization {

                        /**
                         * The two button keys sit at Edition level rather than inside Date, Time
                         * or Timezones. Their key prefix UiDateTimeControlPopup is not the prefix
                         * of any single popup below, so all three popups can read one OK and one
                         * Cancel entry. Moving them into a child class changes every reference to
                         * them, but not the key strings.
                         */
                        public static class Edition {
                            /**
                             * Every constant in this file carries this annotation. A key added
                             * without it is not marked the way all the others are, so copy the
                             * annotation along with the declaration.
                             */
                            @IEditableLocalizedString
                            public static final IResourceBundleKey BTN_POPUP_OK = K("UiDateTimeControlPopup.btnValidate");
                            @IEditableLocalizedString
                            public static final IResourceBundleKey BTN_POPUP_CANCEL = K("UiDateTimeControlPopup.btnCancel");

                            /**
                             * Date and Time each hold a title key and a field-label key that
                             * follow the same pattern under different prefixes
                             * (UiDateControlPopup, UiTimeControlPopup). A new popup kind follows
                             * the same shape, with a prefix of its own, so that its entries do not
                             * collide with these.
                             */
                            public static class Date {
                                @IEditableLocalizedString
                                public static final IResourceBundleKey LBL_DATE_POPUP_TITLE = K("UiDateControlPopup.lblTitle");
                                @IEditableLocalizedString
                                public static final IResourceBundleKey LBL_DATE_POPUP = K("UiDateControlPopup.lblDate");
                            }

                            public static class Time {
                                @IEditableLocalizedString
                                public static final IResourceBundleKey LBL_TIME_POPUP_TITLE = K("UiTimeControlPopup.lblTitle");
                                @IEditableLocalizedString
                                public static final IResourceBundleKey LBL_TIME_POPUP = K("UiTimeControlPopup.lblTime");
                            }

                            /**
                             * The Timezones block holds its own title and label keys under the
                             * UiTimezoneControlPopup prefix. The two lists for the combo boxes are
                             * split into the nested classes CboTimezoneGroup and CboTimezone.
                             */
                            public static class Timezones {
                                @IEditableLocalizedString
                                public static final IResourceBundleKey LBL_TIMEZONE_POPUP_TITLE = K("UiTimezoneControlPopup.lblTitle");
                                @IEditableLocalizedString
                                public static final IResourceBundleKey LBL_TIMEZONE_POPUP = K("UiTimezoneControlPopup.lblTimezone");

                                /**
                                 * Group keys use the prefix TimezoneGroup. and zone keys use
                                 * Timezone., so a group and a city with the same spelling (Europe,
                                 * for instance) do not share a bundle entry. Keep the two prefixes
                                 * apart when adding entries.
                                 */
                                public static class CboTimezoneGroup {
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey AFRICA = K("TimezoneGroup.Afrique");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey AMERICA = K("TimezoneGroup.Ameriques");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ANTARCTICA = K("TimezoneGroup.Antarctique");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ASIA = K("TimezoneGroup.Asie");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ATLANTIC = K("TimezoneGroup.Atlantique");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey AUSTRALIA = K("TimezoneGroup.Australie");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey EUROPE = K("TimezoneGroup.Europe");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey INDIA = K("TimezoneGroup.Indien");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PACIFIC = K("TimezoneGroup.Pacifique");
                                    /**
                                     * UTC is the only group whose key suffix is identical to its
                                     * field name. Only its key string matters to the bundle
                                     * lookup.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey UTC = K("TimezoneGroup.UTC");
                                }

                                /**
                                 * Field names and key suffixes do not always agree. EL_AAIUN maps
                                 * to Laayoune, CAIRO to Le_Caire, GODTHAB to Nuuk, KOLKATA to
                                 * Calcutta and SCORESBYSUND to Ittoqqortoormiit. When looking up a
                                 * translation, read the string inside K, never the constant name.
                                 */
                                public static class CboTimezone {
                                    /**
                                     * Every key string must stay unique within the Timezone.
                                     * prefix. Two constants given the same string would read the
                                     * same bundle entry and show the same text for two different
                                     * zones.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ABIDJAN = K("Timezone.Abidjan");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ACCRA = K("Timezone.Accra");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BAMAKO = K("Timezone.Bamako");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BANJUL = K("Timezone.Banjul");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BISSAU = K("Timezone.Bissau");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CASABLANCA = K("Timezone.Casablanca");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CONAKRY = K("Timezone.Conakry");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DAKAR = K("Timezone.Dakar");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey FREETOWN = K("Timezone.Freetown");
                                    /**
                                     * The field is EL_AAIUN but the key is Timezone.Laayoune. A
                                     * bundle entry written under a key built from the field name
                                     * would never be read here.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey EL_AAIUN = K("Timezone.Laayoune");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LOME = K("Timezone.Lome");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MONROVIA = K("Timezone.Monrovia");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NOUAKCHOTT = K("Timezone.Nouakchott");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey OUAGADOUGOU = K("Timezone.Ouagadougou");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SAO_TOME = K("Timezone.Sao_Tome");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ALGIERS = K("Timezone.Alger");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BANGUI = K("Timezone.Bangui");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BRAZZAVILLE = K("Timezone.Brazzaville");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CEUTA = K("Timezone.Ceuta");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DOUALA = K("Timezone.Douala");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KINSHASA = K("Timezone.Kinshasa");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LAGOS = K("Timezone.Lagos");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LIBREVILLE = K("Timezone.Libreville");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LUANDA = K("Timezone.Luanda");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MALABO = K("Timezone.Malabo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NDJAMENA = K("Timezone.Ndjamena");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NIAMEY = K("Timezone.Niamey");
                                    /**
                                     * Some key suffixes contain hyphens, as in Porto-Novo and
                                     * Addis-Abeba. A hyphen is an ordinary character in a
                                     * properties-file key, so it needs no escaping, but the bundle
                                     * entry must spell it exactly the same way.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PORTO_NOVO = K("Timezone.Porto-Novo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TRIPOLI = K("Timezone.Tripoli");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TUNIS = K("Timezone.Tunis");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey WINDHOEK = K("Timezone.Windhoek");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BLANTYRE = K("Timezone.Blantyre");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BUJUMBURA = K("Timezone.Bujumbura");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GABORONE = K("Timezone.Gaborone");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey HARARE = K("Timezone.Harare");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey JOHANNESBURG = K("Timezone.Johannesburg");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KIGALI = K("Timezone.Kigali");
                                    /**
                                     * The field is CAIRO but the key is the French Le_Caire. Key
                                     * suffixes use underscores where the displayed name would have
                                     * a space.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CAIRO = K("Timezone.Le_Caire");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LUBUMBASHI = K("Timezone.Lubumbashi");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LUSAKA = K("Timezone.Lusaka");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MAPUTO = K("Timezone.Maputo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MASERU = K("Timezone.Maseru");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MBABANE = K("Timezone.Mbabane");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ADDIS_ABEBA = K("Timezone.Addis-Abeba");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ASMARA = K("Timezone.Asmara");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DAR_ES_SALAM = K("Timezone.Dar_es_Salam");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DJIBOUTI = K("Timezone.Djibouti");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KAMPALA = K("Timezone.Kampala");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KHARTOUM = K("Timezone.Khartoum");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MOGADISCIO = K("Timezone.Mogadiscio");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NAIROBI = K("Timezone.Nairobi");
                                    /**
                                     * The key is Ile_Adak although the field is ADAK. Keys for
                                     * island zones often carry Ile or Iles, which the field names
                                     * drop.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ADAK = K("Timezone.Ile_Adak");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ANCHORAGE = K("Timezone.Anchorage");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey JUNEAU = K("Timezone.Juneau");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NOME = K("Timezone.Nome");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SITKA = K("Timezone.Sitka");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey YAKUTAT = K("Timezone.Yakutat");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DAWSON = K("Timezone.Dawson");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LOS_ANGELES = K("Timezone.Los_Angeles");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey METLAKATLA = K("Timezone.Metlakatla");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SANTA_ISABEL = K("Timezone.Santa_Isabel");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TIJUANA = K("Timezone.Tijuana");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey VANCOUVER = K("Timezone.Vancouver");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey WHITEHORSE = K("Timezone.Whitehorse");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BOISE = K("Timezone.Boise");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CAMBRIDGE_BAY = K("Timezone.Cambridge_Bay");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CHIHUAHUA = K("Timezone.Chihuahua");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DAWSON_CREEK = K("Timezone.Dawson_Creek");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DENVER = K("Timezone.Denver");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey EDMONTON = K("Timezone.Edmonton");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey HERMOSILLO = K("Timezone.Hermosillo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey INUVIK = K("Timezone.Inuvik");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MAZATLAN = K("Timezone.Mazatlan");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey OJINAGA = K("Timezone.Ojinaga");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PHOENIX = K("Timezone.Phoenix");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey YELLOWKNIFE = K("Timezone.Yellowknife");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BAHIA_BANDERAS = K("Timezone.Bahia_Banderas");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BELIZE = K("Timezone.Belize");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CANCUN = K("Timezone.Cancun");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CHICAGO = K("Timezone.Chicago");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey COSTA_RICA = K("Timezone.Costa_Rica");
                                    /**
                                     * The three DAKOTA_DU_NORD_* fields use bare place names as
                                     * keys (Center, New_Salem, Beulah), with no state in the key.
                                     * A later entry with the same place name from another region
                                     * would need a different key string to keep its own text.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DAKOTA_DU_NORD_CENTER = K("Timezone.Center");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DAKOTA_DU_NORD_NEW_SALEM = K("Timezone.New_Salem");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DAKOTA_DU_NORD_BEULAH = K("Timezone.Beulah");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GUATEMALA = K("Timezone.Guatemala");
                                    /**
                                     * The Indiana and Kentucky fields keep the state in the field
                                     * name but not in the key: INDIANA_KNOX reads Timezone.Knox
                                     * and KENTUCKY_LOUISVILLE reads Timezone.Louisville. The same
                                     * uniqueness rule holds for these keys.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey INDIANA_KNOX = K("Timezone.Knox");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TELL_CITY = K("Timezone.Tell_City");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MANAGUA = K("Timezone.Managua");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MATAMOROS = K("Timezone.Matamoros");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MENOMINNEE = K("Timezone.Menominnee");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MEXICO = K("Timezone.Mexico");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MONTERREY = K("Timezone.Monterrey");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MERIDA = K("Timezone.Merida");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey RAINY_RIVER = K("Timezone.Rainy_River");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey RANKIN_INLET = K("Timezone.Rankin_Inlet");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey REGINA = K("Timezone.Regina");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey RESOLUTE = K("Timezone.Resolute");
                                    /**
                                     * The field is EL_SALVADOR but the key is Timezone.Salvador.
                                     * Adding another zone whose name ends in Salvador needs a
                                     * distinct key string, or both would show one translation.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey EL_SALVADOR = K("Timezone.Salvador");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SWIFT_CURRENT = K("Timezone.Swift_Current");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TEGUCIGALPA = K("Timezone.Tegucigalpa");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey WINNIPEG = K("Timezone.Winnipeg");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ATIKOKAN = K("Timezone.Atikokan");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BOGOTA = K("Timezone.Bogota");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DETROIT = K("Timezone.Detroit");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GRAND_TURK = K("Timezone.Grand_Turk");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GUAYAQUIL = K("Timezone.Guayaquil");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey INDIANA_INDIANAPOLIS = K("Timezone.Indianapolis");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey INDIANA_MARENGO = K("Timezone.Marengo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey INDIANA_PETERSBURG = K("Timezone.Petersburg");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey INDIANA_VEVAY = K("Timezone.Vevay");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey INDIANA_VINCENNES = K("Timezone.Vincennes");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey INDIANA_WINAMAC = K("Timezone.Winamac");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey IQALUIT = K("Timezone.Iqaluit");
                                    /**
                                     * This field name contains a non-ASCII letter (Ï), as does
                                     * ILES_CAÏMAN further down. The source file must be compiled
                                     * with the encoding it was saved in, or these identifiers will
                                     * not match across files. The key strings themselves stay
                                     * plain ASCII (Jamaique, Iles_Caiman).
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey JAMAÏQUE = K("Timezone.Jamaique");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KENTUCKY_LOUISVILLE = K("Timezone.Louisville");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KENTUCKY_MONTICELLO = K("Timezone.Monticello");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LA_HAVANE = K("Timezone.La_Havane");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LIMA = K("Timezone.Lima");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MONTREAL = K("Timezone.Montreal");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NASSAU = K("Timezone.Nassau");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NEW_YORK = K("Timezone.New_York");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NIPIGON = K("Timezone.Nipigon");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PANAMA = K("Timezone.Panama");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PANGNIRTUNG = K("Timezone.Pangnirtung");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PORT_AU_PRINCE = K("Timezone.Port-au-Prince");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey THUNDER_BAY = K("Timezone.Thunder_Bay");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TORONTO = K("Timezone.Toronto");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ILES_CAÏMAN = K("Timezone.Iles_Caiman");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CARACAS = K("Timezone.Caracas");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ANGUILLA = K("Timezone.Anguilla");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ANTIGUA = K("Timezone.Antigua");
                                    /**
                                     * ARGENTINA_SAN_LUIS sits apart from the other ARGENTINA_*
                                     * constants further down. Declaration order matters only to
                                     * the class initialiser, not to lookups, so this placement has
                                     * no effect on which text is shown.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARGENTINA_SAN_LUIS = K("Timezone.San_Luis");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARUBA = K("Timezone.Aruba");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ASUNCION = K("Timezone.Asuncion");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BARBADOS = K("Timezone.Barbade");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BLANC_SABLON = K("Timezone.Blanc-Sablon");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BOA_VISTA = K("Timezone.Boa_Vista");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CAMPO_GRANDE = K("Timezone.Campo_Grande");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CUIABA = K("Timezone.Cuiaba");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CURACAO = K("Timezone.Curacao");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DOMINICA = K("Timezone.Dominique");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey EIRUNEPE = K("Timezone.Eirunepe");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GLACE_BAY = K("Timezone.Glace_Bay");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GOOSE_BAY = K("Timezone.Goose_Bay");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GRENADA = K("Timezone.Grenade");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GUADELOUPE = K("Timezone.Guadeloupe");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GUYANA = K("Timezone.Guyane");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey HALIFAX = K("Timezone.Halifax");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LA_PAZ = K("Timezone.La_Paz");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MANAUS = K("Timezone.Manaus");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MARTINIQUE = K("Timezone.Martinique");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MONCTON = K("Timezone.Moncton");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MONTSERRAT = K("Timezone.Montserrat");
                                    /**
                                     * The key suffix Port-d_Espagne mixes a hyphen with an
                                     * underscore standing for the apostrophe. Reproduce that
                                     * spelling exactly in each bundle file.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PORT_OF_SPAIN = K("Timezone.Port-d_Espagne");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PUERTO_RICO = K("Timezone.Porto_Rico");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PORTO_VELHO = K("Timezone.Porto_Velho");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey RIO_BRANCO = K("Timezone.Rio_Branco");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SANTO_DOMINGO = K("Timezone.Saint_Domingue");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SAINT_KITTS = K("Timezone.Saint-Christophe");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SAINT_LUCIA = K("Timezone.Sainte-Lucie");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SANTIAGO = K("Timezone.Santiago");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SAINT_VINCENT = K("Timezone.Saint_Vincent");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SAINT_THOMAS = K("Timezone.Saint_Thomas");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey THULE = K("Timezone.Thule");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TORTOLA = K("Timezone.Tortola");
                                    /**
                                     * SAINT_JOHNS maps to Saint-Jean and SANTO_DOMINGO maps to
                                     * Saint_Domingue. These keys keep their own French forms and
                                     * do not follow the field names.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SAINT_JOHNS = K("Timezone.Saint-Jean");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARAGUAINA = K("Timezone.Araguaina");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARGENTINA_BUENOS_AIRES = K("Timezone.Buenos_Aires");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARGENTINA_CATAMARCA = K("Timezone.Catamarca");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARGENTINA_CORDOBA = K("Timezone.Cordoba");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARGENTINA_JUJUY = K("Timezone.Jujuy");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARGENTINA_LA_RIOJA = K("Timezone.La_Rioja");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARGENTINA_MENDOZA = K("Timezone.Mendoza");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARGENTINA_RIO_GALLEGOS = K("Timezone.Rio_Gallegos");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARGENTINA_SALTA = K("Timezone.Salta");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARGENTINA_SAN_JUAN = K("Timezone.San_Juan");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARGENTINA_TUCUMAN = K("Timezone.Tucuman");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ARGENTINA_USHUAIA = K("Timezone.Ushuaia");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BAHIA = K("Timezone.Bahia");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BELEM = K("Timezone.Belem");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CAYENNE = K("Timezone.Cayenne");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey FORTALEZA = K("Timezone.Fortaleza");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MACEIO = K("Timezone.Maceio");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MIQUELON = K("Timezone.Miquelon");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MONTEVIDEO = K("Timezone.Montevideo");
                                    /**
                                     * The field is GODTHAB while the key is Timezone.Nuuk. The two
                                     * names do not line up, so search by the key string.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GODTHAB = K("Timezone.Nuuk");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PARAMARIBO = K("Timezone.Paramaribo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey RECIFE = K("Timezone.Recife");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SANTAREM = K("Timezone.Santarem");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SAO_PAULO = K("Timezone.Sao_Paulo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NORONHA = K("Timezone.Noronha");
                                    /**
                                     * SCORESBYSUND maps to Ittoqqortoormiit, and SYOWA further on
                                     * maps to Showa_Station. In both cases the field name and the
                                     * key do not match.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SCORESBYSUND = K("Timezone.Ittoqqortoormiit");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DANMARKSHAVN = K("Timezone.Danmarkshavn");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PALMER = K("Timezone.Palmer");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ROTHERA = K("Timezone.Rothera");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SYOWA = K("Timezone.Showa_Station");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MAWSON = K("Timezone.Mawson");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey VOSTOK = K("Timezone.Vostok");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DAVIS = K("Timezone.Davis");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CASEY = K("Timezone.Casey");
                                    /**
                                     * The key Base_Dumont_D_Urville uses underscores for both the
                                     * space and the apostrophe.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DUMONT_D_URVILLE = K("Timezone.Base_Dumont_D_Urville");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MACQUARIE = K("Timezone.Macquarie");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MCMURDO = K("Timezone.McMurdo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey AMMAN = K("Timezone.Amman");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BEIRUT = K("Timezone.Beyrouth");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DAMASCUS = K("Timezone.Damas");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GAZA = K("Timezone.Gaza");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey JERUSALEM = K("Timezone.Jerusalem");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NICOSIA = K("Timezone.Nicosie");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ADEN = K("Timezone.Aden");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BAGHDAD = K("Timezone.Bagdad");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BAHRAIN = K("Timezone.Bahrein");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KUWEIT = K("Timezone.Koweit");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey QUATAR = K("Timezone.Quatar");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey RIYAD = K("Timezone.Riyad");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TEHRAN = K("Timezone.Teheran");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BAKU = K("Timezone.Baku");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DUBAI = K("Timezone.Dubai");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey YEREVAN = K("Timezone.Erevan");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MUSCAT = K("Timezone.Mascate");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TBILISI = K("Timezone.Tbilissi");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KABUL = K("Timezone.Kaboul");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ACHGABAT = K("Timezone.Achgabat");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey AQTOBE = K("Timezone.Aktioube");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey AQTAU = K("Timezone.Aqtau");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DUSHANBE = K("Timezone.Douchanbe");
                                    /**
                                     * The field spelling KARASHI differs from its key Karachi.
                                     * Only the key string is used against the bundle.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KARASHI = K("Timezone.Karachi");
                                    /**
                                     * This field name ends in a lowercase l, unlike the
                                     * all-capitals names around it. Java identifiers are
                                     * case-sensitive, so references must use exactly OURAl.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey OURAl = K("Timezone.Oural");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SAMARKAND = K("Timezone.Samarkand");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TASHKENT = K("Timezone.Tachkent");
                                    /**
                                     * KOLKATA reads the key Timezone.Calcutta. A translation added
                                     * under Kolkata would not be found through this constant.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KOLKATA = K("Timezone.Calcutta");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey COLOMBO = K("Timezone.Colombo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KATMANDU = K("Timezone.Katmandou");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ALMATY = K("Timezone.Almaty");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BICHKEK = K("Timezone.Bichkek");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DHAKA = K("Timezone.Dhaka");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey YEKATERINBURG = K("Timezone.Ekaterinbourg");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey QYZYLORDA = K("Timezone.Kyzylorda");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey THIMPHU = K("Timezone.Thimphu");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey RANGOON = K("Timezone.Rangoun");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BANGKOK = K("Timezone.Bangkok");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey JAKARTA = K("Timezone.Djakarta");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey HOVD = K("Timezone.Hovd");
                                    /**
                                     * The key Ho-Chi-Minh-Ville joins its words with hyphens
                                     * instead of underscores. The bundle entry must match
                                     * character for character.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey HO_CHI_MINH = K("Timezone.Ho-Chi-Minh-Ville");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NOVOKUZNETSK = K("Timezone.Novokouznetsk");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NOVOSSIBIRSK = K("Timezone.Novossibirsk");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey OMSK = K("Timezone.Omsk");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PHNOM_PENH = K("Timezone.Phnom_Penh");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PONTIANAK = K("Timezone.Pontianak");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey VIENTIANE = K("Timezone.Vientiane");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BRUNEI = K("Timezone.Brunei");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CHONGQING = K("Timezone.Chongqing");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey HARBIN = K("Timezone.Harbin");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey HONG_KONG = K("Timezone.Hong_Kong");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KASHGAR = K("Timezone.Kashgar");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KRASNOIARSK = K("Timezone.Krasnoiarsk");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KUALA_LUMPUR = K("Timezone.Kuala_Lumpur");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KUNCHING = K("Timezone.Kunching");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MACAU = K("Timezone.Macao");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MAKASSAR = K("Timezone.Makassar");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MANILA = K("Timezone.Manille");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ULAANBAATAR = K("Timezone.Oulan-Bator");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SHANGHAI = K("Timezone.Shanghai");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SINGAPORE = K("Timezone.Singapour");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TAIPEI = K("Timezone.Taipei");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CHOIBALSAN = K("Timezone.Tchoibalsan");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey URUMQI = K("Timezone.Urumqi");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DILI = K("Timezone.Dili");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey IRKUTSK = K("Timezone.Irkoutsk");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey JAYAPURA = K("Timezone.Jayapura");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PYONGYANG = K("Timezone.Pyongyang");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SEOUL = K("Timezone.Seoul");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TOKYO = K("Timezone.Tokyo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey YAKUTSK = K("Timezone.Iakoutsk");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SAKHALIN = K("Timezone.Sakhalin");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey VLADIVOSTOK = K("Timezone.Vladivostok");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ANADYR = K("Timezone.Anadyr");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KAMTCHATKA = K("Timezone.Kamtchatka");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MAGADAN = K("Timezone.Magadan");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BERMUDA = K("Timezone.Bermudes");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey STANLEY = K("Timezone.Stanley");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SOUTH_GEORGIA = K("Timezone.Georgie_du_Sud");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey AZORES = K("Timezone.Acores");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CAPE_VERDE = K("Timezone.Cap-Vert");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CANARY = K("Timezone.Canarie");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MADEIRA = K("Timezone.Madere");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey REYKJAVIK = K("Timezone.Reykjavik");
                                    /**
                                     * The key Ste_Helene uses an abbreviation that the field
                                     * ST_HELENA does not share.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ST_HELENA = K("Timezone.Ste_Helene");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey FAROE = K("Timezone.Iles_Feroe");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PERTH = K("Timezone.Perth");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey EUCLA = K("Timezone.Eucla");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ADELAIDE = K("Timezone.Adelaide");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BROKEN_HILL = K("Timezone.Broken_Hill");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DARWIN = K("Timezone.Darwin");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BRISBANE = K("Timezone.Brisbane");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CURRIE = K("Timezone.Currie");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey HOBART = K("Timezone.Hobart");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LINDEMANN = K("Timezone.Lindemann");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MELBOURNE = K("Timezone.Melbourne");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SYDNEY = K("Timezone.Sydney");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LORD_HOWE = K("Timezone.Lord_Howe");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey DUBLIN = K("Timezone.Dublin");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LISBON = K("Timezone.Lisbonne");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LONDON = K("Timezone.Londres");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey AMSTERDAM = K("Timezone.Amsterdam");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ANDORRA = K("Timezone.Andorre");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BELGRADE = K("Timezone.Belgrade");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BERLIN = K("Timezone.Berlin");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BRUSSELS = K("Timezone.Bruxelles");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BUDAPEST = K("Timezone.Budapest");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey COPENHAGUE = K("Timezone.Copenhague");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GIBRALTAR = K("Timezone.Gibraltar");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey LUXEMBOURG = K("Timezone.Luxembourg");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MADRID = K("Timezone.Madrid");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MALTA = K("Timezone.Malte");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MONACO = K("Timezone.Monaco");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey OSLO = K("Timezone.Oslo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PARIS = K("Timezone.Paris");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PRAGUE = K("Timezone.Prague");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ROME = K("Timezone.Rome");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey STOCKHOLM = K("Timezone.Stockholm");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TIRANE = K("Timezone.Tirana");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey VADUZ = K("Timezone.Vaduz");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey WARSAW = K("Timezone.Varsovie");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey VIENNA = K("Timezone.Vienne");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ZURICH = K("Timezone.Zurich");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ATHENS = K("Timezone.Athenes");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey BUCAREST = K("Timezone.Bucarest");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CHISINAU = K("Timezone.Chisinau");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey HELSINKI = K("Timezone.Helsinki");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ISTANBUL = K("Timezone.Istanbul");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KIEV = K("Timezone.Kiev");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey UZHGOROD = K("Timezone.Oujhorod");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey RIGA = K("Timezone.Riga");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SIMFERPOOL = K("Timezone.Simferopol");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SOFIA = K("Timezone.Sofia");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TALLINN = K("Timezone.Tallinn");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey VILNIUS = K("Timezone.Vilnius");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ZAPOROZHYE = K("Timezone.Zaporijia");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MINSK = K("Timezone.Minsk");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MOSCOW = K("Timezone.Moscou");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SAMARA = K("Timezone.Samara");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey VOLGOGRAD = K("Timezone.Volgograd");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ANTANANARIVO = K("Timezone.Antananarivo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey COMORO = K("Timezone.Comores");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MAYOTTE = K("Timezone.Mayotte");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MAHE = K("Timezone.Mahe");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey REUNION = K("Timezone.Reunion");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MAURITIUS = K("Timezone.Ile_Maurice");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KERGUELEN = K("Timezone.Kerguelen");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MALDIVES = K("Timezone.Maldives");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CHAGOS = K("Timezone.Archipel_des_Chagos");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey COCOS = K("Timezone.Cocos");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CHRISTMAS = K("Timezone.Ile_Christmas");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MIDWAY = K("Timezone.Midway");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NIUE = K("Timezone.Niue");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PAGO_PAGO = K("Timezone.Pago_Pago");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey HONOLULU = K("Timezone.Honolulu");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey JOHNSTON = K("Timezone.Johnston");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey RAROTONGA = K("Timezone.Rarotonga");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TAHITI = K("Timezone.Tahiti");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MARQUESAS = K("Timezone.Marquises");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GAMBIER = K("Timezone.Iles_Gambier");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PITCARIRN = K("Timezone.Pitcairn");
                                    /**
                                     * The key is spelled Galapalos, the same way as the field. A
                                     * bundle entry spelled any other way will not be found by this
                                     * constant.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GALAPALOS = K("Timezone.Galapalos");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey EASTER = K("Timezone.Ile_de_Paques");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PALAU = K("Timezone.Palau");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CHUUK = K("Timezone.Chuuk");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GUAM = K("Timezone.Guam");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey PORT_MORESBY = K("Timezone.Port_Moresby");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey SAIPAN = K("Timezone.Saipan");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey GUADALCANAL = K("Timezone.Guadalcanal");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KOSRAE = K("Timezone.Kosrae");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NOUMEA = K("Timezone.Noumea");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey POHNPEI = K("Timezone.Pohnpei");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey EFATE = K("Timezone.Efate");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NORFOLK = K("Timezone.Norfolk");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey AUCKLAND = K("Timezone.Auckland");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey FIJI = K("Timezone.Fidji");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey FUNAFUTI = K("Timezone.Funafuti");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KWAJALEIN = K("Timezone.Kwajalein");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey MAJURO = K("Timezone.Majuro");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey NAURU = K("Timezone.Nauru");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TARAWA = K("Timezone.Tarawa");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey WAKE = K("Timezone.Wake");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey WALLIS = K("Timezone.Wallis");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey CHATHAM = K("Timezone.Iles_Chatham");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey APIA = K("Timezone.Apia");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey ENDERBURY = K("Timezone.Enderbury");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey FAKAOFO = K("Timezone.Fakaofo");
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey TONGATAPU = K("Timezone.Tongatapu");
                                    /**
                                     * The class initialiser creates the CboTimezone constants in
                                     * the textual order shown, the first time any of them is used.
                                     * Declaration order does not impose any display order on the
                                     * combo box.
                                     */
                                    @IEditableLocalizedString
                                    public static final IResourceBundleKey KIRITIMATI = K("Timezone.Kiritimati");
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

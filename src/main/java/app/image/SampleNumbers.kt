/*
 * Holds a lazily built table that maps an international dial code to one example national number,
 * and answers lookups by dial code. findSampleNumber builds the whole table on its first call
 * while the shared field is null, then reads from it; getSampleNumbers and setSampleNumbers expose
 * and replace that same field. Because the table lives in the companion object, every caller in
 * the process shares one map. The table is keyed only by dial code, so a code written under
 * several entries ends with one value, the one written last. If setSampleNumbers supplies a map
 * before any lookup, the built-in entries are not written unless the field is later set back to
 * null.
 */
package app.image

// Example national phone numbers, keyed by international dial code.
class SampleNumbers {

    /**
     * Named companion object, so from Kotlin its members can be reached as
     * SampleNumbers.findSampleNumber or SampleNumbers.Lookup.findSampleNumber.
     */
    companion object Lookup {

        /**
         * Null means the table is not built yet, and findSampleNumber fills it on demand. Keys are
         * bare dial-code digits with no plus sign. Values are digit strings kept as text, so
         * leading zeros such as the one in the "242" entry survive.
         */
        private var sampleNumbers: HashMap<String, String>? = null //ex : ("33", "612345678")

        /**
         * Returns the live map reference rather than a copy, so changes a caller makes to it show
         * up in later lookups. It stays null until the first findSampleNumber call or a non-null
         * setSampleNumbers.
         */
        fun getSampleNumbers(): HashMap<String, String>? {
            return sampleNumbers
        }

        // Fills the table on first use; a dial code shared by several countries keeps its last entry.
        fun findSampleNumber(countryCode: String): String? {
            // The null check is the only guard. A map passed in through setSampleNumbers is used
            // as it is, and resetting the field to null makes the next call rebuild the built-in
            // table.
            if (sampleNumbers == null) {
                sampleNumbers = HashMap()
                // Each write is a plain put through !! on the field assigned just above. A
                // repeated key therefore replaces its earlier value instead of adding a second
                // entry.
                sampleNumbers!!["247"] = "40123"
                sampleNumbers!!["376"] = "312345"
                sampleNumbers!!["971"] = "501234567"
                sampleNumbers!!["93"] = "701234567"
                // Key "1" is written many times in this block, and each write replaces the value
                // before it, so only its final write survives the build.
                sampleNumbers!!["1"] = "2684641234"
                sampleNumbers!!["1"] = "2642351234"
                sampleNumbers!!["355"] = "672123456"
                sampleNumbers!!["374"] = "77123456"
                sampleNumbers!!["244"] = "923123456"
                sampleNumbers!!["54"] = "91123456789"
                sampleNumbers!!["1"] = "6847331234"
                sampleNumbers!!["43"] = "664123456"
                sampleNumbers!!["61"] = "412345678"
                sampleNumbers!!["297"] = "5601234"
                sampleNumbers!!["358"] = "412345678"
                sampleNumbers!!["994"] = "401234567"
                sampleNumbers!!["387"] = "61123456"
                sampleNumbers!!["1"] = "2462501234"
                sampleNumbers!!["880"] = "1812345678"
                sampleNumbers!!["32"] = "470123456"
                sampleNumbers!!["226"] = "70123456"
                sampleNumbers!!["359"] = "48123456"
                sampleNumbers!!["973"] = "36001234"
                sampleNumbers!!["257"] = "79561234"
                sampleNumbers!!["229"] = "90011234"
                sampleNumbers!!["590"] = "690001234"
                sampleNumbers!!["1"] = "4413701234"
                sampleNumbers!!["673"] = "7123456"


                sampleNumbers!!["591"] = "71234567"
                // Key "599" is written again further down with "95181234", and that later value is
                // the one kept.
                sampleNumbers!!["599"] = "3181234"
                sampleNumbers!!["55"] = "11961234567"
                sampleNumbers!!["1"] = "2423591234"
                sampleNumbers!!["975"] = "17123456"


                sampleNumbers!!["267"] = "71123456"
                sampleNumbers!!["375"] = "294911911"
                sampleNumbers!!["501"] = "6221234"
                sampleNumbers!!["1"] = "5062345678"


                // Key "61" appears three times with the same value, so these repeats leave the map
                // unchanged.
                sampleNumbers!!["61"] = "412345678"
                sampleNumbers!!["243"] = "991234567"
                sampleNumbers!!["236"] = "70012345"


                // This value starts with 0, which is why numbers are stored as strings: an integer
                // type would drop the zero.
                sampleNumbers!!["242"] = "061234567"
                sampleNumbers!!["41"] = "781234567"
                sampleNumbers!!["225"] = "01234567"
                sampleNumbers!!["682"] = "71234"
                sampleNumbers!!["56"] = "221234567"
                sampleNumbers!!["237"] = "671234567"


                sampleNumbers!!["86"] = "13123456789"
                sampleNumbers!!["57"] = "3211234567"
                sampleNumbers!!["506"] = "83123456"
                sampleNumbers!!["53"] = "51234567"
                sampleNumbers!!["238"] = "9911234"


                sampleNumbers!!["599"] = "95181234"
                sampleNumbers!!["61"] = "412345678"
                sampleNumbers!!["357"] = "96123456"
                sampleNumbers!!["420"] = "601123456"
                sampleNumbers!!["49"] = "15123456789"


                sampleNumbers!!["253"] = "77831001"
                sampleNumbers!!["45"] = "32123456"
                sampleNumbers!!["1"] = "7672251234"
                sampleNumbers!!["1"] = "8092345678"

                sampleNumbers!!["213"] = "551234567"
                sampleNumbers!!["593"] = "991234567"
                sampleNumbers!!["372"] = "51234567"


                sampleNumbers!!["20"] = "1001234567"
                sampleNumbers!!["212"] = "650123456"
                sampleNumbers!!["291"] = "7123456"


                sampleNumbers!!["34"] = "612345678"
                sampleNumbers!!["251"] = "911234567"
                // Repeats key "358" with the value already stored, so it has no effect.
                sampleNumbers!!["358"] = "412345678"
                sampleNumbers!!["679"] = "7012345"
                sampleNumbers!!["500"] = "51234"


                sampleNumbers!!["691"] = "3501234"
                sampleNumbers!!["298"] = "211234"

                sampleNumbers!!["33"] = "612345678"
                sampleNumbers!!["241"] = "06031234"


                // Key "44" is written four times with different values. The last of these,
                // "7797712345", is the value lookups return.
                sampleNumbers!!["44"] = "7400123456"
                sampleNumbers!!["1"] = "4734031234"

                sampleNumbers!!["995"] = "555123456"


                sampleNumbers!!["594"] = "694201234"
                sampleNumbers!!["44"] = "7781123456"
                sampleNumbers!!["233"] = "231234567"
                sampleNumbers!!["350"] = "57123456"


                sampleNumbers!!["299"] = "221234"
                sampleNumbers!!["220"] = "3012345"
                sampleNumbers!!["224"] = "601123456"


                // "590" is stored three times with one value, so the map holds just that value.
                sampleNumbers!!["590"] = "690001234"
                sampleNumbers!!["240"] = "222123456"
                sampleNumbers!!["30"] = "6912345678"


                sampleNumbers!!["502"] = "51234567"
                sampleNumbers!!["1"] = "6713001234"
                sampleNumbers!!["245"] = "955012345"
                sampleNumbers!!["592"] = "6091234"
                sampleNumbers!!["852"] = "51234567"
                sampleNumbers!!["504"] = "91234567"
                sampleNumbers!!["385"] = "921234567"


                sampleNumbers!!["509"] = "34101234"
                sampleNumbers!!["36"] = "201234567"
                sampleNumbers!!["62"] = "812345678"
                sampleNumbers!!["353"] = "850123456"
                sampleNumbers!!["972"] = "502345678"

                sampleNumbers!!["44"] = "7924123456"
                sampleNumbers!!["91"] = "8123456789"
                sampleNumbers!!["246"] = "3801234"


                sampleNumbers!!["964"] = "7912345678"


                sampleNumbers!!["98"] = "9123456789"
                sampleNumbers!!["354"] = "6111234"


                sampleNumbers!!["39"] = "3123456789"
                sampleNumbers!!["44"] = "7797712345"
                sampleNumbers!!["1"] = "8762101234"

                sampleNumbers!!["962"] = "790123456"
                sampleNumbers!!["81"] = "9012345678"
                sampleNumbers!!["254"] = "712123456"


                sampleNumbers!!["996"] = "700123456"
                sampleNumbers!!["855"] = "91234567"
                sampleNumbers!!["686"] = "72001234"


                sampleNumbers!!["269"] = "3212345"
                sampleNumbers!!["1"] = "8697652917"
                sampleNumbers!!["850"] = "1921234567"

                sampleNumbers!!["82"] = "1020000000"
                sampleNumbers!!["965"] = "50012345"
                sampleNumbers!!["1"] = "3453231234"
                // Replaced further down by "9123456789" under the same key "7", so lookups do not
                // see this value once the table is built.
                sampleNumbers!!["7"] = "7710009998"
                sampleNumbers!!["856"] = "2023123456"

                sampleNumbers!!["961"] = "71123456"


                sampleNumbers!!["1"] = "7582845678"
                sampleNumbers!!["423"] = "660234567"
                sampleNumbers!!["94"] = "712345678"



                sampleNumbers!!["231"] = "770123456"
                sampleNumbers!!["266"] = "50123456"
                sampleNumbers!!["370"] = "61234567"

                sampleNumbers!!["352"] = "628123456"
                sampleNumbers!!["371"] = "21234567"
                sampleNumbers!!["218"] = "912345678"
                // A second label under "212" writes the same value as the earlier entry. Both
                // labels share one entry, and a lookup cannot tell them apart.
                sampleNumbers!!["212"] = "650123456"    // Western Sahara
                sampleNumbers!!["377"] = "612345678"


                sampleNumbers!!["373"] = "62112345"
                sampleNumbers!!["382"] = "67622901"
                sampleNumbers!!["590"] = "690001234"
                sampleNumbers!!["261"] = "321234567"


                sampleNumbers!!["692"] = "2351234"

                sampleNumbers!!["389"] = "72345678"
                sampleNumbers!!["223"] = "65012345"


                sampleNumbers!!["95"] = "92123456"

                sampleNumbers!!["976"] = "88123456"


                sampleNumbers!!["853"] = "66123456"
                sampleNumbers!!["1"] = "6702345678"
                sampleNumbers!!["596"] = "696201234"
                sampleNumbers!!["222"] = "22123456"


                sampleNumbers!!["1"] = "6644923456"
                sampleNumbers!!["356"] = "96961234"
                sampleNumbers!!["230"] = "52512345"


                sampleNumbers!!["960"] = "7712345"


                sampleNumbers!!["265"] = "991234567"
                sampleNumbers!!["52"] = "12221234567"
                sampleNumbers!!["60"] = "123456789"


                sampleNumbers!!["258"] = "821234567"
                sampleNumbers!!["264"] = "811234567"
                sampleNumbers!!["687"] = "751234"


                sampleNumbers!!["227"] = "93123456"
                sampleNumbers!!["672"] = "381234"
                sampleNumbers!!["234"] = "8021234567"


                sampleNumbers!!["505"] = "81234567"
                sampleNumbers!!["31"] = "612345678"
                // Overwritten further down by "41234567" under the same key "47".
                sampleNumbers!!["47"] = "40612345"

                sampleNumbers!!["977"] = "9841234567"


                sampleNumbers!!["674"] = "5551234"
                sampleNumbers!!["683"] = "8884012"
                sampleNumbers!!["64"] = "211234567"


                sampleNumbers!!["968"] = "92123456"


                sampleNumbers!!["507"] = "61234567"
                sampleNumbers!!["51"] = "912345678"

                sampleNumbers!!["689"] = "87123456"
                sampleNumbers!!["675"] = "70123456"


                sampleNumbers!!["63"] = "9051234567"


                sampleNumbers!!["92"] = "3012345678"
                sampleNumbers!!["48"] = "512345678"

                sampleNumbers!!["508"] = "551234"
                sampleNumbers!!["1"] = "7872345678"
                sampleNumbers!!["970"] = "599123456"
                sampleNumbers!!["351"] = "912345678"


                sampleNumbers!!["680"] = "6201234"
                sampleNumbers!!["595"] = "961456789"
                sampleNumbers!!["974"] = "33123456"


                // Key "262" is written again near the end with "639012345", and that is the value
                // kept.
                sampleNumbers!!["262"] = "692123456"


                sampleNumbers!!["40"] = "712034567"
                sampleNumbers!!["381"] = "601234567"


                sampleNumbers!!["7"] = "9123456789"
                sampleNumbers!!["250"] = "720123456"
                sampleNumbers!!["966"] = "512345678"        // Saudi Arabia


                sampleNumbers!!["677"] = "7421234"
                sampleNumbers!!["248"] = "2510123"
                sampleNumbers!!["249"] = "911231234"
                sampleNumbers!!["46"] = "701234567"
                sampleNumbers!!["65"] = "81234567"


                // Written again later with the same value, so the map does not change.
                sampleNumbers!!["290"] = "51234"
                sampleNumbers!!["386"] = "31234567"

                sampleNumbers!!["47"] = "41234567"

                sampleNumbers!!["421"] = "912123456"
                sampleNumbers!!["232"] = "25123456"
                sampleNumbers!!["378"] = "66661212"
                sampleNumbers!!["221"] = "701234567"

                sampleNumbers!!["252"] = "71123456"


                sampleNumbers!!["597"] = "7412345"
                sampleNumbers!!["211"] = "977123456"
                sampleNumbers!!["239"] = "9812345"
                sampleNumbers!!["503"] = "70123456"


                sampleNumbers!!["1"] = "7215205678"
                sampleNumbers!!["963"] = "944567890"
                sampleNumbers!!["268"] = "76123456"

                sampleNumbers!!["290"] = "51234"     //Saint Helena
                sampleNumbers!!["1"] = "6492311234"
                sampleNumbers!!["235"] = "63012345"
                sampleNumbers!!["228"] = "90112345"

                sampleNumbers!!["66"] = "812345678"

                sampleNumbers!!["992"] = "917123456"

                // Values differ in length from key to key, here only four digits, so callers
                // cannot assume a fixed length.
                sampleNumbers!!["690"] = "7290"   // Tokelau mobile
                sampleNumbers!!["670"] = "77212345"   // Timor-Leste

                sampleNumbers!!["993"] = "66123456"   // Turkmenistan
                sampleNumbers!!["216"] = "20123456"   // Tunisia

                sampleNumbers!!["676"] = "7715123"   // Tonga
                sampleNumbers!!["90"] = "5012345678"   // Turkey

                sampleNumbers!!["1"] = "8682911234"   // Trinidad and Tobago
                sampleNumbers!!["688"] = "901234"   // Tuvalu

                sampleNumbers!!["886"] = "912345678"   // Taiwan
                sampleNumbers!!["255"] = "621234567"   // Tanzania, United Republic of Tanzania

                sampleNumbers!!["380"] = "501234567"   // Ukraine
                sampleNumbers!!["256"] = "712345678"   // Uganda

                sampleNumbers!!["1"] = "2015550123"


                sampleNumbers!!["598"] = "94231234"   // Uruguay

                sampleNumbers!!["998"] = "912345678"   // Uzbekistan


                // Same value as the earlier "39" entry, so this write changes nothing.
                sampleNumbers!!["39"] = "3123456789"   // Holy See (Vatican City State)

                sampleNumbers!!["1"] = "7844301234"   // Saint Vincent (and the Grenadines)
                sampleNumbers!!["58"] = "4121234567"   // Venezuela, Bolivarian Republic of Venezuela
                sampleNumbers!!["1"] = "2843001234"   // Virgin Islands, British
                // This is the last write to key "1", so "3406421234" is what a lookup for dial
                // code "1" returns.
                sampleNumbers!!["1"] = "3406421234"   // Virgin Islands, U.S.

                sampleNumbers!!["84"] = "912345678"   // Viet Nam
                sampleNumbers!!["678"] = "5912345"   // Vanuatu
                sampleNumbers!!["681"] = "501234"   // Wallis and Futuna
                sampleNumbers!!["685"] = "7212345"   // Samoa

                sampleNumbers!!["383"] = "43201234"   // Kosovo
                sampleNumbers!!["967"] = "712345678"   // Yemen


                sampleNumbers!!["262"] = "639012345"   // Mayotte
                sampleNumbers!!["27"] = "711234567"   // South Africa
                sampleNumbers!!["260"] = "955123456"   // Zambia
                sampleNumbers!!["263"] = "712345678"   // Zimbabwe
                sampleNumbers!!["870"] = "301234567"    // Global
                sampleNumbers!!["881"] = "612345678"
                sampleNumbers!!["882"] = "3421234"
            }
            // The lookup matches the key exactly, character for character. Input such as "+33" or
            // " 33" returns null, as does any dial code absent from the table. If setSampleNumbers
            // left the field non-null, this reads that map instead of the built-in one.
            return sampleNumbers!![countryCode]
        }

        /**
         * Replaces the shared table for every caller. Passing null does not turn lookups off,
         * because the next findSampleNumber rebuilds the built-in table. Passing a map stores that
         * reference itself, so later edits to it show up in lookups.
         */
        fun setSampleNumbers(sample: HashMap<String, String>?){
            this.sampleNumbers = sample
        }
    }
}

/*
 * Pairs a nullable key with a nullable list of StringsLanguage entries.
 */
package co.garriren.city.transportation.domain.model

data class FileString(val key: String?, val strings: List<StringsLanguage>?)

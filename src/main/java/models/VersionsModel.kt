/*
 * Plain holder for two version numbers, both zero by default.
 */
package models

data class VersionsModel(var uiVersion: Int = 0, var generalVersion: Int = 0)

/*
 * The constructor takes a title string but stores it neither as property nor field.
 */
package app.ui.header

class Title(title: String) {}

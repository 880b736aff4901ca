/*
 * The two looks OnlineOffLineButton can take, chosen through setState.
 */
package co.garriren.city.transportation.presentation.servant.home.view.button

enum class ButtonState {
    ONLINE, OFFLINE
}

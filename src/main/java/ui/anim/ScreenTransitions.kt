package ui.anim

import co.garriren.city.R

/** The animations a [ui.fragmentstack.FragmentStack] page of transition type Slide is pushed and popped with. */
object ScreenTransitions {
    val enterPush = R.anim.stack_enter_push
    val exitPush = R.anim.stack_exit_push
    val enterPop = R.anim.stack_enter_pop
    val exitPop = R.anim.stack_exit_pop
}

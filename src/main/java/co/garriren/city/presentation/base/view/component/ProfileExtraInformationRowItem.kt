/*
 * Hosts two ProfileExtraInformationItem children in a row. After inflation it looks both up by id
 * and then sets its layout direction from the locale through UiUtils.
 */
package co.garriren.city.presentation.base.view.component

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import app.ui.style.UiUtils

import co.garriren.city.R

class ProfileExtraInformationRowItem(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private fun bindItems(){
        val firstItem: ProfileExtraInformationItem = findViewById(R.id.profileExtraInformationItemFirst)
        val secondItem: ProfileExtraInformationItem = findViewById(R.id.profileExtraInformationItemSecond)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindItems()
        setupLayout()
    }

    private fun setupLayout(){
        applyDirection()
    }

    private fun applyDirection(){
        UiUtils.setLayoutDirectionByLocale(this)
    }

}

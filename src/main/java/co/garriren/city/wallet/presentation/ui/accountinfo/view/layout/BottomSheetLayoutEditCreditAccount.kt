package co.garriren.city.wallet.presentation.ui.accountinfo.view.layout

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import binding.EditCreditAccountBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.model.CreditAccountView
import co.garriren.core.theme.data.`object`.Theme
import app.ui.style.UiUtils
import app.locale.ThemeManager

/**
 * Offers one text field for renaming an account. The theme is captured once at construction, and
 * the children are bound and styled in onFinishInflate. setAccount fills the field. The confirm
 * click writes the field into that same account object and passes it to the listener.
 */
class BottomSheetLayoutEditCreditAccount : ConstraintLayout
{
    val theme: Theme = ThemeManager.getTheme()

    constructor(context: Context, att: AttributeSet?) : super(context, att)

    // Null until setAccount is called; the confirm handler passes this value as it is.
    var creditAccount: CreditAccountView? = null
    lateinit var viewBinding: EditCreditAccountBinding
    override fun onFinishInflate()
    {
        super.onFinishInflate()
        viewBinding = EditCreditAccountBinding.bind(this)
        initViews()
    }

    fun initViews()
    {
        bindTexts()
        applyDividerBackground()
    }

    fun bindTexts()
    {
        viewBinding.header.label.text = Strings.account_name
        // The hint is cleared so that only the label describes the field.
        viewBinding.header.editText.hint = ""
        viewBinding.actions.label.text = Strings.confirm
    }

    fun applyDividerBackground()
    {
        viewBinding.divider.background =
                UiUtils.createCornerShape(
                        UiUtils.dp2,
                        theme.color_divider,
                        UiUtils.sideAll)
    }

    fun setAccount(creditAccount: CreditAccountView)
    {
        this.creditAccount = creditAccount
        viewBinding.header.editText.setText(creditAccount.title)
    }

    fun setBackground(color: Int)
    {
        viewBinding.content.background =
                UiUtils.createCornerShape(
                        color,
                        theme.color_background_primary_city,
                        UiUtils.sideTop)
    }

    fun setListener(onEditAccount: (CreditAccountView?) -> Unit)
    {
        viewBinding.actions.button.setOnClickListener {
            // Changes the title in place on the instance given to setAccount, so the caller's
            // object changes too. With no account set, the listener receives null.
            val v = creditAccount;
            if(v != null){
                v.title = viewBinding.header.editText.text.toString()
            }
            onEditAccount(creditAccount)
        }
    }

    // While progress shows, the field is disabled so the name cannot change during a save.
    fun setProgress(p: Boolean)
    {
        viewBinding.actions.button.setProgress(p)
        viewBinding.header.editText.setEnabled(!p)
    }
}

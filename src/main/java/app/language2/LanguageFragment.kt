/*
 * Shows a language picker in a SelectLanguagesLayout, fills it from LanguageManager and relays a
 * picked CountryData to an optional ViewCallback. onCreateView inflates the layout before calling
 * setupLayout, because setupLayout reads the lateinit field. On a pick, the callback gets onDetail
 * and then onLoaded, and after that the layout is refreshed.
 */
package app.language2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.analytics.PhoneUtils
import app.callback2.ItemCallback
import app.callback2.ViewCallback
import app.locale.LanguageManager
import app.model5.CountryData
import co.garriren.core.kak.presentation.select_language.SelectLanguagesLayout
import resources.LayoutIds

class LanguageFragment : Fragment() {

    private var callback: ViewCallback? = null
    private lateinit var selectLanguageLayout: SelectLanguagesLayout
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        selectLanguageLayout = inflater.inflate(LayoutIds.selectLanguagesLayout, container, false) as SelectLanguagesLayout
        setupLayout()
        return selectLanguageLayout
    }

    /**
     * Public, but it needs selectLanguageLayout to be initialised, so calling it before
     * onCreateView throws UninitializedPropertyAccessException.
     */
    fun setupLayout() {
        // This local is also named callback, so inside it the fragment's field has to be reached
        // through this@LanguageFragment.
        val callback = object : ItemCallback {
            override fun onItemClicked(languageModel: CountryData) {

                this@LanguageFragment.callback?.onDetail(languageModel)
                this@LanguageFragment.callback?.onLoaded(languageModel)
                selectLanguageLayout.refresh()
            }
        }

        LanguageManager.loadLanguages{
            // A null result is passed on as null and is not copied.
            selectLanguageLayout.setLanguages(it?.let { list -> list.toList() })
        }
        selectLanguageLayout.setListener(callback)
    }

    fun setCallback(callback: ViewCallback?) {
        this.callback = callback
    }

    override fun onDestroyView() {

        PhoneUtils.hideKeyboard(context)
        super.onDestroyView()
    }
}

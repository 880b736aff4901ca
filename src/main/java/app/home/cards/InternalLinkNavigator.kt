package app.home.cards

import android.os.Bundle
import co.garriren.city.presentation.home.view.HomeFragment
import co.garriren.city.presentation.interal_link.view.InternalLinkFragment

fun HomeFragment.openInternalLink(url: String?) {
    val internalUrl = url?.replace("internal://", "")
    val bundle = Bundle()
    val internalLinkFragment = InternalLinkFragment()
    bundle.putString("url", internalUrl)
    internalLinkFragment.arguments = bundle
    openFragment(internalLinkFragment)
}

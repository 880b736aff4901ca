/*
 * Maps users between domain and view form. Only the view direction changes data, by localizing the
 * names of partner users through MessageLocalizer.localizeCode.
 */
package mapper2

import app.factory3.MessageLocalizer
import co.garriren.city.wallet.domain.model.User
import co.garriren.city.wallet.presentation.model.UserView

/**
 * Any type other than partner, including null, returns the name as given.
 */
fun getDisplayName(name: String?, type: String?): String? {
    if (type == "partner"){
        return MessageLocalizer.localizeCode(name)
    }
    return name
}

fun User.toUserView(): UserView{
    return UserView(
        id = id,
        name  = getDisplayName(name, type),
        type = type,
        avatar = avatar,
        mobile = mobile,
    )
}

fun UserView.toUser() = User(
    id = id,
    name = name,
    type = type,
    avatar = avatar,
    mobile = mobile
)

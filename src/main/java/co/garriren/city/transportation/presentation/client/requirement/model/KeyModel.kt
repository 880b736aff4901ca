package co.garriren.city.transportation.presentation.client.requirement.model

import androidx.annotation.Keep

/** A service type's key: which request parts (actions) it asks for. */
@Keep
data class KeyModel(val id: String?, val actions: ActionsModel?)

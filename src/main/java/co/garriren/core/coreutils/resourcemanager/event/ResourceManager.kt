package co.garriren.core.coreutils.resourcemanager.event

/**
 * Language-pack events: ResourceEvent is posted (sticky) when the user picks another language or
 * country, so each module reloads its Strings.
 */
class ResourceManager {
    class ResourceEvent(val value: Any? = null)
}

package config

/**
 * Named by SplashActivity's CityPickedEvent subscriber in non-debug builds; nothing is read from
 * it.
 */
object BadgeRequestHandler

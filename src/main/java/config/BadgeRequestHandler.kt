package config

/**
 * Named by SplashActivity's CityPickedEvent subscriber just before it throws in non-debug builds;
 * nothing is read from it.
 */
object BadgeRequestHandler

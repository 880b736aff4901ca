package client.home.viewmodel

/**
 * The date picked for a scheduled service, as ServiceViewModel holds it (nothing reads its parts
 * yet).
 */
class DateTimeModel

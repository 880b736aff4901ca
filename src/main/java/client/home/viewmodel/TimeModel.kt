package client.home.viewmodel

/**
 * One time option offered for the picked date, as ServiceViewModel lists them (nothing reads its
 * parts yet).
 */
class TimeModel

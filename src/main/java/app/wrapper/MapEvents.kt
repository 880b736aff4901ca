package app.wrapper

/** Map events MainFragment's map posts on EventBus for the screen shown over it. */
class MapReadyEvent

class CameraMoveEvent

class CameraMoveCanceledEvent

class CameraIdleEvent

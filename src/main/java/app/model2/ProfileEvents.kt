package app.model2

/** Profile fields changed from their edit dialogs: the profile screen shows them again. */
class BioChangedEvent

class DisplayUserNameChangedEvent

class GenderChangedEvent

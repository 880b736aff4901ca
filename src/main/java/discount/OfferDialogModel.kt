package discount

/** One driver's price offer in the offers sheet (OfferFormView's rows: driver name, offered price). */
data class OfferDialogModel(val driverName: String?, val offerPrice: String?)

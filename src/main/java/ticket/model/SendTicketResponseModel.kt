package ticket.model

/** The support server's answer to a ticket: whether it was taken. */
data class SendTicketResponseModel(val success: Boolean?)

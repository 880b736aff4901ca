package actions

/** Told when the driver accepts a reserved trip from its card (id = the trip's id). */
interface TripActionListener {
    fun onAccept(id: Int)
}

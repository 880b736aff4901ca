package res

import co.garriren.city.R

/** Strings the gallery grid labels its cells with (app.gallery.MediaAdapter). */
object StringIds {
    @JvmField val GIF = R.string.picker_gif
    @JvmField val VIDEO = R.string.file_type_video
}

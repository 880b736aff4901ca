/*
 * Holds a tag's title and url, filled by Gson from the "title" and "url" JSON keys. Both fields
 * together drive equality, hashing and the text form.
 */
package app.home.feed

import com.google.gson.annotations.SerializedName

class TagModel {
    @SerializedName("title")
    var title: String? = null
        /**
         * Outside code can read title but not assign it; Gson still fills it by reflection.
         */
        private set

    @SerializedName("url")
    private var url: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TagModel) return false

        if (title != other.title) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (url?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TagModel(title=$title, url=$url)"
    }
}

/*
 * Wraps one non-null FavouriteModel in a read-only favourite property.
 */
package app.wrapper

import app.favourite.model.FavouriteModel

class FavouriteHolder(val favourite: FavouriteModel)

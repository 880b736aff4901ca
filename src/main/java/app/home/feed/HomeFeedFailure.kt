/*
 * ResponseBase subtype that adds no fields, so only its type sets it apart.
 */
package app.home.feed

import models.ResponseBase

class HomeFeedFailure : ResponseBase()

package app.home.feed

/*
* مدل کارت هوم فید
* */
data class CardModel(
   val id: String?,
   val widgetId: String?,
   val type: String?,
   val order: String?,
   val expireTime: String?,
   val title: String?,
   val titleIconUrl: String?,
   val titleSecondary: String?,
   val titleSecondaryIconUrl: String?,
   val url: String?,
   val seeMoreTitle: String?,
   val seeMoreUrl: String?,
   val backgroundColor: String?,
   val data: Any?
)

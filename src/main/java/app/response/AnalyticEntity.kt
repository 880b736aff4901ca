package app.response

/** Body of api/log's answer: only the status fields of ApiResponse. */
class AnalyticEntity : ApiResponse()

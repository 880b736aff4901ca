package api.model

/** Response of api/log: only the status fields (error, code, message). */
class AnalyticResponse : BaseResponse()

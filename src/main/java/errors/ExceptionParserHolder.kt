package errors

import androidx.lifecycle.ViewModel
import app.provider3.ExceptionParser

/**
 * The requirement form's view model (errors.ServiceFactory builds it): it only holds the parser
 * that turns failures into the module's error messages.
 */
class ExceptionParserHolder(val exceptionParser: ExceptionParser) : ViewModel()

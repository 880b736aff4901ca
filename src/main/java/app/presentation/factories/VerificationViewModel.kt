/*
 * Holds the state of a verification screen. It loads the current verification status, and it
 * submits a new verification made of a code and a list of documents. Each of the two operations
 * first posts Loading, then runs its use case on the provided dispatcher, then switches to
 * Dispatchers.Main to post Success or Failure to its own LiveData. The upload, auth header and
 * file URL helpers hand off to KakManager, and saveImage sends whatever the file property holds
 * when it is called.
 */
package app.presentation.factories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth2.GetCreditAccountConfigUseCase
import app.callback2.UploadListener
import app.config2.CoroutineDispatchersProvider
import app.config2.WalletBaseViewModel
import app.factory.usecase.RequestVerificationUseCase
import app.factory.usecase.SubmitVerificationUseCase
import app.factory3.MessageLocalizer
import app.factory3.launch as launchCoroutine
import app.factory3.toErrorResult
import app.network3.GetConfigUseCase
import app.network3.GetSettingsTableUseCase
import app.network3.UpdateSettingUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse
import co.garriren.city.wallet.presentation.model.VerificationView
import co.garriren.core.KakManager
import mapper2.toVerificationView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result2.Result

class VerificationViewModel(
    coroutineDispatchers: CoroutineDispatchersProvider,
    private val getVerificationStatusUseCase: RequestVerificationUseCase,
    private val newVerificationUseCase: SubmitVerificationUseCase,
    selectSettingUseCase: GetSettingsTableUseCase,
    saveSettingUseCase: UpdateSettingUseCase,
    getCreditAccountConfigUseCase: GetCreditAccountConfigUseCase,
    getAppConfigUseCase: GetConfigUseCase,
) : WalletBaseViewModel(
    getCreditAccountConfigUseCase,
    getAppConfigUseCase,
    selectSettingUseCase,
    saveSettingUseCase,
    coroutineDispatchers = coroutineDispatchers
) {
    /**
     * The constructor parameter is copied here so that the launch calls below can reach the
     * dispatcher provider.
     */
    private val coroutineDispatchers2: CoroutineDispatchersProvider = coroutineDispatchers
    /**
     * This is the writable backing for verificationStatus, so observers can only read the state.
     */
    private val verificationStatusMutable = MutableLiveData<Result<VerificationView>>()
    val verificationStatus: LiveData<Result<VerificationView>> = verificationStatusMutable
    private val newVerificationMutable = MutableLiveData<Result<String?>>()
    val newVerificationResult: LiveData<Result<String?>> = newVerificationMutable
    /**
     * The LiveData value is set directly before the coroutine starts, so this must be called on
     * the main thread.
     */
    fun loadVerificationStatus() {
        verificationStatusMutable.value = Result.Loading
        launchCoroutine(coroutineDispatchers2.dispatchers) {
            try {
                // If the response is not a BaseWalletResponse, the cast throws, and the catch
                // below turns that into an error result.
                val result = getVerificationStatusUseCase.execute(RequestVerificationUseCase.EmptyParams()) as BaseWalletResponse
                withContext(Dispatchers.Main) {
                    // Success needs both error false and a code of exactly "200", so a code such
                    // as "201" is reported as a Failure.
                    if (!result.error && result.code == "200") {
                        // If data or verification is null, the !! throws inside the try and also
                        // ends up as an error result.
                        verificationStatusMutable.value =
                            Result.Success(result.data?.verification!!.toVerificationView())
                    } else {
                        // The localized text for the code is placed directly in front of the
                        // server message, with no separator between them.
                        verificationStatusMutable.value = Result.Failure(
                            result.code,
                            "${MessageLocalizer.findMessageByCode2(result.code)}${result.message}"
                        )
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { verificationStatusMutable.value = e.toErrorResult() }
            }
        }

    }


    var verificationCode: String = ""
    var file: File? = null

    /**
     * Like loadVerificationStatus, this sets Loading synchronously, so it must be called on the
     * main thread.
     */
    fun submitVerification(code: String, docs: List<String>) {
        newVerificationMutable.value = Result.Loading
        launchCoroutine(coroutineDispatchers2.dispatchers) {
            try {
                val result =
                    newVerificationUseCase.execute(SubmitVerificationUseCase.SubmitParams.create(code, docs)) as BaseWalletResponse
                withContext(Dispatchers.Main) {
                    // The Success value is the server's message, which may be null.
                    if (!result.error && result.code == "200") newVerificationMutable.value =
                        Result.Success(result.message)
                    else newVerificationMutable.value = Result.Failure(
                        message = "${MessageLocalizer.findMessageByCode2(result.code)}${result.message}"
                    )
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    newVerificationMutable.value = e.toErrorResult()
                }
            }
        }
    }

    /**
     * This uploads the current value of file, so set file before calling it.
     */
    fun saveImage(param: UploadListener) {
        KakManager.uploadMedia(param, file)
    }

    fun getAuthHeader2(): String {
        return KakManager.getAuthHeader()
    }
    fun encodeDocument(doc: String): String? {
return KakManager.buildFileUrl(doc)
    }

}

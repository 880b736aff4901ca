/*
 * Drives the account-edit screen. It publishes edit results as LiveData states that move from
 * Loading to Success or Failure. It also computes a vertical translation for a view from that
 * view's on-screen position relative to a configured screen offset.
 */
package app.wallet.accountinfo

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth2.GetCreditAccountConfigUseCase
import app.config2.CoroutineDispatchersProvider
import app.config2.WalletBaseViewModel
import app.di3.CreditAccountInfoUseCase
import app.factory3.launch as launchWith
import app.factory3.toErrorResult
import app.network3.GetConfigUseCase
import app.network3.GetSettingsTableUseCase
import app.network3.UpdateSettingUseCase
import co.garriren.city.wallet.presentation.model.CreditAccountView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mapper2.toCreditAccountViewExt
import result2.Result

class ReceiveBalanceViewModel(
    private val dispatchersProvider: CoroutineDispatchersProvider,
    private val editAccountUseCase: CreditAccountInfoUseCase,
    selectSettingUseCase: GetSettingsTableUseCase,
    saveSettingUseCase: UpdateSettingUseCase,
    getCreditAccountConfigUseCase: GetCreditAccountConfigUseCase,
    getAppConfigUseCase: GetConfigUseCase
) : WalletBaseViewModel(
    getCreditAccountConfigUseCase,
    getAppConfigUseCase,
    selectSettingUseCase,
    saveSettingUseCase,
    coroutineDispatchers = dispatchersProvider
) {

    /**
     * Each state is set on the main thread, as LiveData's value setter requires.
     */
    private val mutableCreditAccount = MutableLiveData<Result<CreditAccountView?>>()
    fun getCreditAccount2(): LiveData<Result<CreditAccountView?>> = mutableCreditAccount

    private val maxOffset = 25f
    /**
     * Starts at the 25f maximum and keeps the last computed value, so calls outside the threshold
     * return the previous translation.
     */
    private var translationY = maxOffset
    private var screenOffset = 0

    // Scales the offset linearly while the view is within the threshold below the screen offset
    fun calculateTranslation(view: View, percentage: Float) : Float {
        // A percentage outside 0..1 skips the update and returns the stored value.
        if(percentage in 0.0..1.0){
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val y = location[1]
            if (y <= screenOffset + SEARCH_THRESHOLD){
                // The factor is 25/100 = 0.25 per pixel. For example, with screenOffset 200 and y
                // 240, the result is 0.25 × 40 = 10. A y above screenOffset gives a negative
                // value.
                translationY = (maxOffset/SEARCH_THRESHOLD)*(location[1] - screenOffset)
            }
        }
        return translationY
    }

    fun editAccount(account: CreditAccountView) {
        // Loading is published before the coroutine starts, so this method must be called from the
        // main thread.
        mutableCreditAccount.value = Result.Loading
        launchWith(dispatchersProvider.dispatchers) {
            try {
                val baseResponse = editAccountUseCase.execute(
                    CreditAccountInfoUseCase.Params.create(account.title, account.accountNumber)
                )
                withContext(Dispatchers.Main) {
                    // Success requires both error being false and a code of exactly "200". Missing
                    // data or account still yields Success holding null.
                    if (!baseResponse.error && baseResponse.code == "200") {
                        mutableCreditAccount.value = Result.Success(baseResponse.data?.account?.toCreditAccountViewExt(this@ReceiveBalanceViewModel))
                    } else {
                        mutableCreditAccount.value = Result.Failure(baseResponse.code, baseResponse.message)
                    }
                }
            } catch (ex: Exception) {
                withContext(Dispatchers.Main) {
                    // Any exception from the use case or the mapping is turned into an error
                    // result and published on the main thread.
                    mutableCreditAccount.value = ex.toErrorResult()
                }
            }
        }
    }

    /**
     * Sets the baseline that calculateTranslation measures against; it should be set before
     * translations are computed.
     */
    fun setScreenOffset(offset: Int) {
        screenOffset = offset
    }

    companion object {
        private const val SEARCH_THRESHOLD = 100
    }
}

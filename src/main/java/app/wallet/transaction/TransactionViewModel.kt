/*
 * Loads an account's transaction list, one transaction's details and the account's filter options,
 * and publishes each as a Result through its own LiveData. Each load method sets Loading, runs its
 * use case in a coroutine started by launchOn, and then posts Success or Failure on
 * Dispatchers.Main. A response counts as successful only when its error flag is false and its code
 * is "200"; thrown exceptions become error results. loadTransactionFilters overwrites
 * selectedFilters, and buildRequestBody reads it to make the form body that
 * loadAccountTransactions sends. calculateScale depends on scrollOffset, which callers set from
 * outside.
 */
package app.wallet.transaction

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth2.GetCreditAccountConfigUseCase
import app.config2.CoroutineDispatchersProvider
import app.config2.WalletBaseViewModel
import app.factory3.MessageLocalizer
import app.factory3.launch as launchOn
import app.factory3.toErrorResult
import mapper2.toFilterViewListExt
import mapper2.toTransactionViewExt
import app.network3.GetConfigUseCase
import app.network3.GetSettingsTableUseCase
import app.network3.UpdateSettingUseCase
import result2.Result
import app.services.AccountDetailsUseCase
import app.services.TransactionDetailUseCase
import app.services.TransferUseCase
import co.garriren.city.wallet.domain.model.BaseWalletResponse
import co.garriren.city.wallet.presentation.model.FilterView
import co.garriren.city.wallet.presentation.model.TransactionView
import co.garriren.city.wallet.presentation.model.requestbodymodel.ReqBodyTransaction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.RequestBody

class TransactionViewModel(
    coroutineDispatchers: CoroutineDispatchersProvider,
    private val getAccountTransactionUseCase: TransactionDetailUseCase,
    private val getTransactionDetailUseCase: TransferUseCase,
    private val getTransactionFilterUseCase: AccountDetailsUseCase, private val selectSettingUseCase: GetSettingsTableUseCase, saveSettingUseCase: UpdateSettingUseCase, getCreditAccountConfigUseCase: GetCreditAccountConfigUseCase, getAppConfigUseCase: GetConfigUseCase
):  WalletBaseViewModel(getCreditAccountConfigUseCase, getAppConfigUseCase, selectSettingUseCase, saveSettingUseCase, coroutineDispatchers = coroutineDispatchers) {


    // Shrinks the scale linearly while the view is within 100px below the scroll offset.
    fun calculateScale(view: View, scale: Float): Float {
        // A scale argument outside 0..1 only skips the update, so the previous currentScale is
        // returned unchanged.
        if (scale >= 0 && scale <= 1) {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            if (location[1] <= scrollOffset + 100) {
                // With baseScale 25 and scrollOffset 0, a view at y = 40 gives 25 / 100 * 40 = 10,
                // and a view at y = 100 gives the full 25.
                currentScale = (baseScale / 100 * (location[1] - scrollOffset))
            }
        }

        return currentScale
    }

    /**
     * The constructor parameter is not a property, so it is kept here for the launchOn calls in
     * the load methods.
     */
    private val coroutineDispatchers7 = coroutineDispatchers
    private val baseScale = 25f
    var filters: List<FilterView>? = null
    /**
     * Starts at baseScale, so calculateScale returns 25 until a view first comes within range.
     */
    private var currentScale = 25f
    /**
     * Replaced by the list from each successful loadTransactionFilters, and read by
     * buildRequestBody.
     */
    var selectedFilters: List<FilterView>? = null
    var scrollOffset = 0


    // STATE

    private val accountTransactionsData : MutableLiveData<Result<List<TransactionView>>> = MutableLiveData()
    val accountTransactions :LiveData<Result<List<TransactionView>>> get() = accountTransactionsData

    private val transactionDetailData : MutableLiveData<Result<TransactionView>> = MutableLiveData()
    val transactionDetail :LiveData<Result<TransactionView>> get() = transactionDetailData

    private val filterResultsData : MutableLiveData<Result<List<FilterView>>> = MutableLiveData()
    val filterResults :LiveData<Result<List<FilterView>>>  get() = filterResultsData


    // FUNCTIONS


    fun loadAccountTransactions(requestBody : ReqBodyTransaction, formBody: RequestBody) {
        // LiveData.value may only be set on the main thread, so this method must be called from
        // the main thread.
        accountTransactionsData.value = Result.Loading
        launchOn(coroutineDispatchers7.dispatchers) {
            try {
                val res = getAccountTransactionUseCase.execute(
                    TransactionDetailUseCase.TransactionDetailParams.create(
                        formBody
                    )
                ) as BaseWalletResponse

                // The use case runs on the launchOn dispatcher, so the switch to Main is needed
                // before setting LiveData values.
                withContext(Dispatchers.Main) {
                    if(!res.error && res.code == "200"){
                        // If data or transactions is null, `!!` throws, and the catch block below
                        // turns that into an error result.
                        val list = res.data!!.transactions!!.map { transaction ->
                            transaction.toTransactionViewExt(selectSettingUseCase, this@TransactionViewModel)
                        }

                        // The requestBody is passed along with the list, so observers receive both
                        // together.
                        accountTransactionsData.value = (Result.Success(list, requestBody))
                    }
                    else {
                        // The failure message is the localized text for the code followed directly
                        // by the server's message.
                        accountTransactionsData.value =  (Result.Failure(
                            message = (MessageLocalizer.findMessageByCode2(res.code) + res.message)))
                    }
                }


            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    accountTransactionsData.value =  (e.toErrorResult())
                }
            }
        }
    }

    fun buildRequestBody(requestBody: ReqBodyTransaction) : RequestBody {
        val mapParam = hashMapOf<String, String>()
        val form = FormBody.Builder()
        // Filters whose first selected item is "all" or "time_all" are left out of the request.
        selectedFilters?.forEach { it ->
            if (it.items?.isEmpty() == false  && (it.items?.get(0)!!.trim() != "all") && (it.items?.get(0)!!.trim() != "time_all")) {
                // If two filters share a key, the later one overwrites the earlier one, because
                // the map keeps one value per key.
                mapParam[it.key!!] = it.items!![0]
            }
        }

        // The paging fields are added after the filter parameters, so a filter keyed
        // "account_number" would be sent together with the account field.
        val body = form.apply {
            for (key in mapParam.keys) {
                add(key, mapParam[key].toString())
            }

            add("account_number", requestBody.accountNumber)
            // The from value of the request is sent as start_index.
            add("start_index", requestBody.from.toString())
            add("count", requestBody.count.toString())

        }.build()

        return body
    }

    fun loadTransactionDetails(transactionAccountNo: String?, refNo : String?) {
        transactionDetailData.value = Result.Loading
        launchOn(coroutineDispatchers7.dispatchers) {
            try {
                val res = getTransactionDetailUseCase.execute(
                    TransferUseCase.TransferParams.create(
                        transactionAccountNo.orEmpty(),
                        refNo.orEmpty()
                    )
                ) as BaseWalletResponse

                withContext(Dispatchers.Main) {
                    if(!res.error && res.code == "200"){
                        val list = res.data!!.transaction!!.toTransactionViewExt(selectSettingUseCase, this@TransactionViewModel)

                        transactionDetailData.value = (Result.Success(list))
                    }
                    else {
                        transactionDetailData.value =  (Result.Failure(message = (MessageLocalizer.findMessageByCode2(res.code) + res.message)))
                    }
                }


            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    transactionDetailData.value =  (e.toErrorResult())
                }
            }
        }
    }

    fun loadTransactionFilters(accountNumber: String) {
        filterResultsData.value = Result.Loading
        launchOn(coroutineDispatchers7.dispatchers) {
            try {
                val res = getTransactionFilterUseCase.execute(AccountDetailsUseCase.AccountDetailsParams.create(accountNumber)) as BaseWalletResponse
                withContext(Dispatchers.Main) {
                    if(!res.error && res.code == "200"){
                        // The current selection is passed to the mapper, and then both filters and
                        // selectedFilters are replaced with its output.
                        val list = res.data!!.filters!!.toFilterViewListExt(selectedFilters)
                        filters = list
                        selectedFilters = list

                        filterResultsData.value = (Result.Success(list))
                    }
                    else {
                        // Unlike the other two loaders, this failure keeps the raw code and server
                        // message without adding localized text.
                        filterResultsData.value = Result.Failure(code = res.code, message = res.message)
                    }
                }


            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    filterResultsData.value =  (e.toErrorResult())
                }
            }
        }
    }

}

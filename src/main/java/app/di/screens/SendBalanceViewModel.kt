/*
 * Backs the send-balance screen by running contact, pre-bill and transaction use cases and
 * publishing each outcome through its own LiveData. Each public method follows the same path: it
 * sets Loading on the caller's thread (getContactsFromLocal skips this), runs the use case in a
 * coroutine on the dispatcher from the base class, switches to Main, maps domain models to view
 * models, and publishes Success or Failure. Any exception thrown in the try block becomes the
 * result of e.toErrorResult() on the same stream. The private MutableLiveData fields are written
 * only here, and observers see them through read-only LiveData getters.
 */
package app.di.screens

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth2.GetCreditAccountConfigUseCase
import app.config2.CoroutineDispatchersProvider
import app.config2.WalletBaseViewModel
import co.garriren.city.wallet.domain.model.Contact
import co.garriren.city.wallet.presentation.model.ContactView
import co.garriren.city.wallet.presentation.model.TransactionView
import co.garriren.city.wallet.presentation.model.requestbodymodel.ReqBodyContact
import co.garriren.city.wallet.presentation.model.requestbodymodel.ReqBodyTransaction
import app.config.GetApiConfigUseCase
import wallet.contact.domain.GetContactsUseCase
import wallet.contact.domain.SearchContactsUseCase
import wallet.contact.domain.SyncContactsUseCase
import datasource.MakePreBillUseCase
import datasource.NewTransactionUseCase
import app.factory3.launch as launchInViewModel
import app.factory3.toErrorResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mapper2.toContactView
import mapper2.toTransactionViewExt
import app.network3.GetConfigUseCase
import app.network3.GetSettingsTableUseCase
import app.network3.UpdateSettingUseCase
import result2.Result
import app.ui.style.UiUtils

/**
 * Only the use cases this class calls itself are kept as properties; selectSettingUseCase is also
 * forwarded to the base and later passed to toTransactionViewExt together with this view model.
 */
class SendBalanceViewModel(
    coroutineDispatchers: CoroutineDispatchersProvider,
    private val newTransactionUseCase: NewTransactionUseCase,
    private val makePreBillUseCase: MakePreBillUseCase,
    private val selectSettingUseCase: GetSettingsTableUseCase,
    saveSettingUseCase: UpdateSettingUseCase,
    getCreditAccountConfigUseCase: GetCreditAccountConfigUseCase,
    getAppConfigUseCase: GetConfigUseCase,
    private val getContactsUseCase: GetContactsUseCase,
    private val searchContactsUseCase: SearchContactsUseCase,
    private val getContactsFromLocalUseCase: SyncContactsUseCase,
    selectApiConfigUseCase: GetApiConfigUseCase,
// the fifth and sixth base parameters keep their default values
) : WalletBaseViewModel(getCreditAccountConfigUseCase, getAppConfigUseCase, selectSettingUseCase, saveSettingUseCase, apiConfigStorage = selectApiConfigUseCase, coroutineDispatchers = coroutineDispatchers) {

    /**
     * Its Success data can be null because makePreBill builds it through safe calls on the
     * response.
     */
    private val _preBillResult = MutableLiveData<Result<TransactionView?>>()
    val preBillResultLive: LiveData<Result<TransactionView?>>
        get() = _preBillResult

    private val _newTransactionResult = MutableLiveData<Result<TransactionView>>()
    val newTransactionResultLive: LiveData<Result<TransactionView>>
        get() = _newTransactionResult

    /**
     * Gets Loading, then either Success or the exception result, because searchContacts never
     * emits a response-based Failure.
     */
    private val _searchResults = MutableLiveData<Result<List<ContactView>?>>()
    val searchResultsLive: LiveData<Result<List<ContactView>?>>
        get() = _searchResults

    private val _localContacts = MutableLiveData<Result<List<ContactView>?>>()
    val localContactsLive: LiveData<Result<List<ContactView>?>>
        get() = _localContacts

    private val _contacts = MutableLiveData<Result<List<ContactView>?>>()
    val contactsLive: LiveData<Result<List<ContactView>?>>
        get() = _contacts

    /**
     * The server list becomes Success data, and the recent-transaction contacts travel in
     * requestForNext, so one emission delivers both lists.
     */
    fun getContacts(contacts: List<Contact>) {
        _contacts.value = Result.Loading
        launchInViewModel(coroutineDispatchers.dispatchers) {
            try {
                val result = getContactsUseCase.execute(GetContactsUseCase.GetContactsParams.create(contacts))
                withContext(Dispatchers.Main) {
                    // Both checks must pass, so a response with error false but code "201" still
                    // ends in Failure with the server's code and message.
                    if (result.error.not() && result.code == "200") {
                        // Null data or null lastTransactionsContacts gives a ReqBodyContact
                        // holding null rather than an empty list.
                        val contact = ReqBodyContact(
                            result.data?.lastTransactionsContacts?.map { contact -> contact.toContactView() },
                        )
                        _contacts.value = Result.Success(
                            data = result.data?.phoneContacts?.map { contact -> contact.toContactView() },
                            requestForNext = contact
                        )
                    } else {
                        _contacts.value = Result.Failure(result.code, result.message)
                    }
                }

            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    _contacts.value = e.toErrorResult()
                }
            }
        }
    }

    /**
     * Unlike the other loaders, success is judged only by non-null data, with no error flag or
     * code check, and no Loading state is emitted first.
     */
    fun getContactsFromLocal() {
        launchInViewModel(coroutineDispatchers.dispatchers) {
            try {
                val result = getContactsFromLocalUseCase.execute(SyncContactsUseCase.NoParams())
                withContext(Dispatchers.Main) {
                    if (result.data != null) {
                        val contact = ReqBodyContact(
                            result.data?.lastTransactionsContacts?.map { contact -> contact.toContactView() },
                        )
                        // postValue schedules the update on the main thread instead of setting it
                        // at once, even though this block already runs on Main.
                        _localContacts.postValue(
                            Result.Success(
                                data = result.data?.phoneContacts?.map { contact -> contact.toContactView() },
                                requestForNext = contact
                            )
                        )
                    } else {
                        // This is the same Failure the catch block posts, so observers cannot tell
                        // a missing payload from a thrown exception.
                        _localContacts.postValue(Result.Failure("", ""))
                    }
                }

            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    _localContacts.postValue(Result.Failure("", ""))
                }
            }
        }
    }

    /**
     * The note argument goes into the request and is echoed back as the password field of
     * requestForNext.
     */
    fun newTransaction(destination: String?, amount: String?, currency: String?, fee: String?, note: String?) {
        _newTransactionResult.value = Result.Loading
        launchInViewModel(coroutineDispatchers.dispatchers) {

            try {
                val result = newTransactionUseCase.execute(NewTransactionUseCase.Params.create(destination, amount, currency, fee, note))
                withContext(Dispatchers.Main) {
                    if (result.error.not() && result.code == "200")
                        // If data or receipt is null, the !! operators throw inside the try, so
                        // the catch block publishes e.toErrorResult() instead of a Success.
                        _newTransactionResult.value = Result.Success(result.data!!.receipt!!.toTransactionViewExt(selectSettingUseCase, this@SendBalanceViewModel),
                            requestForNext = ReqBodyTransaction(password = note))
                    else {
                        _newTransactionResult.value = Result.Failure(result.code, result.message)
                    }
                }

            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    _newTransactionResult.value = e.toErrorResult()
                }
            }
        }
    }

    /**
     * This is a preview request: the fourth parameter is sent as an empty string, whereas
     * newTransaction fills that slot with the note.
     */
    fun makePreBill(destination: String?, amount: String?, currency: String?, fee: String?) {
        _preBillResult.value = Result.Loading
        launchInViewModel(coroutineDispatchers.dispatchers) {
            try {
                // Amount and fee pass through UiUtils.toPersianDigits before the request; null
                // inputs go to that helper unchanged.
                val result = makePreBillUseCase.execute(MakePreBillUseCase.Params.create(destination, UiUtils.toPersianDigits(amount), currency, "", UiUtils.toPersianDigits(fee)))
                withContext(Dispatchers.Main) {
                    if (result.error.not() && result.code == "200")
                        // Safe calls turn a missing receipt into Success(null) rather than an
                        // error, and requestForNext carries an empty password.
                        _preBillResult.value = Result.Success(result.data?.receipt?.toTransactionViewExt(selectSettingUseCase, this@SendBalanceViewModel),
                            requestForNext = ReqBodyTransaction(password = ""))
                    else _preBillResult.value = Result.Failure(result.code, result.message)
                }

            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    _preBillResult.value = e.toErrorResult()
                }
            }
        }
    }

    /**
     * Each call replaces the previous result, and nothing cancels an earlier search, so a slower
     * earlier response can overwrite a newer one.
     */
    fun searchContacts(search: String) {
        _searchResults.value = Result.Loading
        launchInViewModel(coroutineDispatchers.dispatchers) {
            try {
                val result = searchContactsUseCase.execute(SearchContactsUseCase.SearchContactsParams.create(search))
                withContext(Dispatchers.Main) {
                    // A null list from the use case becomes Success with null data, and an empty
                    // list maps to an empty list.
                    _searchResults.value = Result.Success(result?.map { contact -> contact.toContactView() })
                }

            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    _searchResults.value = e.toErrorResult()
                }
            }
        }
    }
}

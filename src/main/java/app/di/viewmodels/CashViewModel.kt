/*
 * Runs the wallet's cash and bank-account (IBAN) operations for a screen and computes a
 * scroll-driven view offset. Each public action gets its own private MutableLiveData, exposed
 * read-only. An action sets Loading on the caller's thread, then starts a coroutine through
 * launchOn and calls one use case. It casts the reply to BaseWalletResponse and switches to the
 * main thread to post Failure, Success or a mapped exception. The offset math relies on setBaseY
 * being called before updateViewOffset; until then the reference position is 0.
 */
package app.di.viewmodels

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config2.CoroutineDispatchersProvider
import app.config2.WalletBaseViewModel
import app.repository.injection.CancelCashUseCase
import app.repository.injection.CancelCashUseCase.CancelCashParams
import app.repository.injection.ConfirmCashUseCase
import app.repository.injection.ConfirmCashUseCase.ConfirmCashParams
import app.repository.injection.GetCashBalanceUseCase
import app.repository.injection.GetCashBalanceUseCase.NoParams
import app.repository.injection.SubmitCashUseCase
import app.repository.injection.SubmitCashUseCase.SubmitCashParams
import app.repository.injection.TransferCashUseCase
import app.repository.injection.TransferCashUseCase.TransferCashParams
import app.repository.injection.UpdateCashUseCase
import app.repository.injection.UpdateCashUseCase.UpdateCashParams
import co.garriren.city.wallet.domain.model.BaseWalletResponse
import co.garriren.city.wallet.presentation.model.InternationalBankAccountNumberView
import co.garriren.city.wallet.presentation.model.TransactionView
import co.garriren.city.wallet.presentation.model.requestbodymodel.ReqBodyIBan
import co.garriren.city.wallet.presentation.model.requestbodymodel.ReqBodyTransaction
import app.auth2.GetCreditAccountConfigUseCase
import app.provider2.CurrencyTableUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mapper2.toIbanView
import mapper2.toTransactionViewExt
import app.network3.GetConfigUseCase
import app.network3.GetSettingsTableUseCase
import app.network3.UpdateSettingUseCase
import result2.Result
import text.toPersianDigits
import app.factory3.launch as launchOn
import app.factory3.toErrorResult

/**
 * The configuration, settings and currency use cases are only forwarded to WalletBaseViewModel.
 * selectSettingUseCase is also kept as a property because successful cash replies are mapped with
 * it into TransactionView.
 */
class CashViewModel(
    coroutineDispatchers: CoroutineDispatchersProvider,
    private val checkoutPreBillUseCase: SubmitCashUseCase,
    private val newCashOutUseCase: UpdateCashUseCase,
    private val addInternationalBankAccountNumberUseCase: TransferCashUseCase,
    private val deleteInternationalBankAccountNumberUseCase: CancelCashUseCase,
    private val editInternationalBankAccountNumberUseCase: ConfirmCashUseCase,
    private val getInternationalBankAccountNumberUseCase: GetCashBalanceUseCase,
    private val selectSettingUseCase: GetSettingsTableUseCase,
    saveSettingUseCase: UpdateSettingUseCase,
    getCreditAccountConfigUseCase: GetCreditAccountConfigUseCase,
    getAppConfigUseCase: GetConfigUseCase,
    getCurrencyUseCase: CurrencyTableUseCase
) : WalletBaseViewModel(
    getCreditAccountConfigUseCase,
    getAppConfigUseCase,
    selectSettingUseCase,
    saveSettingUseCase,
    getCurrencyUseCase,
    coroutineDispatchers = coroutineDispatchers
) {
    /**
     * Each operation has its own result stream, so an observer of one action never sees the
     * Loading or Failure states of another.
     */
    private val checkoutResult = MutableLiveData<Result<TransactionView?>>()
    val checkoutResultLiveData: LiveData<Result<TransactionView?>> = checkoutResult
    private val newCashResult = MutableLiveData<Result<TransactionView?>>()
    val newCashResultLiveData: LiveData<Result<TransactionView?>> = newCashResult

    private val addAccountNumberResult = MutableLiveData<Result<Boolean>>()
    val addAccountNumberResultLiveData: LiveData<Result<Boolean>> = addAccountNumberResult
    private val deleteAccountNumberResult = MutableLiveData<Result<Boolean>>()
    val deleteAccountNumberResultLiveData: LiveData<Result<Boolean>> = deleteAccountNumberResult
    private val editAccountNumberResult = MutableLiveData<Result<Boolean>>()
    val editAccountNumberResultLiveData: LiveData<Result<Boolean>> = editAccountNumberResult
    /**
     * The list inside Success is null when the response carries no data or no account list, and
     * empty when the server returns an empty list.
     */
    private val accountNumbersResult =
        MutableLiveData<Result<List<InternationalBankAccountNumberView>?>>()
    val accountNumbersResultLiveData: LiveData<Result<List<InternationalBankAccountNumberView>?>> =
        accountNumbersResult

    /**
     * Screen y-coordinate that updateViewOffset measures from.
     */
    private var baseY = 0
    /**
     * Holds the last computed offset. It starts at maxTranslation and keeps its old value whenever
     * a call doesn't recompute it.
     */
    private var translationY = 25f
    private val maxTranslation = 25f

    /**
     * Submits a cash request. On success the result carries the mapped transaction plus a
     * ReqBodyTransaction holding the tan exactly as passed in, without the digit conversion used
     * for the request.
     */
    fun checkoutPreBill(
        type: String,
        amount: String,
        description: String,
        tan: String,
    ) {
        // Assigning value directly requires the main thread, so these actions must be called from
        // it; observers see Loading before any network work starts.
        checkoutResult.value = Result.Loading
        launchOn(coroutineDispatchers.dispatchers) {
            try {
                // If the use case returns anything other than a BaseWalletResponse, the cast
                // throws and the catch below turns it into an error result.
                val res =
                    checkoutPreBillUseCase.execute(
                        SubmitCashParams.create(
                            type,
                            amount.toPersianDigits(),
                            description.toPersianDigits(),
                            tan.toPersianDigits()
                        )
                    ) as BaseWalletResponse
                // Results are posted from the main thread because LiveData.value may only be set
                // there.
                withContext(Dispatchers.Main) {
                    // Both checks apply: a reply with error false but code "201" still becomes a
                    // Failure, as does code "200" with error true.
                    if (res.error || res.code != "200") {
                        checkoutResult.value = Result.Failure(res.code, res.message)
                    } else {
                        // If data or its transaction is null, this posts Success(null) rather than
                        // a Failure.
                        checkoutResult.value = Result.Success(
                            res.data?.transaction?.toTransactionViewExt(selectSettingUseCase, this@CashViewModel),
                            ReqBodyTransaction(
                                password = tan
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // Covers use-case exceptions and the failed cast; toErrorResult decides which
                // Result the exception becomes.
                withContext(Dispatchers.Main) {
                    checkoutResult.value = e.toErrorResult()
                }
            }
        }
    }

    /**
     * Same flow as checkoutPreBill, but for an account-number request. Success carries only the
     * mapped transaction, with no request body attached.
     */
    fun newCash(
        type: String,
        amount: String,
        accountNumber: String,
        tan: String
    ) {
        newCashResult.value = Result.Loading
        launchOn(coroutineDispatchers.dispatchers) {
            try {
                val res =
                    newCashOutUseCase.execute(
                        UpdateCashParams.create(
                            type,
                            amount.toPersianDigits(),
                            accountNumber.toPersianDigits(),
                            tan.toPersianDigits()
                        )
                    ) as BaseWalletResponse
                withContext(Dispatchers.Main) {
                    if (res.error || res.code != "200") {
                        newCashResult.value = Result.Failure(res.code, res.message)
                    } else {
                        newCashResult.value =
                            Result.Success(
                                res.data?.transaction?.toTransactionViewExt(selectSettingUseCase, this@CashViewModel)
                            )
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    newCashResult.value = e.toErrorResult()
                }
            }
        }
    }

    /**
     * Unlike the cash calls, the account number and description are sent unconverted.
     */
    fun addInternationalBankAccountNumber(accountNumber: String, description: String) {
        addAccountNumberResult.value = Result.Loading
        launchOn(coroutineDispatchers.dispatchers) {
            try {
                val res =
                    addInternationalBankAccountNumberUseCase.execute(
                        TransferCashParams.create(
                            accountNumber,
                            description
                        )
                    ) as BaseWalletResponse
                withContext(Dispatchers.Main) {
                    if (res.error || res.code != "200") {
                        addAccountNumberResult.value = Result.Failure(res.code, res.message)
                    } else {
                        // Success carries only true; observers must refresh the list themselves to
                        // see the new entry.
                        addAccountNumberResult.value = Result.Success(true)
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    addAccountNumberResult.value = e.toErrorResult()
                }
            }
        }
    }

    /**
     * Sends only the account number. The outcome is reported as Success(true) or Failure on its
     * own stream.
     */
    fun deleteInternationalBankAccountNumber(accountNumber: String) {
        deleteAccountNumberResult.value = Result.Loading
        launchOn(coroutineDispatchers.dispatchers) {
            try {
                val res =
                    deleteInternationalBankAccountNumberUseCase
                        .execute(CancelCashParams.create(accountNumber)) as BaseWalletResponse
                withContext(Dispatchers.Main) {
                    if (res.error || res.code != "200") {
                        deleteAccountNumberResult.value = Result.Failure(res.code, res.message)
                    } else {
                        deleteAccountNumberResult.value =
                            Result.Success(true)
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    deleteAccountNumberResult.value = e.toErrorResult()
                }
            }
        }
    }

    /**
     * Only accountNumber, tan and the converted description go to the use case. id and account are
     * never sent and come back only inside ReqBodyIBan on success, so the observer can tell which
     * entry was edited.
     */
    fun editInternationalBankAccountNumber(
        id: Int,
        accountNumber: String,
        tan: String,
        description: String,
        account: InternationalBankAccountNumberView
    ) {
        editAccountNumberResult.value = Result.Loading
        launchOn(coroutineDispatchers.dispatchers) {
            try {
                val res =
                    editInternationalBankAccountNumberUseCase.execute(
                        ConfirmCashParams.create(
                            accountNumber,
                            tan,
                            description.toPersianDigits()
                        )
                    ) as BaseWalletResponse
                withContext(Dispatchers.Main) {
                    if (res.error || res.code != "200") {
                        editAccountNumberResult.value = Result.Failure(res.code, res.message)
                    } else {
                        editAccountNumberResult.value =
                            Result.Success(
                                true,
                                ReqBodyIBan(id, account)
                            )
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    editAccountNumberResult.value = e.toErrorResult()
                }
            }
        }
    }

    /**
     * Loads the saved accounts and converts each entry with toIbanView, keeping the server's
     * order.
     */
    fun getInternationalBankAccountNumbers() {
        accountNumbersResult.value = Result.Loading
        launchOn(coroutineDispatchers.dispatchers) {
            try {
                val res = getInternationalBankAccountNumberUseCase.execute(NoParams()) as BaseWalletResponse
                withContext(Dispatchers.Main) {
                    if (res.error || res.code != "200") {
                        accountNumbersResult.value = Result.Failure(res.code, res.message)
                    } else {
                        accountNumbersResult.value =
                            Result.Success(
                                res.data?.listInternationalBankAccountNumber
                                    ?.map {
                                        it.toIbanView()
                                    }
                            )
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    accountNumbersResult.value = e.toErrorResult()
                }
            }
        }
    }

    /**
     * Must be called before updateViewOffset, or distances are measured from y = 0.
     */
    fun setBaseY(y: Int) {
        baseY = y
    }

    // While the view is within 100px below baseY, the offset scales with its distance from baseY.
    fun updateViewOffset(view: View, value: Float): Float {
        // A value outside 0..1 skips the update and returns the previous offset unchanged.
        if (value in 0.0..1.0) {
            val array = intArrayOf(0, 0)
            view.getLocationOnScreen(array)
            // Only the upper bound is checked. A view above baseY gives a negative offset: with
            // baseY 200 and the view at y 150, it is 0.25 × -50 = -12.5.
            if (array[1] <= baseY + 100) {
                // Scale is maxTranslation / 100 = 0.25 per pixel. With baseY 200 and the view at y
                // 260, the offset is 0.25 × 60 = 15, and at y 300 it reaches 25. Below y 300
                // nothing is recomputed, so the last offset is kept.
                translationY = (maxTranslation / 100) * (array[1] - baseY)
            }
        }
        // Returns the stored field rather than a local value, so a call that skips the update
        // repeats the last result.
        return translationY
    }

}

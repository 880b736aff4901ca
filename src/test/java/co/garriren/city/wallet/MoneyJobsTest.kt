/*
 * Runs the wallet's money use cases end to end over Retrofit against the in-process backend, with
 * no Robolectric runner. api() registers a fresh session token for a user name and builds a
 * WalletApi whose client adds the auth header and passes each response through the app's
 * WalletNetworkModule interceptor. funded() then credits the user's first account by redeeming a
 * gift code. Balances are read back as two-decimal strings from that first account. Each test uses
 * its own user names, keeping its balances apart from the others'.
 */
package co.garriren.city.wallet

import android.content.ContextWrapper
import app.injection.WalletNetworkModule
import app.repository.injection.GetCashBalanceUseCase
import app.repository.injection.SubmitCashUseCase
import app.repository.injection.TransferCashUseCase
import app.repository.injection.UpdateCashUseCase
import app.services.AccountDetailsUseCase
import app.services.TransactionDetailUseCase
import app.wallet.api.WalletApi
import app.wallet.balance.TransferBalanceUseCase
import app.wallet.domain.CreateChargeUseCase
import app.wallet.repository.CashRepositoryImpl
import app.wallet.repository.CreateChargeRepositoryImpl
import app.wallet.repository.IncreaseBalanceRepositoryImpl
import app.wallet.repository.ScannerRepositoryImpl
import app.wallet.repository.SendBalanceRepositoryImpl
import app.wallet.repository.TransactionRepositoryImpl
import backend.Backend
import backend.MoneyRoutes
import co.garriren.city.wallet.domain.model.BaseWalletResponse
import datasource.MakePreBillUseCase
import datasource.NewTransactionUseCase
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import repository.CloudCreateChargeDataSource
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import scanner.ScannerQRUseCase

/**
 * The wallet's money jobs through the app's own use cases, repositories and remote sources, over
 * its WalletApi against the backend stand-in (two signed-in users).
 */
class MoneyJobsTest {

    /**
     * Its sessions map and url() are what api() builds on.
     */
    private val backend = Backend.start()

    /** The WalletApi a signed-in user's app talks through (auth header as the wallet's client sends it; refusals read as its interceptor reads them). */
    private fun api(user: String): WalletApi {
        // nanoTime keeps tokens distinct when the same user gets a second API.
        val token = "token-$user-${System.nanoTime()}"
        // Registering the token before any call makes the backend read every request that carries
        // it as this user.
        backend.sessions[token] = user
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            // the context only tells a failed call's connectivity
            WalletNetworkModule().interceptResponse(chain, chain.request().newBuilder().addHeader("auth", token).build(), ContextWrapper(null))
        }.build()
        // Endpoints resolve under api/v1/ on the backend, and bodies go through Gson.
        return Retrofit.Builder().baseUrl(backend.url() + "api/v1/").client(client)
            .addConverterFactory(GsonConverterFactory.create()).build().create(WalletApi::class.java)
    }

    /**
     * Always takes the first listed account; the tests rely on every new user already having one.
     */
    private fun account(api: WalletApi, user: String) = runBlocking { api.getUserAccounts(user).data!!.accounts!![0] }

    /** A new user with a balance from a gift code, topped up as the app does it (payments/qr). */
    private fun funded(user: String, amount: String): Pair<WalletApi, String> {
        val api = api(user)
        val number = account(api, user).accountNumber!!
        val code = MoneyRoutes.issueGift(amount, "USD", "welcome")
        // Redeems the code through the same use case, repository and API chain the app uses,
        // crediting amount in USD to that account.
        val result = runBlocking {
            TransferBalanceUseCase(IncreaseBalanceRepositoryImpl(app.wallet2.WalletApiRepository(api)))
                .execute(TransferBalanceUseCase.TransferBalanceParams.create(number, code))
        }
        assertOk(result)
        return api to number
    }

    /**
     * Success needs both no error flag and code 200; the message carries the code and text, so a
     * refusal shows why.
     */
    private fun assertOk(r: BaseWalletResponse) = assertTrue("${r.code} ${r.message}", !r.error && r.code == "200")

    private fun balance(api: WalletApi, user: String) = account(api, user).amount

    @Test
    fun sendsBalanceTwiceAndRefusesMoreThanTheBalance() = runBlocking {
        val (alice, from) = funded("alice-send", "100")
        val bob = api("bob-send")
        val to = account(bob, "bob-send").accountNumber!!
        val repository = SendBalanceRepositoryImpl(di.WalletRepository(alice))
        // The pre-bill for 30 must name Bob's account as the receiver before any money moves.
        val preBill = MakePreBillUseCase(repository).execute(MakePreBillUseCase.Params.create(from, "30", to, "", "account_number"))
        assertOk(preBill)
        assertEquals(to, preBill.data!!.receipt!!.toAccount!!.accountNumber)
        for (amount in listOf("30", "25")) {
            assertOk(NewTransactionUseCase(repository).execute(NewTransactionUseCase.Params.create(from, amount, "USD", to, "")))
        }
        // Alice started with 100: after sending 30 and 25 she holds 45.00, and Bob, who started at
        // zero, holds 55.00.
        assertEquals("45.00", balance(alice, "alice-send"))
        assertEquals("55.00", balance(bob, "bob-send"))
        // A pre-bill for 46, one more than the 45 left, must be refused with code 06e10 and leave
        // the balance as it was.
        val tooMuch = MakePreBillUseCase(repository).execute(MakePreBillUseCase.Params.create(from, "46", to, "", "account_number"))
        assertEquals("06e10", tooMuch.code)
        assertEquals("45.00", balance(alice, "alice-send"))
    }

    @Test
    fun cashesOutToAnAddedIban() = runBlocking {
        val (api, from) = funded("carol-cash", "80")
        val cash = CashRepositoryImpl(app.presenter.di.WalletRemoteSource(api))
        // The short IBAN is refused with code 06e50, and the full one is accepted.
        assertEquals("06e50", TransferCashUseCase(cash).execute(TransferCashUseCase.TransferCashParams.create("Main", "DE00 1234")).code)
        assertOk(TransferCashUseCase(cash).execute(TransferCashUseCase.TransferCashParams.create("Main", "DE89 3704 0044 0532 0130 00")))
        // single() checks that only the accepted IBAN was stored.
        val iban = GetCashBalanceUseCase(cash).execute(GetCashBalanceUseCase.NoParams()).data!!.listInternationalBankAccountNumber!!.single()
        // A pre-bill and then an update, both for 50: 80 - 50 leaves 30.00.
        val preBill = SubmitCashUseCase(cash).execute(SubmitCashUseCase.SubmitCashParams.create(from, "50", iban.iBan, ""))
        assertOk(preBill)
        assertEquals(iban.iBan, preBill.data!!.transaction!!.toAccount!!.accountNumber)
        assertOk(UpdateCashUseCase(cash).execute(UpdateCashUseCase.UpdateCashParams.create(from, "50", iban.iBan, "")))
        assertEquals("30.00", balance(api, "carol-cash"))
    }

    @Test
    fun chargePaidBySecondUserScanningIt() = runBlocking {
        val (dave, daveAccount) = funded("dave-charge", "10")
        val (erin, erinAccount) = funded("erin-charge", "20")
        // Dave, funded with 10, creates a charge for 15; Erin, funded with 20, pays it by scanning
        // its code, which leaves 25.00 and 5.00.
        val created = CreateChargeUseCase(CreateChargeRepositoryImpl(CloudCreateChargeDataSource(dave)))
            .execute(CreateChargeUseCase.CreateChargeParams.create(daveAccount, "15", ""))
        assertOk(created)
        val code = created.data!!.receipt!!.charge!!.code
        val scanned = ScannerQRUseCase(ScannerRepositoryImpl(repository3.WalletRepository(erin)))
            .execute(ScannerQRUseCase.Params.create(erinAccount, code))
        assertOk(scanned)
        assertEquals("qr_charge", scanned.data!!.qrType)
        assertEquals("consume_qr_charge", scanned.data!!.scanResult!!.type)
        assertEquals("25.00", balance(dave, "dave-charge"))
        assertEquals("5.00", balance(erin, "erin-charge"))
        // Scanning the same code a second time is refused with code 06e71, so a charge is paid
        // only once.
        val again = ScannerQRUseCase(ScannerRepositoryImpl(repository3.WalletRepository(erin)))
            .execute(ScannerQRUseCase.Params.create(erinAccount, code))
        assertEquals("06e71", again.code)
    }

    @Test
    fun historyWithFiltersAndPaging() = runBlocking {
        val (frank, from) = funded("frank-history", "60")
        val to = account(api("grace-history"), "grace-history").accountNumber!!
        val send = SendBalanceRepositoryImpl(di.WalletRepository(frank))
        // Three transfers of 5, plus the gift, make four entries in Frank's history.
        repeat(3) { NewTransactionUseCase(send).execute(NewTransactionUseCase.Params.create(from, "5", "USD", to, "")) }
        val transactions = TransactionRepositoryImpl(app.injection.repository.WalletRepository(frank))
        // The filters come from the account details and must arrive in this order.
        val filters = AccountDetailsUseCase(transactions).execute(AccountDetailsUseCase.AccountDetailsParams.create(from)).data!!.filters!!
        assertEquals(listOf("direction", "type", "time"), filters.map { it.key })
        // Builds a form body from pairs, so the calls below differ only in their filter and paging
        // fields.
        fun list(vararg form: Pair<String, String>) = runBlocking {
            val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
            TransactionDetailUseCase(transactions).execute(TransactionDetailUseCase.TransactionDetailParams.create(body)).data!!.transactions!!
        }
        // All four entries fit into a page of 15.
        assertEquals(4, list("account_number" to from, "start_index" to "0", "count" to "15").size)
        // The gift is the only deposit, so the direction filter leaves a single entry of type
        // gift.
        assertEquals(listOf("gift"), list("direction" to "deposit", "account_number" to from, "start_index" to "0", "count" to "15").map { it.type })
        // The transfer type matches the three sends.
        assertEquals(3, list("type" to "transfer", "account_number" to from, "start_index" to "0", "count" to "15").size)
        // Starting at index 2 skips two of the four entries, leaving 2.
        assertEquals(2, list("account_number" to from, "start_index" to "2", "count" to "15").size)
    }
}

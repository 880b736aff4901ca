/*
 * Builds the transaction details view from the model's bill id, account number and a derived flag.
 */
package mapper2

import co.garriren.city.wallet.domain.model.ShowTransactionDetails
import co.garriren.city.wallet.presentation.model.ShowTransactionDetailsView

/**
 * type is true only when status is not_scanned and transactionType is create_qr_charge. Any other
 * pair, including nulls, gives false.
 */
fun ShowTransactionDetails.toShowTransactionDetailsView() = ShowTransactionDetailsView(
    billId = billId,
    accountNumber = accountNumber,
    type = (status == "not_scanned" && transactionType == "create_qr_charge")
)

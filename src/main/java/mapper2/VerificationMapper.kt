/*
 * Builds a VerificationView from a Verification by copying its fields. The nested user is mapped
 * through toUserView when it is present.
 */
package mapper2

import co.garriren.city.wallet.domain.model.Verification
import co.garriren.city.wallet.presentation.model.VerificationView

fun Verification.toVerificationView() = VerificationView(
    id = id,
    status = status,
    code = code,
    description = description,
    level = level,
    docs = docs,
    user = this.user?.toUserView()
)

/*
 * Converts a VerificationEntity into a Verification, copying id, status, code, description, level
 * and docs as they are and mapping the optional user through toUser.
 */
package app.wallet.mapper

import co.garriren.city.wallet.data.entity.VerificationEntity
import co.garriren.city.wallet.domain.model.Verification

fun VerificationEntity.toVerification(): Verification {
    return Verification(
        id = this.id,
        status = this.status,
        code = this.code,
        description = this.description,
        level = this.level,
        docs = this.docs,
        user = this.user?.toUser()
    )
}

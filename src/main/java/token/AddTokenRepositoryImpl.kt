/*
 * Resolves an add-token request by creating a data source from the factory on every resolve call
 * and mapping its AddTokenResponse to an AddToken through AddTokenMapper.
 */
package token

import app.flow.Resolver
import app.token2.AddToken
import datasource.AddTokenDataSourceFactory
import mapper.AddTokenMapper
import request.AddTokenRequestBody
import response.AddTokenResponse
import io.reactivex.Single

class AddTokenRepositoryImpl(private val dataSourceFactory: AddTokenDataSourceFactory) : Resolver {
    override fun resolve(input: AddTokenRequestBody?): Single<AddToken> {
        return dataSourceFactory.create().addToken(input).map { mapToAddToken(it) }
    }

    private fun mapToAddToken(it: AddTokenResponse) = AddTokenMapper.toAddToken(it)
}

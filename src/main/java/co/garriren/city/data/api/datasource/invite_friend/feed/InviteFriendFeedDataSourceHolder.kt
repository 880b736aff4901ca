/*
 * Hands out the cloud invite data source typed as the interface, so callers depend only on
 * InviteFriendFeedDataSource.
 */
package co.garriren.city.data.api.datasource.invite_friend.feed

class InviteFriendFeedDataSourceHolder(private val cloudInviteFriendFeedDataSource: CloudInviteFriendFeedDataSource) {

    val dataSource: InviteFriendFeedDataSource
        get() = cloudInviteFriendFeedDataSource

}

package users

import io.grpc.Channel
import io.grpc.kotlin.ClientCalls.unaryRpc
import users.UserOuterClass.AdRewardAmountsRequest
import users.UserOuterClass.AdRewardAmountsResponse
import users.UserOuterClass.AdsRequest
import users.UserOuterClass.AdsResponse
import users.UserOuterClass.RedeemRewardRequest
import users.UserOuterClass.RedeemRewardResponse

/**
 * Suspend unary calls of the "users.User" service over a channel, with the descriptors of
 * UserGrpcMethods. A failed call throws StatusException.
 */
class UserStub(private val channel: Channel) {
    suspend fun getAds(request: AdsRequest): AdsResponse =
        unaryRpc(channel, UserGrpcMethods.getAdsMethod(), request)

    suspend fun getAdRewardAmounts(request: AdRewardAmountsRequest): AdRewardAmountsResponse =
        unaryRpc(channel, UserGrpcMethods.getAdRewardAmountsMethod(), request)

    suspend fun redeemReward(request: RedeemRewardRequest): RedeemRewardResponse =
        unaryRpc(channel, UserGrpcMethods.getRedeemRewardMethod(), request)
}

/*
 * Makes the user service's ad calls through a stub built from the shared channel, and each request
 * carries the stored user id and token. Every call returns Result2: gRPC status exceptions and
 * credential or stub errors become Failure instead of being thrown. Successful ads responses are
 * published through LiveData for observers. Successful reward-amount responses are kept in a field
 * that getLastAdRewardAmounts reads. clear empties both.
 */
package app.grpc

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.core.ApiException
import api.core.Result2
import io.grpc.StatusException
import io.grpc.StatusRuntimeException
import users.AdRewardAmountsRequestDsl
import users.AdsRequestDsl
import users.Currency2
import users.RedeemRewardRequestDsl
import users.UserOuterClass.AdRewardAmountsRequest
import users.UserOuterClass.AdRewardAmountsResponse
import users.UserOuterClass.AdsRequest
import users.UserOuterClass.AdsResponse
import users.UserOuterClass.RedeemRewardRequest
import users.UserOuterClass.RedeemRewardResponse
import users.UserStub

class UserGrpcEngine(client: GrpcClient): StubHolder<UserStub>(client) {
    private val adsLiveData = MutableLiveData<AdsResponse>()
    private var adRewardAmounts: AdRewardAmountsResponse? = null

    fun clear() {
        // postValue lets this run off the main thread; observers then receive null and have to
        // handle an empty response.
        adsLiveData.postValue(null)
        adRewardAmounts = null
    }

    suspend fun getAdRewardAmounts(): Result2<AdRewardAmountsResponse> {
        return try {
            // Missing credentials throw ApiException here, which the last catch turns into Failure
            // before the stub is touched.
            val (userId, token) = getCredentials()
            val dsl = AdRewardAmountsRequestDsl.create(AdRewardAmountsRequest.newBuilder())
            dsl.userId = userId
            dsl.token = token
            val request: AdRewardAmountsRequest = dsl.build()
            // getStub throws ApiException when the client has no channel yet, and that also ends
            // as Failure.
            val result = getStub().getAdRewardAmounts(request)
            // Set only on success, so a failed call leaves the previous amounts readable.
            adRewardAmounts = result
            Result2.Success(result)
        } catch (e: StatusException) {
            Result2.Failure(e.toStatusError())
        } catch (e: StatusRuntimeException) {
            Result2.Failure(e.toCallError())
        } catch (e: ApiException) {
            Result2.Failure(e)
        }
    }

    suspend fun getAds(): Result2<AdsResponse> {
        return try {
            val (userId, token) = getCredentials()
            val dsl = AdsRequestDsl.create(AdsRequest.newBuilder())
            dsl.userId = userId
            dsl.token = token
            val request: AdsRequest = dsl.build()
            val result = getStub().getAds(request)
            // postValue rather than setValue, because this suspend function may run off the main
            // thread.
            adsLiveData.postValue(result)
            Result2.Success(result)
        } catch (e: StatusException) {
            Result2.Failure(e.toStatusError())
        } catch (e: StatusRuntimeException) {
            Result2.Failure(e.toCallError())
        } catch (e: ApiException) {
            Result2.Failure(e)
        }
    }

    suspend fun redeemReward(
        adId: String,
        clientId: String,
        revenue: Float,
        currency: Currency2
    ): Result2<RedeemRewardResponse> {
        return try {
            val (userId, token) = getCredentials()
            val dsl = RedeemRewardRequestDsl.create(RedeemRewardRequest.newBuilder())
            dsl.userId = userId
            dsl.token = token
            dsl.adId = adId
            dsl.clientId = clientId
            dsl.revenue = revenue
            dsl.currency = currency
            val request: RedeemRewardRequest = dsl.build()
            // Unlike the other two calls, the redeem result is returned but not cached.
            val result = getStub().redeemReward(request)
            Result2.Success(result)
        } catch (e: StatusException) {
            Result2.Failure(e.toStatusError())
        } catch (e: StatusRuntimeException) {
            Result2.Failure(e.toCallError())
        } catch (e: ApiException) {
            Result2.Failure(e)
        }
    }

    /**
     * Returns null while the client has no channel, which makes getStub throw instead of caching a
     * stub.
     */
    override fun createStub() =
        client.channel?.let { UserStub(it) }

    fun getAdsLiveData(): LiveData<AdsResponse> {
        return adsLiveData
    }

    fun getLastAdRewardAmounts(): AdRewardAmountsResponse? {
        return adRewardAmounts
    }
}

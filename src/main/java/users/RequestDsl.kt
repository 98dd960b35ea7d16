/*
 * Each wrapper holds the builder the caller passed in. Setters write straight to it, getters read
 * back through buildPartial, and build finishes the request. Because the wrapper stores that same
 * builder, changes made through it show in any other reference to it.
 */
package users

import users.UserOuterClass.AdRewardAmountsRequest
import users.UserOuterClass.AdsRequest
import users.UserOuterClass.RedeemRewardRequest

// Kotlin builder DSLs of the users.User requests: create(builder), set the fields, build().

class AdsRequestDsl private constructor(private val builder: AdsRequest.Builder) {
    companion object {
        fun create(builder: AdsRequest.Builder) = AdsRequestDsl(builder)
    }

    /**
     * buildPartial builds a message from the current builder state on every read, without build's
     * initialization check, so a getter works before all fields are set.
     */
    var userId: String
        get() = builder.buildPartial().userId
        set(value) { builder.setUserId(value) }

    var token: String
        get() = builder.buildPartial().authToken
        set(value) { builder.setAuthToken(value) }

    fun build(): AdsRequest = builder.build()
}

class AdRewardAmountsRequestDsl private constructor(private val builder: AdRewardAmountsRequest.Builder) {
    companion object {
        fun create(builder: AdRewardAmountsRequest.Builder) = AdRewardAmountsRequestDsl(builder)
    }

    var userId: String
        get() = builder.buildPartial().userId
        set(value) { builder.setUserId(value) }

    var token: String
        get() = builder.buildPartial().authToken
        set(value) { builder.setAuthToken(value) }

    fun build(): AdRewardAmountsRequest = builder.build()
}

/**
 * This wrapper follows the same pattern with four more fields, over the RedeemRewardRequestBuilder
 * type rather than a Builder.
 */
class RedeemRewardRequestDsl private constructor(private val builder: RedeemRewardRequest.RedeemRewardRequestBuilder) {
    companion object {
        fun create(builder: RedeemRewardRequest.RedeemRewardRequestBuilder) = RedeemRewardRequestDsl(builder)
    }

    var userId: String
        get() = builder.buildPartial().userId
        set(value) { builder.setUserId(value) }

    var token: String
        get() = builder.buildPartial().authToken
        set(value) { builder.setAuthToken(value) }

    var adId: String
        get() = builder.buildPartial().adId
        set(value) { builder.setAdId(value) }

    var clientId: String
        get() = builder.buildPartial().clientId
        set(value) { builder.setClientId(value) }

    var revenue: Float
        get() = builder.buildPartial().revenue
        set(value) { builder.setRevenue(value) }

    /**
     * Currency2.getNumber throws for UNRECOGNIZED, so only CREDITS, MINUTES and TEXTS have a
     * number to write.
     */
    var currency: Currency2
        get() = builder.buildPartial().currency
        set(value) { builder.setCurrency(value) }

    fun build(): RedeemRewardRequest = builder.build()
}

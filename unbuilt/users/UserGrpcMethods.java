package users;

import jd.x0_2;

/**
 * Holds one lazily built, shared x0_2 per method of the "users.User" service. The private
 * constructor prevents instances.
 */
public final class UserGrpcMethods {
  private UserGrpcMethods() {}

  private static volatile x0_2<UserOuterClass$AdsRequest,
      UserOuterClass$AdsResponse> adsMethod;

  public static x0_2<UserOuterClass$AdsRequest,
      UserOuterClass$AdsResponse> getAdsMethod() {
    // Copy the volatile field into a local so the fast path reads it only once and returns the
    // same value it checked.
    x0_2<UserOuterClass$AdsRequest, UserOuterClass$AdsResponse> adsMethod;
    if ((adsMethod = UserGrpcMethods.adsMethod) == null) {
      // Only the first caller builds the value. The second null check under the class lock stops
      // racing threads from each building one, and the volatile write lets other threads see it
      // fully built.
      synchronized (UserGrpcMethods.class) {
        if ((adsMethod = UserGrpcMethods.adsMethod) == null) {
          UserGrpcMethods.adsMethod = adsMethod =
              x0_2.<UserOuterClass$AdsRequest, UserOuterClass$AdsResponse>g().f(x0_2.d_2.UNARY)
                  .b(x0_2.b(
                      "users.User", "GetAds"))
                  .e(true)
                  .c(pd.b_2.b(
                     UserOuterClass$AdsRequest.getDefaultInstance()))
                  .d(pd.b_2.b(
                     UserOuterClass$AdsResponse.getDefaultInstance()))
                  .a();
        }
      }
    }
    return adsMethod;
  }

  private static volatile x0_2<UserOuterClass$AdRewardAmountsRequest,
      UserOuterClass$AdRewardAmountsResponse> adRewardAmountsMethod;

  public static x0_2<UserOuterClass$AdRewardAmountsRequest,
      UserOuterClass$AdRewardAmountsResponse> getAdRewardAmountsMethod() {
    x0_2<UserOuterClass$AdRewardAmountsRequest, UserOuterClass$AdRewardAmountsResponse> adRewardAmountsMethod;
    // This uses the same double-checked pattern as getAdsMethod. Each method has its own field,
    // but all of them share the class lock.
    if ((adRewardAmountsMethod = UserGrpcMethods.adRewardAmountsMethod) == null) {
      synchronized (UserGrpcMethods.class) {
        if ((adRewardAmountsMethod = UserGrpcMethods.adRewardAmountsMethod) == null) {
          UserGrpcMethods.adRewardAmountsMethod = adRewardAmountsMethod =
              x0_2.<UserOuterClass$AdRewardAmountsRequest, UserOuterClass$AdRewardAmountsResponse>g().f(x0_2.d_2.UNARY)
                  .b(x0_2.b(
                      "users.User", "GetAdRewardAmounts"))
                  .e(true)
                  .c(pd.b_2.b(
                     UserOuterClass$AdRewardAmountsRequest.getDefaultInstance()))
                  .d(pd.b_2.b(
                     UserOuterClass$AdRewardAmountsResponse.getDefaultInstance()))
                  .a();
        }
      }
    }
    return adRewardAmountsMethod;
  }

  private static volatile x0_2<UserOuterClass$RedeemRewardRequest,
      UserOuterClass$RedeemRewardResponse> redeemRewardMethod;

  public static x0_2<UserOuterClass$RedeemRewardRequest,
      UserOuterClass$RedeemRewardResponse> getRedeemRewardMethod() {
    x0_2<UserOuterClass$RedeemRewardRequest, UserOuterClass$RedeemRewardResponse> redeemRewardMethod;
    // This uses the same double-checked pattern again. Building one method never builds the
    // others.
    if ((redeemRewardMethod = UserGrpcMethods.redeemRewardMethod) == null) {
      synchronized (UserGrpcMethods.class) {
        if ((redeemRewardMethod = UserGrpcMethods.redeemRewardMethod) == null) {
          UserGrpcMethods.redeemRewardMethod = redeemRewardMethod =
              x0_2.<UserOuterClass$RedeemRewardRequest, UserOuterClass$RedeemRewardResponse>g().f(x0_2.d_2.UNARY)
                  .b(x0_2.b(
                      "users.User", "RedeemReward"))
                  .e(true)
                  .c(pd.b_2.b(
                     UserOuterClass$RedeemRewardRequest.getDefaultInstance()))
                  .d(pd.b_2.b(
                     UserOuterClass$RedeemRewardResponse.getDefaultInstance()))
                  .a();
        }
      }
    }
    return redeemRewardMethod;
  }

}

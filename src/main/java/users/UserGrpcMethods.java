/*
 * Builds gRPC method descriptors for three unary calls of the users.User service: GetAds,
 * GetAdRewardAmounts and RedeemReward. Each getter creates its descriptor on first call using
 * double-checked locking, publishes it through a volatile static field, and hands back that same
 * instance on every later call. Requests and responses are marshalled by protobuf-lite marshallers
 * built from each message type's default instance, and every descriptor is marked for local
 * tracing sampling.
 */
package users;

import io.grpc.MethodDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;

/**
 * Holds one lazily built, shared MethodDescriptor per method of the "users.User" service. The private
 * constructor prevents instances.
 */
public final class UserGrpcMethods {
  private UserGrpcMethods() {}

  /**
   * Stays null until getAdsMethod first runs; volatile so any thread that reads a non-null value
   * also sees the fully built descriptor.
   */
  private static volatile MethodDescriptor<UserOuterClass.AdsRequest,
      UserOuterClass.AdsResponse> adsMethod;

  public static MethodDescriptor<UserOuterClass.AdsRequest,
      UserOuterClass.AdsResponse> getAdsMethod() {
    // Reading the volatile field into a local once keeps the common path to a single volatile
    // read.
    MethodDescriptor<UserOuterClass.AdsRequest, UserOuterClass.AdsResponse> adsMethod;
    // Fast path: once the descriptor exists no lock is taken.
    if ((adsMethod = UserGrpcMethods.adsMethod) == null) {
      // Locks the class object, the same monitor all three getters use, so building one descriptor
      // briefly blocks the others.
      synchronized (UserGrpcMethods.class) {
        // Checked again under the lock because another thread may have built and published the
        // descriptor while this one waited, so only one instance is ever stored.
        if ((adsMethod = UserGrpcMethods.adsMethod) == null) {
          // Assigns field and local together so the return below uses the new descriptor without
          // rereading the field; the full method name comes out as "users.User/GetAds".
          UserGrpcMethods.adsMethod = adsMethod =
              MethodDescriptor.<UserOuterClass.AdsRequest, UserOuterClass.AdsResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(MethodDescriptor.generateFullMethodName(
                      "users.User", "GetAds"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                     UserOuterClass.AdsRequest.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                     UserOuterClass.AdsResponse.getDefaultInstance()))
                  .build();
        }
      }
    }
    return adsMethod;
  }

  private static volatile MethodDescriptor<UserOuterClass.AdRewardAmountsRequest,
      UserOuterClass.AdRewardAmountsResponse> adRewardAmountsMethod;

  /**
   * Same double-checked pattern as getAdsMethod, producing the GetAdRewardAmounts descriptor.
   */
  public static MethodDescriptor<UserOuterClass.AdRewardAmountsRequest,
      UserOuterClass.AdRewardAmountsResponse> getAdRewardAmountsMethod() {
    MethodDescriptor<UserOuterClass.AdRewardAmountsRequest, UserOuterClass.AdRewardAmountsResponse> adRewardAmountsMethod;
    if ((adRewardAmountsMethod = UserGrpcMethods.adRewardAmountsMethod) == null) {
      synchronized (UserGrpcMethods.class) {
        if ((adRewardAmountsMethod = UserGrpcMethods.adRewardAmountsMethod) == null) {
          UserGrpcMethods.adRewardAmountsMethod = adRewardAmountsMethod =
              MethodDescriptor.<UserOuterClass.AdRewardAmountsRequest, UserOuterClass.AdRewardAmountsResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(MethodDescriptor.generateFullMethodName(
                      "users.User", "GetAdRewardAmounts"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                     UserOuterClass.AdRewardAmountsRequest.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                     UserOuterClass.AdRewardAmountsResponse.getDefaultInstance()))
                  .build();
        }
      }
    }
    return adRewardAmountsMethod;
  }

  private static volatile MethodDescriptor<UserOuterClass.RedeemRewardRequest,
      UserOuterClass.RedeemRewardResponse> redeemRewardMethod;

  /**
   * Same pattern again for RedeemReward, sharing the class-level lock with the other two getters.
   */
  public static MethodDescriptor<UserOuterClass.RedeemRewardRequest,
      UserOuterClass.RedeemRewardResponse> getRedeemRewardMethod() {
    MethodDescriptor<UserOuterClass.RedeemRewardRequest, UserOuterClass.RedeemRewardResponse> redeemRewardMethod;
    if ((redeemRewardMethod = UserGrpcMethods.redeemRewardMethod) == null) {
      synchronized (UserGrpcMethods.class) {
        if ((redeemRewardMethod = UserGrpcMethods.redeemRewardMethod) == null) {
          UserGrpcMethods.redeemRewardMethod = redeemRewardMethod =
              MethodDescriptor.<UserOuterClass.RedeemRewardRequest, UserOuterClass.RedeemRewardResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(MethodDescriptor.generateFullMethodName(
                      "users.User", "RedeemReward"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                     UserOuterClass.RedeemRewardRequest.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                     UserOuterClass.RedeemRewardResponse.getDefaultInstance()))
                  .build();
        }
      }
    }
    return redeemRewardMethod;
  }

}

// Part of the AppLovin MAX stand-in (see AppLovinSdk): the configuration handed to the init listener.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
}

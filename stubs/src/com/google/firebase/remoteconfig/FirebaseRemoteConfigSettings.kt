// Part of the Remote Config stand-in (see FirebaseRemoteConfig): settings only matter for fetching
// from a server, which the stand-in does not do.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor() {
    class Builder {
        fun build() = FirebaseRemoteConfigSettings()
    }
}

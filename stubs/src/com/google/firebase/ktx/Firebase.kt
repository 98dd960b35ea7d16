// Stand-in for Firebase's Kotlin entry point (com.google.firebase.ktx.Firebase, firebase-common):
// the receiver of the analytics and remote config extensions.
package com.google.firebase.ktx

object Firebase

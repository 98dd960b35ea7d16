// Part of the Adapty stand-in (see com.adapty.Adapty).
package com.adapty.errors

class AdaptyError(message: String) : Exception(message)

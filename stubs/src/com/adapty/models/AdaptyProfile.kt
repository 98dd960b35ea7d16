// Part of the Adapty stand-in (see com.adapty.Adapty): the profile a successful restore would
// give; the stand-in never makes one.
package com.adapty.models

class AdaptyProfile private constructor()

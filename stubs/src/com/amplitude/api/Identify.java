// Part of the Amplitude Analytics stand-in (see Amplitude): the user-property operations of an
// identify call.
package com.amplitude.api;

public class Identify {
    public Identify set(String property, String value) {
        return this;
    }
}

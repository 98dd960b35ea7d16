/*
 * Holds two mutable values of independent types in public fields.
 */
package app.analytics;

public class Tuple<A,B> {
    public A first;
    public B second;

    public Tuple(A first, B second) {
        this.first = first;
        this.second = second;
    }
}

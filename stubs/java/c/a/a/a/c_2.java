// Stand-in for the stream extractor's Info base class (c.a.a.a, not served).
package c.a.a.a;

public abstract class c_2 {
}

// Stand-in for the stream extractor's Info base class (org.schabi.newpipe.extractor, not served).
package org.schabi.newpipe.extractor;

public abstract class Info {
}

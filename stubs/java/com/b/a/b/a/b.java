// Stand-in for the load failure reason the app receives under the obfuscated name com.b.a.b.a.b:
// wraps Universal Image Loader's FailReason.
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b {

    private final FailReason reason;

    public b(FailReason reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return reason == null ? "unknown" : String.valueOf(reason.getType());
    }
}

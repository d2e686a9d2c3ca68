// Stand-in for the display options the app names by the obfuscated name com.b.a.b.d_2: holds
// Universal Image Loader's DisplayImageOptions, built by e_2.
package com.b.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class d_2 {

    final DisplayImageOptions options;

    d_2(DisplayImageOptions options) {
        this.options = options;
    }
}

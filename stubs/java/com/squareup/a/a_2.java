// Stand-in for a library class the app names by the obfuscated name com.squareup.a.a_2. The app
// only constructs it (TeamStuffApplication keeps one) and calls nothing on it.
package com.squareup.a;

public class a_2 {
}

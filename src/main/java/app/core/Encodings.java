/*
 * A holder that cannot be instantiated; every user of CHARSET shares UTF-8.
 */
package app.core;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset the page's answers are encoded in before they are parsed. */
public final class Encodings {

    public static final Charset CHARSET = StandardCharsets.UTF_8;

    private Encodings() {
    }
}

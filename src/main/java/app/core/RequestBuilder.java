/*
 * Fluent builder: each setter returns a RequestBuilder so calls can be chained before build
 * produces the AdRequestSpec.
 */
package app.core;

import android.content.Context;

public interface RequestBuilder {
    RequestBuilder withContext(Context context);

    RequestBuilder withUrl(String url);

    AdRequestSpec build();
}

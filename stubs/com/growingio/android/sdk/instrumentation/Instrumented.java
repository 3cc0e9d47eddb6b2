// Stand-in for GrowingIO's @Instrumented marker (analytics, not served).
package com.growingio.android.sdk.instrumentation;

public @interface Instrumented {
}

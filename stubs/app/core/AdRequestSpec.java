// Stand-in for the ads SDK's request specification that a RequestBuilder builds.
package app.core;

public class AdRequestSpec {
}

// Stand-in for the ads SDK's session configuration (an input of the context signal source).
package app.core;

public class SessionConfig {
}

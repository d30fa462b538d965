// Stand-in for the ads SDK's client configuration (an input of the context signal source).
package app.core;

public class ClientConfig {
}

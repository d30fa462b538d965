// Stand-in for the ads SDK's session data that LazyInitCallable hands to its task.
package app.core;

public class SessionData {
}

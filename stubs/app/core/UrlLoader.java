// Stand-in for the ads SDK's url loader that UrlLoadErrorListener is made for; nothing is read of it.
package app.core;

public class UrlLoader {
}

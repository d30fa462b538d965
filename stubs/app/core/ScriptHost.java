// Stand-in for the ads SDK's script host that ThreadLauncher is made for; nothing is read of it.
package app.core;

public class ScriptHost {
}

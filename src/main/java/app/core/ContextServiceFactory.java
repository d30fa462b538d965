/*
 * Provider-style factory that assembles a SignalService from four injected providers. Each get
 * call reads every provider, wraps the four values in a ContextSignalSource and pairs it with the
 * shared default executor. Every call therefore returns a new SignalService rather than a cached
 * one. create is a static shortcut for the constructor.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbbx;

public final class ContextServiceFactory implements ObjectFactory {
    public final InstanceProvider<Context> contextProvider;
    public final InstanceProvider<zzbbx> infoProvider;
    public final InstanceProvider<ClientConfig> clientConfigProvider;
    public final InstanceProvider<SessionConfig> sessionConfigProvider;

    public ContextServiceFactory(AdSession module, InstanceProvider<Context> contextProvider, InstanceProvider<zzbbx> infoProvider, InstanceProvider<ClientConfig> clientConfigProvider, InstanceProvider<SessionConfig> sessionConfigProvider) {
        this.contextProvider = contextProvider;
        this.infoProvider = infoProvider;
        this.clientConfigProvider = clientConfigProvider;
        this.sessionConfigProvider = sessionConfigProvider;
    }

    public static ContextServiceFactory create(AdSession module, InstanceProvider<Context> contextProvider, InstanceProvider<zzbbx> infoProvider, InstanceProvider<ClientConfig> clientConfigProvider, InstanceProvider<SessionConfig> sessionConfigProvider) {
        return new ContextServiceFactory(module, contextProvider, infoProvider, clientConfigProvider, sessionConfigProvider);
    }

    @Override
    public final Object get() {
        // The providers are queried here rather than in the constructor, so their values are
        // fetched at the moment a service is requested.
        SignalService service = new SignalService(new ContextSignalSource(this.contextProvider.get(), this.infoProvider.get(), this.clientConfigProvider.get(), this.sessionConfigProvider.get()), SharedExecutors.defaultExecutor);
        NullChecks.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
        return service;
    }
}

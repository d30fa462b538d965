/*
 * Robolectric tests that pin down how the app.core factories, deferred runnables, binder proxies,
 * event records and small utilities behave. Most tests build objects from counting or
 * fixed-instance providers, call them, and then check object identity and how many times each
 * provider was asked. Others drive real collaborators: a local HTTP server, a Binder with its own
 * onTransact, and a dynamic proxy for activity callbacks. Log output is checked through ShadowLog
 * with the shared logged helper. The tests share no state of their own beyond the Robolectric
 * application context and its captured log.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzatc;
import com.google.android.gms.internal.ads.zzbbx;
import com.google.android.gms.internal.ads.zzho;
import com.google.android.gms.measurement.internal.zzam;
import com.google.android.gms.measurement.internal.zzar;
import com.google.android.gms.measurement.internal.zzn;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * RobolectricTestRunner supplies the Android classes (Context, Bundle, Parcel, Binder, Activity)
 * that these tests create on the plain JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryBTest {

    /** Makes a new object on each get() and counts the calls. */
    static final class Counting<T> implements Provider<T> {
        /**
         * Supplies a fresh object on every get(), so identity checks can tell whether a factory
         * reused a value or asked again.
         */
        final java.util.function.Supplier<T> maker;
        /**
         * Counts get() calls and is never reset, so each test makes its own Counting instances.
         */
        int calls;

        Counting(java.util.function.Supplier<T> maker) {
            this.maker = maker;
        }

        public T get() {
            // Incremented before the maker runs, so a maker that throws is still counted.
            calls++;
            return maker.get();
        }
    }

    // A factory's get() asks its providers again each time and builds a new object.
    @Test
    public void factoriesBuildFromTheirProvidersOnEveryGet() {
        // Counting providers let the test see when and how often the factory resolves each
        // dependency.
        Counting<ConfigRepository> config = new Counting<>(ConfigRepository::new);
        Counting<FileStore> files = new Counting<>(FileStore::new);
        ServiceFactory factory = new ServiceFactory(config, new Counting<>(AccountManager::new),
                new Counting<>(PrefsStore::new), new Counting<>(NetworkClient::new),
                new Counting<>(AnalyticsTracker::new), new Counting<>(DownloadManager::new), files);
        // Zero calls after construction shows the factory only stores its providers and resolves
        // nothing until get().
        assertEquals(0, config.calls);
        ServiceHub first = (ServiceHub) factory.get();
        ServiceHub second = (ServiceHub) factory.get();
        assertNotSame(first, second);
        // Two gets give two calls on each provider (2 × 1 = 2), so the factory caches neither the
        // hub nor its parts.
        assertEquals(2, config.calls);
        assertEquals(2, files.calls);

        Context context = RuntimeEnvironment.getApplication();
        zzbbx info = new zzbbx();
        // The first argument is null, yet the test expects the built service's executor to be
        // SharedExecutors.defaultExecutor.
        ContextServiceFactory signals = ContextServiceFactory.create(null, new InstanceProvider<>(context),
                new InstanceProvider<>(info), new InstanceProvider<>(new ClientConfig()),
                new InstanceProvider<>(new SessionConfig()));
        SignalService a = (SignalService) signals.get();
        assertNotSame(a, signals.get());
        // assertSame shows the context and the zzbbx instance reach a.source as the very objects
        // the providers hold, not as copies.
        assertSame(context, a.source.context);
        assertSame(info, a.source.info);
        assertSame(SharedExecutors.defaultExecutor, a.executor);

        AtomicInteger provided = new AtomicInteger();
        // Each get() calls through to incrementAndGet, so the values 1 then 2 show the adapter
        // keeps no earlier result.
        ProviderAdapter adapter = ProviderAdapter.of(provided::incrementAndGet);
        assertEquals(1, adapter.get());
        assertEquals(2, adapter.get());

        // Two calls giving the same object show InstanceHolder hands out one shared instance.
        assertSame(InstanceHolder.getInstance(), InstanceHolder.getInstance());
        PendingResult result = new SettableResult();
        assertSame(result, new ResultWrapper(result).getResult("any"));
        RequestState state = new RequestState();
        RequestConfig requestConfig = new RequestConfig();
        // apply stores the config on the wrapped state and returns that same state object rather
        // than a new one.
        assertSame(state, new FieldSetter(state).apply(requestConfig));
        assertSame(requestConfig, state.config);
        // A one-element array lets the lambda below write a value, since lambdas may only capture
        // effectively final locals.
        int[] seen = {0};
        // The cast picks ValueTarget as the lambda's target type; applyTo must pass 7 through to
        // it unchanged.
        new IntValueApplier(7).applyTo((ValueTarget) v -> seen[0] = v);
        assertEquals(7, seen[0]);
    }

    // The five wrapped providers stay unresolved through get(); the others land in their places.
    @Test
    public void downloadServiceFactoryPlacesResolvedAndWrappedProviders() {
        // The http provider is counted to show it is not asked during the factory's get().
        Counting<HttpClient> http = new Counting<>(HttpClient::new);
        Counting<DownloadEngine> engine = new Counting<>(DownloadEngine::new);
        Executor executor = Runnable::run;
        Context context = RuntimeEnvironment.getApplication();
        // create takes eighteen providers by position, so the executor, http and context providers
        // must stay in exactly these slots for the later checks to hold.
        DownloadServiceFactory factory = DownloadServiceFactory.create(engine, () -> executor,
                TaskFactory::new, SegmentFactory::new, DownloadScheduler::new, ErrorHandler::new,
                ProgressTracker::new, http, ProgressStorageFactory::new, NetworkRequestExecutorFactory::new,
                DownloadQueue::new, StorageManager::new, DownloadSettings::new, AdsConfig::new, zzbbx::new,
                () -> context, Tracker::new, Logger::new);
        DownloadService service = (DownloadService) factory.get();
        // The engine provider is asked once per get().
        assertEquals(1, engine.calls);
        // No call on http yet: that provider is handed to the service wrapped and unresolved.
        assertEquals(0, http.calls);
        assertSame(executor, service.executor);
        assertSame(context, service.mContext);
        // The first get on the wrapped httpClient asks the http provider once; the second returns
        // the same object with the count still 1, so the wrapper keeps its first result.
        Object client = service.httpClient.get();
        assertTrue(client instanceof HttpClient);
        assertSame(client, service.httpClient.get());
        assertEquals(1, http.calls);
        // A second factory.get() resolves the engine again, so two services never share one
        // engine.
        assertNotSame(service.engine, ((DownloadService) factory.get()).engine);
    }

    // Each call() starts its own task on the executor, which reports to the listener.
    @Test
    public void lazyInitCallableStartsANewTaskPerCall() {
        List<LazyInitTask> loaded = new ArrayList<>();
        // Runnable::run runs each task on the calling thread, so loaded::add has already received
        // the task when call() returns.
        LazyInitCallable callable = new LazyInitCallable(RuntimeEnvironment.getApplication(),
                Runnable::run, new SessionData(), new zzbbx(), null, loaded::add);
        Object first = callable.call();
        Object second = callable.call();
        // Both tasks reach the listener, in the order call() was made.
        assertEquals(Arrays.asList(first, second), loaded);
        assertNotSame(first, second);
    }

    // The deferred runnables reach their owners' collaborators when run, not when built.
    @Test
    public void deferredRunnablesActOnTheirOwnersWhenRun() throws Exception {
        List<AdLoader> reloaded = new ArrayList<>();
        AdLoader loader = new AdLoader(reloaded::add);
        // ReloadTask keeps the loader and reloads it only when run.
        ReloadTask reload = new ReloadTask(loader);
        reload.run();
        assertEquals(Collections.singletonList(loader), reloaded);
        // After cancel, a second run adds nothing, so the list stays at one entry.
        loader.cancel();
        reload.run();
        assertEquals(1, reloaded.size());

        List<zzho> handled = new ArrayList<>();
        // The first listener fails if used; it is replaced before run, which shows
        // DeferredDispatch reads dispatcher.listener at run time.
        EventDispatcher dispatcher = new EventDispatcher(m -> fail("old listener"));
        zzho message = new zzho();
        DeferredDispatch dispatch = new DeferredDispatch(dispatcher, message);
        dispatcher.listener = handled::add;
        dispatch.run();
        assertEquals(Collections.singletonList(message), handled);

        List<String> calls = new ArrayList<>();
        // DelayedTask passes 3 and 250 to the scheduler, recorded as "schedule 3 250"; calls is
        // shared so order across tasks is checked too.
        new DelayedTask(new TaskScheduler((what, delay) -> calls.add("schedule " + what + " " + delay)), 3, 250L).run();
        AnalyticsHost host = new AnalyticsHost();
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        // Running the task makes the bundle's values visible through host.defaultParams.
        new BundleRunnable(host, bundle).run();
        assertEquals("v", host.defaultParams.getString("k"));

        zzn params = new zzn();
        // The anonymous Service records flush and then process, and process must receive the very
        // zzn passed to ServiceTask.
        new ServiceTask(new MeasurementService(new MeasurementService.Service() {
            public void flush() {
                calls.add("flush");
            }

            public void process(zzn p) {
                calls.add("process " + (p == params));
            }
        }), params).run();
        // The singleton map sends "old" to "new", and the expected entry "log new app true" shows
        // the value built as "old" reaching the manager as "new" in event.a, after prepare.
        MeasurementServiceImpl measurement = new MeasurementServiceImpl(new MeasurementServiceImpl.Manager() {
            public void prepare() {
                calls.add("prepare");
            }

            public void logEvent(zzar event, zzn p) {
                calls.add("log " + event.a + " " + event.c + " " + (p == params));
            }
        }, Collections.singletonMap("old", "new"));
        new MeasurementTask(measurement, new zzar("old", new zzam(new Bundle()), "app", 5L), params).run();
        // One list holds every call, so this checks both what each task did and the order in which
        // the tasks ran.
        assertEquals(Arrays.asList("schedule 3 250", "flush", "process true", "prepare", "log new app true"), calls);

        LifecycleCallbackRegistry registry = new LifecycleCallbackRegistry();
        List<Activity> started = new ArrayList<>();
        // A dynamic proxy implements every ActivityLifecycleCallbacks method; returning null for
        // all is fine because each callback returns void.
        registry.register((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onActivityStarted")) {
                        started.add((Activity) args[0]);
                    }
                    return null;
                }));
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The dispatcher must deliver onActivityStarted for this activity to the registered
        // callback.
        registry.dispatch(new ActivityCallbackDispatcher(registry, activity));
        assertEquals(Collections.singletonList(activity), started);

        Context context = RuntimeEnvironment.getApplication();
        AdLoaderTask adTask = new AdLoaderTask(context, "native", "unit-1");
        // The loader's url is expected to contain the app's package name.
        assertTrue(adTask.adLoader.url.contains(context.getPackageName()));
        // start() returns a thread; join(5000) waits at most five seconds before the sent list is
        // checked.
        adTask.start().join(5000);
        assertEquals(Collections.singletonList("unit-1"), adTask.adLoader.sent);
    }

    // ThreadLauncher pings the url on a thread of its own.
    @Test
    public void threadLauncherPingsTheUrl() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Synchronized because the server thread adds while the test thread reads.
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            // Status 204 with length -1 sends no body; close ends the exchange so the client is
            // not left waiting.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/gmsg?id=4";
            new ThreadLauncher(new ScriptHost()).launch(url);
            // launch returns before the request is sent, so this polls up to 100 × 50 ms = 5 s for
            // it to arrive.
            for (int i = 0; i < 100 && requests.isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertEquals(Collections.singletonList("GET /gmsg?id=4"), requests);
        } finally {
            // stop(0) in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    // The default handler gets the exception whether reporting works or throws.
    @Test
    public void reporterHandsOnToTheDefaultHandlerEvenWhenReportingFails() {
        List<String> calls = new ArrayList<>();
        Thread.UncaughtExceptionHandler fallback = (t, e) -> calls.add("default " + e.getMessage());
        RuntimeException crash = new RuntimeException("boom");
        // With a working reporter, the reporter runs first and then the default handler gets the
        // same exception.
        new UncaughtExceptionReporter((t, e) -> calls.add("report " + e.getMessage()), fallback)
                .uncaughtException(Thread.currentThread(), crash);
        // A reporter that throws must not stop the exception reaching the default handler.
        new UncaughtExceptionReporter((t, e) -> {
            throw new IllegalStateException("reporter down");
        }, fallback).uncaughtException(Thread.currentThread(), crash);
        // With a null default handler only the reporter runs, and no exception escapes.
        new UncaughtExceptionReporter((t, e) -> calls.add("alone"), null)
                .uncaughtException(Thread.currentThread(), crash);
        assertEquals(Arrays.asList("report boom", "default boom", "default boom", "alone"), calls);
        // The reporter's own failure is expected in the log.
        assertTrue(logged("AdMob exception reporter failed"));
    }

    // A load error is logged with the url and completes the result with null.
    @Test
    public void loadErrorLogsTheUrlAndResolvesNull() {
        SettableResult result = new SettableResult();
        // onError with a LoadError must log and complete the result.
        new UrlLoadErrorListener(new UrlLoader(), "http://a.test/x", result).onError(new LoadError("timeout"));
        // set returning false shows the result was already completed by onError, and a completed
        // result ignores later values.
        assertFalse(result.set("later"));
        assertNull(result.get());
        // The message is the url, then the error's string form on a new line.
        assertTrue(logged("Failed to load URL: http://a.test/x\napp.core.LoadError: timeout"));
    }

    /**
     * Scans every captured log item, whatever its tag, for the text as a substring.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    // Each request goes out under its own code 4 to 7, after the interface token.
    @Test
    public void adRequestProxyWritesItsTransactionCodes() {
        // Must match the token the proxy writes, otherwise enforceInterface throws in onTransact.
        String descriptor = "com.google.android.gms.ads.internal.request.IAdRequestService";
        List<String> received = new ArrayList<>();
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(descriptor);
                // Code 7 starts with the url string; codes 4 to 6 start with a presence int, 1 for
                // a non-null request and anything else for null.
                String first = code == 7 ? data.readString() : (data.readInt() == 1 ? "request" : "none");
                received.add(code + " " + first);
                // writeNoException gives the proxy a reply it can read without an exception being
                // raised.
                reply.writeNoException();
                return true;
            }
        };
        // The Binder lives in this process, so each transact reaches onTransact directly on this
        // thread.
        AdRequestProxy proxy = new AdRequestProxy(remote);
        zzatc request = new zzatc();
        request.d = "desc";
        proxy.requestAd(request, null);
        proxy.requestAdRefresh(null, null);
        proxy.requestAdCached(request, null);
        proxy.requestAdByUrl("http://a.test/ad", null);
        assertEquals(Arrays.asList("4 request", "5 none", "6 request", "7 http://a.test/ad"), received);
    }

    // AsInterface gives the local stub in its own process, a proxy for a foreign binder.
    @Test
    public void billingAsInterfaceReturnsLocalObjectOrProxy() {
        // The empty anonymous subclass gives a concrete stub in this process.
        BillingServiceStub local = new BillingServiceStub() {
        };
        // asInterface on a local stub returns it unchanged.
        assertSame(local, BillingServiceStub.asInterface(local));
        IBinder foreign = new Binder();
        // A plain Binder is not a stub, so asInterface wraps it in a BillingServiceProxy that
        // keeps it as its binder.
        BillingServiceInterface remote = BillingServiceStub.asInterface(foreign);
        assertTrue(remote instanceof BillingServiceProxy);
        assertSame(foreign, remote.asBinder());
        // null in gives null out rather than an exception.
        assertNull(BillingServiceStub.asInterface(null));

        zzatc info = new zzatc();
        info.a = new Bundle();
        // The view is built before the bundle is filled and i is set, so the later reads show it
        // reads through to info instead of copying at construction.
        AdRequestInfo view = new AdRequestInfo(info, 2);
        info.a.putString("ms", "ok");
        info.i = "ad-9";
        assertEquals("ok", view.getStatus());
        assertEquals("ad-9", view.getAdId());
    }

    // MeasurementEvent prints itself and converts to and from the measurement event.
    @Test
    public void eventRecord2ConvertsAndPrints() {
        Bundle params = new Bundle();
        params.putString("item", "video");
        // The record copies the event's parameters into its own bundle.
        MeasurementEvent record = MeasurementEvent.fromEventData(new zzar("play", new zzam(params), "app", 42L));
        assertEquals("origin=app,name=play,params=Bundle[{item=video}]", record.toString());
        // Changing the source bundle afterwards leaves the record unchanged, so the params were
        // copied.
        params.putString("item", "changed");
        assertEquals("video", record.params.getString("item"));

        // toEventData copies in turn: "late", added after conversion, is absent from event.b.s().
        zzar event = record.toEventData();
        record.params.putString("late", "x");
        assertEquals("play", event.a);
        assertEquals("app", event.c);
        assertEquals(42L, event.d);
        assertFalse(event.b.s().containsKey("late"));

        // Null params print as an empty bundle and a null origin prints as "null".
        MeasurementEvent empty = new MeasurementEvent("e", null, null, 0L);
        assertEquals("origin=null,name=e,params=Bundle[{}]", empty.toString());
        Object payload = new Object();
        assertSame(payload, new EventRecord(null, 1, payload).payload);
    }

    // The small utilities.
    @Test
    public void appUtilsCountersAndSwitchMaps() {
        Context context = RuntimeEnvironment.getApplication();
        // The app's own package counts as enabled; blank, null or unknown names give false rather
        // than throwing.
        assertTrue(AppUtils.isAppEnabled(context.getPackageName()));
        assertFalse(AppUtils.isAppEnabled("  "));
        assertFalse(AppUtils.isAppEnabled(null));
        assertFalse(AppUtils.isAppEnabled("no.such.package"));
        // The test expects the app to count as in the foreground under Robolectric.
        assertTrue(AppUtils.isAppInForeground());

        Counter counter = new Counter();
        counter.increment();
        counter.increment();
        assertEquals(2, counter.getCount());
        // The three ordinals are 1, 2 and 3 in order.
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(ResultCodeMap.ordinals[0], ResultCodeMap.ordinals[1],
                ResultCodeMap.ordinals[2]));
        // SWITCH_MAP is indexed by TriState.THIRD - 1, and that slot holds 3.
        assertEquals(3, SwitchMapHolder.SWITCH_MAP[TriState.THIRD - 1]);
        // execute on NoOpTask must return without throwing.
        new Task.NoOpTask().execute();
    }
}

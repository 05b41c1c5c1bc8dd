package com.talnevia.MetroEnergySavers;

import stubs.backend.Backend;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The runner of every test class. android-all carries stale org.apache.http classes that Robolectric's sandbox
 * would prefer over httpclient 4.5 (https then fails), so that package is left to the normal class loader; so is
 * the backend stand-in (stubs/backend), which runs once per test JVM outside the sandbox. Robolectric reuses one sandbox for
 * configurations that differ only in these packages, so no test class may use the stock runner.
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        // The JDK's TLS reads the EC groups of the first security providers once; after Robolectric has put its own
        // first, that fails (ECFieldF2m) and every https handshake hangs. So it reads them now, before any test.
        try {
            Class.forName("sun.security.ssl.NamedGroup");
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        Backend.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("stubs.backend.")
                .build();
    }
}

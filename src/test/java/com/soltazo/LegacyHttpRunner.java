package com.soltazo;

import java.io.IOException;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * For the older reader, which uses Apache httpclient 4.5: android-all holds a few old
 * org.apache.http classes that the sandbox would prefer to httpclient's own, so httpclient and
 * httpcore load outside the sandbox.
 */
public class LegacyHttpRunner extends RobolectricTestRunner {
    public LegacyHttpRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder builder = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        // The whole of httpclient and httpcore, so that their classes keep seeing each other.
        for (Class<?> library : new Class<?>[]{org.apache.http.impl.client.DefaultHttpClient.class, org.apache.http.HttpResponse.class}) {
            try (JarFile jar = new JarFile(library.getProtectionDomain().getCodeSource().getLocation().getPath())) {
                for (JarEntry entry : Collections.list(jar.entries()))
                    if (entry.getName().endsWith(".class"))
                        builder.doNotAcquireClass(entry.getName().replace('/', '.').replace(".class", ""));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return builder.build();
    }
}

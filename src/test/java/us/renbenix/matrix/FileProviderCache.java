package us.renbenix.matrix;

import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps the roots it resolved in a static cache, which outlives a test in a shared
 * Robolectric sandbox while every test gets new folders; tests that share a file through it clear
 * the cache first.
 */
public final class FileProviderCache {
    private FileProviderCache() {
    }

    public static void clear() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}

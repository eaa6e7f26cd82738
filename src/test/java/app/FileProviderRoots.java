package app;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps each authority's roots in a static cache; Robolectric gives every test new
 * folders, so a test that shares files forgets the roots of the tests before it.
 */
public final class FileProviderRoots {
    public static void reset() throws Exception {
        // Reflects on FileProvider's private static field "sCache". Renaming it in the library
        // breaks this reset.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}

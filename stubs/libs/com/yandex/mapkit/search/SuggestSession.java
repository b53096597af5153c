// Stand-in for Yandex MapKit (not served): suggest session; no suggest server, so it answers what `provider` gives (else nothing).
package com.yandex.mapkit.search;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.runtime.Error;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class SuggestSession {
    public interface SuggestListener {
        void onResponse(@NonNull List<SuggestItem> suggest);

        void onError(@NonNull Error error);
    }

    /** Answers a query with suggestions; null means no suggestions. */
    public static Function<String, List<SuggestItem>> provider;

    public void suggest(@NonNull String text, @NonNull BoundingBox window, @NonNull SuggestOptions options,
                        @NonNull SuggestListener listener) {
        Function<String, List<SuggestItem>> p = provider;
        List<SuggestItem> items = p == null ? new ArrayList<>() : new ArrayList<>(p.apply(text));
        new Handler(Looper.getMainLooper()).post(() -> listener.onResponse(items));
    }
}

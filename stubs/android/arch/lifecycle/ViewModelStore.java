// Stand-in for android.arch.lifecycle (lifecycle 1.1.1), which no registry here serves; only what the support 28 libraries call.
package android.arch.lifecycle;

import java.util.HashMap;

public class ViewModelStore {
    private final HashMap<String, ViewModel> mMap = new HashMap<>();

    final void put(String key, ViewModel viewModel) {
        ViewModel old = mMap.put(key, viewModel);
        if (old != null) {
            old.onCleared();
        }
    }

    final ViewModel get(String key) {
        return mMap.get(key);
    }

    public final void clear() {
        for (ViewModel viewModel : mMap.values()) {
            viewModel.onCleared();
        }
        mMap.clear();
    }
}

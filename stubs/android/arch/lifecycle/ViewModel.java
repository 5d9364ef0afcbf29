// Stand-in for android.arch.lifecycle (lifecycle 1.1.1), which no registry here serves; only what the support 28 libraries call.
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}

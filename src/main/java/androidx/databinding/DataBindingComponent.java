package androidx.databinding;

/**
 * Holds the instance binding adapters of the app. No layout uses an instance adapter, so it
 * declares no getters.
 */
public interface DataBindingComponent {
}

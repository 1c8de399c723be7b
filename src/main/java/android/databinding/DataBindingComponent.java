package android.databinding;

/**
 * The app's binding component: its layouts use no binding adapters, so it has no members. (The
 * data binding compiler makes this class for each app.)
 */
public interface DataBindingComponent {
}

package androidx.databinding;

/**
 * The app's binding-adapter component: the app declares no binding adapters that need instances,
 * so it has no members.
 */
public interface DataBindingComponent {
}

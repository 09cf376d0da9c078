/*
 * Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime is not served).
 * The build normally generates this interface per app, with one getter per class that holds
 * instance binding adapters; this app declares none, so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}

package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBindings;

import app.resources.ids.LayoutIds2;
import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.layout.FragmentPasswordLockLayout;

/**
 * Binding for the password-lock screen. numpad, loading, container and pinInput hold the bindings
 * for items 1 to 4 in that order. scrollView holds the progress bar, view holds the toolbar
 * binding, and root is the same object as rootView.
 */
public final class PasswordLockBinding {
    public final FragmentPasswordLockLayout rootView;
    public final PasswordLockItemViewBinding numpad;
    public final PasswordLockItemViewBinding loading;
    public final PasswordLockItemViewBinding container;
    public final PasswordLockItemViewBinding pinInput;
    public final FragmentPasswordLockLayout root;
    public final ProgressBar scrollView;
    public final ToolbarBinding view;

    public PasswordLockBinding(FragmentPasswordLockLayout rootView, PasswordLockItemViewBinding numpad, PasswordLockItemViewBinding loading, PasswordLockItemViewBinding container, PasswordLockItemViewBinding pinInput, FragmentPasswordLockLayout root, ProgressBar scrollView, ToolbarBinding view) {
        this.rootView = rootView;
        this.numpad = numpad;
        this.loading = loading;
        this.container = container;
        this.pinInput = pinInput;
        this.root = root;
        this.scrollView = scrollView;
        this.view = view;
    }

    /**
     * Required order is items 1 to 4, then the progress bar, then the toolbar. Each item binding
     * is built as soon as its view is found, so a view missing inside item 2 throws before items 3
     * and 4 are checked.
     */
    public static PasswordLockBinding bind(View view) {
        int n = ViewIds.passwordLockItem1;
        View firstItemView = ViewBindings.findChildViewById(view, n);
        if (firstItemView != null) {
            PasswordLockItemViewBinding firstItem = PasswordLockItemViewBinding.bind(firstItemView);
            n = ViewIds.passwordLockItem2;
            View secondItemView = ViewBindings.findChildViewById(view, n);
            if (secondItemView != null) {
                PasswordLockItemViewBinding secondItem = PasswordLockItemViewBinding.bind(secondItemView);
                n = ViewIds.passwordLockItem3;
                View thirdItemView = ViewBindings.findChildViewById(view, n);
                if (thirdItemView != null) {
                    PasswordLockItemViewBinding thirdItem = PasswordLockItemViewBinding.bind(thirdItemView);
                    n = ViewIds.passwordLockItem4;
                    View fourthItemView = ViewBindings.findChildViewById(view, n);
                    if (fourthItemView != null) {
                        PasswordLockItemViewBinding fourthItem = PasswordLockItemViewBinding.bind(fourthItemView);
                        // Cast after the four items and before the progress bar, so a wrong root
                        // type is reported only once all items exist.
                        FragmentPasswordLockLayout fragmentPasswordLockLayout = (FragmentPasswordLockLayout)view;
                        n = ViewIds.progressBar;
                        ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(view, n);
                        if (progressBar != null) {
                            n = ViewIds.passwordLockToolbar;
                            View toolbarView = ViewBindings.findChildViewById(view, n);
                            if (toolbarView != null) {
                                ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
                                return new PasswordLockBinding(fragmentPasswordLockLayout, firstItem, secondItem, thirdItem, fourthItem, fragmentPasswordLockLayout, progressBar, toolbarBinding);
                            }
                        }
                    }
                }
            }
        }
        // n holds the ID of the first required view that was not found
        String resourceName = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The parent supplies layout parameters only. With attachToParent true it must be non-null,
     * and the view is attached before bind can throw.
     */
    public static PasswordLockBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(LayoutIds2.passwordLock, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return PasswordLockBinding.bind(view);
    }

    public FragmentPasswordLockLayout getRoot() {
        return this.rootView;
    }
}

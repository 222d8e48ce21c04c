package common.view.util;

import android.view.View;

/**
 * Looks a view up under a root view. Callers cast the result to the type they expect.
 */
public class ViewFinder {

    private ViewFinder() {
    }

    /**
     * @return the view with this id under root (root itself included), or null when root is null
     * or holds no such view.
     */
    public static View find(View root, int id) {
        if (root == null) {
            return null;
        }
        return root.findViewById(id);
    }
}

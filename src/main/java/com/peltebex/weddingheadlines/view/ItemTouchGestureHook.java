/*
 * Uses reflection to replace the listener of an ItemTouchHelper's internal gesture detector with a
 * forwarder. The forwarder turns the show-press callback, which the detector reports before a long
 * press, into a call to the original listener's onLongPress, so a drag can start sooner. The
 * original listener is kept only for that call. Once the hook is installed, no other gesture
 * callback reaches it. setLongPressEnabled switches the forwarding on or off.
 */
package com.peltebex.weddingheadlines.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.ItemTouchHelper;

import java.lang.reflect.Field;

public class ItemTouchGestureHook {

    private boolean longPressEnabled = true;

    private GestureDetector.OnGestureListener originalListener;
    private ShowPressForwarder forwarder = new ShowPressForwarder();

    // Swaps the listener of the ItemTouchHelper's gesture detector so that a show-press triggers the long press
    public ItemTouchGestureHook(ItemTouchHelper helper) {
        // Walks private fields by name: the helper's GestureDetectorCompat, its implementation
        // object, then that object's listener. Any exception is printed, and the detector keeps
        // its original listener because the set call comes last.
        try {
            Field field = ItemTouchHelper.class.getDeclaredField("mGestureDetector");
            field.setAccessible(true);
            Object o = field.get(helper);
            Class<?> detector = GestureDetectorCompat.class;
            field = detector.getDeclaredField("mImpl");
            field.setAccessible(true);
            o = field.get(o);
            Object target = o;
            try {
                field = o.getClass().getDeclaredField("mListener");
            } catch (Exception e) {
                e.printStackTrace();
                field = null;
            }
            // When the implementation has no listener field of its own, the listener is read from
            // the object held in its mDetector field instead.
            if (field == null) {
                field = o.getClass().getDeclaredField("mDetector");
                field.setAccessible(true);
                target = field.get(o);
                field = target.getClass().getDeclaredField("mListener");
            }
            field.setAccessible(true);
            originalListener = (GestureDetector.OnGestureListener) field.get(target);
            field.set(target, forwarder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLongPressEnabled(boolean enabled) {
        this.longPressEnabled = enabled;
    }

    public class ShowPressForwarder extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onShowPress(MotionEvent e) {
            // Disabling only stops the forwarding. The original listener still gets no other
            // gesture callbacks.
            if (longPressEnabled) {
                originalListener.onLongPress(e);
            }
        }
    }
}

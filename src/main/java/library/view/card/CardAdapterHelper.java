package library.view.card;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the cards of a horizontal card gallery: each card is as wide as the list minus room on
 * both sides for the neighbouring cards to show, and the first and last card get extra outer
 * margin so they too can sit in the middle.
 */
public class CardAdapterHelper {

    /** Margin on each side of a card. */
    private final int pagePadding;
    /** How much of the neighbouring card shows on each side. */
    private final int showLeftCardWidth;

    public CardAdapterHelper(int pagePadding, int showLeftCardWidth) {
        this.pagePadding = pagePadding;
        this.showLeftCardWidth = showLeftCardWidth;
    }

    /**
     * Called for each new card view. The width is set when the card is added to the list or, when
     * the list has no width yet, once the list is laid out.
     */
    public void onCreateView(View itemView) {
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(final View v) {
                View parent = (View) v.getParent();
                if (parent == null) {
                    return;
                }
                if (parent.getWidth() == 0) {
                    // The list is not laid out yet: size the card once it is.
                    parent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View list, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                            list.removeOnLayoutChangeListener(this);
                            onViewAttachedToWindow(v);
                        }
                    });
                    return;
                }
                int width = parent.getWidth() - 2 * (pagePadding + showLeftCardWidth);
                ViewGroup.LayoutParams params = v.getLayoutParams();
                if (params.width != width) {
                    params.width = width;
                    v.setLayoutParams(params);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * Called on each bind with the card's position and the item count.
     */
    public void onBindView(View itemView, int position, int itemCount) {
        int edge = pagePadding + showLeftCardWidth;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        params.leftMargin = position == 0 ? edge : pagePadding;
        params.rightMargin = position == itemCount - 1 ? edge : pagePadding;
        itemView.setLayoutParams(params);
    }
}

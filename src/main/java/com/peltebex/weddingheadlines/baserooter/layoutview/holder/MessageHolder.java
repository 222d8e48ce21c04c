/*
 * Base view holder: the constructor looks up tv_message and tv_content in the given root, and
 * findViewById yields null for any id that layout lacks.
 */
package com.peltebex.weddingheadlines.baserooter.layoutview.holder;

import android.view.View;
import android.widget.TextView;

import com.peltebex.weddingheadlines.R;

public class MessageHolder {
    public TextView message;
    public TextView content;

    public MessageHolder(View root) {
        message = (TextView) root.findViewById(R.id.tv_message);
        content = (TextView) root.findViewById(R.id.tv_content);
    }
}
